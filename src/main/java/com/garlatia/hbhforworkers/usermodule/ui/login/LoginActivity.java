/*
 * Drives a login screen for a phone number with either a password or an SMS verification code, and
 * hands the actual requests to LoginPresenter. The base activity's hooks find the views in
 * initView and attach this class as click and text listener in initEvent. initData then applies
 * any saved server address, prepares the presenter and fetches the head image for the last phone
 * used. Every edit to the phone, password or code field reruns doLoginCheck, which sets the login
 * button's state and requests the head image for an 11-character phone. Event-bus codes from other
 * screens can refetch user info or close this screen, and the required runtime permissions are
 * checked on start and on each resume.
 */
package com.garlatia.hbhforworkers.usermodule.ui.login;

import android.Manifest;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseRequest;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.Cookie;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.CommonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.TimeCount;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.utils.UrlUtils;
import com.garlatia.hbhforworkers.basemodule.widget.view.RoundImageView;
import com.garlatia.hbhforworkers.usermodule.presenter.login.LoginPresenter;
import com.garlatia.hbhforworkers.usermodule.ui.h5forhbh.H5ForHBHActivity02;
import com.garlatia.hbhforworkers.usermodule.widget.ClearEditText;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import udesk.org.jivesoftware.smack.util.StringUtils;

/**
 * The activity is its own click listener and text watcher, so onClick and afterTextChanged receive
 * events from every view registered in initEvent.
 */
public class LoginActivity extends BaseActivity<LoginActivity, LoginPresenter> implements View.OnClickListener, TextWatcher {

    /**
     * currentLoginMode holds one of these two values, and onClick uses it to choose between
     * passLogin and codeLogin.
     */
    private static final int LOGIN_WITH_PASSWORD = 1;
    private static final int LOGIN_WITH_CODE = 2;

    protected static final int PERMISSION_ALL_REQUEST = 10;
    /**
     * Set on the first permission request and never cleared, which is what limits
     * checkAllPermission to one prompt per instance.
     */
    private boolean permissionRequested = false;
    private int currentLoginMode;
    private ImageView ivShowPass;
    private EditText mCodeEditText;
    private ImageView ivHintPass;
    private RelativeLayout rlPass;
    private RelativeLayout rlCode;
    private EditText mPassEditText;
    private Button mLogin;
    private TextView mLoginMode;
    /**
     * Time of the last back press that showed the exit toast; zero means there has been none yet.
     */
    private long lastMili = 0;
    private TextView tvBack;
    private TextView tvTitlename;
    public final String TAG = LoginActivity.class.getSimpleName();

    public ClearEditText mPhoneEditText;
    public TextView mTvGetCode;
    public String phone;
    public TimeCount timeCount;
    public String lastPhone;
    public RoundImageView rivHead;
    public RadioGroup mIpGroup;
    public RadioButton mBtn1;
    public RadioButton mBtn2;
    public RadioButton mBtn3;
    public RadioButton mBtn4;
    public RadioButton mBtn5;
    private TextView mRegister;
    private LinearLayout mLlGetCode;


    @Override
    protected void initView() {
        rivHead = genericFindViewById(R.id.login_riv_head);
        tvTitlename = genericFindViewById(R.id.tv_titlename);
        tvBack = genericFindViewById(R.id.tv_back);
        tvBack.setVisibility(View.VISIBLE);
        mPhoneEditText = genericFindViewById(R.id.edt_phone);
        mPassEditText = genericFindViewById(R.id.bind_et_loginPsw);
        mCodeEditText = genericFindViewById(R.id.edt_code_login);
        ivShowPass = genericFindViewById(R.id.iv_showPass_login);
        ivHintPass = genericFindViewById(R.id.iv_hintPass_login);
        rlPass = genericFindViewById(R.id.rl_pass_login);
        rlCode = genericFindViewById(R.id.rl_code_login);
        mLoginMode = genericFindViewById(R.id.btn_changeLoginMode);
        mTvGetCode = genericFindViewById(R.id.tv_getCode);
        mLlGetCode = genericFindViewById(R.id.ll_getCode);
        mLogin = genericFindViewById(R.id.btn_login);
        mIpGroup = genericFindViewById(R.id.login_rg_ip);
        mBtn1 = genericFindViewById(R.id.login_rb_btn1);
        mBtn2 = genericFindViewById(R.id.login_rb_btn2);
        mBtn3 = genericFindViewById(R.id.login_rb_btn3);
        mBtn4 = genericFindViewById(R.id.login_rb_btn4);
        mBtn5 = genericFindViewById(R.id.login_rb_btn5);
        mRegister = genericFindViewById(R.id.btn_register);
        // Read here and used in initData to fetch the head image for the previously logged-in
        // phone.
        lastPhone = GlobalCache.getInstance().getLastLoginUser();
        // Places the cursor after any text already in the phone field.
        mPhoneEditText.setSelection(mPhoneEditText.getText().toString().length());
    }

