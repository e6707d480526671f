/*
 * Robolectric test of the study record screen. It signs in from stored login and opens the
 * activity with a plain intent. It then checks that the first row shows the course 素描入门 with 3
 * stars, and that the empty-state view stays hidden.
 */
package com.jalvotro.yikutishu.module.myStudyDetail;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.module.myStudyDetail.activity.MyStudyDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.jalvotro.yikutishu.testing.AppTestSupport.storedLogin;
import static com.jalvotro.yikutishu.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyStudyDetailTest {
    @Test
    public void theUsersCoursesAreListedWithTheirStars() {
        storedLogin();
        // the mine tab opens the study record with a plain intent
        MyStudyDetailActivity screen = Robolectric.buildActivity(MyStudyDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyStudyDetailActivity.class)).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Rows appear only after the server's reply is bound, so the first laid-out position is
        // waited for.
        waitUntil(() -> list.getLayoutManager().findViewByPosition(0) != null);
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("素描入门", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("3", ((TextView) row.findViewById(R.id.tv_star_num)).getText().toString());
        // With at least one course listed, the no-data view is GONE.
        assertEquals(View.GONE, screen.findViewById(R.id.rl_no_data).getVisibility());
    }
}
