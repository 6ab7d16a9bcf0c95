/*
 * Binds each PyqTopic in the shared list to an inflated pyq_item_shuoshuo row, filling in the
 * author, pin icon, pictures, text, time, like count and comments, and wiring up the row's
 * actions. Delete, like, comment and reply taps are not handled here. They are posted as Messages
 * to the Handler given to the constructor, tagged with a what code and carrying the row position,
 * plus the topic itself for comments. Expand/collapse state lives in each topic's is_select flag,
 * so it survives row recycling. Picture paths pass through setImageUrl, which prefixes
 * server-relative paths with the picture host.
 */
package com.lorleren.servicehall.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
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
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorleren.servicehall.activity.DuoZhongProductActivity;
import com.lorleren.servicehall.activity.ImagePagerActivity;
import com.lorleren.servicehall.db.Constants;
import com.lorleren.servicehall.eneity.Duobao;
import com.lorleren.servicehall.eneity.ImageInfo;
import com.lorleren.servicehall.eneity.PyqTopic;
import com.lorleren.servicehall.tool.CommonUtils;
import com.lorleren.servicehall.tool.DateUtil;
import com.lorleren.servicehall.tool.DialogUtil;
import com.lorleren.servicehall.tool.PictureLoader;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lorleren.servicehall.tool.Utils;
import com.lorleren.servicehall.view.NoScrollGridView;
import com.lorleren.servicehall.view.NoScrollListView;
import com.youxin.servicehall.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 朋友圈的说
 */
public class PyqNoticeShuoAdapter extends BaseAdapter {
	/**
	 * Used for inflating, starting activities and reaching the clipboard; the long-press copy
	 * casts it to Activity, so the adapter must be built with an Activity context.
	 */
	private Context mContext;
	/**
	 * Backing list shared with the caller; getView and every listener index into it by position,
	 * and fullTextOnclick writes toggled topics back into it.
	 */
	private List<PyqTopic> mListData;
	/**
	 * Receives every row action as a Message; the adapter itself never deletes, likes or comments.
	 */
	private Handler huifuHandler;
	/**
	 * headLoader falls back to the square app logo for avatars, and onePicLoader falls back to the
	 * error drawable for a single picture.
	 */
	private PictureLoader headLoader,onePicLoader; // 加载图片的对象

