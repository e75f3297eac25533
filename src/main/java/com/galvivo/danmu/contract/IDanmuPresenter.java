package com.galvivo.danmu.contract;

public interface IDanmuPresenter {

    void destroy();

    boolean getSwitch();

    void pause();

    void request(long timeInMills);

    void resume();

    void send(String danmuContent, int timeInMills, String colorHex);

    void sendInstant(String content, int textColor);

    void setSwitch(boolean enabled);

    void stop();

    void onTimeUpdate(long timeInMills);
}
