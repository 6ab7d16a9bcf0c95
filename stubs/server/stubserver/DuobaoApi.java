/*
 * Stand-in backend: the duobao, seckill, luck turnplate, scratch card and red packet paths.
 * Part of the stand-in for the app's server; see StubServer.
 * Duobao: a round sells sumprice/oneprice entries of a product (seed/duobao.json) at oneprice each, each
 * entry a lucky code; a user takes at most limitPerUser entries of a round; when the last entry is sold
 * store.random picks the winning code; a round not full by its end (activitytime days) lapses and its
 * balance payments go back. A user starts at most startLimit running rounds; one round of a product runs
 * in a circle at a time. A duobao ticket pays one entry. Seckill buys a product at sumprice*benefit.
 * Payment: when useBalance covers the price it is spent at once; otherwise an order for the rest waits
 * for a WeChat/Alipay payment, which never comes (payment stand-in). A useBalance above the balance is
 * refused. Luck turnplate: freePerDay draws a day are free, the next cost `points` gold, at most
 * maxPerDay; between specialFrom and specialTo (month-day) the special plate runs, whose draws need a
 * pass earned by sharing a duobao round, and whose goods prizes need a delivery address. Scratch cards
 * come from Store.Account.scratchCards; a card's prize is drawn when it is handed out and credited when it
 * is opened, once. The red packet costs `price` yuan; a package order may carry a gift packet
 * (giftWithPackage). Money movements are recorded with kind "balance", gold with kind "gold".
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

/**
 * Serves the app's duobao, seckill, turnplate, scratch card and red packet requests from state
 * kept only in memory: the products, rounds, orders, per-account Holders, wins and cards, first
 * filled from store.seed when the instance is built. register builds one instance, sets it as
 * server.duobao and routes each path to a handler. Anything bought goes through pay, which takes
 * the money from the balance when useBalance covers the price; otherwise it files a WAITPAY order,
 * which the handler answers with result 6. A round's lapse and the refund of its balance payments
 * happen inside status(), so they take place only when some handler reads that round. Turnplate,
 * scratch card and red packet prizes are picked by draw from the "weight" fields with
 * store.random, and one seq counter numbers tickets, entries, wins, cards, addresses and
 * balance-paid red packets.
 */
final class DuobaoApi {
    private static final long DAY = 24 * 3600_000L;
    private static final String RUNNING = "进行中";
    private static final String ENDED = "已结束";
    private static final String LAPSED = "已失效";
    private static final String WAITPAY = "WAITPAY";
    private static final String SUCCESS = "SUCCESS";

    /** One purchase of entries in a round. */
    static final class Entry {
        int id;
        String mobile;
        String name;
        String head;
        int count;
        long time;
        double paid;
        final List<String> codes = new ArrayList<>();
    }

    static final class Round {
        int id;
        JsonObject product;
        String starter;
        int quanziid;
        long start;
        long end;
        int sum;
        int done;
        String status = RUNNING;
        final List<Entry> entries = new ArrayList<>();
        String prizeCode;
        Entry winner;
        long prizetime;
        /** the winner's delivery address: an address id or the typed fields */
        Map<String, String> claim;
    }

    static final class Ticket {
        String no;
        String name;
        String key;
        String detail;
        int days;
        long created;
        long end;
        long used;
        String duobaoid;
    }

    /** An order paid outside (duobao, miaosha) or a red packet. */
    static final class Order {
        String code;
        String kind;
        String mobile;
        String description;
        double amount;
        double usebalance;
        double paymoney;
        String status = WAITPAY;
        long created = System.currentTimeMillis();
        String ordertype = "BUY";
        String taocanordercode;
        Integer presentid;
        String presentname;
    }

    /** A luck turnplate prize. */
    static final class Win {
        int id;
        String mobile;
        JsonObject slot;
        JsonObject address;
    }

    static final class Card {
        String id;
        String mobile;
        JsonObject prize;
        boolean opened;
    }

    /** What an account holds in this area. */
    static final class Holder {
        final List<Ticket> tickets = new ArrayList<>();
        final List<JsonObject> seckills = new ArrayList<>();
        final List<JsonObject> receiveInfos = new ArrayList<>();
        long drawDay;
        int drawsToday;
        int passes;
        Card card;
    }

    private final Store store;
    private final Map<Integer, JsonObject> products = new LinkedHashMap<>();
    private final List<Round> rounds = new ArrayList<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Map<String, Holder> holders = new HashMap<>();
    private final List<Win> wins = new ArrayList<>();
    private final List<JsonObject> winners = new ArrayList<>();
    private final Map<String, Card> cards = new HashMap<>();
    private int seq = 1000;

    private DuobaoApi(StubServer server) {
        store = server.store;
        for (JsonElement e : store.seedList("duobaoProducts")) {
            products.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : store.seedList("duobaoRounds")) {
            JsonObject r = e.getAsJsonObject();
            long start = System.currentTimeMillis() - r.get("daysAgo").getAsLong() * DAY;
            JsonArray entries = r.getAsJsonArray("entries");
            Round round = newRound(products.get(r.get("productid").getAsInt()), r.get("quanziid").getAsInt(),
                    entries.get(0).getAsJsonArray().get(0).getAsString(), start);
            for (JsonElement p : entries) {
                JsonArray who = p.getAsJsonArray();
                addEntry(round, who.get(0).getAsString(), who.get(1).getAsString(), "", who.get(2).getAsInt(), 0, start);
            }
        }
        for (JsonElement e : settings("luckdraw").getAsJsonArray("winners")) {
            winners.add(e.getAsJsonObject().deepCopy());
        }
    }

