/*
 * Covers the user's own homework: the list of all of it, and the detail of one. The first test
 * opens a commented homework from the list, checks the intent's ids and starts the detail from
 * that intent. It then watches the stub server's request log for the list's second load. After
 * that load, the new-comment tag must be gone and the server's submission must be marked viewed.
 * The second test opens the same homework directly and checks the submitted text and the two
 * teacher comments.
 */
package com.jalvotro.yikutishu.module.homework;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.module.homework.myAllHomework.activity.MyAllHomeworkActivity;
import com.jalvotro.yikutishu.module.homework.myHomeworkDetail.activity.MyHomeworkDetailActivity;
import com.jalvotro.yikutishu.stubserver.StubServer;
import com.jalvotro.yikutishu.utils.RouterUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.jalvotro.yikutishu.testing.AppTestSupport.follow;
import static com.jalvotro.yikutishu.testing.AppTestSupport.nextStarted;
import static com.jalvotro.yikutishu.testing.AppTestSupport.storedLogin;
import static com.jalvotro.yikutishu.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyHomeworkTest {
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void allMyHomeworkOpensAHomeworkAndItsCommentCountsAsSeen() throws Exception {
        storedLogin();
        RouterUtils.toMyAllHomework();
        RecyclerView list = follow(MyAllHomeworkActivity.class).findViewById(R.id.id_homework_list);
        waitUntil(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("已评价", text(row, R.id.id_comment_state));
        assertTrue(row.findViewById(R.id.id_tag_new).isShown());

        row.performClick();
        // Under Robolectric the row's click only records the intent, so the detail activity is
        // built from it by hand to run its effects.
        Intent detail = nextStarted();
        assertEquals(1, detail.getIntExtra("homeworkId", 0));
        assertEquals(1002, detail.getIntExtra("sectionId", 0));
        Robolectric.buildActivity(MyHomeworkDetailActivity.class, detail).setup();
        // the detail tells the list to reload: the comment is seen now
        StubServer server = StubServer.start();
        // Two GET requests for the full list mean the list loaded once on opening and once more
        // after the detail asked for a reload.
        waitUntil(() -> server.requests().stream().filter("GET /api/homework-all"::equals).count() == 2);
        // The tag reflects the refreshed row, so the test waits for it to hide rather than
        // checking once.
        waitUntil(() -> !list.getChildAt(0).findViewById(R.id.id_tag_new).isShown());
        JsonObject seeded = server.state.getAsJsonObject("homework").getAsJsonArray("submissions").get(0).getAsJsonObject();
        assertTrue(seeded.get("viewed").getAsBoolean());
    }

    @Test
    public void aHomeworkShowsWhatISubmittedAndTheTeachersComments() {
        storedLogin();
        RouterUtils.toMyHomeworkDetail(1002, 1);
        MyHomeworkDetailActivity activity = follow(MyHomeworkDetailActivity.class);
        RecyclerView comments = activity.findViewById(R.id.id_my_homework_teacher_comment_list);
        // Two comment rows are bound: the first carries a text comment, the second an image.
        waitUntil(() -> comments.getChildCount() == 2);
        assertEquals("第2节 几何体 画一个立方体", text(activity.getWindow().getDecorView(), R.id.id_homework_title));
        assertEquals("我的立方体", text(activity.getWindow().getDecorView(), R.id.id_my_homework_content));
        assertFalse(activity.findViewById(R.id.id_my_homework_wait_teacher_comment).isShown());
        View first = comments.getChildAt(0);
        assertEquals("林老师", text(first, R.id.tv_artist_name));
        assertEquals("透视准确，暗面可以再加深一些。", text(first, R.id.tv_artist_content));
        assertTrue(comments.getChildAt(1).findViewById(R.id.iv_artist_image).isShown());
    }
}
