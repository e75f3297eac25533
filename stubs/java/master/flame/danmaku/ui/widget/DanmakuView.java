// Stand-in for DanmakuFlameMaster's master.flame.danmaku.ui.widget.DanmakuView: a View that keeps the
// danmaku added to it (until cleared or released), its prepared / paused state and the settings it
// was prepared with; show() and hide (g()) make it visible or invisible. It does not draw them.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View implements IDanmakuView {

    private final List<BaseDanmaku> danmakus = new ArrayList<>();
    private DrawHandler.Callback callback;
    private DanmakuContext danmakuContext;
    private boolean prepared;
    private boolean paused;
    private long startTime;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void release() {
        prepared = false;
        danmakus.clear();
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void resume() {
        paused = false;
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void g() {
        setVisibility(INVISIBLE);
    }

    @Override
    public void c() {
        danmakus.clear();
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void start() {
        startTime = SystemClock.uptimeMillis();
        paused = false;
    }

    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        this.danmakuContext = context;
        post(() -> {
            prepared = true;
            if (callback != null) {
                callback.e();
            }
        });
    }

    @Override
    public void a(boolean show) {
        // no FPS to show: the stand-in draws nothing
    }

    @Override
    public void b(boolean enable) {
        // no drawing cache: the stand-in draws nothing
    }

    @Override
    public long getCurrentTime() {
        return startTime == 0 ? 0 : SystemClock.uptimeMillis() - startTime;
    }

    @Override
    public void addDanmaku(BaseDanmaku danmaku) {
        danmakus.add(danmaku);
    }

    public List<BaseDanmaku> getDanmakus() {
        return danmakus;
    }

    public DanmakuContext getDanmakuContext() {
        return danmakuContext;
    }
}