    static void register(StubServer server) {
        DuobaoApi api = new DuobaoApi(server);
        server.duobao = api;
        server.route("/rest/v1/duobao/duobaolist", api::roundList);
        server.route("/rest/v1/duobao/duobaoinfo", api::roundInfo);
        server.route("/rest/v1/duobao/duobaohistory", api::history);
        server.route("/rest/v1/duobao/duobaorecord", api::roundRecord);
        server.route("/rest/v1/duobao/log", api::myLog);
        server.route("/rest/v1/duobao/productlist", api::productList);
        server.route("/rest/v1/duobao/productinfo", api::productInfo);
        server.route("/rest/v1/duobao/queryUserYouXiaoQuanByProductId", api::validTickets);
        server.route("/rest/v1/duobao/queryUserDuoBaoCount", api::myRoundCount);
        server.route("/rest/v1/duobao/start", api::start);
        server.route("/rest/v1/duobao/buy", api::buy);
        server.route("/rest/v1/duobao/createtransforAlipay", req -> api.createTransfer(req, "duobao", true));
        server.route("/rest/v1/duobao/createtransforWeixin", req -> api.createTransfer(req, "duobao", false));
        server.route("/rest/v1/duobaoorder/getorderstatusbyordercode", api::orderStatus);
        server.route("/rest/v1/duobao/receive", api::receive);
        server.route("/rest/v1/duobao/sendTopic", api::share);
        server.route("/rest/v1/miaosha/announcement", api::announcement);
        server.route("/rest/v1/miaosha/buy", api::seckill);
        server.route("/rest/v1/miaosha/miaosharecord", api::seckillRecord);
        server.route("/rest/v1/miaosha/createtransforAlipay", req -> api.createTransfer(req, "miaosha", true));
        server.route("/rest/v1/miaosha/createtransforWeixin", req -> api.createTransfer(req, "miaosha", false));
        server.route("/rest/v1/luckdraw/status", api::luckStatus);
        server.route("/rest/v1/luckdraw/go", api::luckGo);
        server.route("/rest/v1/luckdraw/top", api::luckTop);
        server.route("/rest/v1/luckdraw/imageSwitcher", api::luckImages);
        server.route("/rest/v1/luckdraw/resimageSwitcher", api::luckImages);
        server.route("/rest/v1/luckdrawreceiveinfo/checkHasDefault", api::hasDefaultReceiveInfo);
        server.route("/rest/v1/luckdrawreceiveinfo/userDefaultAddress", api::useDefaultReceiveInfo);
        server.route("/rest/v1/luckdrawreceiveinfo/add", api::addReceiveInfo);
        server.route("/rest/v1/ggk/getggk", api::getCard);
        server.route("/rest/v1/ggk/open", api::openCard);
        server.route("/rest/v1/redpacketorder/buyRedPacket", api::buyRedPacket);
        server.route("/rest/v1/redpacketorder/getBuyRedPacketResult", api::redPacketResult);
        server.route("/rest/v1/redpacketorder/getZengSongRedPacketResult", api::giftRedPacketResult);
        server.route("/rest/v1/redpacket/createtransforAlipay", req -> api.createTransfer(req, "redpacket", true));
        server.route("/rest/v1/redpacket/createtransforWeixin", req -> api.createTransfer(req, "redpacket", false));
    }

    // ---- helpers

    private JsonObject settings(String name) {
        return store.seed.getAsJsonObject(name);
    }

    private int setting(String name) {
        return settings("duobaoSettings").get(name).getAsInt();
    }

    private Holder of(Store.Account a) {
        Holder h = holders.get(a.mobile);
        if (h == null) {
            h = new Holder();
            holders.put(a.mobile, h);
            for (JsonElement e : store.seedList("duobaoNewUserTickets")) {
                JsonObject t = e.getAsJsonObject();
                addTicket(h, a, t.get("name").getAsString(), t.get("key").getAsString(), t.get("detail").getAsString(),
                        t.get("days").getAsInt());
            }
        }
        return h;
    }

    private void addTicket(Holder h, Store.Account a, String name, String key, String detail, int days) {
        Ticket t = new Ticket();
        t.no = "Q" + (++seq);
        t.name = name;
        t.key = key;
        t.detail = detail;
        t.days = days;
        t.created = System.currentTimeMillis();
        t.end = t.created + days * DAY;
        h.tickets.add(t);
    }

    private static String mask(String mobile) {
        return mobile != null && mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
    }


    private static double amount(Request req, String name) throws ApiError {
        try {
            return Double.parseDouble(req.required(name, "参数错误"));
        } catch (NumberFormatException e) {
            throw new ApiError(0, "参数错误");
        }
    }

    private static <T> List<T> page(List<T> all, Request req) {
        int limit = Math.max(1, req.intParam("limit", 10));
        int from = Math.max(0, (req.intParam("page", 1) - 1) * limit);
        return from >= all.size() ? Collections.emptyList() : all.subList(from, Math.min(all.size(), from + limit));
    }

    /** The index of a row picked by its "weight" with the seeded generator. */
    private int draw(JsonArray table) {
        int total = 0;
        for (JsonElement e : table) total += e.getAsJsonObject().get("weight").getAsInt();
        int n = store.random.nextInt(total);
        for (int i = 0; i < table.size(); i++) {
            n -= table.get(i).getAsJsonObject().get("weight").getAsInt();
            if (n < 0) return i;
        }
        throw new IllegalStateException();
    }

