package com.galvivo.module.player;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.net.data.DramaBean;

/**
 * Lies over the player: a back button, and an overlay for the paused state (a see-through notice;
 * touches reach the controller below) or the share-to-unlock state (blocks the player until the
 * drama is shared).
 */
public class PlayerExtraView extends FrameLayout {

    public ViewHolder viewHolder;
    private int shareState;

    public PlayerExtraView(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.player_extra_view, this, true);
        viewHolder = new ViewHolder(view);
        viewHolder.backButton.setOnClickListener(v -> ((Activity) getContext()).onBackPressed());
    }

    public void setBackButtonVisibly(boolean visible) {
        viewHolder.backButton.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Shows or hides the paused notice; the share overlay, while up, stays. */
    public static void setPausedState(PlayerExtraView view, boolean paused) {
        if (view.shareState == 1) {
            return;
        }
        view.viewHolder.overlayLayout.setClickable(false);
        view.viewHolder.shareButton.setVisibility(GONE);
        view.viewHolder.pausedText.setVisibility(VISIBLE);
        view.viewHolder.overlayLayout.setVisibility(paused ? VISIBLE : GONE);
    }

    /** state 1: sharing bean is needed to go on (overlay with a share button); 2: unlocked. */
    public static void setShareState(PlayerExtraView view, int state, DramaBean bean) {
        view.shareState = state;
        ViewHolder holder = view.viewHolder;
        if (state == 1) {
            holder.pausedText.setVisibility(GONE);
            holder.shareButton.setVisibility(VISIBLE);
            holder.shareButton.setOnClickListener(v -> ActivityShare.start(view.getContext(), bean));
            holder.overlayLayout.setClickable(true);
            holder.overlayLayout.setVisibility(VISIBLE);
        } else if (state == 2) {
            holder.shareButton.setVisibility(GONE);
            holder.overlayLayout.setVisibility(GONE);
        }
    }

    public static class ViewHolder {
        public View backButton;
        public View overlayLayout;
        public TextView pausedText;
        public TextView shareButton;

        ViewHolder(View view) {
            backButton = view.findViewById(R.id.btn_extra_back);
            overlayLayout = view.findViewById(R.id.layout_overlay);
            pausedText = view.findViewById(R.id.tv_paused);
            shareButton = view.findViewById(R.id.btn_share_unlock);
        }
    }
}
