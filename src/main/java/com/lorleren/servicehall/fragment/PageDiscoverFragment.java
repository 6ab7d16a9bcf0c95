/*
 * Fills one tab of the discover screen with a pull-to-refresh list of news items of a single type,
 * fetched over HTTP as JSON. getFirstPage and the two refresh callbacks build a URL and pass it to
 * getDiscoverPageData, which checks the network and sends the request. The single shared callBack
 * parses the reply and either replaces or extends arrList, depending on the isLoadMore flag set
 * just before the request. DiscoverPageAdapter draws each item with up to three thumbnails, and
 * tapping an item opens its URL in a web view activity.
 */
package com.lorleren.servicehall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.lorleren.servicehall.activity.OnlyWebViewActivity;
import com.lorleren.servicehall.base.BaseFragmentNew2;
import com.lorleren.servicehall.db.Constants;
import com.lorleren.servicehall.eneity.DiscoverPageBean;
import com.lorleren.servicehall.modle.HttpUtil;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.mvp.discover.DiscoverFragment;
import com.lorleren.servicehall.tool.PictureLoader;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.youxin.servicehall.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现界面中的listview
 */
public class PageDiscoverFragment extends BaseFragmentNew2 implements
		AdapterView.OnItemClickListener {

	private ListView lv_discover_page;
	/**
	 * The news category from the arguments. It is sent as the type parameter of every request.
	 */
	private String type;
	private DiscoverPageAdapter adapter;
	private List<DiscoverPageBean> arrList;
	private String url;
	/**
	 * Set right before each request, and read in onSuccess to choose between replacing the list
	 * (false) and appending to it (true).
	 */
	private boolean isLoadMore;
	/**
	 * The cursor sent with refresh and load-more requests, taken from the first or last item in
	 * arrList.
	 */
	private String rowkey;
	private MaterialRefreshLayout mrlLayout;
	private TextView tv_wrong_remind;
	private boolean isFirst = true;

	public static PageDiscoverFragment newInstance(String type) {
		PageDiscoverFragment pageFragment = new PageDiscoverFragment();
		Bundle bundle = new Bundle();
		bundle.putString("type", type);
		pageFragment.setArguments(bundle);
		return pageFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments is read without a null check, which holds for instances made by
		// newInstance.
		type = this.getArguments().getString("type");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_discover_page, null);
		lv_discover_page = (ListView) view.findViewById(R.id.lv_discover_page);
		tv_wrong_remind = (TextView) view.findViewById(R.id.tv_wrong_remind);
		mrlLayout = (MaterialRefreshLayout) view.findViewById(R.id.mrlLayout);
		tv_wrong_remind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((DiscoverFragment) getParentFragment()).initData();
				if (hasNetBeforeCall()) {
					lv_discover_page.setVisibility(View.VISIBLE);
					tv_wrong_remind.setVisibility(View.GONE);
					adapter.notifyDataSetInvalidated();
				}
			}
		});

		// Enables pulling up at the list's end, which triggers onRefreshLoadMore.
		mrlLayout.setLoadMore(true);
		mrlLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
			@Override
			public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
				// Both refresh and load-more take their cursor from the list. With an empty list
				// there is no cursor, so the first-load request is sent again.
				if (arrList.size() <= 0) {
					getFirstPage();
					return;
				}
				isLoadMore = false;
				// A refresh sends the first item's rowkey as endkey, and because isLoadMore is
				// false the reply replaces the whole list.
				rowkey = arrList.get(0).getRowkey();

				url = "http://newswifiapi.dftoutiao.com/jsonnew/refresh?qid=YOUR_QID&type="
						+ type + "&endkey=" + rowkey;
				getDiscoverPageData(url);
			}

			@Override
			public void onRefreshLoadMore(
					MaterialRefreshLayout materialRefreshLayout) {
				if (arrList.size() <= 0) {
					getFirstPage();
					return;
				}
				isLoadMore = true;
				// Load-more sends the last item's rowkey as startkey and asks for 12 items. For
				// example, with 24 items loaded, item 23's key is sent and the reply is appended
				// at positions 24 onward.
				rowkey = arrList.get(arrList.size() - 1).getRowkey();
				url = "http://newswifiapi.dftoutiao.com/jsonnew/next?qid=YOUR_QID"
						+ "&num=12&type=" + type + "&startkey=" + rowkey;
				getDiscoverPageData(url);
			}
		});

		lv_discover_page.setOnItemClickListener(this);
		// The list and adapter must exist before getFirstPage sends a request, since the callback
		// and getCount both read arrList.
		arrList = new ArrayList<DiscoverPageBean>();

		adapter = new DiscoverPageAdapter();
		lv_discover_page.setAdapter(adapter);

		getFirstPage();
		return view;
	}

	/** The first page has no cursor, and its response fills the list. */
	private void getFirstPage() {
		isLoadMore = false;
		url = "http://newswifiapi.dftoutiao.com/jsonnew/refresh?qid=YOUR_QID&type="
				+ type;
		getDiscoverPageData(url);
	}

	/**
	 * One callback serves first-page, refresh and load-more requests alike, so it learns which
	 * kind it answers only from isLoadMore.
	 */
	RequestCallBack<String> callBack = new RequestCallBack<String>() {

		@Override
		public void onFailure(HttpException arg0, String arg1) {
			// Both finish calls run whichever gesture started the request, so neither spinner is
			// left running.
			mrlLayout.finishRefresh();
			mrlLayout.finishRefreshLoadMore();
			tv_wrong_remind.setVisibility(View.VISIBLE);
			tv_wrong_remind.setBackgroundResource(R.drawable.exception_error);
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			mrlLayout.finishRefresh();
			mrlLayout.finishRefreshLoadMore();
			tv_wrong_remind.setVisibility(View.GONE);
			// a redirect script means the WiFi portal has not authenticated the user
			if (responseInfo.result.startsWith("<script>self.location.href='")
					|| responseInfo.result
							.startsWith("<script>top.self.location.href='")) {
				// The list is left unchanged and the error view stays hidden; only the toast
				// reports the problem.
				ToastUtil.showToast("Your-WiFi未认证");
			} else {
				// The body is a wrapper whose data field is itself a JSON array string of items.
				// Any other page (a proxy's, say) is shown as a failed load.
				List<DiscoverPageBean> modelList;
				try {
					modelList = JSON.parseArray(
							JSON.parseObject(responseInfo.result,
									SimpleJsonData.class).getData(),
							DiscoverPageBean.class);
				} catch (JSONException e) {
					// Reusing onFailure stops the spinners and shows the error image, the same as
					// a network failure.
					onFailure(null, responseInfo.result);
					return;
				}

				if (!isLoadMore) {
					arrList.clear();
					arrList.addAll(modelList);
					adapter.notifyDataSetChanged();
				} else {
					arrList.addAll(modelList);
					adapter.notifyDataSetChanged();
				}

			}
		}
	};

	private void getDiscoverPageData(String url) {
		// When the app talks to another server (the "other server" setting), it also serves the news feed.
		if (!Constants.NEW_HOST_URL.equals(Constants.NEW_HOST_URL_VALUE))
			url = url.replace("http://newswifiapi.dftoutiao.com", Constants.NEW_HOST_URL);
		// With no network no request is sent and the callback never runs, so the spinners are
		// stopped here directly and the list is swapped for the no-network image.
		if (hasNetBeforeCall()) {
			HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.GET, url, callBack);
		} else {
			lv_discover_page.setVisibility(View.GONE);
			ToastUtil.showToast(R.string.has_no_net);
			tv_wrong_remind.setVisibility(View.VISIBLE);
			tv_wrong_remind
					.setBackgroundResource(R.drawable.exception_net_cannot_use);
			mrlLayout.finishRefresh();
			mrlLayout.finishRefreshLoadMore();
		}
	}

	class DiscoverPageAdapter extends BaseAdapter {

		/**
		 * A single loader is shared by every row, with the app logo drawable passed to it.
		 */
		private PictureLoader loader = new PictureLoader(
				R.drawable.app_logo_conor);

		@Override
		public int getCount() {
			return arrList.size();
		}

		@Override
		public Object getItem(int position) {
			return arrList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View view;
			// A new row builds a ViewHolder and stores it as the view's tag, while a recycled row
			// reuses the stored holder and skips the lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				view = inflate(R.layout.item_discover_page);

				holder.tv_discover_page_title = (TextView) view
						.findViewById(R.id.tv_discover_page_title);
				holder.tv_discover_page_author = (TextView) view
						.findViewById(R.id.tv_discover_page_author);
				holder.tv_discover_page_time = (TextView) view
						.findViewById(R.id.tv_discover_page_time);
				holder.iv_discover_page_img1 = (ImageView) view
						.findViewById(R.id.iv_discover_page_img1);
				holder.iv_discover_page_img2 = (ImageView) view
						.findViewById(R.id.iv_discover_page_img2);
				holder.iv_discover_page_img3 = (ImageView) view
						.findViewById(R.id.iv_discover_page_img3);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}

			DiscoverPageBean model = arrList.get(position);
			// miniimg holds a JSON array of images that is parsed again each time a row is drawn.
			// Only each entry's src is read.
			List<DiscoverPageBean> imgList = JSON.parseArray(
					model.getMiniimg(), DiscoverPageBean.class);
			holder.tv_discover_page_title.setText(model.getTopic());
			holder.tv_discover_page_author.setText(model.getSource());
			holder.tv_discover_page_time.setText(model.getDate());

			// The first thumbnail is always loaded. A miniimg_size of "2" or "3" fills the extra
			// slots, and any other value, "1" included, hides slots two and three.
			loader.displayImage(imgList.get(0).getSrc(),
					holder.iv_discover_page_img1);
			if ("2".equals(model.getMiniimg_size())) {
				holder.iv_discover_page_img2.setVisibility(View.VISIBLE);
				// Every branch sets both extra slots' visibility because rows are recycled.
				// INVISIBLE rather than GONE keeps the row's layout the same width.
				holder.iv_discover_page_img3.setVisibility(View.INVISIBLE);
				loader.displayImage(imgList.get(1).getSrc(),
						holder.iv_discover_page_img2);
			} else if ("3".equals(model.getMiniimg_size())) {
				holder.iv_discover_page_img2.setVisibility(View.VISIBLE);
				holder.iv_discover_page_img3.setVisibility(View.VISIBLE);
				loader.displayImage(imgList.get(1).getSrc(),
						holder.iv_discover_page_img2);
				loader.displayImage(imgList.get(2).getSrc(),
						holder.iv_discover_page_img3);
			} else {
				holder.iv_discover_page_img2.setVisibility(View.INVISIBLE);
				holder.iv_discover_page_img3.setVisibility(View.INVISIBLE);
			}
			return view;
		}

	}

	class ViewHolder {
		private ImageView iv_discover_page_img2, iv_discover_page_img3,
				iv_discover_page_img1;
		private TextView tv_discover_page_time, tv_discover_page_author,
				tv_discover_page_title;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item's own URL is handed to OnlyWebViewActivity under the "url" extra.
		startActivity(new Intent(mActivity, OnlyWebViewActivity.class)
				.putExtra("url", arrList.get(position).getUrl()));
	}

	/**
	 * These base-class request hooks are left empty, since this fragment handles its replies
	 * through callBack.
	 */
	@Override
	protected void reqeustFailure(int requestCode, SimpleJsonData data) {

	}

	@Override
	protected void reqeustSuccess(int requestCode, SimpleJsonData data) {

	}

}
