// Stand-in for DanmakuFlameMaster's IDanmakuView: the members DanmuPresenter calls, under its names.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public interface IDanmakuView {

    void release();

    boolean isPrepared();

    boolean isPaused();

    void pause();

    void resume();

    void show();

    // hide
    void g();

    // clear the screen
    void c();

    void setCallback(DrawHandler.Callback callback);

    void start();

    void prepare(BaseDanmakuParser parser, DanmakuContext context);

    // show FPS
    void a(boolean show);

    // drawing cache
    void b(boolean enable);

    long getCurrentTime();

    void addDanmaku(BaseDanmaku danmaku);
}
