package com.galvivo.module.player.screen;

import android.util.SparseArray;

import com.galvivo.net.data.DramaBean;

/**
 * Drama details kept by id, so the detail screen can show a drama before (or without) fetching it.
 */
public class PlayerDetailManager {

    private static final PlayerDetailManager INSTANCE = new PlayerDetailManager();

    /**
     * Process-wide and never cleared: an entry lives until the process ends. get returns null for
     * an unknown id.
     */
    private final SparseArray<DramaBean> dramas = new SparseArray<>();

    public static PlayerDetailManager getInstance() {
        return INSTANCE;
    }

    /** fromServer: the bean is the server's detail, not one handed over by a list (not used here). */
    public void putDrama(int id, DramaBean bean, boolean fromServer) {
        dramas.put(id, bean);
    }

    public DramaBean getDramaBean(int id) {
        return dramas.get(id);
    }
}
