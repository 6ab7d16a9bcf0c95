// Stand-in for xUtils 2 (com.lidroid.xutils): its DbException, written from the app's calls.
package com.lidroid.xutils.exception;

/**
 * Stands in for xUtils 2's DbException: any failure of a DbUtils call.
 */
public class DbException extends Exception {

    public DbException(Throwable throwable) {
        super(throwable);
    }
}
