/*
 * Binds the header row of an income and expense list: a month or week period label, the income and
 * expenditure totals, three filter buttons, and previous and next arrows. One provider instance
 * serves every header holder. onCreateViewHolder stores the click and long-click listeners on the
 * provider. onBindViewHolder reads the model, sets visibility and text, and wires each button so
 * that a click goes back to that listener with the view, the model and the position. scopeIntent,
 * fixed at construction, decides which totals block is shown, while model.scope decides which
 * button is selected and what text fills the views. The next arrow is shown only while the model's
 * calendar is before its today.
 */
package com.garlatia.hbhforworkers.walletmodule.recycler.provider;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.walletmodule.recycler.model.IncomeExpensesHeadModel;
import com.garlatia.hbhforworkers.walletmodule.ui.IncomeExpensesActivity;

import java.util.Calendar;
import java.util.Date;

public class IncomeExpensesHeadProvider extends ViewHolderProvider<IncomeExpensesHeadModel, RecyclerViewHolder> {

    private Context mContext;
    /**
     * Public and read on every bind, so a change takes effect at the next bind of any header.
     */
    public int scopeIntent;
    /**
     * Copied from the model on every bind and read by refreshNextDataView. Because the provider is
     * shared, these hold the values of the most recently bound header, which is also what the
     * arrow click handlers see.
     */
    public Calendar calendar;
    public Date today;


    public IncomeExpensesHeadProvider(Context context) {
        mContext = context;
    }

    /**
     * scopeIntent SCOPE_INCOME shows only the income block and SCOPE_EXPENSES only the expenditure
     * block. SCOPE_ALL, the default from the one-argument constructor, leaves both as the layout
     * has them and makes both blocks clickable.
     */
    public IncomeExpensesHeadProvider(Context mContext, int scopeIntent) {
        this.mContext = mContext;
        this.scopeIntent = scopeIntent;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
                                                 @NonNull OnClickByViewIdListener mOnClickByViewIdListener,
                                                 @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        // Stored on the provider rather than the holder, so the listeners from the latest
        // onCreateViewHolder call serve every click handler set in later binds.
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        // attachToRoot is false because the RecyclerView attaches the row itself. The layout must
        // contain every id looked up in onBindViewHolder.
        return new RecyclerViewHolder(inflater.inflate(R.layout.layout_income_expenses_head, parent, false));
    }

