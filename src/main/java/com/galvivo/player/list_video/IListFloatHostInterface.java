package com.galvivo.player.list_video;

import android.view.ViewGroup;

/**
 * A layout that hosts the player: it gives the container the player view sits in and can be shown
 * or hidden as a whole.
 */
public interface IListFloatHostInterface {

    /**
     * The container that holds the player view.
     */
    ViewGroup getPlayerContainer();

    void setVisible(int visible);
}
