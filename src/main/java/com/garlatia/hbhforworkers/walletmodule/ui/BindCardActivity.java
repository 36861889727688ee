/*
 * Form for adding or replacing the user's bank card. initData reads the wallet and request_from
 * extras, asks the presenter for the list of banks, pre-fills the bank name, card number and the
 * cached user's name, and picks add or change wording. Tapping the bank row opens the presenter's
 * bank list dialog. Confirm hands the button, the name view, the chosen bank's icon and the two
 * input fields to presenter.checkEmpty. selectedBank is the state shared between these steps: it
 * is seeded from the wallet and read at confirm.
 */
package com.garlatia.hbhforworkers.walletmodule.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.bean.walletmodule.BankList;
import com.garlatia.hbhforworkers.basemodule.bean.walletmodule.MyWalletResponse;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.usermodule.widget.ClearEditText;
import com.garlatia.hbhforworkers.walletmodule.presenter.BindCardPresenter;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 绑定银行卡
 */

public class BindCardActivity extends BaseActivity<BindCardActivity, BindCardPresenter> implements View.OnClickListener {

    private ImageView mBtnBack;
    private TextView mTitleName;
    private TextView mBtnName;
    public RelativeLayout mRlBankName;
    public TextView mTvBankName;
    public ClearEditText etBankCardNo;
    private ClearEditText etLoginPsw;
    public Button btnConfirm;

    public MyWalletResponse mMyWalletResponse;
    /**
     * Starts as an empty BankList so that bankIcon can be read at confirm even when no wallet was
     * passed. In that case bankIcon is null unless something sets it.
     */
    public BankList selectedBank = new BankList();
    public List<BankList> bankLists = new ArrayList<>(); //后台配置的开通的银行
    public String requestFrom;//请求来自哪个activity
    private UserInfo userInfo;

    @Override
    protected int setLayout() {
        return R.layout.activity_bind_card;
    }

    @Override
    protected void initView() {
        mTitleName = genericFindViewById(R.id.tv_titlename);
        mBtnBack = genericFindViewById(R.id.btn_back);
        mBtnBack.setVisibility(View.VISIBLE);
        mBtnName = genericFindViewById(R.id.bind_et_name);
        mRlBankName = genericFindViewById(R.id.bind_rl_bankName);
        mTvBankName = genericFindViewById(R.id.bind_tv_bankName);
        btnConfirm = genericFindViewById(R.id.bind_btn_confirm);
        etBankCardNo = genericFindViewById(R.id.bind_et_bankCardNo);
        etLoginPsw = genericFindViewById(R.id.bind_et_loginPsw);
    }

    @Override
    protected void initEvent() {
        mRlBankName.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mMyWalletResponse = (MyWalletResponse) getIntent().getSerializableExtra("wallet");
        if (mMyWalletResponse != null) {
            // Appending "" turns the wallet values into strings, so a bank value of 5 becomes "5".
            selectedBank.bankIcon = mMyWalletResponse.bank + "";
            selectedBank.bankName = mMyWalletResponse.bankName + "";
        }
        requestFrom = getIntent().getStringExtra("request_from");
        // The bank list is requested on every start, whether or not a wallet was passed.
        presenter.requestBankList();
        // Read from GlobalCache; userInfo must be non-null for the name check below.
        userInfo = GlobalCache.getInstance().getUserInfo();
        if (mMyWalletResponse != null) {
            if (!CheckUtil.isEmpty(mMyWalletResponse.bankName)) {
                mTvBankName.setText(mMyWalletResponse.bankName);
            }
            if (!CheckUtil.isEmpty(mMyWalletResponse.bankNo)) {
                etBankCardNo.setText(mMyWalletResponse.bankNo);
            }
        }
        // A missing wallet or a bank value of "0" selects the add wording, and any other bank
        // value selects the change wording.
        if (mMyWalletResponse == null || String.valueOf(mMyWalletResponse.bank).equals("0")) {
            mTitleName.setText("添加银行卡");
            btnConfirm.setText("立即添加");
        } else {
            mTitleName.setText("更换银行卡");
            btnConfirm.setText("立即更换");
        }

        if (!CheckUtil.isEmpty(userInfo.name)) {
            mBtnName.setText(userInfo.name);
        }
    }

    @Override
    protected BindCardPresenter createPresenter() {
        return new BindCardPresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {
        }
    }

    @Override
    public void onClick(View v) {
        if (isDoubleClick(v.getId())) {
            return;
        }
        UmengUtil.onEvent(BindCardActivity.this, "BindCardActivity", v);
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.bind_rl_bankName) {
            // The dialog is handled by the presenter, which receives this activity.
            presenter.showBankListDialog(BindCardActivity.this);
        } else if (id == R.id.bind_btn_confirm) {
            // selectedBank.bankIcon is whatever initData or a later choice left there. checkEmpty
            // receives the views themselves, not their text.
            presenter.checkEmpty(btnConfirm, mBtnName, selectedBank.bankIcon, etBankCardNo, etLoginPsw);
        }
    }

}
