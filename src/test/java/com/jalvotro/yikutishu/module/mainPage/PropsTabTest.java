package com.jalvotro.yikutishu.module.mainPage;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.module.mainPage.activity.MainPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.jalvotro.yikutishu.module.mainPage.MainPageSteps.confirm;
import static com.jalvotro.yikutishu.module.mainPage.MainPageSteps.open;
import static com.jalvotro.yikutishu.module.mainPage.MainPageSteps.user;
import static com.jalvotro.yikutishu.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PropsTabTest {
    @Test
    public void aStaminaCardIsBoughtWithLeaves() throws Exception {
        RecyclerView cards = cards(open());
        assertEquals("体力卡（30绿叶）", ((TextView) cards.getChildAt(0).findViewById(R.id.id_tv_type_and_price)).getText().toString());
        cards.getChildAt(0).performClick();
        confirm();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && "购买成功".equals(((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.title)).getText().toString()));
        assertEquals(70, user().get("coin").getAsInt());
        assertEquals(6, user().get("stamina").getAsInt());
    }

    @Test
    public void theServerRefusesACardWhenLeavesRanShort() throws Exception {
        RecyclerView cards = cards(open());
        user().addProperty("coin", 10);
        cards.getChildAt(0).performClick();
        confirm();
        waitUntil(() -> "绿叶不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, user().get("stamina").getAsInt());
    }

    /** The props tab's card list once the server's two cards and two tickets are shown. */
    private static RecyclerView cards(MainPageActivity main) {
        main.findViewById(R.id.id_prop_tab_layout).performClick();
        waitUntil(() -> main.findViewById(R.id.id_rv_card_props_list) != null
                && ((RecyclerView) main.findViewById(R.id.id_rv_card_props_list)).getChildCount() == 2
                && ((RecyclerView) main.findViewById(R.id.id_rv_leaf_props_list)).getChildCount() == 2);
        return main.findViewById(R.id.id_rv_card_props_list);
    }
}
