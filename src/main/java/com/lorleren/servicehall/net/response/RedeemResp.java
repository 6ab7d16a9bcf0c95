package com.lorleren.servicehall.net.response;

/**
 * Has no fields: only success or error of redeem is read.
 */
public class RedeemResp {
}
