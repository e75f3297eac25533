package com.galvivo.utils;

import com.galvivo.module.player.entity.ParseVideoBean;

import java.util.List;

public interface OnParseVideoListCallback {

    /**
     * The parsed results of a batch (failed videos have none).
     */
    void a(List<ParseVideoBean> results);
}
