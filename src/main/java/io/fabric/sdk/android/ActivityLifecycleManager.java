/*
 * Adapts a small abstract Callbacks class to the platform's
 * Application.ActivityLifecycleCallbacks. Each registerCallbacks call wraps the given object in a
 * new anonymous adapter, registers that adapter with the application and records it in the
 * wrapper's set. Only created, started, resumed, paused and stopped are forwarded, and the Bundle
 * is dropped; save-state and destroyed are swallowed. Below API 14 no wrapper exists and
 * registration is refused.
 */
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
public final class ActivityLifecycleManager {
    private final Application application;
    /**
     * Null only below API 14, where registerCallbacks returns false.
     */
    public ActivityLifecycleCallbacksWrapper callbacksWrapper;


    /**
     * Every method is an empty default, so a subclass overrides only the events it needs.
     */
    public static abstract class Callbacks {
        public void onActivityCreated(Activity activity) {
        }

        public void onActivityStarted(Activity activity) {
        }

        public void onActivityResumed(Activity activity) {
        }

        public void onActivityPaused(Activity activity) {
        }

        public void onActivityStopped(Activity activity) {
        }
    }

    public static final class ActivityLifecycleCallbacksWrapper {
        /**
         * Holds every adapter registered, so registering the same Callbacks twice adds two
         * adapters and delivers each event twice.
         */
        public final Set<Application.ActivityLifecycleCallbacks> registeredCallbacks = new HashSet<>();
        public final Application application;

        ActivityLifecycleCallbacksWrapper(Application application) {
            this.application = application;
        }
    }

    public ActivityLifecycleManager(Context context) {
        // The application context must be an Application, or this cast throws ClassCastException.
        this.application = (Application) context.getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            this.callbacksWrapper = new ActivityLifecycleCallbacksWrapper(this.application);
        }
    }

    /**
     * Returns true once the adapter is registered, and false when there is no wrapper or its
     * application is null.
     */
    public final boolean registerCallbacks(Callbacks lifecycleCallbacks) {
        boolean registered = true;
        if (this.callbacksWrapper == null) {
            return false;
        }
        ActivityLifecycleCallbacksWrapper callbackRegistry = this.callbacksWrapper;
        if (callbackRegistry.application != null) {
            Application.ActivityLifecycleCallbacks callbackAdapter = new Application.ActivityLifecycleCallbacks() {
                @Override
                public final void onActivityCreated(Activity activity, Bundle bundle) {
                    lifecycleCallbacks.onActivityCreated(activity);
                }

                @Override
                public final void onActivityStarted(Activity activity) {
                    lifecycleCallbacks.onActivityStarted(activity);
                }

                @Override
                public final void onActivityResumed(Activity activity) {
                    lifecycleCallbacks.onActivityResumed(activity);
                }

                @Override
                public final void onActivityPaused(Activity activity) {
                    lifecycleCallbacks.onActivityPaused(activity);
                }

                @Override
                public final void onActivityStopped(Activity activity) {
                    lifecycleCallbacks.onActivityStopped(activity);
                }

                @Override
                public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                }

                @Override
                public final void onActivityDestroyed(Activity activity) {
                }
            };
            callbackRegistry.application.registerActivityLifecycleCallbacks(callbackAdapter);
            callbackRegistry.registeredCallbacks.add(callbackAdapter);
        } else {
            registered = false;
        }
        return registered;
    }
}
