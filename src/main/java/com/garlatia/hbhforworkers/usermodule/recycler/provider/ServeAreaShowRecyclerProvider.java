/*
 * Builds the read-only service-area list, where each row is either a service-type heading or an
 * area with its street tags. onBindViewHolder picks the mode from productName. A non-empty name
 * shows only the heading section. Otherwise the area section is shown, with one plain tag per
 * street and no click handling. Rows use item_serve_area, the same layout as the editable
 * provider.
 */
package com.garlatia.hbhforworkers.usermodule.recycler.provider;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.AreaBean;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.StreetBean;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.usermodule.recycler.model.ServeAreaRecyclerModel;
import com.garlatia.hbhforworkers.widget.flowlayout.FlowLayout;
import com.garlatia.hbhforworkers.widget.flowlayout.TagAdapter;
import com.garlatia.hbhforworkers.widget.flowlayout.TagFlowLayout;

/**
 * 展示服务区域的recycler
 */
public class ServeAreaShowRecyclerProvider extends ViewHolderProvider<ServeAreaRecyclerModel, RecyclerViewHolder> {

  /**
   * Kept from onCreateViewHolder so getView can inflate tags when the flow layout asks for them.
   */
  private LayoutInflater mInflater;
  private TagFlowLayout mFlowLayout;
  private TagAdapter<StreetBean> mAdapter;

  @Override
  public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater mInflater,
                                               @NonNull ViewGroup parent,
                                               @NonNull OnClickByViewIdListener mOnClickByViewIdListener,
                                               @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
    this.mOnClickByViewIdListener = mOnClickByViewIdListener;
    this.mOnLongClickByViewListener = mOnLongClickByViewListener;
    this.mInflater = mInflater;
    View view = mInflater.inflate(R.layout.item_serve_area, parent, false);
    return new RecyclerViewHolder(view);
  }

  @Override
  public void onBindViewHolder(final ServeAreaRecyclerModel bean, final RecyclerViewHolder holder, int position) {
    TextView title_flowlayout = (TextView) holder.getViewById(R.id.title_flowlayout);
    TextView title_product_name = (TextView) holder.getViewById(R.id.title_product_name);
    final View ll_area = holder.getViewById(R.id.ll_area);
    final View rl_product_name = holder.getViewById(R.id.rl_product_name);

    // Each branch sets the visibility of both sections, because a recycled row may have shown the
    // other mode. For example, a row bound with productName "A" and then rebound with an empty
    // name hides the heading again.
    if (!CheckUtil.isEmpty(bean.productName)) {//服务类型title
      title_product_name.setText(bean.productName);
      rl_product_name.setVisibility(View.VISIBLE);
      ll_area.setVisibility(View.GONE);

    } else {//区域标题
      rl_product_name.setVisibility(View.GONE);
      ll_area.setVisibility(View.VISIBLE);

      // In area mode areaBean is used directly, so any item with an empty productName must carry
      // an area.
      AreaBean areaBean = bean.areaBean;
      title_flowlayout.setText(areaBean.getArea());

      mFlowLayout = (TagFlowLayout) holder.getViewById(R.id.id_flowlayout);
      // This adapter overrides only getView and adds no click listener, so the tags only show the
      // street name.
      mAdapter = new TagAdapter<StreetBean>(areaBean.getWorkerStreetList()) {
        @Override
        public View getView(FlowLayout parent, int position, final StreetBean bean) {
          final TextView tv = (TextView) mInflater.inflate(R.layout.serve_area_show_flow_tag, mFlowLayout, false);
          tv.setText(bean.getStreet());

          return tv;
        }
      };

      mFlowLayout.setAdapter(mAdapter);
    }
  }
}
