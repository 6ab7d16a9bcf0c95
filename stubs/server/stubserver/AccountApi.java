/*
 * Stand-in backend: the account paths (register, sign in, passwords, user info, messages,
 * addresses). Part of the stand-in for the app's server; see StubServer.
 * Registration and password reset need the code /rest/sendregmsg or /rest/sendforgetpwdmsg "sent"
 * (Store.sentCodes). After a wrong password, the login screen's next sign-in (pushtype 1) is
 * answered 400001 and a code goes to the account's message centre; the screen then signs in with
 * pushtype 2 and msg_code. The app's own quiet sign-ins (pushtype 2 without a code) need the
 * password only. Provinces, cities and a new account's first messages come from seed/account.json.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

/**
 * Keeps accounts' profiles, messages and addresses in memory on top of Store, and answers the
 * app's account paths. Each handler either returns a Reply or throws ApiError, and each check
 * comes before any change, so a refused request leaves the stored state as it was.
 */
final class AccountApi {
    /** result of a sign-in that needs the message-centre code (LoginActivity compares it) */
    static final int LOGIN_NEEDS_CODE = 400001;
    /** result of a refused registration whose number already has an account (RegistActivity closes) */
    static final int MOBILE_TAKEN = 2;
    /**
     * Used with String.matches, so the whole parameter must match: a 1 followed by ten digits,
     * eleven digits in all.
     */
    private static final String MOBILE = "1\\d{10}";

    /** A message of the message centre, with the fields of the app's NewsInfo. */
    static final class Message {
        String groupid;
        String otitle;
        String ocontent;
        /**
         * Marks each message as unread until readMessages or readAllMessages sets it to "OPENED";
         * unreadCount counts this exact value.
         */
        String ostaus = "UNREADED";
        String msgtype = "";
        long sendtime = System.currentTimeMillis();
    }

    /** A delivery address, with the fields of the app's UserAddress. */
    static final class Address {
        int id;
        String username;
        String receiveuser;
        String receivephone;
        String receivelocality;
        String receiveaddress;
        boolean isdefault;
    }

    /** What these paths keep of an account beside Store.Account. */
    static final class Profile {
        /** the user name given at registration; sign-in takes it or the mobile number */
        String loginName;
        /** a wrong password was given: the login screen's next sign-in needs the message-centre code */
        boolean needsCode;
        /** newest first */
        final List<Message> messages = new ArrayList<>();
        /** newest first */
        final List<Address> addresses = new ArrayList<>();
    }

    /**
     * Kept so that replaceHeadImage can add routes after registration.
     */
    private final StubServer server;
    private final Store store;
    /** mobile number -> profile */
    private final Map<String, Profile> profiles = new HashMap<>();
    /** ids of messages, addresses and uploaded pictures */
    private int lastId;

