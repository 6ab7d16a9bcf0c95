/*
 * Binds a list of PyqTopic posts into feed rows: author avatar and name, post text with a
 * fold/unfold toggle, a single picture or a grid of up to nine, relative time, a delete button
 * shown only on the current user's own posts, an inline comment list and an optional promotion
 * link. getView reuses row views through ViewHolder. Delete, comment and reply clicks are not
 * handled here: each one posts a Message, carrying the row position, to the Handler given to the
 * constructor. The fold state lives on each PyqTopic (isIs_select), so it survives view recycling:
 * fullTextOnclick flips it and getView applies it again on the next bind.
 */
package com.lorleren.servicehall.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cjj.Util;
import com.lorleren.servicehall.activity.ImagePagerActivity;
import com.lorleren.servicehall.activity.MyUserInfoActivity;
import com.lorleren.servicehall.db.Constants;
import com.lorleren.servicehall.eneity.ImageInfo;
import com.lorleren.servicehall.eneity.PyqHuifuInfo;
import com.lorleren.servicehall.eneity.PyqTopic;
import com.lorleren.servicehall.tool.DateUtil;
import com.lorleren.servicehall.tool.PictureLoader;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.lorleren.servicehall.tool.Utils;
import com.youxin.servicehall.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PyqShuoShuoAdaptera extends BaseAdapter {
    private Context mContext;
    private List<PyqTopic> mListData;
    /**
     * Each loader is built with its own placeholder drawable: the square app logo for avatars, the
     * error image for post pictures.
     */
    private PictureLoader headLoader, onePicLoader;// 头像话题加载
    /**
     * Receives every delete, comment and reply request raised by the rows; the screen that owns it
     * decides what to do with each one.
     */
    private Handler huifuHandler;

    /**
     * View ids of the nine grid ImageViews in slot order; getView copies them into
     * ViewHolder.imgview by the same index, so a post's picture count must stay at nine or fewer.
     */
    private int[] ImagaId = {R.id.img_0, R.id.img_1, R.id.img_2,
            R.id.img_3, R.id.img_4, R.id.img_5,
            R.id.img_6, R.id.img_7, R.id.img_8,
    };

    public PyqShuoShuoAdaptera(Context mContext, List<PyqTopic> mListData,
                               Handler handler) {
        super();
        this.mContext = mContext;
        this.mListData = mListData;
        headLoader = new PictureLoader(R.drawable.app_logo_square);
        onePicLoader = new PictureLoader(R.drawable.default_error);
        this.huifuHandler = handler;
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the views of one inflated row and is stored as that row's tag. pinglunLayout,
     * contentText, leftText, rightText and contentEdit are overwritten for each comment row built
     * in getView, so after a bind they point only at the last comment's views.
     */
    public class ViewHolder {
        public TextView tvUserTrueName, tvShuoContent, tvShuoTime,tvDeleteShuo,
                fullText;// 姓名,说说内容,时间,删除,是否全文
        public TextView leftText, rightText, contentText;
        public ImageView ivHuifuIcon, ivShuoPic, ivPlayGame, ivShuoOnePic,
                ivUserHead;// 回复图标
        // 说说图片
        public LinearLayout evaluationLayout;
        public LinearLayout allLayout;// 容纳评论的布局
        public View pinglunLayout;// 评论item，有引用关系可点击具体评论
        public EditText contentEdit;
        public LinearLayout picLayout;
        public GridLayout gvPicList;// 展示多张图片的布局
        ImageView[] imgview = new ImageView[9];
    }

    /**
     * Pairs thumbnail and full-size paths by index after splitting both strings on the literal
     * separator ",;,". For example, "a.jpg,;,b.jpg" gives two ImageInfo entries, so the full-image
     * string needs at least as many parts as the thumbnail string. Each path goes through
     * setImageUrl, so relative paths gain the picture host.
     */
    private List<ImageInfo> getShuoImages(PyqTopic topic) {
        List<ImageInfo> list = new ArrayList<ImageInfo>();

        String[] thumbImages = topic.getPyq_topic_thumbimage().split(",;,");
        String[] fullImages = topic.getPyq_topic_fullimage().split(",;,");

        for (int i = 0; i < thumbImages.length; i++) {
            ImageInfo image = new ImageInfo();
            image.setThumbimage(setImageUrl(thumbImages[i]));
            image.setFullimage(setImageUrl(fullImages[i]));
            list.add(image);
        }

        return list;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.pyq_item_shuoshuo1, null);
            viewHolder.tvUserTrueName = (TextView) convertView.findViewById(R.id.tvUserTrueName);// 姓名
            viewHolder.tvShuoContent = (TextView) convertView.findViewById(R.id.tvShuoContent);// 说说内容
            viewHolder.tvShuoTime = (TextView) convertView.findViewById(R.id.tvShuoTime);// 说说时间
            viewHolder.tvDeleteShuo = (TextView) convertView.findViewById(R.id.tvDeleteShuo);// 删除说说
            viewHolder.fullText = (TextView) convertView.findViewById(R.id.fullText);//是否全文
            viewHolder.ivUserHead = (ImageView) convertView.findViewById(R.id.ivUserHead);// 头像
            viewHolder.ivHuifuIcon = (ImageView) convertView.findViewById(R.id.ivHuifuIcon);// 评论
            viewHolder.ivPlayGame = (ImageView) convertView.findViewById(R.id.ivPlayGame);// 推广游戏
            viewHolder.ivShuoOnePic = (ImageView) convertView.findViewById(R.id.ivShuoOnePic);// 只有一张说说图片
            viewHolder.gvPicList = (GridLayout) convertView.findViewById(R.id.gvPicList);// 说说多个图片显示的布局
            viewHolder.evaluationLayout = (LinearLayout) convertView.findViewById(R.id.evaluationLayout);// 评论内容布局
            viewHolder.allLayout = (LinearLayout) convertView.findViewById(R.id.allLayout);// 全部需要的布局
            viewHolder.picLayout = (LinearLayout) convertView.findViewById(R.id.picLayout);// 图片布局

            for (int i = 0; i < 9; i++) {
                viewHolder.imgview[i] = (ImageView) convertView
                        .findViewById(ImagaId[i]);
            }

            // The holder rides on the row view, so a recycled convertView skips all the
            // findViewById lookups above.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        PyqTopic topic = mListData.get(position);

        // userhead
        headLoader.displayImage(setImageUrl(topic.getPyq_topic_userheadimage()), viewHolder.ivUserHead);
        // truename
        viewHolder.tvUserTrueName.setText(topic.getPyq_topic_truename());
        // pictures
        if (TextUtils.isEmpty(topic.getPyq_topic_thumbimage())) {
            // A post with no thumbnail string hides the whole picture area, both the single view
            // and the grid.
            viewHolder.picLayout.setVisibility(View.GONE);
        } else {
            viewHolder.picLayout.setVisibility(View.VISIBLE);

            // Declared final so the single-picture click listener below can pass this exact list
            // to the pager.
            final List<ImageInfo> images = new ArrayList<ImageInfo>();
            images.addAll(getShuoImages(topic));
            // Exactly one picture uses the large single ImageView and hides the grid; two or more
            // use the grid.
            if (images.size() == 1) {
                // fill one image
                viewHolder.ivShuoOnePic.setVisibility(View.VISIBLE);
                viewHolder.gvPicList.setVisibility(View.GONE);
                onePicLoader.displayImage(Utils.getImageUrl(images.get(0).getThumbimage()), viewHolder.ivShuoOnePic);
                viewHolder.ivShuoOnePic.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext,ImagePagerActivity.class);
                        // Extras for the pager: "arg2" is the starting index, always 0 here, and
                        // "arg1" is the picture list, which can be cast to Serializable because it
                        // is an ArrayList.
                        intent.putExtra("arg2",0);
                        intent.putExtra("arg1",(Serializable)images);
                        mContext.startActivity(intent);
                    }
                });
            } else {
                // fill gridview
                viewHolder.ivShuoOnePic.setVisibility(View.GONE);
                viewHolder.gvPicList.setVisibility(View.VISIBLE);
                // Rows is the number of pictures divided by three, rounded up: 4 pictures give
                // 4/3+1 = 2 rows, 6 give exactly 2 and 7 give 3.
                int row = 0;
                if (images.size() % 3 > 0) {
                    row = images.size() / 3 + 1;
                } else {
                    row = images.size() / 3;
                }
                // Cell side is one third of the screen width less 80dp, minus 5dp. If the screen
                // is 1080px and 80dp and 5dp come to 240px and 15px, the cell is (1080-240)/3-15 =
                // 265px.
                int width = (Util.getWidthInPx(mContext) - Util.dip2px(mContext, 80))/3 - Util.dip2px(mContext, 5);
                // Cells are square, so the grid height is cell side times rows: 5 pictures at
                // 265px give 2 rows and 530px.
                viewHolder.gvPicList.getLayoutParams().height = (int) (width * row);
                //先将9个ImageView设为隐藏View
                for (int i = 0; i < 9; i++) {
                    viewHolder.imgview[i].setVisibility(View.GONE);
                }
                for(int i =0;i<images.size();i++){
                    ImageInfo image = images.get(i);
                    viewHolder.imgview[i].setVisibility(View.VISIBLE);
                    viewHolder.imgview[i].getLayoutParams().width = (int) width;
                    viewHolder.imgview[i].getLayoutParams().height = (int) width;
                    onePicLoader.displayImage(Utils.getImageUrl(image.getThumbimage()), viewHolder.imgview[i]);
                }
            }
        }

        viewHolder.tvShuoContent.setText(topic.getPyq_topic_content());
        // Adds a one-shot listener that decides, on the next draw, whether the 全文/收起 toggle is
        // needed; the max-lines value set just below is already applied by then.
        setContentLayout(viewHolder.tvShuoContent, viewHolder.fullText);
        // 判断当前是否是全文模式则改变视图
        if (topic.isIs_select()) {
            viewHolder.fullText.setText("收起");
            viewHolder.tvShuoContent.setMaxLines(50);
        } else {
            viewHolder.fullText.setText("全文");
            viewHolder.tvShuoContent.setMaxLines(3);
        }

        // The listener holds the position and reads the fold flag from the list only at click
        // time, so it always sees the current state.
        viewHolder.fullText.setOnClickListener(new fullTextOnclick(
                viewHolder.tvShuoContent, viewHolder.fullText, position));
        // time
        viewHolder.tvShuoTime.setText(DateUtil.getAgoTime(topic.getPyq_topic_createdate()));
        //删除说说
        if(SharePreUtil.getInstance().getPyqUserID() == topic.getPyq_topic_userid()){
            viewHolder.tvDeleteShuo.setVisibility(View.VISIBLE);
        }else{
            viewHolder.tvDeleteShuo.setVisibility(View.INVISIBLE);
        }
        viewHolder.tvDeleteShuo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete request: what 100006, with the row position under "arg1"; the handler's
                // owner finds the topic and removes it.
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("arg1", position);
                message.what = 100006;
                message.setData(bundle);
                huifuHandler.sendMessage(message);
            }
        });

        // 评论
        viewHolder.evaluationLayout.removeAllViews();
        int commentLength = 0;
        // A null or empty comment list hides the block and leaves commentLength at 0, so the loop
        // below adds nothing.
        if(topic.getListComments() != null && topic.getListComments().size() > 0 ){
            commentLength = topic.getListComments().size();
            viewHolder.evaluationLayout.setVisibility(View.VISIBLE);
        }else{
            viewHolder.evaluationLayout.setVisibility(View.GONE);
        }
        //循环添加布局
        for (int i = 0; i < commentLength; i++) {
            // 获得评论项
            viewHolder.pinglunLayout = View.inflate(mContext, R.layout.pyq_pinglun_view, null);
            // 动态设置tag
            viewHolder.pinglunLayout.setTag(88 + position * i);
            viewHolder.contentText = (TextView) viewHolder.pinglunLayout .findViewById(R.id.contentText);// 评论显示内容
            viewHolder.leftText = (TextView) viewHolder.pinglunLayout.findViewById(R.id.leftText);// 评论主题
            viewHolder.rightText = (TextView) viewHolder.pinglunLayout .findViewById(R.id.rightText);// 评论主题收件人
            viewHolder.contentEdit = (EditText) viewHolder.pinglunLayout .findViewById(R.id.contentEdit);
            // 获取评论
            PyqHuifuInfo evalua = (PyqHuifuInfo)topic.getListComments().get(i);
            // 评论的主题
            String flay = evalua.getPyq_comment_type();
            // Plain content is set first and then replaced in both branches. A comment whose type
            // equals "回复" is a reply and shows as sender回复receiver：content, with the receiver in
            // rightText. Any other type shows as sender：content, and rightText is emptied.
            viewHolder.contentText.setText(evalua.getPyq_comment_content());
            // 是否为二级回复
            if (flay.equals("回复")) {
                viewHolder.leftText.setText(evalua.getPyq_comment_sendtruename());
                viewHolder.rightText.setText(evalua.getPyq_comment_receivetruename());
                viewHolder.contentText.setText(evalua.getPyq_comment_sendtruename()+"回复"+evalua.getPyq_comment_receivetruename()
                + "："+evalua.getPyq_comment_content());
            } else {
                viewHolder.leftText.setText(evalua.getPyq_comment_sendtruename());
                viewHolder.rightText.setText("");
                viewHolder.contentText.setText(evalua.getPyq_comment_sendtruename() + "："
                        + evalua.getPyq_comment_content());
            }
            // 给评论项添加点击事件
            viewHolder.pinglunLayout.setOnClickListener(new PinglunClick(
                    position, i, viewHolder.evaluationLayout, viewHolder.allLayout));
            // Each comment row is freshly inflated, so nothing from an earlier bind carries over
            // into it.
            viewHolder.evaluationLayout.addView(viewHolder.pinglunLayout);
        }

        // 评论点击事件
        viewHolder.ivHuifuIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Comment request: what 100005, with the topic, its position and "评论" under
                // "arg3". PinglunClick sends the same what with "回复" and the comment index, so the
                // handler tells the two apart by "arg3".
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putSerializable("arg1", (Serializable) mListData.get(position));
                bundle.putInt("arg2", position);
                bundle.putString("arg3", "评论");
                message.what = 100005;
                message.setData(bundle);
                huifuHandler.sendMessage(message);
            }
        });
        // 设置点击头像或者姓名
        viewHolder.ivUserHead.setOnClickListener(new Click(topic.getPyq_topic_userid()));
        // Avatar and name share the same listener. Click only opens the profile screen for the
        // current user's own posts, so a tap on anyone else does nothing.
        viewHolder.tvUserTrueName.setOnClickListener(new Click(topic.getPyq_topic_userid()));
        //推广网址
        if (TextUtils.isEmpty(topic.getPyq_topic_tuiguangurl())) {
            // With no promotion URL the icon becomes INVISIBLE rather than GONE, so the row layout
            // does not shift.
            viewHolder.ivPlayGame.setVisibility(View.INVISIBLE);
        } else{
            viewHolder.ivPlayGame.setVisibility(View.VISIBLE);
        }
        // The listener is set even when the icon is invisible, but a hidden view gets no clicks,
        // so a URL is present whenever this runs.
        viewHolder.ivPlayGame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // This action string is the standard Intent.ACTION_VIEW, which hands the URL to
                // whatever app can open it.
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(topic.getPyq_topic_tuiguangurl());
                intent.setData(content_url);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * A null or empty path comes back unchanged. A path starting with "/" gets
     * Constants.PICTURE_HOST_URL in front, so "/up/a.jpg" becomes host + "/up/a.jpg". Anything
     * else, such as a full URL, passes through unchanged.
     */
    private String setImageUrl(String originImage) {
        if (TextUtils.isEmpty(originImage))
            return originImage;

        if (originImage.startsWith("/"))
            return Constants.PICTURE_HOST_URL + originImage;
        else
            return originImage;
    }

    // 点击回复的监听事件
    class PinglunClick implements OnClickListener {

        /**
         * topIndex is the post's row position and huifuIndex is the index of the tapped comment in
         * that post's comment list.
         */
        private int topIndex, huifuIndex;
        private LinearLayout evaluationLayout;
        private LinearLayout allLayout;
        private EditText contentEdit;

        public PinglunClick(int topIndex, int huifuIndex,
                            LinearLayout evaluationLayout, LinearLayout allLayout) {
            super();
            this.topIndex = topIndex;
            this.huifuIndex = huifuIndex;
            this.evaluationLayout = evaluationLayout;
            this.allLayout = allLayout;
        }

        @Override
        public void onClick(View v) {
            Message message = new Message();
            Bundle bundle = new Bundle();
            // Reply request: the same what (100005) and keys as a new comment, plus "which_huifu"
            // naming the comment being answered.
            bundle.putSerializable("arg1", (Serializable) mListData.get(topIndex));
            bundle.putInt("arg2", topIndex);
            bundle.putString("arg3", "回复");
            bundle.putInt("which_huifu", huifuIndex);
            message.what = 100005;
            message.setData(bundle);
            huifuHandler.sendMessage(message);
        }
    }

    class Click implements OnClickListener {
        private int userid;

        public Click(int userid) {
            this.userid = userid;
        }

        @Override
        public void onClick(View v) {
            // Opens the profile screen only when the tapped author id is the stored user id; any
            // other id is ignored.
            if(SharePreUtil.getInstance().getPyqUserID() == userid){
                mContext.startActivity(new Intent(mContext, MyUserInfoActivity.class));
            }
        }
    }

    // 说说的是否全文点击事件
    class fullTextOnclick implements OnClickListener {
        /**
         * Holds the row's content and toggle views at the time of binding, plus the row position
         * used to look up the post when clicked.
         */
        private TextView usercontent, fullText;
        private int index;

        fullTextOnclick(TextView tv1, TextView tv2, int i) {
            this.fullText = tv2;
            this.usercontent = tv1;
            this.index = i;
        }

        @Override
        public void onClick(View v) {
            // Changes the bound views directly instead of asking for a full refresh, then flips
            // the post's flag so the next getView shows the same state.
            PyqTopic topic = (PyqTopic)mListData.get(index);
            if (topic.isIs_select()) {
                usercontent.setMaxLines(3);
                fullText.setText("全文");
                usercontent.invalidate();
            } else {
                usercontent.setMaxLines(50);
                fullText.setText("收起");
                usercontent.invalidate();
            }
            topic.setIs_select(!topic.isIs_select());
            // The same object is stored back at its index, so the list size and order do not
            // change.
            mListData.set(index, topic);
        }
    }

    /**
     * 说说文字显示是否全文的检测
     *
     * @param tv     需要检测的文本
     * @param imgBtn 对应的全文或收起按钮
     */
    private void setContentLayout(final TextView tv, final TextView imgBtn) {

        // Waits for a pre-draw in which the TextView has a Layout. While getLayout returns null it
        // keeps listening. Once a Layout exists, it shows the toggle if there are more than 3
        // lines and hides it (GONE) otherwise, then removes itself. isInit stops any repeat call,
        // and returning true always lets the draw go ahead.
        tv.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    private boolean isInit;

                    @Override
                    public boolean onPreDraw() {

                        if (isInit)
                            return true;

                        Layout layout = tv.getLayout();
                        if (layout != null) {
                            int lines = layout.getLineCount();

                            if (lines > 3) {
                                imgBtn.setVisibility(View.VISIBLE);
                            } else
                                imgBtn.setVisibility(View.GONE);
                            isInit = true;
                            tv.getViewTreeObserver().removeOnPreDrawListener(this);
                        }
                        return true;
                    }
                });
    }
}
