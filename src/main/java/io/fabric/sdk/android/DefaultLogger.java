/*
 * Passes messages to android.util.Log only when their level is at or above a fixed threshold. The
 * two-argument d, w and e overloads delegate to the three-argument ones with a null throwable.
 */
package io.fabric.sdk.android;

import android.util.Log;

/**
 * Log 메소드 구현 클래스
 */
public final class DefaultLogger implements Logger {
    private int logLevel;

    public DefaultLogger() {
        this.logLevel = Log.DEBUG;
    }

    /**
     * The byte argument is ignored and only selects the INFO threshold, under which v and d print
     * nothing.
     */
    public DefaultLogger(byte unused) {
        this.logLevel = Log.INFO;
    }

    @Override
    public final boolean isLoggable(int level) {
        // Log's levels run VERBOSE 2 < DEBUG 3 < INFO 4 < WARN 5 < ERROR 6, so with the default
        // DEBUG threshold isLoggable(VERBOSE) is false and isLoggable(WARN) is true.
        return this.logLevel <= level;
    }

    @Override
    public final void v(String tag, String msg) {
        if (isLoggable(Log.VERBOSE)) {
            Log.v(tag, msg, null);
        }
    }

    @Override
    public final void d(String tag, String msg) {
        d(tag, msg, null);
    }

    @Override
    public final void d(String tag, String msg, Throwable tr) {
        if (isLoggable(Log.DEBUG)) {
            Log.d(tag, msg, tr);
        }
    }

    @Override
    public final void w(String tag, String msg, Throwable tr) {
        if (isLoggable(Log.WARN)) {
            Log.w(tag, msg, tr);
        }
    }

    @Override
    public final void e(String tag, String msg, Throwable tr) {
        if (isLoggable(Log.ERROR)) {
            Log.e(tag, msg, tr);
        }
    }

    @Override
    public final void i(String tag, String msg) {
        if (isLoggable(Log.INFO)) {
            Log.i(tag, msg, null);
        }
    }

    @Override
    public final void w(String tag, String msg) {
        w(tag, msg, null);
    }

    @Override
    public final void e(String tag, String msg) {
        e(tag, msg, null);
    }

    @Override
    public final void log(String tag, String msg) {
        // Printed at INFO through println, with no throwable.
        if (isLoggable(Log.INFO)) {
            Log.println(Log.INFO, tag, msg);
        }
    }
}
