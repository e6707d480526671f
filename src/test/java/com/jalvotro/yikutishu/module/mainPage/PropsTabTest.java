/*
 * Robolectric tests of the main page's props tab, run against the stub server. The tests cover a
 * stamina card bought with leaves, the server refusing a card when leaves run short, an ad that
 * pays leaves, and a leaf ticket order that reaches the pay dialog. Each test opens the main
 * activity with MainPageSteps.open. It then switches to the props tab through cards or leaves,
 * which wait until the list shows two rows. Next it clicks a row, waits for a dialog or toast
 * text, and checks the server's user record through user() or mine().
 */
package com.jalvotro.yikutishu.module.mainPage;

import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.module.mainPage.activity.MainPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.jalvotro.yikutishu.module.mainPage.MainPageSteps.confirm;
import static com.jalvotro.yikutishu.module.mainPage.MainPageSteps.open;
import static com.jalvotro.yikutishu.module.mainPage.MainPageSteps.user;
import static com.jalvotro.yikutishu.module.studyClockIn.RewardState.mine;
import static com.jalvotro.yikutishu.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PropsTabTest {
    @Test
    public void aStaminaCardIsBoughtWithLeaves() throws Exception {
        RecyclerView cards = cards(open());
        // The first card row carries both the card type and its price of 30 leaves in one label.
        assertEquals("体力卡（30绿叶）", ((TextView) cards.getChildAt(0).findViewById(R.id.id_tv_type_and_price)).getText().toString());
        cards.getChildAt(0).performClick();
        // Confirming the purchase prompt is what sends the order; the success text is then looked
        // for in whichever dialog was shown last.
        confirm();
        waitUntil(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null
                && "你成功购买一张体力卡".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
        // The seeded 100 leaves less the card's 30 leave 70.
        assertEquals(70, user().get("coin").getAsInt());
        // Stamina goes from the seeded 5 up to 6.
        assertEquals(6, user().get("stamina").getAsInt());
    }

    @Test
    public void theServerRefusesACardWhenLeavesRanShort() throws Exception {
        RecyclerView cards = cards(open());
        // Coins are lowered on the server only after the list is drawn, so the client still offers
        // the card and the refusal has to come from the server's reply.
        user().addProperty("coin", 10);
        cards.getChildAt(0).performClick();
        confirm();
        waitUntil(() -> "绿叶不足".equals(ShadowToast.getTextOfLatestToast()));
        // A refused purchase leaves stamina at the seeded 5.
        assertEquals(5, user().get("stamina").getAsInt());
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void anAdWinsLeavesFromTheTab() {
        RecyclerView leaves = leaves(open());
        leaves.getChildAt(0).performClick();
        waitUntil(() -> "奖励获取成功".equals(ShadowToast.getTextOfLatestToast()));
        // The ad reward adds 5 to the seeded 100 leaves.
        assertEquals(105, user().get("coin").getAsInt());
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void aLeafTicketIsOrderedFromTheTab() {
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        // The Alipay package is registered with the shadow package manager before the activity
        // opens, so the app finds it installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
        MainPageActivity main = open();
        // The second leaf row is the ticket that is ordered.
        leaves(main).getChildAt(1).performClick();
        // The pay dialog is a fragment added by tag, and its view exists only some time after the
        // click, so both are waited for.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("__pay_product_pop_dialog__") != null
                && main.getSupportFragmentManager().findFragmentByTag("__pay_product_pop_dialog__").getView() != null);
        View pay = main.getSupportFragmentManager().findFragmentByTag("__pay_product_pop_dialog__").getView();
        // The Alipay option is picked before pay is pressed.
        pay.findViewById(R.id.rl_zfb).performClick();
        pay.findViewById(R.id.lt_pay).performClick();
        // The payment fails under test, but the server has already recorded the order by then.
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The first recorded order names ticket "12".
        assertEquals("12", mine().getAsJsonArray("orders").get(0).getAsJsonObject().get("ticket").getAsString());
    }

    /** The props tab's leaf list once the server's two tickets are shown (on a screen tall enough for both sections). */
    private static RecyclerView leaves(MainPageActivity main) {
        // The tab is clicked on each call, so the helper works whichever tab is showing.
        main.findViewById(R.id.id_prop_tab_layout).performClick();
        // Two rows are waited for because the list is filled asynchronously from the server's
        // reply.
        waitUntil(() -> main.findViewById(R.id.id_rv_leaf_props_list) != null
                && ((RecyclerView) main.findViewById(R.id.id_rv_leaf_props_list)).getChildCount() == 2);
        return main.findViewById(R.id.id_rv_leaf_props_list);
    }

    /** The props tab's card list once the server's two cards are shown. */
    private static RecyclerView cards(MainPageActivity main) {
        // The same tab click as in leaves, but this waits for the card list instead.
        main.findViewById(R.id.id_prop_tab_layout).performClick();
        waitUntil(() -> main.findViewById(R.id.id_rv_card_props_list) != null
                && ((RecyclerView) main.findViewById(R.id.id_rv_card_props_list)).getChildCount() == 2);
        return main.findViewById(R.id.id_rv_card_props_list);
    }
}
