// Stand-in for DanmakuFlameMaster's DanmakuFactory (the type of DanmakuContext.mDanmakuFactory).
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {

    // the stand-in has one kind
    public BaseDanmaku createDanmaku(int type) {
        return new BaseDanmaku();
    }
}
