/*
 * Builds two dialogs anchored to the bottom of the screen for handing orders to a sub-worker. One
 * lists workers and, once a worker is picked, that worker's per-order payment rows; the other
 * lists only orders so their prices can be edited. Each get...Dialog call rebinds the shared view
 * and data fields, so getTransferInfo and getTranceAmount read whichever dialog was built last and
 * need one built first. A worker tap goes through onItemClicked into the worker adapter's
 * selection, the transfer-amount label and the money adapter's rows. The money adapter reports
 * edited prices back through a callback that re-sums the label, and getTransferInfo turns those
 * prices into a TransferInfoBean.
 */
package com.garlatia.hbhforworkers.widget;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.SubAssignInfo;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.TransferInfoBean;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.subworkermodule.recycler.adapter.MoneyListRecycleViewAdapter;
import com.garlatia.hbhforworkers.subworkermodule.recycler.adapter.WorkerRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the worker list's click listener, so taps on worker rows reach onItemClicked.
 */
public class SubWorkerListDialogFactory implements WorkerRecyclerViewAdapter.ClickListener {

    private  List<SubAssignInfo.SubWorkerListBean> subWorkerList;
    private WorkerRecyclerViewAdapter mAdapterWorkerList;
    private LinearLayoutManager layoutManagerWorkerList;
    /**
     * Order rows shown in the money list; getTransferInfo reads row i here together with the
     * edited price stored under key i, so both must stay in the same order.
     */
    private  List<SubAssignInfo.OrderListBean> orderList;
    private MoneyListRecycleViewAdapter mAdapterMoneyList;
    private LinearLayoutManager layoutManagerMoneyList;
    private SubAssignInfo.SubWorkerListBean checkedSubWorker; //选中的工人

    private RecyclerView rcvWorkerList;
    private RecyclerView rcvOrderMoney;
    private LinearLayout ll_order_money_list;

    private ImageView ivOpenOrderMoney;
    private ImageView ivCloseOrderMoney;
    private View mButtonFinish;
    private View tvCancel;
    private RelativeLayout rl_amount_order_money ;
    private TextView tv_amount_order_money ;
    private TextView tv_amount_transfer_money ;
    private TextView tv_worker_name;
    private TextView tv_close_menu;
    private Activity activity;
    private SubAssignInfo subAssignInfo;
    /**
     * Only read while building the worker dialog, where false removes the 5dp divider.
     */
    private boolean canChangePrice;

    private  boolean rcvWorkerListCanClick = true ;//rcvWorkerList 是否可以点击

    public SubWorkerListDialogFactory(boolean canChangePrice){
        this.canChangePrice = canChangePrice;
    }

