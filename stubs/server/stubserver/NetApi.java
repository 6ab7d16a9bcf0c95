/*
 * Stand-in backend: the Wi-Fi sign-on, start-up, speed test and coverage paths.
 * Part of the stand-in for the app's server; see StubServer.
 * It also plays the hotspot's captive portal: /portal/probe answers a device that has not signed on
 * with the portal's script redirect (carrying the access controller's parameters the app sends back
 * to /rest/signwififorapp) and a signed-on device with a plain page. Devices are told apart by their
 * address; a device stays online while the session that signed it on lasts and its user has package
 * time left (Store.Account.packageEnd), or without time on an AP whose status is FREE.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.WeakHashMap;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

public final class NetApi {
    private static final long MINUTE = 60_000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;
    private static final Map<StubServer, NetApi> APIS = Collections.synchronizedMap(new WeakHashMap<>());

    /** One thing that happened, for the stand-in's logs: who, what, when. */
    public static final class Event {
        public final String mobile;
        public final String what;
        public final LocalDate day = LocalDate.now();

        Event(String mobile, String what) {
            this.mobile = mobile;
            this.what = what;
        }
    }

    private final StubServer server;
    private final Store store;
    private final JsonObject portal;
    private final JsonArray aps;
    /** system switches by key, as /rest/v1/setting/getValue answers them */
    public final Map<String, JsonObject> settings = new LinkedHashMap<>();
    /** the newest app build by platform ("android") */
    public final Map<String, JsonObject> latestApp = new LinkedHashMap<>();
    /** a phone-facing AP MAC (BSSID) -> the MAC of the AP it was bound to */
    public final Map<String, String> boundMacs = new HashMap<>();
    /** device address -> {session id, mobile, AP MAC} of a device signed on at the portal */
    private final Map<String, String[]> online = new HashMap<>();
    /** users who have signed on to the Wi-Fi at least once */
    private final Set<String> connectedOnce = new HashSet<>();
    /** mobile -> when the user last got the three minutes for an upgrade */
    private final Map<String, Long> updateGrants = new HashMap<>();
    /** users who got the newbie Wi-Fi gift */
    public final Set<String> newbieDone = new HashSet<>();
    /** flop-award draws (what = the award's name) */
    public final List<Event> flopDraws = new ArrayList<>();
    /** speed-ups (what = "free" or "gold") */
    private final List<Event> speedUps = new ArrayList<>();
    /** sign-on errors the app reported, speed test results, coverage requests: the fields as sent */
    public final List<Map<String, String>> signErrors = new ArrayList<>();
    public final List<Map<String, String>> speedResults = new ArrayList<>();
    public final List<Map<String, String>> applications = new ArrayList<>();
    /** the portal is out of order: it answers devices with an empty page */
    public boolean portalDown;

    private NetApi(StubServer server) {
        this.server = server;
        this.store = server.store;
        JsonObject seed = store.seed;
        portal = seed.getAsJsonObject("portal").deepCopy();
        aps = store.seedList("aps");
        long now = System.currentTimeMillis();
        for (JsonElement e : store.seedList("settings")) {
            JsonObject row = e.getAsJsonObject();
            row.addProperty("created_datetime", now);
            row.addProperty("modified_datetime", now);
            settings.put(row.get("key").getAsString(), row);
        }
        seed.getAsJsonObject("latestApp").deepCopy().entrySet()
                .forEach(e -> latestApp.put(e.getKey(), e.getValue().getAsJsonObject()));
    }

    /** The state of this area in the given server (tests read and change it). */
    public static NetApi of(StubServer server) {
        return APIS.get(server);
    }

    static void register(StubServer server) {
        NetApi api = new NetApi(server);
        APIS.put(server, api);
        api.routes();
    }

    private void routes() {
        JsonObject seed = store.seed;
        // the captive portal and the sign-on
        server.route("/portal/probe", this::probe);
        server.route("/rest/signwififorapp", this::signOn);
        server.route("/rest/v1/getapstatus", req -> {
            JsonObject ap = apFor(req.param("portalmac"));
            if (ap == null) throw new ApiError(2, "该AP未绑定");
            return Reply.ok(ap.get("status").getAsString());
        });
        server.route("/rest/v1/bindapmac", req -> {
            String apmac = mac(req.required("portalmac", "缺少AP的MAC"));
            String appmac = mac(req.required("apappmac", "缺少手机连接的MAC"));
            JsonObject ap = ap(apmac);
            if (ap == null) throw new ApiError(0, "该AP不存在");
            long gap = macNumber(appmac) - macNumber(apmac);
            if (gap < 1 || gap > 3) throw new ApiError(0, "该MAC不属于此AP");
            boundMacs.put(appmac, apmac);
            return Reply.ok(apmac).message("绑定成功");
        });
        server.route("/rest/getFactorySceneByUserIp", req -> {
            String ip = req.required("ip", "缺少IP");
            for (JsonElement e : aps) {
                JsonObject ap = e.getAsJsonObject();
                if (ip.startsWith(ap.get("ipprefix").getAsString())) {
                    JsonObject data = new JsonObject();
                    data.addProperty("scene", ap.get("scene").getAsString());
                    data.addProperty("factory", ap.get("factory").getAsString());
                    return Reply.ok(data);
                }
            }
            throw new ApiError(0, "未找到该IP所在的场景");
        });
        server.route("/rest/v1/signerrorlog/uploadsignerror", req -> {
            Map<String, String> log = new LinkedHashMap<>(req.params);
            Store.Account a = req.user();
            log.put("username", a == null ? "" : a.mobile);
            signErrors.add(log);
            return Reply.ok(null).message("上传成功");
        });

        // packages
        server.route("/rest/v1/getuserpackages", req -> {
            Store.Account a = req.requireUser();
            String other = req.param("helpbuyusername");
            Store.Account target = other == null || other.isEmpty() ? a : store.accounts.get(other);
            if (target == null) throw new ApiError(0, "该用户不存在");
            JsonObject data = new JsonObject();
            data.add("duobaoquanlist", new JsonArray());
            if (!connectedOnce.contains(target.mobile)) {
                // an answer without packages: the buy screen reads this message only on success
                return Reply.ok(data).message("该用户未连接过yourwifi,无法获得套餐信息,请先登录yourwifi");
            }
            JsonArray all = store.seedList("packages");
            int limit = Math.max(1, req.intParam("limit", 50));
            int from = (Math.max(1, req.intParam("page", 1)) - 1) * limit;
            JsonArray rows = new JsonArray();
            for (int i = from; i < all.size() && i < from + limit; i++) rows.add(all.get(i));
            return Reply.ok(data).rows(rows);
        });
        server.route("/rest/queryUserYouHuiPackage", req -> {
            Store.Account a = req.requireUser();
            for (JsonElement e : store.seedList("packages")) {
                JsonObject pkg = e.getAsJsonObject();
                if (!"YOUHUI".equals(pkg.get("oclass").getAsString())) continue;
                String name = pkg.get("oname").getAsString();
                boolean claimed = store.transactions.stream()
                        .anyMatch(t -> t.mobile.equals(a.mobile) && t.desc.contains(name));
                if (claimed) return Reply.ok(null).message("很抱歉,您的手机已经领取过该特惠套餐,无法再次领取!");
                return Reply.ok(pkg).message("恭喜您获得特惠资格：" + name + "，仅需" + pkg.get("price").getAsString() + "元！");
            }
            throw new ApiError(0, "暂无优惠套餐");
        });

        // start-up: adverts, the version check and its download, the three minutes for it, switches
        server.route("/rest/adv/list", req -> {
            String oclass = req.required("oclass", "缺少广告位");
            JsonArray rows = new JsonArray();
            for (JsonElement e : store.seedList("adverts")) {
                JsonObject ad = e.getAsJsonObject();
                if (!oclass.equals(ad.get("oclass").getAsString())) continue;
                ad.addProperty("url", absolute(ad.get("url").getAsString()));
                rows.add(ad);
            }
            return Reply.list(rows);
        });
        for (JsonElement e : store.seedList("adverts")) {
            JsonObject ad = e.getAsJsonObject();
            if (!ad.get("url").getAsString().startsWith("/html/")) continue;
            String title = ad.get("otitle").getAsString();
            String body = "<h3>" + title + "</h3><p>" + ad.get("content").getAsString() + "</p>";
            server.route(ad.get("url").getAsString(), req -> Reply.page(title, body));
        }
        server.route("/rest/getlastestappinfo", req -> {
            JsonObject app = latestApp.get(req.required("type", "缺少平台类型"));
            if (app == null) throw new ApiError(0, "没有该平台的版本");
            JsonObject data = app.deepCopy();
            data.remove("sizeKb");
            data.addProperty("downloadurl", absolute(app.get("downloadurl").getAsString()));
            return Reply.ok(data);
        });
        for (JsonObject app : latestApp.values()) {
            byte[] apk = fileBytes(app.get("sizeKb").getAsInt());
            server.route(app.get("downloadurl").getAsString(),
                    req -> Reply.file(apk, "application/vnd.android.package-archive"));
        }
        server.route("/rest/v1/tempadd3minforupdate", req -> {
            Store.Account a = req.requireUser();
            long now = System.currentTimeMillis();
            if (a.packageEnd > now) return Reply.fail(2, "您的上网时长未到期，可直接上网升级");
            Long last = updateGrants.get(a.mobile);
            if (last != null && now - last < DAY) throw new ApiError(0, "今天已赠送过升级时长");
            updateGrants.put(a.mobile, now);
            a.packageEnd = now + 3 * MINUTE;
            return Reply.ok(a.packageEnd).message("已赠送3分钟上网时长，请尽快完成升级");
        });
        server.route("/rest/v1/setting/getValue", req -> {
            JsonObject row = settings.get(req.required("key", "缺少设置项"));
            if (row == null) throw new ApiError(0, "没有该设置项");
            return Reply.ok(row);
        });

        // MainActivity's pop-ups
        server.route("/rest/v1/flopaward/getAward", this::flopAward);
        server.route("/rest/v1/uservitality/checkVitalityStatus", req -> {
            Store.Account a = req.requireUser();
            return drewToday(a) ? Reply.ok(null).message("今天已签到") : Reply.fail(99, "今天还未签到");
        });
        server.route("/rest/v1/userGuide/checkRegisterUserWifi", req -> {
            Store.Account a = req.requireUser();
            req.required("register_appkey", "参数错误");
            if (newbieDone.contains(a.mobile)) return Reply.ok(null).message("用户已完成登录任务");
            JsonObject ap = ap(mac(req.param("register_apmac")));
            if (ap != null && !ap.get("newbieGift").getAsBoolean()) {
                throw new ApiError(2, "您的所在工厂当前不支持赠送wifi体验时长。");
            }
            int hours = seed.get("newbieGiftHours").getAsInt();
            a.packageEnd = Math.max(a.packageEnd, System.currentTimeMillis()) + hours * HOUR;
            newbieDone.add(a.mobile);
            return Reply.fail(4, "新手任务完成，已赠送" + hours + "小时上网时长");
        });
        server.route("/rest/v1/redpacketorder/queryIsShowRedPacket", req -> {
            int n = Math.max(0, req.intParam("paomadengnum", 10));
            JsonArray lines = new JsonArray();
            for (int i = flopDraws.size() - 1; i >= 0 && lines.size() < n; i--) {
                Event d = flopDraws.get(i);
                lines.add("恭喜" + masked(d.mobile) + "获得" + d.what);
            }
            JsonObject data = new JsonObject();
            data.addProperty("redpacketswitch", "true".equals(settings.get("REDPACKET_SWITCH").get("value").getAsString()));
            data.add("paomadenglist", lines);
            return Reply.ok(data);
        });

        // speed-up and speed test
        JsonObject speedUp = seed.getAsJsonObject("speedUp");
        int gold = speedUp.get("gold").getAsInt();
        server.route("/rest/v1/oneKeySpeedUp/queryUserSpeedUpStatus", req -> {
            int free = freeSpeedUpsLeft(req.requireUser(), speedUp);
            return Reply.ok(free).message(free > 0 ? "您今天还有" + free + "次免费加速机会，确定要加速吗？"
                    : "本次加速将扣除" + gold + "金币，确定要加速吗？");
        });
        server.route("/rest/v1/oneKeySpeedUp/goToSpeedUp", req -> {
            Store.Account a = req.requireUser();
            if (freeSpeedUpsLeft(a, speedUp) > 0) {
                speedUps.add(new Event(a.mobile, "free"));
            } else if (a.points >= gold) {
                a.points -= gold;
                store.record(a, "gold", "一键加速", -gold);
                speedUps.add(new Event(a.mobile, "gold"));
            } else {
                throw new ApiError(96, "您的金币不足" + gold + "个，请先充值金币");
            }
            return Reply.ok(a.points).message("加速成功");
        });
        JsonArray files = store.seedList("speedTestFiles");
        for (JsonElement e : files) {
            byte[] bytes = fileBytes(e.getAsJsonObject().get("sizeKb").getAsInt());
            server.route(e.getAsJsonObject().get("path").getAsString(), req -> Reply.file(bytes, "application/octet-stream"));
        }
        server.route("/rest/v1/getWifiSpeedUrl", req -> {
            if (files.size() == 0) return Reply.fail(2, "暂不测速");
            JsonArray urls = new JsonArray();
            for (JsonElement e : files) urls.add(absolute(e.getAsJsonObject().get("path").getAsString()));
            return Reply.ok(urls);
        });
        JsonObject levels = seed.getAsJsonObject("speedLevels");
        server.route("/rest/v1/wifispeed/add", req -> {
            Store.Account a = req.requireUser();
            double kbps = number(req.param("download_speed"));
            double lost = number(req.param("lost_packrange"));
            double ms = number(req.param("average_ms"));
            int level;
            if (kbps >= levels.get("goodKbps").getAsDouble() && lost <= levels.get("goodLost").getAsDouble()
                    && ms < levels.get("goodMs").getAsDouble()) {
                level = 1;
            } else if (kbps < levels.get("badKbps").getAsDouble() || lost >= levels.get("badLost").getAsDouble()) {
                level = 3;
            } else {
                level = 2;
            }
            Map<String, String> result = new LinkedHashMap<>(req.params);
            result.put("username", a.mobile);
            result.put("level", String.valueOf(level));
            speedResults.add(result);
            return Reply.ok(String.valueOf(level));
        });

        // asking for Wi-Fi coverage
        server.route("/rest/v1/applyfactory", req -> {
            Map<String, String> form = new LinkedHashMap<>();
            String[][] fields = {{"oname", "请输入工厂名称"}, {"oaddress", "请输入工厂地址"},
                    {"workernum", "请输入工厂人数"}, {"factorymanager", "请输入负责人姓名"},
                    {"factoryphone", "请输入负责人电话"}, {"applyername", "请输入您的姓名"},
                    {"applyerphone", "请输入您的电话"}};
            for (String[] f : fields) form.put(f[0], req.required(f[0], f[1]));
            Store.Account a = req.user();
            form.put("username", a == null ? "" : a.mobile);
            applications.add(form);
            return Reply.ok(null).message("情报已收到，7日内确认！");
        });
    }

    private Reply probe(Request req) {
        String client = req.clientAddress;
        if (portalDown) return Reply.file(new byte[0], "text/html;charset=UTF-8");
        if (isOnline(client)) {
            return Reply.file("<html><body>Your-WiFi</body></html>".getBytes(StandardCharsets.UTF_8), "text/html;charset=UTF-8");
        }
        String login = server.baseUrl() + "/portal/login?wlanuserip=" + client
                + "&nasip=" + URI.create(server.baseUrl()).getHost()
                + "&wlanacname=" + portal.get("acname").getAsString()
                + "&apmac=" + portal.get("apmac").getAsString()
                + "&ssid=" + portal.get("ssid").getAsString();
        return Reply.file(("<script>self.location.href='" + login + "'</script>").getBytes(StandardCharsets.UTF_8),
                "text/html;charset=UTF-8");
    }

    private Reply signOn(Request req) throws ApiError {
        Store.Account a = req.requireUser();
        if (!a.mobile.equals(req.param("username")) || !a.password.equals(req.param("password"))) {
            throw new ApiError(0, "用户名或密码错误");
        }
        // the portal's parameters name the device and its AP; without them, the caller and the portal's AP
        String client = req.params.getOrDefault("wlanuserip", req.clientAddress);
        String apmac = mac(req.params.getOrDefault("apmac", portal.get("apmac").getAsString()));
        if (isOnline(client) && online.get(client)[1].equals(a.mobile)) {
            return Reply.fail(3, "You are already online");
        }
        if (!isFree(apmac) && a.packageEnd <= System.currentTimeMillis()) {
            throw new ApiError(99, "您的上网时长已用完，请购买时长或赚金币兑换时长");
        }
        online.put(client, new String[]{req.sessionId, a.mobile, apmac});
        connectedOnce.add(a.mobile);
        return Reply.ok(a.packageEnd).message("认证成功");
    }

    /** The device at this address left the Wi-Fi: the portal forgets it. */
    public void deviceLeft(String address) {
        online.remove(address);
    }

    private Reply flopAward(Request req) throws ApiError {
        Store.Account a = req.requireUser();
        if (!"true".equals(settings.get("huanxinkefu").get("flopaward").getAsString())) {
            throw new ApiError(0, "活动已结束");
        }
        if (drewToday(a)) throw new ApiError(0, "今天的抽奖机会已用完，明天再来吧");
        JsonArray awards = store.seedList("flopAwards");
        JsonObject award = awards.get(store.random.nextInt(awards.size())).getAsJsonObject();
        String type = award.get("otype").getAsString();
        int arg = award.get("arg").getAsInt();
        if (type.equals("point")) {
            a.points += arg;
            store.record(a, "gold", "翻牌抽奖", arg);
        } else if (type.equals("wifi")) {
            a.packageEnd = Math.max(a.packageEnd, System.currentTimeMillis()) + arg * DAY;
        }
        flopDraws.add(new Event(a.mobile, award.get("oname").getAsString()));
        long now = System.currentTimeMillis();
        award.addProperty("remain", 0);
        award.addProperty("created_date", now);
        award.addProperty("updated_date", now);
        return Reply.ok(award).message("恭喜您获得" + award.get("oname").getAsString());
    }

    private boolean drewToday(Store.Account a) {
        return flopDraws.stream().anyMatch(d -> d.mobile.equals(a.mobile) && d.day.equals(LocalDate.now()));
    }

    private int freeSpeedUpsLeft(Store.Account a, JsonObject speedUp) {
        long used = speedUps.stream().filter(s -> s.mobile.equals(a.mobile) && s.what.equals("free")
                && s.day.equals(LocalDate.now())).count();
        return (int) Math.max(0, speedUp.get("freePerDay").getAsInt() - used);
    }

    /** Online: signed on from this address, that session still signed in, time left or a FREE AP. */
    public boolean isOnline(String client) {
        String[] entry = online.get(client);
        if (entry == null) return false;
        boolean still = entry[1].equals(server.sessions.get(entry[0]))
                && (isFree(entry[2]) || store.accounts.get(entry[1]).packageEnd > System.currentTimeMillis());
        if (!still) online.remove(client);
        return still;
    }

    private boolean isFree(String apmac) {
        JsonObject ap = ap(apmac);
        return ap != null && "FREE".equals(ap.get("status").getAsString());
    }

    /** The AP with this MAC, or the one a phone-facing MAC was bound to. */
    private JsonObject apFor(String mac) {
        String m = mac(mac);
        return ap(boundMacs.getOrDefault(m, m));
    }

    private JsonObject ap(String apmac) {
        for (JsonElement e : aps) {
            if (e.getAsJsonObject().get("apmac").getAsString().equals(apmac)) return e.getAsJsonObject();
        }
        return null;
    }

    private static String mac(String mac) {
        return mac == null ? "" : mac.trim().toLowerCase();
    }

    /** A MAC without its first byte as a number, as the app compares an AP's and a phone's. */
    private static long macNumber(String mac) {
        try {
            return Long.parseLong(mac.replaceAll("[^0-9a-f]", "").substring(2), 16);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String masked(String mobile) {
        return mobile.length() < 11 ? mobile : mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    private String absolute(String url) {
        return url.startsWith("/") ? server.baseUrl() + url : url;
    }

    /** A file of the given size whose bytes repeat from run to run. */
    private static byte[] fileBytes(int kb) {
        byte[] bytes = new byte[kb * 1024];
        new Random(kb).nextBytes(bytes);
        return bytes;
    }
}
