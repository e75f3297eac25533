/*
 * Shows one chip per episode title of the given list, colors the chip that equals the selected
 * video, and hands a clicked video to the listener. Both setters rebind every chip, so changing
 * the selection recolors the old chip and the new one alike.
 */
package com.galvivo.module.player.episode_pager;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.bird.R;
import com.galvivo.net.data.DramaVideosBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个播放源的剧集列表, 选中的剧集高亮
 */
public class EpisodeListAdapter extends RecyclerView.Adapter<EpisodeListAdapter.ViewHolder> {
    private final MovieEpisodeCardImpl.OnEpisodeItemListener listener;
    private List<DramaVideosBean> videos = new ArrayList<>();
    /**
     * Compared with equals against each bound video; null, or a video not in the list, leaves
     * every chip unselected.
     */
    private DramaVideosBean selected;

    public EpisodeListAdapter(MovieEpisodeCardImpl.OnEpisodeItemListener listener) {
        this.listener = listener;
    }

    public void setVideos(List<DramaVideosBean> videos) {
        // The list is kept by reference, not copied.
        this.videos = videos;
        notifyDataSetChanged();
    }

    public void setSelected(DramaVideosBean video) {
        selected = video;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder((TextView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_chip, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DramaVideosBean video = videos.get(position);
        holder.textView.setText(video.getTitleOld());
        holder.textView.setTextColor(ContextCompat.getColor(holder.textView.getContext(),
                video.equals(selected) ? R.color.screen_chip_selected : R.color.screen_text_primary));
        // The click does not change the selection here; MovieEpisodeCardImpl's listener calls
        // setSelected.
        holder.textView.setOnClickListener(v -> listener.onEpisodeItem(video));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    // one chip: also the holder of the source list
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public ViewHolder(TextView itemView) {
            super(itemView);
            textView = itemView;
        }
    }
}
