package io.fabric.sdk.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

/**
 * Activity 생명주기 콜백 등록
 */
public final class a_2 {
    private final Application b;
    public a_3 a;


    public static abstract class b {
        public void a(Activity activity) {
        }

        public void b(Activity activity) {
        }

        public void c(Activity activity) {
        }

        public void d(Activity activity) {
        }

        public void e(Activity activity) {
        }
    }

    public static final class a_3 {
        public final Set<Application.ActivityLifecycleCallbacks> a = new HashSet<>();
        public final Application b;

        a_3(Application application) {
            this.b = application;
        }
    }

    public a_2(Context context) {
        this.b = (Application) context.getApplicationContext();
        if (Build.VERSION.SDK_INT >= 14) {
            this.a = new a_3(this.b);
        }
    }

    public final boolean a(b lifecycleCallbacks) {
        boolean registered = true;
        if (this.a == null) {
            return false;
        }
        a_3 callbackRegistry = this.a;
        if (callbackRegistry.b != null) {
            Application.ActivityLifecycleCallbacks callbackAdapter = new Application.ActivityLifecycleCallbacks() {
                @Override
                public final void onActivityCreated(Activity activity, Bundle bundle) {
                    lifecycleCallbacks.a(activity);
                }

                @Override
                public final void onActivityStarted(Activity activity) {
                    lifecycleCallbacks.b(activity);
                }

                @Override
                public final void onActivityResumed(Activity activity) {
                    lifecycleCallbacks.c(activity);
                }

                @Override
                public final void onActivityPaused(Activity activity) {
                    lifecycleCallbacks.d(activity);
                }

                @Override
                public final void onActivityStopped(Activity activity) {
                    lifecycleCallbacks.e(activity);
                }

                @Override
                public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                }

                @Override
                public final void onActivityDestroyed(Activity activity) {
                }
            };
            callbackRegistry.b.registerActivityLifecycleCallbacks(callbackAdapter);
            callbackRegistry.a.add(callbackAdapter);
        } else {
            registered = false;
        }
        return registered;
    }
}
