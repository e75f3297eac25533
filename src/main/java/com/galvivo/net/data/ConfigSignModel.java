/*
 * Holds one read-only link value, which no setter or constructor here fills.
 */
package com.galvivo.net.data;

// 签到弹窗配置 (app.config.sign)
public class ConfigSignModel {
    private String link;    // 签到图片的链接

    public String getLink() {
        return link;
    }
}
