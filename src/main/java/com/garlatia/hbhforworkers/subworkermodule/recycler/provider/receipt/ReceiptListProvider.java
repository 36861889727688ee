/*
 * Renders one invoice row of a list. onCreateViewHolder inflates the row layout and, the first
 * time only, records the default text colors of the views in GREYED_VIEW_IDS. onBindViewHolder
 * then fills the row from the model's ReceiptListItemBean: it first restores those recorded colors
 * and then applies the status styling, so a recycled row that showed a voided invoice in grey does
 * not keep that grey when it is rebound to another status. onCreateViewHolder must have run at
 * least once before any bind, because the bind reads mDefaultTextColors. Clicks on the whole row
 * go to the shared click listener with the bean and its position.
 */
package com.garlatia.hbhforworkers.subworkermodule.recycler.provider.receipt;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.ReceiptListItemBean;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.subworkermodule.recycler.model.receipt.ReceiptListModel;

public class ReceiptListProvider extends ViewHolderProvider<ReceiptListModel, RecyclerViewHolder> {

    private Context mContext;

    /**
     * These are the views that status 4 turns grey. Their order here matches mDefaultTextColors
     * index for index, and each id must resolve to a TextView in item_receipt_list or the cast in
     * onCreateViewHolder fails.
     */
    private static final int[] GREYED_VIEW_IDS = {R.id.tv_receipt_type, R.id.tv_amount_of_receipt,
            R.id.tv_amount_of_receipt_title, R.id.tv_amount_of_receipt_title_left, R.id.tv_receipt_serial,
            R.id.tv_receipt_launch_time, R.id.tv_receipt_confirm_time};
    /**
     * Holds the default color state lists taken from the first inflated row, indexed like
     * GREYED_VIEW_IDS. All rows share them, so every row is assumed to start from the same colors
     * as the layout.
     */
    private ColorStateList[] mDefaultTextColors;

