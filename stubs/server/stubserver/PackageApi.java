/*
 * Stand-in backend: the package, payment, voucher, welfare and bill paths.
 * Part of the stand-in for the app's server; see StubServer.
 * Packages, group buys, the welcome welfare of a new account and the first-recharge gift come from
 * seed/package.json. A purchase spends gold first (100 gold = 1 yuan), then the balance; when those
 * cover the price it completes at once (package time added, money recorded in the bills), otherwise
 * an order waits for a WeChat/Alipay payment of the rest, which never comes (payment stand-in).
 * Money movements are recorded in Store.transactions with kind "balance", gold ones with kind "gold".
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

final class PackageApi {
    static final String WAITPAY = "WAITPAY";
    static final String SUCCESS = "SUCCESS";
    private static final long HOUR = 3600_000L;
    private static final long DAY = 24 * HOUR;

    /** A purchase: what it buys, for whom, and how it is paid. */
    static final class Order {
        String ordercode;
        String mobile;
        String friend;
        String oname;
        JsonObject pkg;
        Groupon groupon;
        Voucher voucher;
        int points;
        double balance;
        double rest;
        String status = WAITPAY;
        String tradeno;
    }

    static final class Voucher {
        String code;
        String name;
        double discount;
        int packagegroupid;
        String mobile;
        long createAt;
        long endAt;
        boolean used;
    }

    static final class DateCard {
        String oid;
        int type;
        String hours;
        long endDate;
        boolean used;
    }

    static final class Groupon {
        int id;
        JsonObject row;
        long endAt;
        int participants;
        final Set<String> members = new LinkedHashSet<>();
    }

    /** What an account holds in this area. */
    static final class Holdings {
        final List<Voucher> vouchers = new ArrayList<>();
        final List<DateCard> dateCards = new ArrayList<>();
        final List<Long> vipCoupons = new ArrayList<>();
        final List<String> helped = new ArrayList<>();
        Order giftOrder;
    }

    private final Store store;
    private final JsonObject seed;
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Holdings> holdings = new HashMap<>();
    private final Map<Integer, Groupon> groupons = new LinkedHashMap<>();

    private PackageApi(StubServer server) {
        this.store = server.store;
        this.seed = store.seed;
        long now = System.currentTimeMillis();
        for (JsonElement e : store.seedList("groupons")) {
            Groupon g = new Groupon();
            g.row = e.getAsJsonObject();
            g.id = g.row.get("id").getAsInt();
            g.participants = g.row.get("participants_num").getAsInt();
            g.endAt = now + g.row.get("hours").getAsLong() * HOUR;
            groupons.put(g.id, g);
        }
    }

    static void register(StubServer server) {
        PackageApi api = new PackageApi(server);
        server.route("/rest/v1/getFreeStylePrice", api::freeStylePrice);
        server.route("/rest/v1/getpackageById", api::packageById);
        server.route("/rest/v1/buypackagebybalance", req -> api.buy(req, false));
        server.route("/rest/v1/helpbuypackagewithbalance", req -> api.buy(req, true));
        server.route("/rest/v1/createtransforAlipay", req -> api.createTransfer(req, "ALIPAY"));
        server.route("/rest/v1/createtransforWeixin", req -> api.createTransfer(req, "WEIXIN"));
        server.route("/rest/v1/getorderstatusbyordercode", api::orderStatus);
        server.route("/rest/v1/tempadd2minforpay", api::add2Minutes);
        server.route("/rest/v1/ggk/getremaincount", req -> Reply.ok(String.valueOf(req.requireUser().scratchCards)));
        server.route("/rest/v1/miaosha/getMiaoshaVipCoupons", api::vipCoupons);
        server.route("/rest/v1/getotherappuserinfo", api::otherUser);
        server.route("/rest/v1/gethelplist", api::helpList);
        server.route("/rest/v1/groupon/getUserGroupons", api::groupons);
        server.route("/rest/v1/UserGroupon/validateUserGroupon", api::validateGroupon);
        server.route("/rest/v1/vouchers/getByUserNameAndPackageId", api::vouchersForPackage);
        server.route("/rest/v1/vouchers/getUserVouchersList", api::userVouchers);
        server.route("/rest/v1/listWelfare", api::listWelfare);
        server.route("/rest/v1/useDateCard", req -> api.useDateCard(req, false));
        server.route("/rest/v1/sendDateCard", req -> api.useDateCard(req, true));
        server.route("/rest/v1/userGuide/checkRegisterUserGift", api::checkGift);
        server.route("/rest/v1/giftsetting/buygift", api::buyGift);
        server.route("/rest/v1/usertransaction/list", api::bills);
        for (JsonElement e : api.store.seedList("packages")) {
            JsonObject pkg = e.getAsJsonObject();
            if (pkg.has("buyurl") && pkg.get("buyurl").getAsString().startsWith("/")) {
                server.route(pkg.get("buyurl").getAsString(), req -> api.buyPage(pkg));
            }
        }
    }

    // ---- packages and prices

    private JsonObject packageOf(String groupid) {
        for (JsonElement e : store.seedList("packages")) {
            if (e.getAsJsonObject().get("groupid").getAsString().equals(groupid)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The custom "随心套餐" for the given number of days, priced per day. */
    private JsonObject freeStyle(String daysText) throws ApiError {
        JsonObject fs = seed.getAsJsonObject("freeStylePackage");
        int min = fs.get("minDays").getAsInt();
        int max = fs.get("maxDays").getAsInt();
        int days;
        try {
            days = Integer.parseInt(daysText == null ? "" : daysText.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(0, "请输入购买天数");
        }
        if (days < min || days > max) throw new ApiError(0, "随心套餐暂时只支持充值" + min + "-" + max + "天时长");
        JsonObject pkg = new JsonObject();
        pkg.addProperty("groupid", fs.get("groupid").getAsString());
        pkg.addProperty("oname", fs.get("oname").getAsString() + days + "天");
        pkg.addProperty("oclass", "NORMAL");
        pkg.addProperty("otype", "PACKAGE_WIFI");
        pkg.addProperty("packagetime", days);
        pkg.addProperty("timeunit", fs.get("timeunit").getAsString());
        pkg.addProperty("price", money(days * fs.get("pricePerDay").getAsDouble()));
        pkg.addProperty("oprice", money(days * fs.get("opricePerDay").getAsDouble()));
        return pkg;
    }

    private Reply freeStylePrice(Request req) throws ApiError {
        return Reply.ok(freeStyle(req.param("days")));
    }

    private Reply packageById(Request req) throws ApiError {
        req.requireUser();
        String groupid = req.param("groupid");
        if (groupid == null || groupid.isEmpty() || groupid.equals("0")) {
            return Reply.ok(null).message("跳转至所有套餐");
        }
        JsonObject pkg = packageOf(groupid);
        if (pkg == null) throw new ApiError(0, "该套餐不存在");
        return Reply.ok(pkg);
    }

    private Reply buyPage(JsonObject pkg) {
        return Reply.page(pkg.get("oname").getAsString(), "<h3>" + pkg.get("oname").getAsString() + "</h3>"
                + "<p>" + pkg.get("packagetime").getAsInt() + "天上网时长，现价" + pkg.get("price").getAsString()
                + "元（原价" + pkg.get("oprice").getAsString() + "元）</p>");
    }

    private static long duration(JsonObject pkg) {
        long n = pkg.get("packagetime").getAsLong();
        switch (pkg.get("timeunit").getAsString()) {
            case "Y": return n * 365 * DAY;
            case "M": return n * 30 * DAY;
            case "H": return n * HOUR;
            case "m": return n * 60_000L;
            case "s": return n * 1000L;
            default: return n * DAY;
        }
    }

    private static void addTime(Store.Account a, long ms) {
        a.packageEnd = Math.max(a.packageEnd, System.currentTimeMillis()) + ms;
    }

    // ---- buying

    /**
     * buypackagebybalance (for oneself, a group buy with grouponId, a voucher with vouchers_code)
     * and helpbuypackagewithbalance (friendusername): points and balance are what the user offers
     * to spend; more than the account holds is refused.
     */
    private Reply buy(Request req, boolean forFriend) throws ApiError {
        Store.Account a = req.requireUser();
        Order o = new Order();
        o.mobile = a.mobile;
        if (forFriend) {
            String friend = req.required("friendusername", "请输入好友账号");
            if (!store.accounts.containsKey(friend)) throw new ApiError(0, "该用户不存在");
            if (friend.equals(a.mobile)) throw new ApiError(0, "为自己购买请到购买时长模块");
            o.friend = friend;
        }
        String packageid = req.required("packageid", "请选择购买的套餐");
        double price;
        String grouponId = req.param("grouponId");
        if (grouponId != null && !grouponId.isEmpty()) {
            o.groupon = groupons.get(parseInt(grouponId));
            if (o.groupon == null) throw new ApiError(99, "该团购不存在");
            if (!"进行中".equals(grouponResult(o.groupon))) throw new ApiError(99, "该团购已结束");
            if (o.groupon.members.contains(a.mobile)) throw new ApiError(99, "您已参加过该团购");
            o.pkg = packageOf(o.groupon.row.get("package_id").getAsString());
            o.oname = o.groupon.row.get("package_name").getAsString();
            price = o.groupon.row.get("groupon_price").getAsDouble();
        } else {
            if (packageid.equals(seed.getAsJsonObject("freeStylePackage").get("groupid").getAsString())) {
                o.pkg = freeStyle(req.param("days"));
            } else {
                o.pkg = packageOf(packageid);
            }
            if (o.pkg == null) throw new ApiError(99, "该套餐不存在");
            o.oname = o.pkg.get("oname").getAsString();
            price = o.pkg.get("price").getAsDouble();
        }
        String code = req.param("vouchers_code");
        if (code != null && !code.isEmpty()) {
            o.voucher = usableVoucher(a, code, o.pkg.get("groupid").getAsString());
            price = Math.max(0, price - o.voucher.discount);
        }
        int points = (int) Math.round(amount(req.param("points")));
        double balance = amount(req.param("balance"));
        if (points > a.points) throw new ApiError(99, "您的金币不足");
        if (balance > a.balance + 0.001) throw new ApiError(99, "您的余额不足");
        o.points = (int) Math.min(points, Math.round(price * 100));
        o.balance = round(Math.min(balance, price - o.points / 100.0));
        o.rest = round(price - o.points / 100.0 - o.balance);
        o.ordercode = newOrderCode();
        orders.put(o.ordercode, o);
        if (o.rest > 0) {
            return unpaid(o, "余额不足，请支付剩余的" + money(o.rest) + "元");
        }
        boolean vip = complete(o);
        Reply r = Reply.ok(order(o)).message("购买成功");
        return vip ? r.extra("sendMiaoshaVipCoupon") : r;
    }

    /** Pays the order from gold and balance and hands over what it buys; true when a VIP coupon came with it. */
    private boolean complete(Order o) {
        Store.Account a = store.accounts.get(o.mobile);
        Store.Account to = o.friend == null ? a : store.accounts.get(o.friend);
        String desc = o.friend == null ? "购买" + o.oname : "为好友" + o.friend + "购买" + o.oname;
        if (o.points > 0) {
            a.points -= o.points;
            store.record(a, "gold", desc, -o.points);
        }
        if (o.balance > 0) {
            a.balance = round(a.balance - o.balance);
            store.record(a, "balance", desc, -o.balance);
        }
        if (o.voucher != null) o.voucher.used = true;
        addTime(to, duration(o.pkg));
        o.status = SUCCESS;
        Holdings h = of(a);
        if (o.friend != null) {
            h.helped.remove(o.friend);
            h.helped.add(0, o.friend);
        }
        if (o.groupon != null) {
            o.groupon.members.add(a.mobile);
            o.groupon.participants++;
        }
        if (o.pkg.get("price").getAsDouble() >= seed.get("scratchCardFromPrice").getAsDouble()) a.scratchCards++;
        if (o.friend == null && o.pkg.has("sendVipMiaosha")) {
            h.vipCoupons.add(System.currentTimeMillis() + seed.get("vipCouponDays").getAsLong() * DAY);
            return true;
        }
        return false;
    }

    /** result 6: the order waits for the rest to be paid by WeChat or Alipay. */
    private static Reply unpaid(Order o, String message) {
        Reply r = Reply.fail(6, message);
        r.data = order(o);
        return r;
    }

    private static JsonObject order(Order o) {
        JsonObject j = new JsonObject();
        j.addProperty("oid", o.ordercode);
        j.addProperty("ordercode", o.ordercode);
        j.addProperty("oname", o.oname);
        j.addProperty("odesc", o.oname);
        j.addProperty("redpacketswitch", false);
        return j;
    }

    private String newOrderCode() {
        String code;
        do {
            code = String.format("%tY%<tm%<td%06d", System.currentTimeMillis(), store.random.nextInt(1000000));
        } while (orders.containsKey(code));
        return code;
    }

    // ---- third-party payment (a billing service: the order is handed over and stays unpaid)

    private Reply createTransfer(Request req, String channel) throws ApiError {
        Store.Account a = req.requireUser();
        String code = req.required("ordercode", "订单号为空");
        Order o = orders.get(code);
        if (o == null) {
            // an order of another area (e.g. phone credit) is paid through here too, for the amount named
            o = new Order();
            o.ordercode = code;
            o.mobile = a.mobile;
            o.oname = req.param("odesc");
            o.rest = amount(req.required("amount", "支付金额为空"));
            orders.put(code, o);
        }
        if (!o.mobile.equals(a.mobile)) throw new ApiError(0, "订单不存在");
        if (!WAITPAY.equals(o.status)) throw new ApiError(0, "该订单无需支付");
        o.tradeno = code + String.format("%04d", store.random.nextInt(10000));
        JsonObject j = new JsonObject();
        // The sign is an MD5 of the trade number and the two-decimal amount joined by "&", with no
        // merchant key. The real services sign differently: Alipay's app flow hands the client an
        // order string the merchant signs with RSA, and WeChat Pay signs the sorted request fields
        // together with the merchant's API key. A client or SDK that checks these signatures
        // therefore rejects what this stub returns.
        String sign = Store.md5(o.tradeno + "&" + money(o.rest));
        if (channel.equals("ALIPAY")) {
            j.addProperty("tradeno", o.tradeno);
            j.addProperty("sign", sign);
        } else {
            // appid and partnerid are fixed placeholder text here, and prepayid is built locally
            // from the order code plus four random digits. WeChat Pay instead issues the prepay id
            // from its own unified-order call for a registered app and merchant. This reply also
            // leaves out the package field that WeChat's app payment expects.
            j.addProperty("appid", "stand-in");
            j.addProperty("partnerid", "stand-in");
            j.addProperty("prepayid", o.tradeno);
            j.addProperty("noncestr", Integer.toHexString(store.random.nextInt()));
            j.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            j.addProperty("sign", sign);
        }
        return Reply.ok(j);
    }

    private Order ownOrder(Store.Account a, String code) throws ApiError {
        Order o = code == null ? null : orders.get(code);
        if (o == null || !o.mobile.equals(a.mobile)) throw new ApiError(0, "订单不存在");
        return o;
    }

    private Reply orderStatus(Request req) throws ApiError {
        return Reply.ok(ownOrder(req.requireUser(), req.param("ordercode")).status);
    }

    /** Opens the network for two minutes so that an account whose time is up can pay. */
    private Reply add2Minutes(Request req) throws ApiError {
        Store.Account a = req.requireUser();
        if (a.packageEnd > System.currentTimeMillis()) throw new ApiError(2, "您的上网时长未到期");
        a.packageEnd = System.currentTimeMillis() + 2 * 60_000L;
        return Reply.ok(null).message("已为您临时放通网络2分钟");
    }

    // ---- welfare: vouchers, time cards, VIP coupons, scratch cards

    /** The account's holdings; a new account starts with the welcome welfare of the seed. */
    private Holdings of(Store.Account a) {
        Holdings h = holdings.get(a.mobile);
        if (h != null) return h;
        h = new Holdings();
        holdings.put(a.mobile, h);
        long now = System.currentTimeMillis();
        JsonObject welcome = seed.getAsJsonObject("newUserWelfare");
        for (JsonElement e : welcome.getAsJsonArray("vouchers")) {
            JsonObject v = e.getAsJsonObject();
            Voucher voucher = new Voucher();
            voucher.code = "V" + String.format("%08d", store.random.nextInt(100000000));
            voucher.name = v.get("vouchers_name").getAsString();
            voucher.discount = v.get("discount").getAsDouble();
            voucher.packagegroupid = v.get("packagegroupid").getAsInt();
            voucher.mobile = a.mobile;
            voucher.createAt = now;
            voucher.endAt = now + v.get("days").getAsLong() * DAY;
            h.vouchers.add(voucher);
        }
        for (JsonElement e : welcome.getAsJsonArray("datecards")) {
            JsonObject c = e.getAsJsonObject();
            DateCard card = new DateCard();
            card.oid = "D" + String.format("%08d", store.random.nextInt(100000000));
            card.type = c.get("type").getAsInt();
            card.hours = c.get("wifi_datevalue").getAsString();
            card.endDate = now + c.get("days").getAsLong() * DAY;
            h.dateCards.add(card);
        }
        return h;
    }

    private Voucher usableVoucher(Store.Account a, String code, String groupid) throws ApiError {
        for (Voucher v : of(a).vouchers) {
            if (!v.code.equals(code)) continue;
            if (v.used) throw new ApiError(97, "该代金券已使用");
            if (v.endAt < System.currentTimeMillis()) throw new ApiError(97, "该代金券已过期");
            if (v.packagegroupid != 0 && !String.valueOf(v.packagegroupid).equals(groupid)) {
                throw new ApiError(97, "该代金券不能用于此套餐");
            }
            return v;
        }
        throw new ApiError(97, "该代金券不存在");
    }

    private static JsonObject voucher(Voucher v) {
        JsonObject j = new JsonObject();
        j.addProperty("vouchers_code", v.code);
        j.addProperty("vouchers_name", v.name);
        j.addProperty("discount", v.discount);
        j.addProperty("packagegroupid", v.packagegroupid);
        j.addProperty("status", v.used ? "USED" : v.endAt < System.currentTimeMillis() ? "EXPIRED" : "UNUSED");
        j.addProperty("username", v.mobile);
        j.addProperty("create_at", v.createAt);
        j.addProperty("end_at", v.endAt);
        return j;
    }

    private JsonArray unusedVouchers(Store.Account a, String groupid) {
        JsonArray list = new JsonArray();
        for (Voucher v : of(a).vouchers) {
            if (v.used || v.endAt < System.currentTimeMillis()) continue;
            if (groupid == null || v.packagegroupid == 0 || String.valueOf(v.packagegroupid).equals(groupid)) {
                list.add(voucher(v));
            }
        }
        return list;
    }

    private Reply vouchersForPackage(Request req) throws ApiError {
        return Reply.ok(unusedVouchers(req.requireUser(), req.required("packageid", "请选择套餐")));
    }

    private Reply userVouchers(Request req) throws ApiError {
        JsonArray list = new JsonArray();
        for (Voucher v : of(req.requireUser()).vouchers) list.add(voucher(v));
        return Reply.list(list);
    }

    private JsonArray vipCouponRows(Store.Account a) {
        JsonArray list = new JsonArray();
        for (long end : of(a).vipCoupons) {
            if (end < System.currentTimeMillis()) continue;
            JsonObject j = new JsonObject();
            j.addProperty("endtime", end);
            list.add(j);
        }
        return list;
    }

    private Reply vipCoupons(Request req) throws ApiError {
        return Reply.list(vipCouponRows(req.requireUser()));
    }

    private Reply listWelfare(Request req) throws ApiError {
        Store.Account a = req.requireUser();
        JsonArray cards = new JsonArray();
        for (DateCard c : of(a).dateCards) {
            if (c.used || c.endDate < System.currentTimeMillis()) continue;
            JsonObject j = new JsonObject();
            j.addProperty("oid", c.oid);
            j.addProperty("type", c.type);
            j.addProperty("wifi_datevalue", c.hours);
            j.addProperty("end_date", c.endDate);
            cards.add(j);
        }
        JsonObject data = new JsonObject();
        data.add("miaoshaVipCoupons", vipCouponRows(a));
        data.add("vouchers", unusedVouchers(a, null));
        data.add("datecards", cards);
        return Reply.ok(data);
    }

    /** useDateCard adds a time card's hours to one's own time; sendDateCard gives a gift card's hours to a friend. */
    private Reply useDateCard(Request req, boolean give) throws ApiError {
        Store.Account a = req.requireUser();
        String oid = req.required("oid", "请选择时长卡");
        DateCard card = null;
        for (DateCard c : of(a).dateCards) {
            if (c.oid.equals(oid)) card = c;
        }
        if (card == null) throw new ApiError(0, "该时长卡不存在");
        if (card.used) throw new ApiError(0, "该时长卡已使用");
        if (card.endDate < System.currentTimeMillis()) throw new ApiError(0, "该时长卡已过期");
        Store.Account to = a;
        if (give) {
            if (card.type != 0) throw new ApiError(0, "该时长卡只能自己使用");
            String receiver = req.required("receiver", "账号不能为空");
            if (receiver.equals(a.mobile)) throw new ApiError(0, "赠时卡只能给别人使用");
            to = store.accounts.get(receiver);
            if (to == null) throw new ApiError(0, "该用户不存在");
        } else if (card.type == 0) {
            throw new ApiError(0, "赠时卡只能给别人使用");
        }
        card.used = true;
        addTime(to, Long.parseLong(card.hours) * HOUR);
        return Reply.ok(null).message(give ? "赠送成功" : "增加成功");
    }

    // ---- paying for a friend

    private Reply otherUser(Request req) throws ApiError {
        req.requireUser();
        Store.Account other = store.accounts.get(req.required("username", "请输入账号"));
        if (other == null) throw new ApiError(0, "该用户不存在");
        JsonObject j = new JsonObject();
        j.addProperty("username", other.mobile);
        j.addProperty("truename", other.nickname);
        return Reply.ok(j).message("该用户有工厂信息");
    }

    private Reply helpList(Request req) throws ApiError {
        List<String> helped = of(req.requireUser()).helped;
        int limit = Math.max(1, req.intParam("limit", 10));
        int from = Math.max(0, (req.intParam("page", 1) - 1) * limit);
        JsonArray rows = new JsonArray();
        for (int i = from; i < Math.min(helped.size(), from + limit); i++) {
            JsonObject j = new JsonObject();
            j.addProperty("friend_username", helped.get(i));
            rows.add(j);
        }
        return Reply.list(rows);
    }

    // ---- group buys

    private static String grouponResult(Groupon g) {
        if (g.participants >= g.row.get("total_num").getAsInt()) return "已成功";
        return g.endAt > System.currentTimeMillis() ? "进行中" : "未成功";
    }

    private Reply groupons(Request req) throws ApiError {
        req.requireUser();
        JsonArray rows = new JsonArray();
        for (Groupon g : groupons.values()) {
            JsonObject pkg = packageOf(g.row.get("package_id").getAsString());
            JsonObject j = new JsonObject();
            j.addProperty("id", g.id);
            j.addProperty("package_id", g.row.get("package_id").getAsInt());
            j.addProperty("package_name", g.row.get("package_name").getAsString());
            j.addProperty("price", pkg.get("price").getAsString());
            j.addProperty("groupon_price", g.row.get("groupon_price").getAsString());
            j.addProperty("total_num", g.row.get("total_num").getAsInt());
            j.addProperty("participants_num", g.participants);
            j.addProperty("end_at", g.endAt);
            j.addProperty("result", grouponResult(g));
            rows.add(j);
        }
        return Reply.list(rows);
    }

    /** 1: the user may join; 99: already in it. */
    private Reply validateGroupon(Request req) throws ApiError {
        Store.Account a = req.requireUser();
        Groupon g = groupons.get(parseInt(req.param("grouponId")));
        if (g == null) throw new ApiError(0, "该团购不存在");
        if (g.members.contains(a.mobile)) throw new ApiError(99, "您已参加过该团购");
        if (!"进行中".equals(grouponResult(g))) throw new ApiError(0, "该团购已结束");
        return Reply.ok(null);
    }

    // ---- the first-recharge gift of a new account

    private JsonObject gift(Store.Account a) throws ApiError {
        JsonObject gift = seed.getAsJsonObject("firstPack").deepCopy();
        Order o = of(a).giftOrder;
        if (o != null && SUCCESS.equals(o.status)) throw new ApiError(96, "您已购买过首充礼包");
        long end = a.created + gift.get("days").getAsLong() * DAY;
        if (end < System.currentTimeMillis()) throw new ApiError(98, "首充礼包已过期");
        gift.remove("days");
        gift.addProperty("end_date", String.valueOf(end));
        return gift;
    }

    private Reply checkGift(Request req) throws ApiError {
        return Reply.ok(gift(req.requireUser()));
    }

    /** The gift is paid by WeChat or Alipay only: the order waits for that payment. */
    private Reply buyGift(Request req) throws ApiError {
        Store.Account a = req.requireUser();
        JsonObject gift;
        try {
            gift = gift(a);
        } catch (ApiError e) {
            throw new ApiError(97, e.getMessage());
        }
        if (!gift.get("gift_id").getAsString().equals(req.param("gift_id"))) throw new ApiError(97, "该礼包不存在");
        Holdings h = of(a);
        if (h.giftOrder == null) {
            Order o = new Order();
            o.ordercode = newOrderCode();
            o.mobile = a.mobile;
            o.oname = gift.get("gift_name").getAsString();
            o.rest = gift.get("gift_price").getAsDouble();
            orders.put(o.ordercode, o);
            h.giftOrder = o;
        }
        return unpaid(h.giftOrder, "请完成支付");
    }

    // ---- bills

    /** The account's money movements of one month (year, month); gold has its own history. */
    private Reply bills(Request req) throws ApiError {
        Store.Account a = req.requireUser();
        int year = parseInt(req.param("year"));
        int month = parseInt(req.param("month"));
        Calendar cal = Calendar.getInstance();
        JsonArray rows = new JsonArray();
        for (int i = store.transactions.size() - 1; i >= 0; i--) {
            Store.Transaction t = store.transactions.get(i);
            cal.setTimeInMillis(t.time);
            if (!t.mobile.equals(a.mobile) || "gold".equals(t.kind)
                    || cal.get(Calendar.YEAR) != year || cal.get(Calendar.MONTH) + 1 != month) continue;
            JsonObject j = new JsonObject();
            j.addProperty("flowid", String.valueOf(i + 1));
            j.addProperty("username", t.mobile);
            j.addProperty("amount", Math.abs(t.amount));
            j.addProperty("otype", t.amount < 0 ? "OUT" : "IN");
            j.addProperty("odesc", t.desc);
            j.addProperty("transtype", t.kind);
            j.addProperty("ostatus", SUCCESS);
            j.addProperty("createdate", String.valueOf(t.time));
            j.addProperty("modifydate", String.valueOf(t.time));
            rows.add(j);
        }
        return Reply.list(rows);
    }

    // ---- numbers

    private static int parseInt(String s) throws ApiError {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            throw new ApiError(0, "参数错误");
        }
    }

    private static double amount(String s) throws ApiError {
        if (s == null || s.trim().isEmpty()) return 0;
        try {
            double d = Double.parseDouble(s.trim());
            if (d < 0 || Double.isNaN(d)) throw new ApiError(0, "金额错误");
            return d;
        } catch (NumberFormatException e) {
            throw new ApiError(0, "金额错误");
        }
    }

    private static double round(double yuan) {
        return Math.round(yuan * 100) / 100.0;
    }

    private static String money(double yuan) {
        return String.format("%.2f", yuan);
    }
}
