package io.fabric.sdk.android;

/**
 * Stand-in for Fabric's logger interface (Fabric is served by no registry here): only the members that
 * DefaultLogger implements.
 */
public interface Logger {
    boolean isLoggable(int level);

    void d(String tag, String msg);

    void d(String tag, String msg, Throwable tr);

    void v(String tag, String msg);

    void w(String tag, String msg, Throwable tr);

    void i(String tag, String msg);

    void e(String tag, String msg, Throwable tr);

    void w(String tag, String msg);

    void e(String tag, String msg);

    void log(String tag, String msg);
}
