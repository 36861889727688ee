/*
 * Binds one sub worker row: avatar, name, phone and a certification status shown as label text,
 * label color and a badge icon. Taps on the row background go to the shared click listener with
 * the model and its position. mContext is used only to resolve the status colors.
 */
package com.garlatia.hbhforworkers.subworkermodule.recycler.provider.subworker;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GlideUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.subworkermodule.recycler.model.subworker.SubWorkerModel;

public class SubWorkerProvider extends ViewHolderProvider<SubWorkerModel, RecyclerViewHolder> {

    private Context mContext;

    public SubWorkerProvider(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, @NonNull OnClickByViewIdListener mOnClickByViewIdListener, @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        return new RecyclerViewHolder(inflater.inflate(R.layout.item_sub_worker, parent, false));
    }

    @Override
    public void onBindViewHolder(final SubWorkerModel model, RecyclerViewHolder holder, final int position) {
        ImageView imageView = holder.getViewById(R.id.iv_head);
        ImageView imageView1 = holder.getViewById(R.id.iv_status);
        // A non-empty head URL is loaded through GlideUtil as a circular image. Otherwise the
        // default head drawable is set, which also replaces any image left by a previous bind.
        if (!CheckUtil.isEmpty(model.getHeadUrl())) {
            GlideUtil.loadCircleImage(model.getHeadUrl(), imageView);
        } else {
            imageView.setImageResource(R.drawable.pic_head_default);
        }
        // getStringWithWord is given "" as the fallback for both name and phone.
        holder.setTVText(R.id.tv_name, StringUtils.getStringWithWord(model.getSubWorkerName(), ""));
        holder.setTVText(R.id.tv_phone, StringUtils.getStringWithWord(model.getSubWorkerPhone(), ""));
        TextView textView = holder.getViewById(R.id.tv_status);
        // Status 3 gets the main green color and the audited badge. Every other value gets light
        // gray text and the unaudited badge, with 2 labelled as under review and anything else as
        // not certified.
        if (model.getStatus() == 3) {
            textView.setText("已认证  ");
            textView.setTextColor(mContext.getResources().getColor(R.color.main_color_1bc298));
            imageView1.setImageResource(R.drawable.pic_head_audit);
        } else {
            textView.setTextColor(mContext.getResources().getColor(R.color.text_color_light_gray));
            if (model.getStatus() == 2) {
                textView.setText("审核中  ");
            } else {
                textView.setText("未认证  ");
            }
            imageView1.setImageResource(R.drawable.pic_head_audit_un);
        }
        final View view = holder.getViewById(R.id.rl_bg);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the receipt row, this passes the clicked view v and the whole model to
                // the listener.
                mOnClickByViewIdListener.clickByViewId(v, model, position);
            }
        });
    }
}
