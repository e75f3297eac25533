package com.galvivo.utils.utils;

import java.util.Collection;
import java.util.function.Consumer;

public class CollectionUtil {

    /**
     * 遍历集合, 集合为空时不做处理
     */
    public static <T> void forEach(Collection<T> items, Consumer<T> callback) {
        if (items == null) {
            return;
        }

        for (T item : items) {
            callback.accept(item);
        }
    }
}
