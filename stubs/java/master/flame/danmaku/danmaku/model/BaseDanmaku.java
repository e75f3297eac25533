// Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.model.BaseDanmaku: one danmaku,
// with the fields and the time setter DanmuPresenter uses, under the names it uses.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {

    public static final int TYPE_SCROLL_RL = 1;

    // text
    public String c;
    // text colour
    public int g;
    // text shadow colour
    public int j;
    // text size
    public float l;
    // border colour
    public int m;
    // padding
    public int n;
    // priority
    public byte o;
    // live danmaku
    public boolean z;

    private long time;

    // set time
    public void c(long time) {
        this.time = time;
    }
}
