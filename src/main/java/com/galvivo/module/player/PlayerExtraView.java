package com.galvivo.module.player;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.galvivo.bird.R;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.net.data.DramaBean;

/**
 * Over the player: a back button, the paused notice (overlayLayout; touches pass to the controller
 * below) and the share-to-unlock layer (blocks the player until the drama is shared).
 */
public class PlayerExtraView extends FrameLayout {

    public ViewHolder viewHolder;

    public PlayerExtraView(Context context) {
        super(context);
        viewHolder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.player_extra_view, this, true));
        // The context must be an Activity; the button acts like the system back key.
        viewHolder.backButton.setOnClickListener(v -> ((Activity) getContext()).onBackPressed());
    }

    public void setBackButtonVisibly(boolean visible) {
        viewHolder.backButton.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Ignored while the share layer is up. */
    public static void setPausedState(PlayerExtraView view, boolean paused) {
        // The share layer wins over the paused notice: while it is up, pausing or resuming keeps
        // the notice hidden.
        if (view.viewHolder.shareLayout.getVisibility() != VISIBLE) {
            view.viewHolder.overlayLayout.setVisibility(paused ? VISIBLE : GONE);
        }
    }

    /** state 1: bean must be shared to go on (the share layer, over the paused notice); 2: unlocked. */
    public static void setShareState(PlayerExtraView view, int state, DramaBean bean) {
        ViewHolder holder = view.viewHolder;
        // The paused notice is hidden here even for state 2; the next setPausedState brings it
        // back.
        holder.overlayLayout.setVisibility(GONE);
        holder.shareLayout.setVisibility(state == 1 ? VISIBLE : GONE);
        // The listener is replaced on every call, so the button always shares the bean from the
        // latest call.
        holder.shareButton.setOnClickListener(v -> ActivityShare.start(view.getContext(), bean));
    }

    public static class ViewHolder {
        public View backButton;
        public View overlayLayout;
        public View shareLayout;
        public View shareButton;

        ViewHolder(View view) {
            backButton = view.findViewById(R.id.btn_extra_back);
            overlayLayout = view.findViewById(R.id.layout_overlay);
            shareLayout = view.findViewById(R.id.layout_share);
            shareButton = view.findViewById(R.id.btn_share_unlock);
        }
    }
}
