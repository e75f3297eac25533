/*
 * Runs a callback once per item, in the collection's iteration order. A null collection does
 * nothing, while a null callback fails on the first item.
 */
package com.galvivo.utils.utils;

import java.util.Collection;

public class CollectionUtil {

    public interface Callback<T> {
        void onItem(T item);
    }

    public static <T> void forEach(Collection<T> items, Callback<T> callback) {
        if (items != null) {
            for (T item : items) {
                callback.onItem(item);
            }
        }
    }
}
