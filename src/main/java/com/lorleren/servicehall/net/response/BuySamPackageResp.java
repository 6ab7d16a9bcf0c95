package com.lorleren.servicehall.net.response;

/**
 * Has no fields: only success or error of buySamPackage is read.
 */
public class BuySamPackageResp {
}
