/*
 * Shows a pinyin-sorted, searchable list of factories and returns the one tapped to the caller.
 * The list comes from a local database table that mirrors the server. initView sends request
 * 100025 with the last stored update time. reqeustSuccess rewrites the table only on first load or
 * when the server time differs, then loadShopData reads the table, sorts it into sourceDateList
 * and refreshes the adapter. filledData gives each record its index letter before it is saved, and
 * filterData narrows the shown list by name or spelling as the search text changes.
 */
package com.lorleren.servicehall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.lorleren.servicehall.adapter.FactoryListAdapter;
import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.business.NetBusinessNew;
import com.lorleren.servicehall.db.SqliteCache;
import com.lorleren.servicehall.eneity.FactoryInfo;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.CharacterParser;
import com.lorleren.servicehall.tool.PinyinComparator;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lorleren.servicehall.view.ClearEditText;
import com.lorleren.servicehall.view.SideBar;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.youxin.servicehall.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 工厂列表
 * 
 */
public class CheckFactoryActivity extends BaseActivityNew {
	private ListView lvFactoryList;
	private SideBar sideBar;
	private TextView dialog;
	private FactoryListAdapter adapter;
	private ClearEditText etSearchFactory;
	private NetBusinessNew mNetBusinessNew;

	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	/**
	 * Backing list shared with the adapter by reference; loadShopData refills it in place so the
	 * adapter sees the change after notifyDataSetChanged.
	 */
	private List<FactoryInfo> sourceDateList = new ArrayList<FactoryInfo>();

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;
	
	private DbUtils dbUtils;