    @Override
    public void onBindViewHolder(IncomeExpensesHeadModel model, RecyclerViewHolder holder, int position) {
        // Both must be set before refreshNextDataView below, which reads them and needs both
        // non-null.
        calendar = model.calendar;
        today = model.today;
        Button btnLeft = (Button) holder.getViewById(R.id.income_btn_left);
        Button btnCenter = (Button) holder.getViewById(R.id.income_btn_center);
        Button btnRight = (Button) holder.getViewById(R.id.income_btn_right);
        ImageButton ibLast = (ImageButton) holder.getViewById(R.id.income_ib_last);
        final ImageButton mBtnNext = (ImageButton) holder.getViewById(R.id.income_ib_next);
        TextView tvDate = (TextView) holder.getViewById(R.id.income_tv_date);
        TextView tvIncomeType = (TextView) holder.getViewById(R.id.tv_income_type);
        TextView tvIncomeMoney = (TextView) holder.getViewById(R.id.tv_income_money);

        TextView tvIncomeTypeExpenditure = (TextView) holder.getViewById(R.id.tv_income_type_expenditure);
        TextView tvIncomeMoneyExpenditure = (TextView) holder.getViewById(R.id.tv_income_money_expenditure);

        LinearLayout llIncome = (LinearLayout) holder.getViewById(R.id.ll_income);
        LinearLayout llIncomeExpenditure = (LinearLayout) holder.getViewById(R.id.ll_income_expenditure);

        // Only the two single scopes change visibility. SCOPE_ALL or any other value leaves both
        // blocks as the layout or an earlier bind set them.
        switch (scopeIntent) {
            case IncomeExpensesActivity.SCOPE_INCOME:
                llIncome.setVisibility(View.VISIBLE);
                llIncomeExpenditure.setVisibility(View.GONE);
                break;
            case IncomeExpensesActivity.SCOPE_EXPENSES:
                llIncome.setVisibility(View.GONE);
                llIncomeExpenditure.setVisibility(View.VISIBLE);
                break;
        }


        // Exactly one of the three buttons ends up selected for each of the three scopes. Any other
        // value leaves the previous selection in place.
        switch (model.scope) {
            case IncomeExpensesActivity.SCOPE_ALL:
                btnLeft.setSelected(true);
                btnCenter.setSelected(false);
                btnRight.setSelected(false);
                break;
            case IncomeExpensesActivity.SCOPE_INCOME:
                btnLeft.setSelected(false);
                btnCenter.setSelected(true);
                btnRight.setSelected(false);
                break;
            case IncomeExpensesActivity.SCOPE_EXPENSES:
                btnLeft.setSelected(false);
                btnCenter.setSelected(false);
                btnRight.setSelected(true);
                break;
        }

        // Runs after the fields are updated, so the arrow reflects this model rather than the
        // previously bound one.
        refreshNextDataView(mBtnNext);

        // Only TYPE_MOUTH means month. Every other value is rendered as a week.
        if (model.monthOrWeek == IncomeExpensesActivity.TYPE_MOUTH) {
            // In month view with all scopes, both blocks are filled: incomeMoney goes to the
            // income amount and expendMoney to the expenditure amount, each formatted by
            // StringUtils.getDecimalNum.
            if (model.scope == IncomeExpensesActivity.SCOPE_ALL) {
                tvDate.setText(model.monthOfYear); //显示月份
                tvIncomeType.setText("收入(元)");
                tvIncomeTypeExpenditure.setText("支出(元)");
                tvIncomeMoney.setText(StringUtils.getDecimalNum(model.finance.incomeMoney));
                tvIncomeMoneyExpenditure.setText(StringUtils.getDecimalNum(model.finance.expendMoney));
            } else if (model.scope == IncomeExpensesActivity.SCOPE_INCOME) {
                tvDate.setText(model.monthOfYear); //显示月份
                tvIncomeType.setVisibility(View.VISIBLE);
                // With scopeIntent SCOPE_ALL the label is left as it was, either from the layout or
                // from an earlier bind of this holder.
                if (scopeIntent != IncomeExpensesActivity.SCOPE_ALL) {
                    tvIncomeType.setText("全部收入(元)");
                }
                tvIncomeMoney.setVisibility(View.VISIBLE);
                tvIncomeMoney.setText(StringUtils.getDecimalNum(model.finance.incomeMoney));
            } else {//支出
                tvDate.setText(model.monthOfYear); //显示月份
                tvIncomeType.setVisibility(View.VISIBLE);
                if (scopeIntent != IncomeExpensesActivity.SCOPE_ALL) {
                    tvIncomeType.setText("全部支出(元)");
                }
                tvIncomeMoney.setVisibility(View.VISIBLE);
                tvIncomeMoneyExpenditure.setText(StringUtils.getDecimalNum(model.finance.expendMoney));
            }
        } else {//当前是周
            if (model.scope == IncomeExpensesActivity.SCOPE_ALL) {
                // The period label joins the two week ends with a tilde, so weekStart A and
                // weekEnd B read "A~B".
                tvDate.setText(model.weekStart + "~" + model.weekEnd); //显示周天
                // In week view, SCOPE_ALL hides the income label and amount rather than filling
                // them.
                tvIncomeType.setVisibility(View.GONE);

                tvIncomeMoney.setVisibility(View.GONE);
            } else if (model.scope == IncomeExpensesActivity.SCOPE_INCOME) {
                tvDate.setText(model.weekStart + "~" + model.weekEnd); //显示周天
                tvIncomeType.setVisibility(View.VISIBLE);
                tvIncomeType.setText("全部收入(元)");

                tvIncomeMoney.setVisibility(View.VISIBLE);
                // Week view shows finance.money for both the income and expenditure scopes, in the
                // same income TextView, whereas month view reads incomeMoney or expendMoney.
                tvIncomeMoney.setText(StringUtils.getDecimalNum(model.finance.money));
            } else {//支出
                tvDate.setText(model.weekStart + "~" + model.weekEnd); //显示周天
                tvIncomeType.setVisibility(View.VISIBLE);
                tvIncomeType.setText("全部支出(元)");

                tvIncomeMoney.setVisibility(View.VISIBLE);
                tvIncomeMoney.setText(StringUtils.getDecimalNum(model.finance.money));
            }
        }

        // The three filter buttons share one handler shape. The listener tells them apart by the
        // id of the clicked view, and each receives the same model and position.
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickByViewIdListener.clickByViewId(v, model, position);
            }
        });

        btnCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickByViewIdListener.clickByViewId(v, model, position);
            }
        });

        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickByViewIdListener.clickByViewId(v, model, position);
            }
        });

        ibLast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow visibility is refreshed before the listener runs, so it reflects the
                // calendar fields as they stand at the click, taken from the last bound header.
                refreshNextDataView(mBtnNext);
                mOnClickByViewIdListener.clickByViewId(v, model, position);
            }
        });

        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshNextDataView(mBtnNext);
                mOnClickByViewIdListener.clickByViewId(v, model, position);
            }
        });


        // Only with SCOPE_ALL do the income and expenditure blocks forward clicks. With a single
        // scope, this bind sets no listener on them.
        if (scopeIntent == IncomeExpensesActivity.SCOPE_ALL) {
            holder.getViewById(R.id.ll_income).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnClickByViewIdListener.clickByViewId(v, model, position);
                }
            });

            holder.getViewById(R.id.ll_income_expenditure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnClickByViewIdListener.clickByViewId(v, model, position);
                }
            });
        }

    }


    /**
     * Shows the next arrow only when the calendar time is strictly before today; an equal or later
     * time hides it. Date.before and equals compare to the millisecond, so a calendar one
     * millisecond before today still shows the arrow. Needs calendar and today set by a prior
     * bind.
     */
    private void refreshNextDataView(ImageButton mBtnNext) {
        Date temp_date = calendar.getTime();
        if (temp_date.before(today)) {

            mBtnNext.setVisibility(View.VISIBLE);
        } else if (temp_date.equals(today)) {
            mBtnNext.setVisibility(View.GONE);
        } else {
            mBtnNext.setVisibility(View.GONE);
        }


    }


}
