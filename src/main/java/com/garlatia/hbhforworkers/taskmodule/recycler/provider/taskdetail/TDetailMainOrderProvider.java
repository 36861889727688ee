/*
 * Renders one task's main-order card in a recycler list: fee lines, a pay block, notes, before-
 * and after-install image strips, and action buttons that depend on the task step.
 * onBindViewHolder decides what is visible from the model's task step, task status and amounts. On
 * each bind it also builds new nested RecyclerAdapters for sub-orders, before-install images and
 * after-install images. Most clicks in those nested lists are passed on to the listener stored in
 * onCreateViewHolder, some first filled in with main-order data. Scan, barcode-list, upload-before
 * and view-pictures clicks instead start activities directly through LaunchUtil.
 * onCreateViewHolder must run before binding, because every click handler calls the listener it
 * stores.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider.taskdetail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.img.ImgBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.MealProduct;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.SubOrder;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.imglist.ImgAddModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.imglist.ImgModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.taskdetail.TDetailMainOrderModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.taskdetail.TDetailOrderDetailModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.taskdetail.TDetailOrderModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.imglist.ImgAddProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.imglist.ImgProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.BarCodeListActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.ScanActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Description: 主单
 * <p>
 */

public class TDetailMainOrderProvider extends ViewHolderProvider<TDetailMainOrderModel, RecyclerViewHolder> {
    /**
     * Used to build every nested RecyclerAdapter and LinearLayoutManager, and for LaunchUtil when
     * a nested click starts an activity.
     */
    private Context context;
    /**
     * When true, the whole pay block is hidden whatever isShowPay says, and the flag is passed on
     * to each TDetailOrderProvider row. It stays false with the one-argument constructor.
     */
    private boolean isQuotationOrder;

    /**
     * Leaves isQuotationOrder at its default of false, so the pay block depends only on
     * model.isShowPay().
     */
    public TDetailMainOrderProvider(Context context) {
        super();
        this.context = context;
    }

    public TDetailMainOrderProvider(Context context, boolean isQuotationOrder) {
        super();
        this.context = context;
        this.isQuotationOrder = isQuotationOrder;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup root,
                                                    @NonNull OnClickByViewIdListener mOnClickByViewIdListener, @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        // Stores both listeners in inherited fields. The click handlers set in onBindViewHolder
        // and in the three init helpers all call mOnClickByViewIdListener, so it must be set
        // before any bind.
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        // Inflates without attaching to root, so the RecyclerView can attach the item view itself.
        return new RecyclerViewHolder(inflater.inflate(R.layout.layout_task_detail_main_order, root, false));
    }

