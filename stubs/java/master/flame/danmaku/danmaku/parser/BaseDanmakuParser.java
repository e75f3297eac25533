// Stand-in for DanmakuFlameMaster's BaseDanmakuParser: keeps the loaded data for parse().
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.android.Danmakus;

public abstract class BaseDanmakuParser {

    protected String dataSource;

    public void load(String dataSource) {
        this.dataSource = dataSource;
    }

    protected abstract Danmakus parse();
}