	public PyqNoticeShuoAdapter(Context context, List<PyqTopic> topiclist,Handler huidHandler) {
		super();
		mContext = context;
		mListData = topiclist;
		headLoader = new PictureLoader(R.drawable.app_logo_square);
		onePicLoader = new PictureLoader(R.drawable.default_error);
		this.huifuHandler = huidHandler;
	}

	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mListData.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are looked up only when a fresh row is inflated; a recycled row reuses the holder
		// from its tag, so each block below must set visibility and listeners explicitly to
		// overwrite the previous topic's state.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.pyq_item_shuoshuo,null);
			holder.tvUserTrueName = (TextView) convertView.findViewById(R.id.tvUserTrueName);
			holder.tvShuoContent = (TextView) convertView.findViewById(R.id.tvShuoContent);
			holder.tvShuoTime = (TextView) convertView.findViewById(R.id.tvShuoTime);
			holder.tvDeleteShuo = (TextView) convertView.findViewById(R.id.tvDeleteShuo);
			holder.fullText = (TextView) convertView.findViewById(R.id.fullText);
			holder.tvDianzan = (TextView) convertView.findViewById(R.id.tvDianzan);
			holder.ivUserHead = (ImageView) convertView.findViewById(R.id.ivUserHead);
			holder.ivHuifuIcon = (ImageView) convertView.findViewById(R.id.ivHuifuIcon);
			holder.ivGouwuche = (ImageView) convertView.findViewById(R.id.ivGouwuche);
			holder.ivShuoOnePic = (ImageView) convertView.findViewById(R.id.ivShuoOnePic);
			holder.ivZhidingIcon = (ImageView) convertView.findViewById(R.id.ivZhidingIcon);
			holder.gvPicList = (NoScrollGridView) convertView.findViewById(R.id.gvPicList);
			holder.lvHuifuList = (NoScrollListView) convertView.findViewById(R.id.lvHuifuList);
			holder.allLayout = (LinearLayout) convertView.findViewById(R.id.allLayout);
			holder.picLayout = (LinearLayout) convertView.findViewById(R.id.picLayout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final PyqTopic topic = mListData.get(position);
		
		headLoader.displayImage((setImageUrl(topic.getPyq_topic_userheadimage())),holder.ivUserHead);
		// Spaces are stripped from the name, e.g. "Li Ming" shows as "LiMing".
		holder.tvUserTrueName.setText(topic.getPyq_topic_truename().replace(" ", ""));
		// The pin icon appears when the type text contains 置顶 anywhere.
		if (topic.getPyq_topic_type().contains("置顶"))
			holder.ivZhidingIcon.setVisibility(View.VISIBLE);
		else
			holder.ivZhidingIcon.setVisibility(View.GONE);
		
		//显示图片
		if (TextUtils.isEmpty(topic.getPyq_topic_thumbimage()))
		{
			// An empty thumbnail string hides the whole picture area; otherwise the thumbnail and
			// full-size strings are split into ImageInfo pairs by getShuoImages.
			holder.picLayout.setVisibility(View.GONE);
		}else{
			holder.picLayout.setVisibility(View.VISIBLE);
			final List<ImageInfo> images = new ArrayList<>();
			images.addAll(getShuoImages(topic));
			// Two or more pictures go to the grid through a new PyqShuoPicAdapter; otherwise the
			// first picture is shown alone and opens ImagePagerActivity at index 0 with the whole
			// list as arg1.
			if (images.size()>1) {
				holder.ivShuoOnePic.setVisibility(View.GONE);
				holder.gvPicList.setVisibility(View.VISIBLE);
				PyqShuoPicAdapter gvAdapter = new PyqShuoPicAdapter(mContext, images);
				holder.gvPicList.setAdapter(gvAdapter);
			}else{
				holder.ivShuoOnePic.setVisibility(View.VISIBLE);
				holder.gvPicList.setVisibility(View.GONE);
				onePicLoader.displayImage(Utils.getImageUrl(images.get(0).getThumbimage()),	holder.ivShuoOnePic);
				holder.ivShuoOnePic.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, ImagePagerActivity.class);
						intent.putExtra("arg2", 0);
						// The list is an ArrayList, which is Serializable, so the cast holds.
						intent.putExtra("arg1",  (Serializable) images);
						mContext.startActivity(intent);
					}
				});
			}
		}
		
		holder.tvShuoContent.setText(topic.getPyq_topic_content());
		// Defers the decision to show the 全文 toggle until the text has been laid out.
		setContentLayout(holder.tvShuoContent, holder.fullText);
		// A long press on non-empty text offers a copy dialog, which puts the trimmed text on the
		// clipboard; returning false leaves the long click unconsumed.
		if (!TextUtils.isEmpty(topic.getPyq_topic_content())){
			holder.tvShuoContent.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					DialogUtil.showFuzhiDialog((Activity)mContext, "复制",  new DialogUtil.OnSureClickListener() {
						@SuppressWarnings("deprecation")
						@Override
						public void clickSure() {
							ClipboardManager cmb = (ClipboardManager)  mContext.getSystemService(Context.CLIPBOARD_SERVICE);
							cmb.setText(topic.getPyq_topic_content().trim());
							ToastUtil.showToast("已复制");
						}
					});
					return false;
				}
			});
		} else {
			// Clears a listener that a recycled row may still carry from an earlier topic.
			holder.tvShuoContent.setOnLongClickListener(null);
		}

		// Restores the saved expand state: expanded rows allow up to 50 lines and collapsed rows
		// 3, the same threshold setContentLayout uses to show the toggle.
		if (topic.isIs_select()) {
			holder.fullText.setText("收起");
			holder.tvShuoContent.setMaxLines(50);
		} else {
			holder.fullText.setText("全文");
			holder.tvShuoContent.setMaxLines(3);
		}
		// The listener keeps the position rather than the topic and reads the topic from mListData
		// when clicked.
		holder.fullText.setOnClickListener(new fullTextOnclick(holder.tvShuoContent, holder.fullText,  position));
		
		holder.tvShuoTime.setText(DateUtil.getAgoTime(topic.getPyq_topic_createdate()));
		
		// Delete is shown only when the stored user id equals the topic's author id; INVISIBLE
		// rather than GONE keeps its space in the row.
		if (SharePreUtil.getInstance().getPyqUserID() == (topic.getPyq_topic_userid()))
			holder.tvDeleteShuo.setVisibility(View.VISIBLE);
		else
			holder.tvDeleteShuo.setVisibility(View.INVISIBLE);
		
		// The listener is attached even when the label is hidden; it posts what 100006 with the
		// position in arg1.
		holder.tvDeleteShuo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message message = new Message();
				Bundle args = new Bundle();
				args.putInt("arg1", position);
				message.what = 100006;
				message.setData(args);
				huifuHandler.sendMessage(message);
			}
		});
		//广告图标
		final String type = CommonUtils.IsNullOrNot(topic.getPyq_topic_urltype());
		if (TextUtils.isEmpty(type)||type.equals("隐藏")) {
			holder.ivGouwuche.setVisibility(View.INVISIBLE);
			holder.ivGouwuche.setClickable(false);
		} else {
			holder.ivGouwuche.setVisibility(View.VISIBLE);
			holder.ivGouwuche.setClickable(true);
			if (type.equals("游戏")) {
				holder.ivGouwuche.setImageResource(R.drawable.game_icon);
			}else if(type.equals("视频")){
				holder.ivGouwuche.setImageResource(R.drawable.vedio_icon);	
			}
			else if(type.equals("夺宝")){
				holder.ivGouwuche.setImageResource(R.drawable.gouwuche_icon);
			}
			
			holder.ivGouwuche.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// For 夺宝, tuiguangurl is used as an id: a Duobao holding it is passed with the
					// quanzi id to DuoZhongProductActivity. Any other type opens tuiguangurl with
					// ACTION_VIEW, and a missing handler is only logged.
					if (type.equals("夺宝")) {
						String id = topic.getPyq_topic_tuiguangurl();
						if (!TextUtils.isEmpty(id)) {
							Duobao duobao = new Duobao();
							duobao.setId(id);
							Intent intent = new Intent(mContext,DuoZhongProductActivity.class);
							intent.putExtra("arg1", duobao);
							intent.putExtra("arg2", topic.getPyq_topic_quanziid());
							mContext.startActivity(intent);
						}
					}else if (!TextUtils.isEmpty(topic.getPyq_topic_tuiguangurl())) {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri url = Uri.parse(topic.getPyq_topic_tuiguangurl());
						intent.setData(url);
						try {
							mContext.startActivity(intent);
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
		
		//点赞状态
		if (topic.getHasDianZan()==1)
			holder.tvDianzan.setCompoundDrawablesWithIntrinsicBounds(R.drawable.zan_has, 0, 0, 0);
		else
			holder.tvDianzan.setCompoundDrawablesWithIntrinsicBounds(R.drawable.zan_has_not, 0, 0, 0);
		
		// The icon above is filled when getHasDianZan() is 1. A zero count shows empty text so
		// only the icon appears, while 5 shows "5".
		if (topic.getPyq_topic_dianzancount()==0)
			holder.tvDianzan.setText("");
		else
			holder.tvDianzan.setText(topic.getPyq_topic_dianzancount()+"");
		
		// A like tap posts what 100009 with the position; the count shown changes only when the
		// list is bound again.
		holder.tvDianzan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message message = new Message();
				Bundle args = new Bundle();
				args.putInt("arg1", position);
				message.what = 100009;
				message.setData(args);
				huifuHandler.sendMessage(message);
			}
		});

		// Each bind creates a new PyqShuoHuifuAdapter. Tapping comment row "which" posts what
		// 100005 marked 回复, carrying the topic, its position and that row index.
		if (topic.getListComments()!=null&&topic.getListComments().size()>0)
		{
			holder.lvHuifuList.setVisibility(View.VISIBLE);
			PyqShuoHuifuAdapter adapter = new PyqShuoHuifuAdapter(mContext, topic.getListComments());
			holder.lvHuifuList.setAdapter(adapter);
			holder.lvHuifuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
					Message message = new Message();
					Bundle args = new Bundle();
					args.putSerializable("arg1", mListData.get(position));
					args.putInt("arg2", position);
					args.putString("arg3", "回复");
					args.putInt("which_huifu", which);//which 代表当前点击的是第几个列表项
					message.what = 100005;
					message.setData(args);
					huifuHandler.sendMessage(message);
				}
			});
		}
		else
			holder.lvHuifuList.setVisibility(View.GONE);

		// Posts the same what 100005 but marked 评论 and without which_huifu, so the handler can
		// tell a new comment from a reply.
		holder.ivHuifuIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message message = new Message();
				Bundle args = new Bundle();
				args.putSerializable("arg1", mListData.get(position));
				args.putInt("arg2", position);
				args.putString("arg3", "评论");
				message.what = 100005;
				message.setData(args);
				huifuHandler.sendMessage(message);

			}
		});
		
		return convertView;
	}
	
	
	/**
	 * 组合PyqTopic的图片列表
	 * @return
	 */
	private List<ImageInfo> getShuoImages(PyqTopic topic){
		List<ImageInfo> images = new ArrayList<>();
		// Both fields are lists joined by ",;,", and entry i of each forms one ImageInfo, e.g.
		// "a.jpg,;,b.jpg" gives two pairs. The loop runs over the thumbnail count, so the
		// full-image list must have at least as many entries.
		String[] picthumb = topic.getPyq_topic_thumbimage().split(",;,");
		String[] picfulls = topic.getPyq_topic_fullimage().split(",;,");
		for (int i = 0; i < picthumb.length; i++) {
			ImageInfo info = new ImageInfo();
			info.setThumbimage(setImageUrl(picthumb[i]));
			info.setFullimage(setImageUrl(picfulls[i]));
			images.add(info);
		}
		return images;
	}
	/**
	 * 点击评论
	 *
	 */
	class PinglunClick implements View.OnClickListener {
		private int topIndex;
		private EditText contentEdit;
		private int huifuIndex;
		private LinearLayout evaluationLayout;
		private LinearLayout allLayout;
		public PinglunClick(int topIndex,int huifuIndex, LinearLayout layout, LinearLayout allLayout) {
			this.topIndex = topIndex;
			this.huifuIndex =huifuIndex;
			this.evaluationLayout = layout;
			this.allLayout = allLayout;
		}

		@Override
		public void onClick(View v) {
			Message message = new Message();
			Bundle args = new Bundle();
			args.putSerializable("arg1", mListData.get(topIndex));
			args.putInt("arg2", topIndex);
			args.putString("arg3", "回复");
			args.putInt("which_huifu", huifuIndex);
			message.what = 100005;
			message.setData(args);
			huifuHandler.sendMessage(message);
		}

	}

	class Click implements View.OnClickListener {
		private int userid;

		public Click(int userid) {
			this.userid = userid;
		}

		@Override
		public void onClick(View v) {
		}
	}

	/**
	 * Switches a row between 3 and 50 visible lines and its label between 全文 and 收起, then flips
	 * is_select so getView restores the same state after recycling.
	 */
	class fullTextOnclick implements View.OnClickListener {
		private int index;
		private TextView fullText;
		private TextView usercontent;

		fullTextOnclick(TextView usercontent, TextView fullText, int index) {
			this.fullText = fullText;
			this.usercontent = usercontent;
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			PyqTopic pyqTopic = mListData.get(index);
			if (pyqTopic.isIs_select()) {
				usercontent.setMaxLines(3);
				fullText.setText("全文");
				usercontent.invalidate();
			} else {
				usercontent.setMaxLines(50);
				fullText.setText("收起");
				usercontent.invalidate();
			}
			pyqTopic.setIs_select(!pyqTopic.isIs_select());
			mListData.set(index, pyqTopic);
		}
	};

	/**
	 * Caches the row's views so findViewById runs once per inflated row rather than on every bind.
	 */
	public class ViewHolder {
		public ImageView ivUserHead,ivShuoOnePic;//用户的头像
		public TextView tvUserTrueName,tvShuoContent,tvShuoTime,tvDianzan,tvDeleteShuo,fullText;
		public LinearLayout allLayout,picLayout;
		public EditText contentEdit;// 编辑框,改变hint 提示信息
		public LinearLayout evaluationLayout;
		public NoScrollListView lvHuifuList;//回复列表
		public NoScrollGridView gvPicList;//图片列表
		public ImageView ivHuifuIcon,ivGouwuche,ivZhidingIcon;//回复
		// 显示评论或者回复的用户名
		public TextView tvPingSender;
		// 评论或者回复的内容
		public TextView tvPingContent;
		public View pinglunLayout;

		// 回复人的发出者
		public TextView tvHuiSender; //回复人
		// 回复内容
		public TextView tvHuiContent;
		// 接受者
		public TextView tvHuiReceiver;
		// 一行回复部分
		public RelativeLayout llHuiLay;
		// 一行评论部分
		public RelativeLayout llPingLay;
	}

	//格式化图片的url
	private String setImageUrl(String imageurl){
		// Null or empty input is returned as is. Only values starting with "/" get the host
		// prefix, e.g. "/img/a.jpg" becomes PICTURE_HOST_URL + "/img/a.jpg"; full URLs pass
		// through unchanged.
		if (TextUtils.isEmpty(imageurl))
			return imageurl;
		if (imageurl.startsWith("/"))
			imageurl = Constants.PICTURE_HOST_URL+imageurl;
		return imageurl;
	}

	private void setContentLayout(final TextView usercontent,final TextView fullText ) {


		// The line count exists only after layout, so a pre-draw listener waits for a non-null
		// Layout, shows the toggle when there are more than 3 lines, then removes itself.
		// Returning true lets every draw proceed.
		final ViewTreeObserver vto = usercontent.getViewTreeObserver();

		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			private boolean isInit;

			@Override
			public boolean onPreDraw() {
				if (isInit) {
					return true;
				}
				Layout layout = usercontent.getLayout();
				if (layout != null) {
					int lines = layout.getLineCount();
					if (lines > 3) {
						fullText.setVisibility(View.VISIBLE);
					} else {
						fullText.setVisibility(View.GONE);
					}
					isInit = true;
					usercontent.getViewTreeObserver().removeOnPreDrawListener(this);
				}
				return true;
			}
		});
	}
}