	/**
	 * Guards against a request loop: set to true after one refetch caused by an empty cache, and
	 * cleared again whenever the cache has rows.
	 */
	private boolean cacheRefetched;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_factory_activity);
		setTitleText("工厂列表");
		mNetBusinessNew = new NetBusinessNew(mContext);
		initView();
		
		// Assigned after initView has already sent the request, so it must be set before any
		// response handler touches the table.
		dbUtils = SqliteCache.getDBUtils(mContext, SqliteCache.FACTORY_CACHE);
		try {
			dbUtils.createTableIfNotExist(FactoryInfo.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		// Offline, the list is filled straight from the cache; online, it is filled when the
		// request started in initView answers.
		if (!hasNetBeforeCall()) {
			loadShopData();
		}

	}

	@Override
	public void reloadData() {

	}

	@SuppressWarnings("unchecked")
	@Override
	protected void reqeustSuccess(int action, SimpleJsonData data) {
		switch (action) {
			case 100025:
				// An empty stored time means nothing has been cached yet, so any non-empty rows
				// are saved without comparing times.
				if (TextUtils.isEmpty(SharePreUtil.getInstance().getGetFactoryTime())) {
					if(!TextUtils.isEmpty(data.getRows())){
						try {
							// The time is stored only after the table is rewritten, so a DbException
							// below leaves the previous time in place.
							List<FactoryInfo> tempList = new ArrayList<FactoryInfo>(JSONArray.parseArray(data.getRows(),FactoryInfo.class));
							filledData(tempList);
							dbUtils.deleteAll(FactoryInfo.class);
							dbUtils.saveAll(tempList);
							SharePreUtil.getInstance().setGetFactoryTime(data.getData());
						} catch (DbException e) {
							e.printStackTrace();
						}
					}
				}else{
					// Otherwise the table is rewritten only when the server's time differs from
					// the stored one; an equal time keeps the cache as it is.
					if(!SharePreUtil.getInstance().getGetFactoryTime().equals(data.getData())){
						if(!TextUtils.isEmpty(data.getRows())){
							
							try {
								List<FactoryInfo> tempList = new ArrayList<FactoryInfo>(JSONArray.parseArray(data.getRows(),FactoryInfo.class));
								filledData(tempList);
								dbUtils.deleteAll(FactoryInfo.class);
								dbUtils.saveAll(tempList);
								SharePreUtil.getInstance().setGetFactoryTime(data.getData());
							} catch (DbException e) {
								e.printStackTrace();
							}
						}
					}
				}
				// Runs whether or not the table changed, so the screen shows what the table holds
				// after every successful response.
				loadShopData();
				break;

			default:
				break;
		}
	}

	@Override
	protected void reqeustFailure(int action, SimpleJsonData data) {
		switch (action) {
			case 100025:
				// Only a failure whose result code is 2 shows the cached list; other failures
				// leave the list unchanged.
				if(data.getResult() == 2){
					loadShopData();
				}
				break;

			default:
				break;
		}
	}

	public void initView() {
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		lvFactoryList = (ListView) findViewById(R.id.lvFactoryList);
		etSearchFactory = (ClearEditText) findViewById(R.id.etSearchFactory);

		adapter = new FactoryListAdapter(CheckFactoryActivity.this, sourceDateList);
		lvFactoryList.setAdapter(adapter);

		etSearchFactory.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				CharSequence text = TextUtils.isEmpty(s) ? "" : s;
				// Empty text shows the whole list again.
				filterData(text.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// A position of -1 is skipped, leaving the list where it is.
				if (position != -1) {
					lvFactoryList.setSelection(position);
				}
			}

		});

		lvFactoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

				FactoryInfo info = (FactoryInfo) adapter.getItem(position);
				Intent intent = new Intent();
				// The tapped FactoryInfo goes back to the caller under the extra "factory" with
				// result code 1201, and this screen closes.
				intent.putExtra("factory", info);
				setResult(1201, intent);
				finish();
			}
		});

		// Sent last, once the adapter and listeners exist.
		getFactoryList();
	}

	/**
	 * 从数据库加载店铺列表
	 */
	private void loadShopData() {
		try {
			List<FactoryInfo> factroyList = dbUtils.findAll(FactoryInfo.class);
			// An empty cache clears the stored time once, so the next request sends an empty "update"
			// and takes the first-load branch in reqeustSuccess.
			if (factroyList != null && factroyList.size() > 0) {
				// Cleared whenever rows are found, so a later empty cache can trigger one more
				// refetch.
				cacheRefetched = false;
				sourceDateList.clear();
				// 根据a-z进行排序源数据
				sourceDateList.addAll(factroyList);
				if (null != sourceDateList && null != pinyinComparator) {
					Collections.sort(sourceDateList, pinyinComparator);
					adapter.notifyDataSetChanged();
				}
			} else if (!cacheRefetched) {
				// Set before the request so that, if the server again returns nothing, the
				// loadShopData call from that response stops here instead of asking again.
				cacheRefetched = true;
				SharePreUtil.getInstance().setGetFactoryTime("");
				getFactoryList();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取工厂列表
	 */
	private void getFactoryList() {
		if (!hasNetBeforeCall()) {
			ToastUtil.showToast(getResources().getString(R.string.has_no_net));
			return;
		}
		showLoading("加载中...");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Sends the stored time, which is empty on first load or after an empty cache cleared it.
		params.add(new BasicNameValuePair("update", SharePreUtil.getInstance().getGetFactoryTime()));
		mNetBusinessNew.getFactoryList(100025, params,baseHandler);
	}

	/**
	 * Sets each record's sort letter from the first character of its name's spelling, before the
	 * records are saved to the table.
	 */
	private void filledData(List<FactoryInfo> dateList) {
		if (null == dateList || dateList.size() == 0) {
			return;
		}
		for (int i = 0; i < dateList.size(); i++) {
			// Spaces are removed; a name that is blank after this is replaced by "#" in the record
			// itself, so "#" is also what gets saved and shown.
			String pinyin = dateList.get(i).getOname().trim().replace(" ", "");
			if(TextUtils.isEmpty(pinyin)){
				dateList.get(i).setOname("#");
				pinyin = "#";
			}
			String selling = characterParser.getSelling(pinyin);
			if (TextUtils.isEmpty(selling)) {
				dateList.get(i).setSortLetters("#");
				
			} else {

				// Example: a spelling starting with "b" gives sort letter "B"; one starting with a
				// digit or symbol gives "#".
				String sortString = selling.substring(0, 1).toUpperCase();
				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					dateList.get(i).setSortLetters(sortString.toUpperCase());
				} else {
					dateList.get(i).setSortLetters("#");
				}
			}

		}
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView：输入名字按名字过滤，输入拼音按拼音过滤
	 *
	 * @param filterStr 过滤字符串
	 */
	private void filterData(String filterStr) {
		List<FactoryInfo> filterDateList = new ArrayList<FactoryInfo>();
		// Empty text uses sourceDateList itself, so the sort below reorders the backing list in
		// place.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = sourceDateList;
		} else {
			filterDateList.clear();
			for (FactoryInfo sortModel : sourceDateList) {
				String name = sortModel.getOname();
				if (TextUtils.isEmpty(name))
					continue;
				// Matches if the name contains the text or its spelling starts with it; both tests
				// are case-sensitive.
				if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
	}
}
