/*
 * Runs the homework submission flow under Robolectric against the in-process StubServer.
 * openSubmit signs in, writes the user's leaf count into the server state, waits for the app to
 * reload it, then goes from section 1001's homework screen to the submit screen. takePhoto acts as
 * the camera: it writes bytes into the file whose content URI the screen put in the capture
 * intent, then delivers RESULT_OK. The first test submits and checks the server's upload,
 * submission and balance, then the record list; the second checks that too few leaves stop the
 * submit before any upload.
 */
package com.jalvotro.yikutishu.module.submitHomework;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.libBase.manager.MasterUser;
import com.jalvotro.yikutishu.libBase.manager.UserInfoManager;
import com.jalvotro.yikutishu.module.homework.courseHomework.activity.CourseHomeworkActivity;
import com.jalvotro.yikutishu.module.homework.homeworkRecord.activity.HomeworkRecordActivity;
import com.jalvotro.yikutishu.module.submitHomework.activity.SubmitHomeworkActivity;
import com.jalvotro.yikutishu.stubserver.StubServer;
import com.jalvotro.yikutishu.utils.RouterUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import static com.jalvotro.yikutishu.testing.AppTestSupport.follow;
import static com.jalvotro.yikutishu.testing.AppTestSupport.storedLogin;
import static com.jalvotro.yikutishu.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubmitHomeworkTest {
    /**
     * The content only has to reach the server intact: the first test compares the recorded upload
     * size with PHOTO.length, which is 12.
     */
    private static final byte[] PHOTO = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3, 4};

    /** The section's homework screen, then its submit button, with the user's leaves set on the server. */
    private SubmitHomeworkActivity openSubmit(int leaves) throws Exception {
        storedLogin();
        StubServer server = StubServer.start();
        synchronized (server) {
            // The first entry of users is the seeded user that storedLogin signs in as, so this
            // sets the signed-in user's balance.
            server.state.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("coin", leaves);
        }
        // The fetch is asynchronous, so the wait below holds back navigation until MasterUser
        // reports the new balance rather than a stale one.
        UserInfoManager.getInstance().requestStaminaInfo();
        waitUntil(() -> MasterUser.getCurrentUserStaminaInfo() != null && MasterUser.getCurrentUserStaminaInfo().getUserCoin() == leaves);
        // Section 1001 is also the section whose records the first test opens afterwards.
        RouterUtils.toSubCourseHomework(1001);
        CourseHomeworkActivity course = follow(CourseHomeworkActivity.class);
        View submit = course.findViewById(R.id.id_submit_homework);
        // The button is clicked only once it is shown, which needs the course screen's load to
        // have finished.
        waitUntil(submit::isShown);
        submit.performClick();
        SubmitHomeworkActivity activity = follow(SubmitHomeworkActivity.class);
        // The lecturer's name appearing shows the submit screen's data has loaded; the first test
        // later expects the submission to go to teacher 501.
        waitUntil(() -> "周老师".contentEquals(((TextView) activity.findViewById(R.id.tv_artist_name)).getText()));
        return activity;
    }

    /** Takes a photo the way the camera app would: it writes into the file the screen handed over. */
    private void takePhoto(SubmitHomeworkActivity activity) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // FileProvider reads its storage roots when the screen first shares a file, so the card is set before that
        ShadowEnvironment.setExternalStorageDirectory(Files.createDirectories(Paths.get("target", "test-sdcard")).toAbsolutePath());
        activity.findViewById(R.id.iv_add_work).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
        Intent[] camera = {null};
        // Started-for-result intents are drained until one is an image capture; any other intent
        // taken in between is discarded. The one-element array lets the lambda hand the intent
        // out.
        waitUntil(() -> {
            ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            if (next != null && MediaStore.ACTION_IMAGE_CAPTURE.equals(next.intent.getAction())) {
                camera[0] = next.intent;
            }
            return camera[0] != null;
        });
        Uri output = camera[0].getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI must come from the app's own FileProvider authority.
        assertEquals("com.jalvotro.yikutishu.my.provider", output.getAuthority());
        // The bytes go under the external storage root, named by the URI's last path segment,
        // which is where this test expects the provider to map the shared file.
        Files.write(new File(Environment.getExternalStorageDirectory(), output.getLastPathSegment()).toPath(), PHOTO);
        // The result carries no data intent, so the screen has to read the file it handed out
        // itself.
        shadowOf(activity).receiveResult(camera[0], Activity.RESULT_OK, null);
        // The preview image being shown proves the photo was attached.
        assertTrue(activity.findViewById(R.id.iv_home_work).isShown());
    }

    private static void clickText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // If no view carries the text, get(0) throws and the test fails there.
        found.get(0).performClick();
    }

    @Test
    public void aTakenPhotoIsUploadedAndSubmittedToTheFirstLecturerAndShowsInTheRecords() throws Exception {
        SubmitHomeworkActivity activity = openSubmit(200);
        takePhoto(activity);
        ((TextView) activity.findViewById(R.id.et_home_work_describe)).setText("十条直线");
        activity.findViewById(R.id.editHomeWorkSubmitTV).performClick();
        // Confirms the submit dialog; the upload and submission follow asynchronously.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The success dialog fragment showing up marks the end of the whole submit sequence.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("_HomeworkSuccessDialogFragment_") != null);

        JsonObject homework = StubServer.start().state.getAsJsonObject("homework");
        JsonObject upload = homework.getAsJsonArray("uploads").get(0).getAsJsonObject();
        assertEquals(PHOTO.length, upload.get("size").getAsInt());
        // Index 1 is where this test expects its new submission in the server's list.
        JsonObject submission = homework.getAsJsonArray("submissions").get(1).getAsJsonObject();
        assertEquals(501, submission.get("teacher").getAsInt());
        // The typed description is sent as the first homework_images entry and the uploaded
        // photo's URL as the second.
        assertEquals("十条直线", submission.getAsJsonArray("homework_images").get(0).getAsJsonObject().get("content").getAsString());
        assertEquals(upload.get("url"), submission.getAsJsonArray("homework_images").get(1).getAsJsonObject().get("content"));
        // Starting from 200 leaves, the balance after submitting is 20.
        assertEquals(20, StubServer.start().state.getAsJsonArray("users").get(0).getAsJsonObject().get("coin").getAsInt());

        RouterUtils.toHomeworkRecord(1001);
        HomeworkRecordActivity records = follow(HomeworkRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.id_record_list);
        waitUntil(() -> list.getChildCount() > 0);
        View row = list.getChildAt(0);
        assertEquals("未评价", ((TextView) row.findViewById(R.id.id_comment_state)).getText().toString());
    }

    @Test
    public void withTooFewLeavesAPickedPhotoIsNotUploaded() throws Exception {
        // 100 leaves is a balance this screen refuses to submit with.
        SubmitHomeworkActivity activity = openSubmit(100);
        // A made-up gallery activity is registered so the package manager resolves the pick
        // intent.
        Intent pick = new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "gallery.Pick";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(pick, gallery);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.iv_add_work).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "选择本地照片");
        // The picked file lives in external storage; the last assertion checks it survives
        // removing the picture.
        File photo = new File(Environment.getExternalStorageDirectory(), "picked.png");
        Files.write(photo.toPath(), PHOTO);
        // The result carries the picked file as a file URI, the way a gallery returns its choice.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(activity.findViewById(R.id.iv_home_work).isShown());
        activity.findViewById(R.id.editHomeWorkSubmitTV).performClick();
        // The refusal shows as a toast, and the check below shows no upload request reached the
        // server.
        assertEquals("绿叶不足，无法提交", ShadowToast.getTextOfLatestToast());
        assertFalse(StubServer.start().requests().stream().anyMatch(r -> r.endsWith("/homework-upload")));
        // taking the picture off the homework leaves the user's own photo where it was
        activity.findViewById(R.id.iv_del_pic).performClick();
        // Deleting hides the preview again.
        assertFalse(activity.findViewById(R.id.iv_home_work).isShown());
        assertTrue(photo.exists());
    }
}
