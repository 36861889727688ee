package com.garlatia.hbhforworkers.taskmodule.recycler.provider.imglist;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.img.ImgBean;
import com.garlatia.hbhforworkers.basemodule.utils.GlideUtil;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.imglist.ImgModel;

/**
 * Draws one picture of a picture row. A tap on the picture or on its delete mark is reported with
 * the picture's bean, which is null for a row given only an address.
 */
public class ImgProvider extends ViewHolderProvider<ImgModel, RecyclerViewHolder> {

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, @NonNull OnClickByViewIdListener mOnClickByViewIdListener, @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        return new RecyclerViewHolder(inflater.inflate(R.layout.item_task_img, parent, false));
    }

    @Override
    public void onBindViewHolder(final ImgModel model, RecyclerViewHolder holder, final int position) {
        final ImgBean imgBean = model.getImgBean();
        ImageView ivImg = holder.getViewById(R.id.iv_img);
        // A placeholder picture is shown in place of the stored one when the bean asks for it.
        if (imgBean != null && imgBean.isDetaultImg() && imgBean.getDetaultImgRes() != 0) {
            ivImg.setImageResource(imgBean.getDetaultImgRes());
        } else {
            GlideUtil.loadImage(model.getImgUrl(), ivImg);
        }
        holder.getViewById(R.id.iv_delete).setVisibility(model.isCanDelete() ? View.VISIBLE : View.GONE);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickByViewIdListener != null) {
                    mOnClickByViewIdListener.clickByViewId(v, imgBean, position);
                }
            }
        };
        ivImg.setOnClickListener(listener);
        holder.getViewById(R.id.iv_delete).setOnClickListener(listener);
    }
}
