/*
 * Carries a chosen playback source and a type tag supplied by the caller, readable through getType
 * or the public field.
 */
package com.galvivo.event;

import com.galvivo.net.data.VideoSourceData;

public class PlayerSourceSelectedEvent {
    public VideoSourceData source;
    public int type;

    public PlayerSourceSelectedEvent(VideoSourceData source, int type) {
        this.source = source;
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
