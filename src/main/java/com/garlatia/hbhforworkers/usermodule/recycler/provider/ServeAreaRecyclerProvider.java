/*
 * Builds the editable service-area list, where each row has an area title, a group checkbox and a
 * flow layout of street tags. Selection is recorded in two app-wide lists on H8hApplication:
 * selectedStreetNos holds street numbers and selectedStreetNosStreetBean holds street beans. The
 * group checkbox and each tag update both lists together. After every tap the provider calls the
 * SelectStatusChange callback with the row position. Tags take their selected look from each
 * street's checked flag.
 */
package com.garlatia.hbhforworkers.usermodule.recycler.provider;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.app.H8hApplication;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.AreaBean;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.StreetBean;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.usermodule.recycler.model.ServeAreaRecyclerModel;
import com.garlatia.hbhforworkers.widget.flowlayout.FlowLayout;
import com.garlatia.hbhforworkers.widget.flowlayout.TagAdapter;
import com.garlatia.hbhforworkers.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑服务区域的recycler
 */
public class ServeAreaRecyclerProvider extends ViewHolderProvider<ServeAreaRecyclerModel, RecyclerViewHolder> {

  /**
   * Kept from onCreateViewHolder because the tag adapter's getView inflates street tags later,
   * outside that call.
   */
  private LayoutInflater mInflater;
  /**
   * mFlowLayout and mAdapter are overwritten on every bind, so they only hold the views of the
   * last row bound.
   */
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
  public void onBindViewHolder(final ServeAreaRecyclerModel bean, final RecyclerViewHolder holder, final int parentPosition) {
    ArrayList<String> selectedStreetNos = H8hApplication.getInstance().selectedStreetNos;
    final AreaBean areaBean = bean.areaBean;
    final TextView tv = (TextView) holder.getViewById(R.id.title_flowlayout);
    tv.setText(areaBean.getArea());//区域标题

    final CheckBox chb = (CheckBox) holder.getViewById(R.id.chbGroup);
    chb.setVisibility(View.VISIBLE);

    //判断当前选中区域里面所有的街道(子项)是否选中
    areaBean.setChecked(true);
    List<StreetBean> workerStreetList = areaBean.getWorkerStreetList();
    for (int i = 0; i < workerStreetList.size(); i++) {
      boolean isCheckChild = workerStreetList.get(i).isCheckedChild();
      if (isCheckChild) {
        areaBean.getWorkerStreetList().get(i).setChecked(true);
      } else {
        areaBean.getWorkerStreetList().get(i).setChecked(false);
        areaBean.setChecked(false);
      }
    }
    if (areaBean.isChecked()) {
      chb.setChecked(true);
    } else {
      chb.setChecked(false);
    }

    //全选
    chb.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // CheckBox toggles itself before onClick runs, so true here means the user just selected
        // all and false means the user cleared all.
        if (chb.isChecked()) {
          for (int i = 0; i < areaBean.getWorkerStreetList().size(); i++) {
            areaBean.getWorkerStreetList().get(i).setApprovalStatus("1");

            //当selectedStreetNos集合里面没有包含所选区域时,才add进去
            if (!areaBean.getWorkerStreetList().get(i).isChecked()) {
              H8hApplication.getInstance().selectedStreetNos.add(areaBean.getWorkerStreetList().get(i).getStreetNo());
              H8hApplication.getInstance().selectedStreetNosStreetBean.add(areaBean.getWorkerStreetList().get(i));
            }
          }
        } else {
          for (int i = 0; i < areaBean.getWorkerStreetList().size(); i++) {
            areaBean.getWorkerStreetList().get(i).setApprovalStatus("0");

            //当selectedStreetNos集合里面包含有反选区域时,才remove出去
            if (areaBean.getWorkerStreetList().get(i).isChecked()) {
              H8hApplication.getInstance().selectedStreetNos.remove(areaBean.getWorkerStreetList().get(i).getStreetNo());
              H8hApplication.getInstance().selectedStreetNosStreetBean.remove(areaBean.getWorkerStreetList().get(i));
            }
          }
        }
        // Reports this row's position through the callback. This handler changes only approval
        // status and the shared lists, not the beans' checked flags.
        selectStatusChange.statusChange(parentPosition);
      }
    });

    mFlowLayout = (TagFlowLayout) holder.getViewById(R.id.id_flowlayout);
    mAdapter = new TagAdapter<StreetBean>(areaBean.getWorkerStreetList()) {
      @Override
      public View getView(FlowLayout parent, int position, final StreetBean bean) {
        final TextView tv = (TextView) mInflater.inflate(R.layout.serve_area_flow_tag, mFlowLayout, false);
        tv.setText(bean.getStreet());
        tv.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // A tap toggles on the street's checked flag. A checked street gets approval status
            // "0" and is removed from both shared lists, while an unchecked one gets "1" and is
            // added.
            if (bean.isChecked()) {//点击的那一个之前已经选中了 再次点击反选掉
              bean.setApprovalStatus("0");

              H8hApplication.getInstance().selectedStreetNos.remove(bean.getStreetNo());
              H8hApplication.getInstance().selectedStreetNosStreetBean.remove(bean);
            } else {
              bean.setApprovalStatus("1");

              //将选中街道的streetno添加到selectedStreetNos里面
              H8hApplication.getInstance().selectedStreetNos.add(bean.getStreetNo());
              H8hApplication.getInstance().selectedStreetNosStreetBean.add(bean);
            }

            selectStatusChange.statusChange(parentPosition);
          }
        });
        return tv;
      }

      @Override
      public boolean setSelected(int position, StreetBean bean) {
        return bean.isChecked();
      }
    };

    mFlowLayout.setAdapter(mAdapter);
  }

  /**
   * Must be set before any checkbox or tag is tapped, since both handlers call it without a null
   * check.
   */
  private SelectStatusChange selectStatusChange;

  public void setSelectStatusChange(SelectStatusChange selectStatusChange) {
    this.selectStatusChange = selectStatusChange;
  }

  //区域选中状态改变，全选和区域地址同步反应
  public interface SelectStatusChange {
    void statusChange(int position);
  }
}
