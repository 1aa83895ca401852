package io.fabric.sdk.android;

import android.util.Log;

/**
 * Log 메소드 구현 클래스
 */
public final class b implements k {
    private int a;

    public b() {
        this.a = 3;
    }

    public b(byte unused) {
        this.a = 4;
    }

    @Override
    public final boolean a(int level) {
        return this.a <= level;
    }

    @Override
    public final void b(String tag, String str) {
        if (a(2)) {
            Log.v(tag, str, null);
        }
    }

    @Override
    public final void a(String tag, String str) {
        a(tag, str, null);
    }

    @Override
    public final void a(String tag, String str, Throwable th) {
        if (a(3)) {
            Log.d(tag, str, th);
        }
    }

    @Override
    public final void b(String tag, String str, Throwable th) {
        if (a(5)) {
            Log.w(tag, str, th);
        }
    }

    @Override
    public final void c(String tag, String str, Throwable th) {
        if (a(6)) {
            Log.e(tag, str, th);
        }
    }

    @Override
    public final void c(String tag, String str) {
        if (a(4)) {
            Log.i(tag, str, null);
        }
    }

    @Override
    public final void d(String tag, String str) {
        b(tag, str, null);
    }

    @Override
    public final void e(String tag, String str) {
        c(tag, str, null);
    }

    @Override
    public final void f(String tag, String str) {
        if (a(4)) {
            Log.println(4, tag, str);
        }
    }
}
