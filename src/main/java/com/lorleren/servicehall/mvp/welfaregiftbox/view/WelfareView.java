/*
 * Contract for the welfare gift box screen: its presenter drives the loading message and refresh
 * control, binds the welfare list through setListAdapter, which hands back a WelfareBoxAdapter,
 * switches the page using a success flag, and opens the purchase and activity screens.
 */
package com.lorleren.servicehall.mvp.welfaregiftbox.view;

import com.lorleren.servicehall.eneity.CashCouponInfo;
import com.lorleren.servicehall.eneity.PackageInfo;
import com.lorleren.servicehall.mvp.firstpack.model.WelfareData;
import com.lorleren.servicehall.mvp.welfaregiftbox.WelfareGiftBoxActivity;
import com.lorleren.servicehall.mvp.welfaregiftbox.adapter.WelfareBoxAdapter;

import java.util.List;

public interface WelfareView {
    void dismissLoadingMsg();

    void showLoadingMsg(String msg);

    void finishRefresh();

    WelfareGiftBoxActivity getActivity();

    WelfareBoxAdapter setListAdapter(List<WelfareData> list);

    void switchPage(boolean isSuc);

    void goToBuy30Package(PackageInfo packageInfo);

    void goToBuyPackage(PackageInfo packageInfo, List<CashCouponInfo> cashCouponInfos);

    void goToBuyPackActivity();

    void goToScratchCardActivity();

    void goToDuoYiyuanActivity();
}
