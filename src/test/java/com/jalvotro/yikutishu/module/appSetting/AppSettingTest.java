/*
 * Covers the settings screen reached through RouterUtils.toAppSetting: clearing the cache, sharing
 * the app, logging out, the rows that open other screens, and the customer-service message.
 * openSettings signs in the seeded user before routing, and confirm presses the positive button of
 * the latest AlertDialog for actions that ask first. Screens that rows open are either read as
 * started intents with nextStarted or brought up with follow.
 */
package com.jalvotro.yikutishu.module.appSetting;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.libBase.manager.MasterUser;
import com.jalvotro.yikutishu.module.aboutApp.AboutAppActivity;
import com.jalvotro.yikutishu.module.accountSecurity.activity.AccountSecurityActivity;
import com.jalvotro.yikutishu.module.appSetting.activity.AppSettingActivity;
import com.jalvotro.yikutishu.module.login.login.activity.LoginActivity;
import com.jalvotro.yikutishu.module.mine.setting.notificationSetting.activity.NotificationControlActivity;
import com.jalvotro.yikutishu.utils.RouterUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import static com.jalvotro.yikutishu.testing.AppTestSupport.follow;
import static com.jalvotro.yikutishu.testing.AppTestSupport.nextStarted;
import static com.jalvotro.yikutishu.module.personalSetting.ProfileSupport.click;
import static com.jalvotro.yikutishu.module.personalSetting.ProfileSupport.serverUser;
import static com.jalvotro.yikutishu.module.personalSetting.ProfileSupport.signedIn;
import static com.jalvotro.yikutishu.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppSettingTest {

    /** The settings screen as the Mine tab's gear opens it, for the seeded user. */
    private static AppSettingActivity openSettings() {
        signedIn();
        // The screen is reached through the router, not built directly, so follow must pick up the
        // activity the router started.
        RouterUtils.toAppSetting();
        return follow(AppSettingActivity.class);
    }

    /**
     * Presses the positive button on the most recent AlertDialog; it must be called after the
     * click that shows the dialog, otherwise it presses an older dialog or fails when there is
     * none.
     */
    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> true);
    }

    @Test
    public void clearingTheCacheEmptiesItAndShowsWhatRemains() throws Exception {
        // A 3 KB file of zeros in the app cache, 3 * 1024 bytes, gives the size label something to
        // show.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "images/old.jpg");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[3 * 1024]);
        }
        AppSettingActivity settings = openSettings();
        TextView size = settings.findViewById(R.id.tv_clean);
        // Only the unit is checked, because the exact number depends on whatever else the cache
        // holds.
        assertTrue(size.getText().toString().endsWith("KB"));

        click(settings.findViewById(R.id.rl_clean_data));
        confirm();

        assertFalse(cached.exists());
        // After clearing, the label reads 0K, a different unit text from the KB shown for a
        // non-empty cache.
        assertEquals("0K", ((TextView) settings.findViewById(R.id.tv_clean)).getText().toString());
    }

    @Test
    public void sharingTheAppOffersTheShareSheetEvenWhenTheAvatarCannotLoad() {
        // The avatar points at a path on the local server that is expected to fail, so the share
        // must still work without the image.
        serverUser().addProperty("avatar", "http://localhost:18080/missing/avatar.png");
        AppSettingActivity settings = openSettings();
        // The storage permissions are granted before the share click.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        click(settings.findViewById(R.id.rl_share_app));
        // The WeChat entry of the share sheet is looked up through the window's decor view, and
        // finding it is the whole check.
        waitUntil(() -> settings.getWindow().getDecorView().findViewById(R.id.ll_share_wx) != null);
    }

    @Test
    public void loggingOutForgetsTheLoginAndOpensTheLoginScreen() {
        AppSettingActivity settings = openSettings();
        click(settings.findViewById(R.id.tv_sign_out));
        confirm();

        // Three effects of logging out are checked: the stored login is gone, the settings screen
        // finishes, and the login screen starts with CLEAR_TASK, so earlier screens in the task
        // are dropped.
        assertFalse(MasterUser.isLogined());
        assertTrue(settings.isFinishing());
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void theRowsOpenAccountSecurityAboutAndNotificationControl() {
        AppSettingActivity settings = openSettings();
        click(settings.findViewById(R.id.rl_account));
        // Only the started intent is checked for the account row; that screen is not brought up.
        assertEquals(AccountSecurityActivity.class.getName(), nextStarted().getComponent().getClassName());

        click(settings.findViewById(R.id.rl_about_tree));
        AboutAppActivity about = follow(AboutAppActivity.class);
        assertTrue(((TextView) about.findViewById(R.id.tree_version_name)).getText().toString().endsWith("版本"));

        // push notifications switched off in the system settings
        shadowOf((NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        // Notifications were just switched off on the shadow NotificationManager, so the control
        // screen must show its not-enabled state.
        click(settings.findViewById(R.id.rl_notice_or_remind));
        NotificationControlActivity notice = follow(NotificationControlActivity.class);
        assertEquals("未开启 >", ((TextView) notice.findViewById(R.id.notificationStateTV)).getText().toString());
    }

    @Test
    public void customerServiceGetsTheUserIdAtMostOncePerTenMinutes() {
        AppSettingActivity settings = openSettings();
        click(settings.findViewById(R.id.rl_feed_back));
        // The started intent wraps another under EXTRA_INTENT, and the message text is on that
        // inner intent.
        Intent first = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        // On first contact, the text names the seeded user's id, 10001.
        assertEquals("提树用户10001正在咨询", first.getStringExtra(Intent.EXTRA_TEXT));

        // The second click comes straight after the first, so the expected text is empty instead
        // of repeating the user id.
        click(settings.findViewById(R.id.rl_feed_back));
        Intent second = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("", second.getStringExtra(Intent.EXTRA_TEXT));
    }
}
