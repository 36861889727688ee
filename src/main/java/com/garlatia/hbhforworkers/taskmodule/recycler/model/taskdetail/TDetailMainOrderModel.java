/*
 * Main-order model for the task detail page. It combines a MainOrder, its TaskDetail, a SubOrder,
 * service sub-orders and caller-supplied flags into the values the order section displays.
 * setMainOrder assigns the order and then rebuilds the logistics summary through initLogistics, so
 * getLogistics, getCompany and getTraceList follow the most recently set order. Price, worker pay,
 * attention, remark, tmall flag and arrival text come from TaskDetail. Closed, settled, service
 * and source flags and the image lists come from MainOrder. Each getter dereferences its source
 * object, so the matching setter must be called first.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.model.taskdetail;

import android.support.annotation.NonNull;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.img.ImgBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.Express;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.MainOrder;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.SubOrder;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.Data;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskDetail;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.Trace;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 任务详情页/主订单
 */
public class TDetailMainOrderModel {
    /**
     * Read by most getters; replace it only through setMainOrder so the logistics fields stay in
     * step with it.
     */
    private MainOrder mainOrder;
    private TaskDetail mTaskDetail;
    /**
     * Stored and returned only; the image getters in this class read MainOrder instead.
     */
    private SubOrder subOrder;
    private List<MainOrder> mainOrderList;
    /**
     * Null when the order has no usable traces; getTraceList substitutes an empty list.
     */
    private List<Trace> traceList;
    //当前显示的物流
    private String currentTrace;
    //物流公司
    private String company;
    private List<SubOrder> serviceDetVos;
    private String runWorkerId;
    /**
     * Kept as the caller passes it; this class does not interpret it.
     */
    private int isOpenPriceAdjustment;
    private int todoTaskType;
    private String srcActivity;
    /**
     * Supplied by the caller rather than computed from the score.
     */
    private boolean isScored;
    private boolean isSign;

    /**
     * 是否显示价格
     */
    public boolean isShowPay() {
        return mainOrder.isShowPay();
    }

    public TaskDetail getTaskDetail() {
        return mTaskDetail;
    }

    public void setTaskDetail(TaskDetail mTaskDetail) {
        this.mTaskDetail = mTaskDetail;
    }

    public List<MainOrder> getMainOrderList() {
        return mainOrderList;
    }

    public void setMainOrderList(List<MainOrder> mainOrderList) {
        this.mainOrderList = mainOrderList;
    }

    public boolean isSign() {
        return isSign;
    }

    public void setSign(boolean sign) {
        isSign = sign;
    }

    public List<SubOrder> getServiceDetVos() {
        return serviceDetVos;
    }

    public void setServiceDetVos(List<SubOrder> serviceDetVos) {
        this.serviceDetVos = serviceDetVos;
    }

    public SubOrder getSubOrder() {
        return subOrder;
    }

    public void setSubOrder(SubOrder subOrder) {
        this.subOrder = subOrder;
    }

    public String getRunWorkerId() {
        return runWorkerId;
    }

    public void setRunWorkerId(String runWorkerId) {
        this.runWorkerId = runWorkerId;
    }

    public int getIsOpenPriceAdjustment() {
        return isOpenPriceAdjustment;
    }

    public void setIsOpenPriceAdjustment(int isOpenPriceAdjustment) {
        this.isOpenPriceAdjustment = isOpenPriceAdjustment;
    }

    /**
     * 是否存在调价单(0：未调价 1：已调价)
     */
    public int getIsExistPriceAdjustment() {
        return mainOrder.getIsExistPriceAdjustment();
    }

    /**
     * 调价单内容
     */
    public String getAdjustPriceContent() {
        return mainOrder.getPriceAdjustmentContent();
    }

    public int getTodoTaskType() {
        return todoTaskType;
    }

    public void setTodoTaskType(int todoTaskType) {
        this.todoTaskType = todoTaskType;
    }

    /*********************************************************************
     * 以下是单个rv的UI所需之Model(来自MainOrder)
     *********************************************************************/
    public MainOrder getMainOrder() {
        return mainOrder;
    }

    /**
     * The assignment has to come first, since initLogistics reads the express data from this
     * field.
     */
    public void setMainOrder(@NonNull MainOrder mainOrder) {
        this.mainOrder = mainOrder;
        //初始化物流信息
        initLogistics();
    }

    public String getSrcActivity() {
        return srcActivity;
    }

    public void setSrcActivity(String srcActivity) {
        this.srcActivity = srcActivity;
    }

    /**
     * 是否可以重新上传图片
     * @return true:可以；false:不可以
     */
    public boolean isCanReUpload() {
        return mainOrder.getCanReuploadPic() == 1;
    }

    /**
     * 是否已评分
     */
    public boolean isScored() {
        return isScored;
    }

    public void setScored(boolean scored) {
        isScored = scored;
    }

    /**
     * 是否是服务单
     */
    public boolean isService() {
        return mainOrder.getIsService() == 1;
    }

    /**
     * 是否被结算过
     */
    public boolean isSettled() {
        // Settled means CheckUtil.isEmpty treats the settle date as non-empty.
        return !CheckUtil.isEmpty(mainOrder.getSettleDate());
    }

    /**
     * 是否已关闭
     */
    public boolean isClosed() {
        return mainOrder.getIsDelete() == 1;
    }

    /**
     * 获取订单状态
     */
    public int getTaskStatus() {
        // Comes from TaskDetail data, so setTaskDetail is a precondition.
        return mTaskDetail.getData().getStatus();
    }

