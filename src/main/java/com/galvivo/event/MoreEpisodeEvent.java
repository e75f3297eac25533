/*
 * MoreEpisodeCardImpl posts show false both after an episode pick and from its close button.
 */
package com.galvivo.event;

public class MoreEpisodeEvent {
    public boolean show;

    public MoreEpisodeEvent(boolean show) {
        this.show = show;
    }
}
