// Stand-in for DanmakuFlameMaster's master.flame.danmaku.controller.DrawHandler: only its nested
// Callback, with the four methods DanmuPresenter overrides.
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
