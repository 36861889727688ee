package com.garlatia.hbhforworkers.taskmodule.widget;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.CodeInfo;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.CodeList;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.ItemReasonModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.ItemReasonProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * A single-choice list of reasons (a hang-up reason, an issue type, an appeal reason), filled
 * from a standard-code answer. The row taps go to the given listener, which hands them to choose.
 */
public class ReasonPickHelper {

    private final RecyclerAdapter adapter;
    private ItemReasonModel chosen;
    private int chosenPosition = -1;

    public ReasonPickHelper(Activity activity, RecyclerView recyclerView, OnClickByViewIdListener listener) {
        adapter = new RecyclerAdapter(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        adapter.register(ItemReasonModel.class, new ItemReasonProvider(true));
        adapter.setOnClickByViewIdListener(listener);
    }

    /**
     * Adds a row, not chosen, for each code of a standard-code answer.
     */
    public void addReasons(Object data) {
        CodeList codeList = GsonUtils.fromJson((String) data, CodeList.class);
        List itemList = new ArrayList<>();
        if (codeList != null && codeList.getCodeList() != null) {
            for (CodeInfo codeInfo : codeList.getCodeList()) {
                ItemReasonModel reasonModel = new ItemReasonModel();
                reasonModel.setReason(codeInfo.getName());
                reasonModel.setReasonId(codeInfo.getValue());
                reasonModel.setSelected(false);
                itemList.add(reasonModel);
            }
        }
        adapter.addData(itemList);
    }

    /**
     * A tap on a row's layout chooses that row and clears the one chosen before.
     */
    public void choose(View view, Object object, int position) {
        if (view.getId() != R.id.layout || chosenPosition == position) {
            return;
        }
        if (chosen != null) {
            chosen.setSelected(false);
            adapter.notifyItemChanged(chosenPosition);
        }
        chosenPosition = position;
        chosen = (ItemReasonModel) object;
        chosen.setSelected(true);
        adapter.notifyItemChanged(position);
    }

    /**
     * The chosen reason; null until one is chosen.
     */
    public ItemReasonModel getChosen() {
        return chosen;
    }
}
