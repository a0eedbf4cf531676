package com.quavafen.landlord.module.login;

/**
 * A device offered in the login flow; only its type is used.
 */
public class SelectDeviceBean {
}
