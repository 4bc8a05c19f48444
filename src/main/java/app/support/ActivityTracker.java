/*
 * Lets callers add activity lifecycle listeners to the Application and later remove all of them in
 * one call. The constructor gets the Application from any Context and hands it to a private
 * CallbackRegistry. register wraps an ActivityCallbacks in a platform ActivityLifecycleCallbacks,
 * registers the wrapper and records it in a set. unregister walks that set and removes each
 * wrapper from the Application.
 */
package app.support;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.Application.ActivityLifecycleCallbacks;
import android.content.Context;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

/**
 * Registers activity lifecycle callbacks on the application and removes all of them at once.
 */
public class ActivityTracker {

    private CallbackRegistry callbackRegistry;
    private final Application application;

    public ActivityTracker(Context context) {
        // The application context is cast to Application, so a Context whose application context
        // is some other type throws ClassCastException here.
        application = (Application) context.getApplicationContext();
        callbackRegistry = new CallbackRegistry(application);
    }

    /**
     * @param activityCallbacks callbacks that receive the lifecycle events
     * @return true if registered successfully otherwise false
     */
    public boolean register(ActivityCallbacks activityCallbacks) {
        // Returns false when there is no registry or the registry has no Application.
        return callbackRegistry != null && callbackRegistry.registerCallback(activityCallbacks);
    }

    /**
     * Unregisters every callback registered through this tracker.
     */
    public void unregister() {
        if (callbackRegistry != null) {
            callbackRegistry.unregisterAll();
        }
    }


    // Application Holder
    private static class CallbackRegistry {
        /**
         * Holds the wrappers rather than the ActivityCallbacks, because the platform needs the
         * same object that was registered in order to unregister it. Each wrapper is a new
         * anonymous instance, so registering one ActivityCallbacks twice adds two entries. That
         * object then gets each event twice until unregister removes both wrappers.
         */
        private final Set<ActivityLifecycleCallbacks> callbacks = new HashSet<>();
        private final Application application;

        CallbackRegistry(Application application) {
            this.application = application;
        }

        /**
         * Lifecycle callbacks exist from API 14; the annotation only silences lint and adds no
         * runtime version check.
         */
        @TargetApi(14)
        private void unregisterAll() {
            for (ActivityLifecycleCallbacks callback : callbacks) {
                application.unregisterActivityLifecycleCallbacks(callback);
            }
        }

        @TargetApi(14)
        private boolean registerCallback(final ActivityCallbacks activityCallbacks) {
            // Without an Application nothing is registered or recorded, and the caller gets false.
            if (null != application) {

                // Forwards each lifecycle event to the method of the same name in activityCallbacks.
                ActivityLifecycleCallbacks callback = new ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        activityCallbacks.onActivityCreated(activity, savedInstanceState);
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                        activityCallbacks.onActivityStarted(activity);
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        activityCallbacks.onActivityResumed(activity);
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        activityCallbacks.onActivityPaused(activity);
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        activityCallbacks.onActivityStopped(activity);
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                        activityCallbacks.onActivitySaveInstanceState(activity, outState);
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        activityCallbacks.onActivityDestroyed(activity);
                    }
                };

                application.registerActivityLifecycleCallbacks(callback);

                callbacks.add(callback);

                return true;

            } else {
                return false;
            }
        }
    }


    /**
     * Subclasses must handle created, started and resumed; the other four events default to doing
     * nothing.
     */
    public static abstract class ActivityCallbacks {

        public abstract void onActivityCreated(Activity activity, Bundle savedInstanceState);

        public abstract void onActivityStarted(Activity activity);

        public abstract void onActivityResumed(Activity activity);

        public void onActivityPaused(Activity activity) {
        }

        public void onActivityStopped(Activity activity) {
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        public void onActivityDestroyed(Activity activity) {
        }
    }

}
