/*
 * A Robolectric test opens the main page's mine tab for the seeded user. It waits until the
 * profile, the two medal rows and the homework dot are filled. It then checks the shop row and how
 * the tab redraws for a guest after a bus event. The fragment's view is kept from the first pass
 * so the guest check reads the same views.
 */
package com.jalvotro.yikutishu.module.mainPage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.libBase.event.BusProvider;
import com.jalvotro.yikutishu.libBase.manager.MasterUser;
import com.jalvotro.yikutishu.module.mainPage.activity.MainPageActivity;
import com.jalvotro.yikutishu.module.mainPage.fragment.mine.TabMineFragment;
import com.jalvotro.yikutishu.module.youZanShop.activity.YouZanShopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.jalvotro.yikutishu.module.mainPage.MainPageSteps.open;
import static com.jalvotro.yikutishu.module.mainPage.MainPageSteps.shown;
import static com.jalvotro.yikutishu.testing.AppTestSupport.nextStarted;
import static com.jalvotro.yikutishu.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    @Test
    public void profileMedalsAndHomeworkDotShowAndTheShopRowOpensTheShop() {
        MainPageActivity main = open();
        main.findViewById(R.id.id_mine_tab_layout).performClick();
        // The tab fills in asynchronously, so the test polls until the medal list has two rows and
        // the homework dot is visible.
        waitUntil(() -> main.findViewById(R.id.recycler_view) != null
                && ((RecyclerView) main.findViewById(R.id.recycler_view)).getChildCount() == 2
                && main.findViewById(R.id.iv_home_work_message).getVisibility() == View.VISIBLE);
        assertEquals("小林", ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());
        // The binding line shows the seeded uid with its label.
        assertEquals("学号:10001", ((TextView) main.findViewById(R.id.tv_binding)).getText().toString());
        // stars over the user's courses
        assertEquals("3", ((TextView) main.findViewById(R.id.id_tv_my_study_star_num)).getText().toString());
        View mine = shown(main, TabMineFragment.class).getView();
        // For a logged-in user the tab's log-in prompt stays hidden.
        assertFalse(mine.findViewById(R.id.tv_login).isShown());

        main.findViewById(R.id.rl_my_tree_shopping).performClick();
        // The shop row must start the shop screen.
        assertEquals(YouZanShopActivity.class.getName(), nextStarted().getComponent().getClassName());

        // as a guest, the tab shows only the log-in prompt
        MasterUser.setLoginAccount("TMP_USER_ACCOUNT");
        // Changing the account alone does not redraw the tab; posting simple event 327683 does,
        // and the checks follow with no wait.
        BusProvider.postSimpleEvent(327683);
        assertTrue(mine.findViewById(R.id.tv_login).isShown());
        // The homework row hides together with the rest of the profile.
        assertFalse(mine.findViewById(R.id.rl_my_work).isShown());
    }
}
