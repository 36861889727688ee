/*
 * Shows the option entries of one signature form kind as tickable rows and tracks which rows are
 * ticked. initialize turns each option of the activity's TypeListBean into an unticked
 * SignedEntryItemModel that carries the kind's type, then adds them all at once. clickByViewId
 * flips a row's selected flag, adds that same model to selectList or removes it, and redraws only
 * that row. This keeps each flag and the list membership in step.
 */
package com.garlatia.hbhforworkers.taskmodule.presenter.signatureorder;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseRequest;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.signatureorder.TypeListBean;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.SignedEntryItemModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.SignedEntryItemProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.signatureorder.SignedEntryActivity;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 签署条目 Presenter: lists the entries of the chosen signature form and keeps the ticked ones in
 * selectList, in the order they were ticked. The entries come with the form, so nothing is
 * requested.
 */
public class SignedEntryPresenter extends Presenter<SignedEntryActivity, BaseRequest> implements OnClickByViewIdListener {

    /**
     * The ticked entries, in ticking order; the form's text numbers them in this order.
     */
    public List<SignedEntryItemModel> selectList = new ArrayList<>();
    /**
     * Created in initialize; the click handler uses it to redraw single rows.
     */
    private RecyclerAdapter mAdapter;

    @Override
    protected BaseRequest createPresenter() {
        return new BaseRequest();
    }

    @Override
    public void initialize() {
        mAdapter = new RecyclerAdapter(getView());
        getView().rvRecyclerView.setLayoutManager(new LinearLayoutManager(getView()));
        getView().rvRecyclerView.setAdapter(mAdapter);
        // The provider gets the activity to use when it draws the rows.
        mAdapter.register(SignedEntryItemModel.class, new SignedEntryItemProvider(getView()));
        mAdapter.setOnClickByViewIdListener(this);

        TypeListBean typeListBean = getView().typeListBean;
        // A missing bean or option list leaves this empty, so the screen shows no rows.
        List itemList = new ArrayList<>();
        if (typeListBean != null && typeListBean.getOptionList() != null) {
            for (TypeListBean.OptionListBean option : typeListBean.getOptionList()) {
                SignedEntryItemModel itemModel = new SignedEntryItemModel();
                itemModel.setOptionListBean(option);
                itemModel.setType(typeListBean.getType());
                // Every row starts unticked, which matches the empty selectList.
                itemModel.setSelected(false);
                itemList.add(itemModel);
            }
        }
        mAdapter.addData(itemList);
    }

    @Override
    public void clickByViewId(View view, Object object, int position) {
        // The analytics event is sent for every tap, before the view id is filtered.
        UmengUtil.onEvent(getView(), "SignedEntryActivity", view);
        if (view.getId() != R.id.layout) {
            return;
        }
        SignedEntryItemModel itemModel = (SignedEntryItemModel) object;
        // The flag is flipped first and the branch reads its new value. A tick appends to the end
        // and an untick removes the same object. For example, ticking A, then B, then unticking A
        // leaves [B]; ticking A again gives [B, A].
        itemModel.setSelected(!itemModel.isSelected());
        if (itemModel.isSelected()) {
            selectList.add(itemModel);
        } else {
            selectList.remove(itemModel);
        }
        // Only the tapped position is redrawn to show its new tick state.
        mAdapter.notifyItemChanged(position);
    }
}
