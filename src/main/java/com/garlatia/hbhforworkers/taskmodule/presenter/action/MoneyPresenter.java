package com.garlatia.hbhforworkers.taskmodule.presenter.action;

import com.garlatia.hbhforworkers.basemodule.bean.pricechange.PriceChangeTypeItem;
import com.garlatia.hbhforworkers.basemodule.bean.pricechange.PriceChangeTypeList;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.MainOrder;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.taskmodule.model.action.MoneyModel;
import com.garlatia.hbhforworkers.taskmodule.model.action.SelectPriceChangesTypeModel;
import com.garlatia.hbhforworkers.taskmodule.model.action.SubmitPriceChangeModel;
import com.garlatia.hbhforworkers.taskmodule.ui.action.MoneyActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 金额明细 Presenter: loads the order's fee lines and its price adjustment from the server, marks
 * the adjustment as read when one exists, revokes it on the worker's request, and asks for a new
 * one: the kinds an order may ask for, then the kind and amount the worker chose.
 */
public class MoneyPresenter extends Presenter<MoneyActivity, MoneyModel> implements ModelCallBack {

    private static final String RECORD = "app.worker.order.priceadjustmentrecord";
    private static final String READ_RECORD = "/odm/readPriceAdjustmentRecord";
    private static final String REVOKE = "app.worker.order.undopriceadjustmentrecord";
    private static final String TYPES = "app.worker.order.priceadjustmenttype";
    private static final String SUBMIT = "app.worker.order.submitpriceadjustment";

    private final SelectPriceChangesTypeModel typeModel = new SelectPriceChangesTypeModel();
    private final SubmitPriceChangeModel submitModel = new SubmitPriceChangeModel();
    private List<PriceChangeTypeItem> types = new ArrayList<>();
    private boolean read;

    @Override
    protected MoneyModel createPresenter() {
        return new MoneyModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
        typeModel.setModelCallBack(new ModelCallBack() {
            @Override
            public void success(String tag, Object data) {
                showTypes((String) data);
            }

            @Override
            public void fail(String message) {
                // An order that can't ask for an adjustment (finished, closed) just doesn't offer it.
                types = new ArrayList<>();
                postEvent("priceTypesMoneyActivity", new ArrayList<String>());
            }
        });
        submitModel.setModelCallBack(this);
        loadRecord();
    }

    /**
     * The order's fees as the server holds them; the screen was handed what its caller had, which
     * may be an empty main order.
     */
    public void loadRecord() {
        showProgressViewDialog();
        MainOrder mainOrder = getView().mainOrder;
        model.getPriceChangeRecordList(RECORD, mainOrder == null ? "" : StringUtils.getStringWithWord(mainOrder.getMainOrderId(), ""),
                getView().taskId);
    }

    public void revoke() {
        showProgressViewDialog();
        model.getPriceChangeRevoke(REVOKE, getView().taskId);
    }

    /**
     * Asks for an adjustment of the kind at the index chosen, by the amount typed.
     */
    public void submitPriceChange(int typeIndex, String amount) {
        if (types.isEmpty() || typeIndex < 0 || typeIndex >= types.size()) {
            fail("请选择调价类型");
            return;
        }
        if (CheckUtil.isEmpty(amount) || amountOf(amount) <= 0) {
            fail("请输入调价金额");
            return;
        }
        showProgressViewDialog();
        submitModel.submitPriceChange(SUBMIT, getView().mainOrder.getMainOrderId(), types.get(typeIndex).getId(), amount,
                new ArrayList<String>());
    }

    @Override
    public void success(String tag, Object data) {
        if (getView() == null) {
            return;
        }
        dismissProgressViewDialog();
        switch (tag) {
            case RECORD:
                MainOrder mainOrder = mainOrderOf((String) data);
                if (mainOrder == null) {
                    fail("获取金额明细失败");
                    return;
                }
                getView().mainOrder = mainOrder;
                postEvent(RECORD + "MoneyActivity", mainOrder);
                // Opening the screen is what reads the adjustment, so its mark on the order goes away.
                if (mainOrder.getIsExistPriceAdjustment() == 1 && !read) {
                    read = true;
                    model.priceChangeRead(READ_RECORD, getView().taskId);
                }
                typeModel.getPriceChangeType(TYPES, mainOrder.getMainOrderId());
                break;
            case READ_RECORD:
                // The order detail reloads so the unread mark disappears there too.
                postEvent("actionRefreshTaskDetailActivityOnly");
                break;
            case REVOKE:
                postEvent(REVOKE + "MoneyActivity");
                break;
            case SUBMIT:
                postEvent(SUBMIT + "MoneyActivity");
                postEvent("actionRefreshTaskDetailActivityOnly");
                loadRecord();
                break;
            default:
                break;
        }
    }

    private void showTypes(String json) {
        if (getView() == null) {
            return;
        }
        PriceChangeTypeList typeList = GsonUtils.fromJson(json, PriceChangeTypeList.class);
        types = typeList == null || typeList.getTypelist() == null ? new ArrayList<PriceChangeTypeItem>() : typeList.getTypelist();
        List<String> names = new ArrayList<>();
        for (PriceChangeTypeItem type : types) {
            names.add(StringUtils.getStringWithWord(type.getName(), ""));
        }
        postEvent("priceTypesMoneyActivity", names);
    }

    private static double amountOf(String amount) {
        try {
            return Double.parseDouble(amount.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The main order the answer carries under "data", or null. */
    private static MainOrder mainOrderOf(String json) {
        try {
            JsonElement data = new JsonParser().parse(json).getAsJsonObject().get("data");
            return data != null && data.isJsonObject() ? GsonUtils.fromJson(data.toString(), MainOrder.class) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public void fail(String message) {
        dismissProgressViewDialog();
        postEvent("Error" + "MoneyActivity", message);
    }
}
