/*
 * Renders a task-detail card for quotation orders, toggling the quotation tip, the rl_picc block,
 * the attention remark, a worker-pay label and a value-added service memo from two constructor
 * flags and the model, and hiding the subsidy views on every bind. Each bind that has sub-orders
 * also builds a new nested RecyclerAdapter listing, per sub-order, a TDetailOrderModel header row,
 * its product rows and an optional announcement row. Nested clicks on images and price assignment
 * go to the outer listener stored in onCreateViewHolder, while the scan icons open the scan or
 * barcode-list screen with the sub-order.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider.taskdetail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.MealProduct;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.SubOrder;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.taskdetail.TDetailMainOrderModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.taskdetail.TDetailOrderDetailModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.taskdetail.TDetailOrderModel;
import com.garlatia.hbhforworkers.taskmodule.ui.action.BarCodeListActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.ScanActivity;
import com.garlatia.hbhforworkers.widget.ParentRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TDetailMainOrderProviderForQuotation extends ViewHolderProvider<TDetailMainOrderModel, RecyclerViewHolder> {

    private Context context;
    /**
     * Enables the attention remark block in this card and is passed on to TDetailOrderProvider.
     */
    private boolean isQuotationOrder;
    /**
     * When true, hides the quotation tip and the rl_picc block; it is also handed to both nested
     * providers.
     */
    private boolean isQuotationOrderGoto;

    /**
     * Leaves both flags false, so the tip and rl_picc block show and the attention remark stays
     * hidden.
     */
    public TDetailMainOrderProviderForQuotation(Context context) {
        this.context = context;
    }

    public TDetailMainOrderProviderForQuotation(Context context, boolean isQuotationOrder, boolean isQuotationOrderGoto) {
        this.context = context;
        this.isQuotationOrder = isQuotationOrder;
        this.isQuotationOrderGoto = isQuotationOrderGoto;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent, @NonNull OnClickByViewIdListener onClickByViewIdListener, @NonNull OnLongClickByViewIdListener onLongClickByViewIdListener) {
        this.mOnClickByViewIdListener = onClickByViewIdListener;
        this.mOnLongClickByViewListener = onLongClickByViewIdListener;
        return new RecyclerViewHolder(layoutInflater.inflate(R.layout.layout_task_detail_main_order_for_quotation, parent, false));
    }

    @Override
    public void onBindViewHolder(TDetailMainOrderModel model, RecyclerViewHolder holder, int position) {
        // The tip text comes from the task detail's commission-rate string, so getTaskDetail()
        // must be non-null whenever this flag is false.
        if (isQuotationOrderGoto) {
            holder.getViewById(R.id.tv_quotation_tips).setVisibility(View.GONE);
        } else {
            holder.getViewById(R.id.tv_quotation_tips).setVisibility(View.VISIBLE);
            holder.setTVText(R.id.tv_quotation_tips, model.getTaskDetail().getOfferCommissionRateStr());
        }

        if (isQuotationOrderGoto) {
            holder.getViewById(R.id.rl_picc).setVisibility(View.GONE);
        } else {
            holder.getViewById(R.id.rl_picc).setVisibility(View.VISIBLE);
        }

        // The nested list appears only when sub-orders exist; otherwise it is hidden and no
        // adapter is built.
        if (model.getOrderList() != null && model.getOrderList().size() > 0) {
            holder.getViewById(R.id.recyclerView_order).setVisibility(View.VISIBLE);
            initOrderList(model, holder, position);
        } else {
            holder.getViewById(R.id.recyclerView_order).setVisibility(View.GONE);
        }

        // Both the remark block and its divider v_attentions need the flag on and a non-empty
        // remark.
        if (isQuotationOrder && !CheckUtil.isEmpty(model.getAttentionsRemark())) {  //报价单的注意事项不放在列表,后门走代码
            holder.getViewById(R.id.v_attentions).setVisibility(View.VISIBLE);
            holder.getViewById(R.id.rl_attentions).setVisibility(View.VISIBLE);
            holder.setTVText(R.id.tv_attentions, model.getAttentionsRemark());
        } else {
            holder.getViewById(R.id.v_attentions).setVisibility(View.GONE);
            holder.getViewById(R.id.rl_attentions).setVisibility(View.GONE);
        }

        // Worker pay shows only when user info is cached, the user is marked as a facilitator, and
        // the pay string is non-empty and parses above zero: "0" hides it, "80.5" shows it with a
        // currency-sign prefix; a non-numeric string makes parseDouble throw
        // NumberFormatException.
        if (GlobalCache.getInstance().getUserInfo() != null && GlobalCache.getInstance().getUserInfo().curruntIsFacilitator && !CheckUtil.isEmpty(model.getWorkerPay())) {  //优享派--劳务费
            if (Double.parseDouble(model.getWorkerPay()) > 0) {
                holder.getViewById(R.id.tv_money_assign).setVisibility(View.VISIBLE);
                holder.setTVText(R.id.tv_money_assign, "\uffe5" + model.getWorkerPay());
            } else {
                holder.getViewById(R.id.tv_money_assign).setVisibility(View.GONE);
            }
        } else {
            holder.getViewById(R.id.tv_money_assign).setVisibility(View.GONE);
        }
        //补贴相关视图一律隐藏
        holder.getViewById(R.id.tv_money).setVisibility(View.GONE);
        holder.getViewById(R.id.tv_money_trance).setVisibility(View.GONE);
        holder.getViewById(R.id.tv_money_detail).setVisibility(View.GONE);
        holder.getViewById(R.id.tv_money_title).setVisibility(View.GONE);
        holder.getViewById(R.id.v_money_line).setVisibility(View.GONE);
        // The service memo and its divider need both isService and a non-empty tell-worker text.
        if (model.isService() && !CheckUtil.isEmpty(model.getTellWorker())) {  //增值服务
            holder.getViewById(R.id.v_service_memo).setVisibility(View.VISIBLE);
            holder.getViewById(R.id.rl_service_memo).setVisibility(View.VISIBLE);
            holder.setTVText(R.id.tv_service_memo, model.getTellWorker());
        } else {  //没有增值服务则不显示
            holder.getViewById(R.id.v_service_memo).setVisibility(View.GONE);
            holder.getViewById(R.id.rl_service_memo).setVisibility(View.GONE);
        }
    }


    private void initOrderList(TDetailMainOrderModel model, RecyclerViewHolder holder, int position) {
        // The layout's recyclerView_order must be a ParentRecyclerView or this cast throws.
        ParentRecyclerView orderRecyclerView = (ParentRecyclerView) holder.getViewById(R.id.recyclerView_order);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        // There is no position check here, so every bind of every row creates and attaches a new
        // adapter.
        RecyclerAdapter adapter = new RecyclerAdapter(context);
        orderRecyclerView.setLayoutManager(manager);
        orderRecyclerView.setAdapter(adapter);
        // Ids other than the four handled below are ignored.
        adapter.setOnClickByViewIdListener(new OnClickByViewIdListener() {
            @Override
            public void clickByViewId(View view, Object object, int subPosition) {
                if (view.getId() == R.id.iv_img_order) {  //图片列表
                    mOnClickByViewIdListener.clickByViewId(view, (List) object, subPosition);
                } else if (view.getId() == R.id.tv_price_assign) {
                    mOnClickByViewIdListener.clickByViewId(view, object, subPosition);
                } else if (view.getId() == R.id.iv_shaoma) {  //扫描
                    SubOrder subOrder = (SubOrder) object;
                    LaunchUtil.getInstance(context).putExtra("taskSubOrder", subOrder).startActivity(ScanActivity.class);
                } else if (view.getId() == R.id.tv_shaoma_view) {  //查看扫描
                    SubOrder subOrder = (SubOrder) object;
                    LaunchUtil.getInstance(context).putExtra("taskSubOrder", subOrder).startActivity(BarCodeListActivity.class);
                }
            }
        });
        // Header rows receive both flags; product and announcement rows receive only the goto
        // flag.
        adapter.register(TDetailOrderModel.class, new TDetailOrderProvider(context, isQuotationOrder, isQuotationOrderGoto));
        adapter.register(TDetailOrderDetailModel.class, new TDetailOrderDetailProviderForQuotation(context, isQuotationOrderGoto));


        List<SubOrder> orderData = model.getOrderList();
        // list holds one header row and productList the product and announcement rows of one
        // sub-order; both are cleared at the start of each pass.
        List list = new ArrayList();
        List productList = new ArrayList();

        for (int i = 0; i < orderData.size(); i++) {
            list.clear();
            productList.clear();
            SubOrder subOrder = orderData.get(i);
            // This changes the SubOrder held in the model's own list, so the cleared scan flag
            // stays on that object after this bind.
            if (model.getTaskStep() == TaskCode.TASK_STEP_APPO) {
                subOrder.setIsNeedScan(0);  //步骤13不要求扫描
            }

            TDetailOrderModel oModel = new TDetailOrderModel();
            oModel.setSubOrder(subOrder);
            // Each header row carries the card's task detail alongside its sub-order.
            oModel.setTaskDetail(model.getTaskDetail());
            list.add(oModel);


            for (int j = 0; j < orderData.get(i).getProductNameDetails().size(); j++) {
                TDetailOrderDetailModel dModel = new TDetailOrderDetailModel();
                dModel.setSubOrder(orderData.get(i));
                // Elements must be MealProduct; anything else throws ClassCastException.
                dModel.setMealProduct((MealProduct) orderData.get(i).getProductNameDetails().get(j));
                productList.add(dModel);
            }
            // The announcement row carries only the text and the show flag, with no sub-order or
            // product set.
            if (!CheckUtil.isEmpty(orderData.get(i).getAnnouncements())) {  //订单公告
                TDetailOrderDetailModel dModel = new TDetailOrderDetailModel();
                dModel.setAnnouncements(orderData.get(i).getAnnouncements());
                dModel.setShowAnnouncements(true);
                productList.add(dModel);
            }

            // Header first, then products, then the announcement: a sub-order with 2 products and
            // an announcement yields 4 rows.
            adapter.addData(list);
            adapter.addData(productList);
        }
    }
}
