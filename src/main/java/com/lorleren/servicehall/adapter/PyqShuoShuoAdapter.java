/*
 * Binds a list of feed topics to list rows: the poster's head image and name, a pinned icon, text
 * that folds to three lines, a single image or an image grid, a relative time, a delete control, a
 * link icon, a like count and nested replies. Delete, like, comment and reply taps are not handled
 * here. Each one posts a Message with a numeric what code and a Bundle holding the row position to
 * the Handler passed in, and the owner of that Handler does the follow-up. The expanded or folded
 * state lives on each topic, so recycled rows redraw the same way.
 */
package com.lorleren.servicehall.adapter;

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
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorleren.servicehall.activity.DuoZhongProductActivity;
import com.lorleren.servicehall.activity.ImagePagerActivity;
import com.lorleren.servicehall.activity.MyUserInfoActivity;
import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.db.Constants;
import com.lorleren.servicehall.eneity.Duobao;
import com.lorleren.servicehall.eneity.ImageInfo;
import com.lorleren.servicehall.eneity.PyqHuifuInfo;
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

public class PyqShuoShuoAdapter extends BaseAdapter{

	private BaseActivityNew mContext;
	private List<PyqTopic> mListData;
	private PictureLoader onePicLoader;
	private PictureLoader headLoader;
	/**
	 * Receives what 100005 for comment or reply, 100006 for delete and 100009 for like; every
	 * message carries the row position under "arg1" or "arg2".
	 */
	private Handler huifuHandler;
	/**
	 * The list is kept by reference, not copied, so the caller's changes show here after
	 * notifyDataSetChanged, and fullTextOnclick writes state back into the caller's list.
	 */
	public PyqShuoShuoAdapter(BaseActivityNew mContext,List<PyqTopic> mListData,Handler huifuHandler){
		this.mContext = mContext;
		this.mListData = mListData;
		this.headLoader = new PictureLoader(R.drawable.app_logo_square);
		this.onePicLoader = new PictureLoader(R.drawable.default_error);
		this.huifuHandler = huifuHandler;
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Shown and dismissed once per bound row. The empty catch below means any exception stops
		// binding at that step, yet dismissLoading still runs and the partly bound row is
		// returned.
		mContext.showLoading("数据载入中");
		
		try {
			
			ViewHolder viewHolder ;
			// Child views are looked up once per inflated row and cached in the tag. Recycled rows
			// keep earlier values, so each branch below sets both the shown and the hidden state,
			// and clears listeners where needed.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.pyq_item_shuoshuo, null); 
				viewHolder.tvUserTrueName = (TextView)convertView.findViewById(R.id.tvUserTrueName); 
				viewHolder.tvShuoContent = (TextView)convertView.findViewById(R.id.tvShuoContent); 
				viewHolder.tvShuoTime = (TextView)convertView.findViewById(R.id.tvShuoTime);
				viewHolder.tvDeleteShuo = (TextView)convertView.findViewById(R.id.tvDeleteShuo);
				viewHolder.fullText = (TextView)convertView.findViewById(R.id.fullText);
				viewHolder.tvDianzan = (TextView)convertView.findViewById(R.id.tvDianzan);
				viewHolder.ivUserHead = (ImageView)convertView.findViewById(R.id.ivUserHead); 
				viewHolder.ivHuifuIcon = (ImageView)convertView.findViewById(R.id.ivHuifuIcon); 
				viewHolder.ivShuoOnePic = (ImageView)convertView.findViewById(R.id.ivShuoOnePic);
				viewHolder.ivZhidingIcon = (ImageView)convertView.findViewById(R.id.ivZhidingIcon);
				viewHolder.ivGouwuche = (ImageView)convertView.findViewById(R.id.ivGouwuche);
				viewHolder.gvPicList = (NoScrollGridView)convertView.findViewById(R.id.gvPicList);  
				viewHolder.lvHuifuList = (NoScrollListView)convertView.findViewById(R.id.lvHuifuList);  
				viewHolder.allLayout = (LinearLayout)convertView.findViewById(R.id.allLayout);
				viewHolder.picLayout = (LinearLayout)convertView.findViewById(R.id.picLayout);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Declared final so the listeners created below capture this row's topic.
			final PyqTopic topic = mListData.get(position);
			headLoader.displayImage(setImageUrl(topic.getPyq_topic_userheadimage()), viewHolder.ivUserHead);
			
			viewHolder.tvUserTrueName.setText(topic.getPyq_topic_truename().replace(" ", ""));
			
			
			// A type string that contains "置顶" anywhere shows the pinned icon.
			if (topic.getPyq_topic_type().contains("置顶")) {
				viewHolder.ivZhidingIcon.setVisibility(View.VISIBLE);
			}else {
				viewHolder.ivZhidingIcon.setVisibility(View.GONE);
			}
			
			// An empty thumbnail string hides the whole picture area; otherwise getShuoImages
			// turns the packed strings into image entries.
			if (TextUtils.isEmpty(topic.getPyq_topic_thumbimage())) {
				viewHolder.picLayout.setVisibility(View.GONE);
			}else {
				viewHolder.picLayout.setVisibility(View.VISIBLE);
				final List<ImageInfo> images = new ArrayList<ImageInfo>();
				images.addAll(getShuoImages(topic));
				// For example, thumbnails "a.jpg,;,b.jpg" give two entries and use the grid, while
				// "a.jpg" alone gives one entry and uses the single image view.
				if (images.size() > 1) {
					viewHolder.ivShuoOnePic.setVisibility(View.GONE);
					viewHolder.gvPicList.setVisibility(View.VISIBLE);
					PyqShuoPicAdapter adapter = new PyqShuoPicAdapter(mContext, images);
					viewHolder.gvPicList.setAdapter(adapter);
					viewHolder.gvPicList.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int index, long arg3) {
							// For "夺宝" topics, an image tap opens the product screen instead of
							// the pager. The Duobao id is the tuiguangurl, and the circle id goes
							// along as "arg2". When the id is empty, the tap does nothing.
							if ("夺宝".equals(CommonUtils.IsNullOrNot(topic.getPyq_topic_urltype()))) {
								String id = topic.getPyq_topic_tuiguangurl();
								if (!TextUtils.isEmpty(id)) {
									Duobao duobao = new Duobao();
									duobao.setId(id);
									Intent intent = new Intent(mContext,
											DuoZhongProductActivity.class);
									intent.putExtra("arg1", duobao);
									intent.putExtra("arg2", topic.getPyq_topic_quanziid());
									mContext.startActivity(intent);
								}
							}else {
								Intent intent = new Intent(mContext, ImagePagerActivity.class);
								intent.putExtra("arg2", index);
								// The list is an ArrayList and can be cast to Serializable; the
								// extra can only be written to the Intent if ImageInfo is
								// serializable too.
								intent.putExtra("arg1", (Serializable)images);
								mContext.startActivity(intent);
							}
						}
					});
				}else {
					viewHolder.ivShuoOnePic.setVisibility(View.VISIBLE);
					viewHolder.gvPicList.setVisibility(View.GONE);
					// The thumbnail already went through setImageUrl in getShuoImages and is
					// passed through Utils.getImageUrl again here.
					onePicLoader.displayImage(Utils.getImageUrl(images.get(0).getThumbimage()), viewHolder.ivShuoOnePic);
					viewHolder.ivShuoOnePic.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if ("夺宝".equals(CommonUtils.IsNullOrNot(topic.getPyq_topic_urltype()))) {
								String id = topic.getPyq_topic_tuiguangurl();
								if (!TextUtils.isEmpty(id)) {
									Duobao duobao = new Duobao();
									duobao.setId(id);
									Intent intent = new Intent(mContext,
											DuoZhongProductActivity.class);
									intent.putExtra("arg1", duobao);
									intent.putExtra("arg2", topic.getPyq_topic_quanziid());
									mContext.startActivity(intent);
								}
							}else {
								Intent intent = new Intent(mContext, ImagePagerActivity.class);
								// One image, so the pager always starts at index 0.
								intent.putExtra("arg2", 0);
								intent.putExtra("arg1", (Serializable)images);
								mContext.startActivity(intent);
							}
						}
					});
				}
			}
			
			viewHolder.tvShuoContent.setText(topic.getPyq_topic_content());
			// Registers a one-shot pre-draw check that shows or hides the "全文" toggle once this
			// text has been laid out.
			setContentLayout(viewHolder.tvShuoContent,viewHolder.fullText);
			if (!TextUtils.isEmpty(topic.getPyq_topic_content())) {
				viewHolder.tvShuoContent.setOnLongClickListener(new OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						DialogUtil.showFuzhiDialog(mContext, "复制", new DialogUtil.OnSureClickListener() {
							@Override
							public void clickSure() {
								ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
								clipboardManager.setText(topic.getPyq_topic_content().trim());
								ToastUtil.showToast("已复制");
							}
						});
						// Returning false leaves the long press unconsumed, unlike the reply list
						// below, which returns true.
						return false;
					}
				});
			}else {
				// Cleared so a recycled row that had text doesn't offer to copy an earlier topic's
				// content.
				viewHolder.tvShuoContent.setOnLongClickListener(null);
			}
			
			// The fold state comes from the topic's is_select flag: 50 lines when expanded, 3 when
			// folded, matching what fullTextOnclick sets.
			if (topic.isIs_select()) {
				viewHolder.fullText.setText("收起");
				viewHolder.tvShuoContent.setMaxLines(50);
			}else {
				viewHolder.fullText.setText("全文");
				viewHolder.tvShuoContent.setMaxLines(3);
			}
			
			viewHolder.fullText.setOnClickListener(new fullTextOnclick(viewHolder.tvShuoContent,viewHolder.fullText,position));
			
			viewHolder.tvShuoTime.setText(DateUtil.getAgoTime(topic.getPyq_topic_createdate()));
			// Only the current user's own topics show delete. INVISIBLE rather than GONE keeps the
			// row layout the same width for everyone.
			if (SharePreUtil.getInstance().getPyqUserID() == topic.getPyq_topic_userid()) {
				viewHolder.tvDeleteShuo.setVisibility(View.VISIBLE);
				viewHolder.tvDeleteShuo.setClickable(true);
			}else {
				viewHolder.tvDeleteShuo.setVisibility(View.INVISIBLE);
				viewHolder.tvDeleteShuo.setClickable(false);
			}
			
			viewHolder.tvDeleteShuo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Message msg = new Message();
					Bundle data = new Bundle();
					data.putInt("arg1", position);
					msg.what = 100006;
					msg.setData(data);
					huifuHandler.sendMessage(msg);
				}
			});
			
			
			// An empty type or "隐藏" hides the link icon. "游戏", "视频" and "夺宝" each pick their own
			// drawable.
			final String type = CommonUtils.IsNullOrNot(topic.getPyq_topic_urltype());
			if (!TextUtils.isEmpty(type) && !type.equals("隐藏")) {
				viewHolder.ivGouwuche.setVisibility(View.VISIBLE);
				viewHolder.ivGouwuche.setClickable(true);
				if (type.equals("游戏")) {
					viewHolder.ivGouwuche.setImageResource(R.drawable.game_icon);
				}else if (type.equals("视频")) {
					viewHolder.ivGouwuche.setImageResource(R.drawable.vedio_icon);
				}else if (type.equals("夺宝")) {
					viewHolder.ivGouwuche.setImageResource(R.drawable.gouwuche_icon);
				}
				
				viewHolder.ivGouwuche.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// "夺宝" taps are ignored here. Other types open a non-empty tuiguangurl through
						// ACTION_VIEW.
						if (!type.equals("夺宝") && !TextUtils.isEmpty(topic.getPyq_topic_tuiguangurl())) {
							Intent intent = new Intent();
							intent.setAction("android.intent.action.VIEW");
							intent.setData(Uri.parse(topic.getPyq_topic_tuiguangurl()));
							try {
								mContext.startActivity(intent);
							} catch (ActivityNotFoundException e) {
								e.printStackTrace();
							}
						}
					}
				});
				
			}else {
				viewHolder.ivGouwuche.setVisibility(View.INVISIBLE);
				viewHolder.ivGouwuche.setClickable(false);
			}

			// A hasDianZan value of 1 means the current user has liked the topic, shown with the
			// filled icon. A count of 0 shows no number instead of "0".
			if (topic.getHasDianZan() == 1) {
				viewHolder.tvDianzan.setCompoundDrawablesWithIntrinsicBounds(R.drawable.zan_has, 0, 0, 0);
			}else {
				viewHolder.tvDianzan.setCompoundDrawablesWithIntrinsicBounds(R.drawable.zan_has_not, 0, 0, 0);
			}
			if (topic.getPyq_topic_dianzancount() == 0) {
				viewHolder.tvDianzan.setText("");
			}else {
				viewHolder.tvDianzan.setText(""+topic.getPyq_topic_dianzancount());
			}
			viewHolder.tvDianzan.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Message msg = new Message();
					Bundle data = new Bundle();
					data.putInt("arg1", position);
					msg.what = 100009;
					msg.setData(data);
					huifuHandler.sendMessage(msg);
				}
			});

			// A new reply adapter is built on every bind. A null or empty reply list hides the
			// reply list view.
			if (topic.getListComments() != null && topic.getListComments().size() > 0) {
				viewHolder.lvHuifuList.setVisibility(View.VISIBLE);
				PyqShuoHuifuAdapter adapter = new PyqShuoHuifuAdapter(mContext, topic.getListComments());
				viewHolder.lvHuifuList.setAdapter(adapter);
				viewHolder.lvHuifuList.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,int index, long arg3) {
						Message msg = new Message();
						Bundle data = new Bundle();
						// A reply tap sends the whole topic, its position, the label "回复" and the
						// tapped reply's index as which_huifu.
						data.putSerializable("arg1", (Serializable)mListData.get(position));
						data.putInt("arg2", position);
						data.putString("arg3", "回复");
						data.putInt("which_huifu", index);
						msg.what = 100005;
						msg.setData(data);
						huifuHandler.sendMessage(msg);
					}
				});
				viewHolder.lvHuifuList.setOnItemLongClickListener(new OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> arg0,
							View arg1, final int index, long arg3) {
						DialogUtil.showFuzhiDialog(mContext, "复制", new DialogUtil.OnSureClickListener() {
							@Override
							public void clickSure() {
								ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
								clipboardManager.setText(((PyqHuifuInfo) topic.getListComments().get(index)).getPyq_comment_content());
								ToastUtil.showToast("已复制");
							}
						});
						// Returning true consumes the long press, so the item click that would
						// start a reply does not also fire.
						return true;
					}
				});
			}else {
				viewHolder.lvHuifuList.setVisibility(View.GONE);
			}
			
			// Same what code 100005 as a reply, but labelled "评论" and without which_huifu; the
			// receiver tells the two apart by arg3.
			viewHolder.ivHuifuIcon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Message msg = new Message();
					Bundle data = new Bundle();
					data.putSerializable("arg1", (Serializable)mListData.get(position));
					data.putInt("arg2", position);
					data.putString("arg3", "评论");
					msg.what = 100005;
					msg.setData(data);
					huifuHandler.sendMessage(msg);
				}
			});
			// Both the head image and the name use Click, which only reacts when the topic belongs
			// to the current user.
			viewHolder.ivUserHead.setOnClickListener(new Click(topic.getPyq_topic_userid()));
			viewHolder.tvUserTrueName.setOnClickListener(new Click(topic.getPyq_topic_userid()));
		} catch (Exception e) {
		}
		mContext.dismissLoading();
		return convertView;
	}
	
	/**
	 * Builds the same 100005 reply message as the reply list's item click, from the topic index
	 * and reply index given at construction.
	 */
	class PinglunClick implements OnClickListener{
		private EditText contentEdit;
		private LinearLayout evaluationLayout;
		private int topIndex;
		private int huifuIndex;
		private LinearLayout allLayout;
		
		public PinglunClick(int topIndex,int huifuIndex,LinearLayout evaluationLayout,LinearLayout allLayout){
			this.topIndex = topIndex;
			this.huifuIndex = huifuIndex;
			this.evaluationLayout = evaluationLayout;
			this.allLayout = allLayout;
		};
		
		@Override
		public void onClick(View arg0) {
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putSerializable("arg1", (Serializable)mListData.get(topIndex));
			data.putInt("arg2", topIndex);
			data.putString("arg3", "回复");
			data.putInt("which_huifu", huifuIndex);
			msg.what = 100005;
			msg.setData(data);
			huifuHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Opens the user's own info screen only when the stored user id matches the given id; a tap on
	 * anyone else's head or name does nothing.
	 */
	class Click implements OnClickListener{
		private int id;
		public Click(int id){
			this.id = id;
		}
		@Override
		public void onClick(View view) {
			if (SharePreUtil.getInstance().getPyqUserID() == id) {
				mContext.startActivity(new Intent(mContext, MyUserInfoActivity.class));
			}
		}
	}
	
	/**
	 * Toggles one row between folded and expanded at once, without rebinding the list. The new
	 * state is stored on the topic so getView restores it later.
	 */
	class fullTextOnclick implements OnClickListener{
		private TextView usercontent;
		private TextView fullText;
		private int index;

		fullTextOnclick(TextView usercontent,TextView fullText,int index){
			this.fullText = fullText;
			this.usercontent = usercontent;
			this.index = index;
		}
		@Override
		public void onClick(View arg0) {
			// For example, with a folded topic (is_select false), a tap sets 50 max lines and
			// "收起", then flips is_select to true. The next tap reverses that.
			PyqTopic topic = mListData.get(index);
			if (topic.isIs_select()) {
				usercontent.setMaxLines(3);
				fullText.setText("全文");
				usercontent.invalidate();
			}else {
				usercontent.setMaxLines(50);
				fullText.setText("收起");
				usercontent.invalidate();
			}
			topic.setIs_select(!topic.isIs_select());
			// Puts the same topic object back at its index; the flag has already been changed on
			// that object.
			mListData.set(index, topic);
		}
	}
	
	/**
	 * Thumbnail and full-size strings both hold entries separated by ",;,", paired by index. The
	 * thumbnail count drives the loop, so a full-size string with fewer entries throws
	 * ArrayIndexOutOfBoundsException, which getView's catch swallows. For example, "t1,;,t2" with
	 * "f1,;,f2" gives two ImageInfo entries: (t1,f1) and (t2,f2).
	 */
	private List<ImageInfo> getShuoImages(PyqTopic topic){
		List<ImageInfo> images = new ArrayList<ImageInfo>();
		String[] thumbImageArray = topic.getPyq_topic_thumbimage().split(",;,");
		String[] fullImageArray = topic.getPyq_topic_fullimage().split(",;,");
		for(int i=0;i<thumbImageArray.length;i++){
			ImageInfo image = new ImageInfo();
			image.setThumbimage(setImageUrl(thumbImageArray[i]));
			image.setFullimage(setImageUrl(fullImageArray[i]));
			images.add(image);
		}
		return images;
	}
	
	/**
	 * Null or empty input is returned unchanged. A path starting with "/" gets
	 * Constants.PICTURE_HOST_URL in front, so "/img/a.jpg" becomes that host followed by
	 * "/img/a.jpg". Anything else, such as a full URL, is returned as it is.
	 */
	private String setImageUrl(String url){
		if (TextUtils.isEmpty(url)) {
			return url;
		}
		return url.startsWith("/") ? Constants.PICTURE_HOST_URL
				+ url : url;
	}
	
	
	private void setContentLayout(final TextView usercontent, final TextView fullText) 
	{
		// Show the full-text toggle only when the content runs past three lines
		ViewTreeObserver vto2 = usercontent.getViewTreeObserver();
		vto2.addOnPreDrawListener(new OnPreDrawListener() {
			// Makes sure the line count is judged only once per registration, even if another
			// pre-draw arrives before the removal takes effect.
			private boolean isInit;
			
			@Override
			public boolean onPreDraw() {
				if (isInit) {
					return true;
				}
				// Before the first measure the TextView has no Layout. The listener then stays
				// registered and tries again on the next pre-draw, returning true so drawing still
				// proceeds.
				Layout layout = usercontent.getLayout();
				if (layout != null) {
					int lines = layout.getLineCount();
					if (lines > 3) {  
						fullText.setVisibility(View.VISIBLE);
					}else
					{
						fullText.setVisibility(View.GONE);
					}
					isInit = true;
					usercontent.getViewTreeObserver().removeOnPreDrawListener(this);
				}
				return true;
			}
		});     
	}
	
	/**
	 * One instance per inflated row, stored as its tag; getView fills the fields once and reuses
	 * them for every topic the row later shows.
	 */
	public class ViewHolder{
		public TextView tvUserTrueName;
		public TextView tvShuoContent;
		public TextView tvShuoTime;
		public ImageView ivUserHead;
		public ImageView ivHuifuIcon;
		public ImageView ivShuoOnePic;
		public NoScrollGridView gvPicList;
		public NoScrollListView lvHuifuList;
		public LinearLayout allLayout;
		public TextView tvDeleteShuo;
		public TextView fullText;
		public ImageView ivZhidingIcon;
		public ImageView ivGouwuche;
		public TextView tvDianzan;
		public LinearLayout picLayout;
	}
}
