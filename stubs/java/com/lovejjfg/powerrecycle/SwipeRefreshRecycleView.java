// Stand-in for the PowerRecyclerView library's SwipeRefreshRecycleView: a pull-to-refresh list that asks for more at its end.
package com.lovejjfg.powerrecycle;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A RecyclerView inside a SwipeRefreshLayout. A pull calls onRefresh. When the last row shows and
 * the adapter holds fewer items than its total count, onLoadMore is called, once until the adapter
 * next gets setList or appendList.
 */
public class SwipeRefreshRecycleView extends FrameLayout {

    public interface OnRefreshLoadMoreListener {

        void onRefresh();

        void onLoadMore();
    }

    private final SwipeRefreshLayout swipeRefreshLayout;
    private final RecyclerView recyclerView;
    private RefreshRecycleAdapter<?> adapter;
    private OnRefreshLoadMoreListener listener;
    /** the adapter's listChanges when onLoadMore was last called */
    private int loadMoreAskedAt = -1;

    public SwipeRefreshRecycleView(Context context) {
        this(context, null);
    }

    public SwipeRefreshRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        swipeRefreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    public void setAdapter(RefreshRecycleAdapter<?> adapter) {
        this.adapter = adapter;
        loadMoreAskedAt = -1;
        recyclerView.setAdapter(adapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setColorSchemeColors(int... colors) {
        swipeRefreshLayout.setColorSchemeColors(colors);
    }

    public void setOnRefreshListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
    }

    /**
     * Shows or hides the refresh spinner, on the next pass of the main thread.
     */
    public void setRefresh(final boolean refreshing) {
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(refreshing);
            }
        });
    }

    /**
     * Turns pulling to refresh off; setRefresh still shows the spinner.
     */
    public void setNoRefresh() {
        swipeRefreshLayout.setEnabled(false);
    }

    public RecyclerView getRecycle() {
        return recyclerView;
    }

    private void checkLoadMore() {
        if (adapter == null || listener == null || adapter.getItemCount() == 0 || !adapter.hasMore()
                || loadMoreAskedAt == adapter.listChanges) {
            return;
        }
        int last = adapter.getItemCount() - 1;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        boolean lastShown;
        if (layoutManager instanceof LinearLayoutManager) {
            lastShown = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() == last;
        } else {
            lastShown = !recyclerView.canScrollVertically(1);
        }
        if (lastShown) {
            // Asked on a later pass, since this runs while the list lays out or scrolls.
            loadMoreAskedAt = adapter.listChanges;
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onLoadMore();
                    }
                }
            });
        }
    }
}