    /** Gives a drawn prize to the account: gold, balance, package hours or a duobao ticket. */
    private void credit(Store.Account a, JsonObject prize, String from) {
        String name = prize.get("name").getAsString();
        switch (prize.get("kind").getAsString()) {
            case "gold":
                a.points += prize.get("amount").getAsInt();
                store.record(a, "gold", from + "：" + name, prize.get("amount").getAsInt());
                break;
            case "balance":
                a.balance = Store.cents(a.balance + prize.get("amount").getAsDouble());
                store.record(a, "balance", from + "：" + name, prize.get("amount").getAsDouble());
                break;
            case "hours":
                a.packageEnd = Math.max(a.packageEnd, System.currentTimeMillis()) + prize.get("amount").getAsLong() * 3600_000L;
                break;
            case "ticket":
                addTicket(of(a), a, name, prize.get("key").getAsString(), name, prize.get("amount").getAsInt());
                break;
            default:
                break;
        }
    }

    /**
     * Pays `total` for the account: with the balance when useBalance covers it (null returned),
     * otherwise an order of the rest is made, to be paid through WeChat or Alipay.
     */
    private Order pay(Store.Account a, String kind, String description, double total, double useBalance) throws ApiError {
        if (useBalance < 0 || useBalance > a.balance + 0.001) throw new ApiError(0, String.format("余额不足，当前余额%.2f元", a.balance));
        if (useBalance + 0.001 >= total) {
            if (total > 0) {
                a.balance = Store.cents(a.balance - total);
                store.record(a, "balance", description, -total);
            }
            return null;
        }
        Order o = new Order();
        do {
            o.code = String.format("%tY%<tm%<td%06d", System.currentTimeMillis(), store.random.nextInt(1000000));
        } while (orders.containsKey(o.code));
        o.kind = kind;
        o.mobile = a.mobile;
        o.description = description;
        o.amount = Store.cents(total);
        o.usebalance = Store.cents(useBalance);
        o.paymoney = Store.cents(total - useBalance);
        orders.put(o.code, o);
        return o;
    }

    private static JsonObject order(Order o) {
        JsonObject j = new JsonObject();
        j.addProperty("ordercode", o.code);
        j.addProperty("description", o.description);
        j.addProperty("amount", o.amount);
        j.addProperty("usebalance", o.usebalance);
        j.addProperty("paymoney", o.paymoney);
        j.addProperty("orderstatus", o.status);
        j.addProperty("createddate", o.created);
        j.addProperty("username", o.mobile);
        j.addProperty("ordertype", o.ordertype);
        j.addProperty("taocanordercode", o.taocanordercode);
        j.addProperty("presentid", o.presentid);
        j.addProperty("presentname", o.presentname);
        return j;
    }

    private static Reply unpaid(Order o) {
        Reply r = Reply.fail(6, String.format("余额不足，请支付剩余的%.2f元", o.paymoney));
        r.data = order(o);
        return r;
    }

    private Order ownOrder(Store.Account a, String code, String kind) throws ApiError {
        Order o = code == null ? null : orders.get(code);
        if (o == null || !o.mobile.equals(a.mobile) || !o.kind.equals(kind)) throw new ApiError(0, "订单不存在");
        return o;
    }

    /** The order handed to the payment channel; it stays unpaid (payment stand-in). */
    private Reply createTransfer(Request req, String kind, boolean alipay) throws ApiError {
        Order o = ownOrder(req.requireUser(), req.required("ordercode", "订单号为空"), kind);
        if (!WAITPAY.equals(o.status)) throw new ApiError(0, "该订单无需支付");
        String tradeno = o.code + String.format("%04d", store.random.nextInt(10000));
        // The sign is only the hex of Java's String.hashCode of the trade number, an ampersand and
        // the pay amount. Alipay and WeChat Pay expect a signature made with the merchant's key
        // over the payment fields, so this value is not one either service would accept.
        String sign = Integer.toHexString((tradeno + "&" + o.paymoney).hashCode());
        JsonObject j = new JsonObject();
        if (alipay) {
            j.addProperty("tradeno", tradeno);
            j.addProperty("sign", sign);
        } else {
            // appid and partnerid are fixed text here. For WeChat Pay these fields carry the app's
            // registered id and the merchant id, and the noncestr and timestamp below are only
            // filled in to match that shape.
            j.addProperty("appid", "stand-in");
            j.addProperty("partnerid", "stand-in");
            j.addProperty("prepayid", tradeno);
            j.addProperty("noncestr", Integer.toHexString(store.random.nextInt()));
            j.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            j.addProperty("sign", sign);
        }
        return Reply.ok(j);
    }

    // ---- duobao rounds

    private Round newRound(JsonObject product, int quanziid, String starter, long start) {
        Round r = new Round();
        r.id = rounds.size() + 101;
        r.product = product;
        r.quanziid = quanziid;
        r.starter = starter;
        r.start = start;
        r.end = start + product.get("activitytime").getAsLong() * DAY;
        r.sum = (int) Math.round(product.get("sumprice").getAsDouble() / product.get("oneprice").getAsDouble());
        rounds.add(r);
        return r;
    }

    private Entry addEntry(Round r, String mobile, String name, String head, int count, double paid, long time) {
        Entry e = new Entry();
        e.id = ++seq;
        e.mobile = mobile;
        e.name = name;
        e.head = head;
        e.count = count;
        e.paid = paid;
        e.time = time;
        for (int i = 0; i < count; i++) {
            e.codes.add(String.valueOf(setting("firstLuckyCode") + r.done + i));
        }
        r.done += count;
        r.entries.add(e);
        if (r.done == r.sum) {
            int n = store.random.nextInt(r.sum);
            for (Entry x : r.entries) {
                if (n < x.count) {
                    r.winner = x;
                    r.prizeCode = x.codes.get(n);
                    break;
                }
                n -= x.count;
            }
            r.status = ENDED;
            r.prizetime = time;
        }
        return e;
    }

