/*
 * Checks a section's homework screen in three cases chosen by section id. Section 1001 has
 * homework with text and a picture, 1003 has none, and 1002 has a record of the user's own marked
 * homework. The open helper restores a stored login, routes to the section's homework and returns
 * the started CourseHomeworkActivity. The text helper reads a TextView's content under any root
 * view.
 */
package com.jalvotro.yikutishu.module.homework;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.module.homework.courseHomework.activity.CourseHomeworkActivity;
import com.jalvotro.yikutishu.module.homework.homeworkRecord.activity.HomeworkRecordActivity;
import com.jalvotro.yikutishu.utils.RouterUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.jalvotro.yikutishu.testing.AppTestSupport.follow;
import static com.jalvotro.yikutishu.testing.AppTestSupport.storedLogin;
import static com.jalvotro.yikutishu.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class CourseHomeworkTest {
    private static CourseHomeworkActivity open(int sectionId) {
        storedLogin();
        RouterUtils.toSubCourseHomework(sectionId);
        return follow(CourseHomeworkActivity.class);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void aSectionShowsItsHomeworkWithTextAndPictures() {
        CourseHomeworkActivity activity = open(1001);
        RecyclerView list = activity.findViewById(R.id.id_homework_info);
        // The homework list binds two rows: the text item first and the picture item second.
        waitUntil(() -> list.getChildCount() == 2);
        // The title sits outside the list, so it is read from the window's decor view.
        assertEquals("第1节 直线练习 画一组平行直线", text(activity.getWindow().getDecorView(), R.id.id_home_work_title));
        assertEquals("用铅笔在A4纸上画十条等距的平行直线，拍照上传。", text(list.getChildAt(0), R.id.tv_home_work_content));
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.iv_home_work_image).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_bottom_control_layout).getVisibility());
    }

    @Test
    public void aSectionWithoutHomeworkSaysSoAndOffersNoSubmit() {
        CourseHomeworkActivity activity = open(1003);
        // The empty case is signalled by a toast, so the test waits for one before checking its
        // text and the hidden submit bar.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("本节没有作业", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.findViewById(R.id.id_bottom_control_layout).isShown());
    }

    @Test
    public void theRecordsOfASectionListMyMarkedHomework() {
        CourseHomeworkActivity activity = open(1002);
        View records = activity.findViewById(R.id.id_homework_record);
        waitUntil(records::isShown);
        records.performClick();
        RecyclerView list = follow(HomeworkRecordActivity.class).findViewById(R.id.id_record_list);
        waitUntil(() -> list.getChildCount() == 1);
        assertEquals("第一单元 · 线条 第2节 几何体", text(list.getChildAt(0), R.id.id_course_name));
        assertEquals("已评价", text(list.getChildAt(0), R.id.id_comment_state));
    }
}
