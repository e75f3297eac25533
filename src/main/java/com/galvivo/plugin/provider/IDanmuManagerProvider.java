package com.galvivo.plugin.provider;

import com.galvivo.danmu.contract.IDanmuPresenter;
import com.galvivo.plugin.danmu.DanmuConfig;

import master.flame.danmaku.controller.IDanmakuView;

/**
 * 弹幕管理: holds the danmu config and the presenter of the player's danmaku view.
 */
public interface IDanmuManagerProvider {

    DanmuConfig getConfig();

    void setSwitch(boolean on);

    boolean getSwitch();

    // the player view hands its danmaku view when created
    void attach(IDanmakuView view);

    // a video starts
    void onPlay();

    // player progress in milliseconds
    void onProgress(long ms);

    /**
     * In DanmuManagerProvider this is null until attach has run, and onPlay and onProgress need it
     * set.
     */
    IDanmuPresenter getPresenter();
}
