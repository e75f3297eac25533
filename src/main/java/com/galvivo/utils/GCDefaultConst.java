/*
 * Fixed layout switch; compact layout is off, so isCompactLayout always returns false.
 */
package com.galvivo.utils;

public class GCDefaultConst {
    // 紧凑布局: 每行少放一列
    private static final boolean COMPACT_LAYOUT = false;

    public static boolean isCompactLayout() {
        return COMPACT_LAYOUT;
    }
}
