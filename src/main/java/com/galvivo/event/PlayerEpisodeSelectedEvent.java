/*
 * Carries the chosen video and a type tag. The one-argument constructor uses type 1, and
 * MoreEpisodeCardImpl posts type 3.
 */
package com.galvivo.event;

import com.galvivo.net.data.DramaVideosBean;

public class PlayerEpisodeSelectedEvent {
    public DramaVideosBean video;
    public int type;

    public PlayerEpisodeSelectedEvent(DramaVideosBean video) {
        this(video, 1);
    }

    public PlayerEpisodeSelectedEvent(DramaVideosBean video, int type) {
        this.video = video;
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