    /** The round's status; a running round past its end unsold lapses and its balance payments go back. */
    private String status(Round r) {
        if (RUNNING.equals(r.status) && System.currentTimeMillis() > r.end) {
            r.status = LAPSED;
            for (Entry e : r.entries) {
                Store.Account a = store.accounts.get(e.mobile);
                if (a != null && e.paid > 0) {
                    a.balance = Store.cents(a.balance + e.paid);
                    store.record(a, "balance", "夺宝失效退款：第" + r.id + "期", e.paid);
                }
            }
        }
        return r.status;
    }

    private int taken(Round r, Store.Account a) {
        int n = 0;
        for (Entry e : r.entries) if (e.mobile.equals(a.mobile)) n += e.count;
        return n;
    }

    private Round running(int productId, int quanziid) {
        for (Round r : rounds) {
            if (r.product.get("id").getAsInt() == productId && r.quanziid == quanziid && RUNNING.equals(status(r))) return r;
        }
        return null;
    }

    /** How many more rounds the account may start now. */
    private int startsLeft(Store.Account a) {
        int n = setting("startLimit");
        for (Round r : rounds) if (r.starter.equals(a.mobile) && RUNNING.equals(status(r))) n--;
        return Math.max(0, n);
    }

    private JsonObject product(JsonObject row, Store.Account a, int quanziid) {
        JsonObject p = row.deepCopy();
        p.remove("quankey");
        boolean runs = running(row.get("id").getAsInt(), quanziid) != null;
        if (runs) p.addProperty("duobaoStatus", "夺宝中");
        p.addProperty("canFaqi", !runs && startsLeft(a) > 0);
        return p;
    }

    private JsonObject round(Round r, Store.Account a) {
        JsonObject j = new JsonObject();
        j.addProperty("id", String.valueOf(r.id));
        j.addProperty("startusername", mask(r.starter));
        j.addProperty("productid", r.product.get("id").getAsInt());
        j.add("product", product(r.product, a, r.quanziid));
        j.addProperty("status", status(r));
        j.addProperty("starttime", r.start);
        j.addProperty("endtime", r.end);
        j.addProperty("scope", r.quanziid == 1 ? "同厂圈" : r.quanziid == 2 ? "同乡圈" : "一元夺宝");
        j.addProperty("sum", r.sum);
        j.addProperty("done", r.done);
        j.addProperty("limit", setting("limitPerUser"));
        j.addProperty("surplus", Math.max(0, setting("limitPerUser") - taken(r, a)));
        if (r.winner != null) {
            j.addProperty("prizenumber", r.prizeCode);
            j.addProperty("prizeusername", mask(r.winner.mobile));
            j.addProperty("prizetruename", r.winner.name);
            j.addProperty("prizeheadimage", r.winner.head);
            j.addProperty("prizetime", r.prizetime);
        }
        return j;
    }

    private Round round(String id) throws ApiError {
        try {
            int n = Integer.parseInt(id == null ? "" : id.trim());
            for (Round r : rounds) if (r.id == n) return r;
        } catch (NumberFormatException e) {
            throw new ApiError(0, "参数错误");
        }
        throw new ApiError(0, "该期夺宝不存在");
    }

    private JsonObject product(String id) throws ApiError {
        try {
            JsonObject p = products.get(Integer.parseInt(id == null ? "" : id.trim()));
            if (p != null) return p;
        } catch (NumberFormatException e) {
            throw new ApiError(0, "参数错误");
        }
        throw new ApiError(0, "商品不存在");
    }

    private Reply roundList(Request req) throws ApiError {
        Store.Account a = req.requireUser();
        int quanziid = req.intParam("quanziid", -1);
        List<Round> list = new ArrayList<>();
        for (Round r : rounds) if (r.quanziid == quanziid && RUNNING.equals(status(r))) list.add(0, r);
        JsonArray rows = new JsonArray();
        for (Round r : page(list, req)) rows.add(round(r, a));
        return Reply.list(rows);
    }

    private Reply roundInfo(Request req) throws ApiError {
        Store.Account a = req.requireUser();
        return Reply.ok(round(round(req.param("duobaoId")), a));
    }

    private Reply history(Request req) throws ApiError {
        Store.Account a = req.requireUser();
        List<Round> list = new ArrayList<>();
        for (Round r : rounds) if (ENDED.equals(status(r))) list.add(r);
        list.sort((x, y) -> Long.compare(y.prizetime, x.prizetime));
        JsonArray rows = new JsonArray();
        for (Round r : page(list, req)) rows.add(round(r, a));
        return Reply.list(rows);
    }

    /** Who took entries in a round, newest first. */
    private Reply roundRecord(Request req) throws ApiError {
        req.requireUser();
        Round r = round(req.param("duobaoId"));
        JsonArray rows = new JsonArray();
        for (int i = r.entries.size() - 1; i >= 0; i--) {
            Entry e = r.entries.get(i);
            JsonObject j = new JsonObject();
            j.addProperty("name", e.name);
            j.addProperty("count", e.count);
            j.addProperty("date", e.time);
            j.addProperty("headimage", e.head);
            rows.add(j);
        }
        return Reply.list(rows);
    }

    private List<Round> joined(Store.Account a) {
        List<Round> list = new ArrayList<>();
        for (Round r : rounds) if (taken(r, a) > 0) list.add(r);
        return list;
    }

