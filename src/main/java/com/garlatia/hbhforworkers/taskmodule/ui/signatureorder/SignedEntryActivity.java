/*
 * Builds a signature order from the signing entries the worker has selected, then opens the
 * signing screen with it. initData reads the time, the type bean and the task detail from the
 * launching intent. The create button checks the presenter's selection and that intent data, then
 * creatSignatureOrderBean combines customer info, the selected entries and declaration text chosen
 * by type. The order starts SignatureOrderActivity along with the original extras. An event-bus
 * handler on the main thread closes this screen when "saveFaceSignFinish" arrives.
 */
package com.garlatia.hbhforworkers.taskmodule.ui.signatureorder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.signatureorder.SignatureOrderBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.signatureorder.TypeListBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskDetail;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.taskmodule.presenter.signatureorder.SignedEntryPresenter;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.SignedEntryItemModel;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Describe:已签条目页面
 */

public class SignedEntryActivity extends BaseActivity<SignedEntryActivity, SignedEntryPresenter> implements View.OnClickListener {

    public TextView tvTitle;
    public TextView btn_create_signature_order;
    public RecyclerView rvRecyclerView;

    /**
     * Read from the "time" extra, 0 when absent; it is only forwarded to the next screen.
     */
    public long time;
    /**
     * Its getType() picks the title, the entry line format and the declaration; it is null if the
     * intent lacked the extra.
     */
    public TypeListBean typeListBean;
    /**
     * Source of the customer, task and install-time text; it is null if the intent lacked the
     * extra.
     */
    public TaskDetail taskDetail;


    @Override
    protected int setLayout() {
        return R.layout.activity_signed_entry;
    }

    @Override
    protected void initView() {
        genericFindViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        tvTitle = genericFindViewById(R.id.tv_titlename);
        btn_create_signature_order = genericFindViewById(R.id.btn_create_signature_order);
        rvRecyclerView = genericFindViewById(R.id.rvRecyclerView);
    }

    @Override
    protected void initEvent() {
        btn_create_signature_order.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("签署条目");
        time = getIntent().getLongExtra("time", 0);
        typeListBean = (TypeListBean) getIntent().getSerializableExtra("SignatureOderTypeBean");
        taskDetail = (TaskDetail) getIntent().getSerializableExtra("taskDetail");
        // Missing data only raises a toast and the screen stays open, so onClick repeats this
        // check before anything dereferences these fields.
        if (taskDetail == null || typeListBean == null) {
            ToastUtils.showShort("获取数据失败,请重新打开页面");
        }

    }

