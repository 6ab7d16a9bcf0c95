/*
 * Sends text parameters and files to a server as one multipart/form-data POST and returns the
 * response body as text. The three public entry points differ only in the form field that carries
 * the files and, for feedback, in turning local paths into File objects. All of them end in
 * post(), which builds the body, adds the session cookie, runs the request on a fresh client and
 * then shuts that client's connections down.
 */
package com.lorleren.servicehall.tool;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.util.EntityUtils;

/**
 * 上传文件：multipart/form-data POST，文字参数和文件一起提交，带登录的 session。
 * Blocks, so callers run it on a worker thread; returns the server's answer text.
 */
public class PostFilesUtil {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * 上传说说的图片：每个文件都用字段 fileField（如 "onebigimage"），文件名为 files 的 key
     */
    public static String postPhotos(String fileField, String url, Map<String, String> params,
                                    Map<String, File> files, String session) throws IOException {
        return post(url, params, fileField, files, session);
    }

    /**
     * 更换头像：图片在字段 "file"，文件名为 files 的 key
     */
    public static String changeHead(String url, Map<String, String> params, Map<String, File> files,
                                    String session) throws IOException {
        return post(url, params, "file", files, session);
    }

    /**
     * 意见反馈：内容等参数和本地图片（路径列表），图片都在字段 "images"
     */
    public static String postFeedback(String url, Map<String, String> params, List<String> paths,
                                      String session) throws IOException {
        // Keyed by file name and kept in path order; two paths with the same file name leave one
        // entry, holding the later file at the first one's position.
        Map<String, File> files = new LinkedHashMap<String, File>();
        for (String path : paths) {
            File file = new File(path);
            files.put(file.getName(), file);
        }
        return post(url, params, "images", files, session);
    }

    private static String post(String url, Map<String, String> params, String fileField,
                               Map<String, File> files, String session) throws IOException {
        // Part headers are written in browser-compatible mode with the UTF-8 charset, so non-ASCII
        // field and file names are kept.
        MultipartEntityBuilder builder = MultipartEntityBuilder.create()
                .setMode(HttpMultipartMode.BROWSER_COMPATIBLE)
                .setCharset(UTF_8);
        ContentType text = ContentType.create("text/plain", UTF_8);
        // params and files must not be null; each text value goes out as text/plain in UTF-8.
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.addTextBody(param.getKey(), param.getValue(), text);
        }
        for (Map.Entry<String, File> file : files.entrySet()) {
            builder.addBinaryBody(fileField, file.getValue(), ContentType.DEFAULT_BINARY, file.getKey());
        }
        HttpPost post = new HttpPost(url);
        post.setEntity(builder.build());
        if (!TextUtils.isEmpty(session)) {
            // The session is sent as the JSESSIONID cookie; a null or empty session sends no
            // cookie at all.
            post.setHeader("Cookie", "JSESSIONID=" + session);
        }
        DefaultHttpClient client = new DefaultHttpClient(new PoolingClientConnectionManager());
        try {
            HttpResponse response = client.execute(post);
            return EntityUtils.toString(response.getEntity(), UTF_8);
        } finally {
            // Each call owns its client, so shutting the manager down in finally frees the
            // connection whether the request succeeded or threw; the body has already been read
            // into a string by then.
            client.getConnectionManager().shutdown();
        }
    }
}