    /**
     * 获取Dialog
     */
    public Dialog getSubWorkerListDialog(Activity mActivity, SubAssignInfo subAssignInfo, View.OnClickListener listener) {

        // Kept in fields because initRecycleView, the click handlers and getTransferInfo read them
        // after this method returns.
        activity = mActivity;
        this.subAssignInfo = subAssignInfo;
        subWorkerList = subAssignInfo.getSubWorkerList();
        orderList = subAssignInfo.getOrderList();

        LayoutInflater inflater = LayoutInflater.from(mActivity);
        View v = inflater.inflate(R.layout.dialog_subworker_list2, null);
        mButtonFinish = v.findViewById(R.id.dialog_finish);
        tvCancel = v.findViewById(R.id.dialog_cancel);
        View split_5dp = v.findViewById(R.id.split_5dp);
        rl_amount_order_money =(RelativeLayout) v.findViewById(R.id.rl_amount_order_money);
        tv_amount_order_money = (TextView)v.findViewById(R.id.tv_amount_order_money);
        // The order amount is turned into a String before it is formatted and given the ￥ prefix.
        tv_amount_order_money.setText("￥" + StringUtils.getDecimalNum(subAssignInfo.getOrderAmount()+""));
        tv_amount_transfer_money = (TextView)v.findViewById(R.id.tv_amount_transfer_money);

        rcvWorkerList = (RecyclerView)v.findViewById(R.id.rcv_worker_list);

        ll_order_money_list = (LinearLayout)v.findViewById(R.id.ll_order_money_list);
        rcvOrderMoney = (RecyclerView)v.findViewById(R.id.rcv_order_money);
        ivOpenOrderMoney = (ImageView)v.findViewById(R.id.iv_open_order_money_list);
        ivCloseOrderMoney = (ImageView)v.findViewById(R.id.iv_close_order_money_list);

        tv_worker_name = (TextView) v.findViewById(R.id.tv_worker_name);
        tv_close_menu = (TextView) v.findViewById(R.id.tv_close_menu);

        if(!canChangePrice){
            RelativeLayout.LayoutParams params =new RelativeLayout.LayoutParams(rcvWorkerList.getLayoutParams());
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.setMargins(0, 0, 0, 0);

            split_5dp.setVisibility(View.GONE);
        }


        // Opening the money list locks the worker list and the cancel button so the selection
        // can't change while prices are shown; finish stays usable.
        ivOpenOrderMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_order_money_list.setVisibility(View.VISIBLE);
                ivOpenOrderMoney.setVisibility(View.GONE);
                ivCloseOrderMoney.setVisibility(View.VISIBLE);

                tvCancel.setClickable(false);

                rcvWorkerListCanClick = false;
            }
        });

        // Undoes the lock set by the open icon and also re-enables finish, which the open path
        // never disables.
        ivCloseOrderMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_order_money_list.setVisibility(View.GONE);
                ivOpenOrderMoney.setVisibility(View.VISIBLE);
                ivCloseOrderMoney.setVisibility(View.GONE);

                mButtonFinish.setClickable(true);
                tvCancel.setClickable(true);
                rcvWorkerListCanClick = true;

            }
        });

        // Same effect as the close icon, reached from the menu's own close text.
        tv_close_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_order_money_list.setVisibility(View.GONE);
                ivOpenOrderMoney.setVisibility(View.VISIBLE);
                ivCloseOrderMoney.setVisibility(View.GONE);

                mButtonFinish.setClickable(true);
                tvCancel.setClickable(true);

                rcvWorkerListCanClick = true;

            }
        });

        // Finish and cancel share the caller's listener, which must tell them apart by view.
        mButtonFinish.setOnClickListener(listener);
        tvCancel.setOnClickListener(listener);

        // Uses a translucent full-window theme with no title bar; the window is then pinned to the
        // bottom with the MyDialogStyleBottom animations.
        Dialog dlg = new Dialog(mActivity, android.R.style.Theme_Translucent_NoTitleBar);
        dlg.setContentView(v);

        Window window = dlg.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.MyDialogStyleBottom);

        // Runs after the views are found because it attaches adapters to rcvWorkerList and
        // rcvOrderMoney.
        initRecycleView();
        return dlg;
    }

    /**
     * Unlike the worker dialog, this one replaces only orderList and the view fields;
     * subAssignInfo, subWorkerList and checkedSubWorker keep earlier values, and no cancel or
     * toggle views are bound.
     */
    public Dialog getModifyPriceListDialog(Activity mActivity, SubAssignInfo subAssignInfo, View.OnClickListener listener) {

        activity = mActivity;
        // Reads getModOrderList rather than getOrderList.
        this.orderList = subAssignInfo.getModOrderList();
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        View v = inflater.inflate(R.layout.dialog_modify_price, null);
        mButtonFinish = v.findViewById(R.id.dialog_finish);
        View split_5dp = v.findViewById(R.id.split_5dp);
        rl_amount_order_money =(RelativeLayout) v.findViewById(R.id.rl_amount_order_money);
        tv_amount_order_money = (TextView)v.findViewById(R.id.tv_amount_order_money);
        tv_amount_order_money.setText("￥" + StringUtils.getDecimalNum(subAssignInfo.getOrderAmount()+""));
        tv_amount_transfer_money = (TextView)v.findViewById(R.id.tv_amount_transfer_money);

        rcvWorkerList = (RecyclerView)v.findViewById(R.id.rcv_worker_list);

        ll_order_money_list = (LinearLayout)v.findViewById(R.id.ll_order_money_list);
        rcvOrderMoney = (RecyclerView)v.findViewById(R.id.rcv_order_money);

        mButtonFinish.setOnClickListener(listener);
        Dialog dlg = new Dialog(mActivity, android.R.style.Theme_Translucent_NoTitleBar);
        dlg.setContentView(v);

        Window window = dlg.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.MyDialogStyleBottom);

        initRecycleViewModify();


        // The label starts at the total worker pay and is replaced by the sum of edited prices
        // whenever the money adapter calls back.
        double totalWorkerPay = subAssignInfo.getTotalWorkerPay();
        tv_amount_transfer_money.setText("￥" + StringUtils.getDecimalNum(totalWorkerPay));

        if(orderList != null && orderList.size()>0){
            // Loads the rows with service rate 0, isShowPayNew 1 and an empty worker name, the
            // same call onItemClicked makes with a real worker's values.
            mAdapterMoneyList.setDatas(orderList,0,1,"");
        }

        return dlg;
    }

    /**
     * With a null or empty orderList no adapter is created, and mAdapterMoneyList keeps any
     * earlier value or stays null.
     */
    private void initRecycleViewModify() {

        if(orderList != null && orderList.size()>0){
            mAdapterMoneyList = new MoneyListRecycleViewAdapter(activity,orderList,-1);
            layoutManagerMoneyList = new LinearLayoutManager(activity);
            rcvOrderMoney.setAdapter(mAdapterMoneyList);
            rcvOrderMoney.setLayoutManager(layoutManagerMoneyList);


            View v = LayoutInflater.from(activity).inflate(R.layout.item_oder_money_paidan_header,rcvOrderMoney,false);

            // Stacking from the end lays rows out from the bottom of the RecyclerView.
            layoutManagerMoneyList.setStackFromEnd(true);

            // Each time the adapter reports changed prices, the transfer label is recomputed from
            // them.
            mAdapterMoneyList.setRefreshTransferAmountMoney(new MoneyListRecycleViewAdapter.IRefreshTransferAmountMoney() {
                @Override
                public void onRefreshTransferAmountMoney(SparseArray<String> etTextAry, int isShowPayNew, double serviceRate) {
                    refreshTransferAmountMoney(etTextAry,isShowPayNew,serviceRate);
                }
            });
        }
    }


    /**
     * Fills both lists for the worker dialog; each part is skipped when its list is null or empty.
     */
    private void initRecycleView(){

        if(subWorkerList!= null && subWorkerList.size()>0){
            mAdapterWorkerList = new WorkerRecyclerViewAdapter(activity,this);
            // Inserts a column-title row at index 0 of the worker list, so real workers start at
            // position 1, subWorkerList.get(position) lines up with adapter positions, and
            // onItemClicked can ignore position 0.
            subWorkerList.add(0, new SubAssignInfo.SubWorkerListBean("", "", "", "", "姓名", "今日已派", "未完工", "距离"));
            mAdapterWorkerList.setSubWorkerItemBeans(subWorkerList);

            // A one-column grid lays the rows out like a vertical list.
            layoutManagerWorkerList = new GridLayoutManager(activity,1);
            rcvWorkerList.setAdapter(mAdapterWorkerList);
            rcvWorkerList.setLayoutManager(layoutManagerWorkerList);
        }

        //付单详情adapter
        if(orderList != null && orderList.size()>0){
            mAdapterMoneyList = new MoneyListRecycleViewAdapter(activity,orderList,-1);
            layoutManagerMoneyList = new LinearLayoutManager(activity);
            rcvOrderMoney.setAdapter(mAdapterMoneyList);
            rcvOrderMoney.setLayoutManager(layoutManagerMoneyList);

            View v = LayoutInflater.from(activity).inflate(R.layout.item_oder_money_paidan_header,rcvOrderMoney,false);

            layoutManagerMoneyList.setStackFromEnd(true);

            mAdapterMoneyList.setRefreshTransferAmountMoney(new MoneyListRecycleViewAdapter.IRefreshTransferAmountMoney() {
                @Override
                public void onRefreshTransferAmountMoney(SparseArray<String> etTextAry, int isShowPayNew, double serviceRate) {
                    refreshTransferAmountMoney(etTextAry,isShowPayNew,serviceRate);
                }
            });
        }

    }

    /**
     * Position 0 is the title row, and taps are ignored while the money list is open. Otherwise
     * the row's selection is toggled in the adapter, the label is recomputed for that worker, the
     * money rows are reloaded with the worker's rate and flag, and the money list opens, locking
     * the worker list and cancel until it is closed.
     */
    @Override
    public void onItemClicked(int position) {

        if(position == 0){
            return;
        }

        if(!rcvWorkerListCanClick ){
            return ;
        }else{
            mAdapterWorkerList.switchSelectedState(position);
        }
        refreshTransferAmountMoney(position);


        checkedSubWorker = subWorkerList.get(position);
        // The money adapter is fed only when both lists have rows.
        if(orderList != null && orderList.size()>0&& subWorkerList != null && subWorkerList.size()>0 ){
            if(checkedSubWorker != null) {
                mAdapterMoneyList.setDatas(orderList,subWorkerList.get(position).getServiceRate(),checkedSubWorker.getIsShowPayNew()
                ,checkedSubWorker.getWorkerName());
            }

        }
        // Reached even when the block above is skipped; checkedSubWorker is always a non-title row
        // here.
        tv_worker_name.setText("指派给：" + checkedSubWorker.getWorkerName());

        ll_order_money_list.setVisibility(View.VISIBLE);
        ivOpenOrderMoney.setVisibility(View.GONE);
        ivCloseOrderMoney.setVisibility(View.VISIBLE);

        tvCancel.setClickable(false);

        rcvWorkerListCanClick = false;
    }

    @Override
    public boolean onItemLongClicked(int position) {
        return false;
    }

    //刷新转单金额
    private void refreshTransferAmountMoney(int position) {
        // Sets the label from the worker's rate alone, before any price is edited. A rate of -1
        // shows ￥--. With isShowPayNew 1 the worker gets the order amount less rate percent, e.g.
        // amount 200 and rate 10 give 200 - 200*10/100 = 180. Any other flag shows a plain 0 and
        // hides both toggles.
        SubAssignInfo.SubWorkerListBean subWorkerListBean = subWorkerList.get(position);
        if(-1 == subWorkerListBean.getServiceRate()){//服务费为-1 时显示--
            tv_amount_transfer_money.setText("￥--");
            ivOpenOrderMoney.setVisibility(View.VISIBLE);
            ivCloseOrderMoney.setVisibility(View.GONE);
        }  else{
            if(1 == subWorkerListBean.getIsShowPayNew()){//显示付单明细
                double amountOrder = subAssignInfo.getOrderAmount();
                double serviceRate = subWorkerListBean.getServiceRate();
                double moneyServiceRate = amountOrder*serviceRate/100;

                double transferAmountMoney = amountOrder-moneyServiceRate;
                tv_amount_transfer_money.setText("￥" +StringUtils.getDecimalNum(transferAmountMoney));

                ivOpenOrderMoney.setVisibility(View.VISIBLE);
                ivCloseOrderMoney.setVisibility(View.GONE);

            }else{//不显示付单明细
                ivOpenOrderMoney.setVisibility(View.GONE);
                ivCloseOrderMoney.setVisibility(View.GONE);
                // Written as 0 with no ￥ prefix; getTranceAmount strips the first character,
                // leaving an empty string that fails to parse, so it returns 0.
                tv_amount_transfer_money.setText(0+"");
            }
        }
    }


    //刷新转单金额
    private void refreshTransferAmountMoney(SparseArray<String> etTextAry,int isShowPayNew, double serviceRate) {

        // With isShowPayNew 1 the label shows the sum of the edited prices. SparseArray.get takes
        // a key, so keys must be 0..size-1; e.g. {0:"50", 1:"30.5"} gives 80.5. The label is
        // rewritten on each pass and ends at the total, and an empty array leaves it unchanged.
        if(1 == isShowPayNew){
            Double totalAmount= new Double(0);
            for(int i= 0 ;i <etTextAry.size();i++){
                totalAmount = totalAmount+ Double.parseDouble(StringUtils.getDecimalNum(etTextAry.get(i)));
                tv_amount_transfer_money.setText("￥" +StringUtils.getDecimalNum(totalAmount));
            }


        }else{//不显示付单明细
            // Without payment details, a rate of -1 shows ￥-- and any other rate a plain 0.
            if( -1 == serviceRate){
                tv_amount_transfer_money.setText("￥--");
            }else{
                tv_amount_transfer_money.setText(0+"");
            }

        }

    }

    /**
     * Builds the submission for the selected worker from the edited prices. mAdapterMoneyList is
     * read first, so a dialog with order rows must have been built. Returns null with a toast when
     * no worker is chosen, the price array is empty, or any row fails to parse.
     */
    public TransferInfoBean getTransferInfo(){

        TransferInfoBean transferInfoBean = new TransferInfoBean();
        SparseArray<String> etTextAry = mAdapterMoneyList.getEtTextAry();
        if(checkedSubWorker == null){

            ToastUtils.showShort("请选择工人");
            return null;
        }

        if(etTextAry != null && etTextAry.size()>0){
            transferInfoBean.setWorkId(checkedSubWorker.getWorkerId()+"");
            List<TransferInfoBean.TransferOrderInfo> orderInfos = new ArrayList<>();

            // Index i is both the SparseArray key and the orderList index; group-title rows are
            // skipped and add no entry.
            for(int i = 0 ; i <etTextAry.size(); i++){

                if(orderList.get(i).isGroupProductName()){
                    continue;
                }

                TransferInfoBean.TransferOrderInfo orderInfo = new TransferInfoBean.TransferOrderInfo();
                try {

                    // Workers without payment details are sent a price of 0 whatever was entered.
                    if(1 != checkedSubWorker.getIsShowPayNew()){
                        orderInfo.setPrice(0d);
                    }else{
                        orderInfo.setPrice(Double.parseDouble(etTextAry.get(i)));
                    }
                    orderInfo.setServiceDetId(orderList.get(i).getOrderId()+"");
                    orderInfo.setTradeDetId(orderList.get(i).getTradeDetId()+"");
                    orderInfo.setProductNum(orderList.get(i).getProductNum()+"");
                    orderInfos.add(orderInfo);

                }catch (Exception e){
                    // One bad row, such as an empty or non-numeric price, aborts the whole result,
                    // so a partial list is never returned.
                    ToastUtils.showShort("数据错误请重试");
                    return null;
                }

            }
            transferInfoBean.setOrderList(orderInfos);

            return transferInfoBean;
        }else {
            ToastUtils.showShort("数据错误请重试");
            return null;
        }

    }

    //重载
    public TransferInfoBean getTransferInfo(String workId){

        // Same as getTransferInfo() but takes the worker id from the caller, always sends the
        // parsed price and skips the selected-worker check; this fits the modify-price dialog,
        // which never sets checkedSubWorker.
        TransferInfoBean transferInfoBean = new TransferInfoBean();
        SparseArray<String> etTextAry = mAdapterMoneyList.getEtTextAry();

        if(etTextAry != null && etTextAry.size()>0){
            transferInfoBean.setWorkId(workId);
            List<TransferInfoBean.TransferOrderInfo> orderInfos = new ArrayList<>();

            for(int i = 0 ; i <etTextAry.size(); i++){

                if(orderList.get(i).isGroupProductName()){
                    continue;
                }

                TransferInfoBean.TransferOrderInfo orderInfo = new TransferInfoBean.TransferOrderInfo();

                try {
                    // A row that fails to parse aborts the submission in the catch below.
                    orderInfo.setPrice(Double.parseDouble(etTextAry.get(i)));
                    orderInfo.setServiceDetId(orderList.get(i).getOrderId()+"");
                    orderInfo.setTradeDetId(orderList.get(i).getTradeDetId()+"");
                    orderInfo.setProductNum(orderList.get(i).getProductNum()+"");

                    orderInfos.add(orderInfo);

                }catch (Exception e){
                    ToastUtils.showShort("数据错误请重试");
                    return null;
                }
            }
            transferInfoBean.setOrderList(orderInfos);

            return transferInfoBean;
        }else {
            ToastUtils.showShort("数据错误请重试");
            return null;
        }

    }

    //获取转单金额
    public double getTranceAmount(){
        // Drops the first character, the ￥ prefix, before parsing; e.g. "￥180.00" yields 180.0,
        // while "￥--" or a plain "0" leave text that fails to parse and return 0.
        String tranceMoney = tv_amount_transfer_money.getText().toString().trim().substring(1);
        double money = 0;
        try {
            money = Double.parseDouble(tranceMoney);
        }catch (Exception e){
        }
        return money;
    }


}
