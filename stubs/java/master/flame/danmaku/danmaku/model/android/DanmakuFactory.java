// Stand-in for DanmakuFlameMaster's danmaku factory (the type of DanmakuContext.n): creates a danmaku.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {

    // create a danmaku of the given type; the stand-in has one kind of danmaku
    public BaseDanmaku a(int type) {
        return new BaseDanmaku();
    }
}
