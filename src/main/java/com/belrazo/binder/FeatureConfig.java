/*
 * Singleton whose checks read a bool resource through BinderApp's context on every call, with
 * nothing cached. Results therefore follow the current resource configuration. Both checks need
 * BinderApp.onCreate to have run first.
 */
package com.belrazo.binder;

import com.nqsky.betalk.R;

/** Optional features, switched on and off by bool resources. */
public class FeatureConfig {
    private static final FeatureConfig INSTANCE = new FeatureConfig();

    public static FeatureConfig getInstance() {
        return INSTANCE;
    }

    public boolean isFeedbackEnabled() {
        // A missing resource id makes getBoolean throw instead of returning false.
        return BinderApp.getAppContext().getResources().getBoolean(R.bool.feedback_enabled);
    }

    public boolean isAppReviewEnabled() {
        return BinderApp.getAppContext().getResources().getBoolean(R.bool.app_review_enabled);
    }
}
