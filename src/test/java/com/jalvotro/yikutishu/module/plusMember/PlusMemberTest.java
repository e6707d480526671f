/*
 * Robolectric tests of the PLUS member screen against the stub server. open signs in, clears the
 * cached profile, requests all user information, waits for the profile, and routes to the VIP
 * center. The first test picks a plan and pays with Alipay. The payment fails, but the order stays
 * recorded as unpaid. The second test sets the membership on the server itself, sends a successful
 * WeChat pay response, and waits for the screen to show the new expiry.
 */
package com.jalvotro.yikutishu.module.plusMember;

import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.libBase.manager.MasterUser;
import com.jalvotro.yikutishu.libBase.manager.UserInfoManager;
import com.jalvotro.yikutishu.module.plusMember.activity.PlusMemberActivity;
import com.jalvotro.yikutishu.utils.RouterUtils;
import com.jalvotro.yikutishu.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static com.jalvotro.yikutishu.module.studyClockIn.RewardState.mine;
import static com.jalvotro.yikutishu.module.studyClockIn.RewardState.user;
import static com.jalvotro.yikutishu.testing.AppTestSupport.follow;
import static com.jalvotro.yikutishu.testing.AppTestSupport.storedLogin;
import static com.jalvotro.yikutishu.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlusMemberTest {
    /**
     * Clearing the profile first makes the wait below see a fresh one, so the screen opens with
     * current member data.
     */
    private static PlusMemberActivity open() {
        storedLogin();
        MasterUser.setCurrentUserDetailInfo(null);
        UserInfoManager.getInstance().requestAllUserInformations();
        waitUntil(() -> MasterUser.getCurrentUserDetailInfo() != null);
        RouterUtils.INSTANCE.toVipCenter();
        return follow(PlusMemberActivity.class);
    }

    /**
     * Registers a package with the shadow package manager so the app finds that app installed.
     */
    private static void installed(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void aPlanPaidWithAlipayStaysUnpaid() {
        installed("com.eg.android.AlipayGphone");
        PlusMemberActivity screen = open();
        RecyclerView plans = screen.findViewById(R.id.recycler_view);
        // Plans come from the server, so the first row is waited for before it is read.
        waitUntil(() -> plans.getLayoutManager().findViewByPosition(0) != null);
        View first = plans.getLayoutManager().findViewByPosition(0);
        assertEquals("¥ 18.00", ((TextView) first.findViewById(R.id.tv_plus_price_1)).getText().toString());
        // Clicking a plan opens the pay dialog fragment, whose view is created later.
        first.performClick();
        waitUntil(() -> {
            Fragment f = screen.getSupportFragmentManager().findFragmentByTag("__pay_product_pop_dialog__");
            return f != null && f.getView() != null;
        });
        View pay = screen.getSupportFragmentManager().findFragmentByTag("__pay_product_pop_dialog__").getView();
        // The dialog repeats the first plan's price of 18.00 in its own format.
        assertEquals("¥18.00元", ((TextView) pay.findViewById(R.id.tv_price)).getText().toString());
        pay.findViewById(R.id.rl_zfb).performClick();
        pay.findViewById(R.id.lt_pay).performClick();
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject order = mine().getAsJsonArray("orders").get(0).getAsJsonObject();
        // The order names plan 1, Alipay as the method, and stays unpaid after the failed payment.
        assertEquals("1", order.get("sale").getAsString());
        assertEquals("ali", order.get("pay").getAsString());
        assertFalse(order.get("paid").getAsBoolean());
        // A failed payment leaves the user without membership.
        assertFalse(user().get("vip").getAsBoolean());
    }

    @Test
    public void theWeChatPayResultRedrawsTheMemberScreen() {
        PlusMemberActivity screen = open();
        TextView until = screen.findViewById(R.id.tv_finish_time);
        // The label starts with the not-a-member text.
        assertEquals("当前未开通PLUS会员", until.getText().toString());
        // the payment is confirmed to the backend here by test code only
        String expire = LocalDate.now().plusDays(30).toString();
        // Server state is changed before the pay callback, so the refresh that follows reads the
        // new membership.
        mine().addProperty("member_expire", expire);
        user().addProperty("vip", true);
        PayResp paid = new PayResp();
        // errCode 0 is the WeChat SDK's success code.
        paid.errCode = 0;
        // The pay callback activity is built directly and fed the response, as the WeChat SDK
        // would deliver it.
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(paid);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // The member screen redraws asynchronously after the callback and then shows the expiry
        // date followed by 到期.
        waitUntil(() -> (expire + "到期").contentEquals(until.getText()));
    }
}