    /** My rounds: entries, lucky codes, status and the prize claim. */
    private Reply myLog(Request req) throws ApiError {
        Store.Account a = req.requireUser();
        List<Round> list = joined(a);
        Collections.reverse(list);
        JsonArray rows = new JsonArray();
        for (Round r : page(list, req)) {
            List<String> codes = new ArrayList<>();
            long time = 0;
            for (Entry e : r.entries) {
                if (!e.mobile.equals(a.mobile)) continue;
                codes.addAll(e.codes);
                time = e.time;
            }
            JsonObject j = new JsonObject();
            j.addProperty("duobaoid", String.valueOf(r.id));
            j.addProperty("name", r.product.get("name").getAsString());
            j.addProperty("pic", r.product.get("coverpic").getAsString());
            j.addProperty("prizeNum", String.join(",", codes));
            j.addProperty("count", codes.size());
            j.addProperty("status", status(r));
            j.addProperty("time", time);
            boolean won = r.winner != null && r.winner.mobile.equals(a.mobile);
            j.addProperty("isPrize", won);
            if (won) {
                j.addProperty("receivestatus", r.claim != null ? "已领奖" : claimLapsed(r) ? "已过期" : "未领奖");
            }
            rows.add(j);
        }
        return Reply.list(rows);
    }

    private boolean claimLapsed(Round r) {
        return System.currentTimeMillis() > r.prizetime + setting("claimDays") * DAY;
    }

    private Reply myRoundCount(Request req) throws ApiError {
        return Reply.ok(String.valueOf(joined(req.requireUser()).size()));
    }

    private Reply productList(Request req) throws ApiError {
        Store.Account a = req.requireUser();
        int quanziid = req.intParam("quanziid", -1);
        JsonArray rows = new JsonArray();
        for (JsonObject p : page(new ArrayList<>(products.values()), req)) rows.add(product(p, a, quanziid));
        return Reply.ok(String.valueOf(startsLeft(a))).rows(rows);
    }

    /** A product's detail; result 2 with the round when one already runs in the circle. */
    private Reply productInfo(Request req) throws ApiError {
        Store.Account a = req.requireUser();
        int quanziid = req.intParam("quanziid", -1);
        JsonObject p = product(req.param("productId"));
        Round r = running(p.get("id").getAsInt(), quanziid);
        if (r != null) {
            Reply reply = Reply.fail(2, "该商品正在夺宝中");
            reply.data = round(r, a);
            return reply;
        }
        return Reply.ok(product(p, a, quanziid));
    }

    private JsonObject ticket(Ticket t, Store.Account a) {
        JsonObject j = new JsonObject();
        j.addProperty("mall_duobao_quan_no", t.no);
        j.addProperty("mall_duobao_quan_name", t.name);
        j.addProperty("mall_duobao_quan_key", t.key);
        j.addProperty("mall_duobao_quan_username", a.mobile);
        j.addProperty("mall_duobao_quan_createtime", t.created);
        j.addProperty("mall_duobao_quan_starttime", t.created);
        j.addProperty("mall_duobao_quan_endtime", t.end);
        j.addProperty("mall_duobao_quan_status", t.used == 0 ? "未使用" : "已使用");
        j.addProperty("mall_duobao_quan_usetime", t.used);
        j.addProperty("mall_duobao_quan_duobaonid", t.duobaoid);
        j.addProperty("mall_duobao_quan_detail", t.detail);
        j.addProperty("mall_duobao_quan_timeunit", "d");
        j.addProperty("mall_duobao_quan_packagetime", t.days);
        return j;
    }

    private boolean usable(Ticket t, JsonObject product) {
        return t.used == 0 && t.end > System.currentTimeMillis()
                && (t.key.isEmpty() || t.key.equals(product.get("quankey").getAsString()));
    }

    private Reply validTickets(Request req) throws ApiError {
        Store.Account a = req.requireUser();
        JsonObject p = product(req.param("productid"));
        JsonArray rows = new JsonArray();
        for (Ticket t : of(a).tickets) if (usable(t, p)) rows.add(ticket(t, a));
        return Reply.list(rows);
    }

    /** The ticket named by quanno, which must be the account's and fit the product; null when none is named. */
    private Ticket ticket(Request req, Store.Account a, JsonObject product) throws ApiError {
        String no = req.param("quanno");
        if (no == null || no.isEmpty()) return null;
        for (Ticket t : of(a).tickets) if (t.no.equals(no) && usable(t, product)) return t;
        throw new ApiError(0, "夺宝券不可用");
    }

    /** The price of count entries, less one entry for a ticket. */
    private static double price(JsonObject product, int count, Ticket t) {
        double oneprice = product.get("oneprice").getAsDouble();
        return Store.cents(oneprice * count - (t != null ? oneprice : 0));
    }

    /** Gives the paid entries to the account; answers their lucky codes. */
    private Reply takeEntries(Store.Account a, Round r, int count, Ticket t, double paid) {
        Entry e = addEntry(r, a.mobile, a.nickname, a.headImage, count, paid, System.currentTimeMillis());
        if (t != null) {
            t.used = e.time;
            t.duobaoid = String.valueOf(r.id);
        }
        JsonArray data = new JsonArray();
        for (String code : e.codes) {
            JsonObject j = new JsonObject();
            j.addProperty("id", e.id);
            j.addProperty("username", a.mobile);
            j.addProperty("duobaoid", String.valueOf(r.id));
            j.addProperty("prizenumber", code);
            j.addProperty("time", e.time);
            j.addProperty("isprize", code.equals(r.prizeCode));
            data.add(j);
        }
        return Reply.ok(data).message("夺宝成功");
    }

