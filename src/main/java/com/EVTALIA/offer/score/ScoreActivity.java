/*
 * Builds an offer-wall screen entirely in code. onCreate reads the stored app and user ids and a
 * theme index from shared preferences, maps the index to a primary and secondary color, and
 * records the screen size. It then creates the two pages and calls buildLayout. buildLayout stacks
 * a header, an optional ad list, a two-button tab row and a ViewPager, then loads only the first
 * page. The tab and pager listeners and the pager adapter are each given this activity.
 */
package com.EVTALIA.offer.score;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.EVTALIA.offer.score.widget.ScoreAdListView;
import com.EVTALIA.offer.score.widget.ScoreHeaderView;
import com.EVTALIA.offer.score.widget.ScoreOfferPage;
import com.EVTALIA.offer.score.widget.ScorePageLoader;
import com.EVTALIA.offer.score.widget.ScoreTaskPage;
import com.EVTALIA.offer.util.AppUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ScoreActivity extends Activity {

    /**
     * These are used as the RadioButton view ids; the recommend tab is checked initially.
     */
    private static final int TAB_RECOMMEND = 0, TAB_SIGN = 1;
    private LinearLayout rootLayout;
    private String appId, userId, wallId;
    private SharedPreferences colorPrefs;
    private int themeIndex;
    /**
     * Static, so the last onCreate of any instance decides the value. buildLayout reads it, so the
     * theme switch must run first.
     */
    static String primaryColor;
    private static String secondaryColor;
    private FrameLayout contentFrame;

    RadioGroup tabGroup;
    int currentTab;
    private ScoreHeaderView headerView;
    /**
     * Raw list with the offer page at index 0 and the task page at index 1. buildLayout casts
     * index 0 to ScorePageLoader.
     */
    List pages;
    ViewPager viewPager;

    private View createTab(String text, int id) {
        RadioButton tab = new RadioButton(this);
        tab.setId(id);
        tab.setButtonDrawable(android.R.color.transparent);
        tab.setText(text);
        tab.setTextSize(18.0f);
        tab.setGravity(Gravity.CENTER);
        // Each tab gets half the screen width so the two tabs fill the row, e.g. 1080 px wide
        // gives 540 px per tab.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(AppUtil.getScreenWidth(this) / 2, LinearLayout.LayoutParams.MATCH_PARENT);
        tab.setLayoutParams(param);
        return tab;
    }

    private void saveScreenSize() {
        // The key for the height is spelled "high".
        SharedPreferences loader = this.getSharedPreferences("Screen", MODE_PRIVATE);
        SharedPreferences.Editor l = loader.edit();
        l.putInt("width", AppUtil.getScreenWidth(this));
        l.putInt("high", AppUtil.getScreenHeight(this));
        // commit writes synchronously before the layout is built.
        l.commit();

    }


    private void buildLayout() {

        rootLayout = new LinearLayout(this);
        rootLayout.setBackgroundColor(Color.WHITE);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lpfullScreen = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(lpfullScreen);
        setContentView(rootLayout);
        AlphaAnimation appearAnim = new AlphaAnimation(0.3f, 1.0f);
        appearAnim.setDuration(500);
        rootLayout.startAnimation(appearAnim);


        headerView = new ScoreHeaderView(this, wallId, primaryColor);
        rootLayout.addView(headerView);

        // When shown, the ad list sits between the header and the tab row.
        if (!AppUtil.isAdListHidden(this)) {
            ScoreAdListView adListView = new ScoreAdListView(this, pages, rootLayout);
            rootLayout.addView(adListView);
        }

        tabGroup = new RadioGroup(this);
        tabGroup.setOrientation(LinearLayout.HORIZONTAL);
        tabGroup.setGravity(Gravity.CENTER);
        // The tab row is one fifteenth of the screen height, e.g. 1920 px gives 128 px.
        LinearLayout.LayoutParams lpTab = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtil.getScreenHeight(this) / 15);
        tabGroup.setLayoutParams(lpTab);
        tabGroup.addView(createTab("精品推荐", TAB_RECOMMEND));
        tabGroup.addView(createTab("签到奖励", TAB_SIGN));
        tabGroup.check(TAB_RECOMMEND);
        // Styles each tab once for its initial state. The checked tab gets tab_select.png and the
        // primary color; the others get tab_normal.png and black text. If an asset fails to open,
        // the error is printed and the tab keeps its defaults. The stream is closed in finally
        // either way.
        for (int i = 0; i < tabGroup.getChildCount(); i++) {
            InputStream in = null;
            try {
                if (((RadioButton) tabGroup.getChildAt(i)).isChecked()) {
                    in = getAssets().open("tab_select.png");
                    tabGroup.getChildAt(i).setBackgroundDrawable(new BitmapDrawable(getResources(), in));
                    ((RadioButton) tabGroup.getChildAt(i)).setTextColor(Color.parseColor(primaryColor));
                } else {
                    in = getAssets().open("tab_normal.png");
                    tabGroup.getChildAt(i).setBackgroundDrawable(new BitmapDrawable(getResources(), in));
                    ((RadioButton) tabGroup.getChildAt(i)).setTextColor(Color.BLACK);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        rootLayout.addView(tabGroup);
        // Attached after check(TAB_RECOMMEND), so that initial check does not reach this listener.
        tabGroup.setOnCheckedChangeListener(new TabCheckListener(this));
        viewPager = new ViewPager(this);
        viewPager.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        rootLayout.addView(viewPager);
        viewPager.setAdapter(new TabPagerAdapter(this));
        // Only page 0 is loaded eagerly on the next line.
        viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
        ((ScorePageLoader) pages.get(0)).load();


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Must come before any content view is set, which buildLayout does later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        appId = getSharedPreferences("Id", MODE_PRIVATE).getString("appid", "");
        userId = getSharedPreferences("Id", MODE_PRIVATE).getString("uid", "");
        colorPrefs = this.getSharedPreferences("Scolor",
                Context.MODE_APPEND);
        String temp = colorPrefs.getString("color", "");
        // A stored "d" or an empty value falls back to theme 0. A non-numeric string fails
        // parseInt and also gives 0.
        temp = temp.equals("d") || temp.equals("") || temp == null ? "0"
                : temp;
        try {
            themeIndex = Integer.parseInt(temp);
        } catch (Exception e) {
            themeIndex = 0;
        }
        // An index outside 0–6 matches no case and leaves both colors as they were.
        switch (themeIndex) {
            case 0:
                primaryColor = "#f54533";
                secondaryColor = "#fc832f";
                break;
            case 1:
                primaryColor = "#000000";
                secondaryColor = "#747474";
                break;
            case 2:
                primaryColor = "#006db1";
                secondaryColor = "#1aa9f4";
                break;
            case 3:
                primaryColor = "#60a004";
                secondaryColor = "#82d40a";
                break;
            case 4:
                primaryColor = "#7f4fc0";
                secondaryColor = "#9e64ea";
                break;
            case 5:
                primaryColor = "#d12c16";
                secondaryColor = "#f83619";
                break;
            case 6:
                primaryColor = "#ffad00";
                secondaryColor = "#ffcf00";
                break;
        }

        saveScreenSize();

        // The pages must exist before buildLayout, which hands them to the ad list and loads page
        // 0.
        pages = new ArrayList();
        pages.add(new ScoreOfferPage(this, appId, userId));
        pages.add(new ScoreTaskPage(this, appId, userId));
        this.buildLayout();

    }

    @Override
    protected void onDestroy() {

        Runtime.getRuntime().freeMemory();
        super.onDestroy();
    }


    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onStop() {
        // Fades the root from full opacity to 0.3 over 500 ms, the reverse of the fade-in in
        // buildLayout.
        AlphaAnimation disAppearAnim = new AlphaAnimation(1.0f, 0.3f);
        disAppearAnim.setDuration(500);
        rootLayout.startAnimation(disAppearAnim);
        super.onStop();
    }

}
