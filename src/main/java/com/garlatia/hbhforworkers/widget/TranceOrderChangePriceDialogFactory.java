/*
 * The method inflates the sheet layout and fills three header lines from the bean: the assigned
 * total, the service rate, and the pay. The service rate goes through plain() to drop trailing
 * zeros, while the amounts are formatted by StringUtils.getDecimalNum. For each order in the
 * bean's list, one item row is inflated, filled with product name and count, order amount and
 * assigned amount, and appended to the orders container. The cancel and finish buttons and the
 * backdrop all call the one listener with a view whose id tells them apart. This method sets no
 * dismiss handling of its own.
 */
package com.garlatia.hbhforworkers.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.subworkermodule.recycler.model.TranceOrderChangePriceDialogBean;

import java.math.BigDecimal;
import java.util.List;

/**
 * Builds the bottom sheet that shows a transferred order's price: the assigned amount, the service
 * rate and what is paid after it, then one row per product with its order amount and assigned
 * amount. The finish and cancel buttons (and a tap on the backdrop, as cancel) go to the caller's
 * listener; the dialog is returned unshown.
 */
public class TranceOrderChangePriceDialogFactory {

    /**
     * A new dialog and view tree is built on each call, and the factory keeps no state between
     * calls.
     */
    public Dialog getTranceOrderChangePriceDialog(Activity activity, TranceOrderChangePriceDialogBean bean,
                                                  final View.OnClickListener listener) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // It is inflated without a parent because the dialog takes the view in setContentView
        // below.
        View view = inflater.inflate(R.layout.trance_order_change_price_dialog_factory, null);

        ((TextView) view.findViewById(R.id.trance_order_change_price_tv_assign_pay)).setText(activity.getString(
                R.string.trance_order_change_price_dialog_factory_assign_pay_total,
                StringUtils.getDecimalNum(bean.getAssignPay())));
        ((TextView) view.findViewById(R.id.trance_order_change_price_tv_service_rate)).setText(activity.getString(
                R.string.trance_order_change_price_dialog_factory_service_rate,
                plain(String.valueOf(bean.getServiceRate()))));
        ((TextView) view.findViewById(R.id.trance_order_change_price_tv_pay)).setText(activity.getString(
                R.string.trance_order_change_price_dialog_factory_pay,
                StringUtils.getDecimalNum(bean.getPay())));

        LinearLayout orders = (LinearLayout) view.findViewById(R.id.trance_order_change_price_ll_orders);
        List<TranceOrderChangePriceDialogBean.OrderListBean> orderList = bean.getOrderList();
        // A null order list leaves the product area empty; the header lines are still filled.
        if (orderList != null) {
            for (TranceOrderChangePriceDialogBean.OrderListBean order : orderList) {
                // Passing orders as the parent with attachToRoot false applies the row's XML
                // layout params to that LinearLayout; the row is attached by the addView below.
                View row = inflater.inflate(R.layout.trance_order_change_price_dialog_factory_item, orders, false);
                ((TextView) row.findViewById(R.id.trance_order_change_price_item_product)).setText(activity.getString(
                        R.string.trance_order_change_price_dialog_factory_product_num,
                        order.getProductName(), order.getProductNum()));
                ((TextView) row.findViewById(R.id.trance_order_change_price_item_amount)).setText(
                        "￥" + StringUtils.getDecimalNum(String.valueOf(order.getAmount())));
                ((TextView) row.findViewById(R.id.trance_order_change_price_item_assign_pay)).setText(
                        "￥" + StringUtils.getDecimalNum(String.valueOf(order.getAssignPay())));
                // Rows are appended in list order, so the sheet shows products in the order the
                // bean holds them.
                orders.addView(row);
            }
        }

        // Declared final because the backdrop's anonymous listener below passes this same view on.
        final View cancel = view.findViewById(R.id.dialog_cancel);
        cancel.setOnClickListener(listener);
        view.findViewById(R.id.dialog_finish).setOnClickListener(listener);
        // A backdrop tap reaches the listener as a click on the cancel view, so id-based handling
        // treats it exactly like the cancel button.
        view.findViewById(R.id.trance_order_change_price_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(cancel);
            }
        });

        // This theme gives a transparent window with no title bar, so the layout's own backdrop
        // view covers what lies behind.
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // getWindow can return null, and then the gravity is simply left at its default.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        // Returned unshown, so the caller decides when to call show.
        return dialog;
    }

    /** A number without trailing zeros: "10.0" gives "10", "2.50" gives "2.5". */
    private static String plain(String number) {
        try {
            // A text like "10.0" gives "10", and an exponent form such as "1.0E-4" gives "0.0001"
            // because toPlainString writes no exponent.
            return new BigDecimal(number).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            // Text that BigDecimal cannot parse is shown exactly as it came in.
            return number;
        }
    }
}
