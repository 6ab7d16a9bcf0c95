/*
 * Shows one topic class of a circle as a paged list of posts, served from a local SQLite cache
 * that is kept in step with the server. onCreate reads the topic class, a search key and the
 * circle from the intent, and init wires the views, opens the post and comment tables, fills the
 * list from the cache and asks the server for page 1. Each server list reply (what 100059) is
 * merged into the cache through its add, pinned, edit and delete lists, and the shown list is then
 * rebuilt or extended from the cache. Row taps arrive on huifuHandler and become like, comment,
 * reply and delete requests whose replies come back through reqeustSuccess. DBThread runs cache
 * work off the UI thread and hands the results back to it.
 */
package com.lorleren.servicehall.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.lorleren.servicehall.adapter.PyqShuoShuoAdapter;
import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.business.CircleBusinessNew;
import com.lorleren.servicehall.db.SqliteCache;
import com.lorleren.servicehall.eneity.PyqHuifuInfo;
import com.lorleren.servicehall.eneity.PyqPaoma;
import com.lorleren.servicehall.eneity.PyqQuanzi;
import com.lorleren.servicehall.eneity.PyqTopic;
import com.lorleren.servicehall.eneity.PyqTopicClass;
import com.lorleren.servicehall.eneity.ShuoDataBean;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.CommonUtils;
import com.lorleren.servicehall.tool.DialogUtil;
import com.lorleren.servicehall.tool.ReflashSharePre;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lorleren.servicehall.view.CustomMarqueeTextView;
import com.lorleren.servicehall.view.LikeIOSDialog;
import com.lorleren.servicehall.view.OnlySureBtnDialog;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.youxin.servicehall.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Expects the extras arg1 (a PyqTopicClass), arg2 (a search key string) and arg3 (a PyqQuanzi); if
 * arg1 or arg3 is missing, onCreate shows an error dialog and returns before init, so no view is
 * bound and no request is made.
 */
public class PyqShuoListActivity extends BaseActivityNew implements View.OnClickListener {
    private MaterialRefreshLayout mrlLayout;
    private ListView lvShuoshuoList;
    private LinearLayout llHuifuLay;
    private EditText etHuifuContent;
    private TextView tvHuifuBtn;
    private CustomMarqueeTextView tvPaomadeng;
    private RelativeLayout llParent;
    private TextView tv_say_title;
    private ImageView iv_say_edit, iv_head_back_say,iv_say_guide;
    private ImageView ivMessage;
    private TextView   tvHasMsgNum;
    /**
     * Holds the last count parsed from reply 100071; setRedIcon reads the stored preference value,
     * not this field.
     */
    private int num;

    private DbUtils shuoDB ;     //存说说的db
    private DbUtils shuoCommentDB;      //说说评论的db
    private CircleBusinessNew mCircleBusinessNew;
    /**
     * True while the pending server list request came from load-more; reqeustSuccess uses it to
     * choose between rebuilding from cache page 0 and appending the next cache page, and the
     * failure paths use it to undo the currentPage step.
     */
    private boolean isLoadMore = false;
    /**
     * One-based server page; pull-to-refresh and a post sent from the editor both reset it to 1.
     */
    private int currentPage = 1;
    /**
     * Makes the loading dialog appear only for the first server list request.
     */
    private boolean isFirstTime = true;

    /**
     * Row count for both server pages and cache pages; addNewShuoToCach compares the size of the
     * server's add list with it to decide whether the server has more.
     */
    private int pageSize = 10;   //每次获取数据的条数
    /**
     * Zero-based cache page to read next; the cache offset is pageSize * pageIndex, so after two
     * full pages pageIndex is 2 and the next read starts at row 20.
     */
    private int pageIndex = 0;    //从缓存中读取数据的页码
    /**
     * Positions into mShuoshuoList kept between a handler event and its server reply: topPosition
     * and huifuPosition come from event 100005, zanPosition from 100009, deletePosition from
     * 100006; huifuPosition indexes the comment list of the post at topPosition.
     */
    private int topPosition,zanPosition,huifuPosition,deletePosition;
    /**
     * Either "评论" or "回复", taken from the last 100005 event; the send button uses it to pick the
     * request type.
     */
    private String huifuType;

    /**
     * Both are rewritten on every global layout pass; screenHeight is the root view height and
     * keyHeight is the part of it outside the visible window frame, which grows while the soft
     * keyboard is open.
     */
    private int screenHeight;
    private int keyHeight;


    private PyqShuoShuoAdapter adapter;
    /**
     * The adapter holds this same list, so every change to it is followed by notifyDataSetChanged;
     * after a cache rebuild the pinned rows come first, then the ordinary rows.
     */
    private List<PyqTopic> mShuoshuoList = new ArrayList<>();
    /**
     * Formats the stored refresh time sent as the "time" parameter of each list request.
     */
    private SimpleDateFormat sdf  = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat sdf1  = new SimpleDateFormat("M-d HH:mm");

