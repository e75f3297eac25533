/*
 * MovieInfoCardImpl posts show true, and MovieDetailCardImpl's close button posts false.
 */
package com.galvivo.event;

public class MovieDetailEvent {
    public boolean show;

    public MovieDetailEvent(boolean show) {
        this.show = show;
    }
}
