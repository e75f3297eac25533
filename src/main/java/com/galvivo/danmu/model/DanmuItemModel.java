/*
 * Carries one danmu ready to draw. The presenter fills it, files it by second and later copies its
 * text, colour and size into a library danmaku.
 */
package com.galvivo.danmu.model;

/**
 * @description: 要发射的弹幕model
 */
public class DanmuItemModel {
    public int danmuId;
    public String content;
    public boolean enabled;
    public float offset;
    public int position;
    public long startTime;
    public float mode;
    public int scaledLength; // 缩小的文本长度
    public int textColor;
    public int shadowColor; // 阴影颜色

    public float rotation;
    /**
     * 立即弹幕
     */
    public boolean instant = false;

    public DanmuItemModel() {
        enabled = true;
        offset = 0;
    }

    /**
     * 文本长度随字符长度缩小(比例:0.5-2.0)
     *
     * @param strLen 文本长度
     * @param maxLen 一行中的最大字符长度
     * @param fontScaleFactor 字体缩放因子
     */
    public void scaleLength(int strLen, int maxLen, float fontScaleFactor) {
        // 如果字符串长度小于一行的最大长度，将其缩小，否则不缩小
        strLen = strLen > maxLen ? maxLen : strLen;
        // How far the text falls short of a full line sets the factor. With maxLen 20, a 10-char
        // text gives 0.5 + 10/10 = 1.5, a 20-char or longer one gives 0.5, and an empty one gives
        // 2.5, capped at 2.
        float minus = maxLen - strLen;
        float percent = 0.5f + minus / (maxLen / 2f); // [0.5,2.0]
        if (percent > 2) {
            percent = 2;
        } else if (percent < 0f) {
            percent = .5f;
        }
        // The result is truncated to int. With fontScaleFactor 1.0, the 1.5 above becomes 1.
        scaledLength = (int) (percent * fontScaleFactor);
    }
}
