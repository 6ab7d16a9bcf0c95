/*
 * Shows the home tab: a banner pager filled with pictures fetched from the network, and two rows
 * of module shortcuts built from the modules map stored under key "1". onInitView starts the
 * picture request, and requestListSuccess turns the result into image views in creatViewList.
 * creatViewList then calls initPager, which attaches the adapter, builds the indicator dots and
 * starts the 8-second auto-scroll chain driven by pagerAutoHandler. netCallbackUpdate fills the
 * shortcut rows, and each shortcut's tag decides which screen OnMenuItemClick opens. onDestroyView
 * stops the chain and the Volley queue.
 */
package com.lorleren.servicehall.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.lorleren.servicehall.activity.AboutRultActivity;
import com.lorleren.servicehall.activity.AcountInfoActivity;
import com.lorleren.servicehall.activity.ChargeActivity;
import com.lorleren.servicehall.activity.DailySignActivity;
import com.lorleren.servicehall.activity.GoldInfoActivity;
import com.lorleren.servicehall.activity.MainActivity;
import com.lorleren.servicehall.activity.MoiveActivity;
import com.lorleren.servicehall.activity.PhoneCallActivity;
import com.lorleren.servicehall.activity.TVActivity;
import com.lorleren.servicehall.adapter.BannerPagerAdapter;
import com.lorleren.servicehall.base.BaseFragment;
import com.lorleren.servicehall.modle.AppInfo;
import com.lorleren.servicehall.modle.MenuModel;
import com.lorleren.servicehall.net.InfoSession;
import com.lorleren.servicehall.net.NetError;
import com.lorleren.servicehall.net.request.HomePagePicturesReq;
import com.lorleren.servicehall.net.response.AppModulesResp;
import com.lorleren.servicehall.net.response.HomePagePicturesResp;
import com.lorleren.servicehall.tool.ApplicationUtil;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.lorleren.servicehall.tool.ToastUtil;
import com.wandoujia.ads.sdk.Ads;
import com.youxin.servicehall.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IndexFragment extends BaseFragment
{
	/**
	 * Message codes that onPageSelected posts to handler: TO_THE_END when the last banner page is
	 * selected, LEAVE_FROM_END when the pager moves away from it.
	 */
	private static final int TO_THE_END = 0;
	private static final int LEAVE_FROM_END = 1;
	View view;
	ListView listView;
	private LinearLayout dot;
	private ImageView curDot;
	private List<View> viewList;
	/**
	 * Holds the page selected before the current one; onPageSelected reads it before overwriting
	 * it, so moveCursorTo can animate from the old page.
	 */
	private int curPos = 0;
	private ViewPager viewPager;
	/**
	 * Direction flag for scrollNext: true steps backward and false steps forward, and it flips
	 * whenever the pager sits on the first or last page.
	 */
	private boolean viewpagerAutoForword = true;
	/**
	 * Horizontal distance in pixels between neighbouring indicator dots, recomputed before each
	 * draw of curDot.
	 */
	private int offset;
	private String taskIdHomePagePic;
	private RequestQueue mQueue;
	private AppInfo tmpInfo = null;

	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{

			switch (msg.what)
			{
			case TO_THE_END:
				break;

			case LEAVE_FROM_END:
				break;
			}
		}
	};

	/**
	 * Each message runs one auto-scroll step.
	 */
	private Handler pagerAutoHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			scrollNext();
		}
	};

	/**
	 * Ping-pong auto-scroll. With three pages and the flag true at page 0, the boundary flips the
	 * flag to false and the pager moves to 1, then to 2. At 2 the flag flips back and the pager
	 * moves to 1, then 0, and so on. The position is read from the pager on every tick, so manual
	 * swipes are taken into account.
	 */
	private void scrollNext()
	{
		int nextPos = viewPager.getCurrentItem();
		if (nextPos >= viewPager.getAdapter().getCount() - 1 || nextPos <= 0)
		{
			viewpagerAutoForword = !viewpagerAutoForword;
		}
		if (viewpagerAutoForword)
		{
			nextPos--;
		} else
		{
			nextPos++;
		}
		viewPager.setCurrentItem(nextPos, true);
		// Each call drops any pending tick and queues the next one 8 s later, so only one chain
		// runs at a time.
		pagerAutoHandler.removeMessages(0);
		pagerAutoHandler.sendMessageDelayed(new Message(), 8000L);
	}

	@Override
	public void onInitView()
	{
		setTitle(R.string.app_name);
		getHomePagePic();
	}

	@Override
	public void netCallbackUpdate()
	{
		Map<String, AppModulesResp> indexMap = (Map<String, AppModulesResp>) InfoSession.getAppModlesMap().get("1");
		// A null map makes every lookup in initItemViewSort fail inside its try, so both rows stay
		// empty; the loading indicator is hidden either way.
		initItemViewSort(indexMap);
		getView().findViewById(R.id.menu_item_loading).setVisibility(View.GONE);

	}

	@Override
	protected List<MenuModel> initItemViewSort(Map<String, AppModulesResp> map)
	{

		LinearLayout container_1 = (LinearLayout) getView().findViewById(R.id.menu_item_container_1);
		LinearLayout container_2 = (LinearLayout) getView().findViewById(R.id.menu_item_container_2);
		View container_1_title = (View) getView().findViewById(R.id.menu_item_container_1_title);
		View container_2_title = (View) getView().findViewById(R.id.menu_item_container_2_title);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		// Slots "1" to "6" are read in order: slots 1–3 fill the first row and 4–6 the second. A
		// row's title becomes visible only once one of its slots has a module, and missing slots
		// are skipped.
		for (int i = 1; i <= 6; i++)
		{
			try
			{
				AppModulesResp resp = map.get(String.valueOf(i));
				if (resp != null)
				{

					TextView tv = (TextView) inflate(R.layout.index_menu_item_layout);
					tv.setText(resp.getModuleCnName());
					String moduleName = resp.getModuleName().toLowerCase();
					// The icon is found by name: module name "PhoneCall" gives tag "phonecall" and
					// drawable "index_icon_phonecall". If no such drawable exists, getDrawable
					// throws and the catch below drops only this item.
					int resId = getResources().getIdentifier("index_icon_" + moduleName, "drawable", getActivity().getPackageName());
					Drawable drawable = getResources().getDrawable(resId);

					tv.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
					tv.setOnClickListener(new OnMenuItemClick());
					tv.setLayoutParams(lp);
					// The lowercased name is the key OnMenuItemClick compares against.
					tv.setTag(moduleName);
					if (i < 4)
					{
						container_1.addView(tv);
						container_1_title.setVisibility(View.VISIBLE);
					} else
					{
						container_2.addView(tv);
						container_2_title.setVisibility(View.VISIBLE);
					}
				}

			} catch (Exception e)
			{

			}
		}
		// Returns null; the menu views are added straight to the layout instead of being returned
		// as a model list.
		return null;
	}

	private void getHomePagePic()
	{
		HomePagePicturesReq req = new HomePagePicturesReq();
		taskIdHomePagePic = doRequestNetWork(req, HomePagePicturesResp.class);
	}

	private void initPager()
	{
		viewPager = (ViewPager) getView().findViewById(R.id.contentPager);
		BannerPagerAdapter adapter = new BannerPagerAdapter(viewList);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				// curPos still holds the previous page here, so the dot slides from the old
				// position to the new one; curPos is updated only at the end of this callback.
				moveCursorTo(position);

				if (position == viewList.size() - 1)
				{
					// Messages are delayed 500 ms after arriving on the last page and 100 ms after
					// leaving it.
					handler.sendEmptyMessageDelayed(TO_THE_END, 500);
				} else if (curPos == viewList.size() - 1)
				{
					handler.sendEmptyMessageDelayed(LEAVE_FROM_END, 100);

				}
				curPos = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{

			}

			@Override
			public void onPageScrollStateChanged(int state)
			{
			}
		});

		getView().findViewById(R.id.guide_layout).setVisibility(View.VISIBLE);

		dot = (LinearLayout) getView().findViewById(R.id.ll_dot);
		// One static dot is added per banner page. Every dot after the first gets 10 px of left
		// padding, matching the 10 added to the dot width in offset.
		for (int i = 0; i < viewList.size(); i++)
		{
			ImageView iv = new ImageView(getActivity());
			iv.setImageResource(R.drawable.img_dot_01);
			if (i > 0)
			{
				iv.setPadding(10, 0, 0, 0);
			}

			dot.addView(iv);
		}

		curDot = (ImageView) getView().findViewById(R.id.cur_dot);
		curDot.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
		{
			@Override
			public boolean onPreDraw()
			{
				// Recomputed on every pre-draw, so the value is valid once curDot has been laid
				// out; returning true lets the draw go ahead.
				offset = curDot.getWidth() + 10;
				return true;
			}
		});

		// Starts the 8 s chain; the first tick moves from page 0 to page 1 on the next pass of
		// the message loop.
		pagerAutoHandler.sendEmptyMessage(0);
	}

	@Override
	public int getContentView()
	{
		return R.layout.tab_index_fragment;
	}

	@Override
	public void onDestroyView()
	{
		// Drops pending ticks so scrollNext cannot run against the destroyed view.
		pagerAutoHandler.removeCallbacksAndMessages(null);
		if (mQueue != null)
		{
			mQueue.stop();
			// Nulling the queue makes creatViewList build a new one if pictures arrive again.
			mQueue = null;
		}
		super.onDestroyView();
	}

	private void creatViewList(List<HomePagePicturesResp> respList)
	{
		viewList = new ArrayList<View>();
		if (mQueue == null)
		{
			mQueue = Volley.newRequestQueue(ApplicationUtil.getContext());
		}

		// Exactly four pictures are trimmed to three by dropping the last; any other count is kept
		// as it is.
		if (respList.size() == 4)
		{
			respList.remove(respList.size() - 1);
		}
		for (HomePagePicturesResp resp : respList)
		{
			// Null entries and entries without a URL are skipped, so the page count can be lower
			// than the response size.
			if (resp != null && resp.getImageUrl() != null)
			{
				ImageView iv = new ImageView(getActivity());
				iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				iv.setScaleType(ImageView.ScaleType.FIT_XY);

				// 实例化ImageLoader
				ImageLoader imaLoader = new ImageLoader(mQueue, new BitmapCache());

				// 设置图片加载成功或失败的时候显示的图片
				ImageLoader.ImageListener listener = ImageLoader.getImageListener(iv, R.drawable.banner, R.drawable.banner);

				// 加载图片
				String url = resp.getImageUrl().replace("\\", "");
				imaLoader.get(url, listener);

				// Clicking any banner switches MainActivity to tab index 2.
				iv.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						((MainActivity) getActivity()).setCurrentTab(2);
					}
				});

				viewList.add(iv);
			}
		}

		// initPager needs viewList to be filled, so it runs only after the loop.
		initPager();
	}

	private void moveCursorTo(int position)
	{
		// Example: with a 20 px dot the offset is 30, so moving from page 1 to page 2 animates
		// from 30 to 60 px. fillAfter keeps the dot at 60 after the 300 ms animation.
		TranslateAnimation anim = new TranslateAnimation(offset * curPos, offset * position, 0, 0);
		anim.setDuration(300);
		anim.setFillAfter(true);
		curDot.startAnimation(anim);

	}

	@Override
	public void requestError(String taskid, NetError error)
	{
		super.requestError(taskid, error);

	}

	@Override
	public void requestListSuccess(String taskid, List<Object> responseObj)
	{

		super.requestListSuccess(taskid, responseObj);

		List<HomePagePicturesResp> list = new ArrayList<HomePagePicturesResp>();
		for (Object object : responseObj)
		{
			// Each element is cast to HomePagePicturesResp; an element of any other type throws
			// ClassCastException here.
			list.add((HomePagePicturesResp) object);
		}
		creatViewList(list);

	}

	/**
	 * Scans installed packages for the first one whose label contains the given text and copies
	 * its name, package, version and icon into tmpInfo. Returns whether tmpInfo is non-null.
	 */
	private boolean isInstalled()
	{
		List<PackageInfo> installedPackages = getActivity().getPackageManager().getInstalledPackages(0);

		for (int k = 0; k < installedPackages.size(); k++)
		{
			PackageInfo info = installedPackages.get(k);

			if (info.applicationInfo.loadLabel(getActivity().getPackageManager()).toString().contains("屏屏通"))
			{
				tmpInfo = new AppInfo();
				tmpInfo.appName = info.applicationInfo.loadLabel(getActivity().getPackageManager()).toString();
				tmpInfo.packageName = info.packageName;
				tmpInfo.versionName = info.versionName;
				tmpInfo.versionCode = info.versionCode;
				tmpInfo.appIcon = info.applicationInfo.loadIcon(getActivity().getPackageManager());
				break;
			}
		}

		if (tmpInfo == null)
		{

			return false;
		}

		return true;

	}

	/**
	 * Volley image cache bounded at 8 MiB (8,388,608 bytes) by bitmap byte size. A 1080 px wide
	 * ARGB_8888 banner 400 px high takes 4320 × 400 = 1,728,000 bytes, so four fit before the
	 * least recently used one is evicted.
	 */
	public class BitmapCache implements ImageLoader.ImageCache
	{
		private LruCache<String, Bitmap> cache;

		public BitmapCache()
		{
			int maxSize = 8 * 1024 * 1024;
			cache = new LruCache<String, Bitmap>(maxSize)
			{
				@Override
				protected int sizeOf(String key, Bitmap value)
				{
					// Row bytes times height gives the bitmap's pixel memory, which matches the
					// byte budget above.
					return value.getRowBytes() * value.getHeight();
				}

			};
		}

		@Override
		public Bitmap getBitmap(String url)
		{
			return cache.get(url);
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap)
		{
			cache.put(url, bitmap);
		}
	}

	/**
	 * Opens a screen chosen by the tag set in initItemViewSort; tags with no matching branch do
	 * nothing.
	 */
	class OnMenuItemClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			String moduleName = (String) v.getTag();
			if (moduleName.equals("dailysign"))
			{
				//每日签到
				startActivity(new Intent(getActivity(), DailySignActivity.class));

			} else if (moduleName.equals("accountsearch"))
			{
				//账户查询
				startActivity(new Intent(getActivity(), AcountInfoActivity.class));
			} else if (moduleName.equals("rechargepayment"))
			{
				//话费充值缴费
				startActivity(new Intent(getActivity(), ChargeActivity.class));
			} else if (moduleName.equals("pointsredeem"))
			{
				/***
				 * 用户积分
				 * 礼包兑换
				 */
				Intent intent = new Intent(getActivity(), GoldInfoActivity.class);
				// The pointsredeem entry shares GoldInfoActivity and is distinguished only by the
				// action "goldforgift".
				intent.setAction("goldforgift");
				startActivity(intent);
			} else if (moduleName.equals("earnpoints"))
			{
				//赚取积分
				try
				{

					// The preference defaults to true, so until something stores false this opens
					// AboutRultActivity rather than the app wall. Any exception from either path
					// becomes a toast.
					boolean tips = SharePreUtil.getInstance().getBoolean("download_gold_tips", true);
					if (tips)
					{
						startActivity(new Intent(getActivity(), AboutRultActivity.class));
					} else
					{
						Ads.showAppWall(getActivity(), "YOUR_ADS_APP_WALL_ID");
					}

				} catch (Exception e)
				{
					ToastUtil.show(R.string.lable_ads_init_tip);
				}

			} else if (moduleName.equals("recentactivity"))
			{
				/***
				 * 活动专区
				 */

				Intent intentAboutRult = new Intent(getActivity(), AboutRultActivity.class);
				// This path passes "from"="nocheck" to AboutRultActivity, unlike the earnpoints
				// path, which sends no extra.
				intentAboutRult.putExtra("from", "nocheck");
				startActivity(intentAboutRult);

			} else if (moduleName.equals("youasuggest"))
			{
				/***
				 * 电视相关建议
				 */

				Intent intentAboutRult = new Intent(getActivity(), TVActivity.class);
				startActivity(intentAboutRult);

			} else if (moduleName.equals("seemovie"))
			{
				/***
				 * 电影预告
				 */
				Intent intentAboutRult = new Intent(getActivity(), MoiveActivity.class);
				startActivity(intentAboutRult);

			} else if (moduleName.equals("phonecall"))
			{
				/***
				 * 打电话
				 */
				Intent intentMoive = new Intent(getActivity(), PhoneCallActivity.class);
				startActivity(intentMoive);
			}

		}
	}

}
