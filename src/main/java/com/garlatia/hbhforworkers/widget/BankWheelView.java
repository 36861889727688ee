package com.garlatia.hbhforworkers.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.garlatia.hbhforworkers.basemodule.bean.walletmodule.BankList;

/**
 * Wheel of the banks a card can be bound to, shown by bank name in the bank-list dialog.
 */
public class BankWheelView extends ObjectWheelView<BankList> {

    public BankWheelView(Context context) {
        super(context);
    }

    public BankWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getItemText(BankList item) {
        return item.bankName;
    }
}
