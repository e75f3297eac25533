// Stand-in for DanmakuFlameMaster's ILoader: reads danmaku data; the data source is the text read.
package master.flame.danmaku.danmaku.loader;

import java.io.InputStream;

public interface ILoader {

    void load(InputStream stream) throws IllegalDataException;

    String getDataSource();
}
