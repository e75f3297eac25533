// Stand-in for DanmakuFlameMaster's DanmakuContext (display settings): the setters DanmuPresenter
// calls; the values it applies are kept in public fields.
package master.flame.danmaku.danmaku.model.android;

import java.util.Map;

public class DanmakuContext {

    public DanmakuFactory mDanmakuFactory = new DanmakuFactory();
    public float textScale;
    public float alpha = 1f;
    public float scrollSpeedFactor;
    public Map<Integer, Integer> maxLines;
    public int maxOnScreen;

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    // style (2: stroke); the stand-in draws nothing
    public void setDanmakuStyle(int style, float... values) {
    }

    // merge duplicates; the stand-in keeps all
    public void setDuplicateMergingEnabled(boolean enabled) {
    }

    /**
     * Ignored here; the library draws the text bold when true.
     */
    public void setDanmakuBold(boolean bold) {
    }

    // overlapping per type; the stand-in does not lay out
    public void preventOverlapping(Map<Integer, Boolean> overlapping) {
    }

    public void setScaleTextSize(float textScale) {
        this.textScale = textScale;
    }

    public void setScrollSpeedFactor(float scrollSpeedFactor) {
        this.scrollSpeedFactor = scrollSpeedFactor;
    }

    public void setMaximumLines(Map<Integer, Integer> maxLines) {
        this.maxLines = maxLines;
    }

    public void setDanmakuMargin(int margin) {
    }

    public void setDanmakuTransparency(float alpha) {
        this.alpha = alpha;
    }

    public void setMaximumVisibleSizeInScreen(int maxOnScreen) {
        this.maxOnScreen = maxOnScreen;
    }
}
