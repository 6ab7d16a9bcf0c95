/*
 * Builds the launch Intent for any activity class, filling in the extras the screen's callers put
 * on it so the screen can be opened directly in a test. intentFor checks the class against a fixed
 * chain of cases, and each case fills the keys that screen reads, often with an entity from one of
 * the private factory methods below. Any class not listed gets an intent with no extras. Expiry
 * times are set one day past the current clock, so they lie in the future when the screen opens.
 */
package com.lorleren.servicehall;

import android.app.Activity;
import android.content.Intent;

import com.lorleren.servicehall.activity.BuyGoldPayActivity;
import com.lorleren.servicehall.activity.BuyNewOnlyPackage;
import com.lorleren.servicehall.activity.BuyPkgBuyUrlActivity;
import com.lorleren.servicehall.activity.BuyRecordActivity;
import com.lorleren.servicehall.activity.ChangePkgSuccessActivity;
import com.lorleren.servicehall.activity.DuobaoLuckMaActivity;
import com.lorleren.servicehall.activity.MyEditUserInfoActivity;
import com.lorleren.servicehall.activity.NewsDetailActivity;
import com.lorleren.servicehall.activity.PayGroupBuyActivity;
import com.lorleren.servicehall.activity.PublicWebViewActivity;
import com.lorleren.servicehall.activity.PyqCheckCityActivity;
import com.lorleren.servicehall.activity.PyqCheckProvinceActivity;
import com.lorleren.servicehall.db.Constants;
import com.lorleren.servicehall.eneity.BuyRecord;
import com.lorleren.servicehall.eneity.CashCouponInfo;
import com.lorleren.servicehall.eneity.CityInfo;
import com.lorleren.servicehall.eneity.FirstPackDetail;
import com.lorleren.servicehall.eneity.GroupBuyInfo;
import com.lorleren.servicehall.eneity.NewsInfo;
import com.lorleren.servicehall.eneity.PackageInfo;
import com.lorleren.servicehall.eneity.ProvinceInfo;
import com.lorleren.servicehall.eneity.PyqUserInfo;
import com.lorleren.servicehall.mvp.firstpack.FirstPackActivity;
import com.lorleren.servicehall.mvp.usevoucher.PayVoucherActivity;
import com.lorleren.servicehall.net.response.PackageTemplatesResp;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

/** The extras each screen's callers pass, for opening a screen the way the program does. */
final class ScreenExtras {
    /**
     * One hour in milliseconds, 3600 * 1000L = 3,600,000; as a long, 24 * HOUR = 86,400,000 is
     * also computed in long arithmetic.
     */
    private static final long HOUR = 3600 * 1000L;

    /**
     * Private constructor: only the static intentFor is meant to be used.
     */
    private ScreenExtras() {
    }

    /**
     * Classes are compared by identity, so a subclass of a listed screen falls through to the
     * plain intent.
     */
    static Intent intentFor(Class<? extends Activity> type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (type == BuyGoldPayActivity.class) {
            // the user centre's "购买金币"
            intent.putExtra("buyType", 1);
        } else if (type == BuyNewOnlyPackage.class) {
            // the welfare box's offer of a package
            intent.putExtra("PackageInfo", packageInfo("1030", "30天上网套餐", "30", "40", 30, ""));
            intent.putExtra("buyGift", true);
        } else if (type == BuyPkgBuyUrlActivity.class) {
            // the package list, for a package with its own page
            intent.putExtra("PackageInfo", packageInfo("4001", "冬季90天上网套餐", "60", "120", 90, "/html/package/4001"));
        } else if (type == PayVoucherActivity.class) {
            // the package screen, when the user has vouchers
            ArrayList<CashCouponInfo> coupons = new ArrayList<CashCouponInfo>();
            coupons.add(cashCouponInfo());
            // The coupon list goes under arg1, and its single coupon's group 1030 matches the
            // groupid "1030" of the package put beside it.
            intent.putExtra("arg1", coupons);
            intent.putExtra("PackageInfo", packageInfo("1030", "30天上网套餐", "30", "40", 30, ""));
        } else if (type == BuyRecordActivity.class) {
            // nothing in the source starts it any more: one purchase record, as the screen reads it
            intent.putExtra("from", "buy_record");
            intent.putExtra("record", buyRecord());
        } else if (type == ChangePkgSuccessActivity.class) {
            // the package change screen, after the change went through
            intent.putExtra("effectType", "2");
            intent.putExtra("status", true);
            intent.putExtra("pkgTemplate", packageTemplate());
        } else if (type == DuobaoLuckMaActivity.class) {
            // a lottery record's prize numbers
            intent.putExtra("arg1", "10000023,10000057");
        } else if (type == MyEditUserInfoActivity.class) {
            // the user info screen's name row
            intent.putExtra("arg1", "名字");
            intent.putExtra("arg2", pyqUserInfo());
        } else if (type == NewsDetailActivity.class) {
            // the message centre, for a plain message
            intent.putExtra("arg1", newsInfo());
        } else if (type == PayGroupBuyActivity.class) {
            // the group-buy list
            intent.putExtra("arg1", groupBuyInfo());
        } else if (type == PublicWebViewActivity.class) {
            // the user centre's help entry
            intent.putExtra("title", "常见问题");
            // The url is built from Constants.NEW_HOST_URL at call time, so it follows whatever
            // server the test setup last stored there.
            intent.putExtra("url", Constants.NEW_HOST_URL + "/html/CJWT");
        } else if (type == PyqCheckProvinceActivity.class) {
            // the province list the address screens fetch (their start of this screen is gone)
            ArrayList<ProvinceInfo> provinces = new ArrayList<ProvinceInfo>();
            provinces.add(provinceInfo());
            intent.putExtra("arg1", provinces);
        } else if (type == PyqCheckCityActivity.class) {
            // the province screen, after a province was picked
            ArrayList<CityInfo> cities = new ArrayList<CityInfo>();
            cities.add(cityInfo());
            HashMap<String, String> selected = new HashMap<String, String>();
            // The province name comes from a fresh provinceInfo(), so it matches the province that
            // the province screen's case offers.
            selected.put("province", provinceInfo().getProvince_name());
            intent.putExtra("arg1", cities);
            intent.putExtra("arg2", selected);
        } else if (type == FirstPackActivity.class) {
            // the welfare box's first-charge gift
            intent.putExtra("firstPackDetail", firstPackDetail());
        }
        // Any class not matched above returns here with only its component set.
        return intent;
    }