    @Override
    protected void initEvent() {
        // The screen starts in password mode, so the first tap on the mode button switches to code
        // login.
        currentLoginMode = LOGIN_WITH_PASSWORD;
        mRegister.setOnClickListener(this);
        mLogin.setOnClickListener(this);
        mLoginMode.setOnClickListener(this);
        mTvGetCode.setOnClickListener(this);
        ivShowPass.setOnClickListener(this);
        ivHintPass.setOnClickListener(this);
        tvBack.setOnClickListener(this);
        mPassEditText.addTextChangedListener(this);
        mCodeEditText.addTextChangedListener(this);
        mPhoneEditText.addTextChangedListener(this);
    }

    @Override
    protected void initData() {
        tvTitlename.setText("用户登录");
        // Runs once so the button's enabled state and alpha match whatever the fields hold before
        // the user edits them.
        doLoginCheck();
        String mySetIp = GlobalCache.getInstance().getMySetIp();
        // A saved server address replaces the request base URL before initEnvironment runs, so
        // that call and later requests see it.
        if (!CheckUtil.isEmpty(mySetIp)) BaseRequest.baseUrl = mySetIp;
        presenter.initEnvironment();
        // Built with a 60000 ms span and a 1000 ms step on the get-code text view; it is not
        // started here.
        timeCount = new TimeCount(60000, 1000, mTvGetCode, "获取验证码");
        // Only an 11-character stored phone gets a head-image request, the same length rule that
        // doLoginCheck uses.
        if (lastPhone != null && lastPhone.length() == 11) {
            presenter.headImg("sp/headImg", lastPhone);
        }

        // 动态申请必要的权限
        checkAllPermission();
    }

