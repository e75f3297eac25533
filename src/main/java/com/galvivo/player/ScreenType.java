/*
 * The three layouts the player can take: landscape full screen, portrait full screen and portrait
 * small.
 */
package com.galvivo.player;

public enum ScreenType {
    FULL_SCREEN_LANDSCAPE,
    FULL_SCREEN_PORTRAIT,
    MIN_SCREEN_PORTRAIT
}
