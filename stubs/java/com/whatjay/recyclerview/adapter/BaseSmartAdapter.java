/*
 * Stand-in for the whatjay SmartRecyclerview library, which no package registry serves: a
 * one-layout list adapter whose subclasses only fill each row.
 */
package com.whatjay.recyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.whatjay.recyclerview.viewholder.SmarViewHolder;

import java.util.List;

/**
 * Inflates layoutId for every row and calls bindData with the row's item and its index in the
 * list. The list is used as given (not copied): change it, or swap it with setLists, then call
 * notifyDataSetChanged.
 */
public abstract class BaseSmartAdapter<T> extends RecyclerView.Adapter<SmarViewHolder> {

    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mLists;
    private OnRecyclerViewItemClickListener mOnItemClickListener;

    public BaseSmartAdapter(Context context, int layoutId, List<T> lists) {
        this.mContext = context;
        this.mLayoutId = layoutId;
        this.mLists = lists;
    }

    /**
     * Fills one row. position is the item's index in the list.
     */
    public abstract void bindData(SmarViewHolder holder, T t, int position);

    public void setLists(List<T> lists) {
        this.mLists = lists;
    }

    /**
     * The listener gets the tapped row view and the row's position in the RecyclerView, so in a
     * SmartRecyclerview the count includes the rows above the items (the refresh row and any
     * header views).
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public SmarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        final SmarViewHolder holder = new SmarViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getLayoutPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(SmarViewHolder holder, int position) {
        bindData(holder, mLists.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mLists == null ? 0 : mLists.size();
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}
