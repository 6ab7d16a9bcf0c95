package com.lorleren.servicehall.net.response;

/**
 * Has no fields: only success or error of changePackage is read.
 */
public class ChangePackageResp {
}
