/*
 * Robolectric tests drive the guest, register, forgotten-password and bind-number flows against
 * the stub server. Each test checks the screen started next, the account record the server holds
 * and the session kept in MasterUser. The register, guest-bind and reset tests end in
 * codeAndPassword: it reads the code the server issued for that phone and purpose, types it on the
 * verification screen, then sets the password. Tests that begin as a guest write MasterUser
 * directly and host the tip dialog in a bare FragmentActivity, so no app screen runs first.
 */
package com.jalvotro.yikutishu.module.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.activity.BindMobileActivity;
import com.jalvotro.yikutishu.activity.VerificationCodeActivity;
import com.jalvotro.yikutishu.fragment.TempUserRegisterTipDialogFragment;
import com.jalvotro.yikutishu.libBase.manager.MasterUser;
import com.jalvotro.yikutishu.module.chooseCourseCategory.ChooseCourseCategoryActivity;
import com.jalvotro.yikutishu.module.common.dialogFragment.LoginTipDialog;
import com.jalvotro.yikutishu.module.forgetPassword.activity.ForgetPassWordActivity;
import com.jalvotro.yikutishu.module.login.login.activity.LoginActivity;
import com.jalvotro.yikutishu.module.mainPage.activity.MainPageActivity;
import com.jalvotro.yikutishu.module.register.activity.RegisterNewActivity;
import com.jalvotro.yikutishu.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.jalvotro.yikutishu.module.login.LoginTest.assertStarted;
import static com.jalvotro.yikutishu.module.login.LoginTest.issuedCode;
import static com.jalvotro.yikutishu.module.login.LoginTest.loginScreen;
import static com.jalvotro.yikutishu.module.login.LoginTest.setPassword;
import static com.jalvotro.yikutishu.module.login.LoginTest.type;
import static com.jalvotro.yikutishu.module.login.LoginTest.user;
import static com.jalvotro.yikutishu.testing.AppTestSupport.follow;
import static com.jalvotro.yikutishu.testing.AppTestSupport.nextStarted;
import static com.jalvotro.yikutishu.testing.AppTestSupport.storedLogin;
import static com.jalvotro.yikutishu.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Guests, registering, forgotten passwords and binding a number. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Test
    public void guestLogInMakesATemporaryAccount() {
        // The protocol box must be checked before the start tap is honoured.
        LoginActivity login = loginScreen();
        ((CheckBox) login.findViewById(R.id.id_protocol_checkbox)).setChecked(true);
        login.findViewById(R.id.tv_start_right_away).performClick();
        // Idling the main looper runs the work posted by the first tap, so the second button can
        // be tapped.
        shadowOf(Looper.getMainLooper()).idle();
        login.findViewById(R.id.id_start_now).performClick();
        Intent next = nextStarted();
        assertEquals(ChooseCourseCategoryActivity.class.getName(), next.getComponent().getClassName());
        // The extra must carry 17; a missing extra would read as the default 0 and fail.
        assertEquals(17, next.getIntExtra("ENTER_PAINT_TYPE_ACTIVITY_TAG", 0));
        assertTrue(MasterUser.isTempUser());
        // The server record found by the session token is flagged temporary, so the guest account
        // exists on the server and not only in MasterUser.
        assertTrue(user("token", MasterUser.userToken()).get("temp").getAsBoolean());
    }

    @Test
    public void theRegisterTipLetsAGuestBindANumberWithAPassword() {
        // A guest session set by hand; token t-10002 ties it to the record checked later by uid
        // 10002.
        MasterUser.setLoginAccount("TMP_USER_ACCOUNT");
        MasterUser.setUserToken("t-10002");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TempUserRegisterTipDialogFragment tip = TempUserRegisterTipDialogFragment.newInstance();
        tip.show(host.getSupportFragmentManager(), "tip");
        // The dialog's view exists only after the looper runs the fragment transaction, so getView
        // would be null without this idle.
        shadowOf(Looper.getMainLooper()).idle();
        tip.getView().findViewById(R.id.id_register).performClick();

        RegisterNewActivity register = follow(RegisterNewActivity.class);
        type(register, R.id.et_phone, "13800000007");
        register.findViewById(R.id.tv_verification_code).performClick();
        // The guest's number takes the "bind" purpose, not "register", so the code is looked up
        // under that purpose.
        codeAndPassword("13800000007", "bind", "abc123");
        assertStarted(MainPageActivity.class);
        JsonObject guest = user("uid", "10002");
        assertEquals("13800000007", guest.get("phone").getAsString());
        assertEquals("abc123", guest.get("password").getAsString());
        // The same uid 10002 record turns permanent, rather than a second account being created.
        assertFalse(guest.get("temp").getAsBoolean());
        assertFalse(MasterUser.isTempUser());
    }

    @Test
    public void theLoginTipOpensTheLoginFormThatRefusesGuests() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LoginTipDialog.show(host.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        // The tip dialog is found by the tag that LoginTipDialog.show adds it under.
        host.getSupportFragmentManager().findFragmentByTag("_login_tip_dialog_").getView().findViewById(R.id.tv_login).performClick();

        LoginActivity login = follow(LoginActivity.class);
        assertEquals(View.VISIBLE, login.findViewById(R.id.loginTopBannerLayout).getVisibility());
        // Opened from the tip, the form shows its banner and hides the start-or-register row,
        // which hides the start button inside it.
        assertEquals(View.GONE, login.findViewById(R.id.lt_start_or_register).getVisibility());
        assertFalse(login.findViewById(R.id.tv_start_right_away).isShown());
        ((CheckBox) login.findViewById(R.id.id_protocol_checkbox)).setChecked(true);
        // Tapping the hidden start button still reaches the click handler, which must refuse the
        // guest with the toast rather than start a temporary session.
        login.findViewById(R.id.tv_start_right_away).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerSetsThePasswordOfANewAccountAndLogsItIn() {
        // The register screen is reached by its router path, with no login screen before it.
        ARouter.getInstance().build("/activity/login/register").navigation();
        RegisterNewActivity register = follow(RegisterNewActivity.class);
        type(register, R.id.et_phone, "13800000006");
        register.findViewById(R.id.tv_verification_code).performClick();
        codeAndPassword("13800000006", "register", "abc123");
        assertStarted(ChooseCourseCategoryActivity.class);
        JsonObject created = user("phone", "13800000006");
        assertEquals("abc123", created.get("password").getAsString());
        // The locally stored token equals the new record's token, so the new account is logged in.
        assertEquals(created.get("token").getAsString(), MasterUser.userToken());
    }

    @Test
    public void aRegisteredNumberCannotRegisterAgain() throws Exception {
        ARouter.getInstance().build("/activity/login/register").navigation();
        RegisterNewActivity register = follow(RegisterNewActivity.class);
        type(register, R.id.et_phone, "13800000001");
        register.findViewById(R.id.tv_verification_code).performClick();
        // The refusal comes back from the server, so the toast is polled for rather than read at
        // once.
        waitUntil(() -> "该手机号已被注册".equals(ShadowToast.getTextOfLatestToast()));
        // The server's code list stays empty: a refused number is never sent a code.
        assertEquals(0, StubServer.start().state.getAsJsonObject("account").getAsJsonArray("codes").size());
    }

    @Test
    public void aForgottenPasswordIsResetAndTheNewOneLogsIn() {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.tv_forget_password).performClick();
        ForgetPassWordActivity forget = follow(ForgetPassWordActivity.class);
        type(forget, R.id.et_phone, "13800000001");
        forget.findViewById(R.id.tv_verification_code).performClick();
        // A reset uses the "repass" purpose; the seeded uid 10001 owns 13800000001.
        codeAndPassword("13800000001", "repass", "newpass1");
        assertStarted(ChooseCourseCategoryActivity.class);
        JsonObject user = user("uid", "10001");
        assertEquals("newpass1", user.get("password").getAsString());
        // The reset also logs the user in with the record's current token.
        assertEquals(user.get("token").getAsString(), MasterUser.userToken());
    }

    @Test
    public void bindingANumberTakesOnlyTheCodeSentToIt() {
        // The seeded user, uid 10001 with 13800000001, is logged in before the bind screen opens.
        storedLogin();
        BindMobileActivity bind = Robolectric.buildActivity(BindMobileActivity.class).setup().get();
        type(bind, R.id.et_phone, "13800000008");
        bind.findViewById(R.id.tv_verification_code).performClick();
        String code = issuedCode("13800000008", "bind");
        // Appending a digit makes a code that cannot match the one issued.
        type(bind, R.id.et_sms, code + "9");
        bind.findViewById(R.id.tv_bind).performClick();
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the wrong code the record keeps its old number.
        assertEquals("13800000001", user("uid", "10001").get("phone").getAsString());

        type(bind, R.id.et_sms, code);
        bind.findViewById(R.id.tv_bind).performClick();
        waitUntil(bind::isFinishing);
        // Success finishes the screen with RESULT_OK for whatever started it.
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertEquals("13800000008", user("uid", "10001").get("phone").getAsString());
    }

    /** On VerificationCodeActivity (the next screen started): the code the server sent, then the password. */
    private static void codeAndPassword(String phone, String purpose, String password) {
        VerificationCodeActivity verify = follow(VerificationCodeActivity.class);
        // The code comes from the server's record for this phone and purpose, so a code issued
        // under another purpose is not used.
        type(verify, R.id.et_verify_code, issuedCode(phone, purpose));
        verify.findViewById(R.id.tv_next).performClick();
        // setPassword completes the password screen that follows the code.
        setPassword(password);
    }
}
