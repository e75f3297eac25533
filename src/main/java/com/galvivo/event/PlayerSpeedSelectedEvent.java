/*
 * Carries the selected playback speed as a float.
 */
package com.galvivo.event;

public class PlayerSpeedSelectedEvent {
    public float speed;

    public PlayerSpeedSelectedEvent(float speed) {
        this.speed = speed;
    }
}
