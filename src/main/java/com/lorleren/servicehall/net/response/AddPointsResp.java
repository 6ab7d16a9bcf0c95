package com.lorleren.servicehall.net.response;

/**
 * Has no fields: only success or error of addPoints2 is read.
 */
public class AddPointsResp {
}
