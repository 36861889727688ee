package com.garlatia.hbhforworkers.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.ReceiptType;

/**
 * Wheel of receipt (invoice) types, shown by type name in the receipt-type dialog.
 */
public class ReceiptTypeWheelView extends ObjectWheelView<ReceiptType> {

    public ReceiptTypeWheelView(Context context) {
        super(context);
    }

    public ReceiptTypeWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getItemText(ReceiptType item) {
        return item.getTypeName();
    }
}
