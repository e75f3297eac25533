/*
 * Operations a danmu presenter offers: the on/off switch, pause, resume, stop, destroy, requests
 * by playback second, sending and time updates.
 */
package com.galvivo.danmu.contract;

public interface IDanmuPresenter {

    void destroy();

    boolean getSwitch();

    void pause();

    void request(long seconds);

    void resume();

    void send(String danmuContent, int seconds, String colorHex);

    void sendInstant(String content, int textColor);

    void setSwitch(boolean enabled);

    void stop();

    void onTimeUpdate(long seconds);
}
