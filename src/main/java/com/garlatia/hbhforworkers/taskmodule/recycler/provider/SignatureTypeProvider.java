/*
 * Inflates one row per TypeListBean and shows its name. A tap on the row's layout goes to the
 * click listener that onCreateViewHolder stored on the provider. That listener is read when the
 * row is tapped, so onCreateViewHolder has to have run before any bound row is tapped.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.signatureorder.TypeListBean;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;

/**
 * Draws one kind of signature form the order may have signed; a tap is reported with the form.
 */
public class SignatureTypeProvider extends ViewHolderProvider<TypeListBean, RecyclerViewHolder> {

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, @NonNull OnClickByViewIdListener mOnClickByViewIdListener, @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        return new RecyclerViewHolder(inflater.inflate(R.layout.item_signature_type, parent, false));
    }

    @Override
    public void onBindViewHolder(final TypeListBean model, RecyclerViewHolder holder, final int position) {
        holder.setTVText(R.id.tv_name, StringUtils.getStringWithWord(model.getName(), ""));
        // A new handler is set on each bind so that a reused holder reports the bean and position
        // it shows now, not the ones from its previous binding.
        holder.getViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean itself is passed, so the receiver gets the whole form entry rather than
                // just the name shown in the row.
                mOnClickByViewIdListener.clickByViewId(v, model, position);
            }
        });
    }
}
