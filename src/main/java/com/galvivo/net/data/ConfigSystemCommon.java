/*
 * System settings model looked up by key through GlobalConfig.
 */
package com.galvivo.net.data;

import com.galvivo.global.GlobalConfig;

// 系统配置 (app.config.system)
public class ConfigSystemCommon {
    public boolean tablet;    // 是否启用平板布局

    /**
     * Casts the lookup result for "app.config.system"; the fresh instance passed along has tablet
     * false.
     */
    public static ConfigSystemCommon getConfig() {
        return (ConfigSystemCommon) GlobalConfig.getInstance().getConfig("app.config.system",
                ConfigSystemCommon.class, new ConfigSystemCommon());
    }

    public boolean isTablet() {
        return tablet;
    }
}
