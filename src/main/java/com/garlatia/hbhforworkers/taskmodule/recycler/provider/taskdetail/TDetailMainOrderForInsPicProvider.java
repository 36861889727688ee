/*
 * Binds one task-detail row that shows the pictures taken before and, once the sub-order is
 * verified, after installation, each in its own horizontal nested RecyclerView. onBindViewHolder
 * picks the mode from the sub-order's verified flag: when verified it hides the save button and
 * fills both lists, otherwise it shows the save button and fills only the before-install list.
 * Each list gets a fresh RecyclerAdapter whose click handler builds an ImgBean tagged with the
 * main order's id, step and source type plus an upload step. It then forwards the click to the
 * listener stored by onCreateViewHolder, which must therefore run before any bind.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider.taskdetail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.img.ImgBean;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.imglist.ImgAddModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.imglist.ImgModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.taskdetail.TDetailMainOrderForInsPicModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.imglist.ImgAddProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.imglist.ImgProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Provider registered with a RecyclerAdapter for TDetailMainOrderForInsPicModel rows; it holds no
 * per-row state, so everything shown is rebuilt from the model on each bind.
 */
public class TDetailMainOrderForInsPicProvider extends ViewHolderProvider<TDetailMainOrderForInsPicModel, RecyclerViewHolder> {
    /**
     * Used to build each nested adapter and its horizontal LinearLayoutManager.
     */
    private Context context;

    public TDetailMainOrderForInsPicProvider(Context ct) {
        this.context = ct;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, @NonNull OnClickByViewIdListener onClickByViewIdListener, @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        // Stores the outer listeners in the inherited fields; every nested click and the save
        // button forward through mOnClickByViewIdListener, so it must be set here before binding.
        this.mOnClickByViewIdListener = onClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        return new RecyclerViewHolder(inflater.inflate(R.layout.layout_task_detail_main_inspic_order, parent, false));
    }

