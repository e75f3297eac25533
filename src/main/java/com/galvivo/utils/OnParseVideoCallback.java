/*
 * Receives one video parse outcome, parsed or failed, plus the request's subscription handle.
 */
package com.galvivo.utils;

import com.galvivo.module.player.entity.ParseVideoBean;

import org.reactivestreams.Subscription;

public interface OnParseVideoCallback {

    public void onParsed(ParseVideoBean result);

    public void onFailed();

    void onSubscribe(Subscription s);
}
