// Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.model.DanmakuTimer (only used as a
// parameter type of DrawHandler.Callback.updateTimer).
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
}
