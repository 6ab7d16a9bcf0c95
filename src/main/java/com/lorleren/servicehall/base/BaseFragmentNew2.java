/*
 * Provides a base fragment that shows and hides a loading dialog on its host activity and receives
 * network results through baseHandler, which sends each SimpleJsonData to the reqeustSuccess or
 * reqeustFailure hooks. onCreate caches the host activity in mActivity and publishes this
 * fragment's handler in the static handler field, so other code can post results to whichever
 * fragment ran onCreate last. Dialog work goes to the UI thread through mActivity, so the loading
 * methods do nothing before onCreate. Unlike the activity base, result handling here shows no
 * reload image.
 */
package com.lorleren.servicehall.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.NetStatusUtil;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lorleren.servicehall.view.ProgressHUD;
import com.youxin.servicehall.R;

import java.io.Serializable;
import java.lang.reflect.Field;

public abstract class BaseFragmentNew2 extends Fragment implements Serializable{
    /**
     * Static, so shared by every instance of every subclass; each onCreate overwrites it with that
     * fragment's baseHandler.
     */
    public static Handler handler;

    public Activity mActivity;

    private void initState() {
        // Unlike the activity version there is no fallback height, so a failed reflective lookup
        // sets the bar height to 0 and the bar takes no space.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getActivity().getWindow();
            // Translucent status bar
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            LinearLayout ll_bar = (LinearLayout) getActivity()
                    .findViewById(R.id.ll_bar);
            ll_bar.setVisibility(View.VISIBLE);

            int statusBarHeight = getStatusBarHeight();

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_bar
                    .getLayoutParams();

            layoutParams.height = statusBarHeight;
            ll_bar.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 反射获取状态栏高度
     */
    private int getStatusBarHeight() {
        // Same reflective lookup as in the activity base, using the fragment's resources; any
        // failure is logged and returns 0.
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();

            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            return getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
            return 0;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The fragment is attached by onCreate, so getActivity is non-null here. Caching it lets
        // the loading methods reach the activity from other threads.
        mActivity = getActivity();
        handler = baseHandler;


    }

    protected View inflate(int resId) {
        View view;
        // Falls back to getActivity when mActivity is still null, for example if called before
        // onCreate.
        if (mActivity == null) {
            view = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(resId, null);
        } else {
            view = ((LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(resId, null);
        }
        return view;
    }

    protected ProgressHUD mProgressHUD;

    /**
     * May be called from any thread. The dialog is created inside runOnUiThread, so mProgressHUD
     * changes only when that runnable runs, and a dismissLoading issued right after may still see
     * the earlier dialog or null.
     */
    public void showLoading(final String msg) {
        try {

            if (TextUtils.isEmpty(msg)) {
                return;
            }

            if (mActivity == null || mActivity.isFinishing())  return;

            if (mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProgressHUD = ProgressHUD.show(mActivity, msg);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isShowing is checked on the calling thread, but the dismiss runs on the UI thread;
     * exceptions from posting are ignored.
     */
    public void dismissLoading() {
        if (mProgressHUD != null) {
            if (mActivity == null || mActivity.isFinishing())
                return;

            if (mProgressHUD.isShowing()) {
                try {
                    if (mActivity != null) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mProgressHUD.dismiss();
                            }
                        });

                    }
                } catch (Exception e) {
                }

            }
        }
    }

    /**
     * Same contract as the activity handler: what is the request code and the payload sits under
     * resultData. Any result other than 1 toasts the message when the data asks for it, then goes
     * to reqeustFailure, with no list special case.
     */
    protected Handler baseHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            dismissLoading();

            //取出返回的内容
            SimpleJsonData resultData = (SimpleJsonData) msg.getData().getSerializable("resultData");
            // A missing payload reaches reqeustFailure with null data.
            if (resultData==null){
                ToastUtil.showToast("数据异常");
                reqeustFailure(msg.what, resultData);
                return;
            }

            if (resultData.getResult() == 1) {
                //成功
                reqeustSuccess(msg.what, resultData);
            } else {
                String dataMessage = resultData.getMessage();
                if (resultData.isToastMsg()) {
                    //有可能后台传递过来的msg 为空
                    if (!TextUtils.isEmpty(dataMessage)) {
                            ToastUtil.showToast( dataMessage);
                    }
                }
                //失败
                reqeustFailure(msg.what, resultData);
            }
        }
    };

    /**
     * True unless NetStatusUtil reports no network; the boxed value is never null.
     */
    public Boolean hasNetBeforeCall() {
        if (!NetStatusUtil.checkNetworkInfo()) {
            return false;
        }
        return true;
    }

    /**
     * 没网 提示
     *
     * @param requestCode
     */
    public void reqeustNotNet(final int requestCode) {

    }

    /**
     * 请求要求结果
     *
     * @param requestCode
     * @param data
     */
    protected void reqeustSuccess(final int requestCode, final SimpleJsonData data) {

    }

    /**
     * 不是他苟希望的结果
     */
    protected void reqeustFailure(final int requestCode, final SimpleJsonData data) {
    }

    /**
     * 隐藏键盘
     * @param token
     */
    protected void hideKeyboard(IBinder token) {
        // A null token, or an activity that was never cached, hides nothing. Flags 0 hide the
        // keyboard however it was opened.
        if (token != null) {
            if (mActivity!=null) {
                InputMethodManager im = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(token, 0);
            }
        }
    }
}
