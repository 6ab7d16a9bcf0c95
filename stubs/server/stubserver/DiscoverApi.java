/*
 * Stand-in backend: the discover, news feed, entertainment, QR code and feedback paths.
 * Part of the stand-in for the app's server; see StubServer. It also stands in for the outside news
 * feed server that fragment/PageDiscoverFragment reads (/jsonnew/refresh, /jsonnew/next): with the
 * "other server" setting on, the app reads the feed from this server too.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class DiscoverApi {
    /** items a feed answer holds when the app names no number (its first load and its refresh) */
    static final int FEED_PAGE = 12;

    /** One feedback the app sent (/rest/v1/advice/add). */
    public static class Advice {
        public final String mobile;
        public final String content;
        public final String contactNum;
        public final String qqNum;
        public final long time = System.currentTimeMillis();

        Advice(String mobile, String content, String contactNum, String qqNum) {
            this.mobile = mobile;
            this.content = content;
            this.contactNum = contactNum;
            this.qqNum = qqNum;
        }
    }

    private static final Map<StubServer, DiscoverApi> APIS = Collections.synchronizedMap(new WeakHashMap<>());

    /** the feedback received, oldest first */
    public final List<Advice> advices = new ArrayList<>();
    /** the click statistics received (/rest/tongji/addappclick): their sta_appclick_key, in order */
    public final List<String> clicks = new ArrayList<>();
    private final StubServer server;
    /** the news feed by type, newest first */
    private final JsonObject feed;

    private DiscoverApi(StubServer server) {
        this.server = server;
        feed = server.store.seed.getAsJsonObject("newsFeed").deepCopy();
    }

    /** This area's state on the given server. */
    public static DiscoverApi of(StubServer server) {
        return APIS.get(server);
    }

    static void register(StubServer server) {
        DiscoverApi api = new DiscoverApi(server);
        APIS.put(server, api);
        server.route("/rest/findpage/query_findpage", api::findPages);
        server.route("/rest/v1/wenyu/getwenyutab", req -> Reply.list(server.store.seedList("wenyuMenu")));
        server.route("/rest/v1/getInfoForBarcodes", api::barcodeInfo);
        server.route("/rest/v1/advice/add", api::addAdvice);
        server.route("/rest/tongji/addappclick", api::addClick);
        server.route("/jsonnew/refresh", api::feedRefresh);
        server.route("/jsonnew/next", api::feedNext);
        server.route("/jsonnew/article", api::article);
    }

    /** The Discover tab's pages: {"list": [{moduleName, stateMent, androidUrl, type}]} in the seed's order. */
    private Reply findPages(Request req) throws ApiError {
        req.required("oclass", "缺少参数 oclass");
        JsonObject pages = new JsonObject();
        pages.add("list", server.store.seedList("findpage"));
        return Reply.ok(pages);
    }

    /** The address a friend opens to register with the signed-in user as the inviter (RegistActivity's "yqr"). */
    private Reply barcodeInfo(Request req) throws ApiError {
        Store.Account user = req.requireUser();
        return Reply.ok(server.baseUrl() + "/html/register?yqr=" + user.mobile);
    }

    private Reply addAdvice(Request req) throws ApiError {
        Store.Account user = req.requireUser();
        String content = req.required("content", "内容不能为空");
        String phone = req.param("contact_num");
        String qq = req.param("qq_num");
        advices.add(new Advice(user.mobile, content, phone == null ? "" : phone.trim(), qq == null ? "" : qq.trim()));
        return Reply.ok(null).message("提交成功");
    }

    private Reply addClick(Request req) throws ApiError {
        clicks.add(req.required("sta_appclick_key", "缺少参数 sta_appclick_key"));
        return Reply.ok(null);
    }

    private JsonArray feedOf(Request req) throws ApiError {
        String type = req.required("type", "缺少参数 type");
        JsonArray items = feed.getAsJsonArray(type);
        return items == null ? new JsonArray() : items;
    }

    /**
     * The newest page of the type's feed (the app's first load, and its refresh, which sends its
     * first row as endkey and replaces its list with the answer).
     */
    private Reply feedRefresh(Request req) throws ApiError {
        JsonArray items = feedOf(req);
        return Reply.ok(page(items, 0, req.intParam("num", FEED_PAGE)));
    }

    /** The num items that follow startkey (the app's last row) in the type's feed; none after the last one. */
    private Reply feedNext(Request req) throws ApiError {
        JsonArray items = feedOf(req);
        String startKey = req.required("startkey", "缺少参数 startkey");
        int from = items.size();
        for (int i = 0; i < items.size(); i++) {
            if (startKey.equals(items.get(i).getAsJsonObject().get("rowkey").getAsString())) {
                from = i + 1;
            }
        }
        return Reply.ok(page(items, from, req.intParam("num", FEED_PAGE)));
    }

    /** Items as the app's eneity.DiscoverPageBean reads them (miniimg: a JSON list of pictures, as text). */
    private JsonArray page(JsonArray items, int from, int num) {
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(items.size(), from + num); i++) {
            JsonObject item = items.get(i).getAsJsonObject();
            JsonObject bean = new JsonObject();
            for (String field : new String[]{"rowkey", "topic", "source", "date"}) {
                bean.add(field, item.get(field));
            }
            bean.addProperty("url", server.baseUrl() + "/jsonnew/article?rowkey=" + item.get("rowkey").getAsString());
            // the stand-in keeps no pictures: an empty address, for which the app shows its default picture
            JsonArray pictures = new JsonArray();
            int count = item.get("images").getAsInt();
            for (int p = 0; p < count; p++) {
                JsonObject picture = new JsonObject();
                picture.addProperty("src", "");
                pictures.add(picture);
            }
            bean.addProperty("miniimg", pictures.toString());
            bean.addProperty("miniimg_size", String.valueOf(count));
            page.add(bean);
        }
        return page;
    }

    /** The article page an item's url opens (OnlyWebViewActivity). */
    private Reply article(Request req) throws ApiError {
        String rowKey = req.required("rowkey", "缺少参数 rowkey");
        for (Map.Entry<String, JsonElement> type : feed.entrySet()) {
            for (JsonElement e : type.getValue().getAsJsonArray()) {
                JsonObject item = e.getAsJsonObject();
                if (rowKey.equals(item.get("rowkey").getAsString())) {
                    return Reply.page(item.get("topic").getAsString(), "<h3>" + item.get("topic").getAsString() + "</h3><p>"
                            + item.get("source").getAsString() + " " + item.get("date").getAsString() + "</p>");
                }
            }
        }
        throw new ApiError(404, "没有这篇文章");
    }
}
