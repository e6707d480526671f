/*
 * Tests the ways into an account that the login screens offer: phone and password, SMS code for a
 * known or a new number, and the partner account code with its country code. It also covers two
 * platform sign-ins and the return to login when the server rejects a stored token. Tests type
 * into fields and click, then read the outcome from the next started intent, MasterUser and the
 * stub server's state. Verification codes are read back from that state rather than known in
 * advance.
 */
package com.jalvotro.yikutishu.module.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;


import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.activity.BindMobileActivity;
import com.jalvotro.yikutishu.activity.SetPassWordActivity;
import com.jalvotro.yikutishu.libBase.manager.MasterUser;
import com.jalvotro.yikutishu.module.chooseCourseCategory.ChooseCourseCategoryActivity;
import com.jalvotro.yikutishu.module.login.login.activity.LoginActivity;
import com.jalvotro.yikutishu.module.login.loginByEkuAccount.activity.LoginByEkuAccountActivity;
import com.jalvotro.yikutishu.module.login.loginWithSms.activity.LoginSmsActivity;
import com.jalvotro.yikutishu.module.mainPage.activity.MainPageActivity;
import com.jalvotro.yikutishu.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static com.jalvotro.yikutishu.testing.AppTestSupport.follow;
import static com.jalvotro.yikutishu.testing.AppTestSupport.nextStarted;
import static com.jalvotro.yikutishu.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void phoneAndPasswordLogInStoresANewTokenAndGoesOnToTheCategoryChoice() throws Exception {
        passwordLogin("13800000001", "123456");
        assertStarted(ChooseCourseCategoryActivity.class);
        assertEquals(user("phone", "13800000001").get("token").getAsString(), MasterUser.userToken());
        assertNotEquals("t-10001", MasterUser.userToken());
        assertEquals("13800000001", MasterUser.getLoginAccount());
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheCodesMessage() throws Exception {
        passwordLogin("13800000001", "654321");
        // The toast depends on the server's reply, so it is waited for, and no login may be
        // stored.
        waitUntil(() -> "你输入的密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(MasterUser.isLogined());
    }

    @Test
    public void anEmptyPasswordIsRefusedBeforeAnythingIsSent() throws Exception {
        passwordLogin("13800000001", "");
        // The check happens before any request: the toast is there without waiting, and the
        // request log has no login call.
        assertEquals("请输入你的帐号或者密码", ShadowToast.getTextOfLatestToast());
        assertFalse(StubServer.start().requests().contains("POST /api/auth/login"));
    }

    @Test
    public void aNumberThatDoesNotStartWithDigitsIsRefusedBeforeAnythingIsSent() throws Exception {
        // A leading plus fails the login form's check, and the SMS screen is tried in the same
        // test with a leading letter. Neither screen sends its request.
        passwordLogin("+8613800000", "123456");
        assertEquals("输入的手机号码不正确", ShadowToast.getTextOfLatestToast());
        LoginSmsActivity sms = Robolectric.buildActivity(LoginSmsActivity.class).setup().get();
        type(sms, R.id.et_phone, "a1380000000");
        sms.findViewById(R.id.tv_verification_code).performClick();
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(StubServer.start().requests().contains("POST /api/auth/login"));
        assertFalse(StubServer.start().requests().contains("POST /api/verify/vlogin"));
    }

    @Test
    public void smsCodeLogsARegisteredNumberIn() throws Exception {
        LoginSmsActivity sms = Robolectric.buildActivity(LoginSmsActivity.class).setup().get();
        type(sms, R.id.et_phone, "13800000001");
        sms.findViewById(R.id.tv_verification_code).performClick();
        // The code button makes the server store a login-purpose code for the number, which is
        // then typed back in.
        type(sms, R.id.et_sms, issuedCode("13800000001", "login"));
        sms.findViewById(R.id.tv_login).performClick();
        assertStarted(ChooseCourseCategoryActivity.class);
        assertEquals(user("phone", "13800000001").get("token").getAsString(), MasterUser.userToken());
    }

    @Test
    public void smsCodeForANewNumberGoesOnToSetThePasswordOfTheNewAccount() throws Exception {
        LoginSmsActivity sms = Robolectric.buildActivity(LoginSmsActivity.class).setup().get();
        type(sms, R.id.et_phone, "13800000005");
        sms.findViewById(R.id.tv_verification_code).performClick();
        // An unknown number gets a register-purpose code. Logging in with it leads to
        // SetPassWordActivity before the category choice.
        type(sms, R.id.et_sms, issuedCode("13800000005", "register"));
        sms.findViewById(R.id.tv_login).performClick();
        setPassword("abc123");
        assertStarted(ChooseCourseCategoryActivity.class);
        JsonObject created = user("phone", "13800000005");
        // The new account's record holds the password exactly as it was set, so it can be compared
        // directly.
        assertEquals("abc123", created.get("password").getAsString());
        assertEquals(created.get("token").getAsString(), MasterUser.userToken());
    }

    @Test
    public void partnerAppAccountLogsInWithItsCode() throws Exception {
        LoginByEkuAccountActivity eku = Robolectric.buildActivity(LoginByEkuAccountActivity.class).setup().get();
        type(eku, R.id.id_phone_num_input, "13900000002");
        eku.findViewById(R.id.id_verify_code_bt).performClick();
        type(eku, R.id.id_verify_code_input, issuedCode("13900000002", "eku"));
        ((CheckBox) eku.findViewById(R.id.id_protocol_checkbox)).setChecked(true);
        eku.findViewById(R.id.id_login).performClick();
        assertStarted(ChooseCourseCategoryActivity.class);
        assertEquals(user("phone", "13900000002").get("token").getAsString(), MasterUser.userToken());
    }

    @Test
    public void theChosenCountryCodeIsTheOneThePartnerAccountIsCheckedWith() throws Exception {
        LoginByEkuAccountActivity eku = Robolectric.buildActivity(LoginByEkuAccountActivity.class).setup().get();
        type(eku, R.id.id_phone_num_input, "13900000003");
        eku.findViewById(R.id.id_verify_code_bt).performClick();
        // With the default country code, the partner check refuses 13900000003. The same number
        // passes once +852 is chosen.
        waitUntil(() -> "该手机号未注册艺库".equals(ShadowToast.getTextOfLatestToast()));

        eku.findViewById(R.id.id_country_code_select).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // List position 1 of the country dialog is +852.
        assertEquals("+852", ((TextView) eku.findViewById(R.id.id_country_code)).getText().toString());
        eku.findViewById(R.id.id_verify_code_bt).performClick();
        // The code is only waited for here. The record's nc field then holds the chosen code
        // without its plus sign.
        issuedCode("13900000003", "eku");
        assertEquals("852", code("13900000003", "eku").get("nc").getAsString());
    }

    @Test
    public void weChatSignInMakesAnAccountBoundToThePlatformUser() throws Exception {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.id_wx_login_layout).performClick();
        assertStarted(ChooseCourseCategoryActivity.class);
        // The new account is found by the token MasterUser now holds. Its first binding must be
        // the platform binding whose account became the login account.
        JsonObject created = user("token", MasterUser.userToken());
        JsonObject binding = created.getAsJsonArray("bindings").get(0).getAsJsonObject();
        assertEquals("weixin", binding.get("platform").getAsString());
        assertEquals(binding.get("account").getAsString(), MasterUser.getLoginAccount());
    }

    @Test
    public void aGuestSigningInWithQqBindsItToTheGuestAccount() throws Exception {
        // A guest login is set up from a temporary account name and the token of uid 10002.
        MasterUser.setLoginAccount("TMP_USER_ACCOUNT");
        MasterUser.setUserToken("t-10002");
        LoginActivity login = loginScreen();
        login.findViewById(R.id.id_qq_login_layout).performClick();
        // A bound guest goes straight to the main page rather than the category choice, and its
        // temp flag is cleared.
        assertStarted(MainPageActivity.class);
        JsonObject guest = user("uid", "10002");
        assertEquals("qq", guest.getAsJsonArray("bindings").get(0).getAsJsonObject().get("platform").getAsString());
        assertFalse(guest.get("temp").getAsBoolean());
    }

    @Test
    public void aRejectedTokenSendsTheUserBackToLogin() throws Exception {
        // The stored token is one the server rejects, so the code request on the bind screen leads
        // back to login.
        MasterUser.setUserToken("t-from-an-older-login");
        BindMobileActivity bind = Robolectric.buildActivity(BindMobileActivity.class).setup().get();
        type(bind, R.id.et_phone, "13800000008");
        bind.findViewById(R.id.tv_verification_code).performClick();
        // following it also brings LoginActivity up, which clears the app's re-login flag again
        Intent back = follow(LoginActivity.class).getIntent();
        // CLEAR_TASK in the flags means the return to login drops the screens behind it.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(MasterUser.isLogined());
        assertTrue(ShadowToast.showedToast("请重新登录"));
    }

    /** The login form as the app opens it; it asks for its permissions first. */
    static LoginActivity loginScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The permission request is the first intent the form starts, ahead of any screen a login
        // leads to.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted().getAction());
        return login;
    }

    /**
     * Fills the login form, ticks the protocol box and submits. The toast or next intent is left
     * for the caller to check.
     */
    private static LoginActivity passwordLogin(String phone, String password) {
        LoginActivity login = loginScreen();
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, password);
        ((CheckBox) login.findViewById(R.id.id_protocol_checkbox)).setChecked(true);
        login.findViewById(R.id.tv_login).performClick();
        // ButterKnife's click debouncing is static: let it open again for the next test
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    /** On SetPassWordActivity (the next screen started): the password twice, then confirm. */
    static void setPassword(String password) {
        SetPassWordActivity set = follow(SetPassWordActivity.class);
        type(set, R.id.et_password, password);
        type(set, R.id.et_password_again, password);
        set.findViewById(R.id.tv_confirm).performClick();
    }

    /**
     * Sets an EditText's text directly, which fires its text watchers as typing would.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void assertStarted(Class<? extends Activity> expected) {
        Intent next = nextStarted();
        // When the intent has no component, the intent itself is compared as a string. A wrong
        // start then fails with the intent's description instead of a NullPointerException.
        assertEquals(expected.getName(), String.valueOf(next.getComponent() == null ? next : next.getComponent().getClassName()));
    }

    /** Waits until the server has issued a code for the number and purpose, and returns it. */
    static String issuedCode(String phone, String purpose) {
        // code is read twice: first polled until the record exists, then once more to take its
        // value.
        waitUntil(() -> code(phone, purpose) != null);
        return code(phone, purpose).get("code").getAsString();
    }

    private static JsonObject code(String phone, String purpose) {
        return find(server().state.getAsJsonObject("account").getAsJsonArray("codes"), "phone", phone, "purpose", purpose);
    }

    static JsonObject user(String key, String value) {
        // Passing the same pair twice makes find test one condition, and a miss becomes an
        // assertion failure naming the key and value.
        JsonObject user = find(server().state.getAsJsonArray("users"), key, value, key, value);
        if (user == null) {
            throw new AssertionError("no user with " + key + " " + value);
        }
        return user;
    }

    private static JsonObject find(JsonArray list, String key1, String value1, String key2, String value2) {
        // The lock is the StubServer instance, held while the list is walked. This keeps the walk
        // from overlapping with code synchronized on the same object.
        synchronized (server()) {
            for (JsonElement e : list) {
                JsonObject o = e.getAsJsonObject();
                // Every record walked must have both keys. A missing key makes get return null,
                // and the comparison then throws.
                if (o.get(key1).getAsString().equals(value1) && o.get(key2).getAsString().equals(value2)) {
                    return o;
                }
            }
            return null;
        }
    }

    private static StubServer server() {
        try {
            // StubServer.start declares IOException. Wrapping it lets the lambdas and helpers
            // above call server without a throws clause.
            return StubServer.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
