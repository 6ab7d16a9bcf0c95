/*
 * Builds a bottom-sheet style popup with four share targets and a cancel button. One click
 * listener from the caller receives all four target clicks and has to tell them apart by view. The
 * popup fills the screen width, dims what lies behind it and takes focus. It closes on cancel, on
 * a tap outside the window, or on a tap above the content panel, and dismiss also hides the
 * content view.
 */
package com.lorleren.servicehall.mvp.shareqrcode;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.youxin.servicehall.R;

public class SelectSharePlatformPopWin extends PopupWindow {

    public View view;
    private ImageView iv_share_to_haoyou;
    private ImageView iv_share_to_pengyouquan;
    private ImageView iv_share_to_qq;
    private ImageView iv_share_to_kongjian;
    private TextView btn_cancel;
    private Context mContext;

    public SelectSharePlatformPopWin(Context context, View.OnClickListener itemsOnClick) {
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The view is inflated with no parent, so the root's size comes from setWidth and
        // setHeight below.
        view = inflater.inflate(R.layout.sele_plat_pop, null);
        iv_share_to_haoyou = view.findViewById(R.id.iv_share_to_haoyou);
        iv_share_to_pengyouquan = view.findViewById(R.id.iv_share_to_pengyouquan);
        iv_share_to_qq = view.findViewById(R.id.iv_share_to_qq);
        iv_share_to_kongjian = view.findViewById(R.id.iv_share_to_kongjian);
        btn_cancel = view.findViewById(R.id.btn_cancel);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        iv_share_to_haoyou.setOnClickListener(itemsOnClick);
        iv_share_to_pengyouquan.setOnClickListener(itemsOnClick);
        iv_share_to_qq.setOnClickListener(itemsOnClick);
        iv_share_to_kongjian.setOnClickListener(itemsOnClick);
        setOutsideTouchable(true);
        // 点击弹窗内容区域以上的部分时关闭弹窗
        view.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // The content panel's top edge, in the root view's coordinates, separates the
                // empty area above it from the panel; releasing a touch above that edge closes the
                // popup.
                int height = view.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch that reaches the root, including ones inside
                // the panel's bounds that no child handled.
                return true;
            }
        });
        // 设置弹出窗体的View
        this.setContentView(view);
        // 设置弹出窗体的高和宽
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体背景半透明
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.take_photo_anim);
    }

    public View getPopView() {
        return view;
    }

    @Override
    public void dismiss() {
        // The isShowing guard makes repeated calls, such as from both the cancel button and the
        // touch listener, do nothing once the popup is closed.
        if (isShowing()) {
            super.dismiss();
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }
}
