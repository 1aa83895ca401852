package io.fabric.sdk.android;

/**
 * Stand-in for Fabric's logger interface (Fabric is served by no registry here): only the members that the
 * first commit's logger b implements.
 */
public interface k {
    boolean a(int level);

    void a(String tag, String msg);

    void a(String tag, String msg, Throwable tr);

    void b(String tag, String msg);

    void b(String tag, String msg, Throwable tr);

    void c(String tag, String msg);

    void c(String tag, String msg, Throwable tr);

    void d(String tag, String msg);

    void e(String tag, String msg);

    void f(String tag, String msg);
}