    @Override
    protected SignedEntryPresenter createPresenter() {
        return new SignedEntryPresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter event) {
        // Any other event code is ignored.
        switch (event.getEventCode()) {
            case "saveFaceSignFinish":
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // A click that isDoubleClick flags for this view id is dropped before the analytics event
        // is logged.
        if (isDoubleClick(v.getId())) {
            ToastUtils.showShort("点击太过频繁，请稍等片刻！！");
            return;
        }
        UmengUtil.onEvent(this,"SignedEntryActivity",v);
        switch (v.getId()) {
            case R.id.btn_create_signature_order:
                if (presenter.selectList == null || presenter.selectList.size() <= 0) {
                    ToastUtils.showShort("请先选择签署条目");
                    return;
                }
                if (taskDetail == null || typeListBean == null) {
                    ToastUtils.showShort("获取数据失败,请重新打开页面");
                    return;
                }

               // Built only after both checks pass, because creatSignatureOrderBean dereferences
               // typeListBean, taskDetail and presenter.selectList without null checks.
               SignatureOrderBean signatureOrderBean = creatSignatureOrderBean();
                // Forwards the same three extras under the keys this screen read, plus the new
                // bean.
                LaunchUtil.getInstance(this)
                        .putExtra("SignatureOderTypeBean", typeListBean)
                        .putExtra("time", time)
                        .putExtra("taskDetail", taskDetail)
                        .putExtra("SignatureOrderBean", signatureOrderBean)
                        .startActivity(SignatureOrderActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 生成签单条目bean
     */
    private SignatureOrderBean creatSignatureOrderBean() {
        SignatureOrderBean signatureOrderBean = new SignatureOrderBean();
        signatureOrderBean.setSignatureOrderName(typeListBean.getName());
        //当前日期
        Date data = new Date();
        // The sign time is the current device date with no time part, while the install time below
        // comes from the task.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateTime = taskDetail.getArriveSuccTime();
        String signTime = simpleDateFormat.format(data);

        // Four lines joined by "\n" with no trailing newline: the name, the phone, the task number
        // and the install time, each a label followed by its value.
        String customInfoStr = this.getResources().getString(R.string.signature_order_name)
                + StringUtils.getStringWithWord(taskDetail.getCustName(), "") + "\n" +
                this.getResources().getString(R.string.signature_order_phone)
                + StringUtils.getStringWithWord(taskDetail.getCustPhone(), "") + "\n" +
                "任务单号：" + StringUtils.getStringWithWord(taskDetail.getData().getServiceNo(), "") + "\n" +
                "安装时间：" + StringUtils.getStringWithWord(dateTime, "");
        signatureOrderBean.setCustomInfoStr(customInfoStr);

        String declareStr = "";
        StringBuffer sbInfo = new StringBuffer();
        StringBuffer sbOption = new StringBuffer();

        // Type 1 lists the entries as reasons the site is unfit for installation, and type 2 lists
        // the extra charges with prices. Any other type leaves the entry text, the option ids and
        // the declaration empty.
        switch (typeListBean.getType()) {
            case 1:
                //业务类型
                signatureOrderBean.setSignatureOrderTitle("户帮户安装中面签单");
                sbInfo.append("尊敬的客户您好：\n" +
                        "因安装现场环境不符合安装条件，如\n");
                // Entries are numbered from 1, and their ids are joined with commas and no
                // trailing comma. For example, selected ids 7 and 9 give lines "1.<name>" and
                // "2.<name>" and option "7,9".
                for (int i = 0; i < presenter.selectList.size(); i++) {
                    SignedEntryItemModel signedEntryItemModel = presenter.selectList.get(i);
                    sbInfo.append((i + 1) + "." + signedEntryItemModel.getOptionListBean().getName() + "\n");
                    sbOption.append(signedEntryItemModel.getSignedEntryId());
                    if (i < presenter.selectList.size() - 1) {
                        sbOption.append(",");
                    }
                }
                declareStr = "师傅已经与您说明继续安装可能会产生不良后果。\n" +
                        "如您了解，并确认承担由此带来的所有不良后果请签字。\n" +
                        "本公司和师傅将免除以上原因造成损失的所有责任。";
                break;
            case 2:
                //业务类型
                signatureOrderBean.setSignatureOrderTitle("户帮户额外收费面签单");
                sbInfo.append("尊敬的客户您好：\n" +
                        "因安装现场环境的特殊性，出现额外收费项目\n");
                for (int i = 0; i < presenter.selectList.size(); i++) {
                    SignedEntryItemModel signedEntryItemModel = presenter.selectList.get(i);
                    // Same as type 1, except that each line also carries ":" and the entry's
                    // price.
                    sbInfo.append((i + 1) + "." + signedEntryItemModel.getOptionListBean().getName() + ":" + signedEntryItemModel.getPrice() + "\n");
                    sbOption.append(signedEntryItemModel.getSignedEntryId());
                    if (i < presenter.selectList.size() - 1) {
                        sbOption.append(",");
                    }
                }
                declareStr = "师傅已经与您说明收费原因及收费标准，并已得到您的认可。签字确认后，此单安装产生的额外费用。本公司将认为此费用为合理收费，因收费产生客诉，师傅将免除所有责任。";
                break;
            default:
                break;
        }
        signatureOrderBean.setSignedEntryInfoStr(sbInfo.toString());
        signatureOrderBean.setDeclareStr(declareStr);

        signatureOrderBean.setSignTime(signTime);
        // Reassigns the name set at the start, this time passed through getStringWithWord with ""
        // as its fallback argument.
        signatureOrderBean.setSignatureOrderName(StringUtils.getStringWithWord(typeListBean.getName(), ""));
        signatureOrderBean.setTaskId(StringUtils.getStringWithWord(taskDetail.getTaskId(),""));
        // The int type is stored as text, so type 2 becomes "2".
        signatureOrderBean.setType(typeListBean.getType() + "");
        signatureOrderBean.setOption(sbOption.toString());

        return signatureOrderBean;
    }
}
