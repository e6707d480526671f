/*
 * Runs the login and registration screen: phone-and-password login, SMS login and registration,
 * temporary-user login, and WeChat or QQ login through the UMeng SDK. Network work goes to a
 * Login.Presenter, which reports back through the Login.View callbacks (onLoginSuccess,
 * onLoginFail, onBindComplete). Each async request shows a SpotsDialog progress first, and either
 * an error or cancel path or one of those callbacks dismisses it. The intent's "action" extra
 * switches the layout and blocks temporary login. On the YYB channel, a consent dialog appears at
 * startup until the user accepts it.
 */
package com.jalvotro.yikutishu.module.login.login.activity;

import android.Manifest;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.base.BaseActivity;
import com.jalvotro.yikutishu.libBase.application.BaseApplication;
import com.jalvotro.yikutishu.libBase.manager.MasterUser;
import com.jalvotro.yikutishu.libBase.utils.LogUtil;
import com.jalvotro.yikutishu.libBase.utils.NetworkStateUtil;
import com.jalvotro.yikutishu.libBase.utils.StringUtil;
import com.jalvotro.yikutishu.libBase.utils.ToastUtil;
import com.jalvotro.yikutishu.module.login.login.pattern.Login;
import com.jalvotro.yikutishu.module.login.login.pattern.LoginPresenter;
import com.jalvotro.yikutishu.utils.RouterUtils;
import com.jalvotro.yikutishu.utils.UIUtils;
import com.jalvotro.yikutishu.view.SpotsDialog;
import com.google.gson.Gson;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 登陆/注册
 */
@Route(path = "/activity/login")
public class LoginActivity extends BaseActivity implements Login.View {

    /**
     * Log tag for the UMeng listener chain below.
     */
    private static final String TAG = "LoginActivity";

    @BindView(R.id.et_phone)
    EditText    et_phone;
    @BindView(R.id.et_password)
    EditText    et_password;
    @BindView(R.id.id_protocol_checkbox)
    CheckBox    idProtocolCheckbox;
    @BindView(R.id.loginTopBannerLayout)
    ConstraintLayout loginTopBannerLayout;
    @BindView(R.id.lt_start_or_register)
    View            lt_start_or_register;


    /**
     * Created in onCreate with this activity as its view; unsubscribed and cleared in onDestroy.
     */
    private Login.Presenter mPresenter;
    private Unbinder        unbinder;
    /**
     * Stays at the default -1 when the intent has no "action" extra; the value 2 switches the
     * layout in initView and rejects temporary login.
     */
    private int             action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        BaseApplication.setReLoading(false);
        // Must run before initView, which touches the bound views; before binding they are still
        // null.
        unbinder = ButterKnife.bind(this);
        mPresenter = new LoginPresenter(this);
        ARouter.getInstance().inject(this);
        // Configures UMeng before any click can start an authorization.
        initUm();

        requestPermissions();
        if(getIntent() != null) {
            // Read before initView, because initView chooses visibility from this value.
            action = getIntent().getIntExtra("action",-1);
        }
        initView();

