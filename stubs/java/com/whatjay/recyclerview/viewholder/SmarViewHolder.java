/*
 * Stand-in for the whatjay SmartRecyclerview library, which no package registry serves: the row
 * holder that finds and fills the row's views by id.
 */
package com.whatjay.recyclerview.viewholder;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Holds one row and remembers every view already looked up in it.
 */
public class SmarViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public SmarViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The view with this id inside the row, or null if the row has none.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getTheViewById(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view != null) {
                views.put(viewId, view);
            }
        }
        return (V) view;
    }

    /**
     * Sets the text of the TextView with this id.
     */
    public SmarViewHolder setText(int viewId, CharSequence text) {
        TextView textView = getTheViewById(viewId);
        textView.setText(text);
        return this;
    }
}
