/*
 * Follows the painting app's introduction page from the router to the download offer. After a
 * stored login, the test waits for the title loaded from the server and checks the HTML built from
 * the introduction pictures. It then taps the start button and follows the dialog's confirm button
 * to a view intent for the download.
 */
package com.jalvotro.yikutishu.module.ekuAppIntroduce;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.utils.RouterUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.jalvotro.yikutishu.testing.AppTestSupport.follow;
import static com.jalvotro.yikutishu.testing.AppTestSupport.nextStarted;
import static com.jalvotro.yikutishu.testing.AppTestSupport.storedLogin;
import static com.jalvotro.yikutishu.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EkuAppIntroduceTest {

    @Test
    public void theIntroductionShowsItsPicturesAndOffersTheChannelsDownload() {
        storedLogin();
        RouterUtils.toEkuAppIntroduce();
        EkuAppIntroduceActivity intro = follow(EkuAppIntroduceActivity.class);
        TextView title = intro.findViewById(R.id.tv_title);
        waitUntil(() -> title.getText().toString().equals("画苑：跟着老师学画画"));
        WebView page = intro.findViewById(R.id.id_web_view);
        // The page text is read from the last loadDataWithBaseURL call. That call holds the
        // pictures as consecutive img tags in server order.
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<img src=\"http://localhost:18080/images/intro-1.png\"/><img src=\"http://localhost:18080/images/intro-2.png\"/>"));

        // the painting app is not installed here: the dialog offers its download for this app's channel
        intro.findViewById(R.id.id_start_app).performClick();
        waitUntil(() -> intro.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        DialogFragment dialog = (DialogFragment) intro.getSupportFragmentManager().findFragmentByTag("dialog");
        // The activity must stay open while the dialog is up, rather than finish on the tap.
        assertFalse(intro.isFinishing());
        dialog.getView().findViewById(R.id.dialogConfirmTV).performClick();
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://download.example/artclient.apk", browser.getDataString());
    }
}
