package fm.castbox.theme.lib.core.throttle;

public final class Throttle {
    public static final Throttle instance = new Throttle();
    private static int intervalMs = 300;
    private static long lastTime;

    private Throttle() {
    }

    // Returns true only if more than intervalMs has passed since the last accepted call.
    public static boolean tryAcquire() {
        boolean acquired = false;
        long curTime = System.currentTimeMillis();
        if (curTime - lastTime > intervalMs) {
            acquired = true;
            lastTime = curTime;
        }
        return acquired;
    }
}
