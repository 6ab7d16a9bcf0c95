/*
 * Shows a referral QR code and lets the user share its link to WeChat friends, WeChat Moments, QQ
 * Zone or QQ friends. Most of the work goes through ShareCodePresenter. onCreate sets up the QQ
 * and WeChat sharing and then requests the link and QR code. setImageQrCode shows the bitmap it is
 * given. A bottom popup picks the share platform and dims the window while it is open.
 * onActivityResult passes results on to the Tencent SDK.
 */
package com.lorleren.servicehall.mvp.shareqrcode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.modle.TongjiParams;
import com.lorleren.servicehall.mvp.shareqrcode.qqshare.BaseUIListener;
import com.lorleren.servicehall.tool.OnRequestComplete;
import com.lorleren.servicehall.tool.ToastUtil;
import com.tencent.tauth.Tencent;
import com.youxin.servicehall.R;

public class ShareQRCodeActivity extends BaseActivityNew implements View.OnClickListener {

    private ImageView iv_qr_code;
    private TextView btn_commit_share;
    private Button btn_create_code;

    private ShareCodePresenter presenter;
    private Tencent mTencent;  //分享到qq
    private SelectSharePlatformPopWin selectSharePlatformPopWin; //底部选择分享平台弹窗
    /**
     * Root view of the inflated layout, kept so the share popup can be anchored to it with
     * showAtLocation.
     */
    private View mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ShareCodePresenter(this);
        // Kept as a field only so onActivityResult can forward results to it, and it is
        // null-checked there.
        mTencent = presenter.initQQShare();
        presenter.initWXShare();

        mView = getLayoutInflater().inflate(R.layout.activity_share_qr_code, null, false);
        setContentView(mView);
        setTitleText("推荐好友");
        iv_qr_code = (ImageView) findViewById(R.id.iv_qr_code);
        btn_commit_share = (TextView) findViewById(R.id.btn_commit_share);
        btn_create_code = (Button) findViewById(R.id.btn_create_code);

        btn_commit_share.setOnClickListener(this);
        btn_create_code.setOnClickListener(this);

        // Requests the link and QR code as soon as the screen opens, with the same null argument
        // the create button uses to retry.
        presenter.getUrlAndCreateQrCode(null);
        //友盟统计
        TongjiParams.umengClickMyPageShareFriends(this);
    }

    /**
     * Hides the create button once a code is shown, so the retry option is only visible while no
     * code is displayed.
     */
    public void setImageQrCode(Bitmap bitmap){
        iv_qr_code.setImageBitmap(bitmap);
        btn_create_code.setVisibility(View.GONE);
    }

    /**
     * Asks QRCodeModel before opening the screen. The activity starts only when the result equals
     * 1 and data is non-null, and any other reply shows a "not open yet" toast.
     */
    public static void startact(final Context context) {
        QRCodeModel.getQrCode(new OnRequestComplete() {
            @Override
            public void onRequestSuccess(SimpleJsonData data) {
                if (data.getResult() == 1 && data.getData() != null) {
                    context.startActivity(new Intent(context, ShareQRCodeActivity.class));
                } else {
                    ToastUtil.showToast("此功能暂未开放~~");
                }
            }

            @Override
            public void onRequestFailed(SimpleJsonData data) {
                // On failure no activity is started, and handling is left to the default
                // OnRequestComplete behaviour.
                super.onRequestFailed(data);
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit_share:
                //友盟统计
                TongjiParams.umengClickShareButton(this);
                showPopuWindow();
                break;
            case R.id.btn_create_code:
                presenter.getUrlAndCreateQrCode(null);
                break;
            default:
                break;
        }
    }

    private void showPopuWindow() {
        selectSharePlatformPopWin = new SelectSharePlatformPopWin(
                this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty target URL means no code has been obtained yet, so no platform is
                // called and the user is asked to generate the code first.
                if(!TextUtils.isEmpty(presenter.getTargetUrl())) {
                    switch (v.getId()) {
                        case R.id.iv_share_to_haoyou://微信好友
                            // The argument chooses the WeChat target, with 0 here and 1 in the
                            // Moments case below.
                            presenter.wechatShare(0);
                            selectSharePlatformPopWin.dismiss();
                            break;
                        case R.id.iv_share_to_pengyouquan://微信朋友圈
                            presenter.wechatShare(1);
                            selectSharePlatformPopWin.dismiss();
                            break;
                        case R.id.iv_share_to_kongjian://QQ空间
                            presenter.shareToQZone();
                            selectSharePlatformPopWin.dismiss();
                            break;
                        case R.id.iv_share_to_qq://QQ好友
                            presenter.shareToQQ();
                            selectSharePlatformPopWin.dismiss();
                            break;
                        default:
                            break;
                    }
                }else{
                    ToastUtil.showToast("请先生成二维码");
                }
                // Runs after every tap, including unknown ids and the empty-URL branch, so the
                // popup always closes. The isShowing check keeps the cases above from dismissing
                // it twice.
                if (selectSharePlatformPopWin != null && selectSharePlatformPopWin.isShowing()) {
                    selectSharePlatformPopWin.dismiss();
                }
            }
        });
        selectSharePlatformPopWin.showAtLocation(mView,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // A one-element array lets the anonymous dismiss listener replace the params object while
        // the captured variable stays final.
        final WindowManager.LayoutParams[] params = {getWindow().getAttributes()};

        // Dims the activity to 0.7 alpha while the popup is open, and the dismiss listener sets it
        // back to 1.
        params[0].alpha = .7f;
        getWindow().setAttributes(params[0]);
        selectSharePlatformPopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Reads the window attributes again instead of reusing the object fetched when the
                // popup opened.
                params[0] = getWindow().getAttributes();
                params[0].alpha = 1f;
                getWindow().setAttributes(params[0]);
                if (selectSharePlatformPopWin != null && selectSharePlatformPopWin.isShowing()) {
                    selectSharePlatformPopWin.dismiss();
                }
                selectSharePlatformPopWin.getPopView().setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and then a popup that is still showing is
        // dismissed.
        super.onBackPressed();
        if (selectSharePlatformPopWin != null && selectSharePlatformPopWin.isShowing()) {
            selectSharePlatformPopWin.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the Tencent static handler with a BaseUIListener bound to this
        // activity, then to the instance when it was created.
        Tencent.onActivityResultData(requestCode, resultCode, data, new BaseUIListener(this));
        if (mTencent != null)
            mTencent.onActivityResult(requestCode, resultCode, data);
    }
}
