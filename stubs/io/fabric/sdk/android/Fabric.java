package io.fabric.sdk.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * Stand-in for Fabric (served by no registry here): logs each kit that it is handed through the logger b and
 * tracks the resumed activity through a_2. It sends nothing anywhere.
 */
public final class Fabric {
    private static final String TAG = "Fabric";
    private static final k logger = new b();
    private static Application tracked;

    private Fabric() {
    }

    public static void with(Context context, Object... kits) {
        Application application = (Application) context.getApplicationContext();
        if (tracked != application) {
            tracked = application;
            new a_2(application).a(new a_2.b() {
                @Override
                public void c(Activity activity) {
                    logger.a(TAG, "Current activity: " + activity.getClass().getName());
                }
            });
        }
        for (Object kit : kits) {
            logger.a(TAG, "Initializing kit " + kit);
        }
    }
}
