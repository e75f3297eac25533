/*
 * One danmu as returned by getDanmuList: id, time, text and attribute JSON, with plain getters and
 * setters. DanmuExtInfo.parse turns danmuAttrs back into mode and colour.
 */
package com.galvivo.danmu.model;

public class DanmuResp {
    private int danmuId;
    private long danmuTime;
    private String danmuContent;
    // DanmuExtInfo.toAttrs()
    private String danmuAttrs;

    public int getDanmuId() {
        return danmuId;
    }

    public void setDanmuId(int danmuId) {
        this.danmuId = danmuId;
    }

    public long getDanmuTime() {
        return danmuTime;
    }

    public void setDanmuTime(long danmuTime) {
        this.danmuTime = danmuTime;
    }

    public String getDanmuContent() {
        return danmuContent;
    }

    public void setDanmuContent(String danmuContent) {
        this.danmuContent = danmuContent;
    }

    public String getDanmuAttrs() {
        return danmuAttrs;
    }

    public void setDanmuAttrs(String danmuAttrs) {
        this.danmuAttrs = danmuAttrs;
    }
}
