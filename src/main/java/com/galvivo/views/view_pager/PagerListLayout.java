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
 * 请求 getRequestUrl() + getRequestParams() + page/pageSize, 返回内容由 a(String) 解析成卡片.
 */
public abstract class PagerListLayout extends FrameLayout {
    protected final Loader e = new Loader();
    protected final ViewHolder d;
    private final CardAdapter adapter = new CardAdapter();
    private boolean loadedOnce;

    public PagerListLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        d = new ViewHolder(this);
        d.list.setLayoutManager(getLayoutManager());
        d.list.setAdapter(adapter);
        if (m()) {
            d.list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                    if (!view.canScrollVertically(1) && e.hasMore && !e.loading) {
                        e.a(e.page + 1, false);
                    }
                }
            });
        }
        l();
    }

    public abstract int getLayoutId();

    public abstract ICardItemFactory getCardFactory();

    public abstract View getFooterView();

    public abstract RecyclerView.LayoutManager getLayoutManager();

    public abstract String getRequestUrl();

    public abstract Map<String, String> getRequestParams();

    public abstract List<CardItemData> a(String data);

    public abstract PagerTag getLayoutTag();

    public abstract void setPagerTag(PagerTag pagerTag);

    public abstract View getLayout();

    public abstract int getPageSize();

    // 布局加载后初始化视图
    public abstract void l();

    // 滑到底部时加载下一页
    public abstract boolean m();

    // 没有更多时在末尾显示 getFooterView()
    public abstract boolean d();

    // 第一次可见时自动加载第一页
    public abstract boolean k();

    // 加载失败, code 0: 请求或解析失败
    public abstract void a(int code, Throwable error);

    public void onRefresh() {
        e.a(1, true);
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser && k() && !loadedOnce) {
            e.a(1, true);
        }
    }

    public int c(int colorRes) {
        return getResources().getColor(colorRes, getContext().getTheme());
    }

    public class Loader {
        int page;
        boolean hasMore;
        boolean loading;
        private int requestId;  // 只用最后一次请求的结果

        // 加载第 page 页, reload 时替换已有数据
        public void a(int page, boolean reload) {
            int id = ++requestId;
            loading = true;
            loadedOnce = true;
            Map<String, String> params = new HashMap<>(getRequestParams());
            params.put("page", page + "");
            params.put("pageSize", getPageSize() + "");
            BaseApiService.getService().getString(getRequestUrl(), new HashMap<>(), params)
                    .compose(RxTransformer.ioToMain())
                    .subscribe(new OnHttpStateListener<String>() {
                        @Override
                        public void onSuccess(String body) {
                            if (id != requestId) {
                                return;
                            }
                            List<CardItemData> list = PagerListLayout.this.a(body);
                            if (reload) {
                                adapter.items.clear();
                            }
                            adapter.items.addAll(list);
                            Loader.this.page = page;
                            hasMore = list.size() >= getPageSize();
                            loading = false;
                            adapter.notifyDataSetChanged();
                            d.c.showContent();
                        }

                        @Override
                        public boolean onFailure(Throwable error) {
                            if (id == requestId) {
                                loading = false;
                                PagerListLayout.this.a(0, error);
                            }
                            return true;
                        }
                    });
        }
    }

    public static class ViewHolder {
        public final RecyclerView list;
        public final StatefulLayout c;

        ViewHolder(View view) {
            list = view.findViewById(R.id.recycler_view);
            c = view.findViewById(R.id.layout_list_state);
        }
    }

    private class CardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<CardItemData> items = new ArrayList<>();
        private final ICardItemFactory factory = getCardFactory();
        private final View footer = d() ? getFooterView() : null;

        @Override
        public int getItemCount() {
            return items.size() + (footer != null && !e.hasMore ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            return position < items.size() ? items.get(position).getType() : -1;   // -1: footer
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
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
