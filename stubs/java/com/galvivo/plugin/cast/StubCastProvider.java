/* Stand-in for the cast device (DLNA plugin): keeps the played url and title and the sought position (s, -1 before any seek). */
package com.galvivo.plugin.cast;

import com.galvivo.plugin.provider.ICastProvider;

public class StubCastProvider implements ICastProvider {
    private String url;
    private String title;
    private int position = -1;

    @Override
    public void play(String url, String title, Object cb) {
        this.url = url;
        this.title = title;
    }

    @Override
    public void seek(int position, Object cb) {
        this.position = position;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public int getPosition() {
        return position;
    }
}
