package com.galvivo.net.data;

import com.galvivo.global.GlobalConfig;

// 系统配置 (app.config.system)
public class ConfigSystemCommon {
    public boolean tablet;    // 是否启用平板布局

    public static ConfigSystemCommon d() {
        ConfigSystemCommon config = (ConfigSystemCommon) GlobalConfig.getInstance().getConfig(
                "app.config.system", ConfigSystemCommon.class, null);
        return config != null ? config : new ConfigSystemCommon();
    }

    public boolean b() {
        return tablet;
    }
}
