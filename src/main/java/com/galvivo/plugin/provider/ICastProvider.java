package com.galvivo.plugin.provider;

/**
 * 投屏设备
 */
public interface ICastProvider {

    /**
     * 在投屏设备上播放
     *
     * @param cb 回调, 可为空
     */
    void play(String url, String title, Object cb);

    /**
     * 投屏设备跳转到指定位置
     *
     * @param position 位置, 单位秒 (与播放记录相同)
     * @param cb       回调, 可为空
     */
    void seek(int position, Object cb);
}