    /**
     * Private: instances are made only through register, which gives them their routes.
     */
    private AccountApi(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    /**
     * Makes one instance, so the profiles and lastId it holds are shared by every path routed here
     * for the life of this server.
     */
    static void register(StubServer server) {
        AccountApi api = new AccountApi(server);
        server.route("/rest/sendregmsg", api::sendRegisterCode);
        server.route("/rest/adduser", api::addUser);
        server.route("/rest/signin", api::signIn);
        server.route("/rest/repush", api::resendLoginCode);
        server.route("/rest/sendforgetpwdmsg", api::sendResetCode);
        server.route("/rest/resetpwdbyvcode", api::resetPassword);
        server.route("/rest/v1/modifypassword", api::changePassword);
        server.route("/rest/logoutforapp", api::signOut);
        server.route("/rest/v1/getappuserinfo", req -> Reply.ok(api.userInfo(req.requireUser())));
        server.route("/rest/v1/getappuserinfowithpyq", api::userInfoWithPyq);
        server.route("/rest/v1/pyqquanzi/queryPyqUserInfo", req -> Reply.ok(api.pyqInfo(req.requireUser())));
        server.route("/rest/v1/pyqquanzi/updateUserBaseInfo", api::updateBaseInfo);
        server.route("/rest/v1/pyqquanzi/queryAllProvince", api::provinces);
        server.route("/rest/v1/pyqquanzi/queryAllCityByProvince", api::cities);
        server.route("/rest/v1/pyqquanzi/replaceUserHeadImage", api::replaceHeadImage);
        server.route("/rest/v1/receiveaddress/list", api::addresses);
        server.route("/rest/v1/receiveaddress/add", api::addAddress);
        server.route("/rest/v1/receiveaddress/update", api::updateAddress);
        server.route("/rest/v1/receiveaddress/setdefault", api::setDefaultAddress);
        server.route("/rest/v1/receiveaddress/delete", api::deleteAddress);
        server.route("/rest/v1/getusermsg", api::messages);
        server.route("/rest/v1/updateusermsgreadbyids", api::readMessages);
        server.route("/rest/v1/updateallusermsgread", api::readAllMessages);
        server.route("/rest/v1/getusermsgunreadnum", api::unreadCount);
    }

    // ---- register, sign in, passwords

    private Reply sendRegisterCode(Request req) throws ApiError {
        // A taken number is refused with MOBILE_TAKEN before any code is sent, so no code is ever
        // pending for an existing account.
        String mobile = mobile(req);
        if (store.accounts.containsKey(mobile)) throw new ApiError(MOBILE_TAKEN, "该手机号已注册，请直接登录");
        store.sendCode(mobile);
        return Reply.ok(null).message("验证码已发送");
    }

    private Reply addUser(Request req) throws ApiError {
        // Every check comes before useCode, so a refused registration does not use up the code
        // that was sent.
        String mobile = mobile(req);
        String password = req.required("password", "请输入密码");
        String code = req.required("vcode", "请输入验证码");
        String name = req.param("username");
        // A missing or blank user name falls back to the mobile number, and a given one is
        // trimmed.
        name = name == null || name.trim().isEmpty() ? mobile : name.trim();
        if (store.accounts.containsKey(mobile)) throw new ApiError(MOBILE_TAKEN, "该手机号已注册，请直接登录");
        // find also looks up mobile numbers, so a name equal to another account's number is
        // refused too; a name equal to the caller's own number skips this check.
        if (!name.equals(mobile) && find(name) != null) throw new ApiError(0, "该用户名已被使用");
        useCode(mobile, code, "验证码错误");
        Store.Account account = store.addAccount(mobile, password);
        account.nickname = name;
        // the screen's welcome: two hours of Wi-Fi time for a new user
        account.packageEnd = System.currentTimeMillis() + 2 * 3600 * 1000L;
        // This first call to profile also creates the profile and adds the seed's new-user
        // messages.
        profile(account).loginName = name;
        return Reply.ok(null).message("注册成功");
    }

    private Reply signIn(Request req) throws ApiError {
        String name = req.required("username", "请输入帐号");
        String password = req.required("password", "请输入密码");
        Store.Account account = find(name);
        if (account == null) throw new ApiError(0, "帐号或密码错误");
        Profile profile = profile(account);
        // The password is checked before any code, so a wrong password with a code is still
        // refused, and it flags the account so that the login screen's next sign-in asks for a
        // code.
        if (!account.password.equals(password)) {
            profile.needsCode = true;
            throw new ApiError(0, "帐号或密码错误");
        }
        String code = req.param("msg_code");
        // A code that is given must match, even when the account is not flagged; a match clears
        // the flag.
        if (code != null && !code.isEmpty()) {
            useCode(account.mobile, code, "消息中心验证码错误");
            profile.needsCode = false;
        } else if ("1".equals(req.param("pushtype")) && profile.needsCode) {
            sendLoginCode(account);
            return Reply.fail(LOGIN_NEEDS_CODE, "为了您的帐号安全，请输入消息中心的验证码");
        }
        req.signIn(account);
        return Reply.ok(userInfo(account)).message("登录成功");
    }

    /**
     * Sends a new code whether or not the account is flagged; this replaces the pending code in
     * Store.sentCodes for that number.
     */
    private Reply resendLoginCode(Request req) throws ApiError {
        Store.Account account = find(req.required("username", "请输入帐号"));
        if (account == null) throw new ApiError(0, "帐号不存在");
        sendLoginCode(account);
        return Reply.ok(null).message("验证码已发送");
    }

    private Reply sendResetCode(Request req) throws ApiError {
        String mobile = mobile(req);
        // The opposite check to sendRegisterCode: only a registered number can get a reset code.
        if (!store.accounts.containsKey(mobile)) throw new ApiError(0, "该手机号还没有注册");
        store.sendCode(mobile);
        return Reply.ok(null).message("验证码已发送");
    }

    private Reply resetPassword(Request req) throws ApiError {
        String mobile = mobile(req);
        String password = req.required("password", "请输入新密码");
        String code = req.required("vcode", "请输入验证码");
        Store.Account account = store.accounts.get(mobile);
        // The account is looked up before useCode, so a reset for an unknown number keeps any
        // pending code.
        if (account == null) throw new ApiError(0, "该手机号还没有注册");
        useCode(mobile, code, "验证码错误");
        account.password = password;
        // the code proved the phone: the next sign-in needs no message-centre code
        profile(account).needsCode = false;
        return Reply.ok(null).message("密码重置成功");
    }

    private Reply changePassword(Request req) throws ApiError {
        Store.Account account = req.requireUser();
        // A missing oldpassword is a null parameter, which never equals the stored password, so
        // the request is refused.
        if (!account.password.equals(req.param("oldpassword"))) throw new ApiError(0, "原密码错误");
        String password = req.required("newpassword", "请输入新密码");
        // Here, unlike at registration or reset, the new password must be 6 to 20 characters long.
        if (password.length() < 6 || password.length() > 20) throw new ApiError(0, "密码长度为6到20位");
        account.password = password;
        return Reply.ok(null).message("密码修改成功");
    }

    /**
     * Needs no signed-in user, so signing out twice still answers ok.
     */
    private Reply signOut(Request req) {
        req.signOut();
        return Reply.ok(null).message("已退出");
    }

    private String mobile(Request req) throws ApiError {
        String mobile = req.required("mobile", "请输入手机号");
        if (!mobile.matches(MOBILE)) throw new ApiError(0, "请输入正确的手机号");
        return mobile;
    }

    /** The code last sent to the number must match; it is used up. */
    private void useCode(String mobile, String code, String refusal) throws ApiError {
        // When no code was sent, the map gives null and equals fails, so the request is refused.
        // After a match the code is removed, so each code works once.
        if (!code.equals(store.sentCodes.get(mobile))) throw new ApiError(0, refusal);
        store.sentCodes.remove(mobile);
    }

    /** A sign-in code, kept in Store.sentCodes and put in the account's message centre. */
    private void sendLoginCode(Store.Account account) {
        // Store.sendCode returns the code it recorded, and that same text is put in the message.
        String code = store.sendCode(account.mobile);
        addMessage(account, "登录验证码", "您的帐号正在登录，验证码：" + code + "。如果不是您本人在登录，请尽快修改密码。");
    }

    /** The account by its mobile number or its registered user name. */
    private Store.Account find(String name) {
        // A mobile number is tried first, as the map key. Only then is each profile's registered
        // user name compared, so a name matches only an account that already has a profile.
        Store.Account account = store.accounts.get(name);
        if (account != null) return account;
        for (Map.Entry<String, Profile> e : profiles.entrySet()) {
            if (name.equals(e.getValue().loginName)) return store.accounts.get(e.getKey());
        }
        return null;
    }

    /** The account's profile; a new one starts with the seed's messages for a new user. */
    private Profile profile(Store.Account account) {
        Profile profile = profiles.get(account.mobile);
        // The profile goes into the map before the seed messages are added. addMessage calls
        // profile again, finds it there and does not start over. Each message goes in at the
        // front, so the seed's last message ends up first.
        if (profile == null) {
            profile = new Profile();
            profiles.put(account.mobile, profile);
            for (JsonElement e : store.seedList("newUserMessages")) {
                JsonObject m = e.getAsJsonObject();
                addMessage(account, m.get("otitle").getAsString(), m.get("ocontent").getAsString());
            }
        }
        return profile;
    }

    // ---- user info

    /** The app's UserInfo. */
    private JsonObject userInfo(Store.Account a) {
        JsonObject o = new JsonObject();
        // username is always the mobile number; the registered user name appears as truename,
        // through nickname.
        o.addProperty("username", a.mobile);
        o.addProperty("truename", a.nickname);
        o.addProperty("balance", String.format(Locale.ROOT, "%.2f", a.balance));
        o.addProperty("points", a.points);
        o.addProperty("packagename", "");
        // 1: a user whose Wi-Fi time runs out at wifidate
        o.addProperty("type", 1);
        o.addProperty("wifidate", a.packageEnd);
        o.addProperty("tvdate", 0);
        o.addProperty("tvtype", "");
        o.addProperty("pyq_user_factoryid", 0);
        // startTime and endTime are the same millisecond values as created and wifidate, sent as
        // strings.
        o.addProperty("startTime", String.valueOf(a.created));
        o.addProperty("endTime", String.valueOf(a.packageEnd));
        o.addProperty("balanceTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(a.packageEnd)));
        return o;
    }

    /** The app's PyqUserInfo: the circle profile (name, sex, signature, home town, picture). */
    private JsonObject pyqInfo(Store.Account a) {
        // The home town is stored as "province city". For example "广东 广州" gives ["广东", "广州"]. An
        // empty home town gives [""], so both the province and the city come out as "".
        String[] town = a.hometown.split(" ", 2);
        JsonObject o = new JsonObject();
        // The id is the account's position, plus one, in the iteration order of the accounts' key
        // set.
        o.addProperty("pyq_user_id", new ArrayList<>(store.accounts.keySet()).indexOf(a.mobile) + 1);
        o.addProperty("pyq_user_username", a.mobile);
        o.addProperty("pyg_user_truename", a.nickname);
        o.addProperty("pyq_user_headimage", a.headImage);
        o.addProperty("pyq_user_sex", a.sex);
        o.addProperty("pyq_user_gxqm", a.signature);
        o.addProperty("pyq_user_createdate", a.created);
        o.addProperty("pyq_user_provience", town[0]);
        o.addProperty("pyq_user_city", town.length > 1 ? town[1] : "");
        o.addProperty("pyq_user_factoryid", 0);
        o.addProperty("pyq_user_factoryname", "");
        // true only once both sex and home town have been set.
        o.addProperty("checkUserBaseInfo", !a.sex.isEmpty() && !a.hometown.isEmpty());
        // makeDefault leaves at most one default, so these receiver fields are added once, or are
        // left out when the user has no default address.
        for (Address d : profile(a).addresses) {
            if (d.isdefault) {
                o.addProperty("pyq_user_receiveuser", d.receiveuser);
                o.addProperty("pyq_user_receivephone", d.receivephone);
                o.addProperty("pyq_user_receivediqu", d.receivelocality);
                o.addProperty("pyq_user_receiveaddress", d.receiveaddress);
            }
        }
        return o;
    }

    /** UserInfo and PyqUserInfo in one object: the screens read either from it. */
    private Reply userInfoWithPyq(Request req) throws ApiError {
        Store.Account account = req.requireUser();
        JsonObject o = userInfo(account);
        // pyqInfo's keys are added after userInfo's. A key in both, such as pyq_user_factoryid,
        // takes pyqInfo's value.
        pyqInfo(account).entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        return Reply.ok(o);
    }

    private Reply updateBaseInfo(Request req) throws ApiError {
        Store.Account a = req.requireUser();
        String name = req.param("pyg_user_truename");
        String sex = req.param("pyq_user_sex");
        String signature = req.param("pyq_user_gxqm");
        String province = req.param("pyq_user_provience");
        String city = req.param("pyq_user_city");
        // Only the fields that are sent are checked and changed. A name must be 2 to 8 characters
        // once trimmed, so "  张三 " is accepted as "张三".
        if (name != null && (name.trim().length() < 2 || name.trim().length() > 8)) {
            throw new ApiError(0, "名字为2到8个字");
        }
        if (sex != null && !sex.equals("男") && !sex.equals("女")) throw new ApiError(0, "请选择性别");
        if (signature != null && signature.length() > 200) throw new ApiError(0, "个性签名不能超过200字");
        // Province and city go together. A missing or unknown province gives an empty city list,
        // so the request is refused unless the province name is known and the city is one of its
        // cities. Once a home town is set, any province or city parameter is refused.
        if (province != null || city != null) {
            if (!a.hometown.isEmpty()) throw new ApiError(0, "家乡一旦确定将无法更改");
            if (!cityNames(provinceByName(province)).contains(city)) throw new ApiError(0, "请选择家乡所在的省和市");
        }
        if (name != null) a.nickname = name.trim();
        if (sex != null) a.sex = sex;
        if (signature != null) a.signature = signature;
        // Every check above passed before this first write, so a refused request changes nothing.
        if (province != null) a.hometown = province + " " + city;
        return Reply.ok(pyqInfo(a)).message("修改成功");
    }

    private Reply provinces(Request req) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : store.seedList("provinces")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.add("province_id", p.get("province_id"));
            row.add("province_name", p.get("province_name"));
            rows.add(row);
        }
        return Reply.list(rows);
    }

