package com.galvivo.module.player.screen;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.galvivo.net.data.DramaBean;

/**
 * Drama details kept by id, so the detail screen can show a drama before (or without) fetching it.
 */
public class PlayerDetailManager {

    private static final PlayerDetailManager INSTANCE = new PlayerDetailManager();

    private final SparseArray<DramaBean> dramas = new SparseArray<>();
    private final SparseBooleanArray fromServer = new SparseBooleanArray();

    public static PlayerDetailManager getInstance() {
        return INSTANCE;
    }

    /**
     * fetched: the bean is the server's detail (true) or one handed over from elsewhere (false);
     * a handed-over bean does not replace a fetched one.
     */
    public void putDrama(int id, DramaBean bean, boolean fetched) {
        if (!fetched && fromServer.get(id)) {
            return;
        }
        dramas.put(id, bean);
        fromServer.put(id, fetched);
    }

    public DramaBean getDramaBean(int id) {
        return dramas.get(id);
    }
}
