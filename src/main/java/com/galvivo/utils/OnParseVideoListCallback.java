package com.galvivo.utils;

import com.galvivo.module.player.entity.ParseVideoBean;

import java.util.List;

public interface OnParseVideoListCallback {

    // failed videos have no result
    void onParsed(List<ParseVideoBean> results);
}
