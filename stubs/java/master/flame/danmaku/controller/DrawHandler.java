// Stand-in for DanmakuFlameMaster's DrawHandler: its Callback as DanmuPresenter overrides it.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

public class DrawHandler {

    public interface Callback {
        // prepared
        void e();

        void updateTimer(DanmakuTimer timer);

        // drawing finished
        void b();

        void danmakuShown(BaseDanmaku danmaku);
    }
}
