/*
 * Carries a menu type as an int set at construction.
 */
package com.galvivo.event;

public class ShowPlayerMenuEvent {
    public int type;

    public ShowPlayerMenuEvent(int type) {
        this.type = type;
    }
}
