// Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.parser.BaseDanmakuParser: keeps the
// loaded data source; subclasses parse it into Danmakus.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.android.Danmakus;

public abstract class BaseDanmakuParser {

    protected String dataSource;

    public BaseDanmakuParser load(String dataSource) {
        this.dataSource = dataSource;
        return this;
    }

    protected abstract Danmakus parse();
}