    /**
     * Fills one package with the caller's group id, names, prices and length in days. The time
     * unit is always "d" and the type always "PACKAGE_WIFI". Two cases pass an empty buyurl, and
     * the package-list case passes a page path.
     */
    private static PackageInfo packageInfo(String groupid, String oname, String price, String oprice, int days,
            String buyurl) {
        PackageInfo p = new PackageInfo();
        p.setGroupid(groupid);
        p.setOname(oname);
        p.setPrice(price);
        p.setOprice(oprice);
        p.setTimeunit("d");
        p.setPackagetime(days);
        p.setOtype("PACKAGE_WIFI");
        p.setBuyurl(buyurl);
        return p;
    }

    /**
     * A coupon for package group 1030, already selected, expiring 24 * HOUR = 86,400,000 ms after
     * now.
     */
    private static CashCouponInfo cashCouponInfo() {
        CashCouponInfo c = new CashCouponInfo();
        c.setVouchers_code("V1001");
        c.setVouchers_name("5元代金券");
        c.setDiscount(5);
        c.setPackagegroupid(1030);
        c.setEnd_at(System.currentTimeMillis() + 24 * HOUR);
        c.setSelect(true);
        return c;
    }

    /**
     * One successful purchase; createddate is the current time in milliseconds written as a
     * decimal string, not a formatted date.
     */
    private static BuyRecord buyRecord() {
        BuyRecord r = new BuyRecord();
        r.setUsername("13900000001");
        r.setDescription("购买30天上网套餐");
        r.setOrderstatus("SUCCESS");
        r.setPaymoney("30");
        r.setPoints(300);
        r.setCreateddate(String.valueOf(System.currentTimeMillis()));
        return r;
    }

    /**
     * Only the id and the two names are set, and every other template field keeps its default.
     */
    private static PackageTemplatesResp packageTemplate() {
        PackageTemplatesResp t = new PackageTemplatesResp();
        t.setId("2");
        t.setPackageAliasName("畅聊套餐");
        t.setUserPackageName("每月300分钟通话");
        return t;
    }

    private static PyqUserInfo pyqUserInfo() {
        PyqUserInfo u = new PyqUserInfo();
        u.setPyq_user_username("13900000001");
        u.setPyg_user_truename("张三");
        u.setPyq_user_sex("男");
        return u;
    }

    /**
     * sendtime takes a millisecond long, while buyRecord and firstPackDetail store their times as
     * strings.
     */
    private static NewsInfo newsInfo() {
        NewsInfo n = new NewsInfo();
        n.setOtitle("系统通知");
        n.setOcontent("您的套餐将于三天后到期。");
        n.setSendtime(System.currentTimeMillis());
        return n;
    }

    /**
     * A group buy of package 1030 with 3 of 10 places taken, ending a day from now.
     */
    private static GroupBuyInfo groupBuyInfo() {
        GroupBuyInfo g = new GroupBuyInfo();
        g.setId(1);
        g.setPackage_id(1030);
        g.setPackage_name("30天上网套餐");
        g.setPrice("30");
        g.setGroupon_price("20");
        g.setTotal_num(10);
        g.setParticipants_num(3);
        g.setEnd_at(System.currentTimeMillis() + 24 * HOUR);
        return g;
    }

    private static ProvinceInfo provinceInfo() {
        ProvinceInfo p = new ProvinceInfo();
        p.setProvince_id("44");
        p.setProvince_name("广东省");
        return p;
    }

    /**
     * Only the city name is set; the city screen's case pairs it with the province from
     * provinceInfo.
     */
    private static CityInfo cityInfo() {
        CityInfo c = new CityInfo();
        c.setCity_name("深圳市");
        return c;
    }

    /**
     * The end date is a day past now, stored as a decimal string of milliseconds.
     */
    private static FirstPackDetail firstPackDetail() {
        FirstPackDetail d = new FirstPackDetail();
        d.setGift_name("首充礼包");
        d.setGift_price("6");
        d.setGift_oprice("30");
        d.setEnd_date(String.valueOf(System.currentTimeMillis() + 24 * HOUR));
        return d;
    }
}
