/*
 * Shows one chip per play source of a drama and highlights the selected one. setDramaBean replaces
 * the list and selects the first source, and setSelectedVideo moves the highlight to the source of
 * a given video. A click only posts an event and does not move the highlight itself.
 */
package com.galvivo.module.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.bird.R;
import com.galvivo.event.PlayerSourceSelectedEvent;
import com.galvivo.module.player.episode_pager.EpisodeListAdapter.ViewHolder;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.net.data.VideoSourceData;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 影片的播放源列表, 点击播放源发出 PlayerSourceSelectedEvent(source, 1)
 */
public class PlayerSourceListAdapter extends RecyclerView.Adapter<ViewHolder> {
    private final Context context;
    private List<VideoSourceData> sources = new ArrayList<>();
    /**
     * Index into sources; it goes back to 0 after every new drama, even one that has no sources.
     */
    private int selectedIndex = 0;

    public PlayerSourceListAdapter(Context context) {
        this.context = context;
    }

    public void setDramaBean(DramaBean bean) {
        sources = bean.getVideoSourceData();
        selectedIndex = 0;
        notifyDataSetChanged();
    }

    // 选中视频所在的播放源
    public void setSelectedVideo(DramaVideosBean video) {
        // If no source has the video's source key, the previous index stays, so the highlight does
        // not move.
        for (int i = 0; i < sources.size(); i++) {
            if (sources.get(i).getSource().equals(video.getSource())) {
                selectedIndex = i;
                break;
            }
        }
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public VideoSourceData getSelectedSource() {
        // Guards an empty list, where index 0 is out of range; in that case null is returned.
        return selectedIndex < sources.size() ? sources.get(selectedIndex) : null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The chip layout has a TextView at its root, and the holder type is shared with
        // EpisodeListAdapter.
        return new ViewHolder((TextView) LayoutInflater.from(context).inflate(R.layout.item_chip, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VideoSourceData source = sources.get(position);
        holder.textView.setText(source.getSourceName());
        holder.textView.setTextColor(ContextCompat.getColor(context,
                position == selectedIndex ? R.color.screen_chip_selected : R.color.screen_text_primary));
        holder.textView.setOnClickListener(v ->
                EventBus.getDefault().post(new PlayerSourceSelectedEvent(source, 1)));
    }

    @Override
    public int getItemCount() {
        return sources.size();
    }
}
