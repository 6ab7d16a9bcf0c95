/*
 * Empty response type that declares no fields or methods.
 */
package com.lorleren.servicehall.net.response;

public class HelpRechargeResp {
}
