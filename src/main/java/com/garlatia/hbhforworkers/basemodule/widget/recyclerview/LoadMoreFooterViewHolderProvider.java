/*
 * Supplies RecyclerAdapter with the load-more footer row. It inflates a fixed layout for each new
 * holder and leaves all content to the footer model at bind time.
 */
package com.garlatia.hbhforworkers.basemodule.widget.recyclerview;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garlatia.hbhforworkers.R;

/**
 * Builds the row of a LoadMoreFooterModel: a spinner with "loading", or the end-of-list text.
 */
public class LoadMoreFooterViewHolderProvider extends ViewHolderProvider<LoadMoreFooterModel, RecyclerViewHolder> {

    @Override
    public RecyclerViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent,
                                                 OnClickByViewIdListener onClickByViewIdListener,
                                                 OnLongClickByViewIdListener onLongClickByViewIdListener) {
        // The listeners are kept in the base-class fields so that bound rows can report taps. The
        // adapter passes its relays here, and those relays forward each tap to whatever listener
        // is set on the adapter when the tap happens.
        this.mOnClickByViewIdListener = onClickByViewIdListener;
        this.mOnLongClickByViewListener = onLongClickByViewIdListener;
        return new RecyclerViewHolder(inflater.inflate(R.layout.load_more_footer_view_holder_provider, parent, false));
    }

    @Override
    public void onBindViewHolder(LoadMoreFooterModel model, RecyclerViewHolder holder, int position) {
        model.onBind(holder);
    }
}
