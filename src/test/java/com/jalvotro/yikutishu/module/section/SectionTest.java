/*
 * Opens chapter 101's section list through RouterUtils after StudySteps.loggedIn, and checks the
 * list against the seeded server data. The three tests cover what the list and header show, buying
 * a stamina point with leaves when none is left, and tapping the exam after the cached stamina has
 * been cleared. Each test reaches the exam as the third content row of the first section through
 * sectionRow.
 */
package com.jalvotro.yikutishu.module.section;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.libBase.manager.MasterUser;
import com.jalvotro.yikutishu.module.section.activity.SectionActivity;
import com.jalvotro.yikutishu.utils.RouterUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.jalvotro.yikutishu.module.section.StudySteps.loggedIn;
import static com.jalvotro.yikutishu.module.section.StudySteps.sectionRow;
import static com.jalvotro.yikutishu.module.section.StudySteps.user;
import static com.jalvotro.yikutishu.testing.AppTestSupport.follow;
import static com.jalvotro.yikutishu.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SectionTest {
    @Test
    public void aChapterShowsItsSectionsTheirAdvertAndTheUsersLeavesAndStamina() {
        loggedIn();
        RouterUtils.toSection(101, "第一章", "线条", false);
        SectionActivity section = follow(SectionActivity.class);
        RecyclerView list = section.findViewById(R.id.id_rv_section_list);
        // The list fills asynchronously. Three items is the seeded section count for this chapter.
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("第一节 认识线条", ((TextView) list.getChildAt(0).findViewById(R.id.id_tv_title)).getText().toString());
        assertEquals("100", ((TextView) section.findViewById(R.id.id_tv_leaf_num)).getText().toString());
        // Stamina is shown as current over maximum.
        assertEquals("5/5", ((TextView) section.findViewById(R.id.id_tv_physical_num)).getText().toString());
        // the first section's two lessons are watched, so its exam row (third) is open; the second section is locked
        assertEquals("小节测试 (4题)", ((TextView) sectionRow(section, 0, 2).findViewById(R.id.id_tv_exam_text)).getText().toString());
    }

    @Test
    public void withoutStaminaTheExamOffersSixtyLeavesForOnePoint() {
        // Stamina is zeroed on the server before loggedIn, because loggedIn loads the stamina into
        // MasterUser.
        user().addProperty("stamina", 0);
        loggedIn();
        RouterUtils.toSection(101, "第一章", "线条", false);
        SectionActivity section = follow(SectionActivity.class);
        sectionRow(section, 0, 2).performClick();
        // Tapping the exam with no stamina shows an AlertDialog, and its positive button accepts
        // the offer.
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> user().get("stamina").getAsInt() == 1);
        // The seed starts at 100 leaves, as the first test shows, and one stamina point costs 60,
        // so 40 remain.
        assertEquals(40, user().get("coin").getAsInt());
    }

    @Test
    public void beforeTheStaminaHasLoadedTheExamStillOpensItsConfirmation() {
        loggedIn();
        RouterUtils.toSection(101, "第一章", "线条", false);
        SectionActivity section = follow(SectionActivity.class);
        View exam = sectionRow(section, 0, 2);
        // The cached stamina is cleared only after the row exists, so the click runs with the list
        // loaded but no stamina info.
        MasterUser.setCurrentUserStaminaInfo(null);
        exam.performClick();
        // Idling the main looper runs the posted work, so the dialog's fragment transaction is
        // committed before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(section.getSupportFragmentManager().findFragmentByTag("exam_start_confirm_dialog"));
    }
}
