/*
 * Login screen that signs a user in with a phone number and a verification code. A click on the
 * code button validates the number, asks for the home domain and starts CountdownRunnable. The
 * handler then receives the domain result, which on success triggers the code request, and later
 * the code result. Login is sent from the complete button or when a 6-character code arrives in a
 * message with what 32. A successful result stores account data, starts the SIP login and opens
 * InitDataActivity. The package-private fields are state shared with CountdownRunnable,
 * PhoneTextWatcher and ForceLogoutListener.
 */
package com.rallevel.vxin.login.ui;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.app.ui.InitDataActivity;
import com.rallevel.vxin.login.manager.LoginManager;
import com.rallevel.vxin.login.observer.NumberObserver;
import com.rallevel.vxin.sipcall.login.SipLoginHelper;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DialogUtils;
import com.rallevel.vxin.utils.SessionPrefs;
import com.rallevel.vxin.utils.StringUtils2;
import com.rallevel.vxin.utils.StringUtils3;
import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;
import com.rallevel.vxin.utils.storage.PreferenceUtils;
import com.rallevel.vxin.notice.utils.NetworkUtils;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.dorvonor.gz.http_wmmp.bean.LoginBeanRep;
import com.dorvonor.gz.http_wmmp.task.GetHomeDomainTask;
import com.dorvonor.gz.http_wmmp.task.GetVerifyCodeTask;
import com.dorvonor.gz.http_wmmp.task.LoginTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***** 登录界面
 * **/
public class LoginActivity extends BaseActivity {

    private EditText codeEdit;
    private Button completeButton;
    EditText phoneEdit;
    CircleImageView headImage;
    TextView codeButton;
    TextView tipsText;

    LoginManager presenter;
    /**
     * Last number read by onClickEvent or checkInput; handleDomainResult and the login success
     * path use it.
     */
    private String phone;
    /**
     * True while the countdown runs; onClickEvent ignores code-button clicks until
     * CountdownRunnable clears it.
     */
    boolean codeSending = false;
    /**
     * Seconds left before a resend is allowed; CountdownRunnable decrements it and resets it to
     * 60.
     */
    int countdown = 60;
    /**
     * Set when the first ec_id of a successful login differs from the stored one, then passed to
     * onLoginSuccess.
     */
    private boolean ecChanged = false;
    private String logTag = "login";
    /**
     * Non-null only while the forced-logout dialog is showing; ForceLogoutListener dismisses it
     * and nulls it.
     */
    Dialog forceDialog = null;

