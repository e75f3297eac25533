package com.galvivo.utils.utils;

import java.util.Collection;
import java.util.function.Consumer;

public class CollectionUtil {

    public static <T> void forEach(Collection<T> items, Consumer<T> callback) {
        if (items != null) {
            for (T item : items) {
                callback.accept(item);
            }
        }
    }
}
