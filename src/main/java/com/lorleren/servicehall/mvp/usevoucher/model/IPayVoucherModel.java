/*
 * An empty interface for the voucher payment model, with no methods.
 */
package com.lorleren.servicehall.mvp.usevoucher.model;

public interface IPayVoucherModel {
}
