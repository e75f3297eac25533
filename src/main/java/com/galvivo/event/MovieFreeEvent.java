/*
 * No constructor takes the type field, so posters set it after creating the event.
 */
package com.galvivo.event;

/**
 * 免费观看状态, 3 为分享成功可以继续观看
 */
public class MovieFreeEvent {
    public int type;
}