    /** Starts a round of a product in a circle with the starter's first entry. */
    private Reply start(Request req) throws ApiError {
        Store.Account a = req.requireUser();
        int quanziid = req.intParam("quanziid", -1);
        JsonObject p = product(req.param("productId"));
        if (running(p.get("id").getAsInt(), quanziid) != null) throw new ApiError(0, "该商品正在夺宝中，请直接参与");
        if (startsLeft(a) <= 0) throw new ApiError(0, "您发起的夺宝已达上限，请等待开奖后再发起");
        Ticket t = ticket(req, a, p);
        double total = price(p, 1, t);
        Order o = pay(a, "duobao", "发起夺宝：" + p.get("name").getAsString(), total, amount(req, "useBalance"));
        if (o != null) return unpaid(o);
        return takeEntries(a, newRound(p, quanziid, a.mobile, System.currentTimeMillis()), 1, t, total);
    }

    /** Takes count entries of a running round; a round without that many left is refused. */
    private Reply buy(Request req) throws ApiError {
        Store.Account a = req.requireUser();
        Round r = round(req.param("duobaoId"));
        int count = req.intParam("count", 0);
        if (!RUNNING.equals(status(r))) throw new ApiError(0, "本期夺宝已" + (ENDED.equals(r.status) ? "满员开奖" : "失效"));
        if (count < 1) throw new ApiError(0, "购买数量必须大于1");
        if (count > r.sum - r.done) throw new ApiError(0, "本期只剩" + (r.sum - r.done) + "人次");
        if (taken(r, a) + count > setting("limitPerUser")) {
            throw new ApiError(0, "每期最多参与" + setting("limitPerUser") + "人次");
        }
        Ticket t = ticket(req, a, r.product);
        double total = price(r.product, count, t);
        Order o = pay(a, "duobao", "参与夺宝：第" + r.id + "期" + r.product.get("name").getAsString(), total,
                amount(req, "useBalance"));
        if (o != null) return unpaid(o);
        return takeEntries(a, r, count, t, total);
    }

    private Reply orderStatus(Request req) throws ApiError {
        return Reply.ok(ownOrder(req.requireUser(), req.param("ordercode"), "duobao").status);
    }

    /** The winner gives the prize's delivery address: a saved address id or the four fields. */
    private Reply receive(Request req) throws ApiError {
        Store.Account a = req.requireUser();
        Round r = round(req.param("duobaoid"));
        if (r.winner == null || !r.winner.mobile.equals(a.mobile)) throw new ApiError(0, "您没有获得该期奖品");
        if (r.claim != null) throw new ApiError(0, "奖品已领取");
        if (claimLapsed(r)) throw new ApiError(0, "领奖已过期");
        Map<String, String> claim = new LinkedHashMap<>();
        String id = req.param("id");
        if (id != null && !id.isEmpty()) {
            claim.put("id", id);
        } else {
            claim.put("receiveuser", req.required("receiveuser", "请输入收件人姓名"));
            claim.put("receivephone", req.required("receivephone", "请输入收件人手机号码"));
            claim.put("receivelocality", req.required("receivelocality", "请选择收件人地区"));
            claim.put("receiveaddress", req.required("receiveaddress", "请输入收件详细地址"));
        }
        r.claim = claim;
        return Reply.ok(null).message("领奖成功");
    }

    /** Shares a round to a circle; in the special period a share earns a turnplate draw. */
    private Reply share(Request req) throws ApiError {
        Store.Account a = req.requireUser();
        round(req.param("duobaoId"));
        if (special()) of(a).passes++;
        return Reply.ok(null).message("分享成功");
    }

    /** The marquee: the latest winners, joined by ",;,". */
    private Reply announcement(Request req) {
        List<Round> list = new ArrayList<>();
        for (Round r : rounds) if (ENDED.equals(status(r))) list.add(r);
        list.sort((x, y) -> Long.compare(y.prizetime, x.prizetime));
        List<String> parts = new ArrayList<>();
        for (Round r : list.subList(0, Math.min(10, list.size()))) {
            parts.add("恭喜" + mask(r.winner.mobile) + "夺得" + r.product.get("name").getAsString());
        }
        return Reply.ok(null).message(String.join(",;,", parts));
    }

    // ---- seckill

    private Reply seckill(Request req) throws ApiError {
        Store.Account a = req.requireUser();
        JsonObject p = product(req.param("productid"));
        if (req.intParam("addressid", 0) <= 0) throw new ApiError(0, "请先完善收货信息");
        if ("true".equals(req.param("useCoupon"))) throw new ApiError(0, "没有可用的VIP秒杀资格券");
        double price = Store.cents(p.get("sumprice").getAsDouble() * p.get("benefit").getAsDouble());
        Order o = pay(a, "miaosha", "秒杀：" + p.get("name").getAsString(), price, amount(req, "useBalance"));
        if (o != null) return unpaid(o);
        JsonObject j = new JsonObject();
        j.addProperty("truename", a.nickname);
        j.addProperty("price", price);
        j.addProperty("date", System.currentTimeMillis());
        j.addProperty("productpic", p.get("coverpic").getAsString());
        j.addProperty("addressid", req.param("addressid"));
        of(a).seckills.add(0, j);
        return Reply.ok(null).message("秒杀成功");
    }

    private Reply seckillRecord(Request req) throws ApiError {
        Store.Account a = req.requireUser();
        JsonArray rows = new JsonArray();
        for (JsonObject j : page(of(a).seckills, req)) rows.add(j);
        return Reply.ok(String.valueOf(startsLeft(a))).rows(rows);
    }