    private Reply cities(Request req) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : store.seedList("provinces")) {
            JsonObject p = e.getAsJsonObject();
            // The ids are compared as strings; an unknown or missing province_id gives an empty
            // list.
            if (p.get("province_id").getAsString().equals(req.param("province_id"))) {
                for (String city : cityNames(p)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("city_name", city);
                    rows.add(row);
                }
            }
        }
        return Reply.list(rows);
    }

    private JsonObject provinceByName(String name) {
        for (JsonElement e : store.seedList("provinces")) {
            if (e.getAsJsonObject().get("province_name").getAsString().equals(name)) return e.getAsJsonObject();
        }
        return null;
    }

    private static List<String> cityNames(JsonObject province) {
        List<String> names = new ArrayList<>();
        if (province != null) {
            // The province's "cities" array must hold plain strings.
            for (JsonElement city : province.getAsJsonArray("cities")) names.add(city.getAsString());
        }
        return names;
    }

    /** A multipart upload whose picture is in the part "file"; the picture is served at its new path. */
    private Reply replaceHeadImage(Request req) throws ApiError {
        Store.Account a = req.requireUser();
        byte[] picture = filePart(req, "file");
        if (picture == null || picture.length == 0) throw new ApiError(0, "请选择图片");
        // lastId makes each path new, for example "/upload/head/13800000000_7.jpg". Earlier
        // pictures' routes are left in place.
        String path = "/upload/head/" + a.mobile + "_" + (++lastId) + ".jpg";
        server.route(path, r -> Reply.file(picture, "image/jpeg"));
        a.headImage = path;
        return Reply.ok(pyqInfo(a)).message("上传成功");
    }

    /** The content of the multipart body's part with that name, or null. */
    private static byte[] filePart(Request req, String name) {
        int at = req.contentType.indexOf("boundary=");
        if (at < 0) return null;
        // From "multipart/form-data; boundary=\"abc\"; x=y" this takes abc: the text after
        // "boundary=", up to the next ";", without quotes.
        String boundary = req.contentType.substring(at + "boundary=".length()).split(";")[0].replace("\"", "");
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = new byte[req.body.length + 2];
        // The body gets a leading CRLF. The first boundary line then has the same "\r\n--boundary"
        // form as the later ones, and one search finds them all.
        body[0] = '\r';
        body[1] = '\n';
        System.arraycopy(req.body, 0, body, 2, req.body.length);
        int part = indexOf(body, delimiter, 0);
        while (part >= 0) {
            int next = indexOf(body, delimiter, part + delimiter.length);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), part + delimiter.length);
            // Each part runs from its delimiter to the next one. Its headers end at the first
            // blank line, and that line must come before the next delimiter. The closing delimiter
            // has no following one, so the search stops there with null.
            if (next < 0 || headersEnd < 0 || headersEnd > next) return null;
            String headers = new String(body, part, headersEnd - part, StandardCharsets.UTF_8);
            // The content starts after the four bytes of the blank line. It ends just before the
            // CRLF that opens the next delimiter, so a trailing CRLF belongs to the delimiter and
            // not to the file.
            if (headers.contains("name=\"" + name + "\"")) return Arrays.copyOfRange(body, headersEnd + 4, next);
            part = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ---- delivery addresses

    private Reply addresses(Request req) throws ApiError {
        List<Address> all = profile(req.requireUser()).addresses;
        return Reply.list(page(all, req.intParam("page", 1), req.intParam("limit", 50)));
    }

    private Reply addAddress(Request req) throws ApiError {
        Store.Account a = req.requireUser();
        List<Address> all = profile(a).addresses;
        Address d = new Address();
        d.id = ++lastId;
        d.username = a.mobile;
        fill(d, req);
        // A user's first address always becomes the default. makeDefault runs before the add, so
        // it clears the older addresses and marks the new one.
        if ("true".equals(req.param("isdefault")) || all.isEmpty()) makeDefault(all, d);
        all.add(0, d);
        return Reply.ok(d).message("添加成功");
    }

    private Reply updateAddress(Request req) throws ApiError {
        Store.Account a = req.requireUser();
        Address d = address(a, req);
        fill(d, req);
        // "true" moves the default here. Any other value keeps the current default, so an update
        // never clears it.
        if ("true".equals(req.param("isdefault"))) makeDefault(profile(a).addresses, d);
        return Reply.ok(d).message("修改成功");
    }

    private Reply setDefaultAddress(Request req) throws ApiError {
        Store.Account a = req.requireUser();
        makeDefault(profile(a).addresses, address(a, req));
        return Reply.ok(null).message("设置成功");
    }

    private Reply deleteAddress(Request req) throws ApiError {
        Store.Account a = req.requireUser();
        // Deleting the default address leaves the user with none, until another one is set.
        profile(a).addresses.remove(address(a, req));
        return Reply.ok(null).message("删除成功");
    }

    private Address address(Store.Account a, Request req) throws ApiError {
        // Ids start at 1, so a missing id, which defaults to -1, matches nothing and is refused.
        int id = req.intParam("id", -1);
        for (Address d : profile(a).addresses) {
            if (d.id == id) return d;
        }
        throw new ApiError(0, "收货地址不存在");
    }

    private static void fill(Address d, Request req) throws ApiError {
        // All four fields are read before any is written, so a missing one leaves the address
        // unchanged.
        String user = req.required("receiveuser", "请输入收货人姓名");
        String phone = req.required("receivephone", "请输入收货人手机号码");
        String locality = req.required("receivelocality", "请选择地区");
        String address = req.required("receiveaddress", "请输入收货人地址");
        d.receiveuser = user;
        d.receivephone = phone;
        d.receivelocality = locality;
        d.receiveaddress = address;
    }

    private static void makeDefault(List<Address> all, Address d) {
        for (Address other : all) other.isdefault = false;
        d.isdefault = true;
    }

    // ---- message centre

    private void addMessage(Store.Account account, String title, String content) {
        Message m = new Message();
        // The same counter as addresses and uploads, so no message id equals an address id.
        m.groupid = String.valueOf(++lastId);
        m.otitle = title;
        m.ocontent = content;
        profile(account).messages.add(0, m);
    }

    private Reply messages(Request req) throws ApiError {
        List<Message> all = profile(req.requireUser()).messages;
        return Reply.list(page(all, req.intParam("page", 1), req.intParam("limit", 20)));
    }

    private Reply readMessages(Request req) throws ApiError {
        // Ids are split on commas and compared exactly: "3,4" marks messages 3 and 4, while " 4"
        // matches no message. Unknown ids are ignored.
        List<String> ids = Arrays.asList(req.required("groupids", "请选择消息").split(","));
        for (Message m : profile(req.requireUser()).messages) {
            if (ids.contains(m.groupid)) m.ostaus = "OPENED";
        }
        return Reply.ok(null);
    }

    private Reply readAllMessages(Request req) throws ApiError {
        for (Message m : profile(req.requireUser()).messages) m.ostaus = "OPENED";
        return Reply.ok(null);
    }

    private Reply unreadCount(Request req) throws ApiError {
        int unread = 0;
        for (Message m : profile(req.requireUser()).messages) {
            if (m.ostaus.equals("UNREADED")) unread++;
        }
        // The count goes out as a string, for example "2".
        return Reply.ok(String.valueOf(unread));
    }

    private static <T> List<T> page(List<T> all, int page, int limit) {
        // Pages start at 1. For 25 items with a limit of 20: page 2 gives items 20 to 24, page 3
        // starts at 40, which is clamped to 25, and gives an empty list. Page 0 or below starts at
        // 0. The copy keeps the reply apart from the stored list.
        int from = Math.max(0, (page - 1) * limit);
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + limit, all.size())));
    }
}
