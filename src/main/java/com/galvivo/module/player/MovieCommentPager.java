/*
 * Shows the paged comment list for one drama episode, with a header of three sort tabs and an edit
 * button that opens comment input. The request URL comes from the drama id and the video title.
 * The query parameters come from the selected tab, plus a refreshCache timestamp that is sent
 * once. bindData sets the drama and video, reads whether comments are locked and fetches the
 * comment count for the host layout. A change of video is remembered and reloaded when the page
 * next becomes visible.
 */
package com.galvivo.module.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.bird.R;
import com.galvivo.net.BaseResult;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.CommentConfig;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.net.data.RespDramaComment;
import com.galvivo.utils.OnHttpStateListener;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.views.CommentInputDialog;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.view_pager.PagerListLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MovieCommentPager extends PagerListLayout implements View.OnClickListener {
    private DramaBean dramaBean;
    private DramaVideosBean currentVideo;

    private HeadViewHolder headViewHolder;
    private PagerTag pagerTag;
    private View headerView;
    /**
     * Shared query map: selectTab replaces its sort keys, and getRequestParams adds or removes the
     * refreshCache key.
     */
    private HashMap<String, String> requestParams;
    /**
     * Flag that the next getRequestParams call reads and then clears.
     */
    private boolean refreshCache = false;
    private View editButton;
    private MovieHostLayout hostLayout;
    /**
     * Set once the default tab has been selected on first visibility, so later visibility changes
     * do not repeat that load.
     */
    private boolean headerBound = false;
    private boolean commentDisabled;
    /**
     * Set by bindData when the video changes; setUserVisibleHint acts on it and clears it.
     */
    private volatile boolean pendingRefresh = false;

    public MovieCommentPager(Context context) {
        super(context);
    }

    @Override
    public ICardItemFactory getCardFactory() {
        return CardFactoryImpl.getInstance();
    }

    @Override
    public View getFooterView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.comment_footer_view, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.movie_comment_pager;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
    }

    @Override
    public PagerTag getLayoutTag() {
        return pagerTag;
    }

    @Override
    public int getPageSize() {
        return 20;
    }

    @Override
    public Map<String, String> getRequestParams() {
        if (requestParams == null) {
            requestParams = new HashMap<>();
        }

        // While the flag is set, the current time is added so the request differs from earlier
        // ones. Clearing the flag means only the next request carries it: a pull-to-refresh adds
        // the key once, and the following page load removes it.
        if (refreshCache) {
            requestParams.put("refreshCache", System.currentTimeMillis() + "");
        } else {
            requestParams.remove("refreshCache");
        }
        refreshCache = false;
        return requestParams;
    }

    @Override
    public String getRequestUrl() {
        // Needs both dramaBean and currentVideo set; the video title is sent as movieKey.
        return "/api/comment/getMovieCommentList.do?movieId=" + dramaBean.getId() + "&movieKey=" + currentVideo.getTitle();
    }

    @Override
    public void initViews() {
        headerView = findViewById(R.id.comment_header_view);
        headViewHolder = new HeadViewHolder(headerView);

        editButton = findViewById(R.id.tv_edit);
        editButton.setOnClickListener(this);
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_edit) {
            // When comments are locked, a toast is shown and no dialog opens; otherwise the input
            // dialog's result code goes to onCommentStatusLoaded.
            if (commentDisabled) {
                Toast.makeText(getContext(), "", Toast.LENGTH_SHORT).show();
                return;
            }

            String name = "";
            if (dramaBean != null) {
                name = dramaBean.getName();
            }
            CommentInputDialog.show(getContext(), 0, currentVideo, name, (code, text) -> {
                onCommentStatusLoaded(code);
            });
        }
    }

    public void onCommentStatusLoaded(int code) {
        // Only code 0 acts: the next request carries refreshCache, page 1 reloads and the host is
        // told a comment was added. hostLayout must have been set.
        if (code == 0) {
            refreshCache = true;
            loader.load(1, true);
            hostLayout.onCommentAdded();
        }
    }

    @Override
    public void onRefresh() {
        // Makes the request triggered by the refresh carry the refreshCache key.
        refreshCache = true;
        super.onRefresh();
    }

    public void setHostLayout(MovieHostLayout hostLayout) {
        this.hostLayout = hostLayout;
    }

    @Override
    public void setPagerTag(PagerTag pagerTag) {
        this.pagerTag = pagerTag;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The first time the page becomes visible with a drama bound, selecting tabHot loads
            // page 1.
            if (!headerBound && dramaBean != null) {
                headViewHolder.selectDefaultTab();
                headerBound = true;
            }

            // A pending video change shows loading and selects tabHot again, which resets the sort
            // and reloads page 1 for the new video.
            if (pendingRefresh) {
                pendingRefresh = false;
                viewHolder.stateLayout.showLoading();
                headViewHolder.selectDefaultTab();
            }
        }
    }

    /**
     * Replaces the video without fetching the count or marking a refresh, unlike bindData.
     */
    public void setVideo(DramaVideosBean currentVideo) {
        this.currentVideo = currentVideo;
    }

    public void bindData(DramaBean bean, DramaVideosBean currentVideo) {
        dramaBean = bean;
        commentDisabled = CommentConfig.getConfig().isLocked();

        // Raised only when a different video replaces an earlier non-null one and comments are not
        // locked, so the first bind never sets it.
        if (this.currentVideo != null && this.currentVideo != currentVideo) {
            pendingRefresh = !commentDisabled;
        }

        this.currentVideo = currentVideo;
        // Needs currentVideo non-null and hostLayout set; on code 200, the data string is parsed
        // as an integer count.
        BirdApiService.getInstance().getMovieCommentCount(this.currentVideo.getDramaId(), this.currentVideo.getTitle())
                .compose(RxTransformer.IO_TO_MAIN)
                .subscribe(new OnHttpStateListener<BaseResult<String>>() {
                    @Override
                    public void onSuccess(BaseResult<String> result) throws Throwable {
                        if (result.getCode() == 200) {
                            hostLayout.setCommentCount(Integer.parseInt(result.getData()));
                        }
                    }

                    @Override
                    public boolean onFailure(Throwable e) {
                        return true;
                    }
                });
    }

    @Override
    public List<CardItemData> parseCards(String data) {
        List<CardItemData> list = new ArrayList<>();
        RespDramaComment resp = GsonHelper.getInstance().fromJson(data, RespDramaComment.class);
        // A null response or a null data list yields an empty list; each comment becomes a card of
        // type 28 with the drama attached.
        if (resp != null) {
            if (resp.getData() != null) {
                for (int i = 0; i < resp.getData().size(); i++) {
                    list.add(new CardItemData(28, resp.getData().get(i), dramaBean));
                }
            }
        }
        return list;
    }

    @Override
    public void onLoadFailed(int code, Throwable error) {
        // Only codes 0 and 1 show the error state, whose retry shows loading and reloads page 1;
        // other codes leave the view unchanged.
        if (code == 0 || code == 1) {
            viewHolder.stateLayout.showError(v-> {
                viewHolder.stateLayout.showLoading();
                this.loader.load(1, true);
            });
        }
    }

    @Override
    public boolean isFooterEnabled() {
        return true;
    }

    @Override
    public View getLayout() {
        return MovieCommentPager.this;
    }

    @Override
    public boolean isAutoLoadEnabled() {
        return false;
    }

    /**
     * Sort tabs in the header; selecting one greys all three, highlights it in black, rebuilds the
     * query and loads page 1.
     */
    class HeadViewHolder implements View.OnClickListener {
        TextView tabHot;
        TextView tabLatest;
        TextView tabOldest;

        HeadViewHolder(View rootView) {
            tabHot = rootView.findViewById(R.id.tv_tab_1);
            tabLatest = rootView.findViewById(R.id.tv_tab_2);
            tabOldest = rootView.findViewById(R.id.tv_tab_3);

            tabHot.setOnClickListener(this);
            tabLatest.setOnClickListener(this);
            tabOldest.setOnClickListener(this);
        }

        private void resetTabs() {
            tabHot.setSelected(false);
            tabLatest.setSelected(false);
            tabOldest.setSelected(false);
            tabHot.setTextColor(getColor(com.galvivo.adv.R.color.color_ff818183));
            tabLatest.setTextColor(getColor(com.galvivo.adv.R.color.color_ff818183));
            tabOldest.setTextColor(getColor(com.galvivo.adv.R.color.color_ff818183));
        }

        public void selectDefaultTab() {
            selectTab(tabHot);
        }

        @Override
        public void onClick(View v) {
            if (v instanceof TextView) {
                selectTab(v);
            }
        }

        public void selectTab(View v) {
            resetTabs();

            v.setSelected(true);
            ((TextView) v).setTextColor(getColor(com.galvivo.adv.R.color.color_black));

            if (requestParams == null) {
                requestParams = new HashMap<>();
            }
            // Clearing also drops any refreshCache key, but getRequestParams adds it back when the
            // flag is set.
            requestParams.clear();

            if (v.getId() == R.id.tv_tab_1) {//最热
                requestParams.put("desc", "true");
                requestParams.put("orderBy", "comment_up");
            }

            if (v.getId() == R.id.tv_tab_2) {//最新
                requestParams.put("desc", "true");
            }

            if (v.getId() == R.id.tv_tab_3) {//最旧
                requestParams.put("desc", "false");
            }

            loader.load(1, true);
        }
    }
}
