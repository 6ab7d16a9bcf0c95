/*
 * Provides a base screen that wraps each subclass layout in a shared frame with a title bar, a
 * right-side text or icon, a message dot, a reload image and a scrolling notice line. onCreate
 * builds that frame first, so when a subclass calls setContentView, the override places its layout
 * inside the inner content container rather than replacing the frame. Network results arrive as
 * messages on baseHandler. It hides the loading dialog, sends the SimpleJsonData to reqeustSuccess
 * or reqeustFailure by its result code, and shows or hides the reload image. Subclasses react to
 * header clicks and results by overriding the empty hook methods.
 */
package com.lorleren.servicehall.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.HttpUtils_2;
import com.lorleren.servicehall.tool.NetStatusUtil;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lorleren.servicehall.tool.Tools;
import com.lorleren.servicehall.view.AlwaysMarqueeTextView;
import com.lorleren.servicehall.view.ProgressHUD;
import com.youxin.servicehall.R;

import java.lang.reflect.Field;
import java.util.Random;

/**
 * Declared abstract only to serve as a base; it has no abstract methods, so subclasses override
 * just the empty hooks they need.
 */
public abstract class BaseActivityNew extends AppCompatActivity {
    public Context mContext;
    private LinearLayout layContent;
    private ImageView ivHeadBack;
    private ImageView ivHeadRightImage;
    private ImageView ivHasMsgIcon;
    private TextView tvHeadTitle;
    private TextView tvHeadRightText;
    private ImageView ivReload;
    private RelativeLayout layTitle;
    private RelativeLayout layBaseView;
    /**
     * Exposed to subclasses; nothing in this class draws from it.
     */
    public Random random = new Random();
    private AlwaysMarqueeTextView mTxtAffiche;