    @Override
    public void onBindViewHolder(final TDetailMainOrderForInsPicModel model, RecyclerViewHolder holder, final int position) {

        // The verified flag decides between read-only mode (both lists, no save) and editing mode
        // (before-install list only, with save).
        if (model.getSubOrder().getIsVerif()) {
            holder.getViewById(R.id.bt_save).setVisibility(View.GONE);
            holder.getViewById(R.id.ll_install_after).setVisibility(View.VISIBLE);

            holder.setTVText(R.id.tv_install_before_label, "安装前图片");
            holder.setTVText(R.id.tv_install_after_label, "安装后图片");

            // Both lists are filled only in verified mode; in editing mode the after-install
            // container is hidden and its RecyclerView is left untouched.
            initImgBefList(model, holder);
            initImgList(model, holder);
        } else {
            holder.getViewById(R.id.bt_save).setVisibility(View.VISIBLE);
            holder.getViewById(R.id.ll_install_after).setVisibility(View.GONE);

            // In editing mode the label becomes an upload prompt whose limit of four matches the
            // slot padding in initImgBefList.
            holder.setTVText(R.id.tv_install_before_label, "请上传安装前图片（不多于4张）");

            initImgBefList(model, holder);

            // The save click reports the whole row model and its outer adapter position, so the
            // receiver can read the before-install pictures from the model.
            holder.getViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnClickByViewIdListener.clickByViewId(v, model, position);
                }
            });
        }

    }

    /**
     * Fills the before-install list from model.getImgBef() and wires its clicks; each call
     * replaces the RecyclerView's adapter, so rebinding a recycled holder never mixes pictures
     * from different rows.
     */
    private void initImgBefList(final TDetailMainOrderForInsPicModel model, RecyclerViewHolder holder) {

        RecyclerView recyclerView = (RecyclerView) holder.getViewById(R.id.recyclerView_install_before);
        RecyclerAdapter mAdapter = new RecyclerAdapter(this.context);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(mAdapter);
        mAdapter.register(ImgAddModel.class, new ImgAddProvider());
        mAdapter.register(ImgModel.class, new ImgProvider());
        mAdapter.setOnClickByViewIdListener(new OnClickByViewIdListener() {
            @Override
            public void clickByViewId(View v, Object object, int position) {
                ImgBean imgBean;
                // An add slot carries no picture, so it always gets a fresh ImgBean; other views
                // reuse the clicked item cast to ImgBean, or a new one when it is null.
                if (v.getId() == R.id.iv_img_add) {
                    imgBean = new ImgBean();
                } else {
                    imgBean = (ImgBean) object;
                    if (imgBean == null) {
                        imgBean = new ImgBean();
                    }
                }

                // imgSize is the number of pictures already stored, 0 when the list is null, e.g.
                // two stored pictures give 2.
                if (model.getImgBef() == null) {
                    imgBean.setImgSize(0);
                } else {
                    imgBean.setImgSize(model.getImgBef().size());
                }

                imgBean.setMainOrderId(model.getMainOrder().getMainOrderId());
                imgBean.setStep(model.getMainOrder().getStep());
                imgBean.setSrcType(model.getMainOrder().getSrcType());
                // upload step for pictures taken before installation
                imgBean.setUploadImgStep(5);

                if (v.getId() == R.id.iv_img) {
                    // A tap on a picture passes the whole string list with the nested position, so
                    // the receiver can locate the tapped picture by index.
                    mOnClickByViewIdListener.clickByViewId(v, model.getImgBef(), position);
                } else if (v.getId() == R.id.iv_delete) {
                    // Delete and add both pass the tagged ImgBean; the receiver tells them apart
                    // by the view id.
                    mOnClickByViewIdListener.clickByViewId(v, imgBean, position);
                } else if (v.getId() == R.id.iv_img_add) {
                    mOnClickByViewIdListener.clickByViewId(v, imgBean, position);
                }
            }
        });


        List<String> imgList = model.getImgBef();
        List datas = new ArrayList();
        if (imgList != null && imgList.size() > 0) {
            for (int i = 0; i < imgList.size(); i++
                    ) {
                String img = imgList.get(i);
                ImgModel imgModel = new ImgModel();
                imgModel.setImg(img);
                // Every existing picture is shown as not deletable, in both modes.
                imgModel.setCanDelete(false);
                datas.add(imgModel);
            }
        }

        // Only in editing mode are add slots appended so the row always shows four cells: one
        // stored picture gives 3 add slots, four or more give none.
        if (!model.getSubOrder().getIsVerif()) {
            if (datas.size() < 4) {
                // The count is computed once before the loop because datas grows while adding.
                int size = 4 - datas.size();
                for (int j = 0; j < size; j++) {
                    datas.add(new ImgAddModel());
                }
            }
        }

        // Existing pictures come first, then add slots, so add-slot positions follow the stored
        // pictures.
        mAdapter.addData(datas);

    }

    /**
     * Mirrors initImgBefList for the after-install pictures from model.getImgList() and uses
     * upload step 6 instead of 5.
     */
    private void initImgList(final TDetailMainOrderForInsPicModel model, RecyclerViewHolder holder) {

        RecyclerView recyclerView = (RecyclerView) holder.getViewById(R.id.recyclerView_install_after);
        RecyclerAdapter mAdapter = new RecyclerAdapter(this.context);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(mAdapter);
        mAdapter.register(ImgAddModel.class, new ImgAddProvider());
        mAdapter.register(ImgModel.class, new ImgProvider());
        mAdapter.setOnClickByViewIdListener(new OnClickByViewIdListener() {
            @Override
            public void clickByViewId(View v, Object object, int position) {
                ImgBean imgBean;
                if (v.getId() == R.id.iv_img_add) {
                    imgBean = new ImgBean();
                } else {
                    imgBean = (ImgBean) object;
                    if (imgBean == null) {
                        imgBean = new ImgBean();
                    }
                }

                // Same count rule as the before-install list, based on the after-install pictures
                // instead.
                if (model.getImgList()==null){
                    imgBean.setImgSize(0);
                }else{
                    imgBean.setImgSize(model.getImgList().size());
                }

                imgBean.setMainOrderId(model.getMainOrder().getMainOrderId());
                imgBean.setStep(model.getMainOrder().getStep());
                imgBean.setSrcType(model.getMainOrder().getSrcType());
                // upload step for pictures taken after installation
                imgBean.setUploadImgStep(6);

                if (v.getId() == R.id.iv_img) {
                    // Passes the after-install list, so the receiver resolves the position against
                    // that list, not the before-install one.
                    mOnClickByViewIdListener.clickByViewId(v, model.getImgList(), position);
                } else if (v.getId() == R.id.iv_delete) {
                    mOnClickByViewIdListener.clickByViewId(v, imgBean, position);
                } else if (v.getId() == R.id.iv_img_add) {
                    mOnClickByViewIdListener.clickByViewId(v, imgBean, position);
                }
            }
        });


        // Each after-install URL becomes a non-deletable ImgModel, in the same order as
        // getImgList().
        List<String> imgList = model.getImgList();
        List datas = new ArrayList();
        if (imgList != null && imgList.size() > 0) {
            for (int i = 0; i < imgList.size(); i++
                    ) {
                String img = imgList.get(i);
                ImgModel imgModel = new ImgModel();
                imgModel.setImg(img);
                imgModel.setCanDelete(false);
                datas.add(imgModel);
            }
        }

        // Same padding to four cells as the before-install list, applied only when the sub-order
        // is not verified.
        if (!model.getSubOrder().getIsVerif()) {
            if (datas.size() < 4) {
                int size = 4 - datas.size();
                for (int j = 0; j < size; j++) {
                    datas.add(new ImgAddModel());
                }
            }
        }

        // Hands the whole list to the new adapter in one call; nothing else from the previous bind
        // remains, since the adapter was just created.
        mAdapter.addData(datas);

    }
}
