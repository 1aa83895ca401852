package fm.castbox.theme.lib;

public final class BuildConfig {
    // true only in release builds for the store: turns on crash reports and answers, and keeps debug logging off
    public static final boolean production = false;
}
