package com.galvivo.utils;

import android.text.TextUtils;

import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;

public class VideoInfoUtil {

    /**
     * Appends the old episode title whenever the video list is non-null, even if it is empty,
     * since size() >= 1 is checked only on non-null lists and item is used regardless; the source
     * tag is added only when non-empty.
     */
    public static String buildDisplayName(DramaBean mDramaBean, DramaVideosBean item) {
        String playName = mDramaBean.getName();
        if (mDramaBean.getVideos() != null) {
            if (mDramaBean.getVideos().size() >= 1) {
                playName = playName + " (" + item.getTitleOld() + ")";
            }
            if (!TextUtils.isEmpty(item.getSourceCn())) {
                playName = playName + " [" + item.getSourceCn() + "]";
            }
        }

        return playName;
    }
}
