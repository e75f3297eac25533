// Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.model.android.DanmakuContext: the
// display settings. Declares the setters DanmuPresenter calls (under the names it calls) and keeps
// each value in a public field so the view and tests can read what was applied.
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

public class DanmakuContext {

    public DanmakuFactory n = new DanmakuFactory();

    public int style;
    public float[] styleValues;
    public boolean duplicateMerging;
    public float textScale = 1.0f;
    public float scrollSpeedFactor = 1.0f;
    public boolean bold;
    public Map<Integer, Integer> maxLines = new HashMap<>();
    public Map<Integer, Boolean> preventOverlapping = new HashMap<>();
    public int margin;
    public float alpha = 1.0f;
    public int maxOnScreen;

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    // danmaku style (2 = stroke) with its values
    public DanmakuContext a(int style, float... values) {
        this.style = style;
        this.styleValues = values;
        return this;
    }

    // merge duplicates
    public DanmakuContext b(boolean enabled) {
        this.duplicateMerging = enabled;
        return this;
    }

    // text scale
    public DanmakuContext c(float scale) {
        this.textScale = scale;
        return this;
    }

    // scroll speed factor
    public DanmakuContext b(float factor) {
        this.scrollSpeedFactor = factor;
        return this;
    }

    // bold text
    public DanmakuContext a(boolean bold) {
        this.bold = bold;
        return this;
    }

    // maximum lines per danmaku type
    public DanmakuContext b(Map<Integer, Integer> lines) {
        this.maxLines = lines;
        return this;
    }

    // prevent overlapping per danmaku type
    public DanmakuContext a(Map<Integer, Boolean> overlapping) {
        this.preventOverlapping = overlapping;
        return this;
    }

    // margin between danmaku
    public DanmakuContext a(int margin) {
        this.margin = margin;
        return this;
    }

    // transparency
    public DanmakuContext a(float alpha) {
        this.alpha = alpha;
        return this;
    }

    // maximum danmaku on screen
    public DanmakuContext b(int max) {
        this.maxOnScreen = max;
        return this;
    }
}