        String appChannel = BaseApplication.getAppChannelValue();
        // Accepts both case spellings of the channel; once MasterUser records consent, the dialog
        // is skipped on later launches.
        if((appChannel.equals("yyb") || appChannel.equals("YYB")) && !MasterUser.isUserAllowYYBProtocol()){
            showYYBProtocolDialog();
        }
    }

    private void requestPermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            // Uses request code 123; onRequestPermissionsResult only calls super, so the grant
            // outcome does not change any flow in this class.
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_LOGS,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.SET_DEBUG_APP,
                    Manifest.permission.SYSTEM_ALERT_WINDOW,
                    Manifest.permission.GET_ACCOUNTS,
                    Manifest.permission.WRITE_APN_SETTINGS
            }, 123);
        }
    }

    private void initView() {
        // With action 2 the top banner shows and the start/register area is hidden; any other
        // value, including the default -1, gives the reverse.
        loginTopBannerLayout.setVisibility(action == 2 ? View.VISIBLE : View.GONE);
        lt_start_or_register.setVisibility(action == 2 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onLoginSuccess(int loginFlow) {
        SpotsDialog.dismissProgress();
        // Flow 2 always goes to category selection with argument 17, while flows 1 and 0 take the
        // same branch: course list if a category was already chosen, else category selection. Any
        // other value only dismisses the progress.
        if(loginFlow == 2){
            RouterUtils.toChooseCategory(17);
        }else if(loginFlow == 1) {
            if(MasterUser.isUserChooseCourseCategory()) {
                RouterUtils.toMyCourseList();
            }else {
                //未选择课程种类分类
                RouterUtils.toChooseCategory();
            }
        }else if(loginFlow == 0) {
            if(MasterUser.isUserChooseCourseCategory()) {
                RouterUtils.toMyCourseList();
            }else {
                RouterUtils.toChooseCategory();
            }
        }
    }

    @Override
    public void onLoginFail(String msg) {
        SpotsDialog.dismissProgress();
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void onBindComplete() {
        SpotsDialog.dismissProgress();
        RouterUtils.toMainPageByNewTask();
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @OnClick({R.id.loginTopBackIV})
    public void onClickBack(){
        finish();
    }


    @OnClick({R.id.id_et_lable_text1})
    public void onClickProtocolText(){
        //跳转到艺库协议
        RouterUtils.toUserProtocol(LoginActivity.this);
    }

    @OnClick({R.id.id_et_lable_text2})
    public void onClickProtocolText1(){
        //跳转到隐私协议
        RouterUtils.toSerectProtocol();
    }

    /**
     * 临时用户
     */
    @OnClick({R.id.tv_login_temp})
    public void onClickLoginWithTemp(){
        // Checks run in order: protocol checkbox, then network, then action; the first failure
        // shows its message and stops.
        if(!idProtocolCheckbox.isChecked()) {
            //请勾选协议
            UIUtils.showToast(this, getResources().getString(R.string.check_protocol_tip_text));
            return;
        }

        if(!NetworkStateUtil.isAvailable(this)){
            UIUtils.showToast(this, getResources().getString(R.string.please_check_network));
            return;
        }

        if(action == 2) {
            Toast.makeText(this,"请登录", Toast.LENGTH_LONG).show();
            return;
        }


        // Only warns about mobile data; the login still proceeds.
        if(NetworkStateUtil.isMobile()){
            ToastUtil.showToast(this, getString(R.string.tip_in_mobile_env));
        }
        ViewHolder viewHolder = new ViewHolder(R.layout.dialog_temp_user_login_noti);
        // Passing -2 for width and height equals ViewGroup.LayoutParams.WRAP_CONTENT; the dialog
        // can be cancelled with back or an outside tap.
        DialogPlus  dialog    = DialogPlus.newDialog(this)
                                          .setContentHolder(viewHolder)
                                          .setContentWidth(-2)
                                          .setContentHeight(-2)
                                          .setGravity(Gravity.CENTER)
                                          .setOnDismissListener(null)
                                          .setOnCancelListener(null)
                                          .setExpanded(false)
                                          .setCancelable(true)
                                          .setContentBackgroundResource(R.color.transparent)
                                          .create();
        // These ids must exist in dialog_temp_user_login_noti, or the listener calls below would
        // fail on a null view.
        View closeView     = dialog.findViewById(R.id.id_close);
        View registerView  = dialog.findViewById(R.id.id_register);
        View startNowView  = dialog.findViewById(R.id.id_start_now);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭
                dialog.dismiss();
            }
        });

        registerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Repeats the protocol check before routing to the SMS screen, the same check the
                // other register entries use.
                if(!idProtocolCheckbox.isChecked()) {
                    //请勾选协议
                    UIUtils.showToast(LoginActivity.this, getResources().getString(R.string.check_protocol_tip_text));
                    return;
                }
                ARouter.getInstance().build("/activity/login/sms").navigation();
            }
        });

        startNowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The progress started here is dismissed by whichever Login.View callback the
                // presenter invokes.
                SpotsDialog.progressDialog(LoginActivity.this);
                mPresenter.loginWithTemp();
            }
        });
        dialog.show();
    }

    /**
     * 艺库账号登录
     */
    @OnClick({R.id.tv_login_with_eku_account})
    public void onClickEkuLogin(){
        Logger.e("艺库账号登录");
        RouterUtils.toEkuAccountLogin();
    }

    /**
     * 微信登陆
     */
    @OnClick({R.id.ly_register_wx})
    public void onClickWeChatLogin(){
        // WeChat and QQ login skip the protocol checkbox and check only network before
        // authorizing.
        if(!NetworkStateUtil.isAvailable(this)){
            ToastUtil.showToast(this, getResources().getString(R.string.please_check_network));
            return;
        }
        if(NetworkStateUtil.isMobile()){
            ToastUtil.showToast(this, getString(R.string.tip_in_mobile_env));
        }
        // Shown before authorization; the install check and every listener error or cancel path
        // dismiss it.
        SpotsDialog.progressDialog(this);
        umengAuthorization(SHARE_MEDIA.WEIXIN);
    }

    /**
     * qq登陆
     */
    @OnClick({R.id.tv_qq_login})
    public void onClickQQLogin(){
        if(!NetworkStateUtil.isAvailable(this)){
            ToastUtil.showToast(this, getResources().getString(R.string.please_check_network));
            return;
        }
        if(NetworkStateUtil.isMobile()){
            ToastUtil.showToast(this, getString(R.string.tip_in_mobile_env));
        }
        SpotsDialog.progressDialog(this);
        umengAuthorization(SHARE_MEDIA.QQ);

    }

    /**
     * 手机号码登录
     */
    @OnClick({R.id.id_login_btn})
    public void onClickLogin(){
        // Only this failure also hides the keyboard for both fields; the later checks leave it
        // open.
        if(!idProtocolCheckbox.isChecked()) {
            //请勾选协议
            UIUtils.showToast(this, getResources().getString(R.string.check_protocol_tip_text));
            UIUtils.hideKeybord(et_phone);
            UIUtils.hideKeybord(et_password);
            return;
        }
        if(!NetworkStateUtil.isAvailable(this)){
            ToastUtil.showToast(this, getResources().getString(R.string.please_check_network));
            return;
        }

        // The phone number is trimmed but the password is not, so spaces in the password are sent
        // as typed.
        String phone = et_phone.getText().toString().trim();
        String password = et_password.getText().toString();
        // Empty input is caught before the format check; for example, "  " trims to "" and gets
        // the empty prompt, not the format message.
        if(TextUtils.isEmpty(phone)){
            ToastUtil.showToast(this, "请输入你的帐号或者密码");
            return;
        }

        if(!StringUtil.isPhoneNo(phone)){
            ToastUtil.showToast(this, "输入的手机号码不正确");
            return;
        }

        if(TextUtils.isEmpty(password)){
            ToastUtil.showToast(this, "请输入你的帐号或者密码");
            return;
        }

        if(NetworkStateUtil.isMobile()){
            ToastUtil.showToast(this, getString(R.string.tip_in_mobile_env));
        }
        // Shows progress, then hands the validated phone and password to the presenter.
        SpotsDialog.progressDialog(this);
        mPresenter.loginWithPhoneNum(phone,password);

    }

    /**
     * 验证码登陆
     */
    @OnClick({R.id.tv_login})
    public void onClickLoginWithSms(){
        if(!idProtocolCheckbox.isChecked()) {
            //请勾选协议
            UIUtils.showToast(this, getResources().getString(R.string.check_protocol_tip_text));
            return;
        }
        // SMS login and registration both open the same /activity/login/sms route after the
        // protocol check.
        ARouter.getInstance().build("/activity/login/sms").navigation();
    }

    /**
     * 忘记密码
     */
    @OnClick({R.id.tv_forget_password})
    public void onClickForgetPassword(){
        //点击进入忘记密码页面
        ARouter.getInstance().build("/activity/login/forgetPassword").navigation();
    }

    /**
     * 注册
     */
    @OnClick({R.id.tv_register})
    public void onClickRegister(){
        if(!idProtocolCheckbox.isChecked()) {
            //请勾选协议
            UIUtils.showToast(this, getResources().getString(R.string.check_protocol_tip_text));
            return;
        }
        ARouter.getInstance().build("/activity/login/sms").navigation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded so a second unbind cannot happen and the reference is released.
        if(unbinder!=null) {
            unbinder.unbind();
            unbinder = null;
        }
        // Unsubscribes before clearing the reference.
        mPresenter.unSubscribe();
        mPresenter = null;
    }

    private void umengAuthorization(SHARE_MEDIA media){
        // First checks that the platform client is installed; the Facebook message is present, but
        // the click handlers here pass only WEIXIN and QQ.
        UMShareAPI umShareAPI = UMShareAPI.get(this);
        //先判断是否安装对应平台客户端
        if(!umShareAPI.isInstall(this, media)){
            SpotsDialog.dismissProgress();
            if(media == SHARE_MEDIA.WEIXIN){
                ToastUtil.showToast(this,"未安装微信");
            }else if(media == SHARE_MEDIA.QQ){
                ToastUtil.showToast(this,"未安装QQ");
            }else if(media == SHARE_MEDIA.FACEBOOK){
                ToastUtil.showToast(this,"未安装facebook");
            }
            return;
        }
        //删除授权
        umShareAPI.deleteOauth(this, media, deleteUMAuthListener);
    }

    private UMAuthListener deleteUMAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            LogUtil.e(TAG, "授权删除完成，开始请求授权");
            // Runs only after the deletion succeeds; it passes the same media on to the
            // authorization step.
            UMShareAPI.get(LoginActivity.this).doOauthVerify(LoginActivity.this,share_media,doAuthListener);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // All three listeners handle error and cancel the same way: dismiss the progress and
            // toast only for WeChat or QQ; any other media fails silently.
            SpotsDialog.dismissProgress();
            if (share_media == SHARE_MEDIA.WEIXIN) {
              UIUtils.showToast(LoginActivity.this,"微信认证失败");
            } else if (share_media == SHARE_MEDIA.QQ) {
                UIUtils.showToast(LoginActivity.this,"QQ认证失败");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            SpotsDialog.dismissProgress();
            if (share_media == SHARE_MEDIA.WEIXIN) {
                UIUtils.showToast(LoginActivity.this,"微信认证取消");
            } else if (share_media == SHARE_MEDIA.QQ) {
                UIUtils.showToast(LoginActivity.this,"QQ认证取消");
            }
        }
    };

    private UMAuthListener doAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            LogUtil.e(TAG, "授权完成，开始请求信息");
            // The third stage, fetching platform user info, ends the SDK chain and gives the map
            // to getPlatformInfoListener.
            UMShareAPI.get(LoginActivity.this).getPlatformInfo(LoginActivity.this,share_media,getPlatformInfoListener);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            SpotsDialog.dismissProgress();
            if (share_media == SHARE_MEDIA.WEIXIN) {
                UIUtils.showToast(LoginActivity.this,"微信认证失败");
            } else if (share_media == SHARE_MEDIA.QQ) {
                UIUtils.showToast(LoginActivity.this,"QQ认证失败");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            SpotsDialog.dismissProgress();
            if (share_media == SHARE_MEDIA.WEIXIN) {
                UIUtils.showToast(LoginActivity.this,"微信认证取消");
            } else if (share_media == SHARE_MEDIA.QQ) {
                UIUtils.showToast(LoginActivity.this,"QQ认证取消");
            }
        }
    };

    private UMAuthListener getPlatformInfoListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            LogUtil.e(TAG, "授权完成，开始请求信息");
            // If the map has no "uid" key, null is logged and passed to the presenter unchanged.
            String uid = map.get("uid");
            LogUtil.e(TAG, "第三方登录uid:" + uid);
            // 只记录参数名，不把令牌等敏感值写进日志
            LogUtil.e(TAG, "第三方登录后参数:" + new Gson().toJson(map.keySet()));
            if (share_media == SHARE_MEDIA.QQ) {
                // A temporary user goes to registerWithThirdParty and any other user goes to
                // loginWithThirdParty; the platform is sent as "qq" or "weixin".
                if(MasterUser.isTempUser()) {
                    LogUtil.e(TAG, "授权成功，qq开始注册");
                    //获取qq账号
                    mPresenter.registerWithThirdParty(uid,"qq");
                }else {
                    LogUtil.e(TAG, "授权成功，qq开始登录");
                    //获取qq账号
                    mPresenter.loginWithThirdParty(uid,"qq");
                }
            } else if (share_media == SHARE_MEDIA.WEIXIN) {
                if(MasterUser.isTempUser()) {
                    LogUtil.e(TAG, "授权成功，微信开始注册");
                    mPresenter.registerWithThirdParty(uid,"weixin");
                }else {
                    LogUtil.e(TAG, "授权成功，微信开始登录");
                    mPresenter.loginWithThirdParty(uid,"weixin");
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            SpotsDialog.dismissProgress();
            if (share_media == SHARE_MEDIA.WEIXIN) {
                UIUtils.showToast(LoginActivity.this,"微信认证失败");
            } else if (share_media == SHARE_MEDIA.QQ) {
                UIUtils.showToast(LoginActivity.this,"QQ认证失败");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            SpotsDialog.dismissProgress();
            if (share_media == SHARE_MEDIA.WEIXIN) {
                UIUtils.showToast(LoginActivity.this,"微信认证取消");
            } else if (share_media == SHARE_MEDIA.QQ) {
                UIUtils.showToast(LoginActivity.this,"QQ认证取消");
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the UMeng SDK, which needs them to complete the platform
        // client's return and fire the listeners above.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void showYYBProtocolDialog(){
        // Full width (-1, MATCH_PARENT) and not cancelable, so back or an outside tap cannot
        // dismiss it; the user must pick one of the two buttons.
        DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.dialog_yyb_protocol))
                .setContentWidth(-1)
                .setContentHeight(-2)
                .setGravity(Gravity.CENTER)
                .setOnDismissListener(null)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(false)
                .setContentBackgroundResource(R.color.transparent)
                .create();
        // Declining ends the whole process, so the login screen cannot be used without consent.
        dialog.findViewById(R.id.dialogCancelTV).setOnClickListener(v -> System.exit(0));
        dialog.findViewById(R.id.dialogConfirmTV).setOnClickListener(v -> {
            // Saves consent before dismissing, so onCreate skips this dialog on later launches.
            MasterUser.userAllowYYBProtocol(true);
            dialog.dismiss();
        });
        TextView dialogContentTV = (TextView) dialog.findViewById(R.id.dialogContentTV);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String str = "请您务必仔细阅读、充分理解“提树用户协议”中的协议内容和隐私条款,包括但不限于:为了向您提供即使通讯、内容分享、在线教学等服务，我们需要收集您的设备信息、操作日志等个人信息。您可以阅读《提树用户协议》了解详细信息。如您同意，请点击“同意”开始接受我们的服务";
        builder.append(str);
        // The clickable range is fixed at character offsets 92 to 100 (end exclusive) of str; any
        // change to the text needs these offsets recomputed.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                //跳转到用户协议
                RouterUtils.toUserProtocol(LoginActivity.this);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Removes the default link underline and sets its own link color.
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#5a9fef"));
            }
        }, 92, 100,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialogContentTV.setText(builder);
        // LinkMovementMethod is required for the ClickableSpan to receive taps.
        dialogContentTV.setMovementMethod(LinkMovementMethod.getInstance());
        dialog.show();
    }

    private void initUm() {
        UMShareConfig config = new UMShareConfig();
        // Makes the SDK require authorization when it fetches user info, the getPlatformInfo step
        // used in the chain above.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);
    }
}
