// Stand-in for DanmakuFlameMaster's DanmakuLoaderFactory: the loader of the bilibili tag
// (TAG_BILI) reads the whole stream as UTF-8 text.
package master.flame.danmaku.danmaku.loader.android;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;

/**
 * create ignores its tag: every tag gets a new loader that keeps the stream's UTF-8 text.
 */
public class DanmakuLoaderFactory {

    public static String TAG_BILI = "bili";

    public static ILoader create(String tag) {
        return new ILoader() {
            private String data;

            @Override
            public void load(InputStream stream) throws IllegalDataException {
                try {
                    data = new String(stream.readAllBytes(), StandardCharsets.UTF_8);
                } catch (IOException e) {
                    throw new IllegalDataException(e);
                }
            }

            @Override
            public String getDataSource() {
                return data;
            }
        };
    }
}
