package com.galvivo.utils;

import android.text.TextUtils;

import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;

public class VideoInfoUtil {

    /**
     * Appends the old episode title whenever the video list is non-null, even if it is empty,
     * since size() >= 1 is checked only on non-null lists and video is used regardless; the source
     * tag is added only when non-empty.
     */
    public static String buildDisplayName(DramaBean dramaBean, DramaVideosBean video) {
        String playName = dramaBean.getName();
        if (dramaBean.getVideos() != null) {
            if (dramaBean.getVideos().size() >= 1) {
                playName = playName + " (" + video.getTitleOld() + ")";
            }
            if (!TextUtils.isEmpty(video.getSourceCn())) {
                playName = playName + " [" + video.getSourceCn() + "]";
            }
        }

        return playName;
    }
}
