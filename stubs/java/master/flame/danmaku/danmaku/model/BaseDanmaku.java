// Stand-in for DanmakuFlameMaster's BaseDanmaku: the fields and time setter DanmuPresenter uses;
// the time set is kept.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {

    public static final int TYPE_SCROLL_RL = 1;

    public String text;
    public int textColor;
    public int textShadowColor;
    public float textSize;
    public int borderColor;
    public int padding;
    public byte priority;
    public boolean isLive;

    // time on the danmaku view's clock (ms) at which it shows
    public long time;

    public void setTime(long time) {
        this.time = time;
    }
}
