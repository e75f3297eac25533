// Stand-in for DanmakuFlameMaster's DanmakuFactory (the type of DanmakuContext.n).
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {

    // create a danmaku of a type; the stand-in has one kind
    public BaseDanmaku a(int type) {
        return new BaseDanmaku();
    }
}