    /**
     * 检查必要的权限是否都打开了，未打开的一并申请
     */
    private void checkAllPermission() {

        // All missing permissions go into one request with code 10. The request is made at most
        // once per screen, so a denied permission is not asked for again on the next onResume.
        List<String> missing = new ArrayList<>();
        if (!CommonUtil.hasPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            missing.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!CommonUtil.hasPermission(getApplicationContext(), Manifest.permission.CAMERA)) {
            missing.add(Manifest.permission.CAMERA);
        }

        if (!CommonUtil.hasPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            missing.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (!CommonUtil.hasPermission(getApplicationContext(), Manifest.permission.CALL_PHONE)) {
            missing.add(Manifest.permission.CALL_PHONE);
        }

        if (!missing.isEmpty() && !permissionRequested) {
            permissionRequested = true;
            ActivityCompat.requestPermissions(LoginActivity.this, missing.toArray(new String[0]), PERMISSION_ALL_REQUEST);
        }
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter event) {

        switch (event.getEventCode()) {
            case "InviteActivityDisposeFinish":
                // 收到邀请码界面处理完成的通知，再次获取用户信息
                presenter.getUserInfo("app.worker.my.showLoginActivity", LoginActivity.this);
                break;

            // Lets another screen close the login screen by posting this code.
            case "closeLoginActivity":
                finish();
                break;

            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same view, as judged by isDoubleClick, stop here before analytics
        // or any request.
        if (isDoubleClick(v.getId())) {
            return;
        }

        UmengUtil.onEvent(this, TAG, v);

        int id = v.getId();
        if (id == R.id.btn_register) {
            // The cookie is fetched before the register URL is built, and the URL reaches the web
            // screen through the goToWhere extra.
            Cookie.getCookie();
            String url = UrlUtils.getUrl2("goRegister");

            LaunchUtil.getInstance(this)
                    .putExtra("goToWhere", url)
                    .startActivity(H5ForHBHActivity02.class);

        } else if (id == R.id.tv_getCode) { // 获取验证码

            // 获取手机号并进行验证
            phone = mPhoneEditText.getText().toString();
            // checkPhone returns null for an acceptable number and a message otherwise; the
            // message is shown and the code request is skipped.
            String checkResult = CheckUtil.checkPhone(phone);
            if (checkResult != null) {
                ToastUtils.showShort(checkResult);
                return;
            }

            CheckUtil.isEmpty(BaseRequest.baseUrl);

            presenter.getLoginCode("gateway.sso.validcode.sendLoginActivity", phone, "");

        } else if (id == R.id.btn_login) {

            // Unlike the get-code path, the phone is not checked here and goes to the presenter as
            // typed.
            phone = mPhoneEditText.getText().toString();

            CheckUtil.isEmpty(BaseRequest.baseUrl);

            if (currentLoginMode == LOGIN_WITH_PASSWORD) { // 密码登录

                String password = mPassEditText.getText().toString();

                presenter.passLogin("gateway.sso.user.loginLoginActivity", phone, password, LoginActivity.this);
            } else {
                // 验证码登录

                String s = mCodeEditText.getText().toString().trim();

                // The code is trimmed before sending, while the password in the other branch is
                // sent untrimmed.
                presenter.codeLogin("app.base.validcode.validateLoginActivity", phone, s, LoginActivity.this);
            }

        } else if (id == R.id.btn_changeLoginMode) { // 切换登录方式

            // The mode button shows the name of the mode it would switch to, so its text is always
            // the opposite of the new mode.
            if (currentLoginMode == LOGIN_WITH_PASSWORD) { // 目前是密码登录，切换成验证码登录
                currentLoginMode = LOGIN_WITH_CODE;
                mLoginMode.setText("密码登录");
                rlPass.setVisibility(View.GONE);
                rlCode.setVisibility(View.VISIBLE);
                // Restricts the code field to digits.
                mCodeEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                mLlGetCode.setVisibility(View.VISIBLE);
                // Clearing the hidden field fires afterTextChanged, so doLoginCheck then judges
                // only the field now visible; a leftover password would otherwise keep the button
                // enabled in code mode.
                mPassEditText.setText("");
            } else { // 目前是验证码登录，切换成密码登录
                mLlGetCode.setVisibility(View.GONE);
                rlPass.setVisibility(View.VISIBLE);
                rlCode.setVisibility(View.GONE);
                currentLoginMode = LOGIN_WITH_PASSWORD;
                mLoginMode.setText("验证码登录");
                mCodeEditText.setText("");
            }

        } else if (id == R.id.iv_hintPass_login) { // 隐藏密码
            hintPassClick();
        } else if (id == R.id.iv_showPass_login) { // 显示密码
            showPassClick();
        } else if (id == R.id.tv_back) { // 返回
            finish();
        }
    }

    /**
     * The show and hide icons swap visibility here and in showPassClick, so only one of them is
     * visible after either call.
     */
    private void hintPassClick() {
        ivShowPass.setVisibility(View.VISIBLE);
        ivHintPass.setVisibility(View.GONE);
        mPassEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());//设置成密文显示
        // Changing the transformation method can move the cursor, so it is put back at the end of
        // the text.
        mPassEditText.setSelection(mPassEditText.getText().toString().length());
    }

    private void showPassClick() {
        ivShowPass.setVisibility(View.GONE);
        ivHintPass.setVisibility(View.VISIBLE);
        mPassEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//设置成明文显示
        mPassEditText.setSelection(mPassEditText.getText().toString().length());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two back presses within 2000 ms close the screen. For example, a press at 10000 ms
        // stores that time and shows the toast. A press at 11500 ms (difference 1500) then
        // finishes. A press at 12500 ms instead (difference 2500) shows the toast again and
        // becomes the new reference.
        if (keyCode == KeyEvent.KEYCODE_BACK) {   //是否触发按键为back键
            long current = System.currentTimeMillis();
            if (current - lastMili < 2000) {
                finish();
            } else {
                lastMili = current;
                ToastUtils.showShort("再次点击退出");
            }
        }
        return false;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void onResume() {
        // Permissions are rechecked on each resume, but requested at most once per screen.
        super.onResume();
        // 动态申请必要的权限
        checkAllPermission();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        Log.e(TAG, mPhoneEditText.getText().toString());
        // The same watcher is attached to all three fields, so an edit to any of them lands here.
        doLoginCheck();
    }

    private void doLoginCheck() {
        // The button is enabled when the phone and either the password or the code are non-empty,
        // whichever mode is showing. For example, phone 13800000000 with an empty password and
        // code 1234 takes the second branch. An empty phone always ends in the last branch, which
        // disables the button at alpha 0.5.
        if (StringUtils.isNotEmpty(mPhoneEditText.getText().toString()) && StringUtils.isNotEmpty(mPassEditText.getText().toString())) {
            mLogin.setEnabled(true);
            mLogin.setAlpha(1);
        } else if (StringUtils.isNotEmpty(mPhoneEditText.getText().toString()) && StringUtils.isNotEmpty(mCodeEditText.getText().toString())) {
            mLogin.setEnabled(true);
            mLogin.setAlpha(1);
        } else {
            mLogin.setEnabled(false);
            mLogin.setAlpha((float) 0.5);
        }

        // 在输入手机号的界面就去请求头像地址
        if (mPhoneEditText != null && mPhoneEditText.length() == 11 && initPresenterFinished) {
            presenter.headImg("sp/headImg", mPhoneEditText.getText().toString());
        }
    }
}
