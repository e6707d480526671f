package com.jalvotro.yikutishu.module.mainPage;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.module.mainPage.activity.MainPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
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
        waitUntil(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null
                && "你成功购买一张体力卡".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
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

    /** The props tab's card list once the server's two cards are shown. */
    private static RecyclerView cards(MainPageActivity main) {
        main.findViewById(R.id.id_prop_tab_layout).performClick();
        waitUntil(() -> main.findViewById(R.id.id_rv_card_props_list) != null
                && ((RecyclerView) main.findViewById(R.id.id_rv_card_props_list)).getChildCount() == 2);
        return main.findViewById(R.id.id_rv_card_props_list);
    }
}
