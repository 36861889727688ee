/*
 * Creates and fills rows of the received-message list from RcvMsgModel items. onCreateViewHolder
 * inflates item_msg_list and keeps the list's click listeners. onBindViewHolder writes the date
 * and content, toggles the read icon, and shows an underlined detail link for one message type and
 * relation type only. A tap on that link goes to the stored click listener with the wrapped
 * message and the row position.
 */
package com.garlatia.hbhforworkers.usermodule.recycler.provider;

import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.usermodule.presenter.msg.NetworkImageGetter;
import com.garlatia.hbhforworkers.usermodule.recycler.model.RcvMsgModel;

public class RcvMsgListProvider extends ViewHolderProvider<RcvMsgModel, RecyclerViewHolder> {

    NetworkImageGetter mImageGetter;

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater mInflater, @NonNull ViewGroup parent,
                                                 @NonNull OnClickByViewIdListener mOnClickByViewIdListener,
                                                 @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        // Kept in the base-class fields so the click handler attached later in onBindViewHolder
        // can reach them.
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        View view = mInflater.inflate(R.layout.item_msg_list, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RcvMsgModel msgModel, RecyclerViewHolder holder, final int position) {
        holder.setTVText(R.id.tv_time_receipt_msglist_item, msgModel.getUpDate());

        TextView tvContent = (TextView) holder.getViewById(R.id.tv_msg_content_msglist_item);
        tvContent.setText(msgModel.getMsgContent());
        // The icon is shown when the read flag equals 1 and hidden for any other value, so a
        // reused row never keeps the previous item's icon.
        if (msgModel.getReadState() == 1) {
            holder.getViewById(R.id.iv_read_status).setVisibility(View.VISIBLE);
        } else {
            holder.getViewById(R.id.iv_read_status).setVisibility(View.GONE);
        }

        TextView tv_look_detailed = (TextView) holder.getViewById(R.id.tv_look_detailed);
        final String relaType = msgModel.getHbhMessage().relaType;
        final String msgType = msgModel.getHbhMessage().msgType;
        String relaNo = msgModel.getHbhMessage().relaNo;

        // The link shows only when msgType is "12" and relaType is "2". For example, msgType "12"
        // with relaType "1" hides it, and so does an empty msgType.
        if (CheckUtil.isEmpty(msgType) || !"12".equals(msgType)) {
            tv_look_detailed.setVisibility(View.GONE);
        } else {
            if (!CheckUtil.isEmpty(relaType) && "2".equals(relaType)) {
                tv_look_detailed.setVisibility(View.VISIBLE);
                // setFlags replaces all paint flags with the underline flag, which is why
                // anti-aliasing is turned on again on the next line.
                tv_look_detailed.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                tv_look_detailed.getPaint().setAntiAlias(true);//抗锯齿
            } else {
                tv_look_detailed.setVisibility(View.GONE);
            }
        }

        // A new listener is attached on every bind and replaces the one from the row's previous
        // item, so the message and position it passes always belong to the current item.
        holder.getViewById(R.id.tv_look_detailed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickByViewIdListener.clickByViewId(view, msgModel.getHbhMessage(), position);
            }
        });

    }
}
