/*
 * Opens the detail of homework 1002 and taps the picture in the second teacher comment. It then
 * checks that the full-size screen receives that picture's URL and that the screen finishes when
 * its photo view is tapped.
 */
package com.jalvotro.yikutishu.module.showBigImage;

import android.support.v7.widget.RecyclerView;

import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.module.homework.myHomeworkDetail.activity.MyHomeworkDetailActivity;
import com.jalvotro.yikutishu.module.showBigImage.activity.ShowBigImageActivity;
import com.jalvotro.yikutishu.utils.RouterUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.jalvotro.yikutishu.testing.AppTestSupport.follow;
import static com.jalvotro.yikutishu.testing.AppTestSupport.storedLogin;
import static com.jalvotro.yikutishu.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShowBigImageTest {
    @Test
    public void aTeachersPictureOpensFullSizeAndATapClosesIt() {
        storedLogin();
        RouterUtils.toMyHomeworkDetail(1002, 1);
        RecyclerView comments = follow(MyHomeworkDetailActivity.class).findViewById(R.id.id_my_homework_teacher_comment_list);
        // Both comment rows must be laid out, because getChildAt(1) is read right after.
        waitUntil(() -> comments.getChildCount() == 2);
        comments.getChildAt(1).findViewById(R.id.iv_artist_image).performClick();
        ShowBigImageActivity big = follow(ShowBigImageActivity.class);
        assertEquals("http://localhost:18080/files/homework/mark-cube.png", big.imageUrl);
        big.findViewById(R.id.photo_view).performClick();
        // The check runs right after the click, so it requires the screen to have started
        // finishing within the click handling.
        assertTrue(big.isFinishing());
    }
}
