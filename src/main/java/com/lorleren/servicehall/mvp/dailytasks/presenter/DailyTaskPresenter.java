/*
 * Drives the daily tasks screen: it asks DailyTaskModel for data, parses each response with
 * fastjson, and pushes the results into the DailyTasksActivity it was built with. That activity
 * also serves as the Context for inflating rows and building intents. Loading the task list builds
 * a row adapter whose buttons dispatch by task name to a handler, and the handler acts on the task
 * status by navigating, claiming vitality or doing nothing. Claiming a task reloads both the
 * vitality panel and the list, while claiming a reward tier refetches vitality and then picks a
 * dialog.
 */
package com.lorleren.servicehall.mvp.dailytasks.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lorleren.servicehall.activity.BuyGoldPayActivity;
import com.lorleren.servicehall.activity.BuyPkgActivity;
import com.lorleren.servicehall.activity.PublicWebViewActivity;
import com.lorleren.servicehall.eneity.AdvertisementInfo;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.mvp.dailytasks.DailyTasksActivity;
import com.lorleren.servicehall.mvp.dailytasks.adapter.CommonListAdapter;
import com.lorleren.servicehall.mvp.dailytasks.model.DailyTaskLO;
import com.lorleren.servicehall.mvp.dailytasks.model.DailyTaskModel;
import com.lorleren.servicehall.mvp.dailytasks.model.TaskViewHolder;
import com.lorleren.servicehall.mvp.dailytasks.model.VitalityInfo;
import com.lorleren.servicehall.mvp.luckturnplate.LuckTurnplateActivity;
import com.lorleren.servicehall.tool.CommonUtils;
import com.lorleren.servicehall.tool.OnRequestComplete;
import com.lorleren.servicehall.tool.ToastUtil;
import com.youxin.servicehall.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DailyTaskPresenter {

    private DailyTaskModel dailyTaskModel;
    /**
     * The activity serves as both the view and the Context, and every callback below calls into
     * it.
     */
    private DailyTasksActivity dailyTaskView;

    public DailyTaskPresenter(DailyTasksActivity dailyTaskView) {
        dailyTaskModel = new DailyTaskModel();
        this.dailyTaskView = dailyTaskView;
    }

    /**
     * 获取每日任务列表
     */
    public void getVitalityTaskList(final Context context) {
        // The loading indicator is shown before the request. The success callback dismisses it
        // before parsing, so a null parse still clears it.
        dailyTaskView.showLoading("加载中");
        dailyTaskModel.getUserVitalityTaskList(new OnRequestComplete() {
            @Override
            public void onRequestSuccess(SimpleJsonData data) {
                dailyTaskView.dismissLoading();

                // getData() holds a JSON array. If parseArray returns null, a toast is shown and
                // the adapter currently on screen stays in place.
                List<DailyTaskLO> dailyTaskList = JSON.parseArray(data.getData(), DailyTaskLO.class);
                if (dailyTaskList == null) {
                    ToastUtil.showToast("数据加载延迟，请刷新数据。。。");
                    return;
                }

                // Rows named "购买刮刮卡" are removed through Iterator.remove, which avoids the
                // ConcurrentModificationException that list.remove inside a for-each loop would
                // raise; those rows never reach the adapter.
                for (Iterator<DailyTaskLO> iter = dailyTaskList.iterator(); iter.hasNext(); ) {
                    DailyTaskLO dailyTaskLO = iter.next();
                    if (dailyTaskLO.getTask_name().equals("购买刮刮卡")) {
                        iter.remove();
                    }
                }

                // A new adapter is built on every load and handed to the view, replacing the
                // previous one; getView follows the view-holder pattern.
                CommonListAdapter dailyTaskListAdapter = new CommonListAdapter<DailyTaskLO>(dailyTaskList) {
                    @Override
                    public View getView(int i, View view, ViewGroup viewGroup) {

                        TaskViewHolder holder;
                        // A null view means there is no row to reuse, so the layout is inflated,
                        // its children are looked up once and stored as the tag. Otherwise the tag
                        // from an earlier inflate is reused.
                        if (view == null) {
                            // 获取convertView视图
                            holder = new TaskViewHolder();
                            view = View.inflate(context, R.layout.vitality_task_list_item, null);

                            holder.iv_task_icon = (ImageView) view.findViewById(R.id.iv_task_icon);
                            holder.tv_task_name = (TextView) view.findViewById(R.id.tv_task_name);
                            holder.tv_task_description = (TextView) view.findViewById(R.id.tv_task_description);
                            holder.tv_task_reward = (TextView) view.findViewById(R.id.tv_task_reward);
                            holder.tv_btn_task_item = (TextView) view.findViewById(R.id.tv_btn_task_item);

                            view.setTag(holder);
                        } else {
                            holder = (TaskViewHolder) view.getTag();
                        }

                        // Declared final so the click listener below captures this row's task;
                        // because getView runs again on each rebind, a recycled view always gets
                        // the current task.
                        final DailyTaskLO dailyTaskLO = getItem(i);

                        holder.tv_task_name.setText(dailyTaskLO.getTask_name().trim());
                        holder.tv_task_description.setText(dailyTaskLO.getTask_content());
                        // For example, a task_vitality of "10" is shown as "+10活跃度".
                        holder.tv_task_reward.setText("+" + dailyTaskLO.getTask_vitality() + "活跃度");

                        // The status text picks the button. "已领取" gives a disabled-style button,
                        // "未完成" a go-to button and "未领取" a claim button. Each branch sets both the
                        // label and the background, so a reused row is fully restyled.
                        if (dailyTaskLO.getTask_type().equals("已领取")) {
                            holder.tv_btn_task_item.setText("已领取");
                            holder.tv_btn_task_item.setBackgroundResource(R.drawable.shape_vitality_btn_disable);
                        } else if (dailyTaskLO.getTask_type().equals("未完成")) {
                            holder.tv_btn_task_item.setText("点击前往");
                            holder.tv_btn_task_item.setBackgroundResource(R.drawable.shape_vitality_btn_selected);
                        } else if (dailyTaskLO.getTask_type().equals("未领取")) {
                            holder.tv_btn_task_item.setText("领取");
                            holder.tv_btn_task_item.setBackgroundResource(R.drawable.shape_vitality_btn_default);
                        }

                        // Icons are chosen by exact task name, and a name not listed here sets no
                        // icon in this pass.
                        if (dailyTaskLO.getTask_name().equals("抽奖签到")) {
                            holder.iv_task_icon.setImageResource(R.drawable.icon_choujiang);
                        } else if (dailyTaskLO.getTask_name().equals("每日登录")) {
                            holder.iv_task_icon.setImageResource(R.drawable.icon_dengru);
                        } else if (dailyTaskLO.getTask_name().equals("关注公众号")) {
                            holder.iv_task_icon.setImageResource(R.drawable.icon_guangzhu);
                        } else if (dailyTaskLO.getTask_name().equals("看一会儿新闻")) {
                            holder.iv_task_icon.setImageResource(R.drawable.icon_kanyihuier);
                        } else if (dailyTaskLO.getTask_name().equals("购买刮刮卡")) {
                            holder.iv_task_icon.setImageResource(R.drawable.icon_goumaiguaguaka);
                        } else if (dailyTaskLO.getTask_name().equals("购买金币")) {
                            holder.iv_task_icon.setImageResource(R.drawable.icon_goumaijinbi);
                        } else if (dailyTaskLO.getTask_name().equals("购买时长")) {
                            holder.iv_task_icon.setImageResource(R.drawable.icon_goumaishichang);
                        } else if (dailyTaskLO.getTask_name().equals("填写赏金问卷")) {
                            holder.iv_task_icon.setImageResource(R.drawable.icon_tianxiewenjuan);
                        }

                        // Setting a new listener on each bind replaces the old one on a recycled
                        // button. The click is routed by task name, and the handler then checks
                        // the status.
                        holder.tv_btn_task_item.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (dailyTaskLO.getTask_name().equals("抽奖签到")) {
                                    onChoujiangClick(dailyTaskLO);
                                } else if (dailyTaskLO.getTask_name().equals("每日登录")) {
                                    onMeiriDengluClick(dailyTaskLO);
                                } else if (dailyTaskLO.getTask_name().equals("关注公众号")) {
                                    onGuanZhuClick(dailyTaskLO);
                                } else if (dailyTaskLO.getTask_name().equals("看一会儿新闻")) {
                                    onKanXinwenClick(dailyTaskLO);
                                } else if (dailyTaskLO.getTask_name().equals("购买刮刮卡")) {
                                    onGoumaiGuaGuakaClick(dailyTaskLO);
                                } else if (dailyTaskLO.getTask_name().equals("购买金币")) {
                                    onGoumaiJinBiClick(dailyTaskLO);
                                } else if (dailyTaskLO.getTask_name().equals("购买时长")) {
                                    onGoumaiShiChangClick(dailyTaskLO);
                                } else if (dailyTaskLO.getTask_name().equals("填写赏金问卷")) {
                                    onTianxieWenjuanClick(dailyTaskLO);
                                }
                            }
                        });

                        return view;
                    }
                };

                dailyTaskView.setDailyTaskListAdapter(dailyTaskListAdapter);
            }
        });

    }


    /**
     * 初始化用户活跃度状态框
     */
    public void initVitalityData() {

        // Shows the loading indicator and fetches the summary. On a non-null parse it passes the
        // summary to initVitalityProgress before calling showNpb, so the progress data is set
        // before the bar appears.
        dailyTaskView.showLoading("加载中");
        dailyTaskModel.getUserVitality(new OnRequestComplete() {
            @Override
            public void onRequestSuccess(SimpleJsonData data) {
                dailyTaskView.dismissLoading();

                VitalityInfo vitalityInfo = JSON.parseObject(data.getData(), VitalityInfo.class);

                if (vitalityInfo != null) {

                    dailyTaskView.initVitalityProgress(vitalityInfo);

                    dailyTaskView.showNpb();
                } else {
                    ToastUtil.showToast("数据加载延迟，请刷新数据。。。");
                }
            }
        });

    }


    /**
     * 领取活跃度奖励
     *
     * @param vitality
     * @param position
     */
    public void giveAwardByVitality(String vitality, final int position) {

        // The loading indicator stays up across both requests. This callback does not dismiss it,
        // and the follow-up initVitalityData(position, tag) dismisses it on both of its exits.
        dailyTaskView.showLoading("加载中");
        dailyTaskModel.giveAward(vitality, new OnRequestComplete() {
            @Override
            public void onRequestSuccess(SimpleJsonData data) {

                // data.getResult() becomes the tag. A value of 1 selects the success dialog in the
                // follow-up, and any other value allows only the prize preview.
                initVitalityData(position, data.getResult());
            }
        });
    }

    /**
     * 刷新活跃度，并按领取结果弹出提示
     *
     * @param position
     * @param tag
     */
    public void initVitalityData(final int position, final int tag) {

        // No loading indicator is shown here, because it relies on the one from
        // giveAwardByVitality. It refetches the summary so the dialog uses the values from after
        // the award.
        dailyTaskModel.getUserVitality(new OnRequestComplete() {
            @Override
            public void onRequestSuccess(SimpleJsonData data) {

                // As in initVitalityData(), a null result only shows a toast. A null tier list or
                // a position outside the list throws here.
                VitalityInfo vitalityInfo = JSON.parseObject(data.getData(), VitalityInfo.class);

                if (vitalityInfo == null) {
                    dailyTaskView.dismissLoading();
                    ToastUtil.showToast("数据加载延迟，请刷新数据。。。");
                    return;
                }

                List<VitalityInfo.VitalityInfoBean> vitalityInfoBeanList = vitalityInfo.getVitality_info();

                // The progress panel is refreshed before any dialog, whichever branch follows.
                dailyTaskView.initVitalityProgress(vitalityInfo);

                // Preview case: the tier is not reached, receive_type is "0" and tag is not 1. For
                // example, current "20", tier "40", receive_type "0" and tag 0 give the 查看奖品
                // dialog with that tier's golds. Success case: the tier is reached, receive_type
                // is "1" and tag is 1. For example, current "45", tier "40", receive_type "1" and
                // tag 1 give the 领取成功 dialog. Any other combination, such as tag 1 with
                // receive_type "0", shows no dialog.
                if (Double.parseDouble(vitalityInfo.getCurrent_vitality()) < Double.parseDouble(vitalityInfoBeanList.get(position).getVitality())
                        &&
                        vitalityInfoBeanList.get(position).getReceive_type().equals("0")
                        && !(tag == 1)
                        ) {
                    //查看奖品
                    dailyTaskView.showDialog("查看奖品", "到达此活跃度可获得" + vitalityInfoBeanList.get(position).getGolds() + "金币哦", "好的");

                } else if (Double.parseDouble(vitalityInfo.getCurrent_vitality()) >= Double.parseDouble(vitalityInfoBeanList.get(position).getVitality())
                        &&
                        vitalityInfoBeanList.get(position).getReceive_type().equals("1")
                        && (tag == 1)
                        ) {
                    //领取成功
                    dailyTaskView.showDialog("领取成功", "叮叮叮，您获得" + vitalityInfoBeanList.get(position).getGolds() + "金币，继续完成任务可获得更多哟！", "继续任务");
                }


                // The indicator is dismissed after the dialog call, whether or not a dialog was
                // shown.
                dailyTaskView.dismissLoading();
            }
        });

    }

    /**
     * 任务完成获取活跃度
     *
     * @param taskName
     */
    public void giveVitalityByTaskName(String taskName) {

        dailyTaskView.showLoading("加载中");
        dailyTaskModel.giveTaskVitality(taskName, new OnRequestComplete() {
            @Override
            public void onRequestSuccess(SimpleJsonData data) {

                dailyTaskView.dismissLoading();

                // Only the exact message "增加活跃度成功" counts as success. It then reloads both the
                // vitality panel and the task list, each with its own loading indicator.
                if (data.getMessage() != null && data.getMessage().equals("增加活跃度成功")) {

                    initVitalityData();

                    //初始化任务完成情况
                    getVitalityTaskList(dailyTaskView);
                }
            }
        });
    }

    /**
     * For the questionnaire task, "未完成" opens an ad from the ZUANJINBI list, "未领取" claims vitality
     * and "已领取" does nothing.
     */
    private void onTianxieWenjuanClick(DailyTaskLO dailyTaskLO) {
        if (dailyTaskLO.getTask_type().equals("已领取")) {
            //什么都不做
        } else if (dailyTaskLO.getTask_type().equals("未完成")) {
            //点击前往——打开第一条广告页面
            dailyTaskView.showLoading("加载中");
            dailyTaskModel.getAdvertise(new OnRequestComplete() {
                @Override
                public void onRequestSuccess(SimpleJsonData data) {
                    dailyTaskView.dismissLoading();
                    // The rows field holds the ad array. Only its first element is used, and an
                    // empty list yields null, so nothing opens.
                    List<AdvertisementInfo> advertisementList = new ArrayList<>(JSONArray.parseArray(data.getRows(), AdvertisementInfo.class));
                    AdvertisementInfo advertisementInfo = advertisementList.isEmpty() ? null : advertisementList.get(0);
                    // A fast repeated tap, as detected by CommonUtils.isFastClick, skips opening
                    // the ad, and an empty URL also stops here.
                    if (!CommonUtils.isFastClick() && advertisementInfo != null) {
                        String adUrl = advertisementInfo.getUrl();
                        if (TextUtils.isEmpty(adUrl)) {
                            return;
                        }
                        // I_WEBVIEW opens the in-app web view with the title, the URL and the
                        // isfrom_tianhui flag. E_WEBVIEW hands the URL to the system, and any
                        // other otype opens nothing.
                        if ("I_WEBVIEW".equals(advertisementInfo.getOtype())) {
                            Intent intent = new Intent(dailyTaskView, PublicWebViewActivity.class);
                            intent.putExtra("title", CommonUtils.IsNullOrNot(advertisementInfo.getOtitle()));
                            intent.putExtra("url", adUrl);
                            intent.putExtra("isfrom_tianhui", true);
                            dailyTaskView.jumpActivity(intent);
                        } else if ("E_WEBVIEW".equals(advertisementInfo.getOtype())) {

                            //外部的使用系统跳转
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adUrl));
                            dailyTaskView.jumpActivity(intent);
                        }
                    }
                }
            });
        } else if (dailyTaskLO.getTask_type().equals("未领取")) {
            //点击领取——增加活跃度
            giveVitalityByTaskName(dailyTaskLO.getTask_name());
        }
    }

    /**
     * Like the other task handlers, this one branches on the exact status text and does nothing
     * for a status outside the three known ones.
     */
    private void onGoumaiShiChangClick(DailyTaskLO dailyTaskLO) {
        if (dailyTaskLO.getTask_type().equals("已领取")) {
            //什么都不做
        } else if (dailyTaskLO.getTask_type().equals("未完成")) {
            //点击前往——跳转到购买套餐页面
            dailyTaskView.jumpActivity(BuyPkgActivity.class);
        } else if (dailyTaskLO.getTask_type().equals("未领取")) {
            //点击领取——增加活跃度
            giveVitalityByTaskName(dailyTaskLO.getTask_name());
        }
    }

    private void onGoumaiJinBiClick(DailyTaskLO dailyTaskLO) {
        if (dailyTaskLO.getTask_type().equals("已领取")) {
            //什么都不做
        } else if (dailyTaskLO.getTask_type().equals("未完成")) {
            //点击前往——跳转到购买金币页面
            Intent goumaijinbiIntent = new Intent(dailyTaskView, BuyGoldPayActivity.class);
            // The same BuyGoldPayActivity is opened with buyType 1 here and with buyType 2 in
            // onGoumaiGuaGuakaClick, and the two handlers differ only in this extra.
            goumaijinbiIntent.putExtra("buyType", 1);
            dailyTaskView.jumpActivity(goumaijinbiIntent);
        } else if (dailyTaskLO.getTask_type().equals("未领取")) {
            //点击领取——增加活跃度
            giveVitalityByTaskName(dailyTaskLO.getTask_name());
        }
    }

    private void onGoumaiGuaGuakaClick(DailyTaskLO dailyTaskLO) {
        if (dailyTaskLO.getTask_type().equals("已领取")) {
            //什么都不做
        } else if (dailyTaskLO.getTask_type().equals("未完成")) {
            //点击前往——跳转到购买刮刮卡页面
            Intent goumaiguaguakaIntent = new Intent(dailyTaskView, BuyGoldPayActivity.class);
            goumaiguaguakaIntent.putExtra("buyType", 2);
            dailyTaskView.jumpActivity(goumaiguaguakaIntent);
        } else if (dailyTaskLO.getTask_type().equals("未领取")) {
            //点击领取——增加活跃度
            giveVitalityByTaskName(dailyTaskLO.getTask_name());
        }
    }

    private void onKanXinwenClick(DailyTaskLO dailyTaskLO) {
        // Unlike the other handlers, a claimed news task still navigates, because both "已领取" and
        // "未完成" switch to fragment 1.
        if (dailyTaskLO.getTask_type().equals("已领取")) {
            //点击前往资讯列表
            dailyTaskView.jumpFragment(1);
        } else if (dailyTaskLO.getTask_type().equals("未完成")) {
            //点击前往资讯列表
            dailyTaskView.jumpFragment(1);
        } else if (dailyTaskLO.getTask_type().equals("未领取")) {
            //点击领取——增加活跃度
            giveVitalityByTaskName(dailyTaskLO.getTask_name());
        }
    }

    /**
     * The follow task targets fragment index 0, whereas the news task targets index 1.
     */
    private void onGuanZhuClick(DailyTaskLO dailyTaskLO) {
        if (dailyTaskLO.getTask_type().equals("已领取")) {
            //什么都不做
        } else if (dailyTaskLO.getTask_type().equals("未完成")) {
            //点击前往-关注公众号
            dailyTaskView.jumpFragment(0);
        } else if (dailyTaskLO.getTask_type().equals("未领取")) {
            //点击领取——增加活跃度
            giveVitalityByTaskName(dailyTaskLO.getTask_name());
        }
    }

    /**
     * Daily login has no go-to action, so only a "未领取" status does anything, by claiming vitality.
     */
    private void onMeiriDengluClick(DailyTaskLO dailyTaskLO) {
        if (dailyTaskLO.getTask_type().equals("已领取")) {
            //什么都不做
        } else if (dailyTaskLO.getTask_type().equals("未完成")) {
            //什么都不做
        } else if (dailyTaskLO.getTask_type().equals("未领取")) {
            //点击领取——增加活跃度
            giveVitalityByTaskName(dailyTaskLO.getTask_name());
        }
    }

    private void onChoujiangClick(DailyTaskLO dailyTaskLO) {
        if (dailyTaskLO.getTask_type().equals("已领取")) {
            //什么都不做
        } else if (dailyTaskLO.getTask_type().equals("未完成")) {
            //点击前往——进入抽奖界面
            dailyTaskView.showLoading("加载中");
            LuckTurnplateActivity.startLuckTurnplateActivity(dailyTaskView);
        } else if (dailyTaskLO.getTask_type().equals("未领取")) {
            //点击领取——增加活跃度
            giveVitalityByTaskName(dailyTaskLO.getTask_name());
        }
    }


}
