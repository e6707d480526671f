/*
 * Opens the notice screen with a plain intent after a stored login, then waits until its tv_title
 * view shows the expected notice title.
 */
package com.jalvotro.yikutishu.module.announcement;

import android.content.Intent;
import android.widget.TextView;

import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.module.announcement.activity.AnnouncementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.jalvotro.yikutishu.testing.AppTestSupport.storedLogin;
import static com.jalvotro.yikutishu.testing.AppTestSupport.waitUntil;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementTest {
    @Test
    public void theRunningNoticeIsShown() {
        // The login is stored before the screen is built, because setup() creates it at once.
        storedLogin();
        // the study tab's holder image of url type 3 starts the notice screen with a plain intent
        AnnouncementActivity screen = Robolectric.buildActivity(AnnouncementActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AnnouncementActivity.class)).setup().get();
        TextView title = screen.findViewById(R.id.tv_title);
        // contentEquals compares against the view's CharSequence without first turning it into a
        // String.
        waitUntil(() -> "学习打卡规则调整公告".contentEquals(title.getText()));
    }
}
