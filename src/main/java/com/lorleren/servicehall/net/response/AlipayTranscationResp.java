package com.lorleren.servicehall.net.response;

/**
 * Has no fields: only success or error of the Alipay check is read.
 */
public class AlipayTranscationResp {
}
