package com.galvivo.danmu.presenter;

/**
 * Posted by the player after it wrote a new video into the DanmuConfig.
 */
public class DanmuConfigUpdateEvent {
}