    /**
     * Set anew on each showLoading call; dismissLoading and onDestroy close whatever dialog it
     * currently holds.
     */
    protected ProgressHUD mProgressHUD;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        HttpUtils_2 httpUtils = new HttpUtils_2(BaseActivityNew.this);
        super.onCreate(savedInstanceState);
        // mContext is ready before the frame is built. initView must finish before any subclass
        // calls setContentView, because the override adds views to layContent, which is null until
        // initView finds it.
        mContext = this;
        //init
        initView();

    }

    /**
     * 沉浸式状态栏，状态栏高度取系统值
     */
    private void initState() {
        // Below KitKat nothing changes. From KitKat on, the window is made translucent and the
        // ll_bar placeholder is sized to the status bar, so content does not slide under it;
        // ll_bar must exist in the current layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            // Translucent status bar
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            LinearLayout ll_bar = (LinearLayout) this
                    .findViewById(R.id.ll_bar);
            ll_bar.setVisibility(View.VISIBLE);

            int statusBarHeight = getStatusBarHeight();
            // A failed reflective lookup yields 0, so the height falls back to Tools.dip2px(25).
            if (getStatusBarHeight() == 0) {
                statusBarHeight = (int) Tools.dip2px(25);
            }

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_bar
                    .getLayoutParams();

            layoutParams.height = statusBarHeight;
            ll_bar.setLayoutParams(layoutParams);
        }
    }

    /**
     * 沉浸式状态栏，状态栏高度由参数指定
     */
    public void initState(int height) {
        // Same steps as the private variant, except the caller supplies the bar height, which goes
        // straight into the layout params as pixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            // Translucent status bar
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            LinearLayout ll_bar = (LinearLayout) this
                    .findViewById(R.id.ll_bar);
            ll_bar.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_bar
                    .getLayoutParams();

            layoutParams.height = height;
            ll_bar.setLayoutParams(layoutParams);
        }
    }

    /**
     * 反射获取状态栏高度
     */
    private int getStatusBarHeight() {
        // Reads the resource id status_bar_height from the platform's internal R$dimen class by
        // reflection, then asks this activity's resources for its pixel size. Any failure, such as
        // the class or field being absent, is logged and returns 0.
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

    private void initView() {
        // Calls super because this class overrides setContentView to insert into layContent; the
        // frame itself has to go into the real window.
        super.setContentView(R.layout.base_layout_activity);
        layBaseView = (RelativeLayout) findViewById(R.id.layBaseView);
        layTitle = (RelativeLayout) findViewById(R.id.layTitle);
        ivHeadBack = (ImageView) findViewById(R.id.ivHeadBack);
        ivHeadRightImage = (ImageView) findViewById(R.id.ivHeadRightImage);
        ivReload = (ImageView) findViewById(R.id.ivReload);
        ivHasMsgIcon = (ImageView) findViewById(R.id.ivHasMsgIcon);
        tvHeadRightText = (TextView) findViewById(R.id.tvHeadRightText);
        tvHeadTitle = (TextView) findViewById(R.id.tvHeadTitle);
        layContent = (LinearLayout) findViewById(R.id.layContent);
        mTxtAffiche=(AlwaysMarqueeTextView)findViewById(R.id.txtAffiche);

        // Back calls the clickBack hook and then always finishes, so an override cannot keep the
        // screen open.
        ivHeadBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBack();
                finish();
            }
        });

        // 重新加载 view的点击事件
        ivReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });

        // 头部右边 文字
        tvHeadRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickHeadRightText();
            }
        });

        // 头部右边 图标
        ivHeadRightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickHeadRightImage();
            }
        });

    }

    /**
     * 跟新内容
     *
     * @param layoutResID
     */
    @Override
    public void setContentView(int layoutResID) {
        // Earlier content is removed first, so a second call swaps the layout instead of stacking
        // it. The view is inflated with no parent, so its root gets MATCH_PARENT in both
        // directions here.
        layContent.removeAllViews();
        View view = getLayoutInflater().inflate(layoutResID, null);
        layContent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Same swap for a ready-made view; the view must not already have a parent, or addView throws.
     */
    @Override
    public void setContentView(View view) {
        layContent.removeAllViews();
        layContent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 点击返回按钮
     */
    public void clickBack() {
    }

    /**
     * 点击头部有文字的地方
     */
    public void clickHeadRightText() {
    }

    /**
     * 点击头部有图片的地方
     */
    public void clickHeadRightImage() {
    }

    /**
     * 重新刷新数据
     */
    public void reloadData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * A null or empty message, or a finishing activity, shows nothing. Any exception while showing
     * is logged and swallowed, so the caller never sees it.
     */
    public void showLoading(String msg) {
        try {

            if (TextUtils.isEmpty(msg)) {
                return;
            }

            if (isFinishing()) return;

            mProgressHUD = ProgressHUD.show(this, msg);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns early while finishing and leaves the dialog to onDestroy. Only
     * IllegalArgumentException is caught; other exceptions reach the caller.
     */
    public void dismissLoading() {
        try {

            if (isFinishing()) {
                return;
            }

            if (mProgressHUD != null) {
                if (isFinishing()) return;
                if (mProgressHUD.isShowing()) {
                    mProgressHUD.dismiss();
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }


    /**
     * Bound to the main looper, so code on other threads can post results here. The message's what
     * is passed through as the request code, and its data bundle must carry the SimpleJsonData
     * under the key resultData.
     */
    protected Handler baseHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            dismissLoading();
            //取出返回的内容
            SimpleJsonData resultData = (SimpleJsonData) msg.getData().getSerializable("resultData");

            // A missing payload shows a generic toast and calls reqeustFailure with null data, so
            // overrides must handle a null data argument.
            if (resultData == null) {
                ToastUtil.showToast("数据异常");
                reqeustFailure(msg.what, resultData);
                return;
            }

            // Only result 1 counts as success. Success also hides the reload image, so a retry
            // that works clears the error picture.
            if (resultData.getResult() == 1) {
                //成功
                reqeustSuccess(msg.what, resultData);
                //隐藏 重新加载view
                goneReloadView();
            } else {
                String dataMessage = resultData.getMessage();
                //list的只要在这里弹出来就行了 获得不到message
                if (!resultData.isList()) {
                    if (resultData.isToastMsg()) {
                        //有可能后台传递过来的msg 为空
                        if (!TextUtils.isEmpty(dataMessage)) {
                            ToastUtil.showToast(dataMessage);
                        }
                    }
                    int requestCode = resultData.getResult();
                    // Codes are tested in order, so 503 gets the busy image before the 500–505
                    // range is checked. For example, 502 gives the server error image, 404 the
                    // error image, 9999 or 305 the no-network image, and anything else, such as
                    // 600, the connect-fail image.
                    if (resultData.isReload()) {
                        // 服务异常
                        if (requestCode == 9999) {
                            showReloadView(R.drawable.exception_net_cannot_use);
                        } else if (requestCode == 503) {
                            showReloadView(R.drawable.exception_server_busy);
                        } else if (requestCode >= 500 && requestCode <= 505) {
                            showReloadView(R.drawable.exception_server_error);
                        } else if (requestCode >= 400 && requestCode <= 404) {
                            showReloadView(R.drawable.exception_error);
                        } else if (requestCode >= 300 && requestCode <= 310) {
                            showReloadView(R.drawable.exception_net_cannot_use);
                        } else {
                            showReloadView(R.drawable.exception_connect_fail);
                        }
                    }
                } else {
                    //搜索返回的list为空时在这里弹出提示
                    if (resultData.isToastMsg()) {
                        //有可能后台传递过来的msg 为空
                        if (!TextUtils.isEmpty(dataMessage)) {
                            // List results use the top toast and never show the reload image; both
                            // branches then fall through to reqeustFailure.
                            ToastUtil.showTopToast(dataMessage);
                        }
                    }
                }
                //失败
                reqeustFailure(msg.what, resultData);
            }
        }
    };

    /**
     * 没网 提示
     */
    protected Boolean hasNetBeforeCall() {
        // The boxed result is never null: false when NetStatusUtil reports no network, true
        // otherwise. It shows nothing itself and does not call reqeustNotNet.
        if (!NetStatusUtil.checkNetworkInfo()) {
            return false;
        }
        return true;
    }

    /**
     * 没网 提示 你可以重新设,
     *
     * @param requestCode
     */
    public void reqeustNotNet(int requestCode) {
        //没网 的时候弹出提示
        //之所以放到这里是因为需要根据不同请求不同处理
    }

    /**
     * 请求要求结果
     *
     * @param requestCode
     * @param data
     */
    protected void reqeustSuccess(int requestCode, SimpleJsonData data) {
    }

    /**
     * 不是他苟希望的结果
     */
    protected void reqeustFailure(int requestCode, SimpleJsonData data) {
    }

    // 切换键盘
    protected void toggleKeyBorad() {
        // Toggles the soft keyboard whichever view has focus; HIDE_NOT_ALWAYS keeps a keyboard
        // shown with SHOW_FORCED from being hidden.
        InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

    }

    /**
     * 隐藏键盘
     *
     * @param activity
     */
    protected void hiddenKeyBorad(Activity activity) {
        // The given activity must have a focused view, because the window token comes from
        // getCurrentFocus.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity
                .getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

    }

    /**
     * 当前存再一个输入框要弹出输入法时
     *
     * @param editText
     */
    protected void openKeyBorad(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * Inflates with no parent, so the XML root's layout params are not applied until the view is
     * added to a container.
     */
    protected View inflate(int resId) {
        return ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(resId, null);
    }

    /**
     * 隐藏标题
     */
    protected void goneTitle() {
        // Removes the title bar from the frame instead of hiding it. Later setTitleText calls only
        // change the detached view, so the bar does not come back.
        layBaseView.removeView(layTitle);
    }


    /**
     * 设置标题 为字符串 id 类型
     *
     * @param titleStringId
     */
    protected void setTitleText(int titleStringId) {
        // Setting a title also makes the bar visible, so a bar hidden by visibility reappears.
        tvHeadTitle.setText(titleStringId);
        layTitle.setVisibility(View.VISIBLE);
    }

    /**
     * 设置标题 为字符串 name 类型
     *
     * @param titleString
     */
    protected void setTitleText(String titleString) {
        tvHeadTitle.setText(titleString);
        layTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Hides both right-side items but leaves the message dot as it is.
     */
    protected void hiddenHeadRightText() {
        tvHeadRightText.setVisibility(View.GONE);
        ivHeadRightImage.setVisibility(View.GONE);
    }

    /**
     * 设置 右边文字图标 id 类型
     *
     * @param rightTextStringId
     */
    protected void showHeadRightText(int rightTextStringId) {
        // The right text and the right image are exclusive: showing one hides the other.
        tvHeadRightText.setText(rightTextStringId);
        tvHeadRightText.setVisibility(View.VISIBLE);
        ivHeadRightImage.setVisibility(View.GONE);
    }

    /**
     * 设置 右边文字图标 name 类型
     *
     * @param rightTextName
     */
    protected void showHeadRightText(String rightTextName) {
        tvHeadRightText.setText(rightTextName);
        tvHeadRightText.setVisibility(View.VISIBLE);
        ivHeadRightImage.setVisibility(View.GONE);
    }

    /**
     * 设置头部右边图标
     *
     * @param res
     */
    protected void showHeadRightImage(int res) {
        ivHeadRightImage.setImageResource(res);
        tvHeadRightText.setVisibility(View.GONE);
        ivHeadRightImage.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike hiddenHeadRightText, this also hides the message dot.
     */
    protected void goneHeadRight() {
        tvHeadRightText.setVisibility(View.GONE);
        ivHeadRightImage.setVisibility(View.GONE);
        ivHasMsgIcon.setVisibility(View.GONE);
    }

    protected void showHeadRightRedCycle() {
        ivHasMsgIcon.setVisibility(View.VISIBLE);
    }

    protected void goneHeadRightRedCycle() {
        ivHasMsgIcon.setVisibility(View.GONE);
    }

    /**
     * Tapping the image calls reloadData. It stays visible until goneReloadView, which baseHandler
     * calls on the next successful result.
     */
    protected void showReloadView(int res) {
        ivReload.setVisibility(View.VISIBLE);
        ivReload.setImageResource(res);
    }

    protected void goneReloadView() {
        ivReload.setVisibility(View.GONE);
    }
    protected void setNotice(int noticeId){
        setNotice(getString(noticeId));
    }
    /**
     * A null or empty notice leaves the current text and visibility as they were; nothing in this
     * class hides the notice line again.
     */
    protected void setNotice(String notice){
        if (!TextUtils.isEmpty(notice)){
            mTxtAffiche.setText(notice);
            mTxtAffiche.setVisibility(View.VISIBLE);
        }
    }
    @Override
    protected void onDestroy() {
        // Closes a dialog that is still showing before the window goes away, since dismissLoading
        // skips this work once the activity is finishing.
        if (mProgressHUD != null && mProgressHUD.isShowing()) {
            mProgressHUD.dismiss();
            mProgressHUD = null;
        }
        super.onDestroy();
    }
}
