package com.galvivo.player.float_video;

/**
 * Owner of the small floating player. The screen closes it when it goes away; no floating player
 * is opened by this screen, so close() has nothing to take down here.
 */
public class FloatPlayerHandler {

    /**
     * One shared instance for the whole app, created when the class loads.
     */
    private static final FloatPlayerHandler INSTANCE = new FloatPlayerHandler();

    public static FloatPlayerHandler getInstance() {
        return INSTANCE;
    }

    public void close() {
    }
}