    /**
     * 获取订单步骤
     */
    public int getTaskStep() {
        return mTaskDetail.getData().getStep();
    }

    /**
     * 获取订单单号
     */
    public String getMainOrderNo() {
        return mainOrder.getMainOrderNo();
    }

    /**
     * 获取店铺名称
     */
    public String getShopName() {
        return mainOrder.getShopName();
    }

    /**
     * 获取子订单(现用于服务单)
     */
    public List<SubOrder> getOrderList() {
        // Returns the list from setServiceDetVos unchanged, which may be null.
        return getServiceDetVos();
    }

    /**
     * 获取商品价格
     */
    public String getMoney() {
        return mTaskDetail.getPay();
    }

    /**
     * 获取工人价格
     */
    public String getWorkerPay() {
        // Worker pay comes from TaskDetail, while getAssignPay reads MainOrder.
        return mTaskDetail.getWorkerPay();
    }

    /**
     * 获取关单原因
     */
    public String getCloseReason() {
        return mainOrder.getCloseReason();
    }

    /**
     * 获取异常原因
     */
    public String getExpReason() {
        return mainOrder.getExpReason();
    }

    /**
     * 获取注意事项
     */
    public String getAttentions() {
        // An empty or null attention gives "" rather than a bare label, so the caller can hide the
        // line.
        if (CheckUtil.isEmpty(mTaskDetail.getData().getAttention())) {
            return "";
        } else {
            return "注意事项：" + mTaskDetail.getData().getAttention();
        }

    }

    /**
     * 获取客户备注
     */
    public String getAttentionsRemark() {
        // The remark reuses the attention label and the same empty check.
        if (CheckUtil.isEmpty(mTaskDetail.getData().getRemark())) {
            return "";
        } else {
            return "注意事项：" + mTaskDetail.getData().getRemark();
        }

    }

    /**
     * 获取客户给工人留言
     */
    public String getTellWorker() {
        return mainOrder.getTellWorker();
    }

    /**
     * 物流轨迹
     */
    public String getLogistics() {
        return currentTrace;
    }

    /**
     * 获取物流公司
     */
    public String getCompany() {
        return company;
    }

    /**
     * 获取物流轨迹详细
     */
    public List<Trace> getTraceList() {
        if (traceList == null) {
            return new ArrayList<>();
        }
        return traceList;
    }

    /**
     * 获取到达状态
     */
    public String getTrance() {
        // Driven by TaskDetail's logistics status rather than MainOrder's arrival flag: false
        // gives the no-logistics text and true gives the arrived text.
        return !getTaskDetail().getLogisticsStatus() ? "  无物流" : "  已到货";
    }

    /**
     * 是否是天猫单
     * true---天猫单
     * false---非天猫单
     */
    public boolean isTmall() {
        // Reads the flag from TaskDetail data, whereas isJXS below still tests the MainOrder
        // source type.
        return mTaskDetail.getData().getIsTmallOrder();
    }

    /**
     * 是否是匠先生直接支付单
     * true---匠先生订单
     * false---非匠先生订单
     */
    public boolean isJXS() {
        // Substring test on the source type after StringUtils.getStringWithWord applies an empty
        // default.
        return StringUtils.getStringWithWord(mainOrder.getSrcType(), "").contains("匠先生");
    }

    public List<ImgBean> getImgBef() {
        // Before-pictures as ImgBean objects from MainOrder; the SubOrder is not consulted.
        return mainOrder.getImgListBef();
    }

    public List<ImgBean> getImgList() {
        return mainOrder.getImgList();
    }


    /**
     * 初始化物流信息
     */
    private void initLogistics() {
        // Clearing first keeps a previous order's trace text, list and company from surviving when
        // the new order lacks express data.
        currentTrace = null;
        traceList = null;
        company = null;
        Express express = mainOrder.getExpress();
        // If the express or its data is missing, currentTrace becomes "" while company and
        // traceList stay null.
        if (express == null) {
            currentTrace = "";
            return;
        }
        Data data = express.getData();
        if (data == null) {
            currentTrace = "";
            return;
        }
        List<Trace> traceList = data.getTraceList();
        // The company is taken before the empty-trace check, so it is kept even when no traces
        // exist.
        company = data.getCompanyName();
        if (traceList == null || traceList.isEmpty()) {
            currentTrace = "";
            return;
        }
        this.traceList = new ArrayList<>();
        // The copy stops at the first SIGNED or TMS_SIGN action (case ignored), and that trace's
        // statusDesc is shown. For example, [A, B signed, C] keeps [A, B] and shows B. Without a
        // sign action, every trace is kept and the last one's statusDesc is shown.
        for (int i = 0; i < traceList.size(); i++) {
            Trace trace = traceList.get(i);
            if ("SIGNED".equalsIgnoreCase(trace.getAction()) ||
                    "TMS_SIGN".equalsIgnoreCase(trace.getAction())) {
                //首先去找签收
                currentTrace = trace.getStatusDesc();
                this.traceList.add(trace);
                return;
            } else {
                this.traceList.add(trace);
                //循环去，直到最后都是运输中
                if (i == traceList.size() - 1) {
                    currentTrace = trace.getStatusDesc();
                }
            }
        }
    }

    /**
     * 获取师傅的服务费价格
     */
    public String getAssignPay() {
        // The assign pay goes through StringUtils.getStringWithWord with an empty default.
        return StringUtils.getStringWithWord(mainOrder.getAssignPay(), "");
    }
}
