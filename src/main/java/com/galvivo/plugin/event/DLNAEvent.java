/*
 * Event object carrying one casting state code in a public field.
 */
package com.galvivo.plugin.event;

/**
 * 投屏状态: 0 开始投屏, 2 结束投屏
 */
public class DLNAEvent {
    public int type;

    public DLNAEvent(int type) {
        this.type = type;
    }
}
