package com.lorleren.servicehall.net.response;

/**
 * Has no fields: only success or error of register is read.
 */
public class RegisterResp {
}
