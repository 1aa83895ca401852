package io.fabric.sdk.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * Stand-in for Fabric (served by no registry here): logs each kit that it is handed through DefaultLogger and
 * tracks the resumed activity through ActivityLifecycleManager. It sends nothing anywhere.
 */
public final class Fabric {
    private static final String TAG = "Fabric";
    private static final Logger logger = new DefaultLogger();
    private static Application tracked;

    private Fabric() {
    }

    public static void with(Context context, Object... kits) {
        Application application = (Application) context.getApplicationContext();
        if (tracked != application) {
            tracked = application;
            new ActivityLifecycleManager(application).registerCallbacks(new ActivityLifecycleManager.Callbacks() {
                @Override
                public void onActivityResumed(Activity activity) {
                    logger.d(TAG, "Current activity: " + activity.getClass().getName());
                }
            });
        }
        for (Object kit : kits) {
            logger.d(TAG, "Initializing kit " + kit);
        }
    }
}
