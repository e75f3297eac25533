// Stand-in for DanmakuFlameMaster's DanmakuContext (display settings): the setters DanmuPresenter
// calls, under its names; the values it applies are kept in public fields.
package master.flame.danmaku.danmaku.model.android;

import java.util.Map;

public class DanmakuContext {

    public DanmakuFactory n = new DanmakuFactory();
    public float textScale;
    public float alpha = 1f;
    public float scrollSpeedFactor;
    public Map<Integer, Integer> maxLines;
    public int maxOnScreen;

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    // style (2: stroke); the stand-in draws nothing
    public void a(int style, float... values) {
    }

    // merge duplicates; the stand-in keeps all
    public void b(boolean enabled) {
    }

    // bold
    public void a(boolean bold) {
    }

    // overlapping per type; the stand-in does not lay out
    public void a(Map<Integer, Boolean> overlapping) {
    }

    public void c(float textScale) {
        this.textScale = textScale;
    }

    public void b(float scrollSpeedFactor) {
        this.scrollSpeedFactor = scrollSpeedFactor;
    }

    public void b(Map<Integer, Integer> maxLines) {
        this.maxLines = maxLines;
    }

    // margin
    public void a(int margin) {
    }

    public void a(float alpha) {
        this.alpha = alpha;
    }

    public void b(int maxOnScreen) {
        this.maxOnScreen = maxOnScreen;
    }
}
