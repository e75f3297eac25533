// Stand-in for DanmakuFlameMaster's IDanmakuView: the members DanmuPresenter calls.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Declares the danmaku view's lifecycle, visibility and data calls; DanmakuView implements them.
 */
public interface IDanmakuView {

    void release();

    boolean isPrepared();

    boolean isPaused();

    void pause();

    void resume();

    void show();

    void hide();

    void clear();

    void setCallback(DrawHandler.Callback callback);

    void start();

    void prepare(BaseDanmakuParser parser, DanmakuContext context);

    void showFPS(boolean show);

    void enableDanmakuDrawingCache(boolean enable);

    long getCurrentTime();

    void addDanmaku(BaseDanmaku danmaku);
}