    /**
     * Post that the open input box writes to, set by event 100005 and passed to sendPingOrHui.
     */
    private PyqTopic mPyqtopic;
    private PyqQuanzi quanzi;
    private PyqTopicClass topicClass;
    private String searchType;
    /**
     * Comment being answered, read in event 100005 to decide between the delete dialog and the
     * reply box and to build the reply hint.
     */
    private PyqHuifuInfo huifu;
    /**
     * Cleared once a cache read returns fewer than pageSize rows; onRefreshLoadMore only reads the
     * cache while it is true.
     */
    private boolean dbHasMoreData = true;
    /**
     * Cleared once the server's add list is shorter than pageSize; while it is true, load-more
     * asks the server before the cache.
     */
    private boolean serverHasMoreData = true;
    /**
     * True only when load-more called getSQLData directly; then an empty cache page falls through
     * to the next server page instead of ending the load.
     */
    private boolean fromLoadMore = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pyq_shuo_shuo_list_activity);
        // The search key is a factory id for factory circles and "province" or "province,city" for
        // regional ones, as the cache queries parse it.
        topicClass = (PyqTopicClass) getIntent().getSerializableExtra("arg1");
        searchType = getIntent().getStringExtra("arg2");
        quanzi = (PyqQuanzi) getIntent().getSerializableExtra("arg3");
        if (topicClass == null || quanzi ==null){
            OnlySureBtnDialog onlySureBtnDialog = new OnlySureBtnDialog(mContext, "数据异常，请退出重试！", true);
            onlySureBtnDialog.show();
            return;
        }
        // Created only after the extras are checked, since init's requests go through it.
        mCircleBusinessNew = new CircleBusinessNew(mContext);
        init();
        // The guide image is shown once: the preference is cleared right after it is displayed.
        if (SharePreUtil.getInstance().getAlreadyShowSayGuide()){
            iv_say_guide.setVisibility(View.VISIBLE);
            SharePreUtil.getInstance().setAlreadyShowSayGuide(false);
        }
        // Draws the badge from the stored count before reply 100071 brings a fresh one.
        setRedIcon();
    }


    private void init() {
        tvHasMsgNum = (TextView) findViewById(R.id.tvHasMsgNum);
        ivMessage = (ImageView) findViewById(R.id.ivMessage);
        tv_say_title = (TextView) findViewById(R.id.tv_say_title);
        iv_head_back_say = (ImageView) findViewById(R.id.iv_head_back_say);
        iv_say_edit = (ImageView) findViewById(R.id.iv_say_edit);
        iv_say_guide = (ImageView) findViewById(R.id.iv_say_guide);
        iv_say_guide.setOnClickListener(this);
        ivMessage.setOnClickListener(this);
        iv_say_edit.setOnClickListener(this);
        iv_head_back_say.setOnClickListener(this);
        tv_say_title.setText(topicClass.getPyq_topicclass_name());
        mrlLayout = (MaterialRefreshLayout) findViewById(R.id.mrlLayout);
        lvShuoshuoList = (ListView) findViewById(R.id.lvShuoshuoList);
        llHuifuLay = (LinearLayout) findViewById(R.id.llHuifuLay);
        etHuifuContent = (EditText) findViewById(R.id.etHuifuContent);
        tvHuifuBtn = (TextView) findViewById(R.id.tvHuifuBtn);
        tvPaomadeng = (CustomMarqueeTextView) findViewById(R.id.tvPaomadeng);
        llParent = (RelativeLayout) findViewById(R.id.llParent);
        tvHuifuBtn.setOnClickListener(this);
        // Example: a root view 1920 px tall with a visible frame from 0 to 1000 gives screenHeight
        // 1920 and keyHeight 920; SendContent uses both to place a row above the keyboard.
        llParent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                llParent.getWindowVisibleDisplayFrame(r);
                //获取屏幕的高度
                screenHeight = llParent.getRootView().getHeight();
                //获取键盘高度
                keyHeight = screenHeight - (r.bottom - r.top);
            }
        });

        // The adapter is given huifuHandler, which handles messages 100005, 100009 and 100006.
        adapter = new PyqShuoShuoAdapter(this, mShuoshuoList,huifuHandler);
        lvShuoshuoList.setAdapter(adapter);
        // Turns on pull-up loading, which calls onRefreshLoadMore below.
        mrlLayout.setLoadMore(true);
        mrlLayout.setMaterialRefreshListener(new MaterialRefreshListener() {

            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Refresh restarts at server page 1 and cache page 0; the reply to that request
                // clears the list and rebuilds it from the cache.
                currentPage = 1;
                pageIndex = 0;
                isLoadMore = false;
                fromLoadMore = false;
                getShuoshuoList(pageSize,currentPage);
                getPyqNewMessageNum();
            }
            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                //服务器还有数据时先从服务器取，否则从数据库分页读取
                if (serverHasMoreData){
                    // The reply to this request appends the next cache page; if the request fails,
                    // currentPage is stepped back so the same page is asked for again.
                    isLoadMore = true;
                    currentPage++;
                    getShuoshuoList(pageSize,currentPage);
                }else if (dbHasMoreData){
                    // Lets an empty cache page fall through to the next server page inside
                    // getSQLData.
                    fromLoadMore = true;
                    getSQLData(pageSize,pageIndex);
                }else {
                    // Neither source has rows left, so the only work is stopping both spinners.
                    mrlLayout.finishRefresh();
                    mrlLayout.finishRefreshLoadMore();
                }
            }
        });

        // The tables must exist before the first cache read below.
        getDBTable();
        pageIndex = 0;
        // The cached rows are shown at once, then server page 1 is requested; its reply rebuilds
        // the list from the refreshed cache.
        getSQLDataInit(pageSize,pageIndex);
        getShuoshuoList(pageSize,1);
        getShuobaPao();
        getPyqNewMessageNum();

        lvShuoshuoList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any change of scroll state closes an open input box and hides the keyboard.
                if (llHuifuLay.getVisibility() == View.VISIBLE){
                    hiddenKeyBorad(PyqShuoListActivity.this);
                    llHuifuLay.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }

    private void getDBTable() {
        // Posts and comments live in separate cache handles; comments are joined to posts by
        // pyq_comment_topicid.
        shuoDB = SqliteCache.getDBUtils(mContext, SqliteCache.PYQ_SHUOSHUO);
        shuoCommentDB = SqliteCache.getDBUtils(mContext, SqliteCache.PYQ_SHUO_COMMENT);
        try {
            shuoDB.createTableIfNotExist(PyqTopic.class);
            shuoCommentDB.createTableIfNotExist(PyqHuifuInfo.class);
        } catch (DbException e) {
            // A failure is only logged; later reads run against whatever tables exist.
            e.printStackTrace();
            Log.e("1","数据库查找或创建异常");
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The flag stays true from each resume until onDestroy clears it; a pause does not clear
        // it.
        SharePreUtil.getInstance().setShuoActivityIsTop(true);
        if (MainActivity.isInit){
        }
    }

    @Override
    public void clickBack() {
        // Both back paths return result code 4 to the caller before closing.
        setResult(4);
        super.clickBack();
    }

    @Override
    public void onBackPressed() {
        setResult(4);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SharePreUtil.getInstance().setShuoActivityIsTop(false);
    }

    /**
     * 从数据库读取置顶说说和一页普通说说
     */
    private void getSQLDataInit(final int page, final int pageIndex) {
        // The queries run in run() on a worker thread; onFinish() then replaces the shown list on
        // the UI thread, so nothing is shown until both pinned and ordinary rows are read.
        new DBThread(new OnDBThreadFinish() {
            List<PyqTopic> shuoData = null;
            List<PyqTopic> topData = null;

            @Override
            public void run() {
                try {
                    // The list is cleared and the 置顶推广 rows are added in onFinish(), before the 普通
                    // page is added. Pinned posts therefore always come before regular
                    // ones.
                    topData = null;
                    // Factory circles match the factory id parsed from searchType, the public
                    // circle matches on class alone, and any other type matches province, or
                    // province and city; for example "A,B" splits into two parts and matches
                    // province A and city B. Posts are ordered by creation date, newest first.
                    if (quanzi.getPyq_quanzi_type().equals("同厂圈") || quanzi.getPyq_quanzi_type().equals("运营工厂圈")){
                        topData = shuoDB.findAll(Selector.from(PyqTopic.class).
                                where("pyq_topic_type","=","置顶推广").and("pyq_topic_classid","=",topicClass.getPyq_topicclass_id()).
                                and("pyq_topic_factoryid","=",Integer.parseInt(searchType)).orderBy("pyq_topic_createdate", true) );
                    }else if (quanzi.getPyq_quanzi_type().equals("公共圈")){
                        topData = shuoDB.findAll(Selector.from(PyqTopic.class).
                                where("pyq_topic_type","=","置顶推广").and("pyq_topic_classid","=",topicClass.getPyq_topicclass_id()).
                                orderBy("pyq_topic_createdate", true) );
                    }else {
                        String[] split = searchType.split(",");
                        if (split != null && split.length == 1){
                            topData = shuoDB.findAll(Selector.from(PyqTopic.class).
                                    where("pyq_topic_type","=","置顶推广").and("pyq_topic_classid","=",topicClass.getPyq_topicclass_id()).
                                    and("pyq_topic_provience","=",split[0]).orderBy("pyq_topic_createdate", true) );
                        }else if (split != null && split.length == 2){
                            topData = shuoDB.findAll(Selector.from(PyqTopic.class).
                                    where("pyq_topic_type","=","置顶推广").and("pyq_topic_classid","=",topicClass.getPyq_topicclass_id()).
                                    and("pyq_topic_provience","=",split[0]).and("pyq_topic_city","=",split[1]).orderBy("pyq_topic_createdate", true) );
                        }
                    }
                    // Each pinned post gets its cached comments attached, oldest comment id first.
                    if (topData != null && topData.size() > 0){
                        for (PyqTopic topTopic : topData){
                            topTopic.setListComments(shuoCommentDB.findAll(Selector.from(PyqHuifuInfo.class).where("pyq_comment_topicid", "=", topTopic.getPyq_topic_id()).orderBy("pyq_comment_commentid", false)));
                        }
                    }
                    if (quanzi.getPyq_quanzi_type().equals("同厂圈") || quanzi.getPyq_quanzi_type().equals("运营工厂圈")){
                        // Ordinary posts are read one page at a time: with page 10 and pageIndex 0
                        // this reads rows 0 to 9, and pageIndex 1 reads rows 10 to 19.
                        shuoData = shuoDB.findAll(Selector.from(PyqTopic.class).
                                where("pyq_topic_type","=","普通").and("pyq_topic_classid","=",topicClass.getPyq_topicclass_id()).
                                and("pyq_topic_factoryid","=",Integer.parseInt(searchType)).orderBy("pyq_topic_createdate", true).limit(page).offset(page * pageIndex));
                    }else if (quanzi.getPyq_quanzi_type().equals("公共圈")){
                        shuoData = shuoDB.findAll(Selector.from(PyqTopic.class).
                                where("pyq_topic_type","=","普通").and("pyq_topic_classid","=",topicClass.getPyq_topicclass_id()).
                                orderBy("pyq_topic_createdate", true).limit(page).offset(page * pageIndex));
                    }else {
                        String[] split = searchType.split(",");
                        if (split != null && split.length == 1){
                            shuoData = shuoDB.findAll(Selector.from(PyqTopic.class).
                                    where("pyq_topic_type","=","普通").and("pyq_topic_classid","=",topicClass.getPyq_topicclass_id()).
                                    and("pyq_topic_provience","=",split[0]).orderBy("pyq_topic_createdate", true).limit(page).offset(page * pageIndex));
                        }else if (split != null && split.length == 2){
                            shuoData = shuoDB.findAll(Selector.from(PyqTopic.class).
                                    where("pyq_topic_type","=","普通").and("pyq_topic_classid","=",topicClass.getPyq_topicclass_id()).
                                    and("pyq_topic_provience","=",split[0]).and("pyq_topic_city","=",split[1]).orderBy("pyq_topic_createdate", true).limit(page).offset(page * pageIndex));
                        }
                    }
                    // Comments are attached to each ordinary post the same way as to pinned posts.
                    if (shuoData != null && shuoData.size() > 0){
                        for (PyqTopic topic : shuoData){
                            topic.setListComments(shuoCommentDB.findAll(Selector.from(PyqHuifuInfo.class).where("pyq_comment_topicid", "=", topic.getPyq_topic_id()).orderBy("pyq_comment_commentid", false)));
                        }
                    }
                } catch (DbException e) {
                    // On a failure the lists keep whatever was read before it, and onFinish still
                    // runs with them.
                    e.printStackTrace();
                    Log.e("1","查找说说数据库异常");
                }
            }

            @Override
            public void onFinish() {
                // The list is replaced, not extended, so this read always shows only the first
                // cache page after the pinned rows.
                mShuoshuoList.clear();
                if (topData != null && topData.size() > 0){
                    mShuoshuoList.addAll(topData);
                }
                if (shuoData != null) {
                    mShuoshuoList.addAll(shuoData);
                }
                // A full page means more rows may follow, so the field pageIndex advances: 10 rows
                // with page 10 set it to 1 and the next getSQLData starts at row 10, while 7 rows
                // clear dbHasMoreData.
                if (shuoData != null && shuoData.size() >= page) {
                    PyqShuoListActivity.this.pageIndex++;
                    dbHasMoreData = true;
                } else {
                    dbHasMoreData = false;
                }
                // Spinners are stopped whether or not rows came back.
                if (shuoData == null || shuoData.size() <= 0){
                    mrlLayout.finishRefresh();
                    mrlLayout.finishRefreshLoadMore();
                }
                adapter.notifyDataSetChanged();
                mrlLayout.finishRefresh();
                mrlLayout.finishRefreshLoadMore();
            }
        }).start();
    }

    /**
     * 加载更多时从数据库分页读取数据
     */
    private void getSQLData(final int page, final int pageIndex) {
        // A one-slot array lets the worker write its result from the anonymous class and onFinish
        // read it afterwards.
        final List<PyqTopic>[] shuoData = new List[]{null};
        new DBThread(new OnDBThreadFinish() {
            @Override
            public void run() {
                try {
                    // Uses the same filters as getSQLDataInit, built on one Selector, but reads
                    // ordinary posts only and appends them to the list; for regional circles the
                    // city filter is added only when the key has a second part.
                    Selector selector = Selector.from(PyqTopic.class).
                            where("pyq_topic_type","=","普通").and("pyq_topic_classid","=",topicClass.getPyq_topicclass_id());
                    if (quanzi.getPyq_quanzi_type().equals("同厂圈") || quanzi.getPyq_quanzi_type().equals("运营工厂圈")){
                        selector.and("pyq_topic_factoryid","=",Integer.parseInt(searchType));
                    }else if (!quanzi.getPyq_quanzi_type().equals("公共圈")){
                        String[] split = searchType.split(",");
                        selector.and("pyq_topic_provience","=",split[0]);
                        if (split.length > 1){
                            selector.and("pyq_topic_city","=",split[1]);
                        }
                    }
                            // Reads the page at offset page * pageIndex, using the pageIndex
                            // passed in.
                            shuoData[0] = shuoDB.findAll(selector.
                                    orderBy("pyq_topic_createdate",true).limit(page).offset(page * pageIndex));
                    if (shuoData !=null && shuoData[0].size() >0){
                        for (PyqTopic topic : shuoData[0]){
                        }
                    }
                    // Counts every cached post, with no class filter; when the list size times
                    // pageIndex reaches that count, dbHasMoreData is cleared here, and onFinish
                    // sets it again from the page size when rows came back.
                    long count = shuoDB.count(Selector.from(PyqTopic.class));
                    if (mShuoshuoList.size() * pageIndex >= count){
                        dbHasMoreData = false;
                    }
                    // Each appended post gets its cached comments attached, oldest comment id
                    // first.
                    if (shuoData != null && shuoData[0].size() > 0){
                        for (PyqTopic topic : shuoData[0]){
                            topic.setListComments(shuoCommentDB.findAll(Selector.from(PyqHuifuInfo.class).where("pyq_comment_topicid", "=", topic.getPyq_topic_id()).orderBy("pyq_comment_commentid", false)));
                        }
                    }

                } catch (DbException e) {
                    e.printStackTrace();
                    Log.e("1","查找说说数据库异常");
                }
            }

            @Override
            public void onFinish() {
                // Rows are appended after what is already shown; in both branches a full page
                // advances the field pageIndex and a short page clears dbHasMoreData.
                if (shuoData !=null && shuoData[0] != null && shuoData[0].size() > 0){
                    mShuoshuoList.addAll(shuoData[0]);
                    if (pageIndex == 0){
                        if (shuoData[0].size() >= page) {
                            PyqShuoListActivity.this.pageIndex++;
                            dbHasMoreData = true;
                        } else {
                            dbHasMoreData = false;
                        }
                    }else {
                        if (shuoData[0].size() >= page) {
                            PyqShuoListActivity.this.pageIndex++;
                            dbHasMoreData = true;
                        } else {
                            dbHasMoreData = false;
                        }
                    }



                    adapter.notifyDataSetChanged();
                    mrlLayout.finishRefresh();
                    mrlLayout.finishRefreshLoadMore();
                } else {
                    // An empty page ends the load; only a read started by load-more goes on to the
                    // next server page, because a read started by a server reply has already had
                    // its spinners stopped in reqeustSuccess.
                    if(fromLoadMore){
                        if (serverHasMoreData){
                            isLoadMore = true;
                            currentPage++;
                            getShuoshuoList(page,currentPage);
                        }else {
                            mrlLayout.finishRefresh();
                            mrlLayout.finishRefreshLoadMore();
                        }
                    }
                }
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode ==RESULT_OK){
            // 1111 is the request code of the post editor opened from the edit icon; a successful
            // post reloads from server page 1.
            if (requestCode == 1111){
                currentPage = 1;
                pageIndex = 0;
                isLoadMore = false;
                fromLoadMore = false;
                getShuoshuoList(pageSize,currentPage);
            }else if (requestCode == 2222){
                setRedIcon();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_head_back_say:
                finish();
                break;
            case R.id.iv_say_edit:
                // The editor receives the circle id, the class id and "普通" as the post type.
                Intent intent = new Intent(mContext, PyqSendShuoActivity.class);
                intent.putExtra("arg1",topicClass.getPyq_topicclass_quanzi_id());
                intent.putExtra("arg2",topicClass.getPyq_topicclass_id());
                intent.putExtra("arg3","普通");
                startActivityForResult(intent,1111);
                break;
            case R.id.ivMessage:
                // Until the agreement is accepted, the message list opens only from the dialog's
                // confirm button.
                if (!SharePreUtil.getInstance().getPyqAgreement()){
                    DialogUtil.showPyqAgreementDialog(PyqShuoListActivity.this, new DialogUtil.OnSureClickListener() {
                        @Override
                        public void clickSure() {
                            startActivityForResult(new Intent(PyqShuoListActivity.this, PyqMsgListActivity.class),2222);
                        }
                    });
                }else {
                    startActivityForResult(new Intent(this, PyqMsgListActivity.class),2222);
                }
                break;
            case R.id.tvHuifuBtn:
                // Repeated fast taps are dropped so one comment is not sent twice.
                if (CommonUtils.isFastClick()){
                    return;
                }
                String huifuContent = etHuifuContent.getText().toString();
                if (TextUtils.isEmpty(huifuContent)){
                    ToastUtil.showToast("内容不能为空");
                    return;
                }
                // huifuType decides whether the text is sent as a comment on the post or a reply
                // to a comment.
                if (huifuType.equals("评论")){    //说说评论
                    sendPingOrHui(mPyqtopic,"评论",huifuContent);
                }else {    //说说回复
                    sendPingOrHui(mPyqtopic,"回复",huifuContent);
                }

                break;
            case R.id.iv_say_guide:
                iv_say_guide.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Receives the adapter's row events on the thread that created the activity, so it may touch
     * views directly.
     */
    private Handler huifuHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            msg.getData();
            switch (msg.what){
                case 100005:  //回复人
                    // Event 100005 carries the post in arg1, its list position in arg2 and the
                    // type in arg3; replies also carry the comment index in which_huifu.
                    huifuType = msg.getData().getString("arg3");
                    mPyqtopic = (PyqTopic) msg.getData().getSerializable("arg1");
                    topPosition = msg.getData().getInt("arg2");
                    if (huifuType.equals("评论")){    //说说评论
                        // A comment opens an empty input box, focuses it, opens the keyboard and
                        // scrolls the tapped row above it.
                        etHuifuContent.setText("");
                        etHuifuContent.setHint("评论");
                        llHuifuLay.setVisibility(View.VISIBLE);
                        etHuifuContent.setFocusable(true);
                        etHuifuContent.setFocusableInTouchMode(true);
                        etHuifuContent.requestFocus();
                        openKeyBorad(etHuifuContent);
                        SendContent(topPosition);

                    }else if (huifuType.equals("回复")){     //说说回复
                        huifuPosition = msg.getData().getInt("which_huifu");
                        // The comment is looked up in the post object carried by the message, not
                        // in mShuoshuoList.
                        huifu = mPyqtopic.getListComments().get(huifuPosition);
                        // A tap on the user's own comment offers deletion instead of a reply box.
                        if (huifu.getPyq_comment_senduserid() ==  SharePreUtil.getInstance().getPyqUserID()){    //自己的评论则询问是否删除
                            DialogUtil.showDeleteShuoDialog(PyqShuoListActivity.this, new DialogUtil.OnDeleteShuoListener() {
                                @Override
                                public void delte() {
                                    deletePinglun(mPyqtopic.getListComments().get(huifuPosition).getPyq_comment_commentid());
                                }
                            });
                        }else {
                            llHuifuLay.setVisibility(View.VISIBLE);
                            etHuifuContent.setFocusable(true);
                            etHuifuContent.setFocusableInTouchMode(true);
                            etHuifuContent.requestFocus();
                            etHuifuContent.setText("");
                            etHuifuContent.setHint("回复" + huifu.getPyq_comment_sendtruename() );
                            openKeyBorad(etHuifuContent);
                            SendContent(topPosition);
                        }
                    }
                    break;

                case 100009:  //点赞
                    // The position is kept so reply 100090 replaces the same row.
                    zanPosition = msg.getData().getInt("arg1");
                    zanShuoshuo(mShuoshuoList.get(zanPosition));
                    break;

                case 100006:  //删除
                    deletePosition =  msg.getData().getInt("arg1");
                    // Deletion starts only from the dialog's left button; deletePosition is read
                    // again by reply 100074.
                    LikeIOSDialog dialog = new LikeIOSDialog(mContext, "确定要删除这条说说吗？","确定","取消");
                    dialog.show();
                    dialog.setOnLeftBtnClickListener(new LikeIOSDialog.OnLeftBtnClickListener() {
                        @Override
                        public void clickLeft() {
                            deleteShuoByID(mShuoshuoList.get(deletePosition).getPyq_topic_id());
                        }
                    });
                    break;

            }
        }
    };

    /**
     * 评论或回复将输入框定到列表
     *
     */
    public void SendContent(final int position) {
        // The 100 ms delay lets the keyboard open and the layout listener update keyHeight before
        // the offset is computed.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int currentItem = position + 1;
                // The row is measured by building a fresh view for that position with unspecified
                // size limits.
                View childAt = adapter.getView(position, null, lvShuoshuoList);
                childAt.measure(0, 0);
                int childAtHeigh = childAt.getMeasuredHeight();
                int headnvaggr = dip2px(63);
                int offset;
                // Example with screenHeight 1920, keyHeight 900, 63 dp as 189 px and a 400 px row:
                // a middle row gives offset 831 and places the next row 431 px from the top; the
                // last row gives offset 431, then childAtHeigh becomes 48 dp and the result is
                // offset minus that.
                if ((position + 1) == adapter.getCount()) {
                    offset = screenHeight - keyHeight - headnvaggr - childAtHeigh;
                    childAtHeigh = dip2px(48);
                } else {
                    offset = screenHeight - keyHeight - headnvaggr;
                }
                int lastPosition = offset - childAtHeigh;
                if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    // Selecting position + 1 at lastPosition leaves the tapped row just above that
                    // point, above the input box; this runs only on Lollipop and later.
                    lvShuoshuoList.setSelectionFromTop(currentItem, lastPosition);
                }

            }
        }, 100);
    }

    public int dip2px(float dpValue) {
        // Rounds to the nearest pixel: 63 dp at density 2.75 is 173.25, plus 0.5, truncated to
        // 173.
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void reqeustSuccess(int what, SimpleJsonData data) {
        switch (what) {
            case 100059:   //说说列表
                // The cache is updated in the order add list, pinned list, edits, deletes; the
                // pinned list is written on its own DBThread while the others are written here.
                ShuoDataBean shuoDataBean = JSON.parseObject(data.getData(), ShuoDataBean.class);
                if (shuoDataBean != null) {
                    addNewShuoToCach(shuoDataBean);
                    addZhidingShuoToCach(shuoDataBean);
                    updateShuoFromCach(shuoDataBean);
                    deleteShuoFromCach(shuoDataBean);

                     // A refresh reply rebuilds the list from cache page 0 with the pinned rows; a
                     // load-more reply clears fromLoadMore, so an empty cache page cannot trigger
                     // another server request, and appends the next cache page.
                     if (!isLoadMore){
                         mShuoshuoList.clear();
                         pageIndex = 0;
                         getSQLDataInit(pageSize,pageIndex);
                     }else if (isLoadMore){
                         fromLoadMore = false;
                         getSQLData(pageSize,pageIndex);
                     }
                }
                mrlLayout.finishRefresh();
                mrlLayout.finishRefreshLoadMore();
               break;

            case 100090:   //点赞返回
                // The returned post replaces the row at zanPosition and keeps the comments already
                // shown, then is saved to the cache.
                PyqTopic mPyqTopic = JSON.parseObject(data.getData(), PyqTopic.class);
                mPyqTopic.setListComments(mShuoshuoList.get(zanPosition).getListComments());
                mShuoshuoList.set(zanPosition,mPyqTopic);
                updateShuoFromCach(mPyqTopic);
                adapter.notifyDataSetChanged();
                break;

            case 100063:  //评论回复
                // The returned comments are saved and the post at topPosition gets its comments
                // reread from the cache; with empty data only the input box is cleared and hidden.
                new DBThread(new OnDBThreadFinish() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(data.getData())) {
                            List<PyqHuifuInfo> davaList = new ArrayList<PyqHuifuInfo>(JSONArray.parseArray(data.getData(), PyqHuifuInfo.class));
                            if (davaList.size() > 0) {
                                try {
                                    shuoCommentDB.saveOrUpdateAll(davaList);
                                    List<PyqHuifuInfo> byLimitList = shuoCommentDB.findAll(Selector.from(PyqHuifuInfo.class).where("pyq_comment_topicid", "=", mShuoshuoList.get(topPosition).getPyq_topic_id()).orderBy("pyq_comment_commentid", false));
                                    mShuoshuoList.get(topPosition).setListComments(byLimitList);
                                } catch (DbException e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        adapter.notifyDataSetChanged();
                        etHuifuContent.setText("");
                        hiddenKeyBorad(PyqShuoListActivity.this);
                        llHuifuLay.setVisibility(View.GONE);
                    }
                }).start();

                break;

            case 100070:  //删除评论
                try {
                    // The comment is removed from the cache and from the shown list at the
                    // positions saved by event 100005.
                    shuoCommentDB.deleteById(PyqHuifuInfo.class, mShuoshuoList.get(topPosition).getListComments().get(huifuPosition).getPyq_comment_commentid());
                    mShuoshuoList.get(topPosition).getListComments().remove(huifuPosition);
                    adapter.notifyDataSetChanged();
                } catch (DbException e) {
                    e.printStackTrace();
                }
                break;

            case 100071:  //获取评论消息+点赞消息
                // An empty reply stores 0, otherwise the parsed number is stored, and the badge is
                // redrawn from the stored value.
                if (TextUtils.isEmpty(data.getData())){
                    SharePreUtil.getInstance().setPyqNewMsgNum(0);
                }else {
                    num = Integer.parseInt(data.getData());
                    SharePreUtil.getInstance().setPyqNewMsgNum(num);
                }
                setRedIcon();
                break;

            case 100074:   //删除说说
                // Cache rows for the post and its comments go first, then the row at
                // deletePosition is removed from the list.
                deleteShuoFromDB(mShuoshuoList.get(deletePosition));
                mShuoshuoList.remove(deletePosition);
                adapter.notifyDataSetChanged();
                break;

            case 100127:
                if (!TextUtils.isEmpty(data.getData())) {
                    // Every non-empty item is appended after a long run of spaces that separates
                    // the items on the scrolling line; the view is made visible only when the
                    // array has at least one item.
                    List<PyqPaoma> davaList = new ArrayList<PyqPaoma>(JSONArray.parseArray(data.getData(), PyqPaoma.class));
                    if (davaList.size() > 0) {
                        String paomadeng = "";
                        for (PyqPaoma mPyqPaoma : davaList) {
                            if (!TextUtils.isEmpty(mPyqPaoma.getPyq_pmd_content())) {
                                paomadeng = paomadeng + "                                                                                                                  " + mPyqPaoma.getPyq_pmd_content();
                            }

                        }
                        tvPaomadeng.setVisibility(View.VISIBLE);
                        tvPaomadeng.setText(paomadeng);
                    }
                }
                break;

        }
    }


    /**
     * Zero or less hides the badge while keeping its space, over 99 shows "99+", anything else
     * shows the number: 150 shows "99+", 7 shows "7".
     */
    private void setRedIcon(){
        int pyqNewMsgNum = SharePreUtil.getInstance().getPyqNewMsgNum();
        if (pyqNewMsgNum <= 0){
            tvHasMsgNum.setVisibility(View.INVISIBLE);
        }else if (pyqNewMsgNum > 99 || pyqNewMsgNum <= 0){
            tvHasMsgNum.setVisibility(View.VISIBLE);
            tvHasMsgNum.setText("99+");
        }else if (pyqNewMsgNum <= 99 && pyqNewMsgNum > 0){
            tvHasMsgNum.setVisibility(View.VISIBLE);
            tvHasMsgNum.setText(pyqNewMsgNum +"");
        }
    }

    /**
     * Skips comments whose receiver equals their sender; otherwise saves the comment and rereads
     * the cached comments of every shown post with that topic id, then refreshes the adapter on
     * the UI thread.
     */
    private void setAndUpdataPushMsg(final PyqHuifuInfo huifu){
        new DBThread(new OnDBThreadFinish() {
            @Override
            public void run() {
                if (huifu.getPyq_comment_receiveuserid() != huifu.getPyq_comment_senduserid()) {//如果不是对自己的回复
                        try {
                            shuoCommentDB.saveOrUpdate(huifu);
                        if (mShuoshuoList != null && mShuoshuoList.size() > 0){
                        for (int i = 0; i < mShuoshuoList.size(); i++) {
                            if (mShuoshuoList.get(i).getPyq_topic_id() == huifu.getPyq_comment_topicid()) {
                                List<PyqHuifuInfo> byLimitList = shuoCommentDB.findAll(Selector.from(PyqHuifuInfo.class).where("pyq_comment_topicid", "=", huifu.getPyq_comment_topicid()).orderBy("pyq_comment_commentid", false));
                                mShuoshuoList.get(i).setListComments(byLimitList);
                            }
                        }
                     }
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
            }

            @Override
            public void onFinish() {
                adapter.notifyDataSetChanged();
            }
        }).start();
    }

    /**
     * 获取评论消息+点赞消息
     */
    private void getPyqNewMessageNum() {
        // Without a network connection the count request is skipped silently.
        if (!hasNetBeforeCall()) {
            return;
        }
        ArrayList<NameValuePair> mProvePairs = new ArrayList<NameValuePair>();
        mCircleBusinessNew.getPyqNewMessageNum(100071, mProvePairs, baseHandler);
    }

    /**
     * 保存说说数据库
     */
    private void addNewShuoToCach(ShuoDataBean shuoDataBean) {
        try {
            // Three cases by size of the add list: with pageSize 10, 10 or more rows take this
            // branch, 1 to 9 rows the next, and none or null the last.
            if (shuoDataBean.getAddlist() != null && shuoDataBean.getAddlist().size() >= pageSize){
                // currentPage starts at 1, so the first full page from the server wipes every
                // cached post of this class and their comments, resets the stored refresh time to
                // a fixed constant and restarts cache paging at 0.
                if (currentPage == 1){

                    List<PyqTopic> oldTopics = shuoDB.findAll(Selector.from(PyqTopic.class).where("pyq_topic_classid","=",topicClass.getPyq_topicclass_id()));
                    if (oldTopics != null){
                        for (PyqTopic oldTopic : oldTopics){
                            shuoCommentDB.delete(PyqHuifuInfo.class, WhereBuilder.b("pyq_comment_topicid","=",oldTopic.getPyq_topic_id()));
                        }
                    }
                    shuoDB.delete(PyqTopic.class, WhereBuilder.b("pyq_topic_classid","=",topicClass.getPyq_topicclass_id()));
                    ReflashSharePre.getInstance().setPyqShuoRefalshTime(1451577600000L, topicClass.getPyq_topicclass_id(), topicClass.getPyq_topicclass_quanzi_id());
                    pageIndex = 0;
                }

                // Each post and each of its comments is saved one by one; serverHasMoreData stays
                // true, so load-more asks the server for the next page.
                for (PyqTopic topic : shuoDataBean.getAddlist()){
                    shuoDB.saveOrUpdate(topic);
                    List<PyqHuifuInfo> listComments = topic.getListComments();
                    if (listComments != null && listComments.size() > 0){
                        for (PyqHuifuInfo info : listComments){
                            shuoCommentDB.saveOrUpdate(info);
                        }
                    }
                }
                serverHasMoreData = true;
            }else if (shuoDataBean.getAddlist() != null && shuoDataBean.getAddlist().size() < pageSize && shuoDataBean.getAddlist().size() > 0){
                // A short page is the last one: the rows are saved and the stored refresh time
                // becomes the server time, which the next list request sends as its "time".
                serverHasMoreData = false;
                shuoDB.saveOrUpdateAll(shuoDataBean.getAddlist());
                for (PyqTopic topic : shuoDataBean.getAddlist()){
                    shuoCommentDB.saveOrUpdateAll(topic.getListComments());
                }
                ReflashSharePre.getInstance().setPyqShuoRefalshTime(Long.parseLong(SharePreUtil.getInstance().getServerTime()), topicClass.getPyq_topicclass_id(), topicClass.getPyq_topicclass_quanzi_id());
            } else {
                // An empty reply also ends server paging; a load-more step is undone so
                // currentPage points at the last page that had rows.
                serverHasMoreData = false;
                if (isLoadMore){
                    currentPage--;
                }
                ReflashSharePre.getInstance().setPyqShuoRefalshTime(Long.parseLong(SharePreUtil.getInstance().getServerTime()), topicClass.getPyq_topicclass_id(), topicClass.getPyq_topicclass_quanzi_id());
                Log.e("1", "服务器获没有数据了");
            }
        } catch (Exception e) {
            Log.e("1", "保存说说数据库异常");
            e.printStackTrace();
        }
    }

    /**
     * 保存置顶说说数据库
     */
    private void addZhidingShuoToCach(final ShuoDataBean data) {
        // Pinned posts and their comments are saved on a worker thread; nothing is done afterwards
        // on the UI thread.
        new DBThread(new OnDBThreadFinish() {
            @Override
            public void run() {
                if (data.getZdtglist() != null && data.getZdtglist().size() > 0) {
                    try {
                        shuoDB.saveOrUpdateAll(data.getZdtglist());
                        for (PyqTopic topic2 : data.getZdtglist()){
                            if (topic2.getListComments() != null && topic2.getListComments().size() > 0){
                                shuoCommentDB.saveOrUpdateAll(topic2.getListComments());
                            }
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                        Log.e("1", "保存置顶说说数据库异常");
                    }
                }
            }

            @Override
            public void onFinish() {

            }
        }).start();

    }

    /**
     * 修改说说数据库
     */
    private void updateShuoFromCach(ShuoDataBean bean) {
        try {
            // An edited post is overwritten, and its cached comments are deleted and replaced by
            // the comments sent with the edit.
            if (bean.getEditlist() != null && bean.getEditlist().size() > 0) {
                shuoDB.saveOrUpdateAll(bean.getEditlist());
                for (PyqTopic mPyqTopic : bean.getEditlist()){
                    shuoCommentDB.delete(PyqHuifuInfo.class, WhereBuilder.b("pyq_comment_topicid","=",mPyqTopic.getPyq_topic_id()));
                    shuoCommentDB.saveOrUpdateAll(mPyqTopic.getListComments());
                }
            }
        } catch (Exception e) {
            Log.e("1", "保存说说数据库异常");
            e.printStackTrace();
        }
    }

    private void updateShuoFromCach(PyqTopic bean) {
        try {
        // Saves one post; the like reply uses it to store the updated row.
        shuoDB.saveOrUpdate(bean);
        } catch (Exception e) {
            Log.e("1", "保存说说数据库异常");
            e.printStackTrace();
        }
    }

    /**
     * 删除说说数据库
     */
    private void deleteShuoFromCach(ShuoDataBean shuoDataBean) {
        try {
            // The delete list holds post ids; each post row and every cached comment with that
            // topic id are removed.
            if (shuoDataBean.getDeletelist() != null && shuoDataBean.getDeletelist().size() > 0) {
                for (Integer topicid : shuoDataBean.getDeletelist()) {
                    shuoDB.delete(PyqTopic.class, WhereBuilder.b("pyq_topic_id","=",topicid));
                    shuoCommentDB.delete(PyqHuifuInfo.class, WhereBuilder.b("pyq_comment_topicid","=",topicid));
                }
            }
        } catch (Exception e) {
            Log.e("1", "删除说说数据库异常");
            e.printStackTrace();
        }
    }

    /**
     * 删除说说数据库
     */
    private void deleteShuoFromDB(PyqTopic shuoshuo) {
        // A null post is ignored; the post's own comment objects are deleted, then its row is
        // removed by id.
        if (shuoshuo == null){
            return;
        }
        try {
                List<PyqHuifuInfo> listComments = shuoshuo.getListComments();
                if (listComments != null && listComments.size() > 0){
                    shuoCommentDB.deleteAll(listComments);
                }
                    shuoDB.delete(PyqTopic.class, WhereBuilder.b("pyq_topic_id","=",shuoshuo.getPyq_topic_id()));
        } catch (Exception e) {
            Log.e("1", "删除说说数据库异常");
            e.printStackTrace();
        }
    }

    // 服务器获取说说列表
    private void getShuoshuoList(int pageSize ,int currentPage) {
        // Without a network connection, the spinners are stopped so the list is not left
        // refreshing, and a load-more steps the page back. The loading dialog appears only on the
        // first call. Both parameters shadow the fields.
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(getResources().getString(R.string.has_no_net));
            mrlLayout.finishRefresh();
            mrlLayout.finishRefreshLoadMore();
            if (isLoadMore) {
                this.currentPage--;
            }
            return;
        }
        if (isFirstTime){
            showLoading("加载中...");
        }
        isFirstTime = false;
        // The request names the circle, the class, the page, the limit, the type "普通" and the
        // stored refresh time of this class and circle.
        List<NameValuePair> mFixPairs = new ArrayList<NameValuePair>();
        mFixPairs.add(new BasicNameValuePair("quanziid", topicClass.getPyq_topicclass_quanzi_id() + ""));
        mFixPairs.add(new BasicNameValuePair("topicclassid", topicClass.getPyq_topicclass_id() + ""));
        mFixPairs.add(new BasicNameValuePair("page", currentPage + ""));
        mFixPairs.add(new BasicNameValuePair("limit", pageSize +""));
        mFixPairs.add(new BasicNameValuePair("topicclasstype", "普通"));
        mFixPairs.add(new BasicNameValuePair("time", sdf.format(ReflashSharePre.getInstance().getPyqShuoRefalshTime(topicClass.getPyq_topicclass_id(),topicClass.getPyq_topicclass_quanzi_id()))));
        Log.e("1","去服务器查 ： "+ sdf.format(ReflashSharePre.getInstance().getPyqShuoRefalshTime(topicClass.getPyq_topicclass_id(),topicClass.getPyq_topicclass_quanzi_id())) + "的第 " + currentPage + " 页数据");
        mCircleBusinessNew.getShuoshuoList(100059, mFixPairs, baseHandler);
    }

    // 说说点赞
    public void zanShuoshuo(PyqTopic shuoshuo) {
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(getResources().getString(R.string.has_no_net));
            return;
        }
        showLoading("加载中...");
        List<NameValuePair> mFixPairs = new ArrayList<NameValuePair>();
        // Only the post id is sent; reply 100090 returns the updated post.
        mFixPairs.add(new BasicNameValuePair("pyq_dianzan_id", shuoshuo.getPyq_topic_id() + ""));
        mCircleBusinessNew.zanShuoshuo(100090, mFixPairs, baseHandler);
    }

    // 评论回复
    private void sendPingOrHui(PyqTopic shuo, String type, String content) {
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(getResources().getString(R.string.has_no_net));
            return;
        }
        showLoading("加载中...");
        List<NameValuePair> mPairs = new ArrayList<NameValuePair>();
        mPairs.add(new BasicNameValuePair("pyq_comment_topicid", shuo.getPyq_topic_id()+""));
        mPairs.add(new BasicNameValuePair("pyq_comment_type", type));
        mPairs.add(new BasicNameValuePair("pyq_comment_content", content));
        // The target is always empty; a reply goes to the author of the comment at huifuPosition,
        // a comment to the post's author.
        mPairs.add(new BasicNameValuePair("pyq_comment_target", ""));
        if (type.equals("回复")){
            mPairs.add(new BasicNameValuePair("pyq_comment_receiveuserid",shuo.getListComments().get(huifuPosition).getPyq_comment_senduserid()+""));
        }else {
            mPairs.add(new BasicNameValuePair("pyq_comment_receiveuserid",shuo.getPyq_topic_userid()+""));
        }
        mCircleBusinessNew.sendPingOrHui(100063, mPairs, baseHandler);
    }

    // 删除评论
    private void deletePinglun(int commentid) {
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(getResources().getString(R.string.has_no_net));
            return;
        }
        showLoading("加载中...");
        List<NameValuePair> mPairs = new ArrayList<NameValuePair>();
        // The reply 100070 removes the comment at topPosition and huifuPosition from the cache and
        // the list.
        mPairs.add(new BasicNameValuePair("commentid", commentid+""));
        mCircleBusinessNew.deletePinglun(100070, mPairs, baseHandler);
    }

    // 删除说说
    private void deleteShuoByID(int topicid) {
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(getResources().getString(R.string.has_no_net));
            return;
        }
        showLoading("加载中...");
        List<NameValuePair> mPairs = new ArrayList<NameValuePair>();
        // The reply 100074 removes the post at deletePosition from the cache and the list.
        mPairs.add(new BasicNameValuePair("topicid", topicid+""));
        mCircleBusinessNew.deleteShuoByID(100074, mPairs, baseHandler);
    }

    // 跑马灯
    private void getShuobaPao() {
        if (!hasNetBeforeCall()) {
            return;
        }
        // The marquee request takes no parameters; without a network connection it is skipped
        // silently.
        ArrayList<NameValuePair> mPairs = new ArrayList<NameValuePair>();
        mCircleBusinessNew.getShuobaPao(100127, mPairs,baseHandler);
    }

    /**
     * Any failed request stops the spinners. A failed load-more also steps currentPage back, so
     * the same page is requested again.
     */
    @Override
    protected void reqeustFailure(int what, SimpleJsonData data) {
        if (what == 100059 && isLoadMore){
            currentPage--;
        }
        mrlLayout.finishRefresh();
        mrlLayout.finishRefreshLoadMore();
    }


    @Override
    public void reloadData() {
    }


    /**
     * run() is called on the worker thread and onFinish() on the UI thread after run() returns.
     */
    interface OnDBThreadFinish{
        void run();
        void onFinish();
    }

    /**
     * Each instance runs one callback pair once; an unchecked exception thrown from run() ends the
     * thread before onFinish is posted.
     */
    class DBThread extends Thread{
        private OnDBThreadFinish onDBThreadFinish;
        private  DBThread (){};
        public DBThread (OnDBThreadFinish onDBThreadFinish){
            this.onDBThreadFinish = onDBThreadFinish;
        }
        @Override
        public void run() {
            onDBThreadFinish.run();
            if (onDBThreadFinish != null){
                // onFinish is posted to the UI thread, so the list and adapter changes made there
                // happen on that thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onDBThreadFinish.onFinish();
                    }
                });
            }

        }
    }

}
