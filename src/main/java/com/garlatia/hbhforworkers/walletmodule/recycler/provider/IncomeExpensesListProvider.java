/*
 * Binds one row of the income and expense detail list from an IncomeExpensesListModel: an optional
 * date header with a total, the entry's title and time, and its signed amount. onCreateViewHolder
 * keeps the click listeners on the provider. A tap on the row passes the model's finance info, not
 * the model itself, to that listener.
 */
package com.garlatia.hbhforworkers.walletmodule.recycler.provider;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.walletmodule.recycler.model.IncomeExpensesListModel;

/**
 * 收支明细地步列表
 */
public class IncomeExpensesListProvider extends ViewHolderProvider<IncomeExpensesListModel, RecyclerViewHolder> {

    private Context mContext;

    public IncomeExpensesListProvider(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
                                                 @NonNull OnClickByViewIdListener mOnClickByViewIdListener,
                                                 @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        // attachToRoot is false because the RecyclerView adds the row itself.
        return new RecyclerViewHolder(inflater.inflate(R.layout.item_income_expenses_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final IncomeExpensesListModel model, RecyclerViewHolder holder, final int position) {
        // Visibility is set in both branches, so a recycled holder never keeps the header of an
        // earlier row. The total reads "共计", then the formatted amount, then "元".
        if (!CheckUtil.isEmpty(model.getDateInfo())) {
            holder.getViewById(R.id.itemBill_rl_dateAndIncome).setVisibility(View.VISIBLE);
            holder.setTVText(R.id.itemBill_tv_date, model.getDateInfo());
            holder.setTVText(R.id.itemBill_tv_income, "共计" + StringUtils.getDecimalNum(model.getTotalMoney()) + "元");
        } else {
            holder.getViewById(R.id.itemBill_rl_dateAndIncome).setVisibility(View.GONE);
        }
        holder.setTVText(R.id.itemBill_tv_billType, model.getTitle());
        holder.setTVText(R.id.itemBill_tv_billDate, model.getTime());
        TextView tv_billAmount = (TextView) holder.getViewById(R.id.itemBill_tv_billAmount);
        // Type 1 shows the amount unsigned, and every other type gets a leading minus, so a
        // formatted amount X shows as "-X".
        if (model.getType() == 1) {
            tv_billAmount.setText(StringUtils.getDecimalNum(model.getMoney()));
        } else {
            tv_billAmount.setText("-" + StringUtils.getDecimalNum(model.getMoney()));
        }


        holder.getViewById(R.id.itemBill_rl_bill).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards getFinanceInfo(), so the listener receives the underlying record rather
                // than this row model.
                mOnClickByViewIdListener.clickByViewId(v, model.getFinanceInfo(), position);
            }
        });
    }


}