    private NumberObserver smsObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = LoginManager.getInstance(this);
        // An existing session skips this screen and opens InitDataActivity; otherwise the four
        // inherited mainFlag fields are cleared.
        if (presenter.isLoggedIn()) {
            openActivity(InitDataActivity.class);
            LoginActivity.this.finish();
        } else {
            mainFlagC = false;
            mainFlagE = false;
            mainFlagB = false;
            mainFlagI = false;
        }

    }

    @Override
    public void initViews() {

        viewsInitialized = true;
        headImage = (CircleImageView) findViewById(R.id.iv_user_head);
        tipsText = (TextView) findViewById(R.id.tv_toptips);
        phoneEdit = (EditText) findViewById(R.id.register_phone_edit);
        codeEdit = (EditText) findViewById(R.id.register_code_edit);
        codeButton = (TextView) findViewById(R.id.register_code_btn);
        completeButton = (Button) findViewById(R.id.btn_complete);
        codeButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);

        // The watcher keeps the tip, the code button background and the head image in step with
        // the typed number.
        phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
        // An intent extra force equal to yes shows a one-button dialog saying the account was
        // logged in on another device.
        String forceStr = getIntent().getStringExtra("force");
        if (forceStr != null && forceStr.equals("yes"))
            forceDialog = DialogUtils.showTipsDialog(context, "提示", "您的账号已经在其他设备登录，现将您下线！", "确定", new ForceLogoutListener(this));
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.n_activity_login;
    }

    @Override
    public void handleMessage(Message msg) {
        // Each case casts msg.obj to the type it expects, so a message must carry the matching
        // object or the cast throws.
        switch (msg.what) {
            case 32:
                // Any loading dialog is closed first; only a non-null 6-character code is filled
                // in, and it logs in at once if checkInput passes, the same way the complete
                // button does.
                String code = (String) msg.obj;
                DialogUtils.dismissLoadingDialog();
                if (code != null) {
                    if (code.length() == 6) {
                        codeEdit.setText(code);

                        if (checkInput()) {
                            DialogUtils.showLoadingDialog(context, "正在认证,请稍等...");
                            presenter.login(context, codeEdit.getText().toString(), AppConfig.getBaiduChannelId(context), AppConfig.getBaiduUserId(context), handler);
                        }
                    }
                }
                break;
            case 80000:
                handleCodeResult(msg.obj);
                break;
            case 80006:
                handleDomainResult(msg.obj);
                break;
            case 80002:
                handleLoginResult(msg.obj);
                break;
        }
    }

    private void handleCodeResult(Object result) {

        DialogUtils.dismissLoadingDialog();

        final GetVerifyCodeTask task = (GetVerifyCodeTask) result;
        if (task.isSuccess) {
            presenter.setTextSafely(tipsText, "请输入验证码,验证码有效时间15分钟");

        } else
            showToast(presenter.getErrorMessage(task.rspCode));

        // The code field gets focus whether or not the request succeeded.
        codeEdit.setFocusable(true);
        codeEdit.requestFocus();
        codeEdit.setFocusableInTouchMode(true);

    }

    private void handleLoginResult(Object result) {

        DialogUtils.dismissLoadingDialog();

        LoginTask task = (LoginTask) result;

        // Reset for each result so a flag from an earlier login does not carry into this one.
        ecChanged = false;
        if (task.isSuccess) {
            // The empty default means a first login counts any non-empty ec_id as a change; e.g.
            // stored A and received B sets ecChanged.
            String ecId_origin = PreferenceUtils.getStringOrDefault(context, "Sp_EcId", "");
            try {
                LoginBeanRep loginBeanRep = (LoginBeanRep) task.resData;
                String userinfo = loginBeanRep.getUserinfo();
                JSONObject object = new JSONObject(userinfo);
                // optJSONArray returns null when ec_info is absent; the loop then throws, the
                // generic catch absorbs it, and the success steps below still run.
                JSONArray jsonArray = object.optJSONArray("ec_info");
                List<String> ecIds = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    ecIds.add(jsonArray.optJSONObject(i).optString("ec_id"));
                }

                // Only the first ec_id is stored; an empty list leaves the saved id and ecChanged
                // as they were.
                if (ecIds.size() > 0) {
                    PreferenceUtils.putString(context, "Sp_EcId", ecIds.get(0));
                    if (!ecId_origin.equals(ecIds.get(0)))
                        ecChanged = true;
                }
                String userName = object.optString("userName");
                if (!StringUtils3.isEmpty(userName))
                    AppConfig.saveUserName(context, userName);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 调用账号登陆SIP服务

            presenter.onLoginSuccess(phone, ecChanged);
            SipLoginHelper.reconnectOnLogin = true;
            SipLoginHelper.startLogin(context);

            // The saved mobile comes from AppConfig, not from the phone field.
            SessionPrefs.saveMobile(context, AppConfig.getPhone(context)); //用户账号
            SessionPrefs.saveToken(context, "token");

            // 跳转到主页
            openActivity(InitDataActivity.class);
            // Finishing takes the login screen off the back stack once InitDataActivity is opened.
            finish();

        } else if (704 == task.rspCode) {

            // rspCode 704 gets an inline tip about an invalid code; every other failure shows the
            // presenter's message for its code as a toast.
            presenter.setTextSafely(tipsText, "验证码无效请核对,或重新获取");

        } else {
            showToast(presenter.getErrorMessage(task.rspCode));
        }
    }

    private void handleDomainResult(Object result) {
        GetHomeDomainTask task = (GetHomeDomainTask) result;
        if (task.isSuccess) {
            // initHostUrls runs before getRegisterCode, and the loading dialog stays open until
            // handleCodeResult closes it.
            AppConfig.initHostUrls(context);
            presenter.getRegisterCode(phone, context, handler);
        } else {
            // The dialog is closed here because getRegisterCode is not called, so no code result
            // follows.
            DialogUtils.dismissLoadingDialog();
            showToast("获取验证码失败");
            AppLogger.logDebugTagged(logTag, "获取用户域失败");
        }
    }

    @Override
    public void registerSmsObserver() {
        // The null check stops repeated calls from registering a second observer; true also
        // reports changes under descendant URIs.
        if (null == smsObserver) {
            smsObserver = new NumberObserver(handler, context);
            getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
        }
    }

    @Override
    public void unregisterSmsObserver() {
        if (null != smsObserver) {
            getContentResolver().unregisterContentObserver(smsObserver);
        }
    }

    @Override
    protected void onDestroy() {
        // Closing the loading dialog before super.onDestroy keeps a dialog shown by this screen
        // from outliving it.
        DialogUtils.dismissLoadingDialog();
        super.onDestroy();
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.register_code_btn:
                // While codeSending is true the click does nothing, so a code cannot be requested
                // again until the countdown ends.
                if (!codeSending) {

                    presenter.setTextSafely(tipsText, "请输入手机号码,您将收到一条免费的验证短信.");

                    // Stored in the field so the later domain result can request the code for this
                    // number.
                    phone = phoneEdit.getText().toString();
                    if (phone == null || phone.equals("")) {
                        showToast("请输入手机号码!");
                        return;
                    }

                    // Lengths under 11 are rejected here; longer ones are left to isMobileNumber.
                    if (phone.length() < 11) {
                        showToast("请检查您的手机号码!");
                        return;
                    }
                    if (!StringUtils2.isMobileNumber(phone)) {
                        showToast("请检查您的手机号码!");
                        return;
                    }

                    // The keyboard is hidden before the network check, so it also closes when that
                    // check fails.
                    hideSoftInput(v);
                    if (!NetworkUtils.isNetworkAvailable(this)) {
                        showToast("网络异常，请检测网络");
                        return;
                    }

                    // Starts the chain whose result returns through handleMessage to
                    // handleDomainResult; the countdown starts with the request, not with its
                    // result.
                    presenter.fetchHomeDomain(context, phone, handler);
                    DialogUtils.showLoadingDialog(context, "正在认证,请稍等...");
                    handler.post(countdownRunnable);
                }

                break;
            case R.id.btn_complete:
                if (checkInput()) {
                    DialogUtils.showLoadingDialog(context, "正在认证,请稍等...");
                    presenter.login(context, codeEdit.getText().toString(), AppConfig.getBaiduChannelId(context), AppConfig.getBaiduUserId(context), handler);
                }
                break;
        }
    }

    /**
     * One shared instance: onClickEvent posts it, and CountdownRunnable reposts this same field
     * every second.
     */
    Runnable countdownRunnable = new CountdownRunnable(this);

    /**
     * Checks run in order and only the first failure is toasted; it returns true only when all
     * pass. It also refreshes the phone field, which the success path passes to onLoginSuccess.
     */
    private boolean checkInput() {
        phone = phoneEdit.getText().toString();
        if (StringUtils2.isEmpty(phone))
            showToast("请输入手机号码");
        else if (phone.length() < 11)
            showToast("请检查您的手机号码");
        else if (!StringUtils2.isMobileNumber(phone))
            showToast("请检查您的手机号码");
        else if (StringUtils2.isEmpty(codeEdit.getText().toString()))
            showToast("请输入验证码!");
        else if (!NetworkUtils.isNetworkAvailable(context))
            showToastRes(R.string.no_network);
        else
            return true;
        return false;
    }

}
