package com.galvivo.plugin.danmu;

import com.galvivo.danmu.contract.IDanmuPresenter;
import com.galvivo.danmu.presenter.DanmuPresenter;
import com.galvivo.plugin.provider.IDanmuManagerProvider;

import master.flame.danmaku.controller.IDanmakuView;

/**
 * 弹幕管理: holds the DanmuConfig and the presenter of the player's danmaku view; asks for danmu when
 * a video starts and when play time passes the fetched window, and hands over the played second.
 */
public class DanmuManagerProvider implements IDanmuManagerProvider {

    private final DanmuConfig config = new DanmuConfig();
    private DanmuPresenter presenter;
    private boolean switchOn = true;
    // danmu were asked for up to this second
    private long fetchedUntil;
    private long lastSecond = -1;

    @Override
    public DanmuConfig getConfig() {
        return config;
    }

    @Override
    public void setSwitch(boolean on) {
        switchOn = on;
        if (presenter != null) {
            presenter.setSwitch(on);
        }
    }

    @Override
    public boolean getSwitch() {
        return switchOn;
    }

    @Override
    public void attach(IDanmakuView view) {
        // Only one presenter exists at a time. The old one is destroyed before the new view's
        // presenter is built.
        if (presenter != null) {
            presenter.destroy();
        }
        // a new player: no video's danmu config is applied to it yet (the offline player applies none)
        config.movieId = -1;
        presenter = new DanmuPresenter(view);
        // This carries a switched-off state over to the new presenter.
        if (!switchOn) {
            presenter.setSwitch(false);
        }
    }

    @Override
    public void onPlay() {
        // the previous video's danmu go
        presenter.stop();
        lastSecond = -1;
        presenter.request(0);
        // Danmu from second 0 were asked for, so the next request comes at fetchDuration, which is
        // 300 by default.
        fetchedUntil = config.fetchDuration;
    }

    @Override
    public void onProgress(long ms) {
        long second = ms / 1000;
        // Repeated calls within the same whole second are dropped, so each second goes on once.
        if (second == lastSecond) {
            return;
        }
        lastSecond = second;
        // Once play passes the fetched window, danmu are asked for from this second on. At 305 s
        // with fetchDuration 300, the next request is at 605.
        if (second >= fetchedUntil) {
            presenter.request(second);
            fetchedUntil = second + config.fetchDuration;
        }
        presenter.onTimeUpdate(second);
    }

    @Override
    public IDanmuPresenter getPresenter() {
        return presenter;
    }
}