    @Override
    public void onBindViewHolder(final TDetailMainOrderModel model, final RecyclerViewHolder viewHolder, final int position) {
        // The quotation tip shows only for a non-empty commission rate. The text comes from the
        // separate getOfferCommissionRateStr value, not the raw rate.
        if (CheckUtil.isEmpty(model.getTaskDetail().getOfferCommissionRate())) {
            viewHolder.getViewById(R.id.tv_quotation_tips).setVisibility(View.GONE);
        } else {
            viewHolder.getViewById(R.id.tv_quotation_tips).setVisibility(View.VISIBLE);
            viewHolder.setTVText(R.id.tv_quotation_tips, model.getTaskDetail().getOfferCommissionRateStr());
        }

        // 远程费
        viewHolder.setTVText(R.id.tv_remote_fee, "¥" + model.getTaskDetail().getData().getLongRangePrice());
        // 保险
        viewHolder.setTVText(R.id.insuranceStr, "-¥" + model.getTaskDetail().getData().getInsurancePrice());
        // 合规
        viewHolder.setTVText(R.id.complianceStr, "+¥" + model.getTaskDetail().getData().getAwardPrice());
        // 违规
        viewHolder.setTVText(R.id.violationStr, "-¥" + model.getTaskDetail().getData().getPunishmentPrice());

        // 合规项为空时，隐藏
        if (CheckUtil.isEmpty(model.getTaskDetail().getData().getAwardPrice())) {
            // The amount text above is written even when it is empty. These two rows are only ever
            // hidden here and never made visible again, so otherwise their visibility comes from
            // the layout.
            viewHolder.getViewById(R.id.rl_complianceStr).setVisibility(View.GONE);
        }
        // 违规项为空时，隐藏
        if (CheckUtil.isEmpty(model.getTaskDetail().getData().getPunishmentPrice())) {
            viewHolder.getViewById(R.id.rl_violationStr).setVisibility(View.GONE);
        }

        // 子订单列表
        if (model.getOrderList() != null && model.getOrderList().size() > 0) {
            // The sub-order list shows only for a non-null, non-empty list. initOrderList relies
            // on this check and does not test orderList for null itself.
            viewHolder.getViewById(R.id.recyclerView_order).setVisibility(View.VISIBLE);
            initOrderList(model, viewHolder, position);
        } else {
            viewHolder.getViewById(R.id.recyclerView_order).setVisibility(View.GONE);
        }
        // The assigned-pay label needs all three conditions: cached user info, the static
        // curruntIsFacilitator flag, and a non-empty worker pay.
        if (GlobalCache.getInstance().getUserInfo() != null
                && UserInfo.curruntIsFacilitator && !CheckUtil.isEmpty(model.getWorkerPay())) {
            viewHolder.getViewById(R.id.tv_money_assign).setVisibility(View.VISIBLE);
            viewHolder.setTVText(R.id.tv_money_assign, "￥" + model.getWorkerPay());
        } else {
            viewHolder.getViewById(R.id.tv_money_assign).setVisibility(View.GONE);
        }
        // The six views of the pay block are hidden or shown together. A quotation order hides
        // them even when isShowPay is true.
        if (isQuotationOrder || !model.isShowPay()) {
            viewHolder.getViewById(R.id.tv_money).setVisibility(View.GONE);
            viewHolder.getViewById(R.id.tv_money_trance).setVisibility(View.GONE);
            viewHolder.getViewById(R.id.tv_money_detail).setVisibility(View.GONE);
            viewHolder.getViewById(R.id.tv_money_title).setVisibility(View.GONE);
            viewHolder.getViewById(R.id.ll_money).setVisibility(View.GONE);
            viewHolder.getViewById(R.id.v_money_line).setVisibility(View.GONE);
        } else {
            viewHolder.getViewById(R.id.v_money_line).setVisibility(View.VISIBLE);
            viewHolder.getViewById(R.id.tv_money_title).setVisibility(View.VISIBLE);
            viewHolder.getViewById(R.id.ll_money).setVisibility(View.VISIBLE);
            viewHolder.getViewById(R.id.tv_money).setVisibility(View.VISIBLE);
            // getMoney is shown as it is, after the currency sign, while the assigned amount below
            // is formatted through StringUtils.getDecimalNum.
            viewHolder.setTVText(R.id.tv_money, "￥" + model.getMoney());
            // 派单金额
            if (!CheckUtil.isEmpty(model.getAssignPay())) {
                // tv_money_trance is only made visible here. When assignPay is empty, this branch
                // leaves its visibility unchanged.
                viewHolder.getViewById(R.id.tv_money_trance).setVisibility(View.VISIBLE);
                viewHolder.setTVText(R.id.tv_money_trance, "派单金额 ￥" + StringUtils.getDecimalNum(model.getAssignPay()));
            }
            // The detail click passes the whole model on with position 0, not the adapter position
            // of this row.
            viewHolder.getViewById(R.id.tv_money_detail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnClickByViewIdListener.clickByViewId(view, model, 0);
                }
            });

