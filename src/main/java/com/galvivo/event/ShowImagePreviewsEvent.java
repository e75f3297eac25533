/*
 * The constructor stores the caller's list of image strings without copying it.
 */
package com.galvivo.event;

import java.util.ArrayList;

public class ShowImagePreviewsEvent {
    public ArrayList<String> images;

    public ShowImagePreviewsEvent(ArrayList<String> images) {
        this.images = images;
    }
}
