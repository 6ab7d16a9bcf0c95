// Stand-in for xUtils 2 (com.lidroid.xutils): its ResponseStream, written from the app's calls.
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stands in for xUtils 2's ResponseStream: the body of a synchronous answer.
 */
public class ResponseStream {

    private final InputStream content;
    private final String charset;

    public ResponseStream(InputStream content, String charset) {
        this.content = content;
        this.charset = charset;
    }

    public String readString() throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = content.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString(charset);
        } finally {
            content.close();
        }
    }
}
