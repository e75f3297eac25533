package com.galvivo.plugin.provider;

/**
 * 投屏设备, cb 可为空
 */
public interface ICastProvider {

    /**
     * Implementations must check cb for null before they use it.
     */
    void play(String url, String title, Object cb);

    /** position: 秒 */
    void seek(int position, Object cb);
}
