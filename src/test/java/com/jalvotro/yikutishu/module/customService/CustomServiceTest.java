/*
 * Exercises both customer-service screens. The robot chat is opened through RouterUtils with a
 * preset question. Once connected, it must show that question followed by the reply echoed back.
 * On the contact page, tapping a row must copy that row's text to the clipboard, matching what the
 * row displays.
 */
package com.jalvotro.yikutishu.module.customService;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.utils.RouterUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.jalvotro.yikutishu.testing.AppTestSupport.follow;
import static com.jalvotro.yikutishu.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CustomServiceTest {

    @Test
    public void theRobotChatAsksThePresetQuestionOnceConnected() {
        RouterUtils.toRobotCustomService("怎么修改昵称");
        CustomServiceRobotActivity chat = follow(CustomServiceRobotActivity.class);
        assertEquals("提树课程助手", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
        // The chat fragment's root view is a ViewGroup whose first child is the TextView holding
        // the whole conversation, one message per line.
        TextView log = (TextView) ((android.view.ViewGroup) chat.getChatFragment().getView()).getChildAt(0);
        // Waiting on the full text checks the order of question and reply, and it checks that the
        // question appears exactly once.
        waitUntil(() -> log.getText().toString().equals("怎么修改昵称\n已收到: 怎么修改昵称"));
    }

    @Test
    public void theContactPageBuiltThroughX2cCopiesTheServiceEmail() {
        NewCustomServiceActivity contact = Robolectric.buildActivity(NewCustomServiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewCustomServiceActivity.class)).setup().get();
        assertEquals("联系我们", ((TextView) contact.findViewById(R.id.tv_title)).getText().toString());
        contact.findViewById(R.id.layout_email).performClick();
        ClipboardManager clipboard = (ClipboardManager) contact.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("support@mail.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // the page shows what its rows copy
        assertEquals("support@mail.example", shown(contact, R.id.layout_email));
        contact.findViewById(R.id.layout_wechat).performClick();
        assertEquals(shown(contact, R.id.layout_wechat), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * Returns the text of a contact row's second child, which is the label showing the value that
     * tapping the row copies.
     */
    private static String shown(NewCustomServiceActivity contact, int row) {
        return ((TextView) ((ViewGroup) contact.findViewById(row)).getChildAt(1)).getText().toString();
    }
}
