/*
 * Fills the welfare gift box by firing three model requests (packages, scratch-card count, welfare
 * list), tagging every parsed item with a datatype code and appending it to one shared
 * welfareDataList, then handles taps on that list by datatype. A counter bumped once per finished
 * callback tells the OnFinishLoading listener how many of the three have reported; the no-arg
 * setWelfareList builds the view only when it reaches 3. Item order follows the order in which the
 * callbacks run, and onWelfareItemClick indexes the same list, so a position matches the last
 * load.
 */
package com.lorleren.servicehall.mvp.welfaregiftbox.presenter;

import com.alibaba.fastjson.JSON;
import com.lorleren.servicehall.eneity.CashCouponInfo;
import com.lorleren.servicehall.eneity.PackageInfo;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.mvp.firstpack.model.WelfareData;
import com.lorleren.servicehall.mvp.welfaregiftbox.adapter.WelfareBoxAdapter;
import com.lorleren.servicehall.mvp.welfaregiftbox.model.WelfareLists;
import com.lorleren.servicehall.mvp.welfaregiftbox.model.WelfareModelImpl;
import com.lorleren.servicehall.mvp.welfaregiftbox.view.WelfareView;
import com.lorleren.servicehall.tool.OnRequestComplete;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lorleren.servicehall.view.OnlySrueAndEditBtnDialog;
import com.lorleren.servicehall.view.OnlySureBtnDialog;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WelfarePresenter {
	private WelfareModelImpl welfareModel = new WelfareModelImpl();
	private WelfareView welfareView;
	/**
	 * Cleared at the start of each reload, so it is refilled in pieces as the three answers
	 * arrive.
	 */
	List<WelfareData> welfareDataList = new ArrayList<WelfareData>();
	/**
	 * Counts finished load callbacks since the last reset; 3 means all requests have reported.
	 */
	int finishLoading = 0;
	/**
	 * Stays null until the first complete load returns it from the view; later loads reuse it for
	 * intermediate refreshes.
	 */
	WelfareBoxAdapter adapter = null;

	public WelfarePresenter(WelfareView welfareView) {
		this.welfareView = welfareView;
	}

	public void setWelfareList() {
		welfareView.showLoadingMsg("加载中");

		setWelfareList(new OnFinishLoading() {
			@Override
			public void onFinishLoading(int loadingCount, List<WelfareData> welfareDataList) {
				// 三个请求都返回后才设置列表
				if (loadingCount == 3) {
					// Passes false to switchPage when nothing was collected, e.g. no packages, a
					// count of "0" and a welfare result other than 1 leave size 0.
					welfareView.switchPage(welfareDataList.size() > 0 ? true : false);
					adapter = welfareView.setListAdapter(welfareDataList);
					welfareView.dismissLoadingMsg();
					welfareView.finishRefresh();
				} else {
					// For counts 1 and 2 the list is only refreshed if an adapter exists from an
					// earlier load; on the first load nothing is shown until count 3.
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
			}
		});
	}

	public void setWelfareList(final OnFinishLoading onFinishLoading) {
		// Reset before sending, so this round's three callbacks count from 1 to 3.
		finishLoading = 0;
		welfareDataList.clear();
		welfareModel.getUserPackages(new OnRequestComplete() {

			@Override
			public void onRequestSuccess(SimpleJsonData SimpleJsonData) {
				String str = SimpleJsonData.getData();
				try {
					JSONObject jsonData = new JSONObject(str);
					List<WelfareData> duobaoquan_list_ = JSON.parseArray(jsonData.getString("duobaoquanlist"),
							WelfareData.class);
					for (int i = 0; i < duobaoquan_list_.size(); i++) {
						// Datatype 0 marks duobaoquan entries; onWelfareItemClick dispatches on
						// these codes.
						duobaoquan_list_.get(i).setDatatype(0);
					}
					welfareDataList.addAll(duobaoquan_list_);
					LogUtils.e("" + welfareDataList.size());
					// Package rows are kept only when oclass is YOUHUI and tagged -1; other rows
					// are parsed and dropped.
					List<WelfareData> dataList = JSON.parseArray(SimpleJsonData.getRows(), WelfareData.class);
					if (dataList != null && dataList.size() > 0) {
						for (int i = 0; i < dataList.size(); i++) {
							dataList.get(i).setDatatype(-1);
							if (dataList.get(i).getOclass().equals("YOUHUI")) {
								welfareDataList.add(dataList.get(i));
							}
						}
					}

				} catch (Exception e) {
					// Any failure skips the rest of this block, dropping the package rows too, but
					// the counter below still advances so the load can still reach 3.
					e.printStackTrace();
				}
				onFinishLoading.onFinishLoading(++finishLoading, welfareDataList);
			}
		});
		welfareModel.getRemainCount(new OnRequestComplete() {
			// Stays 0 when data is not an integer, so no scratch-card entries are added.
			int guaguakaCount = 0;
			@Override
			public void onRequestSuccess(SimpleJsonData SimpleJsonData) {
				try {
				 guaguakaCount = Integer.parseInt(SimpleJsonData.getData());
				} catch (Exception e) {
				}
				// One synthetic entry per remaining draw: data "3" adds three datatype-2 items,
				// each showing a count of 1.
				for (int i = 0; i < guaguakaCount; i++) {
					WelfareData welfareData = new WelfareData();
					welfareData.setGuaname("刮刮卡券");
					welfareData.setGuatime("有效期365天");
					welfareData.setGuacount("1");
					welfareData.setGuaunit("次");
					welfareData.setDatatype(2);
					welfareDataList.add(welfareData);
				}
				onFinishLoading.onFinishLoading(++finishLoading, welfareDataList);
			}
		});
		welfareModel.getListWelfare(new OnRequestComplete() {

			@Override
			public void onRequestSuccess(SimpleJsonData SimpleJsonData) {
				// Only a result of 1 adds items; any answer advances the counter.
				if (SimpleJsonData.getResult() == 1) {

					// Each sublist is tagged separately, miaosha coupons 1, vouchers 3, date cards
					// 4; null or empty sublists are skipped.
					WelfareLists welfareLists = JSON.parseObject(SimpleJsonData.getData(), WelfareLists.class);

					List<WelfareData> miaoshaVipCouponsList = welfareLists.getMiaoshaVipCoupons();
					if (miaoshaVipCouponsList != null && miaoshaVipCouponsList.size() > 0) {
						for (WelfareData welfareData : miaoshaVipCouponsList) {
							welfareData.setDatatype(1);
						}
						welfareDataList.addAll(miaoshaVipCouponsList);
					}
					List<WelfareData> vouchersList = welfareLists.getVouchers();
					if (vouchersList != null && vouchersList.size() > 0) {
						for (WelfareData welfareData : vouchersList) {
							welfareData.setDatatype(3);
						}
						welfareDataList.addAll(vouchersList);
					}
					List<WelfareData> datecardsList = welfareLists.getDatecards();
					if (datecardsList != null && datecardsList.size() > 0) {
						for (WelfareData welfareData : datecardsList) {
							welfareData.setDatatype(4);
						}
						welfareDataList.addAll(datecardsList);
					}
				}
				onFinishLoading.onFinishLoading(++finishLoading, welfareDataList);
			}
		});

	}

	/**
	 * 优惠券被点击后的处理
	 * 
	 * @param position
	 */
	public void onWelfareItemClick(int position) {
		welfareView.showLoadingMsg("加载中");
		final WelfareData welfareData = welfareDataList.get(position);
		// The codes set during loading pick the action: 0 and 1 open the same screen, 2 the
		// scratch card, 3 fetches the voucher's package, 4 uses a date card, -1 buys the YOUHUI
		// package.
		switch (welfareData.getDatatype()) {
		case 0:// 多宝券

			welfareView.goToDuoYiyuanActivity();

			break;
		case 1:// 秒杀VIP券
			welfareView.goToDuoYiyuanActivity();
			break;
		case 2:// 刮刮卡券
			welfareView.goToScratchCardActivity();
			break;
		case 3:// 优惠券
			// The package group id is turned into a string by concatenation, e.g. 12 becomes "12".
			welfareModel.getAvailableVorcher(welfareData.getPackagegroupid() + "", new OnRequestComplete() {
				@Override
				public void onRequestSuccess(SimpleJsonData SimpleJsonData) {
					welfareView.dismissLoadingMsg();
					// A message equal to 跳转至所有套餐 sends the user to the full package list instead
					// of one package.
					if (SimpleJsonData != null && SimpleJsonData.getMessage() != null
							&& SimpleJsonData.getMessage().equals("跳转至所有套餐")) {
						welfareView.goToBuyPackActivity();
					} else {
						if (SimpleJsonData.getResult() == 1 && SimpleJsonData.getData() != null) {
							PackageInfo packageInfo = JSON.parseObject(SimpleJsonData.getData(), PackageInfo.class);
							// Builds a one-element coupon list from the clicked item, marked
							// selected, so the purchase screen opens with this voucher chosen for
							// the returned package.
							List<CashCouponInfo> cashCouponInfoList = new ArrayList<CashCouponInfo>();
							CashCouponInfo cashCouponInfo = new CashCouponInfo();
							cashCouponInfo.setSelect(true);
							cashCouponInfo.setCreate_at(welfareData.getCreate_at());
							cashCouponInfo.setDiscount(welfareData.getDiscount());
							cashCouponInfo.setEnd_at(welfareData.getEnd_at());
							cashCouponInfo.setStatus(welfareData.getStatus());
							cashCouponInfo.setUsername(welfareData.getUsername());
							cashCouponInfo.setVouchers_code(welfareData.getVouchers_code());
							cashCouponInfo.setVouchers_name(welfareData.getVouchers_name());
							cashCouponInfo.setPackagegroupid(welfareData.getPackagegroupid());
							cashCouponInfo.setDiscount(welfareData.getDiscount());

							cashCouponInfoList.add(cashCouponInfo);
							welfareView.goToBuyPackage(packageInfo, cashCouponInfoList);
						} else {
							ToastUtil.showToast(SimpleJsonData.getMessage() + "");
						}
					}

				}
			});
			break;
		case 4:// 时间卡
			welfareView.dismissLoadingMsg();
			// Type 0 is a gift card that must go to another account; any other type adds hours to
			// the current user.
			if (welfareData.getType() == 0) {
				final OnlySrueAndEditBtnDialog onlySrueAndEditBtnDialog = new OnlySrueAndEditBtnDialog(
						welfareView.getActivity(), "使用赠时卡", "请输入好友账号", false);
				onlySrueAndEditBtnDialog.setOnSureAndEidtBtnClickListener(new OnlySrueAndEditBtnDialog.OnSureAndEditBtnClickListener() {
					@Override
					public void clickSure(String msg) {
						// Input equal to the stored user name is refused before the empty check.
						if (msg.equals(SharePreUtil.getInstance().getUserName())) {
							ToastUtil.showToast("赠时卡只能给别人使用");
						} else {
							if (msg != null && !msg.equals("")) {
								welfareModel.useGiveDateCard(welfareData.getOid(), msg, new OnRequestComplete() {

									@Override
									public void onRequestSuccess(SimpleJsonData SimpleJsonData) {
										onlySrueAndEditBtnDialog.dismiss();
										if (SimpleJsonData.getResult() == 1) {

											new OnlySureBtnDialog(welfareView.getActivity(), "赠送成功", false).show();
										} else {
											new OnlySureBtnDialog(welfareView.getActivity(), "赠送失败",
													SimpleJsonData.getMessage() + "", false).show();
										}
										// Reloads the list whatever the result, after the input
										// dialog is dismissed.
										setWelfareList();
									}
								});
							} else {
								ToastUtil.showToast("账号不能为空");
							}
						}
					}
				});
				onlySrueAndEditBtnDialog.show();
			} else {
				final OnlySureBtnDialog onlySureBtnDialog = new OnlySureBtnDialog(welfareView.getActivity(), "使用时长卡",
						"确定使用时长卡为自己增加" + welfareData.getWifi_datevalue() + "小时上网时长吗？", false);
				onlySureBtnDialog.setOnSureBtnClickListener(new OnlySureBtnDialog.OnSureBtnClickListener() {
					@Override
					public void clickSure() {
						welfareModel.useDateCard(welfareData.getOid(), new OnRequestComplete() {
							@Override
							public void onRequestSuccess(SimpleJsonData simpleJsonData) {
								if (simpleJsonData.getResult() == 1) {
									ToastUtil.showToast("增加成功，祝您上网愉快~");
									// Only success reloads the list; a failure shows the server
									// message in a dialog and leaves the list as is.
									setWelfareList();
								} else {
									OnlySureBtnDialog onlySureBtnDialog = new OnlySureBtnDialog(welfareView.getActivity(),
											"使用使用失败", simpleJsonData.getMessage() + "，请稍后重试。",
											false);
									onlySureBtnDialog.show();
								}
							}
						});
					}
				});
				onlySureBtnDialog.show();
			}
			break;
		case -1:// 优惠类套餐
			welfareView.goToBuy30Package(welfareData);
			break;
		default:
			break;
		}

	}

	/**
	 * Called once per finished load request with the running count (1 to 3) and the shared list
	 * itself, not a copy.
	 */
	public interface OnFinishLoading {
		void onFinishLoading(int loadingCount, List<WelfareData> welfareDataList);
	}
}