            //显示调价
            if (UserInfo.userType != 2
                    && model.getIsOpenPriceAdjustment() == 1) {
                //去完成 跳转过来需要显示红点
                if ("TaskToDoActivity".equals(model.getSrcActivity())
                        && model.getTodoTaskType() == 3) {
                    if (model.getIsExistPriceAdjustment() == 1) {
                        viewHolder.getViewById(R.id.iv_adjust_money_tip).setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.getViewById(R.id.iv_adjust_money_tip).setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.getViewById(R.id.iv_adjust_money_tip).setVisibility(View.GONE);
                }
                //提示次数未满时显示
                if (GlobalCache.getInstance().getShowAdjustPriceTimes() < 3) {
                    // The second tip shows while the global count read by getShowAdjustPriceTimes
                    // is below 3. For example, a count of 2 shows it and a count of 3 hides it.
                    viewHolder.getViewById(R.id.iv_adjust_money_tip2).setVisibility(View.VISIBLE);
                    //点击后隐藏提示并记录次数
                    viewHolder.getViewById(R.id.iv_adjust_money_tip2).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Hides the tip in this holder at once.
                            // GlobalCache.setAdjustPriceTimes records the tap, and the < 3 check
                            // reads that record on later binds.
                            viewHolder.getViewById(R.id.iv_adjust_money_tip2).setVisibility(View.GONE);
                            GlobalCache.getInstance().setAdjustPriceTimes();
                        }
                    });
                } else {
                    viewHolder.getViewById(R.id.iv_adjust_money_tip2).setVisibility(View.GONE);
                }
            } else {
                // When price adjustment is not open, or userType is 2, both adjustment tips are
                // hidden.
                viewHolder.getViewById(R.id.iv_adjust_money_tip).setVisibility(View.GONE);
                viewHolder.getViewById(R.id.iv_adjust_money_tip2).setVisibility(View.GONE);
            }
        }


        // 注意事项
        if (!CheckUtil.isEmpty(model.getAttentions())) {
            // The divider and the row are shown or hidden together, so no divider is left without
            // a row below it.
            viewHolder.getViewById(R.id.v_attentions).setVisibility(View.VISIBLE);
            viewHolder.getViewById(R.id.rl_attentions).setVisibility(View.VISIBLE);
            viewHolder.setTVText(R.id.tv_attentions, model.getAttentions());
        } else {
            viewHolder.getViewById(R.id.v_attentions).setVisibility(View.GONE);
            viewHolder.getViewById(R.id.rl_attentions).setVisibility(View.GONE);
        }
        // 客户备注
        if (model.isService() && !CheckUtil.isEmpty(model.getTellWorker())) {
            // The customer memo needs both isService() to be true and a non-empty tellWorker;
            // either one alone hides it.
            viewHolder.getViewById(R.id.v_service_memo).setVisibility(View.VISIBLE);
            viewHolder.getViewById(R.id.rl_service_memo).setVisibility(View.VISIBLE);
            viewHolder.setTVText(R.id.tv_service_memo, model.getTellWorker());
        } else {
            viewHolder.getViewById(R.id.v_service_memo).setVisibility(View.GONE);
            viewHolder.getViewById(R.id.rl_service_memo).setVisibility(View.GONE);
        }
        if (model.getTaskStep() == TaskCode.TASK_STEP_APPO
                || model.getTaskStep() == TaskCode.TASK_STEP_ARRIVE) {
            // 这些步骤不显示安装前图片
            viewHolder.getViewById(R.id.ll_install_before).setVisibility(View.GONE);
            // Steps TASK_STEP_APPO and TASK_STEP_ARRIVE never show the before-install strip,
            // whatever images exist.
            viewHolder.getViewById(R.id.v_install_before).setVisibility(View.GONE);
        } else if (model.getImgBef() != null && model.getImgBef().size() > 0
                || model.getTaskStep() == TaskCode.TASK_STEP_INSTALL) {
            // 有图片和报装时显示安装前图片列表
            if (model.getTaskStatus() == 3
                    && (model.getImgBef() == null || model.getImgBef().size() <= 0)) {
                // 没有图片时不显示安装前图片
                viewHolder.getViewById(R.id.ll_install_before).setVisibility(View.GONE);
                viewHolder.getViewById(R.id.v_install_before).setVisibility(View.GONE);
            } else {
                // This branch is reached when there are before-install images or the step is
                // TASK_STEP_INSTALL, because && binds tighter than ||. For example,
                // TASK_STEP_INSTALL with status 1 and no images builds a strip of four add slots.
                // The same step with status 3 and no images hides the strip instead.
                initImgBefList(model, viewHolder);
            }
        } else {
            // Any other step with no before-install images hides the strip and its divider.
            viewHolder.getViewById(R.id.ll_install_before).setVisibility(View.GONE);
            viewHolder.getViewById(R.id.v_install_before).setVisibility(View.GONE);
        }

        if (
                model.getTaskStep() == TaskCode.TASK_STEP_APPO
                        || model.getTaskStep() == TaskCode.TASK_STEP_ARRIVE
                        || model.getTaskStep() == TaskCode.TASK_STEP_INSTALL) {
            // 这些步骤不显示安装后图片
            viewHolder.getViewById(R.id.ll_install_after).setVisibility(View.GONE);
            // Steps APPO, ARRIVE and INSTALL never show the after-install strip. It appears when
            // images exist or the step is TASK_STEP_FINISH_1 or TASK_STEP_FINISH_2, except with
            // status 3 and no images.
            viewHolder.getViewById(R.id.v_install_after).setVisibility(View.GONE);
        } else if (model.getImgList() != null && model.getImgList().size() > 0
                || model.getTaskStep() == TaskCode.TASK_STEP_FINISH_1
                || model.getTaskStep() == TaskCode.TASK_STEP_FINISH_2) {
            if (model.getTaskStatus() == 3
                    && (model.getImgList() == null || model.getImgList().size() <= 0)) {
                // 没有图片时不显示安装后图片
                viewHolder.getViewById(R.id.ll_install_after).setVisibility(View.GONE);
                viewHolder.getViewById(R.id.v_install_after).setVisibility(View.GONE);
            } else {
                // This is the red dot beside the re-upload button. It is only made visible when
                // the source is "TaskToDoActivity"; otherwise its visibility is left unchanged or
                // hidden.
                ImageView reUploadTip = (ImageView) viewHolder.getViewById(R.id.iv_reUpload_tip);
                // 满足上传图片的条件
                if (model.isCanReUpload()) {
                    // The re-upload click passes the model on with this row's adapter position,
                    // unlike the pay-detail click, which uses 0.
                    viewHolder.getViewById(R.id.tv_upload_again).setVisibility(View.VISIBLE);
                    viewHolder.getViewById(R.id.tv_upload_again).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mOnClickByViewIdListener.clickByViewId(view, model, position);
                        }
                    });
                    //显示红点
                    if ("TaskToDoActivity".equals(model.getSrcActivity())) {
                        reUploadTip.setVisibility(View.VISIBLE);
                    }
                } else {
                    viewHolder.getViewById(R.id.tv_upload_again).setVisibility(View.GONE);
                    reUploadTip.setVisibility(View.GONE);
                }
                // The after-install strip is built whether or not re-upload is allowed; re-upload
                // only changes the button and the red dot.
                initImgList(model, viewHolder);
            }
        } else {
            viewHolder.getViewById(R.id.ll_install_after).setVisibility(View.GONE);
            viewHolder.getViewById(R.id.v_install_after).setVisibility(View.GONE);
        }

        // 对号按钮
        if (model.getTaskStep() == TaskCode.TASK_STEP_ARRIVE
                && model.getTaskStatus() == 1) {
            // The arrive button is wired only for TASK_STEP_ARRIVE with status 1, and ll_arrive
            // keeps its layout visibility then. Every other combination hides the whole ll_arrive
            // container.
            viewHolder.getViewById(R.id.btn_arrive).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnClickByViewIdListener.clickByViewId(v, model, position);
                }
            });
        } else {
            viewHolder.getViewById(R.id.ll_arrive).setVisibility(View.GONE);
        }

        // 报装按钮
        if (model.getTaskStep() == TaskCode.TASK_STEP_INSTALL
                && model.getTaskStatus() == 1) {
            // Same pattern as the arrive button, for TASK_STEP_INSTALL with status 1. Otherwise
            // ll_verify is hidden, together with its warning bar.
            viewHolder.getViewById(R.id.btn_verify).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnClickByViewIdListener.clickByViewId(view, model, position);
                }
            });
            //需要调价时，显示红条
            if (!CheckUtil.isEmpty(model.getAdjustPriceContent())) {
                viewHolder.getViewById(R.id.tv_verify_warn).setVisibility(View.VISIBLE);
                // The warning text is prefixed with two spaces and shows only when there is
                // adjust-price content.
                viewHolder.setTVText(R.id.tv_verify_warn, "  " + model.getAdjustPriceContent());
            } else {
                viewHolder.getViewById(R.id.tv_verify_warn).setVisibility(View.GONE);
            }
        } else {
            viewHolder.getViewById(R.id.ll_verify).setVisibility(View.GONE);
        }
    }

    /**
     * Flattens each sub-order into one order row, followed by its product detail rows and an
     * optional announcement row. For example, sub-order A with 3 products and announcements, then
     * B with 1 product and none, gives A, 3 details, announcement, B, 1 detail: 7 rows in all.
     */
    private void initOrderList(final TDetailMainOrderModel model, final RecyclerViewHolder viewHolder, final int position) {
        RecyclerView recyclerView = (RecyclerView) viewHolder.getViewById(R.id.recyclerView_order);
        RecyclerAdapter adapter = new RecyclerAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // Routes nested clicks by view id. Image and assign-price clicks go up to this provider's
        // listener; scan, barcode-list, upload-before and view-pictures clicks start activities
        // here.
        adapter.setOnClickByViewIdListener(new OnClickByViewIdListener() {
            @Override
            public void clickByViewId(View view, Object object, int position) {
                if (view.getId() == R.id.iv_img_order) {
                    // For the order image, the clicked object must be a List<ImgBean>; it is cast
                    // and passed on with the nested position.
                    mOnClickByViewIdListener.clickByViewId(view, (List<ImgBean>) object, position);
                } else if (view.getId() == R.id.tv_price_assign){
                    mOnClickByViewIdListener.clickByViewId(view, object, position);
                } else if (view.getId() == R.id.iv_shaoma) {
                    // Both scan entries pass the clicked object, cast to SubOrder, under the
                    // "taskSubOrder" extra.
                    LaunchUtil.getInstance(context)
                            .putExtra("taskSubOrder", (SubOrder) object)
                            .startActivity(ScanActivity.class);
                } else if (view.getId() == R.id.tv_shaoma_view) {
                    //扫码列表
                    LaunchUtil.getInstance(context)
                            .putExtra("taskSubOrder", (SubOrder) object)
                            .startActivity(BarCodeListActivity.class);
                } else if(view.getId() == R.id.ll_goto_upload_before){
                    //上传安装前
                    List<SubOrder> subOrders = model.getTaskDetail().getServiceDetVos();
                    // Finds the index in serviceDetVos whose orderId equals that of
                    // model.getSubOrder(), not of the clicked object. If several match, the last
                    // one wins; if none match, it stays 0. For example, ids A, B, C with sub-order
                    // B gives 1.
                    int positionPa = 0;
                    for (int i = 0; i < subOrders.size(); i++) {
                        SubOrder subOrder = subOrders.get(i);
                        if (model.getSubOrder().getOrderId().equals(subOrder.getOrderId())) {
                            positionPa = i;
                        }
                    }
                    // Logs the index chosen for "selectPosition" before the launch.
                    LogUtil.e("positionPa",""+positionPa);
                    // Opens TaskDetailActivity again in reload-pictures mode, with the sub-order,
                    // the index found above and the task id, so the before-install upload can be
                    // picked up there.
                    LaunchUtil.getInstance(context)
                            .putExtra("isReLoadInsPic", true)
                            .putExtra("srcActivity", "TaskDetailActivity")
                            .putExtra("taskSubOrder", model.getSubOrder())
                            .putExtra("selectPosition", positionPa)
                            .putExtra("taskId", model.getTaskDetail().getTaskId())
                            .startActivity(TaskDetailActivity.class);
                } else if(view.getId() == R.id.tv_check_pics){
                    //查看图片
                    LaunchUtil.getInstance(context)
                            .putExtra("isReLoadInsPic", true)
                            .putExtra("taskSubOrder", (SubOrder) object)
                            .putExtra("srcActivity", "TaskDetailActivity")
                            .putExtra("taskId", model.getTaskDetail().getTaskId())
                            .startActivity(TaskDetailActivity.class);
                }
            }
        });
        // Rows are matched to providers by model class. Only the order-row provider receives
        // isQuotationOrder.
        adapter.register(TDetailOrderModel.class, new TDetailOrderProvider(context, isQuotationOrder));
        adapter.register(TDetailOrderDetailModel.class, new TDetailOrderDetailProvider(context));
        List<SubOrder> orderList = model.getOrderList();
        List models = new ArrayList<>();
        List detailModels = new ArrayList<>();
        for (int i = 0; i < orderList.size(); i++) {
            // The same two lists are reused for each sub-order and emptied at the start of each
            // pass, before new rows are added.
            models.clear();
            detailModels.clear();
            SubOrder subOrder = orderList.get(i);
            // In TASK_STEP_APPO, this sets isNeedScan to 0 on the SubOrder object taken from the
            // model's list itself, not on a new object.
            if(model.getTaskStep() == TaskCode.TASK_STEP_APPO){
                subOrder.setIsNeedScan(0);
            }
            TDetailOrderModel orderModel = new TDetailOrderModel();
            orderModel.setSubOrder(subOrder);
            // Every order row carries the whole task detail, along with its own sub-order.
            orderModel.setTaskDetail(model.getTaskDetail());
            models.add(orderModel);

            //添加详情
            for (int j = 0; j < orderList.get(i).getProductNameDetails().size(); j++) {
                // Adds one detail row for each entry in productNameDetails. Each entry is cast to
                // MealProduct, and the list must not be null.
                TDetailOrderDetailModel detailModel = new TDetailOrderDetailModel();
                detailModel.setSubOrder(orderList.get(i));
                detailModel.setMealProduct((MealProduct) orderList.get(i).getProductNameDetails().get(j));
                detailModels.add(detailModel);
            }

            // 工作贴公告
            if (!CheckUtil.isEmpty(orderList.get(i).getAnnouncements())) {
                // The announcement row has no sub-order set, only the announcements and the show
                // flag.
                TDetailOrderDetailModel announcementModel = new TDetailOrderDetailModel();
                announcementModel.setAnnouncements(orderList.get(i).getAnnouncements());
                announcementModel.setShowAnnouncements(true);
                detailModels.add(announcementModel);
            }

            // The order row is added before its detail rows, so each group reads header first,
            // then products, then the announcement.
            adapter.addData(models);
            adapter.addData(detailModels);
        }
    }

    /**
     * Builds a horizontal strip of before-install images, padded with add slots while uploading is
     * allowed.
     */
    private void initImgBefList(final TDetailMainOrderModel model, final RecyclerViewHolder viewHolder) {
        RecyclerView recyclerView = (RecyclerView) viewHolder.getViewById(R.id.recyclerView_install_before);
        RecyclerAdapter adapter = new RecyclerAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        // ImgAddModel renders as an add slot and ImgModel as an image tile.
        adapter.register(ImgAddModel.class, new ImgAddProvider());
        adapter.register(ImgModel.class, new ImgProvider());
        adapter.setOnClickByViewIdListener(new OnClickByViewIdListener() {
            @Override
            public void clickByViewId(View view, Object object, int position) {
                // An add-slot click gets a fresh ImgBean. For any other view, the clicked object
                // must be an ImgBean, because it is cast before the view id is checked. The bean
                // is then filled with the list size and main-order data.
                ImgBean imgBean;
                if (view.getId() == R.id.iv_img_add) {
                    // 构建图片bean
                    imgBean = new ImgBean();
                } else {
                    imgBean = (ImgBean) object;
                }
                // A null image list gives size 0, so the size reflects only the images already on
                // the main order.
                if (model.getImgBef() == null) {
                    imgBean.setImgSize(0);
                } else {
                    imgBean.setImgSize(model.getImgBef().size());
                }
                imgBean.setMainOrderId(model.getMainOrder().getMainOrderId());
                imgBean.setStep(model.getMainOrder().getStep());
                imgBean.setSrcType(model.getMainOrder().getSrcType());
                // Step 5 tags beans from the before-install strip; initImgList uses 6 for the
                // after-install strip.
                imgBean.setUploadImgStep(5);
                if (view.getId() == R.id.iv_img) {
                    // Tapping an image passes on the whole before-install list, not the filled-in
                    // bean, together with the tapped position.
                    mOnClickByViewIdListener.clickByViewId(view, model.getImgBef(), position);
                } else if (view.getId() == R.id.iv_delete) {
                    mOnClickByViewIdListener.clickByViewId(view, imgBean, position);
                } else if (view.getId() == R.id.iv_img_add) {
                    mOnClickByViewIdListener.clickByViewId(view, imgBean, position);
                }
            }
        });
        // 构建模型
        List<ImgBean> imgList = model.getImgBef();
        List models = new ArrayList<>();
        // A null or empty list gives no image rows, only the add slots added below, if any.
        if (imgList != null && imgList.size() > 0) {
            for (int i = 0; i < imgList.size(); i++) {
                ImgBean imgBean = imgList.get(i);
                ImgModel imgModel = new ImgModel();
                imgModel.setImgBean(imgBean);
                if (model.getTaskStep() == TaskCode.TASK_STEP_INSTALL
                        && model.getTaskStatus() == 1) {
                    // Images can be deleted only while the step is TASK_STEP_INSTALL with status
                    // 1; in every other state they are read-only.
                    imgModel.setCanDelete(true);
                } else {
                    imgModel.setCanDelete(false);
                }
                models.add(imgModel);
            }
        }
        // 报装时安装前+
        if (model.getTaskStep() == TaskCode.TASK_STEP_INSTALL && model.getTaskStatus() != 3) {
            // In TASK_STEP_INSTALL with any status other than 3, the strip is padded to four
            // tiles. For example, 1 image gives 3 add slots, and 4 or more images give none.
            viewHolder.setTVText(R.id.tv_install_before_label, "请上传安装前图片（不多于4张）");
            if (models.size() < 4) {
                int size = 4 - models.size();
                for (int i = 0; i < size; i++) {
                    ImgAddModel imgAddModel = new ImgAddModel();
                    models.add(imgAddModel);
                }
            }
        } else {
            // Outside that upload state, the label is plain and no add slots are added.
            viewHolder.setTVText(R.id.tv_install_before_label, "安装前图片");
        }
        adapter.addData(models);
    }

    /**
     * Works like initImgBefList for the after-install images, except that images are never
     * deletable, no add slots are added, and beans are tagged with step 6.
     */
    private void initImgList(final TDetailMainOrderModel model, final RecyclerViewHolder viewHolder) {
        RecyclerView recyclerView = (RecyclerView) viewHolder.getViewById(R.id.recyclerView_install_after);
        RecyclerAdapter adapter = new RecyclerAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        adapter.register(ImgAddModel.class, new ImgAddProvider());
        adapter.register(ImgModel.class, new ImgProvider());
        adapter.setOnClickByViewIdListener(new OnClickByViewIdListener() {
            @Override
            public void clickByViewId(View view, Object object, int position) {
                ImgBean imgBean;
                if (view.getId() == R.id.iv_img_add) {
                    // 构建图片bean
                    imgBean = new ImgBean();
                } else {
                    imgBean = (ImgBean) object;
                }
                if (model.getImgList() == null) {
                    imgBean.setImgSize(0);
                } else {
                    imgBean.setImgSize(model.getImgList().size());
                }
                imgBean.setMainOrderId(model.getMainOrder().getMainOrderId());
                imgBean.setStep(model.getMainOrder().getStep());
                imgBean.setSrcType(model.getMainOrder().getSrcType());
                // Step 6 marks beans from the after-install strip, setting them apart from the
                // step 5 beans of the before-install strip.
                imgBean.setUploadImgStep(6);
                if (view.getId() == R.id.iv_img) {
                    mOnClickByViewIdListener.clickByViewId(view, model.getImgList(), position);
                } else if (view.getId() == R.id.iv_delete) {
                    mOnClickByViewIdListener.clickByViewId(view, imgBean, position);
                } else if (view.getId() == R.id.iv_img_add) {
                    mOnClickByViewIdListener.clickByViewId(view, imgBean, position);
                }
            }
        });
        // 构建模型
        List<ImgBean> imgList = model.getImgList();
        List models = new ArrayList<>();
        if (imgList != null && imgList.size() > 0) {
            for (int i = 0; i < imgList.size(); i++) {
                ImgBean imgBean = imgList.get(i);
                ImgModel imgModel = new ImgModel();
                imgModel.setImgBean(imgBean);
                // After-install images are always read-only here, whatever the task step or
                // status.
                imgModel.setCanDelete(false);
                models.add(imgModel);
            }
        }
        // The label is fixed because this strip never offers upload slots.
        viewHolder.setTVText(R.id.tv_install_after_label, "安装后图片");
        adapter.addData(models);
    }
}
