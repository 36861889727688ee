/*
 * Binds the main order card of a task detail list. The card shows the sub-order number with a copy
 * button, a marketplace badge, closed-order styling, the product image, type, set contents, brand,
 * specification, scan progress, and photo upload or review entry points. Two construction flags
 * shape it: isQuotationOrder hides the trance text and skips the photo section, and
 * isQuotationOrderGoto replaces the normal card with a type label and shows a title header on
 * position 0. Because item views are recycled, each branch resets what the other one sets, and
 * original backgrounds are saved in a view tag on first bind so a card that is no longer closed
 * can get them back. Taps on the image, scan and photo views go to the listener stored in
 * onCreateViewHolder, together with the picture list or the sub-order and the position.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider.taskdetail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.CommonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GlideUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.taskdetail.TDetailOrderModel;

public class TDetailOrderProvider extends ViewHolderProvider<TDetailOrderModel, RecyclerViewHolder> {

    private Context context;
    private boolean isQuotationOrder;//是否是报价单,默认不是
    private boolean isQuotationOrderGoto;//是否是报价单跳转--true(是)  false(不是)

    public TDetailOrderProvider(Context context) {
        this.context = context;
    }

    public TDetailOrderProvider(Context context, boolean isQuotationOrder) {
        this.context = context;
        this.isQuotationOrder = isQuotationOrder;
    }

    public TDetailOrderProvider(Context context, boolean isQuotationOrder, boolean isQuotationOrderGoto) {
        this.context = context;
        this.isQuotationOrder = isQuotationOrder;
        this.isQuotationOrderGoto = isQuotationOrderGoto;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent
            , @NonNull OnClickByViewIdListener mOnClickByViewIdListener
            , @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        // Stored for the click handlers wired in onBindViewHolder, which skip all wiring when this
        // inherited field is null.
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;

        View itemView = inflater.inflate(R.layout.layout_task_detail_order, parent, false);
        return new RecyclerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final TDetailOrderModel model, RecyclerViewHolder holder, final int position) {


        // In quotation-goto mode the whole normal card is hidden and only the type label, plus a
        // header on the first row, remains. The fields below are still bound into the hidden
        // views.
        View item_order_background = holder.getViewById(R.id.item_order_background);
        /**
         * 判断是否是报价单跳转进来的
         */
        if (isQuotationOrderGoto) {
            item_order_background.setVisibility(View.GONE);
            holder.getViewById(R.id.tv_type_quotation).setVisibility(View.VISIBLE);
            //如果是列表第一行话显示标题title
            if (position == 0) {
                // Only position 0 shows the header, so it appears once above the first row.
                // Position 2, for example, hides it.
                holder.getViewById(R.id.ll_quotation_title).setVisibility(View.VISIBLE);
            } else {
                holder.getViewById(R.id.ll_quotation_title).setVisibility(View.GONE);
            }
            // The same type string is bound again into tv_type further down for the normal card.
            holder.setTVText(R.id.tv_type_quotation, model.getType());
        } else {
            item_order_background.setVisibility(View.VISIBLE);
            holder.getViewById(R.id.tv_type_quotation).setVisibility(View.GONE);
            holder.getViewById(R.id.ll_quotation_title).setVisibility(View.GONE);
        }
        /* 是否是报价单，如果是则隐藏tv_trance*/
        if (isQuotationOrder) {
            holder.getViewById(R.id.tv_trance).setVisibility(View.GONE);
        } else {
            holder.getViewById(R.id.tv_trance).setVisibility(View.VISIBLE);
        }
        /* 是否需要重新上传或查看图片*/
        View ll_goto_upload_before = holder.getViewById(R.id.ll_goto_upload_before);//上传（之前）图片
        View tv_check_pics = holder.getViewById(R.id.tv_check_pics);//查看图片
        View view_line_pic = holder.getViewById(R.id.view_line_pic);//图片底部分割线
        View iv_close_order = holder.getViewById(R.id.iv_close_order);//关闭订单
        View rl_close = holder.getViewById(R.id.rl_close);//关闭订单展示条
        TextView tv_close_reason = (TextView) holder.getViewById(R.id.tv_close_reason);//关闭订单展示条展示原因
        View rl_order_background = holder.getViewById(R.id.rl_order_background);//订单背景
        View rl_product = holder.getViewById(R.id.rl_product);//商品背景
        // Read before the closed-order styling below so the saved copy is the layout's own
        // background. Reading it afterwards on the first bind of a closed order would save the
        // grey drawable instead.
        Drawable orderBackground = defaultBackground(rl_order_background);
        Drawable productBackground = defaultBackground(rl_product);
        //是否需要重新加载之前的图片(报价单不处理)
        if (!isQuotationOrder) {
            // For quotation orders this step is skipped entirely, so the upload, check-pictures
            // and divider views keep whatever visibility they had before.
            initPicReLoad(model, ll_goto_upload_before, tv_check_pics, view_line_pic, holder);
        }
        /* 订单基本信息*/
        holder.setTVText(R.id.tv_mainOrderNo, "订单编号：" + model.getSubOrder().getTradeDetNo());

        //复制功能
        holder.getViewById(R.id.tv_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the bare trade detail number, without the label prefix shown on screen.
                CommonUtil.copyToClipboard(context, model.getSubOrder().getTradeDetNo());
            }
        });
        if (model.isTmall()) {//是否是天猫单
            holder.getViewById(R.id.tv_tmall).setVisibility(View.VISIBLE);
            if (model.getTaskDetail().getIsNewService()) {//是否是新服务单
                holder.getViewById(R.id.tv_tmall).setBackgroundResource(R.drawable.ico_tmall_qinge1);
            } else {
                holder.getViewById(R.id.tv_tmall).setBackgroundResource(R.drawable.ico_tmall);
            }
        } else {
            holder.getViewById(R.id.tv_tmall).setVisibility(View.GONE);
        }
        holder.setTVText(R.id.tv_trance, model.getTrance());

        //处理是否是关闭的订单， true（是）
        if (model.getSubOrder().getIsCloseOrder()) {
            // The close reason is cleared when it is empty.
            iv_close_order.setVisibility(View.VISIBLE);
            rl_close.setVisibility(View.VISIBLE);
            // The order area and the product area turn grey together. The else branch restores
            // each one from its own saved drawable.
            rl_order_background.setBackgroundResource(R.drawable.bg_gray_corner_solid);
            rl_product.setBackgroundResource(R.drawable.bg_gray_corner_solid);
            if (!CheckUtil.isEmpty(model.getSubOrder().getCloseCause()))
                tv_close_reason.setText(model.getSubOrder().getCloseCause());
            else
                tv_close_reason.setText("");
        } else {
            iv_close_order.setVisibility(View.GONE);
            rl_close.setVisibility(View.GONE);
            // Passing the saved drawable undoes the grey set by an earlier closed-order bind of
            // this recycled view. If the saved value is null, the view is left with no background.
            rl_order_background.setBackgroundDrawable(orderBackground);
            rl_product.setBackgroundDrawable(productBackground);
        }

        /* 订单基本信息 end*/


        /* 商品信息 */


        //商品图片
        if (CheckUtil.isEmpty(model.getImg())) {
            // The image badge depends only on whether an image URL exists. The loader below is
            // called in both cases, so an empty URL is still passed to GlideUtil.
            holder.getViewById(R.id.tv_show_img).setVisibility(View.GONE);
        } else {
            holder.getViewById(R.id.tv_show_img).setVisibility(View.VISIBLE);
        }
        GlideUtil.loadRoundImage(model.getImg(), (ImageView) holder.getViewById(R.id.iv_img_order), 5);

        //类型
        holder.setTVText(R.id.tv_type, model.getType());
        //处理是否有套装（判断是产品中是否有套餐）
        if (model.isHaveMeal()) {
            holder.getViewById(R.id.tv_package).setVisibility(View.VISIBLE);
            holder.getViewById(R.id.rl_meal).setVisibility(View.VISIBLE);
            // The three-part span renders a meal count of 3 as "套装有 3 件商品", with the number in the
            // larger blue style and the words around it in the small normal style.
            holder.setTVText(R.id.tv_meal, StringUtils.get3SpanText(context
                    , R.style.Small_Normal, "套装有 "
                    , R.style.Larger_Blue, model.getMealNum()
                    , R.style.Small_Normal, " 件商品"));
            //展示套装中具体的商品
            holder.setTVText(R.id.tv_mealList, StringUtils.getMealProductText(context, R.style.Smaller_Normal, R.style.Smallest_Gray, model.getSubOrder().getMealProductList()));
        } else {
            holder.getViewById(R.id.tv_package).setVisibility(View.GONE);
            holder.getViewById(R.id.rl_meal).setVisibility(View.GONE);
        }
        //品牌
        if (!CheckUtil.isEmpty(model.getBrand())) {
            // Brand and specification are blanked rather than hidden when empty, so a recycled row
            // never shows the previous order's values.
            holder.setTVText(R.id.tv_brand, "品牌：" + model.getBrand());
        } else {
            holder.setTVText(R.id.tv_brand, "");
        }
        //规格
        if (!CheckUtil.isEmpty(model.getStandard())) {
            holder.setTVText(R.id.tv_standard, "规格：" + model.getStandard());
        } else {
            holder.setTVText(R.id.tv_standard, "");
        }
        //是否需要扫描商品
        if (model.isNeedScan()) {//需要扫描
            // rl_scan shows whenever scanning is needed. Inside it, a remaining count of 0
            // replaces the prompt and scan icon with the finished label and a view entry. With 2
            // left, for example, it shows "剩余2个商品需要扫码".
            holder.getViewById(R.id.rl_scan).setVisibility(View.VISIBLE);
            if (model.getLeftScanProduct() == 0) {//扫描商品已经全部扫描
                holder.getViewById(R.id.tv_scan_finish).setVisibility(View.VISIBLE);
                holder.getViewById(R.id.tv_scan).setVisibility(View.GONE);
                holder.getViewById(R.id.iv_shaoma).setVisibility(View.GONE);
                holder.getViewById(R.id.tv_shaoma_view).setVisibility(View.VISIBLE);
            } else {
                holder.getViewById(R.id.tv_scan_finish).setVisibility(View.GONE);
                holder.getViewById(R.id.tv_scan).setVisibility(View.VISIBLE);
                holder.getViewById(R.id.iv_shaoma).setVisibility(View.VISIBLE);
                holder.getViewById(R.id.tv_shaoma_view).setVisibility(View.GONE);
                holder.setTVText(R.id.tv_scan, "剩余" + model.getLeftScanProduct() + "个商品需要扫码");
            }
        } else {//不需要扫描
            holder.getViewById(R.id.rl_scan).setVisibility(View.GONE);
            holder.getViewById(R.id.tv_scan_finish).setVisibility(View.GONE);
            holder.getViewById(R.id.tv_scan).setVisibility(View.GONE);
            holder.getViewById(R.id.iv_shaoma).setVisibility(View.GONE);
            holder.getViewById(R.id.tv_shaoma_view).setVisibility(View.GONE);
        }
        /* 商品信息   end*/

        if (mOnClickByViewIdListener != null) {
            //添加图片、扫码及上传/查看图片的点击事件
            holder.getViewById(R.id.iv_img_order).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The image tap passes the product picture list, while every other handler
                    // passes the sub-order. The caller receives the tapped view alongside, which
                    // tells the cases apart.
                    mOnClickByViewIdListener.clickByViewId(v, model.getProductPicList(), position);
                }
            });
            holder.getViewById(R.id.iv_shaoma).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnClickByViewIdListener.clickByViewId(v, model.getSubOrder(), position);
                }
            });
            holder.getViewById(R.id.tv_shaoma_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnClickByViewIdListener.clickByViewId(v, model.getSubOrder(), position);
                }
            });
            // Attached on every bind, including quotation orders for which initPicReLoad is
            // skipped.
            holder.getViewById(R.id.ll_goto_upload_before).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnClickByViewIdListener.clickByViewId(v, model.getSubOrder(), position);
                }
            });
            holder.getViewById(R.id.tv_check_pics).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnClickByViewIdListener.clickByViewId(v, model.getSubOrder(), position);
                }
            });
        }

    }

    /**
     * Returns the background the view had when first bound, kept in a view tag.
     */
    private Drawable defaultBackground(View view) {
        // The background is wrapped in a one-element array so a saved null background can be told
        // apart from "no tag yet". Tags are per view, so rl_order_background and rl_product each
        // keep their own copy under the same key.
        Object[] saved = (Object[]) view.getTag(R.id.rl_order_background);
        if (saved == null) {
            saved = new Object[]{view.getBackground()};
            view.setTag(R.id.rl_order_background, saved);
        }
        return (Drawable) saved[0];
    }

    /**
     * 处理之前上传照片显示问题
     */
    private void initPicReLoad(TDetailOrderModel model, View ll_goto_upload_before, View tv_check_pics, View view_line_pic, RecyclerViewHolder holder) {
    /* 是否需要重新上传或查看图片*/

        //任务步骤为13或14时不显示
        if (model.getTaskStep() == TaskCode.TASK_STEP_APPO || model.getTaskStep() == TaskCode.TASK_STEP_ARRIVE) {
            // In the steps named by TASK_STEP_APPO and TASK_STEP_ARRIVE, the upload entry, the
            // check-pictures entry and their divider are all hidden.
            ll_goto_upload_before.setVisibility(View.GONE);
            tv_check_pics.setVisibility(View.GONE);
            view_line_pic.setVisibility(View.GONE);
        } else {
            view_line_pic.setVisibility(View.VISIBLE);
            //判断当前商品是否核验过true核验过,false是没有核验过
            if (model.getSubOrder().getIsVerif()) {
                // A verified sub-order offers viewing pictures, and an unverified one offers
                // uploading. Outside the two steps above, exactly one of the two entries is
                // visible, with the divider shown.
                ll_goto_upload_before.setVisibility(View.GONE);
                tv_check_pics.setVisibility(View.VISIBLE);
            } else {
                ll_goto_upload_before.setVisibility(View.VISIBLE);
                tv_check_pics.setVisibility(View.GONE);
            }
        }

    /* 是否需要重新上传或查看图片end*/
    }
}
