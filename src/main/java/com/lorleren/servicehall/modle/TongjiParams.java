/*
 * Holds statistics keys and builds request parameter lists for two kinds of events. clickParams
 * turns a click (action, tag, content) into four name-value pairs. tvPlayParams turns a TV play
 * into six pairs, choosing the operation label from the play type and adding device details from
 * Build and CommonUtils. Both return a new ArrayList on each call, so a caller may append to it
 * without affecting other callers. The string constants name click categories and event ids, and
 * the umeng* methods take a Context and, for some, a map of string attributes.
 */
package com.lorleren.servicehall.modle;

import android.content.Context;
import android.os.Build;

import com.lorleren.servicehall.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TongjiParams {
    /**
     * Click category strings; the last two end in an underscore, and the TAB_ ones embed tab
     * captions.
     */
    public static final String CLICK_TYPE_DOWNLOAD = "DOWNLOAD";
    public static final String CLICK_TYPE_TAB = "TabClick";
    public static final String CLICK_TYPE_ADV = "BANNER";
    public static final String CLICK_CALL = "TAB_打电话";
    public static final String CLICK_NET = "TAB_上网";
    public static final String CLICK_TV = "TAB_看电视";
    public static final String CLICK_MORE = "TAB_更多";
    public static final String CLICK_DOWNLOAD_APP = "DOWNLOAD_";
    public static final String CLICK_ADV = "ADV_";

    /**
     * Play type codes for tvPlayParams; only PLAY_CLICK is tested there, so PLAY_SLIDE and any
     * other int fall into the slide branch.
     */
    public static final int PLAY_CLICK = 1;
    public static final int PLAY_SLIDE = 2;
    /**
     * Event id strings, all public except the welfare box id below; app_buyCoin is the only one
     * with an upper-case letter.
     */
    public static final String UMENG_CLICK_NET_PAGE_ADV = "net_page_adv";
    public static final String UMENG_CLICK_YIYUAN_DUOBAO = "yiyuan_duobao";
    public static final String UMENG_CLICK_BUY_HUAFEI = "buy_huafei_liuliang";
    public static final String UMENG_CLICK_FIND_PAGE = "find_page";
    public static final String UMENG_CLICK_QUANZI_PAGE = "quanzi_page";
    public static final String UMENG_CLICK_USER_WENYU = "wen_yu_page";
    public static final String UMENG_CLICK_PACKAGE = "package_list";
    public static final String UMENG_CLICK_START_PAGE_ADV = "start_page_adv";
    public static final String UMENG_CLICK_APP_CHOUJIANG = "app_choujiang";
    public static final String UMENG_CLICK_APP_GUAGUAKA = "app_guaguaka";
    public static final String UMENG_CLICK_APP_JIASU = "app_jiasu";
    public static final String UMENG_CLICK_APP_FIND_SHEHUI = "app_find_shehui";
    public static final String UMENG_CLICK_APP_FIND_XIAOHUA = "app_find_xiaohua";
    public static final String UMENG_CLICK_APP_FIND_YINGSHI = "app_find_yingshi";
    public static final String UMENG_CLICK_APP_FIND_MEINV = "app_find_meinv";
    public static final String UMENG_CLICK_APP_FIND_YOUXI = "app_find_youxi";
    public static final String UMENG_CLICK_APP_FIND_ZHUANQIAN = "app_find_zhuanqian";
    public static final String UMENG_CLICK_APP_BUYCOIN = "app_buyCoin";
    public static final String UMENG_CLICK_BUY_WIFI_TIME = "buy_wifi_time";
    public static final String UMENG_CLICK_USER_APP_DOWNLOAD = "app_download";
    public static final String UMENG_NET_PAGE_DAILY_TASK = "net_page_daily_task";
    public static final String UMENG_CLICK_WO_GOLD_BUSINESS = "wo_gold_business";
    public static final String UMENG_MY_PAGE_SHARE_FRIENDS = "my_page_share_friends";
    public static final String UMENG_CLICK_NET_FRAGMENT_EARN_POINT = "net_fragment_earn_point";
    public static final String UMENG_SHARE_FRIENDS_SHARE_BUTTON = "share_friends_share_button";
    private static final String UMENG_NET_PAGE_WELFARE_BOX = "net_page_welfare_box";


    public static void umengClickWelfareBox(Context con){
    }

    public static void umengClickNetPageDailyTask(Context con){
    }
    public static void umengClickGoldBusiness(Context con){
    }
    public static void umengClickMyPageShareFriends(Context con){
    }

    public static void umengClickGetRedPack(Context con){
    }

    public static void umengClickHongBao(Context con){
    }

    public static void umengClickNetFragmentEarnPoints(Context con){
    }

    public static void umengClickNetPageADVNum(Context con){
    }

    /**
     * Overload of the Context-only version that also takes a map of string attributes.
     */
    public static void umengClickNetPageADVNum(Context con,Map<String,String> map){
    }

    public static void umengDuobaoShowNum(Context con){
    }
    public static void umengHuafeiShowNum(Context con){
    }

    public static void umengFindPageShowNum(Context con){
    }

    public static void umengQuanziPageShowNum(Context con){
    }
    public static void umengWenyuShowNum(Context con){
    }
    public static void umengClickDescoverDetail(Context con,Map<String,String> map){
    }
    public static void umengClickStartADV(Context con,Map<String,String> map){
    }
    public static void umengClickPackage(Context con,Map<String,String> map){
    }
    /**
     * 点击抽奖
     */
    public static void umengClickChouJiang(Context con){
    }
    /**
     * 点击刮刮卡
     */
    public static void umengClickGuaGuaKa(Context con){
    }
    /**
     * 点击加速
     */
    public static void umengClickJiaSu(Context con){
    }
    /**
     * 点击买金币
     */
    public static void umengClickBuyGold(Context con){
    }

    /**
     * 点击买上网时间
     */
    public static void umengClickBuyWifiTime(Context con){
    }

    /**
     * app下载
     */
    public static void umengClickAPPDownload(Context con,Map<String,String> map){
    }

    public static void umengClickShareButton(Context con){
    }

    public static void umengClickFindSheHui(Context con){
    }
    public static void umengClickFindXiaoHua(Context con){
    }
    public static void umengClickFindYingshi(Context con){
    }
    public static void umengClickFindMeiNv(Context con){
    }
    public static void umengClickFindYouXi(Context con){
    }
    public static void umengClickFindZhuanQian(Context con){
    }

    /**
     *  用户点击列表
     * @param action 按钮动作
     * @param tag      标签
     * @param content  点击标签的具体内容
     */
    public static List<NameValuePair> clickParams(String action, String tag, String content){
        // Pairs are added in a fixed order: key, type, content, then device type. The three
        // arguments go in as given, e.g. clickParams("TabClick", "TAB_上网", "x") yields
        // sta_appclick_key=TabClick, sta_appclick_type=TAB_上网, sta_appclick_content=x and
        // tv_sta_devicetype=ANDROID.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("sta_appclick_key",action));
        params.add(new BasicNameValuePair("sta_appclick_type", tag));
        params.add(new BasicNameValuePair("sta_appclick_content",content));
        // Both builders send this same fixed device type value.
        params.add(new BasicNameValuePair("tv_sta_devicetype", "ANDROID"));
        return params;
    }
    /**
     *  播放统计参数
     * @param id    TVID
     * @param name  TVNAME
     * @param playtype   播放类型     1点击播放 其他为左右滑动
     */
    public static List<NameValuePair> tvPlayParams(String id, String name, int playtype){
        // Six pairs in order: id, name, operation type, device type, serial and phone model.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("tv_sta_tvid",id));
        params.add(new BasicNameValuePair("tv_sta_tvname",name));
        // An exact match against PLAY_CLICK picks the direct-play label; PLAY_SLIDE, 0 or any
        // other value gets the slide-switch label.
        if (playtype == PLAY_CLICK){
            params.add(new BasicNameValuePair("tv_sta_otype", "直接点播"));
        }else {
            params.add(new BasicNameValuePair("tv_sta_otype", "滑动切换"));
        }
        params.add(new BasicNameValuePair("tv_sta_devicetype", "ANDROID"));
        // The serial is read from CommonUtils.getuniqueId() at call time, so each list carries
        // whatever that call returns then.
        params.add(new BasicNameValuePair("tv_sta_sn", CommonUtils.getuniqueId()));

        // Joins manufacturer, brand and model with hyphens: values m, b and x give "m-b-x".
        params.add(new BasicNameValuePair("mobiletype", Build.MANUFACTURER + "-" + Build.BRAND+"-"+Build.MODEL));
        return params;
    }
}