    public ReceiptListProvider(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, @NonNull OnClickByViewIdListener mOnClickByViewIdListener, @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        View itemView = inflater.inflate(R.layout.item_receipt_list, parent, false);
        // The colors are captured once, from a freshly inflated view that no bind has recolored
        // yet, so they are the layout's own colors.
        if (mDefaultTextColors == null) {
            mDefaultTextColors = new ColorStateList[GREYED_VIEW_IDS.length];
            for (int i = 0; i < GREYED_VIEW_IDS.length; i++) {
                mDefaultTextColors[i] = ((TextView) itemView.findViewById(GREYED_VIEW_IDS[i])).getTextColors();
            }
        }
        return new RecyclerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ReceiptListModel model, RecyclerViewHolder holder, final int position) {
        final ReceiptListItemBean receiptListItemBean = model.getReceiptListItemBean();
        //开票类型(1:自开,2:代开)
        int invoiceAddType = receiptListItemBean.getInvoiceAddType();
        TextView tvReceiptType = holder.getViewById(R.id.tv_receipt_type);
        // Only values 1 and 2 set the text; any other value leaves whatever the view already
        // shows.
        if (1 == invoiceAddType) {
            tvReceiptType.setText("[自开发票]");
        } else if (2 == invoiceAddType) {
            tvReceiptType.setText("[代开发票]");
        }
        /*
        1：待确认，2：已确认，3：已驳回，4：已作废
         */
        int status = receiptListItemBean.getStatus();
        TextView tvReceiptStatus = holder.getViewById(R.id.tv_receipt_status);
        //发票金额
        TextView tvAmountOfReceipt = holder.getViewById(R.id.tv_amount_of_receipt);
        TextView tvAmountOfReceiptTitle = holder.getViewById(R.id.tv_amount_of_receipt_title);
        TextView tvAmountOfReceiptTitleLeft = holder.getViewById(R.id.tv_amount_of_receipt_title_left);
        TextView tvReceiptSerial = holder.getViewById(R.id.tv_receipt_serial);
        TextView tvReceiptLaunchTime = holder.getViewById(R.id.tv_receipt_launch_time);
        TextView tvReceiptConfirmTime = holder.getViewById(R.id.tv_receipt_confirm_time);
        // This reset is needed because only case 4 touches the colors of these seven views.
        // Without it, a holder bound to status 4 and then reused for status 1 would keep the
        // #bbbbbb text on all seven.
        for (int i = 0; i < GREYED_VIEW_IDS.length; i++) {
            TextView greyedView = holder.getViewById(GREYED_VIEW_IDS[i]);
            greyedView.setTextColor(mDefaultTextColors[i]);
        }
        // Each case sets the status label's text, text color and background. A status outside 1 to
        // 4 leaves the label as it was.
        switch (status) {
            case 1:
                tvReceiptStatus.setText("待确认");
                tvReceiptStatus.setTextColor(Color.parseColor("#38acff"));
                tvReceiptStatus.setBackgroundResource(R.drawable.bg_receipt_confirm_wait_status);
                break;
            case 2:
                tvReceiptStatus.setText("已确认");
                tvReceiptStatus.setTextColor(Color.parseColor("#ffffff"));
                tvReceiptStatus.setBackgroundResource(R.drawable.bg_receipt_confirmed_status);
                break;
            case 3:
                tvReceiptStatus.setText("已驳回");
                tvReceiptStatus.setTextColor(Color.parseColor("#ff4444"));
                tvReceiptStatus.setBackgroundResource(R.drawable.bg_receipt_reject_status);
                break;
            // Voided: the status label and every view in GREYED_VIEW_IDS are set to #bbbbbb. The
            // reset loop above undoes this on the next bind.
            case 4:
                tvReceiptStatus.setText("已作废");
                tvReceiptStatus.setTextColor(Color.parseColor("#bbbbbb"));
                //开票类型
                tvReceiptType.setTextColor(Color.parseColor("#bbbbbb"));
                //发票金额
                tvAmountOfReceipt.setTextColor(Color.parseColor("#bbbbbb"));
                tvAmountOfReceiptTitle.setTextColor(Color.parseColor("#bbbbbb"));
                tvAmountOfReceiptTitleLeft.setTextColor(Color.parseColor("#bbbbbb"));
                //开票序号
                tvReceiptSerial.setTextColor(Color.parseColor("#bbbbbb"));
                //发起时间
                tvReceiptLaunchTime.setTextColor(Color.parseColor("#bbbbbb"));
                //确认时间
                tvReceiptConfirmTime.setTextColor(Color.parseColor("#bbbbbb"));
                tvReceiptStatus.setBackgroundResource(R.drawable.bg_receipt_cancellation_status);
                break;
            default:
                break;
        }
        // The tax value is appended to "¥" as it is, with no empty check and no formatting.
        tvAmountOfReceiptTitle.setText("¥" + receiptListItemBean.getTax());
        // An empty account shows "-". Otherwise the amount is formatted by getDecimalNum and
        // prefixed with "¥".
        if (!CheckUtil.isEmpty(receiptListItemBean.getAccount())) {
            tvAmountOfReceipt.setText("¥" + StringUtils.getDecimalNum(receiptListItemBean.getAccount()));
        } else {
            tvAmountOfReceipt.setText("-");
        }
        // Serial, launch time and confirm time each fall back to "-" after their label when
        // CheckUtil.isEmpty reports the value empty.
        if (!CheckUtil.isEmpty(receiptListItemBean.getInvoiceSerial())) {
            tvReceiptSerial.setText("开票序号: " + receiptListItemBean.getInvoiceSerial());
        } else {
            tvReceiptSerial.setText("开票序号: -");
        }
        if (!CheckUtil.isEmpty(receiptListItemBean.getCreateTime())) {
            tvReceiptLaunchTime.setText("发起时间: " + receiptListItemBean.getCreateTime());
        } else {
            tvReceiptLaunchTime.setText("发起时间: -");
        }
        if (CheckUtil.isEmpty(receiptListItemBean.getApprTime())) {
            tvReceiptConfirmTime.setText("确认时间: -");
        } else {
            tvReceiptConfirmTime.setText("确认时间: " + receiptListItemBean.getApprTime());
        }
        // The listener receives the row view, the bean rather than the model, and the position
        // captured at bind time.
        final View item = holder.getViewById(R.id.rl_item_receipt_list);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickByViewIdListener.clickByViewId(item, model.getReceiptListItemBean(), position);
            }
        });


    }
}