    // ---- luck turnplate

    private boolean special() {
        JsonObject cfg = settings("luckdraw");
        String today = String.format("%02d-%02d", LocalDate.now().getMonthValue(), LocalDate.now().getDayOfMonth());
        return today.compareTo(cfg.get("specialFrom").getAsString()) >= 0 && today.compareTo(cfg.get("specialTo").getAsString()) <= 0;
    }

    private JsonObject plate() {
        return settings("luckdraw").getAsJsonObject(special() ? "special" : "normal");
    }

    /** Gold the account's next draw costs today. */
    private int cost(Holder h) {
        if (h.drawDay != LocalDate.now().toEpochDay()) {
            h.drawDay = LocalDate.now().toEpochDay();
            h.drawsToday = 0;
        }
        JsonObject cfg = settings("luckdraw");
        return h.drawsToday < cfg.get("freePerDay").getAsInt() ? 0 : cfg.get("points").getAsInt();
    }

    /** The draw button and its price; result 11 / 99 in the special period with / without a pass. */
    private Reply luckStatus(Request req) throws ApiError {
        Holder h = of(req.requireUser());
        JsonObject j = new JsonObject();
        j.addProperty("url", plate().getAsJsonArray("images").get(3).getAsString());
        j.addProperty("luckdraw_points", special() ? 0 : cost(h));
        Reply r = Reply.ok(j);
        if (special()) {
            r.result = h.passes > 0 ? 11 : 99;
            r.message("分享夺宝可获得抽奖资格");
        }
        return r;
    }

    private Reply luckGo(Request req) throws ApiError {
        Store.Account a = req.requireUser();
        Holder h = of(a);
        int cost = 0;
        if (special()) {
            if (h.passes <= 0) throw new ApiError(99, "双11期间抽奖需要分享获取抽奖资格");
            h.passes--;
        } else {
            cost = cost(h);
            if (h.drawsToday >= settings("luckdraw").get("maxPerDay").getAsInt()) {
                throw new ApiError(0, "今天的抽奖次数已用完，明天再来吧");
            }
            if (a.points < cost) throw new ApiError(88, "金币不足，抽奖需要" + cost + "金币，去买点金币吧");
            if (cost > 0) {
                a.points -= cost;
                store.record(a, "gold", "幸运抽奖", -cost);
            }
            h.drawsToday++;
        }
        JsonArray slots = plate().getAsJsonArray("slots");
        Win w = new Win();
        w.id = ++seq;
        w.mobile = a.mobile;
        w.slot = slots.get(draw(slots)).getAsJsonObject();
        credit(a, w.slot, "幸运抽奖");
        if (!"none".equals(w.slot.get("kind").getAsString())) {
            wins.add(w);
            JsonObject shown = new JsonObject();
            shown.addProperty("username", a.mobile);
            shown.addProperty("prize", w.slot.get("name").getAsString());
            winners.add(0, shown);
        }
        JsonObject j = new JsonObject();
        j.addProperty("username", mask(a.mobile));
        j.addProperty("prize", w.slot.get("name").getAsString());
        j.addProperty("prizeid", w.id);
        j.addProperty("status", 1);
        j.addProperty("paypoints", cost);
        return Reply.ok(j);
    }

    /** Whether the account drew the turnplate today, free or paid, whatever it won. */
    boolean drewToday(Store.Account a) {
        Holder h = holders.get(a.mobile);
        return h != null && h.drawDay == LocalDate.now().toEpochDay() && h.drawsToday > 0;
    }

    private Reply luckTop(Request req) {
        JsonArray rows = new JsonArray();
        for (JsonObject w : winners.subList(0, Math.min(20, winners.size()))) {
            JsonObject j = new JsonObject();
            j.addProperty("username", mask(w.get("username").getAsString()));
            j.addProperty("prize", w.get("prize").getAsString());
            rows.add(j);
        }
        return Reply.list(rows);
    }

    /** The plate's pictures (pointer, plate, background) and the slot names in order. */
    private Reply luckImages(Request req) {
        JsonObject plate = plate();
        JsonArray rows = new JsonArray();
        for (int i = 0; i < 3; i++) {
            JsonObject j = new JsonObject();
            j.addProperty("url", plate.getAsJsonArray("images").get(i).getAsString());
            rows.add(j);
        }
        JsonArray names = new JsonArray();
        for (JsonElement e : plate.getAsJsonArray("slots")) names.add(e.getAsJsonObject().get("name"));
        return Reply.ok(names).rows(rows);
    }

    private JsonObject defaultReceiveInfo(Holder h) {
        for (JsonObject j : h.receiveInfos) if (j.get("isdefault").getAsBoolean()) return j;
        return null;
    }

    private Reply hasDefaultReceiveInfo(Request req) throws ApiError {
        JsonObject j = defaultReceiveInfo(of(req.requireUser()));
        if (j == null) throw new ApiError(0, "还没有默认收货地址");
        return Reply.ok(j);
    }

    /** The account's goods prize that still waits for its address. */
    private Win goodsWin(Store.Account a, Request req) throws ApiError {
        int id = req.intParam("prizeid", 0);
        for (Win w : wins) {
            if (w.id == id && w.mobile.equals(a.mobile) && "goods".equals(w.slot.get("kind").getAsString())) {
                if (w.address != null) throw new ApiError(0, "该奖品已填写收货信息");
                return w;
            }
        }
        throw new ApiError(0, "奖品不存在");
    }

