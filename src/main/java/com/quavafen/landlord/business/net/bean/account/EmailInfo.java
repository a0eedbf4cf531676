package com.quavafen.landlord.business.net.bean.account;

/**
 * Email page data; only its type is used.
 */
public class EmailInfo {
}
