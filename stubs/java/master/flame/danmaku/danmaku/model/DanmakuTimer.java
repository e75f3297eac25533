// Stand-in for DanmakuFlameMaster's DanmakuTimer (a parameter type only).
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
}
