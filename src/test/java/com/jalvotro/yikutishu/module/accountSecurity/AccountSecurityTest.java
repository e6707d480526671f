/*
 * Tests the phone, WeChat and QQ binding rows of the account security screen against the
 * StubServer state. open() signs in, builds the screen, waits for the GET /api/auth/bind request
 * and then settles, so every test starts from the bind state shown on screen. Phone binding takes
 * the SMS code straight from the server's issued codes. The QQ test plants a clashing binding on
 * another user before it clicks. Results are checked in both the row labels and the server's user
 * record.
 */
package com.jalvotro.yikutishu.module.accountSecurity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.activity.BindMobileActivity;
import com.jalvotro.yikutishu.module.accountSecurity.activity.AccountSecurityActivity;
import com.jalvotro.yikutishu.stubserver.StubServer;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.jalvotro.yikutishu.module.personalSetting.ProfileSupport.requested;
import static com.jalvotro.yikutishu.module.personalSetting.ProfileSupport.serverUser;
import static com.jalvotro.yikutishu.module.personalSetting.ProfileSupport.settle;
import static com.jalvotro.yikutishu.module.personalSetting.ProfileSupport.signedIn;
import static com.jalvotro.yikutishu.testing.AppTestSupport.follow;
import static com.jalvotro.yikutishu.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest {

    /** The account screen as the settings row opens it, once the bind state has arrived. */
    private static AccountSecurityActivity open() {
        // Sign-in comes before the build, because setup() creates the activity at once.
        signedIn();
        AccountSecurityActivity security = Robolectric.buildActivity(AccountSecurityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountSecurityActivity.class)).setup().get();
        // Seeing the request is not enough on its own; settle follows it before any test reads the
        // labels.
        waitUntil(() -> requested("GET /api/auth/bind"));
        settle();
        return security;
    }

    /**
     * Returns the code issued for this phone number, taking the first matching entry, or null
     * while none exists.
     */
    private static String issuedCode(String phone) throws java.io.IOException {
        StubServer server = StubServer.start();
        synchronized (server) { // the server adds codes under this lock while it answers
            for (JsonElement code : server.state.getAsJsonObject("account").getAsJsonArray("codes")) {
                if (code.getAsJsonObject().get("phone").getAsString().equals(phone)) {
                    return code.getAsJsonObject().get("code").getAsString();
                }
            }
        }
        return null;
    }

    /**
     * The cast assumes the id names a TextView.
     */
    private static String label(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aPhoneIsBoundWithTheCodeSentToIt() throws Exception {
        // Clears the seeded phone so the row starts unbound; the other tests keep the seeded
        // number, shown as 138****0001.
        serverUser().addProperty("phone", "");
        AccountSecurityActivity security = open();
        assertEquals("未绑定 >", label(security, R.id.tv_account_tel));

        security.findViewById(R.id.rl_bind_photo).performClick();
        BindMobileActivity bind = follow(BindMobileActivity.class);
        ((EditText) bind.findViewById(R.id.et_phone)).setText("13900000002");
        // Requesting a code makes the server add an entry to account.codes, which the wait below
        // polls.
        bind.findViewById(R.id.tv_verification_code).performClick();
        // The lambda cannot throw the checked IOException, so it is rethrown as an AssertionError,
        // which fails the test.
        waitUntil(() -> {
            try {
                return issuedCode("13900000002") != null;
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
        ((EditText) bind.findViewById(R.id.et_sms)).setText(issuedCode("13900000002"));
        // On success the bind screen finishes, and the wait on isFinishing comes before the server
        // record is read.
        bind.findViewById(R.id.tv_bind).performClick();
        waitUntil(bind::isFinishing);
        assertEquals("13900000002", serverUser().get("phone").getAsString());

        // The bind screen's result reaches the account screen by hand through receiveResult,
        // carrying the result code and intent that the bind screen set.
        shadowOf(security).receiveResult(bind.getIntent(),
                shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        // The masked label keeps the first three and the last four digits: 13900000002 shows as
        // 139****0002.
        waitUntil(() -> label(security, R.id.tv_account_tel).equals("139****0002"));
    }

    @Test
    public void weChatIsBoundThroughItsSignIn() throws Exception {
        AccountSecurityActivity security = open();
        assertEquals("138****0001", label(security, R.id.tv_account_tel));
        assertEquals("未绑定 >", label(security, R.id.tv_wei_xin_set));

        // No code is entered for WeChat; the click alone must lead to a binding that the server
        // records.
        security.findViewById(R.id.rl_wei_xin).performClick();
        waitUntil(() -> label(security, R.id.tv_wei_xin_set).equals("已绑定"));
        // Index 0 holds this binding only if the seeded user's bindings list started empty.
        JsonObject binding = serverUser().getAsJsonArray("bindings").get(0).getAsJsonObject();
        assertEquals("weixin", binding.get("platform").getAsString());
    }

    @Test
    public void aQqAccountBoundToSomeoneElseIsRefused() throws Exception {
        AccountSecurityActivity security = open();
        // another user has already bound the QQ account this device signs in with
        String[] qq = new String[1];
        // Fetches the QQ uid that this device signs in with, so the planted binding matches the
        // account the bind attempt will use.
        UMShareAPI.get(security).getPlatformInfo(security, SHARE_MEDIA.QQ, new UMAuthListener() {
            public void onStart(SHARE_MEDIA platform) {
            }

            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                qq[0] = data.get("uid");
            }

            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            }

            public void onCancel(SHARE_MEDIA platform, int action) {
            }
        });
        waitUntil(() -> qq[0] != null);
        JsonObject binding = new JsonObject();
        binding.addProperty("platform", "qq");
        binding.addProperty("account", qq[0]);
        // The binding goes on users[1], a user other than the one signed in.
        StubServer.start().state.getAsJsonArray("users").get(1).getAsJsonObject().getAsJsonArray("bindings").add(binding);

        security.findViewById(R.id.rl_qq).performClick();
        // The refusal shows only as a toast; the label check after it confirms that nothing was
        // bound.
        waitUntil(() -> "该QQ已绑定过提树，请更换其他QQ".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("未绑定 >", label(security, R.id.tv_qq_set));
    }
}
