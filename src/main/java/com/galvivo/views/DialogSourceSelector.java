/*
 * A dialog that lists a drama's play sources as single-choice rows, with the source of the current
 * video pre-checked. setData must run before the dialog is first shown, because onCreate reads
 * sources and currentVideo only once to build the list. Clicking a row maps the current video into
 * the chosen source through MovieEpisodeCardImpl, reports the pair to the listener, and then
 * always dismisses.
 */
package com.galvivo.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galvivo.bird.R;
import com.galvivo.module.player.episode_pager.MovieEpisodeCardImpl;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.net.data.VideoSourceData;

import java.util.ArrayList;
import java.util.List;

/**
 * 换源对话框: 列出影片的播放源, 选中后给出该源中的同一集(没有则是第一集)
 */
public class DialogSourceSelector extends Dialog {

    public interface RecyclerSelectListener {
        void onSelected(DramaVideosBean bean, VideoSourceData sourceData);
    }

    /**
     * Starts empty, so onCreate builds an empty list if setData never supplies any sources.
     */
    private List<VideoSourceData> sources = new ArrayList<>();
    private DramaVideosBean currentVideo;
    private RecyclerSelectListener listener;

    public DialogSourceSelector(Context context) {
        super(context);
    }

    public void setData(DramaBean bean, DramaVideosBean video) {
        // A null bean or a null source list keeps whatever list was set before, rather than
        // clearing it.
        if (bean != null && bean.getVideoSourceData() != null) {
            sources = bean.getVideoSourceData();
        }
        currentVideo = video;
    }

    public void setOnSelectListener(RecyclerSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_source_selector);
        setTitle("选择播放源");

        List<String> names = new ArrayList<>();
        // Stays -1 when no source matches, which leaves every row unchecked. If several sources
        // share the current key, the last match wins.
        int checked = -1;
        for (int i = 0; i < sources.size(); i++) {
            names.add(sources.get(i).getSourceName());
            if (currentVideo != null && sources.get(i).getSource().equals(currentVideo.getSource())) {
                checked = i;
            }
        }

        ListView listView = findViewById(R.id.list_source);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, names));
        if (checked >= 0) {
            listView.setItemChecked(checked, true);
        }

        listView.setOnItemClickListener((parent, view, position, id) -> {
            VideoSourceData source = sources.get(position);
            DramaVideosBean video = MovieEpisodeCardImpl.sameEpisodeIn(source, currentVideo);
            // A null match, or a missing listener, still dismisses the dialog without reporting
            // anything.
            if (video != null && listener != null) {
                listener.onSelected(video, source);
            }
            dismiss();
        });
    }
}
