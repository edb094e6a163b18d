/*
 * Keeps the application context and a weak reference to the activity most recently resumed, for
 * the SDK's static utilities. init stores the application context and takes a passed activity as
 * the front one at once. It also registers a tracker that moves the front activity on each resume
 * and clears it when that activity is destroyed.
 */
package com.ss.union.game.sdk.common.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Holds the application context for the SDK's utilities, and the activity in front.
 */
public class GlobalApplicationUtils {

    private static volatile Context context;
    /**
     * Weak, so a held activity can still be collected; the reference itself is never null, so
     * getTopActivity works before init.
     */
    private static volatile WeakReference<Activity> topActivity = new WeakReference<>(null);

    public static void init(Context context) {
        Context application = context.getApplicationContext();
        // An activity passed in counts as the front one now, since resumes before the tracker
        // existed are not seen.
        if (context instanceof Activity) {
            topActivity = new WeakReference<>((Activity) context);
        }
        // Registers only when the application context changes, so a repeat init with the same app
        // adds no second tracker.
        if (application != GlobalApplicationUtils.context && application instanceof Application) {
            ((Application) application).registerActivityLifecycleCallbacks(new TopActivityTracker());
        }
        GlobalApplicationUtils.context = application;
    }

    /** The application context, or null before init. */
    public static Context getContext() {
        return context;
    }

    /** The activity last resumed since init, or null. */
    public static Activity getTopActivity() {
        return topActivity.get();
    }

    private static class TopActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            topActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Clears only when the destroyed activity is still the front one; an activity resumed
            // since keeps its place.
            if (topActivity.get() == activity) {
                topActivity = new WeakReference<>(null);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
