package com.galvivo.event;

import java.util.ArrayList;

/**
 * 显示大图预览
 */
public class ShowImagePreviewsEvent {
    public ArrayList<String> images;

    public ShowImagePreviewsEvent(ArrayList<String> images) {
        this.images = images;
    }
}
