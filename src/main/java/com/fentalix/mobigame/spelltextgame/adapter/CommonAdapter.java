package com.fentalix.mobigame.spelltextgame.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fentalix.mobigame.spelltextgame.RecycleViewHolder;

import java.util.List;

/**
 * Adapter for one item layout: each item is inflated through RecycleViewHolder and bound by
 * convert.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<RecycleViewHolder> {
    public Context mContext;
    public int mLayoutId;
    public List<T> mDatas;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas;
    }

    public abstract void convert(RecycleViewHolder holder, T item);

    @Override
    public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RecycleViewHolder.getRecycleViewHolder(mContext, parent, mLayoutId);
    }

    @Override
    public void onBindViewHolder(RecycleViewHolder holder, int position) {
        convert(holder, mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Shows a new list in place of the old one.
     */
    public void replaceList(List<T> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }
}
