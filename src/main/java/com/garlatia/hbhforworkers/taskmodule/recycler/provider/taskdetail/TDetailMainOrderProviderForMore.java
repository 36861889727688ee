/*
 * Renders a task-detail card for a task that covers several sub-orders, showing a sign-in or
 * verify action block from the task step and status and embedding a nested list of the sub-orders.
 * Only for the row at position 0, initOrderList builds a fresh RecyclerAdapter whose rows are, per
 * sub-order, its product detail rows followed by one button row drawn by
 * TDetailOrderButtonProvider. Clicks from the nested list are either handled here by starting a
 * scan or barcode-list screen, or passed through clickByViewId to the outer listener. That outer
 * listener is stored in onCreateViewHolder, so it must run before any bound button is tapped.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider.taskdetail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.MainOrder;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.MealProduct;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.SubOrder;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.taskdetail.TDetailMainOrderModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.taskdetail.TDetailOrderDetailModel;
import com.garlatia.hbhforworkers.taskmodule.ui.action.BarCodeListActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.ScanActivity;

import java.util.ArrayList;
import java.util.List;

public class TDetailMainOrderProviderForMore extends ViewHolderProvider<TDetailMainOrderModel, RecyclerViewHolder> implements OnClickByViewIdListener {

    /**
     * Used to build the nested layout manager and adapter and to launch the scan screens.
     */
    private Context context;

    public TDetailMainOrderProviderForMore(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent, @NonNull OnClickByViewIdListener onClickByViewIdListener, @NonNull OnLongClickByViewIdListener onLongClickByViewIdListener) {
        // Kept in the inherited fields so bind-time click handlers and the nested adapter's
        // callbacks can forward to the outer list.
        this.mOnClickByViewIdListener = onClickByViewIdListener;
        this.mOnLongClickByViewListener = onLongClickByViewIdListener;
        return new RecyclerViewHolder(layoutInflater.inflate(R.layout.layout_task_detail_main_order_for_more, parent, false));
    }

    @Override
    public void onBindViewHolder(TDetailMainOrderModel model, RecyclerViewHolder holder, int position) {
        TextView tv_attentions = holder.getViewById(R.id.tv_attentions);
        // Only the first row shows the attention header, so only position 0 displays the order
        // count text.
        if (position == 0) {
            holder.getViewById(R.id.rl_attentions).setVisibility(View.VISIBLE);
        } else {
            holder.getViewById(R.id.rl_attentions).setVisibility(View.GONE);
        }

        // The nested list is shown only when there is at least one sub-order; a null or empty list
        // hides it and skips building the adapter.
        if (model.getOrderList() != null && model.getOrderList().size() > 0) {
            holder.getViewById(R.id.recyclerView_order).setVisibility(View.VISIBLE);
            initOrderList(model, holder, position);
        } else {
            holder.getViewById(R.id.recyclerView_order).setVisibility(View.GONE);
        }


        // The sign-in block shows only on the arrive step with status 1; the header then counts
        // the sub-orders, e.g. 3 sub-orders give "共3个订单需要签到".
        if (model.getTaskStep() == TaskCode.TASK_STEP_ARRIVE && model.getTaskStatus() == 1) {  //签到
            holder.getViewById(R.id.ll_arrive).setVisibility(View.VISIBLE);
            holder.getViewById(R.id.btn_arrive_goto).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the whole card model rather than a sub-order, so the outer listener
                    // receives the task-level item and its position.
                    mOnClickByViewIdListener.clickByViewId(view, model, position);
                }
            });
            tv_attentions.setText("共" + model.getOrderList().size() + "个订单需要签到");
        } else {
            // The sign-in block is shown in the matching branch and hidden in the else branch.
            holder.getViewById(R.id.ll_arrive).setVisibility(View.GONE);
        }
        // The verify block follows the same rule with the install step, and when it matches it
        // overwrites the header text with the verify count.
        if (model.getTaskStep() == TaskCode.TASK_STEP_INSTALL && model.getTaskStatus() == 1) {  //核销
            holder.getViewById(R.id.ll_verify).setVisibility(View.VISIBLE);
            holder.getViewById(R.id.btn_verify_goto).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnClickByViewIdListener.clickByViewId(view, model, position);
                }
            });
            tv_attentions.setText("共" + model.getOrderList().size() + "个订单需要核销");
        } else {
            holder.getViewById(R.id.ll_verify).setVisibility(View.GONE);
        }
    }

    /**
     * Holds the adapter built on the most recent bind of position 0; each such bind replaces it
     * with a new instance.
     */
    RecyclerAdapter mAdapter;

    private void initOrderList(TDetailMainOrderModel model, RecyclerViewHolder holder, int position) {
        // Rows after the first never get the nested list built here, so their recyclerView_order
        // keeps any adapter it already had.
        if (position > 0) {
            return;
        }
        LogUtil.e("initOrderList", "initOrderList");
        RecyclerView orderRecyclerView = (RecyclerView) holder.getViewById(R.id.recyclerView_order);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        mAdapter = new RecyclerAdapter(context);
        orderRecyclerView.setLayoutManager(manager);
        orderRecyclerView.setAdapter(mAdapter);
        // Routes nested clicks by view id: image clicks go to the outer listener with the object
        // cast to List, scan icons open ScanActivity or BarCodeListActivity with the SubOrder as
        // the "taskSubOrder" extra, and any other id goes through this class's clickByViewId.
        mAdapter.setOnClickByViewIdListener(new OnClickByViewIdListener() {
            @Override
            public void clickByViewId(View view, Object object, int subPosition) {
                if (view.getId() == R.id.iv_img_order) {  //图片列表
                    mOnClickByViewIdListener.clickByViewId(view, (List) object, subPosition);
                } else if (view.getId() == R.id.iv_shaoma) {  //扫描
                    SubOrder subOrder = (SubOrder) object;
                    LaunchUtil.getInstance(context).putExtra("taskSubOrder", subOrder).startActivity(ScanActivity.class);
                } else if (view.getId() == R.id.tv_shaoma_view) {  //查看扫描
                    SubOrder subOrder = (SubOrder) object;
                    LaunchUtil.getInstance(context).putExtra("taskSubOrder", subOrder).startActivity(BarCodeListActivity.class);
                } else {
                    // Hands the click to the switch below, which forwards only the price-assign,
                    // arrive and verify ids.
                    TDetailMainOrderProviderForMore.this.clickByViewId(view, object, subPosition);
                }
            }
        });
        // Product rows are drawn by TDetailOrderDetailProvider with its flag false; button rows
        // reuse TDetailMainOrderModel as their row type and are drawn by
        // TDetailOrderButtonProvider.
        mAdapter.register(TDetailOrderDetailModel.class, new TDetailOrderDetailProvider(context, false));
        mAdapter.register(TDetailMainOrderModel.class, new TDetailOrderButtonProvider(context));

        List<SubOrder> orderData = model.getOrderList();
        // list collects one sub-order's product rows and buttonRows its single button row; both
        // are cleared at the top of each pass and appended at its end.
        List list = new ArrayList();
        List buttonRows = new ArrayList();
        for (int i = 0; i < orderData.size(); i++) {
            list.clear();
            buttonRows.clear();

            // The button row is read through its sub-order and sign flag; its main order is a
            // fresh empty MainOrder.
            TDetailMainOrderModel currentModel = new TDetailMainOrderModel();
            currentModel.setMainOrder(new MainOrder());
            currentModel.setSubOrder(orderData.get(i));
            // This flag makes TDetailOrderButtonProvider show the sign-in path on the arrive step
            // and the verify path on any other step.
            if (model.getTaskStep() == TaskCode.TASK_STEP_ARRIVE) {  //是否是签到
                currentModel.setSign(true);
            } else {
                currentModel.setSign(false);
            }
            buttonRows.add(currentModel);


            // Each entry of getProductNameDetails is cast to MealProduct; any other element type
            // throws ClassCastException.
            for (int j = 0; j < orderData.get(i).getProductNameDetails().size(); j++) {
                TDetailOrderDetailModel dModel = new TDetailOrderDetailModel();
                dModel.setSubOrder(orderData.get(i));
                dModel.setMealProduct((MealProduct) orderData.get(i).getProductNameDetails().get(j));
                list.add(dModel);
            }
            // Product rows are added before the button row, so two sub-orders with 3 and 1
            // products give 6 rows: 3 details, button, 1 detail, button.
            mAdapter.addData(list);
            mAdapter.addData(buttonRows);
        }
    }

    @Override
    public void clickByViewId(View view, Object object, int position) {
        LogUtil.e("clickByViewId", position + "");
        // Only these three ids reach the outer listener, with object and position unchanged; any
        // other id is only logged.
        switch (view.getId()) {
            case R.id.tv_price_assign:
                mOnClickByViewIdListener.clickByViewId(view, object, position);
                break;
            case R.id.btn_arrive_goto: {
                mOnClickByViewIdListener.clickByViewId(view, object, position);
            }
            break;
            case R.id.btn_verify_goto: {
                mOnClickByViewIdListener.clickByViewId(view, object, position);
            }
            break;
        }
    }
}
