/*
 * Shows a screen of circles fetched from the server: the first four circles whose type does not
 * start with "运营" fill four fixed icon slots, and every circle whose type starts with "运营" goes
 * into a list below them. initViews wires the views and clicks, then requests the popup advert and
 * a popup switch value; onResume and pull-to-refresh request the circle list again. Every server
 * reply arrives in reqeustSuccess keyed by task ID. That method rebuilds the two circle lists,
 * updates red-dot state and records whether the talk area may be entered. It also shows the advert
 * dialog once both the switch and the advert have arrived, whichever comes first. Taps on icons or
 * list rows go through clickItem, which picks the next screen by circle ID.
 */
package com.lorleren.servicehall.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.cjj.Util;
import com.lorleren.servicehall.adapter.CircleListAdapter;
import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.business.CircleBusinessNew;
import com.lorleren.servicehall.business.NetBusinessNew;
import com.lorleren.servicehall.eneity.KeyStatus;
import com.lorleren.servicehall.eneity.PyqHuatiIdList;
import com.lorleren.servicehall.eneity.PyqQuanzi;
import com.lorleren.servicehall.eneity.PyqTopNewMsgList;
import com.lorleren.servicehall.eneity.PyqTopicClass;
import com.lorleren.servicehall.eneity.PyqUserInfo;
import com.lorleren.servicehall.eneity.TanKuangAdver;
import com.lorleren.servicehall.eneity.TangKuangInfo;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.modle.TongjiParams;
import com.lorleren.servicehall.tool.CommonUtils;
import com.lorleren.servicehall.tool.DialogUtil;
import com.lorleren.servicehall.tool.PictureLoader;
import com.lorleren.servicehall.tool.PyqNesMsgReflashTimeSharePre;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lorleren.servicehall.tool.Utils;
import com.lorleren.servicehall.view.LikeIOSDialog;
import com.lorleren.servicehall.view.NoScrollListView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.youxin.servicehall.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class VitasphereActivity extends BaseActivityNew implements
        View.OnClickListener {

    /**
     * Pull-to-refresh container. A no-network abort, every 100057 reply and every failed task call
     * finishRefresh so its spinner stops.
     */
    private MaterialRefreshLayout mrlLayout;

    /**
     * The loading indicator is shown only while this is true. getQuanziList clears it and
     * getAdvertising only reads it, so the first advert request and the first list request both
     * show it.
     */
    private boolean isFirstTime = true;
    private CircleBusinessNew mCircleBusiness;
    private NetBusinessNew mNetBusinessNew;

    /**
     * Holds only the operations circles, through listAdapter. The four ivCircleIcon views show
     * logos of normalQuanziData entries 0 to 3, and ivHasNewMsgIcon1 to 3 are red dots toggled by
     * task 100084.
     */
    private NoScrollListView lvCircleList;
    private ImageView ivCircleIcon1;
    private ImageView ivHasNewMsgIcon1;
    private ImageView ivCircleIcon2;
    private ImageView ivHasNewMsgIcon2;
    private ImageView ivCircleIcon3;
    private ImageView ivHasNewMsgIcon3;
    private ImageView ivCircleIcon4;

    /**
     * Bound to the yunyingQuanziData list object itself, so clearing and refilling that list and
     * then calling notifyDataSetChanged refreshes the rows without a new adapter.
     */
    private CircleListAdapter listAdapter;
    private PictureLoader loader;

    /**
     * Starts true and is set to false only by a 100131 reply whose value is "false"; nothing here
     * sets it back. clickItem checks it for circle ID -2.
     */
    private boolean shuobaCanIn = true;    //说吧还能不能进
    /**
     * Filled by addData from each non-empty 100057 reply: entries with a type starting with "运营"
     * go to the second list, the rest to the first.
     */
    private List<PyqQuanzi> normalQuanziData = new ArrayList<>();
    private List<PyqQuanzi> yunyingQuanziData = new ArrayList<>();

    private PyqUserInfo pyqUser = null;
    /**
     * Replaced only when a 100057 reply carries non-empty extra data, so an earlier value survives
     * replies without it.
     */
    private PyqHuatiIdList huatiIds;   //朋友圈话题id列表

    /**
     * Formats the stored refresh times inside getHuatiRefashTime.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * True when any of the three counts in the latest 100084 reply is positive. It is then passed
     * to reflashListener.
     */
    public boolean pyqHasNewMsg = false;
    private OnMsgReflashListener reflashListener;
    private ImageView ivMessage;
    private TextView tvHasMsgNum;

    /**
     * Image and link of the first advert from a 100153 reply. The image stays empty and the link
     * stays null until such a reply holds at least one row.
     */
    private String iamgeUrl = "";
    private String jumpUrl;
    /**
     * Handshake between the advert reply (100153) and the switch reply (100151), so the dialog
     * appears once whichever reply comes second arrives.
     */
    private boolean adverLoaded = false;
    private boolean tuiguangPending = false;

    /**
     * Callback that receives the overall red-dot state after each 100084 reply.
     */
    public interface OnMsgReflashListener {
        public void setMessageRedIcon(boolean hasNewMsg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_friend_circle);
        initViews();
    }

    /**
     * Binds views and listeners and creates the adapter, loader and business objects, then sends
     * the advert and switch requests. The circle list itself is requested from onResume, which
     * runs after onCreate.
     */
    private void initViews() {
        ivCircleIcon1 = (ImageView) findViewById(R.id.ivCircleIcon1);
        ivHasNewMsgIcon1 = (ImageView) findViewById(R.id.ivHasNewMsgIcon1);
        ivCircleIcon2 = (ImageView) findViewById(R.id.ivCircleIcon2);
        ivHasNewMsgIcon2 = (ImageView) findViewById(R.id.ivHasNewMsgIcon2);
        ivCircleIcon3 = (ImageView) findViewById(R.id.ivCircleIcon3);
        ivHasNewMsgIcon3 = (ImageView) findViewById(R.id.ivHasNewMsgIcon3);
        ivCircleIcon4 = (ImageView) findViewById(R.id.ivCircleIcon4);
        ivCircleIcon1.setOnClickListener(this);
        ivCircleIcon2.setOnClickListener(this);
        ivCircleIcon3.setOnClickListener(this);
        ivCircleIcon4.setOnClickListener(this);

        mrlLayout = (MaterialRefreshLayout) findViewById(R.id.mrlLayout);
        lvCircleList = (NoScrollListView) findViewById(R.id.lvCircleList);
        lvCircleList.setFocusable(false);
        tvHasMsgNum = (TextView) findViewById(R.id.tvHasMsgNum);

        ivMessage = (ImageView) findViewById(R.id.ivMessage);
        ivMessage.setOnClickListener(this);
        // Pull-to-refresh reloads only the circle list, not the advert or the popup switch.
        mrlLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                getQuanziList();
            }
        });

        lvCircleList
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view,
                                            int i, long l) {
                        // The row position indexes the adapter, which holds yunyingQuanziData.
                        PyqQuanzi selectedQuan = (PyqQuanzi) listAdapter.getItem(i);
                        clickItem(selectedQuan);
                    }
                });

        listAdapter = new CircleListAdapter(this, yunyingQuanziData);
        lvCircleList.setAdapter(listAdapter);

        loader = new PictureLoader(R.drawable.tongchang_icon);
        // Both business objects must exist before getAdvertising and getValue below, which send
        // requests through mCircleBusiness.
        mCircleBusiness = new CircleBusinessNew(this);
        mNetBusinessNew = new NetBusinessNew(this);

        TongjiParams.umengQuanziPageShowNum(this);

        getAdvertising();
        getValue();

    }

    /**
     * Each return to the foreground reloads the circle list and re-reads the stored unread count
     * for the badge.
     */
    @Override
    public void onResume() {
        super.onResume();
        TongjiParams.umengQuanziPageShowNum(this);
        getQuanziList();
        setHasNewMessageNumIcon();
    }

    /**
     * Routes by circle ID. ID 2 first checks that the profile is complete, -1 opens
     * DuoYiyuanActivity with the ID, and -2 is the talk area, gated by shuobaCanIn. Any other ID,
     * for example 1, falls to the last branch and opens PyqFactoryTopicActivity with the circle.
     */
    private void clickItem(PyqQuanzi quanzi) {
        if (quanzi.getPyq_quanzi_id() == 1 || quanzi.getPyq_quanzi_id() == 2 || quanzi.getPyq_quanzi_id() == -1) {
            Map<String, String> map1 = new HashMap<String, String>();
            map1.put("圈子点击", quanzi.getPyq_quanzi_name());
        }

        if (quanzi.getPyq_quanzi_id() == 2) {
            // With an incomplete profile only the dialog is shown. Its left-button callback opens
            // MyUserInfoActivity, and the topic screen is not opened on this path.
            if (!SharePreUtil.getInstance().getPyqDataIsComplete()) {
                LikeIOSDialog dialog = new LikeIOSDialog(this,
                        "亲，您还没有完善朋友圈资料哦！\n现在就去完善资料吧！", "确定", "取消");
                dialog.show();
                dialog.setOnLeftBtnClickListener(new LikeIOSDialog.OnLeftBtnClickListener() {

                    @Override
                    public void clickLeft() {
                        Intent intent = new Intent(VitasphereActivity.this, MyUserInfoActivity.class);
                        startActivity(intent);
                    }
                });

            } else {
                Intent intent = new Intent(VitasphereActivity.this, PyqFactoryTopicActivity.class);
                intent.putExtra("arg1", quanzi);
                startActivity(intent);
            }
        } else if (quanzi.getPyq_quanzi_id() == -1) {
            Intent intent = new Intent(this, DuoYiyuanActivity.class);
            intent.putExtra("arg1", quanzi.getPyq_quanzi_id());
            startActivity(intent);
        } else if (quanzi.getPyq_quanzi_id() == -2) {
            //Talk To Share(in Chinese "说吧")
            if (!shuobaCanIn) {
                ToastUtil.showToast("说吧正在维护...");
                return;
            }

            //取消消息提醒
            PyqNesMsgReflashTimeSharePre.getInstance().setPyqNewMSgRefalshTime(Long.parseLong(SharePreUtil.getInstance().getServerTime()),
                    quanzi.getPyq_quanzi_id(), quanzi.getPyq_quanzi_id());

            Intent intent = new Intent(this, PyqShuoShuoListActivity.class);
            // Wraps the circle as a single topic class: its ID and circle ID are both the circle's
            // ID (-2) and its name is copied. The circle itself is also passed as arg3.
            PyqTopicClass ptc = new PyqTopicClass();
            ptc.setPyq_topicclass_id(quanzi.getPyq_quanzi_id());
            ptc.setPyq_topicclass_quanzi_id(quanzi.getPyq_quanzi_id());
            ptc.setPyq_topicclass_name(quanzi.getPyq_quanzi_name());
            intent.putExtra("arg1", ptc);
            intent.putExtra("arg2", "");
            intent.putExtra("arg3", quanzi);
            startActivity(intent);

        } else {
            Intent intent = new Intent(this, PyqFactoryTopicActivity.class);
            intent.putExtra("arg1", quanzi);
            startActivity(intent);
        }
    }

    /**
     * Builds a transparent dialog that a touch outside does not close, and calls show only from
     * onLoadingComplete. If the image fails to load, the dialog is not shown. The local loader
     * hides the field of the same name and uses a different placeholder.
     */
    private void showTuiguangDialog() {
        final String url = Utils.getImageUrl(iamgeUrl);
        final PictureLoader loader = new PictureLoader(R.drawable.abs__spinner_48_inner_holo);
        final Dialog dialog = new Dialog(this, R.style.CustomProgress);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(this).inflate(
                R.layout.view_tuiguang_dialog, null);
        dialog.setContentView(view);
        ImageView ivTuiguang = (ImageView) view
                .findViewById(R.id.ivTuiguang);
        ImageView ivClose = (ImageView) view.findViewById(R.id.ivClose);

        loader.displayImage(url, ivTuiguang, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                dialog.show();
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        // Tapping the image dismisses the dialog and opens jumpUrl from the advert reply in the
        // web view screen.
        ivTuiguang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                Intent i = new Intent(VitasphereActivity.this, WoDeWebViewActivity.class);
                i.putExtra("title", "缺钱找我来贷");
                i.putExtra("url", jumpUrl);
                VitasphereActivity.this.startActivity(i);
            }
        });
    }

    @Override
    public void reloadData() {

    }

    /**
     * Icons 1 to 3 need the circle agreement and icon 4 needs the separate getYiyuanAgreement one.
     * When it is not yet accepted, the dialog's sure callback continues with the same action. Each
     * icon first checks that its slot exists, so with three normal circles a tap on icon 4 does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivCircleIcon1:
                if (normalQuanziData.size() < 1) {
                    return;
                }
                final PyqQuanzi quan0 = normalQuanziData.get(0);
                if (!SharePreUtil.getInstance().getPyqAgreement()) {
                    DialogUtil.showPyqAgreementDialog(VitasphereActivity.this, new DialogUtil.OnSureClickListener() {
                        @Override
                        public void clickSure() {
                            clickItem(quan0);
                        }
                    });
                } else {
                    clickItem(quan0);
                }
                break;
            case R.id.ivCircleIcon2:
                if (normalQuanziData.size() < 2) {
                    return;
                }
                final PyqQuanzi quan1 = normalQuanziData.get(1);
                if (!SharePreUtil.getInstance().getPyqAgreement()) {
                    DialogUtil.showPyqAgreementDialog(VitasphereActivity.this, new DialogUtil.OnSureClickListener() {
                        @Override
                        public void clickSure() {
                            clickItem(quan1);
                        }
                    });
                } else {
                    clickItem(quan1);
                }
                break;
            case R.id.ivCircleIcon3:
                if (normalQuanziData.size() < 3) {
                    return;
                }
                // quan3 holds the third slot (index 2), and quan2 below holds the fourth (index
                // 3).
                final PyqQuanzi quan3 = normalQuanziData.get(2);
                if (!SharePreUtil.getInstance().getPyqAgreement()) {
                    DialogUtil.showPyqAgreementDialog(VitasphereActivity.this, new DialogUtil.OnSureClickListener() {
                        @Override
                        public void clickSure() {
                            clickItem(quan3);
                        }
                    });
                } else {
                    clickItem(quan3);
                }
                break;
            case R.id.ivCircleIcon4:
                if (normalQuanziData.size() < 4) {
                    return;
                }
                final PyqQuanzi quan2 = normalQuanziData.get(3);
                if (!SharePreUtil.getInstance().getYiyuanAgreement()) {
                    DialogUtil.showYiyuanAgreementDialog(VitasphereActivity.this, new DialogUtil.OnSureClickListener() {
                        @Override
                        public void clickSure() {
                            clickItem(quan2);
                        }
                    });
                } else {
                    clickItem(quan2);
                }
                break;
            // Opens the message list behind the same circle agreement as icons 1 to 3.
            case R.id.ivMessage:
                if (!SharePreUtil.getInstance().getPyqAgreement()) {
                    DialogUtil.showPyqAgreementDialog(VitasphereActivity.this, new DialogUtil.OnSureClickListener() {
                        @Override
                        public void clickSure() {
                            startActivity(new Intent(VitasphereActivity.this, PyqMsgListActivity.class));
                        }
                    });
                } else {
                    startActivity(new Intent(VitasphereActivity.this, PyqMsgListActivity.class));
                }
                break;
        }

    }

    /**
     * Asks for the value of key "QUANZITANCHUANG" as task 100151. The 100151 case decides from it
     * whether the advert dialog is shown. Unlike the other two requests, this one has no network
     * check.
     */
    private void getValue() {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("key", "QUANZITANCHUANG"));
        mCircleBusiness.getValue(100151, list, baseHandler);
    }

    /**
     * Without a network it shows a toast and stops the spinner, with no request. Otherwise it
     * sends task 100057 with no parameters, and only the first call shows the loading indicator.
     */
    private void getQuanziList() {
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(R.string.has_no_net);
            mrlLayout.finishRefresh();
            return;
        }
        if (isFirstTime) {
            showLoading("加载中...");
        }
        isFirstTime = false;

        ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
        mCircleBusiness.getQuanziList(100057, list, baseHandler);
    }

    /**
     * Sends task 100153 for the popup advert with device type and class parameters. It does not
     * clear isFirstTime, so the following first getQuanziList still shows loading.
     */
    private void getAdvertising() {
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(R.string.has_no_net);
            mrlLayout.finishRefresh();
            return;
        }
        if (isFirstTime) {
            showLoading("加载中...");
        }

        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("devicetype", "ANDROID"));
        list.add(new BasicNameValuePair("oclass", "QUANZITANKUANG"));
        mCircleBusiness.getAdverList(100153, list, baseHandler);
    }


    /**
     * Builds "id,time" pairs joined by ';': type 1 reads the tc ID list, type 2 the tx ID list,
     * and -2 only the first gg ID. Example: tc IDs 5 and 7 give "5,T5;7,T7", where each T is the
     * stored time formatted by sdf. A null list, an empty ID list or any other type gives "".
     */
    private String getHuatiRefashTime(PyqHuatiIdList list, int type) {
        String huatiRefreshId = "";
        if (list == null) {
            return huatiRefreshId;
        }
        if (type == 1) {
            List<Integer> ids = list.getTc_topicclassidlist();
            if (ids != null && ids.size() > 0) {
                for (int i = 0; i < list.getTc_topicclassidlist().size(); i++) {
                    int huatiId = list.getTc_topicclassidlist().get(i);
                    long huatiRefreshTime = PyqNesMsgReflashTimeSharePre.getInstance().getPyqNewMSgRefalshTime(huatiId, 1);
                    huatiRefreshId += huatiId + "," + sdf.format(new Date(huatiRefreshTime)) + ";";
                }

                // Drops the trailing ';'. This runs only when at least one pair was appended, so
                // the length is at least one.
                huatiRefreshId = huatiRefreshId.substring(0, huatiRefreshId.length() - 1);
            }
        } else if (type == 2) {
            List<Integer> ids = list.getTx_topicclassidlist();
            if (ids != null && ids.size() > 0) {
                for (int i = 0; i < list.getTx_topicclassidlist().size(); i++) {
                    int huatiId = list.getTx_topicclassidlist().get(i);
                    long huatiRefreshTime = PyqNesMsgReflashTimeSharePre.getInstance().getPyqNewMSgRefalshTime(huatiId, 2);
                    huatiRefreshId += huatiId + "," + sdf.format(new Date(huatiRefreshTime)) + ";";
                }
                huatiRefreshId = huatiRefreshId.substring(0, huatiRefreshId.length() - 1);
            }
        } else if (type == -2) {
            List<Integer> ids = list.getGg_topicclassidlist();
            if (ids != null && ids.size() > 0) {
                int huatiId = list.getGg_topicclassidlist().get(0);
                long huatiRefreshTime = PyqNesMsgReflashTimeSharePre.getInstance().getPyqNewMSgRefalshTime(huatiId, -2);
                huatiRefreshId += huatiId + "," + sdf.format(new Date(huatiRefreshTime));
            }
        }

        return huatiRefreshId;
    }


    /**
     * Dispatches each successful reply by the task ID used when the request was sent.
     */
    @Override
    protected void reqeustSuccess(int taskID, SimpleJsonData data) {
        switch (taskID) {
            case 100057:
                pyqUser = JSONObject.parseObject(data.getData(), PyqUserInfo.class);

                /*
                 * 判断是否是同一个账号，是则更新圈子信息，不是则删除圈子信息
                 */
                if (pyqUser.getPyq_user_id() != SharePreUtil.getInstance().getPyqUserID()) {
                    CommonUtils.clearPyqData(this);
                }

                /** 如果不是同一个开通城市，则清空朋友圈数据 */
                if (!TextUtils.isEmpty(pyqUser.getPyq_user_city())
                        && !pyqUser.getPyq_user_city().equals(
                        SharePreUtil.getInstance().getPyqHomeCity())) {
                    CommonUtils.clearPyqData(this);
                }
                SharePreUtil.getInstance().setPyqUserInfo(pyqUser);
                if (!TextUtils.isEmpty(data.getRows())) {
                    List<PyqQuanzi> listData = new ArrayList<PyqQuanzi>(
                            JSONArray.parseArray(data.getRows(), PyqQuanzi.class));
                    // An empty rows array leaves the previous lists and icons in place and only
                    // shows a toast. Only a non-empty reply clears and rebuilds both lists.
                    if (listData.size() > 0) {

                        normalQuanziData.clear();
                        yunyingQuanziData.clear();

                        addData(listData);

                        // The list is hidden when the reply has no operations circles.
                        if (yunyingQuanziData.size() > 0) {
                            lvCircleList.setVisibility(View.VISIBLE);
                            listAdapter.notifyDataSetChanged();
                        } else {
                            lvCircleList.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(data.getExtraData())) {
                            huatiIds = JSONObject.parseObject(data.getExtraData(), PyqHuatiIdList.class);
                        }
                        if (huatiIds != null && pyqUser != null) {

                        }
                    } else {
                        ToastUtil.showToast("暂无数据");
                    }
                } else {
                    ToastUtil.showToast("暂无数据");
                }
                // Runs for every 100057 reply, including empty ones, so the spinner always stops.
                mrlLayout.finishRefresh();
                break;
            case 100084:
                // Only normal circles with ID 1, 2 or -2 are updated. IDs 1 and 2 set their flag
                // and show or hide dots 1 and 2. For -2 the flag is set either way, and dot 3 is
                // touched only to hide it when the count is zero.
                PyqTopNewMsgList msgs = JSONObject.parseObject(data.getData(), PyqTopNewMsgList.class);
                if (normalQuanziData != null && normalQuanziData.size() > 0) {
                    for (int i = 0; i < normalQuanziData.size(); i++) {
                        if (normalQuanziData.get(i).getPyq_quanzi_id() == 1) {
                            if (msgs.getTc_allnewnum() > 0) {
                                normalQuanziData.get(i).setHasNesMsg(true);
                                ivHasNewMsgIcon1.setVisibility(View.VISIBLE);
                            } else {
                                normalQuanziData.get(i).setHasNesMsg(false);
                                ivHasNewMsgIcon1.setVisibility(View.INVISIBLE);
                            }
                        } else if (normalQuanziData.get(i).getPyq_quanzi_id() == 2) {
                            if (msgs.getTx_allnewnum() > 0) {
                                normalQuanziData.get(i).setHasNesMsg(true);
                                ivHasNewMsgIcon2.setVisibility(View.VISIBLE);
                            } else {
                                normalQuanziData.get(i).setHasNesMsg(false);
                                ivHasNewMsgIcon2.setVisibility(View.INVISIBLE);
                            }
                        } else if (normalQuanziData.get(i).getPyq_quanzi_id() == -2) {
                            if (msgs.getGg_allnewnum() > 0) {
                                normalQuanziData.get(i).setHasNesMsg(true);
                            } else {
                                normalQuanziData.get(i).setHasNesMsg(false);
                                ivHasNewMsgIcon3.setVisibility(View.INVISIBLE);
                            }
                        }

                    }
                }
                // Example: counts 0, 3 and 0 make pyqHasNewMsg true; all zero makes it false.
                if (msgs.getTc_allnewnum() > 0 || msgs.getTx_allnewnum() > 0 || msgs.getGg_allnewnum() > 0) {
                    pyqHasNewMsg = true;
                } else {
                    pyqHasNewMsg = false;
                }
                if (reflashListener != null) {
                    reflashListener.setMessageRedIcon(pyqHasNewMsg);    //设置红点图标
                }
                break;
            case 100131:
                // Any parse exception leaves shuobaCanIn unchanged. Only a "Boolean" data type
                // with the value "false", both checked after CommonUtils.IsNullOrNot, turns entry
                // off.
                try {
                    KeyStatus simple = JSON.parseObject(data.getData(), KeyStatus.class);
                    if (simple != null) {
                        if (CommonUtils.IsNullOrNot(simple.getData_type()).equals("Boolean")) {
                            /** 是否可以进入说吧 **/
                            if (CommonUtils.IsNullOrNot(simple.getValue()).equals("false")) {
                                shuobaCanIn = false;
                            }
                        }
                    }
                } catch (Exception e) {
                    // 解析失败时保持原状态
                }
                break;
            case 100153:
                // Only the first advert is used. adverLoaded is set even when the rows are null or
                // empty, so a pending dialog is still shown with an empty image URL.
                List<TanKuangAdver> listData = JSONArray.parseArray(data.getRows(), TanKuangAdver.class);
                if (listData != null && listData.size() > 0) {
                    iamgeUrl = listData.get(0).getImageurl();
                    jumpUrl = listData.get(0).getUrl();
                }
                adverLoaded = true;
                if (tuiguangPending) {
                    tuiguangPending = false;
                    showTuiguangDialog();
                }
                break;
            case 100151:
                // The value must equal "true" exactly. If the advert has not arrived yet the
                // dialog is deferred. Example: the switch reply comes first and sets
                // tuiguangPending; the later 100153 reply clears it and shows the dialog.
                final TangKuangInfo tangkuang = JSON.parseObject(data.getData(), TangKuangInfo.class);
                if (tangkuang != null) {
                    if ("true".equals(tangkuang.getValue())) {
                        if (adverLoaded) {
                            showTuiguangDialog();
                        } else {
                            tuiguangPending = true;
                        }
                    }
                }
                break;
        }
    }

    /**
     * Entries with an empty type are skipped, and logos load for at most four normal circles.
     * Example: types "运营A", "", "X" and "Y" put one entry in the list, X and Y in slots 1 and 2,
     * and load icons 1 and 2 only.
     */
    private void addData(List<PyqQuanzi> normal) {

        for (PyqQuanzi pyqQuanzi : normal) {
            if (TextUtils.isEmpty(pyqQuanzi.getPyq_quanzi_type())) {
                continue;
            }
            if (pyqQuanzi.getPyq_quanzi_type().startsWith("运营")) {
                yunyingQuanziData.add(pyqQuanzi);
            } else {
                normalQuanziData.add(pyqQuanzi);
            }
        }

        int size = normalQuanziData.size();

        if (size >= 1) {
            String url = Utils.getImageUrl(normalQuanziData.get(0).getPyq_quanzi_logo());
            loader.displayImage(url, ivCircleIcon1);
        }

        if (size >= 2) {
            String url = Utils.getImageUrl(normalQuanziData.get(1).getPyq_quanzi_logo());
            loader.displayImage(url, ivCircleIcon2);
        }

        if (size >= 3) {
            String url = Utils.getImageUrl(normalQuanziData.get(2).getPyq_quanzi_logo());
            loader.displayImage(url, ivCircleIcon3);
        }

        if (size >= 4) {
            String url = Utils.getImageUrl(normalQuanziData.get(3).getPyq_quanzi_logo());
            loader.displayImage(url, ivCircleIcon4);
        }
    }

    /**
     * 显示新消息数量
     */
    public void setHasNewMessageNumIcon() {
        // Returns early if initViews has not yet bound the badge view.
        if (tvHasMsgNum == null) {
            return;
        }

        // The stored count maps to the badge: 0 or less hides it, 150 shows "99+", and 7 shows
        // "7".
        int num = SharePreUtil.getInstance().getPyqNewMsgNum();
        if (num <= 0) {
            tvHasMsgNum.setVisibility(View.INVISIBLE);
        } else if (num > 99 || num <= 0) {
            tvHasMsgNum.setVisibility(View.VISIBLE);
            tvHasMsgNum.setText("99+");
        } else {
            tvHasMsgNum.setVisibility(View.VISIBLE);
            tvHasMsgNum.setText(num + "");
        }
    }

    /**
     * Grid adapter with square cells of side (screen width − 40dp) / 2 − 10dp. Example: at 1080px
     * wide and density 3, (1080 − 120) / 2 − 30 = 450px.
     */
    class CircleGridAdapter extends BaseAdapter {

        private Context mContext;
        private List<PyqQuanzi> mListData;
        private PictureLoader loader;
        private int mWidth;
        private LayoutInflater mInflater;
        private AbsListView.LayoutParams mItemLayoutParams;

        public CircleGridAdapter(Context context, List<PyqQuanzi> listData) {
            mContext = context;
            mListData = listData;
            loader = new PictureLoader(R.drawable.tongchang_icon, false);
            mWidth = (Util.getWidthInPx(mContext) -
                    Util.dip2px(mContext, 40)) / 2 - Util.dip2px(mContext, 10);

            mInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            mItemLayoutParams = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
        }

        @Override
        public int getCount() {
            return mListData.size();
        }

        @Override
        public Object getItem(int i) {
            return mListData.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.pyq_item_grid_circle, parent, false);
                holder.ivCircleIcon = (ImageView) convertView.findViewById(R.id.ivCircleIcon);
                holder.ivHasNewMsgIcon = (ImageView) convertView
                        .findViewById(R.id.ivHasNewMsgIcon);
                // Newly inflated cells get square params of side mWidth and keep their holder in
                // the view tag.
                convertView.setLayoutParams(new AbsListView.LayoutParams(mWidth, mWidth));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A cell whose height is not mWidth gets the shared MATCH_PARENT params instead. Cells
            // created above already have height mWidth.
            if (((AbsListView.LayoutParams) convertView.
                    getLayoutParams()).height != mWidth) {
                convertView.setLayoutParams(mItemLayoutParams);
            }

            String url = Utils.getImageUrl(mListData.get(position).getPyq_quanzi_logo());
            loader.displayImage(url, holder.ivCircleIcon);

            // The red dot follows the hasNesMsg flag that the 100084 case sets on each circle.
            if (mListData.get(position).isHasNesMsg()) {
                holder.ivHasNewMsgIcon.setVisibility(View.VISIBLE);
            } else {
                holder.ivHasNewMsgIcon.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

    }

    /**
     * Any failed task only stops the spinner and changes no other state. For example, a failed
     * 100153 leaves adverLoaded false, so a pending dialog stays pending.
     */
    @Override
    protected void reqeustFailure(int taskID, SimpleJsonData data) {
        mrlLayout.finishRefresh();
    }

    /**
     * Only one listener is kept: a new call replaces the old one, and null stops the red-dot
     * callbacks.
     */
    public void setOnMsgReflashListener(OnMsgReflashListener listener) {
        reflashListener = listener;
    }

    /**
     * Caches the two image views of a CircleGridAdapter cell so recycled cells skip findViewById.
     */
    public static class ViewHolder {
        public ImageView ivCircleIcon;
        public ImageView ivHasNewMsgIcon;
    }
}
