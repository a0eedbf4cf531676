package com.quavafen.landlord.business.net.bean.account;

/**
 * Answer of an accepted withdraw; nothing in it is read.
 */
public class RespWithdraw {
}