    private Reply useDefaultReceiveInfo(Request req) throws ApiError {
        Store.Account a = req.requireUser();
        Win w = goodsWin(a, req);
        JsonObject j = defaultReceiveInfo(of(a));
        if (j == null) throw new ApiError(0, "还没有默认收货地址");
        w.address = j;
        return Reply.ok(null).message("领奖成功");
    }

    private Reply addReceiveInfo(Request req) throws ApiError {
        Store.Account a = req.requireUser();
        Win w = goodsWin(a, req);
        Holder h = of(a);
        JsonObject j = new JsonObject();
        j.addProperty("oid", ++seq);
        j.addProperty("prizeid", String.valueOf(w.id));
        j.addProperty("receiveuser", req.required("receiveuser", "请输入收货人姓名"));
        j.addProperty("receivephone", req.required("receivephone", "请输入收货人联系方式"));
        j.addProperty("receiveaddress", req.required("receiveaddress", "请输入收货人地址"));
        j.addProperty("isdefault", "true".equals(req.param("isdefault")));
        j.addProperty("username", a.mobile);
        j.addProperty("created_date", System.currentTimeMillis());
        if (j.get("isdefault").getAsBoolean()) {
            for (JsonObject old : h.receiveInfos) old.addProperty("isdefault", false);
        }
        h.receiveInfos.add(j);
        w.address = j;
        return Reply.ok(null).message("领奖成功");
    }

    // ---- scratch cards

    private static String prizeText(JsonObject prize) {
        return "none".equals(prize.get("kind").getAsString()) ? prize.get("name").getAsString()
                : "恭喜您获得" + prize.get("name").getAsString();
    }

    /** Hands out the account's card not yet opened, or draws a new one from its scratch cards. */
    private Reply getCard(Request req) throws ApiError {
        Store.Account a = req.requireUser();
        Holder h = of(a);
        if (h.card == null) {
            if (a.scratchCards <= 0) throw new ApiError(2, "您还没有刮刮卡，买一张试试手气吧");
            a.scratchCards--;
            JsonArray prizes = settings("scratchCard").getAsJsonArray("prizes");
            Card c = new Card();
            c.id = "G" + (++seq);
            c.mobile = a.mobile;
            c.prize = prizes.get(draw(prizes)).getAsJsonObject();
            cards.put(c.id, c);
            h.card = c;
        }
        JsonObject j = new JsonObject();
        j.addProperty("oid", h.card.id);
        j.addProperty("oname", "幸运刮刮卡");
        j.addProperty("odesc", prizeText(h.card.prize));
        return Reply.ok(j).message("您还有" + a.scratchCards + "张刮刮卡");
    }

    private Reply openCard(Request req) throws ApiError {
        Store.Account a = req.requireUser();
        String id = req.param("ggkid");
        if (id == null || id.isEmpty()) throw new ApiError(99, "参数错误");
        Card c = cards.get(id);
        if (c == null || !c.mobile.equals(a.mobile)) throw new ApiError(97, "未找到该刮刮卡无法开奖");
        if (c.opened) throw new ApiError(98, "该刮刮卡已开过，无法再开");
        c.opened = true;
        of(a).card = null;
        credit(a, c.prize, "刮刮卡");
        return Reply.ok(prizeText(c.prize));
    }

    // ---- red packets

    /** Draws a red packet's present and gives it to the account. */
    private void open(Store.Account a, Order o) {
        JsonArray prizes = settings("redpacket").getAsJsonArray("prizes");
        int i = draw(prizes);
        o.presentid = i + 1;
        o.presentname = prizes.get(i).getAsJsonObject().get("name").getAsString();
        o.status = SUCCESS;
        credit(a, prizes.get(i).getAsJsonObject(), "开年红包");
    }

    private Reply buyRedPacket(Request req) throws ApiError {
        Store.Account a = req.requireUser();
        double price = settings("redpacket").get("price").getAsDouble();
        Order o = pay(a, "redpacket", "开年红包", price, amount(req, "useBalance"));
        if (o != null) return unpaid(o);
        o = new Order();
        o.code = "R" + (++seq);
        o.kind = "redpacket";
        o.mobile = a.mobile;
        o.description = "开年红包";
        o.amount = price;
        o.usebalance = price;
        orders.put(o.code, o);
        open(a, o);
        return Reply.ok(order(o));
    }

    private Reply redPacketResult(Request req) throws ApiError {
        Order o = ownOrder(req.requireUser(), req.param("ordercode"), "redpacket");
        Reply r = Reply.ok(o.status);
        if (SUCCESS.equals(o.status)) r.extra(StubServer.GSON.toJson(order(o)));
        return r;
    }

    /** The red packet given with a package order (when giftWithPackage is on), opened on its first query. */
    private Reply giftRedPacketResult(Request req) throws ApiError {
        Store.Account a = req.requireUser();
        String code = req.required("taocanordercode", "订单号为空");
        Order o = orders.get("Z" + code);
        if (o == null || !o.mobile.equals(a.mobile)) {
            if (o != null || !settings("redpacket").get("giftWithPackage").getAsBoolean()) {
                throw new ApiError(0, "该订单没有赠送红包");
            }
            o = new Order();
            o.code = "Z" + code;
            o.kind = "redpacket";
            o.mobile = a.mobile;
            o.description = "购买套餐赠送红包";
            o.ordertype = "ZENGSONG";
            o.taocanordercode = code;
            orders.put(o.code, o);
            open(a, o);
        }
        return Reply.ok(o.status).extra(StubServer.GSON.toJson(order(o)));
    }
}
