/*
 * Holds two distinct int result codes, 1 and 2, as public constants.
 */
package com.lorleren.servicehall.eneity;

public class PortalResult {

    /**
     * 登出成功
     */
    public static final int PORTAL_LOGOUT_SUCCESS = 0X0001;
    /**
     * 验证门户成功
     */
    public static final int PORTAL_AUT_SUCCESS = 0X0002;

}
