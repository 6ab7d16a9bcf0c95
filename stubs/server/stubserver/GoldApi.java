/*
 * Stand-in backend: the gold, points, daily task, phone credit and youfen paths.
 * Gold is Store.Account.points. Buying gold or a scratch card takes the balance; what the balance
 * doesn't cover becomes an order for WeChat or Alipay, which stays unpaid. Daily tasks give
 * vitality, and each vitality level gives its gold once a day. Phone credit packs are bought for a
 * number whose segment (seed list) the pack serves. Youfen applications wait for review.
 * Every gold and balance movement goes through Store.record. Part of the stand-in for the app's
 * server; see StubServer.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

final class GoldApi {
    /** Store.record kinds: a gold movement (amount in gold) and a balance movement (amount in yuan). */
    static final String GOLD = "gold";
    static final String BALANCE = "balance";

    private static final String WAITPAY = "WAITPAY";
    private static final String SUCCESS = "SUCCESS";
    private static final String MOBILE = "^1[3-9]\\d{9}$";
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    /** An order: paid with the balance at once, or waiting for WeChat/Alipay to pay the rest. */
    private static final class Order {
        String code;
        String mobile;
        /** "gold", "ggk" (paid through /rest/v1/pay), "phone" (phonepackage), "wifiphone" */
        String what;
        String name;
        String desc;
        double toPay;
        String status = WAITPAY;
        String tradeno;
        JsonObject pkg;
        boolean wifiGiven;
    }

    /** One user's daily tasks, for one day. */
    private static final class Day {
        final LocalDate date = LocalDate.now();
        /** tasks done in this area today (购买金币, 购买刮刮卡) */
        final Set<String> done = new HashSet<>();
        final Set<String> claimed = new HashSet<>();
        /** vitality levels whose gold was given today */
        final Set<Integer> awarded = new HashSet<>();
        int vitality;
        int cardsBought;
    }

    private final StubServer server;
    private final Store store;
    private final JsonObject settings;
    private final JsonArray phonePackages;
    private final JsonArray factories;
    private final String factoriesUpdated;
    private final Map<String, Order> orders = new HashMap<>();
    private final Map<String, Day> days = new HashMap<>();
    /** username -> youfen (YoufenInfo fields, plus mobile, id and birthday); ostatus 0 pending, 1 youfen, 2 refused */
    private final Map<String, JsonObject> youfen = new LinkedHashMap<>();
    /** gold mall token -> mobile */
    private final Map<String, String> mallTokens = new HashMap<>();

    private GoldApi(StubServer server) {
        this.server = server;
        this.store = server.store;
        settings = store.seed.getAsJsonObject("goldSettings");
        phonePackages = store.seedList("phonePackages");
        factories = store.seedList("factories");
        factoriesUpdated = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        for (JsonElement e : store.seedList("youfen")) {
            JsonObject y = e.getAsJsonObject();
            y.addProperty("ostatus", 1);
            youfen.put(y.get("userName").getAsString(), y);
        }
    }

    static void register(StubServer server) {
        GoldApi api = new GoldApi(server);
        server.route("/rest/v1/pointHistory", api::pointHistory);
        server.route("/rest/v1/buyGold/queryGoldInfo", req -> Reply.ok(String.valueOf(api.goldPerYuan())));
        server.route("/rest/v1/buyGold/goToBuyGold", api::buyGold);
        server.route("/rest/v1/ggk/buyggk", api::buyScratchCard);
        server.route("/rest/v1/pay/createtransforAlipay", req -> api.alipay(req, req.param("ordercode"), "gold", "ggk"));
        server.route("/rest/v1/pay/createtransforWeixin", req -> api.weixin(req, req.param("ordercode"), "gold", "ggk"));
        server.route("/rest/v1/pay/queryOrderStatus", api::queryOrderStatus);
        server.route("/rest/v1/uservitalitytask/list", api::taskList);
        server.route("/rest/v1/uservitalitytask/addTaskVitalityForUser", api::claimTask);
        server.route("/rest/v1/uservitality/getUserVitality", api::vitality);
        server.route("/rest/v1/uservitality/award", api::award);
        server.route("/html/ZJBGZ", api::rulesPage);
        server.route("/html/CJWT", api::faqPage);
        server.route("/rest/jifen/getAutoLoginUrl", api::goldMallUrl);
        server.route("/jifen/mall", api::goldMall);
        server.route("/rest/my/queryMyModuleApps", api::modules);
        server.route("/rest/v1/phonepackage/packageList", api::phonePackageList);
        server.route("/rest/v1/phonepackage/getMobileCodeInfo", api::mobileCodeInfo);
        server.route("/rest/v1/phonepackage/buy", api::buyPhonePackage);
        server.route("/rest/v1/phonepackage/threePayForAlipay", req -> api.alipay(req, req.param("orderid"), "phone"));
        server.route("/rest/v1/phonepackage/threePayForWeixin", req -> api.weixin(req, req.param("orderid"), "phone"));
        server.route("/rest/v1/phonepackage/getorderstatusbyordercode", api::phoneOrderStatus);
        server.route("/rest/v1/phonepackage/saveWifiArrivalnum", api::giveWifiTime);
        server.route("/rest/getMobileLocation", api::mobileLocation);
        server.route("/rest/v1/wifiphonepackage/list", req -> Reply.ok(StubServer.GSON.toJson(api.store.seedList("wifiPhonePackages"))));
        server.route("/rest/v1/wifiphonepackage/buyPackageByBalance", api::buyWifiPhonePackage);
        server.route("/rest/v1/getyoufenstatus", api::youfenStatus);
        server.route("/rest/v1/applyyoufen", api::applyYoufen);
        server.route("/rest/v1/getyoufen", api::findYoufen);
        server.route("/rest/v1/getyoufenforlocatedfactory", api::localYoufen);
        server.route("/rest/v1/getwififactory", api::factoryList);
    }

    private static ApiError refuse(String message) {
        return new ApiError(0, message);
    }

    /** A refusal that still carries data (an order to pay the rest of, an order's state). */
    private static Reply fail(int code, String message, Object data) {
        Reply r = Reply.fail(code, message);
        r.data = data;
        return r;
    }

    // ---- gold ----

    private int goldPerYuan() {
        return settings.get("goldPerYuan").getAsInt();
    }

    private Reply pointHistory(Request req) throws ApiError {
        Store.Account a = req.requireUser();
        int year = req.intParam("year", LocalDate.now().getYear());
        int month = req.intParam("month", LocalDate.now().getMonthValue());
        int page = Math.max(1, req.intParam("page", 1));
        int limit = Math.max(1, req.intParam("limit", 20));
        List<Store.Transaction> list = new ArrayList<>();
        double income = 0, spending = 0;
        for (int i = store.transactions.size() - 1; i >= 0; i--) {             // newest first
            Store.Transaction t = store.transactions.get(i);
            LocalDate d = Instant.ofEpochMilli(t.time).atZone(ZoneId.systemDefault()).toLocalDate();
            if (t.mobile.equals(a.mobile) && GOLD.equals(t.kind) && d.getYear() == year && d.getMonthValue() == month) {
                list.add(t);
                if (t.amount >= 0) income += t.amount; else spending -= t.amount;
            }
        }
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(list.size(), page * limit); i++) {
            Store.Transaction t = list.get(i);
            JsonObject r = new JsonObject();
            r.addProperty("description", t.desc);
            r.addProperty("amount", number(t.amount));
            r.addProperty("created_datetime", String.valueOf(t.time));
            rows.add(r);
        }
        return Reply.list(rows).extra(number(income) + "," + number(spending));
    }

    /** Gold bought with the balance; a balance that falls short makes an order for the rest (result 2). */
    private Reply buyGold(Request req) throws ApiError {
        Store.Account a = req.requireUser();
        int gold = req.intParam("goldnum", 0);
        if (gold <= 0) throw refuse("请输入正确金币数量");
        double price = Store.cents((double) gold / goldPerYuan());
        double use = balanceToUse(req.param("useBalance"), a, price);
        if (use >= price) {
            a.balance = Store.cents(a.balance - price);
            a.points += gold;
            store.record(a, BALANCE, "购买" + gold + "金币", -price);
            store.record(a, GOLD, "购买金币", gold);
            day(a).done.add("购买金币");
            return Reply.ok(null).message("购买成功");
        }
        Order o = newOrder(a, "gold", "G", "购买金币", gold + "金币", Store.cents(price - use));
        return fail(2, "余额不足，请选择其他支付方式", buyOrder(o));
    }

    /** A scratch card for the balance (price from the seed), a few a day; it joins the user's unopened cards. */
    private Reply buyScratchCard(Request req) throws ApiError {
        Store.Account a = req.requireUser();
        Day day = day(a);
        if (day.cardsBought >= settings.get("ggkDailyLimit").getAsInt()) {
            return Reply.fail(4, "今天的刮刮卡已经买完了，明天再来吧");
        }
        double price = settings.get("ggkPrice").getAsDouble();
        double use = balanceToUse(req.param("balance"), a, price);
        if (use >= price) {
            a.balance = Store.cents(a.balance - price);
            store.record(a, BALANCE, "购买刮刮卡", -price);
            a.scratchCards++;
            day.cardsBought++;
            day.done.add("购买刮刮卡");
            return Reply.ok(null).message("购买成功");
        }
        Order o = newOrder(a, "ggk", "K", "刮刮卡", "幸运刮刮卡1张", Store.cents(price - use));
        return fail(2, "余额不足，请选择其他支付方式", buyOrder(o));
    }

    /** The part of the balance a purchase uses: what the app offers, no more than the price or than the user has. */
    private static double balanceToUse(String offered, Store.Account a, double price) throws ApiError {
        double use;
        try {
            use = offered == null || offered.isEmpty() ? 0 : Double.parseDouble(offered);
        } catch (NumberFormatException e) {
            throw refuse("余额参数错误");
        }
        if (use < 0 || use > a.balance + 0.001) throw refuse("余额不足");
        return Math.min(Store.cents(use), price);
    }

    private static JsonObject buyOrder(Order o) {
        JsonObject j = new JsonObject();
        j.addProperty("ordercode", o.code);
        j.addProperty("ordername", o.name);
        j.addProperty("orderdesc", o.desc);
        j.addProperty("oname", o.name);
        j.addProperty("odesc", o.desc);
        return j;
    }

    private Reply queryOrderStatus(Request req) throws ApiError {
        Order o = order(req.requireUser(), req.param("ordercode"), "gold", "ggk");
        if (o == null) return Reply.fail(2, "未找到订单信息");
        return Reply.ok(o.status);
    }

    // ---- payment channels: the order gets a trade number and stays unpaid ----

    private Reply alipay(Request req, String code, String... what) throws ApiError {
        Order o = payable(req, code, what);
        String status = server.baseUrl() + (o.what.equals("phone")
                ? "/rest/v1/phonepackage/getorderstatusbyordercode?orderid=" : "/rest/v1/pay/queryOrderStatus?ordercode=") + o.code;
        JsonObject j = new JsonObject();
        j.addProperty("tradeno", o.tradeno);
        j.addProperty("furl", status);
        j.addProperty("burl", status);
        j.addProperty("notify_url", status);
        j.addProperty("sign", Store.md5(o.tradeno + "&" + number(o.toPay) + "&" + status));
        return Reply.ok(j);
    }

    private Reply weixin(Request req, String code, String... what) throws ApiError {
        Order o = payable(req, code, what);
        JsonObject j = new JsonObject();
        j.addProperty("appid", settings.get("weixinAppId").getAsString());
        j.addProperty("partnerid", settings.get("weixinPartnerId").getAsString());
        j.addProperty("prepayid", "wx" + o.tradeno);
        j.addProperty("noncestr", Long.toHexString(store.random.nextLong()));
        j.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // WeChat Pay's APP signature is an MD5 (or HMAC-SHA256) over the key=value pairs sorted by
        // key, joined with & and with the merchant API key appended, and its prepayid is issued by
        // WeChat's unified order call. This stub builds prepayid locally from the trade number and
        // hashes only the five bare values, concatenated in this order, with no field names and no
        // key.
        j.addProperty("sign", Store.md5(j.get("appid").getAsString() + j.get("partnerid").getAsString()
                + j.get("prepayid").getAsString() + j.get("noncestr").getAsString() + j.get("timestamp").getAsString()));
        return Reply.ok(j);
    }

    private Order payable(Request req, String code, String... what) throws ApiError {
        Order o = order(req.requireUser(), code, what);
        if (o == null) throw refuse("未找到订单信息");
        if (!WAITPAY.equals(o.status)) throw refuse("订单已支付");
        if (o.tradeno == null) o.tradeno = o.code + String.format("%04d", store.random.nextInt(10000));
        return o;
    }

    private Order newOrder(Store.Account a, String what, String prefix, String name, String desc, double toPay) {
        Order o = new Order();
        o.code = prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                + String.format("%04d", store.random.nextInt(10000));
        o.mobile = a.mobile;
        o.what = what;
        o.name = name;
        o.desc = desc;
        o.toPay = toPay;
        orders.put(o.code, o);
        return o;
    }

    /** The user's order with that code, of one of the given kinds, or null. */
    private Order order(Store.Account a, String code, String... what) {
        Order o = code == null ? null : orders.get(code);
        if (o == null || !o.mobile.equals(a.mobile)) return null;
        for (String w : what) {
            if (w.equals(o.what)) return o;
        }
        return null;
    }

    // ---- daily tasks and vitality ----

    private Day day(Store.Account a) {
        Day d = days.get(a.mobile);
        if (d == null || !d.date.equals(LocalDate.now())) {
            d = new Day();
            days.put(a.mobile, d);
        }
        return d;
    }

    /**
     * Whether the task is done today: signing in (this request has a session), buying gold or a
     * scratch card here, buying package time (a balance movement of the other areas today), drawing
     * the luck turnplate (any draw today) or another lottery that moved gold today. Following the
     * official account, reading news and the questionnaire are never reported to the server, so
     * they stay undone.
     */
    private boolean taskDone(Store.Account a, Day day, String task) {
        switch (task) {
            case "每日登录":
                return true;
            case "购买金币":
            case "购买刮刮卡":
                return day.done.contains(task);
            case "购买时长":
                return movedToday(a, "套餐");
            case "抽奖签到":
                return movedToday(a, "抽奖") || server.duobao.drewToday(a);
            default:
                return false;
        }
    }

    private boolean movedToday(Store.Account a, String word) {
        LocalDate today = LocalDate.now();
        for (Store.Transaction t : store.transactions) {
            if (t.mobile.equals(a.mobile) && t.desc != null && t.desc.contains(word)
                    && Instant.ofEpochMilli(t.time).atZone(ZoneId.systemDefault()).toLocalDate().equals(today)) {
                return true;
            }
        }
        return false;
    }

    private Reply taskList(Request req) throws ApiError {
        Store.Account a = req.requireUser();
        Day day = day(a);
        JsonArray list = store.seedList("vitalityTasks");
        for (JsonElement e : list) {
            JsonObject t = e.getAsJsonObject();
            String name = t.get("task_name").getAsString();
            t.addProperty("task_type", day.claimed.contains(name) ? "已领取" : taskDone(a, day, name) ? "未领取" : "未完成");
            t.addProperty("username", a.mobile);
            t.addProperty("odate", System.currentTimeMillis());
        }
        return Reply.ok(StubServer.GSON.toJson(list));
    }

    private Reply claimTask(Request req) throws ApiError {
        Store.Account a = req.requireUser();
        Day day = day(a);
        String name = req.required("task_name", "请选择任务");
        JsonObject task = null;
        for (JsonElement e : store.seedList("vitalityTasks")) {
            if (e.getAsJsonObject().get("task_name").getAsString().equals(name)) task = e.getAsJsonObject();
        }
        if (task == null) throw refuse("没有这个任务");
        if (day.claimed.contains(name)) throw refuse("今天已经领取过了");
        if (!taskDone(a, day, name)) throw refuse("任务还没有完成");
        day.claimed.add(name);
        day.vitality += task.get("task_vitality").getAsInt();
        return Reply.ok(null).message("增加活跃度成功");
    }

    private Reply vitality(Request req) throws ApiError {
        Store.Account a = req.requireUser();
        Day day = day(a);
        JsonArray levels = store.seedList("vitalityLevels");
        int rewards = 0;
        for (JsonElement e : levels) {
            JsonObject l = e.getAsJsonObject();
            int v = l.get("vitality").getAsInt();
            boolean got = day.awarded.contains(v);
            l.addProperty("receive_type", got ? "1" : "0");
            if (!got && day.vitality >= v) rewards++;
        }
        JsonObject j = new JsonObject();
        j.addProperty("username", a.mobile);
        j.addProperty("current_vitality", String.valueOf(day.vitality));
        j.addProperty("rewards_count", String.valueOf(rewards));
        j.addProperty("award_type", "GOLD");
        j.addProperty("odate", day.date.toString());
        j.add("vitality_info", levels);
        return Reply.ok(j);
    }

    /** A level's gold, once a day, when today's vitality has reached it. */
    private Reply award(Request req) throws ApiError {
        Store.Account a = req.requireUser();
        Day day = day(a);
        double asked;
        try {
            asked = Double.parseDouble(req.required("vitality", "请选择奖励"));
        } catch (NumberFormatException e) {
            throw refuse("没有这个奖励");
        }
        for (JsonElement e : store.seedList("vitalityLevels")) {
            JsonObject l = e.getAsJsonObject();
            int v = l.get("vitality").getAsInt();
            if (v != asked) continue;
            if (day.awarded.contains(v)) throw refuse("该奖励已领取");
            if (day.vitality < v) throw refuse("活跃度不足，继续完成任务吧");
            int golds = l.get("golds").getAsInt();
            day.awarded.add(v);
            a.points += golds;
            store.record(a, GOLD, "活跃度" + v + "奖励", golds);
            return Reply.ok(null).message("领取成功");
        }
        throw refuse("没有这个奖励");
    }

    /** The earn-gold rules page (赚金币规则), from the tasks, levels and gold price served here. */
    private Reply rulesPage(Request req) {
        StringBuilder html = new StringBuilder("<h3>每日任务</h3><ul>");
        for (JsonElement e : store.seedList("vitalityTasks")) {
            JsonObject t = e.getAsJsonObject();
            html.append("<li>").append(t.get("task_name").getAsString()).append("：").append(t.get("task_content").getAsString())
                    .append("，+").append(t.get("task_vitality").getAsString()).append("活跃度</li>");
        }
        html.append("</ul><h3>活跃度奖励（每天每档一次）</h3><ul>");
        for (JsonElement e : store.seedList("vitalityLevels")) {
            JsonObject l = e.getAsJsonObject();
            html.append("<li>活跃度").append(l.get("vitality").getAsString()).append("：")
                    .append(l.get("golds").getAsString()).append("金币</li>");
        }
        html.append("</ul><p>购买金币：1元=").append(goldPerYuan()).append("金币</p>");
        return Reply.page("赚金币规则", html.toString());
    }

    /** 常见问题: the seed's questions with their answers. */
    private Reply faqPage(Request req) {
        StringBuilder html = new StringBuilder("<dl>");
        for (JsonElement e : store.seedList("faq")) {
            JsonObject q = e.getAsJsonObject();
            html.append("<dt>").append(q.get("question").getAsString()).append("</dt><dd>")
                    .append(q.get("answer").getAsString()).append("</dd>");
        }
        html.append("</dl>");
        return Reply.page("常见问题", html.toString());
    }

    // ---- the Mine tab: gold mall and module list ----

    private Reply goldMallUrl(Request req) throws ApiError {
        Store.Account a = req.requireUser();
        String uid = req.param("uid");
        if (uid != null && !uid.isEmpty() && !uid.equals(a.mobile)) throw refuse("用户信息不一致");
        String token = Long.toHexString(store.random.nextLong());
        mallTokens.put(token, a.mobile);
        JsonObject j = new JsonObject();
        j.addProperty("url", server.baseUrl() + "/jifen/mall?uid=" + a.mobile + "&token=" + token);
        return Reply.ok(j);
    }

    /** The gold mall page a getAutoLoginUrl address opens, signed in by its token. */
    private Reply goldMall(Request req) {
        String mobile = mallTokens.get(req.param("token"));
        Store.Account a = mobile == null ? null : store.accounts.get(mobile);
        String body = a == null ? "<p>登录已失效，请重新进入金币商城</p>"
                : "<p>" + a.nickname + "，您的金币：" + a.points + "</p>";
        return Reply.page("金币商城", body);
    }

    private Reply modules(Request req) {
        JsonObject modules = store.seed.getAsJsonObject("myModules").deepCopy();
        for (Map.Entry<String, JsonElement> group : modules.entrySet()) {
            for (JsonElement e : group.getValue().getAsJsonArray()) {
                JsonObject m = e.getAsJsonObject();
                String url = m.get("androidUrl").getAsString();
                if (url.startsWith("/")) m.addProperty("androidUrl", server.baseUrl() + url);
                m.addProperty("showRedIcon", 0);
            }
        }
        return Reply.ok(modules);
    }

    // ---- phone credit ----

    /** The seed's segment (province, city, operator) of a mobile number, by its longest matching prefix; null if unknown. */
    private JsonObject segment(String mobile) {
        JsonObject best = null;
        for (JsonElement e : store.seedList("mobileSegments")) {
            String prefix = e.getAsJsonObject().get("prefix").getAsString();
            if (mobile.startsWith(prefix) && (best == null || prefix.length() > best.get("prefix").getAsString().length())) {
                best = e.getAsJsonObject();
            }
        }
        return best;
    }

    private static String validMobile(String mobile) throws ApiError {
        if (mobile == null || !mobile.trim().matches(MOBILE)) throw refuse("请输入正确的手机号码");
        return mobile.trim();
    }

    /** "2" a Dongguan China Mobile number, "1" another Guangdong China Mobile number, null otherwise. */
    private String mobileArea(String mobile) {
        JsonObject s = segment(mobile);
        if (s == null || !"广东".equals(s.get("province").getAsString()) || !"移动".equals(s.get("operator").getAsString())) {
            return null;
        }
        return "东莞".equals(s.get("city").getAsString()) ? "2" : "1";
    }

    private Reply mobileCodeInfo(Request req) throws ApiError {
        String area = mobileArea(validMobile(req.param("mobile")));
        if (area == null) throw refuse("暂不支持非广东移动号码充值");
        return Reply.ok(area);
    }

    private JsonObject phonePackage(int id) {
        for (JsonElement e : phonePackages) {
            if (e.getAsJsonObject().get("packageid").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    /** data = the Dongguan packs, rows = the Guangdong packs. */
    private Reply phonePackageList(Request req) {
        JsonArray dongguan = new JsonArray(), guangdong = new JsonArray();
        for (JsonElement e : phonePackages) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            String area = p.remove("area").getAsString();
            ("东莞".equals(area) ? dongguan : guangdong).add(p);
        }
        return Reply.ok(StubServer.GSON.toJson(dongguan)).rows(guangdong);
    }

    private Reply buyPhonePackage(Request req) throws ApiError {
        Store.Account a = req.requireUser();
        JsonObject pkg = phonePackage(req.intParam("packagid", -1));
        if (pkg == null) throw refuse("该套餐不存在");
        String phone = validMobile(req.param("phonenum"));
        String area = mobileArea(phone);
        if (area == null || ("东莞".equals(pkg.get("area").getAsString()) && !"2".equals(area))) {
            throw refuse("该号码不能充值此套餐");
        }
        if (pkg.get("restrictedshare").getAsInt() <= 0) throw refuse("该套餐已售完");
        double price = pkg.get("packagepricenow").getAsDouble();
        double use = balanceToUse(req.param("balance"), a, price);
        String name = pkg.get("packagename").getAsString();
        Order o = newOrder(a, "phone", "H", name, "为" + phone + "充值" + name, Store.cents(price - use));
        o.pkg = pkg;
        JsonObject info = new JsonObject();
        info.addProperty("orderid", o.code);
        info.addProperty("ordername", o.name);
        info.addProperty("orderdesc", o.desc);
        info.addProperty("amount", o.toPay);
        if (use < price) {
            return fail(6, "余额不足，请选择其他支付方式", info);
        }
        a.balance = Store.cents(a.balance - price);
        store.record(a, BALANCE, "话费充值：" + o.desc, -price);
        if (pkg.get("amount").getAsInt() > 0) {
            pkg.addProperty("restrictedshare", pkg.get("restrictedshare").getAsInt() - 1);
        }
        o.status = SUCCESS;
        return Reply.ok(info).message("购买成功");
    }

    private Reply phoneOrderStatus(Request req) throws ApiError {
        Order o = order(req.requireUser(), req.param("orderid"), "phone");
        if (o == null) return Reply.fail(2, "未找到订单信息");
        if (!SUCCESS.equals(o.status)) return fail(0, "订单尚未支付", o.status);
        return Reply.ok(o.status);
    }

    /** A paid pack's WiFi days go to the account named, once. */
    private Reply giveWifiTime(Request req) throws ApiError {
        Order o = order(req.requireUser(), req.param("orderid"), "phone");
        if (o == null) throw refuse("未找到订单信息");
        if (!SUCCESS.equals(o.status)) throw refuse("订单尚未支付");
        int days = o.pkg.get("wifi").getAsInt();
        if (days <= 0) throw refuse("该套餐不送WiFi时长");
        if (o.wifiGiven) throw refuse("WiFi时长已赠送");
        Store.Account to = store.accounts.get(req.required("wifiarrivalnum", "请输入WiFi时长接收账号"));
        if (to == null) throw refuse("该账号不存在");
        addWifiDays(to, days);
        o.wifiGiven = true;
        return Reply.ok(null).message("赠送成功");
    }

    private static void addWifiDays(Store.Account to, int days) {
        to.packageEnd = Math.max(to.packageEnd, System.currentTimeMillis()) + days * DAY_MS;
    }

    private Reply mobileLocation(Request req) throws ApiError {
        String mobile = validMobile(req.param("mobile"));
        JsonObject s = segment(mobile);
        if (s == null) throw refuse("无法识别该号码的归属地");
        if (!"广东".equals(s.get("province").getAsString())) {
            throw refuse("暂不支持" + s.get("province").getAsString() + s.get("operator").getAsString() + "号码充值");
        }
        JsonObject j = new JsonObject();
        j.addProperty("mobile", mobile);
        j.addProperty("province", s.get("province").getAsString());
        j.addProperty("city", s.get("city").getAsString());
        j.addProperty("operator", s.get("operator").getAsString());
        return Reply.ok(j);
    }

    private Reply buyWifiPhonePackage(Request req) throws ApiError {
        Store.Account a = req.requireUser();
        JsonObject item = null;
        for (JsonElement e : store.seedList("wifiPhonePackages")) {
            if (e.getAsJsonObject().get("oid").getAsString().equals(req.param("package_id"))) item = e.getAsJsonObject();
        }
        if (item == null) throw refuse("该套餐不存在");
        JsonObject s = segment(validMobile(req.param("charge_username")));
        if (s == null || !"广东".equals(s.get("province").getAsString())) throw refuse("暂不支持该号码充值");
        int days = item.get("package_wifidate").getAsInt();
        Store.Account wifiUser = null;
        if ("COMBINED".equals(item.get("package_type").getAsString())) {
            wifiUser = store.accounts.get(req.param("wifidate_username"));
            if (wifiUser == null) throw refuse("WiFi时长充值账号不存在");
        }
        double price = item.get("price").getAsDouble();
        double use = balanceToUse(req.param("balance"), a, price);
        String name = item.get("package_name").getAsString();
        String desc = "为" + req.param("charge_username") + "充值" + name;
        if (use < price) {
            Order o = newOrder(a, "wifiphone", "W", name, desc, Store.cents(price - use));
            o.pkg = item;
            return fail(6, "余额不足，请选择其他支付方式", buyOrder(o));
        }
        a.balance = Store.cents(a.balance - price);
        store.record(a, BALANCE, "话费充值：" + desc, -price);
        if (wifiUser != null && days > 0) addWifiDays(wifiUser, days);
        return Reply.ok(null).message("购买成功");
    }

    // ---- youfen ----

    private JsonObject factory(String oid) {
        for (JsonElement e : factories) {
            if (e.getAsJsonObject().get("oid").getAsString().equals(oid)) return e.getAsJsonObject();
        }
        return null;
    }

    private Reply youfenStatus(Request req) throws ApiError {
        JsonObject y = youfen.get(req.requireUser().mobile);
        return Reply.ok(y == null ? null : y);
    }

    private Reply applyYoufen(Request req) throws ApiError {
        Store.Account a = req.requireUser();
        JsonObject f = factory(req.required("factoryid", "工厂名称不能为空"));
        if (f == null) throw refuse("没有这个工厂");
        String truename = req.required("truename", "请输入您的真实姓名");
        String mobile = req.required("mobile", "请输入正确的电话号码");
        if (!mobile.matches(MOBILE)) throw refuse("请输入正确的电话号码");
        LocalDate birthday;
        try {
            birthday = LocalDate.parse(req.required("birthday", "请输入选择出生年月"), DateTimeFormatter.ISO_LOCAL_DATE);
        } catch (DateTimeParseException e) {
            throw refuse("出生日期格式不正确");
        }
        JsonObject old = youfen.get(a.mobile);
        if (old != null && old.get("ostatus").getAsInt() == 1) throw refuse("您已经是有粉了");
        if (old != null && old.get("ostatus").getAsInt() == 0) throw refuse("您的申请正在审核中");
        JsonObject y = new JsonObject();
        y.addProperty("id", youfen.size() + 1);
        y.addProperty("userName", a.mobile);
        y.addProperty("truename", truename);
        y.addProperty("mobile", mobile);
        y.addProperty("factoryid", Integer.parseInt(f.get("oid").getAsString()));
        y.addProperty("birthday", birthday.toString());
        y.addProperty("age", birthday.until(LocalDate.now()).getYears());
        y.addProperty("monthsalary", "0.00");
        y.addProperty("monthcharge", "0.00");
        y.addProperty("monthcounter", 0);
        y.addProperty("ostatus", 0);
        youfen.put(a.mobile, y);
        return Reply.ok(null).message("申请已提交，请等待审核");
    }

    /** youfen (ostatus 1) at the factories the test accepts, as FactoryYoufenInfo rows */
    private JsonArray youfenAt(Predicate<JsonObject> factoryTest) {
        JsonArray rows = new JsonArray();
        for (JsonObject y : youfen.values()) {
            JsonObject f = factory(y.get("factoryid").getAsString());
            if (y.get("ostatus").getAsInt() != 1 || f == null || !factoryTest.test(f)) continue;
            JsonObject r = new JsonObject();
            for (String k : new String[]{"id", "factoryid", "mobile", "truename", "userName", "oaddress"}) {
                if (y.has(k)) r.add(k, y.get(k));
            }
            r.addProperty("factoryname", f.get("oname").getAsString());
            rows.add(r);
        }
        return rows;
    }

    private Reply findYoufen(Request req) throws ApiError {
        req.requireUser();
        String name = req.required("factory", "请输入工厂名称进行查找");
        return Reply.list(youfenAt(f -> f.get("oname").getAsString().contains(name)));
    }

    /** youfen in the user's city, which is the city of the user's mobile number */
    private Reply localYoufen(Request req) throws ApiError {
        JsonObject s = segment(req.requireUser().mobile);
        if (s == null) return Reply.list(new JsonArray());
        String city = s.get("city").getAsString();
        return Reply.list(youfenAt(f -> city.equals(f.get("city").getAsString())));
    }

    /** The factory list with its update time as data; result 2 when the app's copy (update) is current. */
    private Reply factoryList(Request req) {
        if (factoriesUpdated.equals(req.param("update"))) return Reply.fail(2, "");
        JsonArray rows = new JsonArray();
        for (JsonElement e : factories) {
            JsonObject r = new JsonObject();
            r.add("oid", e.getAsJsonObject().get("oid"));
            r.add("oname", e.getAsJsonObject().get("oname"));
            rows.add(r);
        }
        return Reply.ok(factoriesUpdated).rows(rows);
    }

    // ---- helpers ----


    /** 5.0 as "5", 2.5 as "2.5" */
    private static String number(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

}
