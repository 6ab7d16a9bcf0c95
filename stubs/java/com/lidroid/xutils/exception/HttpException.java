// Stand-in for xUtils 2 (com.lidroid.xutils): its HttpException, written from the app's calls.
package com.lidroid.xutils.exception;

/**
 * Stands in for xUtils 2's HttpException: a failed request with its HTTP status code (0 when the
 * request failed before any status arrived).
 */
public class HttpException extends Exception {

    private final int exceptionCode;

    public HttpException(int exceptionCode, String detailMessage) {
        super(detailMessage);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(int exceptionCode, Throwable throwable) {
        super(throwable);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
