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

    public DefaultLogger(byte unused) {
        this.logLevel = Log.INFO;
    }

    @Override
    public final boolean isLoggable(int level) {
        return this.logLevel <= level;
    }

    @Override
    public final void v(String tag, String str) {
        if (isLoggable(Log.VERBOSE)) {
            Log.v(tag, str, null);
        }
    }

    @Override
    public final void d(String tag, String str) {
        d(tag, str, null);
    }

    @Override
    public final void d(String tag, String str, Throwable th) {
        if (isLoggable(Log.DEBUG)) {
            Log.d(tag, str, th);
        }
    }

    @Override
    public final void w(String tag, String str, Throwable th) {
        if (isLoggable(Log.WARN)) {
            Log.w(tag, str, th);
        }
    }

    @Override
    public final void e(String tag, String str, Throwable th) {
        if (isLoggable(Log.ERROR)) {
            Log.e(tag, str, th);
        }
    }

    @Override
    public final void i(String tag, String str) {
        if (isLoggable(Log.INFO)) {
            Log.i(tag, str, null);
        }
    }

    @Override
    public final void w(String tag, String str) {
        w(tag, str, null);
    }

    @Override
    public final void e(String tag, String str) {
        e(tag, str, null);
    }

    @Override
    public final void log(String tag, String str) {
        if (isLoggable(Log.INFO)) {
            Log.println(Log.INFO, tag, str);
        }
    }
}
