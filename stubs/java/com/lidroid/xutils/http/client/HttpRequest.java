// Stand-in for xUtils 2 (com.lidroid.xutils): its HttpRequest, written from the app's calls.
package com.lidroid.xutils.http.client;

/**
 * Stands in for xUtils 2's HttpRequest: only its HttpMethod enum is used.
 */
public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}
