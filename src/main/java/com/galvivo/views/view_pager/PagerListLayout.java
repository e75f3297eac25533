/*
 * A base layout for paged card lists. It inflates the subclass layout, attaches a card adapter to
 * the RecyclerView inside it, and loads pages over HTTP through the Loader. A load starts in one
 * of three ways: onRefresh, the first visible call to setUserVisibleHint when auto load is on, or
 * scrolling to the bottom when load more is on. Each reply is parsed by the subclass into cards,
 * which are appended to or replace the adapter's items, and then the state layout shows the
 * content. The Loader's page, hasMore and loading values are shared with the scroll listener and
 * with the adapter's footer count.
 */
package com.galvivo.views.view_pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.bird.R;
import com.galvivo.net.BaseApiService;
import com.galvivo.net.RxTransformer;
import com.galvivo.utils.OnHttpStateListener;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.fragment.PagerTag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分页列表: getLayoutId() 中 layout_list_state (StatefulLayout) 包着 recycler_view.
 * 请求 getRequestUrl() + getRequestParams() + page/pageSize, 返回内容由 parseCards(String) 解析成卡片.
 */
public abstract class PagerListLayout extends FrameLayout {
    protected final Loader loader = new Loader();
    protected final ViewHolder viewHolder;
    /**
     * This field is initialized before the constructor body runs. It calls getCardFactory,
     * isFooterEnabled and getFooterView while the subclass's own fields are still unset.
     */
    private final CardAdapter adapter = new CardAdapter();
    private boolean loadedOnce;

    public PagerListLayout(Context context) {
        super(context);
        // Inflation must come first, because ViewHolder looks up recycler_view and
        // layout_list_state in the inflated views.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        viewHolder = new ViewHolder(this);
        viewHolder.list.setLayoutManager(getLayoutManager());
        viewHolder.list.setAdapter(adapter);
        if (isLoadMoreEnabled()) {
            viewHolder.list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                    // canScrollVertically(1) returning false means the list is at its bottom.
                    // hasMore stays false until a full first page arrives, and loading blocks
                    // repeat requests while a page is in flight.
                    if (!view.canScrollVertically(1) && loader.hasMore && !loader.loading) {
                        loader.load(loader.page + 1, false);
                    }
                }
            });
        }
        initViews();
    }

    public abstract int getLayoutId();

    public abstract ICardItemFactory getCardFactory();

    public abstract View getFooterView();

    public abstract RecyclerView.LayoutManager getLayoutManager();

    public abstract String getRequestUrl();

    public abstract Map<String, String> getRequestParams();

    public abstract List<CardItemData> parseCards(String data);

    public abstract PagerTag getLayoutTag();

    public abstract void setPagerTag(PagerTag pagerTag);

    public abstract View getLayout();

    public abstract int getPageSize();

    // 布局加载后初始化视图
    public abstract void initViews();

    // 滑到底部时加载下一页
    public abstract boolean isLoadMoreEnabled();

    // 没有更多时在末尾显示 getFooterView()
    public abstract boolean isFooterEnabled();

    // 第一次可见时自动加载第一页
    public abstract boolean isAutoLoadEnabled();

    // 加载失败, code 0: 请求或解析失败
    public abstract void onLoadFailed(int code, Throwable error);

    public void onRefresh() {
        loader.load(1, true);
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        // loadedOnce is set by any load, including onRefresh, so this starts at most one automatic
        // first-page load.
        if (isVisibleToUser && isAutoLoadEnabled() && !loadedOnce) {
            loader.load(1, true);
        }
    }

    public int getColor(int colorRes) {
        return getResources().getColor(colorRes, getContext().getTheme());
    }

    public class Loader {
        int page;
        boolean hasMore;
        boolean loading;
        /**
         * Each load takes a fresh id, and a reply applies only if its id is still the latest. For
         * example, a page 3 request (id 3) overtaken by a refresh (id 4) is ignored.
         */
        private int requestId;  // 只用最后一次请求的结果

        // 加载第 page 页, reload 时替换已有数据
        public void load(int page, boolean reload) {
            int id = ++requestId;
            loading = true;
            loadedOnce = true;
            // The map is copied so the subclass map is left untouched. page and pageSize override
            // any entries with the same names.
            Map<String, String> params = new HashMap<>(getRequestParams());
            params.put("page", page + "");
            params.put("pageSize", getPageSize() + "");
            BaseApiService.getService().getString(getRequestUrl(), new HashMap<>(), params)
                    .compose(RxTransformer.ioToMain())
                    .subscribe(new OnHttpStateListener<String>() {
                        @Override
                        public void onSuccess(String body) {
                            // A stale reply returns without clearing loading. The newer request
                            // clears it when that request finishes.
                            if (id != requestId) {
                                return;
                            }
                            List<CardItemData> list = PagerListLayout.this.parseCards(body);
                            if (reload) {
                                // A refresh clears the list only once its reply arrives, so the
                                // old cards stay on screen while it loads.
                                adapter.items.clear();
                            }
                            adapter.items.addAll(list);
                            Loader.this.page = page;
                            // A short page ends paging. With a pageSize of 20, 20 cards keep
                            // hasMore true, while 13 cards set it false, which also lets the
                            // footer show.
                            hasMore = list.size() >= getPageSize();
                            loading = false;
                            adapter.notifyDataSetChanged();
                            viewHolder.stateLayout.showContent();
                        }

                        @Override
                        public boolean onFailure(Throwable error) {
                            if (id == requestId) {
                                loading = false;
                                PagerListLayout.this.onLoadFailed(0, error);
                            }
                            return true;
                        }
                    });
        }
    }

    public static class ViewHolder {
        public final RecyclerView list;
        public final StatefulLayout stateLayout;

        ViewHolder(View view) {
            list = view.findViewById(R.id.recycler_view);
            stateLayout = view.findViewById(R.id.layout_list_state);
        }
    }

    private class CardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<CardItemData> items = new ArrayList<>();
        private final ICardItemFactory factory = getCardFactory();
        private final View footer = isFooterEnabled() ? getFooterView() : null;

        @Override
        public int getItemCount() {
            // The footer takes one extra row only when a footer exists and no more pages remain.
            return items.size() + (footer != null && !loader.hasMore ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            // Card types from the factory share this value space, so a card type of -1 would be
            // taken for the footer.
            return position < items.size() ? items.get(position).getType() : -1;   // -1: footer
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The footer is a single view instance, handed to whichever holder is created for type
            // -1.
            return new RecyclerView.ViewHolder(viewType == -1 ? footer : factory.create(parent, viewType)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (position < items.size()) {
                factory.bind(holder.itemView, items.get(position));
            }
        }
    }
}
