package com.galvivo.net.data;

import com.galvivo.global.GlobalConfig;

/**
 * Comment settings from the app config ("app.config.comment").
 */
public class CommentConfig {
    // comments and danmu are locked (tests may set it)
    public boolean lock;

    public static CommentConfig getConfig() {
        // The default passed is a new CommentConfig, so lock starts false.
        return (CommentConfig) GlobalConfig.getInstance().getConfig("app.config.comment", CommentConfig.class,
                new CommentConfig());
    }

    public boolean isLocked() {
        return lock;
    }
}
