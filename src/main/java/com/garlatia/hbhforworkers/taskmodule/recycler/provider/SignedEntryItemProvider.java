/*
 * Binds signed-entry rows in a RecyclerView from SignedEntryItemModel. Each bind resets the row's
 * selected state, background tint, radio drawable and price visibility, so a recycled holder
 * carries nothing over from its previous row. Clicks on the row layout pass the model and position
 * to the listener stored in onCreateViewHolder, which decides how the selection changes.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.SignedEntryItemModel;

public class SignedEntryItemProvider extends ViewHolderProvider<SignedEntryItemModel, RecyclerViewHolder> {
    Context context;

    public SignedEntryItemProvider(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, @NonNull OnClickByViewIdListener mOnClickByViewIdListener, @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        return new RecyclerViewHolder(inflater.inflate(R.layout.item_signed_entry, parent, false));

    }

    @Override
    public void onBindViewHolder(final SignedEntryItemModel model, RecyclerViewHolder holder, final int position) {
        RelativeLayout mRltLayout = (RelativeLayout) holder.getViewById(R.id.layout);
        ImageView mImgSelect = (ImageView) holder.getViewById(R.id.select);

        // Every row hides the line view and shows line02, whatever its position.
        holder.getViewById(R.id.line).setVisibility(View.GONE);
        holder.getViewById(R.id.line02).setVisibility(View.VISIBLE);
        // A selected row gets a fixed light tint and the filled radio. An unselected row gets the
        // fully transparent ARGB colour #00000000 and the empty radio.
        if (model.isSelected()) {
            holder.getViewById(R.id.layout).setSelected(true);
            mRltLayout.setBackgroundColor(Color.parseColor("#f3faff"));
            mImgSelect.setImageResource(R.drawable.ico_selected_normal_radio);

        } else {
            holder.getViewById(R.id.layout).setSelected(false);
            mRltLayout.setBackgroundColor(Color.parseColor("#00000000"));
            mImgSelect.setImageResource(R.drawable.ico_selected_normal_radio_un);
        }
        // Only type 2 shows a price, taken from the model. Any other type hides the price view.
        if (model.getType() == 2) {
            holder.getViewById(R.id.price).setVisibility(View.VISIBLE);
            holder.setTVText(R.id.price, model.getPrice());
        } else {
            holder.getViewById(R.id.price).setVisibility(View.GONE);
        }
        holder.setTVText(R.id.name, model.getSignedEntry());

        holder.getViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time, and it stays that way until the
                // row is bound again.
                mOnClickByViewIdListener.clickByViewId(v, model, position);
            }
        });

    }
}
