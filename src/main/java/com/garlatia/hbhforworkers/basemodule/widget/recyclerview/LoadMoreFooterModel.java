package com.garlatia.hbhforworkers.basemodule.widget.recyclerview;

import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;

/**
 * The "load more" row at the end of a list. While more can be loaded the row shows a spinner and,
 * each time it comes into view, asks its LoadMoreListener for the next page; after noMoreData()
 * it only says that everything is shown.
 */
public class LoadMoreFooterModel {

    /**
     * Asked for the next page when the footer row comes into view.
     */
    public interface LoadMoreListener {
        void onLoadMore();
    }

    private LoadMoreListener loadMoreListener;
    private boolean noMoreData = false;
    private RecyclerViewHolder boundHolder;

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Back to "loading": the row shows the spinner and asks for pages again.
     */
    public void canLoadMore() {
        noMoreData = false;
        showState();
    }

    /**
     * Everything is shown: the row says so and asks for no more pages.
     */
    public void noMoreData() {
        noMoreData = true;
        showState();
    }

    /**
     * Called by the provider when the row is bound: shows the state and, while more can be
     * loaded, asks for the next page.
     */
    void onBind(RecyclerViewHolder holder) {
        boundHolder = holder;
        holder.itemView.setTag(R.id.load_more_footer_view_holder_provider_text, this);
        showState();
        if (!noMoreData && loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    private void showState() {
        RecyclerViewHolder holder = boundHolder;
        // The holder may since show another footer; only a holder still bound to this one changes.
        if (holder == null || holder.itemView.getTag(R.id.load_more_footer_view_holder_provider_text) != this) {
            return;
        }
        View progress = holder.getViewById(R.id.load_more_footer_view_holder_provider_progress);
        TextView text = holder.getViewById(R.id.load_more_footer_view_holder_provider_text);
        if (progress != null) {
            progress.setVisibility(noMoreData ? View.GONE : View.VISIBLE);
        }
        if (text != null) {
            text.setText(noMoreData ? R.string.load_more_footer_view_holder_provider_no_more
                    : R.string.load_more_footer_view_holder_provider_loading);
        }
    }
}
