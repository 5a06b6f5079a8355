// Stand-in for the PowerRecyclerView library's RefreshRecycleAdapter: a list adapter with a footer row for loading more.
package com.lovejjfg.powerrecycle;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses make and fill the rows of list. While list holds items, one more row follows them:
 * "正在加载..." while fewer items are loaded than the total count, "没有更多了" after that.
 * setList and appendList copy what they are given.
 */
public abstract class RefreshRecycleAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_FOOTER = Integer.MIN_VALUE;

    protected List<T> list = new ArrayList<>();
    /** the number of items on the server */
    int totalCount;
    /** counts setList and appendList calls, so the view can tell when a requested page came */
    int listChanges;

    public RefreshRecycleAdapter() {
    }

    public abstract RecyclerView.ViewHolder onViewHolderCreate(ViewGroup parent, int viewType);

    public abstract void onViewHolderBind(RecyclerView.ViewHolder holder, int position);

    /**
     * The view type of the data row at position.
     */
    public int getItemViewTypes(int position) {
        return 0;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setList(List<T> data) {
        List<T> copy = data == null ? new ArrayList<T>() : new ArrayList<>(data);
        list.clear();
        list.addAll(copy);
        listChanges++;
        notifyDataSetChanged();
    }

    public void appendList(List<T> data) {
        if (data != null) {
            list.addAll(new ArrayList<>(data));
        }
        listChanges++;
        notifyDataSetChanged();
    }

    boolean hasMore() {
        return list.size() < totalCount;
    }

    @Override
    public final int getItemCount() {
        return list.isEmpty() ? 0 : list.size() + 1;
    }

    @Override
    public final int getItemViewType(int position) {
        return position == list.size() ? TYPE_FOOTER : getItemViewTypes(position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_FOOTER) {
            return onViewHolderCreate(parent, viewType);
        }
        TextView footer = new TextView(parent.getContext());
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                parent.getResources().getDisplayMetrics());
        footer.setPadding(pad, pad, pad, pad);
        footer.setGravity(Gravity.CENTER);
        footer.setTextColor(0xff9c9c9c);
        footer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new FooterHolder(footer);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterHolder) {
            ((TextView) holder.itemView).setText(hasMore() ? "正在加载..." : "没有更多了");
        } else {
            onViewHolderBind(holder, position);
        }
    }

    private static class FooterHolder extends RecyclerView.ViewHolder {
        FooterHolder(TextView itemView) {
            super(itemView);
        }
    }
}
