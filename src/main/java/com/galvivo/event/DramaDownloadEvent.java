package com.galvivo.event;

/**
 * 下载当前播放的剧集
 */
public class DramaDownloadEvent {
}
