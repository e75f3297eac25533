// Stand-in for DanmakuFlameMaster's BaseDanmaku: the fields and time setter DanmuPresenter uses;
// the time set is kept.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {

    public static final int TYPE_SCROLL_RL = 1;

    // text, text colour, shadow colour, size, border colour, padding, priority, live
    public String c;
    public int g;
    public int j;
    public float l;
    public int m;
    public int n;
    public byte o;
    public boolean z;

    // time on the danmaku view's clock (ms) at which it shows
    public long time;

    // set time
    public void c(long time) {
        this.time = time;
    }
}
