/*
 * Shows a list of order lines with an optional header view at adapter position 0. Each product row
 * shows its quantity, amount and service rate, plus an editable transfer amount. The constructor
 * or setDatas fills the data and works out each row's starting transfer amount (amount minus the
 * service-rate percentage) into etTextAry, keyed by data index rather than adapter position. On
 * bind, each product row's EditText gets a new TextWatcher that trims input, writes the edited
 * value back into etTextAry, and reports the whole array, the isShowPayNew switch and the rate
 * through IRefreshTransferAmountMoney. getEtTextAry exposes that same array so every amount can be
 * read at once.
 */
package com.garlatia.hbhforworkers.subworkermodule.recycler.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.SubAssignInfo;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.MoneyValueFilter;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MoneyListRecycleViewAdapter extends RecyclerView.Adapter {
    public static final int TYPE_HEADER = 0;  //说明是带有Header的
    public static final int TYPE_NORMAL = 1;
    private View mHeaderView;
    private List<SubAssignInfo.OrderListBean> mData = new ArrayList<>();
    private Context mContext;
    /**
     * Transfer amount text per data index, not per adapter position. The constructor and setDatas
     * fill it, user edits overwrite it, and both the callback and getEtTextAry hand out this same
     * array.
     */
    SparseArray<String> etTextAry = new SparseArray<>();
    private IRefreshTransferAmountMoney refreshTransferAmountMoney;

    /**
     * Once a header is set, position 0 belongs to it, and getItemCount, getItemViewType and
     * getRealPosition all shift by one depending on whether mHeaderView is null.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    private double serviceRate;
    /**
     * When 0, product rows show a locked "0" instead of an editable amount. It is set only through
     * setDatas, so an adapter filled only by the constructor keeps the default 0.
     */
    private int isShowPayNew;
    private String workerName;

    /**
     * Copies the list and seeds etTextAry with amount minus rate percent: amount 200 at rate 5
     * gives 200 - 200*5/100 = 190, formatted by StringUtils.getDecimalNum. With rate -1 no entry
     * is stored, and those rows display "--" instead. Each bean's own serviceRate is set to the
     * same rate, which onBindViewHolder reads.
     */
    public MoneyListRecycleViewAdapter(Context mContext, List<SubAssignInfo.OrderListBean> mData, int serviceRate) {
        this.mContext = mContext;
        this.serviceRate = serviceRate;
        for (int i = 0; i < mData.size(); i++) {
            SubAssignInfo.OrderListBean orderListBean = mData.get(i);
            if (-1 != serviceRate) {
                Double remitAmount = orderListBean.getAmount() - orderListBean.getAmount() * serviceRate / 100;
                etTextAry.put(i, StringUtils.getDecimalNum(remitAmount));
            }
            orderListBean.setServiceRate(serviceRate);
            this.mData.add(orderListBean);
        }
    }


    /**
     * Replaces all data and rebuilds etTextAry from scratch, so amounts typed earlier are dropped.
     * Unlike the constructor, a rate of -1.0 stores the raw amount as text. It also records
     * isShowPayNew and workerName before redrawing the whole list.
     */
    public void setDatas(List<SubAssignInfo.OrderListBean> mData, double serviceRate, int isShowPayNew, String workerName) {
        this.isShowPayNew = isShowPayNew;
        this.workerName = workerName;
        this.serviceRate = serviceRate;
        this.mData.clear();
        etTextAry.clear();
        for (int i = 0; i < mData.size(); i++) {
            SubAssignInfo.OrderListBean orderListBean = mData.get(i);
            if (-1.0 != serviceRate) {
                Double remitAmount = orderListBean.getAmount() - orderListBean.getAmount() * serviceRate / 100;
                etTextAry.put(i, StringUtils.getDecimalNum(remitAmount));
            } else {
                etTextAry.put(i, orderListBean.getAmount() + "");
            }
            orderListBean.setServiceRate(serviceRate);
            this.mData.add(orderListBean);
        }
        notifyDataSetChanged();
    }

    public int getRealPosition(RecyclerView.ViewHolder holder) {
        // Subtracts one from the layout position when a header holds position 0, giving the index
        // into mData and etTextAry; with a header, layout position 3 maps to data index 2.
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    /**
     * 在这里进行了位置的判断  在return的这个类型中 每个item都会对应着一个viewType   而这个type值将会在下边的onCreateViewHolder中的viewType得到
     * 也就是如果在return的类型中  为该item赋上了标识一样的值    那么这些位置上的view样式就是相同的
     */
    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) {
            return TYPE_NORMAL;
        }
        if (position == 0) {
            //第一个item应该加载header
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    /**
     * 在这里进行header布局的填充    以及其他item布局的填充
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The single header view instance is wrapped directly, and ItemHolder skips its view
        // lookups for it.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new ItemHolder(mHeaderView);
        }
        View layout = LayoutInflater.from(mContext).inflate(R.layout.item_oder_money_paidan_new, parent, false);
        return new ItemHolder(layout);
    }

    /**
     * 输入框的数据已在构造方法和setDatas中放进去   所以按getRealPosition(holder)的值直接拿出来
     */
    @Override
    public synchronized void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_HEADER) {
            return;
        }
        // The index comes from the holder's layout position, not the position argument. The
        // TextWatcher below captures it, so edits land on the data index this bind was for.
        int pos = getRealPosition(holder);
        final ItemHolder viewHolder = (ItemHolder) holder;
        final SubAssignInfo.OrderListBean orderListBean = mData.get(pos);
        // Group rows act as section titles: name only, amount field hidden, tinted background. The
        // product branch resets every field, the visibility and the color, because holders are
        // recycled between both kinds of row.
        if (orderListBean.isGroupProductName()) {
            viewHolder.tv_product_name.setText(orderListBean.getProductName());
            viewHolder.tv_product_num.setText("");
            viewHolder.tv_money.setText("");
            viewHolder.tv_rate.setText("");
            viewHolder.et_transfer_money.setVisibility(View.GONE);
            viewHolder.layout.setBackgroundColor(mContext.getResources().getColor(R.color.main_color_bg_fef8ee));
        } else {
            viewHolder.layout.setBackgroundColor(mContext.getResources().getColor(R.color.bg_color_white));
            viewHolder.et_transfer_money.setVisibility(View.VISIBLE);
            // Joins name and quantity with X, so a product of quantity 2 shows as its name
            // followed by X2.
            viewHolder.tv_product_name.setText(orderListBean.getProductName() + "X" + orderListBean.getProductNum());
            viewHolder.tv_product_num.setText(orderListBean.getProductNum() + "");
            viewHolder.tv_money.setText(StringUtils.getDecimalNum(orderListBean.getAmount()));
            // The previous bind's watcher is kept in the tag. Removing it before the setText calls
            // below stops this bind's own text from being written into etTextAry and reported, and
            // stops a recycled holder from updating the position it showed before.
            if (viewHolder.et_transfer_money.getTag() instanceof TextWatcher) {
                viewHolder.et_transfer_money.removeTextChangedListener((TextWatcher) viewHolder.et_transfer_money.getTag());
            }
            // Rate -1.0 means no rate: the field shows "--" and cannot take focus. This check runs
            // before the isShowPayNew one, so it wins when both apply.
            if (-1.0 == orderListBean.getServiceRate()) {
                viewHolder.tv_rate.setText("--");
                viewHolder.et_transfer_money.setText("--");
                viewHolder.et_transfer_money.setFocusable(false);//禁止输入
                viewHolder.et_transfer_money.setFocusableInTouchMode(false);
                viewHolder.et_transfer_money.setBackgroundResource(R.drawable.bg_gray_corner_solid);
            } else if (0 == isShowPayNew) {
                viewHolder.tv_rate.setText("--");
                viewHolder.et_transfer_money.setText("0");
                viewHolder.et_transfer_money.setFocusable(false);//禁止输入
                viewHolder.et_transfer_money.setFocusableInTouchMode(false);
                viewHolder.et_transfer_money.setBackgroundResource(R.drawable.bg_gray_corner_solid);
            } else {
                viewHolder.tv_rate.setText(orderListBean.getServiceRate() + "%");
                viewHolder.et_transfer_money.setText(etTextAry.get(pos));
                viewHolder.et_transfer_money.setFocusableInTouchMode(true);
                viewHolder.et_transfer_money.setFocusable(true);
                viewHolder.et_transfer_money.setBackgroundResource(R.drawable.bg_gray_corner);
            }
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                //控制小数点后两位
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Text shorter than five characters is left alone, and so are deletions (count
                    // 0), so only insertions into longer text get trimmed.
                    if (s.length() < 5) {
                        return;
                    }
                    if (count == 0) {
                        return;
                    }
                    // With a decimal point, a third decimal digit is cut: "12.345" becomes
                    // "12.34". Without one, the fifth character is cut: "12345" becomes "1234".
                    // The last character is removed wherever the cursor was. setText runs this
                    // watcher again, and that run sees the shorter text and leaves it.
                    if (s.toString().contains(".")) {
                        String[] split = s.toString().split("\\.");
                        if (split.length >= 2) {
                            if (split[1].length() > 2) {
                                viewHolder.et_transfer_money.setText(s.subSequence(0, s.toString().length() - 1));
                                viewHolder.et_transfer_money.setSelection(s.toString().length() - 1);
                            }
                        }
                    } else {
                        viewHolder.et_transfer_money.setText(s.subSequence(0, s.toString().length() - 1));
                        viewHolder.et_transfer_money.setSelection(s.toString().length() - 1);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Reads the field rather than s, so it sees any trimming done in
                    // onTextChanged. An empty field is stored as "0.00".
                    String trim = viewHolder.et_transfer_money.getText().toString().trim();
                    String value = "";
                    if (CheckUtil.isEmpty(trim)) {
                        value = "0.00";
                    } else {
                        value = trim;
                    }

                    // Stores the value at this row's data index, then reports the whole array. The
                    // listener is called directly, so setRefreshTransferAmountMoney must run
                    // before the first edit.
                    etTextAry.put(pos, value);
//                    给主界面回调接口数据
                    refreshTransferAmountMoney.onRefreshTransferAmountMoney(etTextAry, isShowPayNew, serviceRate);
                }
            };
            //给输入框设置监听
            viewHolder.et_transfer_money.addTextChangedListener(textWatcher);
            // The tag holds this watcher so the next bind of this holder can remove it.
            viewHolder.et_transfer_money.setTag(textWatcher);
            //最多四位整数，两位小数
            viewHolder.et_transfer_money.setFilters(new InputFilter[]{
                    new MoneyValueFilter()
            });
        }
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the header when there is one.
        return mHeaderView == null ? mData.size() : mData.size() + 1;
    }

    private static final int INTEGER_COUNT = 4;
    private static final int DECIMAL_COUNT = 2;

    /**
     * Holds one row's views. For the header view every field stays null, since the lookups are
     * skipped.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        private TextView tv_product_name;
        private TextView tv_product_num;
        private TextView tv_money;
        private TextView tv_rate;
        private EditText et_transfer_money;
        private LinearLayout layout;

        public ItemHolder(View itemView) {
            super(itemView);
            if (itemView == mHeaderView) {
                return;
            }
            tv_product_name = (TextView) itemView.findViewById(R.id.tv_product_name);
            tv_product_num = (TextView) itemView.findViewById(R.id.tv_product_num);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
            tv_rate = (TextView) itemView.findViewById(R.id.tv_rate);
            et_transfer_money = (EditText) itemView.findViewById(R.id.et_transfer_money);
            layout = (LinearLayout) itemView.findViewById(R.id.layout);
        }
    }

    public void setRefreshTransferAmountMoney(IRefreshTransferAmountMoney refreshTransferAmountMoney) {
        this.refreshTransferAmountMoney = refreshTransferAmountMoney;
    }

    /**
     * Receives the live etTextAry, the isShowPayNew value as iswitch, and the current rate after
     * each edit.
     */
    public interface IRefreshTransferAmountMoney {
        void onRefreshTransferAmountMoney(SparseArray<String> etTextAry, int iswitch, double serviceRate);
    }

    /**
     * 增加一个获取所有edittext的值的一个方法
     */
    public SparseArray<String> getEtTextAry() {
        // Returns the adapter's own array, so later edits and setDatas calls change what the
        // caller holds.
        return etTextAry;
    }


}
