/*
 * Net-package alias of OnHttpStateListener that adds no members.
 */
package com.galvivo.net;

import com.galvivo.utils.OnHttpStateListener;

public abstract class OnHttpListener<T> extends OnHttpStateListener<T> {
}
