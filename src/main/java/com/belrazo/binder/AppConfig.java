/*
 * Process-wide singleton that supplies the asset path of the placeholder cover, which
 * BinderManager gives every new private chat.
 */
package com.belrazo.binder;

public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /** A placeholder image among the assets. */
    public String getDefaultCoverPath() {
        return "/android_asset/images/default_cover.png";
    }
}
