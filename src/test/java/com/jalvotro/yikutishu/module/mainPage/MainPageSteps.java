package com.jalvotro.yikutishu.module.mainPage;

import com.jalvotro.yikutishu.testing.AppTestSupport;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.libBase.manager.MasterUser;
import com.jalvotro.yikutishu.libBase.manager.UserInfoManager;
import com.jalvotro.yikutishu.module.mainPage.activity.MainPageActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;


import static com.jalvotro.yikutishu.testing.AppTestSupport.storedLogin;
import static com.jalvotro.yikutishu.testing.AppTestSupport.waitUntil;

/** Steps the main page tests share: the main page as the splash screen leaves it. */
final class MainPageSteps {
    private MainPageSteps() {
    }

    /** The seeded user on course 1 with the user information the splash screen loads, then the main page. */
    static MainPageActivity open() {
        storedLogin(1, "素描入门");
        MasterUser.setCurrentUserStaminaInfo(null);
        MasterUser.setCurrentUserDetailInfo(null);
        MasterUser.setCurrentUserAbsenceDutyInfo(null);
        UserInfoManager.getInstance().requestAllUserInformations();
        waitUntil(() -> MasterUser.getCurrentUserStaminaInfo() != null && MasterUser.getCurrentUserDetailInfo() != null
                && MasterUser.getCurrentUserAbsenceDutyInfo() != null);
        return Robolectric.buildActivity(MainPageActivity.class).setup().get();
    }

    /** The study tab's chapter list once it holds the given number of chapters. */
    static RecyclerView chapters(MainPageActivity main, int count) {
        RecyclerView list = main.findViewById(R.id.id_rv_course_list);
        waitUntil(() -> list.getChildCount() == count);
        return list;
    }

    static <T extends Fragment> T shown(MainPageActivity main, Class<T> type) {
        Object[] found = new Object[1];
        waitUntil(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** Taps the positive button of the alert on screen. */
    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }

    /** The seeded user's record on the server. */
    static JsonObject user() {
        return AppTestSupport.serverUser();
    }
}
