/*
 * Robolectric tests start the main page and check what it does on its own after opening. That
 * covers the splash routing, tab switching by tap, bus event and leaf pop-up, the unseen-comment
 * prompt, the update dialog with its download and install, and the one-time first-chapter guide.
 * Most tests go through MainPageSteps.open, which loads the seeded user's information before
 * building the page. The update test points a release's URL at a small local HTTP server so the
 * download really happens.
 */
package com.jalvotro.yikutishu.module.mainPage;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.fragment.UpdateManagerDialogFragment;
import com.jalvotro.yikutishu.libBase.event.BusProvider;
import com.jalvotro.yikutishu.manager.newbieGuide.NewbieGuideControlManager;
import com.jalvotro.yikutishu.manager.newbieGuide.NewbieGuideControlType;
import com.jalvotro.yikutishu.module.homework.myAllHomework.activity.MyAllHomeworkActivity;
import com.jalvotro.yikutishu.module.mainPage.activity.MainPageActivity;
import com.jalvotro.yikutishu.module.mainPage.fragment.dialog.LeafPopDialogFragment;
import com.jalvotro.yikutishu.module.mainPage.fragment.propment.TabPropsFragment;
import com.jalvotro.yikutishu.module.section.activity.SectionActivity;
import com.jalvotro.yikutishu.module.splash.activity.SplashActivity;
import com.jalvotro.yikutishu.stubserver.StubServer;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import static com.jalvotro.yikutishu.module.mainPage.MainPageSteps.chapters;
import static com.jalvotro.yikutishu.module.mainPage.MainPageSteps.open;
import static com.jalvotro.yikutishu.module.mainPage.MainPageSteps.shown;
import static com.jalvotro.yikutishu.testing.AppTestSupport.follow;
import static com.jalvotro.yikutishu.testing.AppTestSupport.nextStarted;
import static com.jalvotro.yikutishu.testing.AppTestSupport.storedLogin;
import static com.jalvotro.yikutishu.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainPageTest {
    @Test
    public void aLoginWithACategoryGoesFromSplashToTheStudyTab() {
        // A stored login with course 1 set lets the splash screen go straight to the main page.
        storedLogin(1, "素描入门");
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainPageActivity main = follow(MainPageActivity.class);
        assertTrue(main.findViewById(R.id.id_study_tab_icon).isSelected());
        // Waiting for three rows proves the course's chapters loaded into the study tab.
        chapters(main, 3);
    }

    @Test
    public void tabsSwitchOnTapsOnBusCodesAndFromTheLeafPopUp() {
        MainPageActivity main = open();
        main.findViewById(R.id.id_prop_tab_layout).performClick();
        assertTrue(shown(main, TabPropsFragment.class).isVisible());
        assertTrue(main.findViewById(R.id.id_prop_tab_text).isSelected());
        // Posting simple event 24592 must move the selection back to the study tab; the switch is
        // polled for.
        BusProvider.postSimpleEvent(24592);
        waitUntil(() -> main.findViewById(R.id.id_study_tab_text).isSelected());
        assertFalse(main.findViewById(R.id.id_prop_tab_text).isSelected());
        main.findViewById(R.id.id_leaf_layout).performClick();
        // The leaf pop-up's shop link must switch the page to the props tab.
        shown(main, LeafPopDialogFragment.class).getView().findViewById(R.id.id_to_leaf_shop_view).performClick();
        waitUntil(() -> main.findViewById(R.id.id_prop_tab_text).isSelected());
    }

    @Test
    public void anUnseenTeacherCommentIsAnnouncedAndOpensMyHomework() {
        MainPageActivity main = open();
        View root = main.getWindow().getDecorView();
        // The prompt is searched in the whole window's decor view and polled for, since it appears
        // only after the page loads the comment.
        waitUntil(() -> root.findViewById(R.id.id_check) != null && root.findViewById(R.id.id_check).isShown());
        root.findViewById(R.id.id_check).performClick();
        assertEquals(MyAllHomeworkActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aNewerReleaseOffersTheUpdateWithItsNotesAndInstallsIt() throws Exception {
        // Port 0 lets the system pick a free loopback port; every path returns the same three
        // bytes.
        HttpServer cdn = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        cdn.createContext("/", e -> {
            e.sendResponseHeaders(200, 3);
            e.getResponseBody().write(new byte[]{'a', 'p', 'k'});
            e.close();
        });
        cdn.start();
        JsonObject release = new JsonObject();
        release.addProperty("channel", "");
        release.addProperty("version_code", 2);
        release.addProperty("content", "新增练习模式");
        release.addProperty("url", "http://" + cdn.getAddress().getHostString() + ":" + cdn.getAddress().getPort() + "/app/yikutishu-2.apk");
        // The release is added to the stub server's course state before open(), so the page's
        // start-up check sees it.
        StubServer.start().state.getAsJsonObject("course").getAsJsonArray("releases").add(release);
        MainPageActivity main = open();
        // The update dialog is a framework fragment, so it is found through getFragmentManager,
        // not the support manager.
        waitUntil(() -> main.getFragmentManager().findFragmentByTag("UpdateManager") != null);
        UpdateManagerDialogFragment dialog = (UpdateManagerDialogFragment) main.getFragmentManager().findFragmentByTag("UpdateManager");
        assertEquals("新增练习模式", ((TextView) dialog.getView().findViewById(R.id.tv_update_content)).getText().toString());
        dialog.getView().findViewById(R.id.tv_download_now).performClick();
        Intent install = nextStarted();
        // The server stops only after the install intent, which is started once the download has
        // been written.
        cdn.stop(0);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The saved update.apk holds exactly the three bytes the local server sent.
        assertEquals("apk", new String(Files.readAllBytes(new File(main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk").toPath())));
        // The package is handed over as a content URI under the app's provider authority.
        assertEquals("com.jalvotro.yikutishu.my.provider", install.getData().getAuthority());
    }

    @Test
    public void theFirstChapterGuideIsShownOnceAndOpensTheChapter() throws Exception {
        MainPageActivity main = open();
        chapters(main, 3);
        waitUntil(() -> guide(main) != null);
        // Tapping the guide's first child stands for tapping the highlighted first chapter.
        guide(main).getChildAt(0).performClick();
        Intent section = nextStarted();
        assertEquals(SectionActivity.class.getName(), section.getComponent().getClassName());
        // The guide opens chapter 101 and flags it as the guide's first chapter.
        assertEquals(101, section.getIntExtra("chapterId", 0));
        assertTrue(section.getBooleanExtra("isBelongNewbieGuideFirstChapter", false));
        assertTrue(NewbieGuideControlManager.with().isStepComplete(NewbieGuideControlType.STEP_1));

        // A second main page with the guide step already complete.
        MainPageActivity again = open();
        chapters(again, 3);
        StubServer server = StubServer.start();
        // At least two unit requests means the second page has loaded too, so a null guide below
        // is not merely "not yet shown".
        waitUntil(() -> server.requests().stream().filter("GET /api/cates/1/units"::equals).count() >= 2);
        assertNull(guide(again));
    }

    /** The guide overlay on the page's content, if one is up. */
    private static ViewGroup guide(MainPageActivity main) {
        ViewGroup content = main.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            // Guide overlays are recognised by the guide library's package prefix on their class
            // name.
            if (content.getChildAt(i).getClass().getName().startsWith("com.app.hubert.guide")) {
                return (ViewGroup) content.getChildAt(i);
            }
        }
        return null;
    }
}
