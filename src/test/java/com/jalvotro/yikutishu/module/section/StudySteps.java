/*
 * Holds the helpers the study tests share, all working on the StubServer state and the MasterUser
 * caches. loggedIn sets up a stored login, a Wi-Fi connection and storage permissions, then blocks
 * until the user's details and stamina are loaded. user, study, server and exam expose the
 * server's JSON, so tests can seed it before acting and read results afterwards. sectionRow waits
 * for nested list rows before returning one. answer finds the current question of the single
 * started exam, enters its right or a wrong answer on screen, and submits it, waiting until the
 * server counts the answer.
 */
package com.jalvotro.yikutishu.module.section;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.libBase.manager.MasterUser;
import com.jalvotro.yikutishu.libBase.manager.UserInfoManager;
import com.jalvotro.yikutishu.stubserver.StubServer;
import com.jalvotro.yikutishu.testing.AppTestSupport;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;

import static com.jalvotro.yikutishu.testing.AppTestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

/** Steps the study tests share: a loaded login, the server's study state, answering the current question. */
public final class StudySteps {
    private StudySteps() {
    }

    /** The seeded user with category 1 chosen, on Wi-Fi, its details and stamina loaded as the main page loads them. */
    public static void loggedIn() {
        AppTestSupport.storedLogin(1, "画画");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is reported, so connectivity checks in the app see a
        // connection.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // Both caches are cleared first, so the wait below sees freshly loaded values and not ones
        // left over from an earlier login.
        MasterUser.setCurrentUserStaminaInfo(null);
        MasterUser.setCurrentUserDetailInfo(null);
        UserInfoManager.getInstance().requestAllUserInformations();
        waitUntil(() -> MasterUser.getCurrentUserStaminaInfo() != null && MasterUser.getCurrentUserDetailInfo() != null);
    }

    public static JsonObject user() {
        return AppTestSupport.serverUser();
    }

    public static JsonObject study() {
        // This is the live server JSON, not a copy of it, so edits change what the server answers.
        return server().state.getAsJsonObject("study");
    }

    public static StubServer server() {
        // StubServer.start throws a checked IOException. It is rethrown unchecked so the helpers
        // can be called from lambdas and from tests without throws clauses.
        try {
            return StubServer.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The only exam (or practice) the user has started. */
    public static JsonObject exam() {
        JsonObject exams = study().getAsJsonObject("exams");
        // The first key is taken, so the helper relies on exactly one exam existing. With none,
        // iterator().next() throws NoSuchElementException.
        return exams.get(exams.keySet().iterator().next()).getAsJsonObject();
    }

    /** The row at the position in the section list, and the content row (lesson, exam, homework) inside it. */
    public static View sectionRow(Activity activity, int section, int content) {
        RecyclerView list = activity.findViewById(R.id.id_rv_section_list);
        waitUntil(() -> list.getChildAt(section) != null
                && ((RecyclerView) list.getChildAt(section).findViewById(R.id.id_rv_content_list)).getChildAt(content) != null);
        RecyclerView inner = list.getChildAt(section).findViewById(R.id.id_rv_content_list);
        return inner.getChildAt(content);
    }

    /** Answers the question on screen right or wrong through its question page, and submits it. */
    public static void answer(FragmentActivity activity, boolean right, int pageId, int submitId) {
        JsonObject exam = exam();
        // "questions" holds question ids in order and "finished" counts the answered ones, so it
        // indexes the next question; for example, finished 2 picks the third id.
        int id = exam.getAsJsonArray("questions").get(exam.get("finished").getAsInt()).getAsInt();
        JsonObject question = null;
        // This scans all study questions for that id. If none matches, question stays null and the
        // get call below throws.
        for (JsonElement e : study().getAsJsonArray("questions")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                question = e.getAsJsonObject();
            }
        }
        String answer = question.get("answer").getAsString();
        int type = question.get("type").getAsInt();
        // the next question's page may still be coming up
        int viewId = type == 4 ? R.id.et_test_answer_content : type == 2 || type == 3 ? R.id.recycler_view_topic : R.id.recycler_view;
        // A one-element array lets the lambda hand the found view out, since a lambda can only
        // capture effectively final locals.
        View[] shown = new View[1];
        waitUntil(() -> {
            Fragment current = activity.getSupportFragmentManager().findFragmentById(pageId);
            return current != null && (shown[0] = current.getView()) != null && shown[0].findViewById(viewId) != null;
        });
        View page = shown[0];
        if (type == 4) {
            ((EditText) page.findViewById(R.id.et_test_answer_content)).setText(right ? answer : "不知道");
        } else {
            // The answer holds comma-separated option numbers, so a two-option answer yields two
            // keys.
            String[] keys = answer.split(",");
            JsonArray options = question.getAsJsonArray("options");
            RecyclerView list = page.findViewById(type == 2 || type == 3 ? R.id.recycler_view_topic : R.id.recycler_view);
            // Waiting for one row per option keeps list child i lined up with options entry i for
            // the clicks below.
            waitUntil(() -> list.getChildCount() == options.size());
            for (int k = 0; k < keys.length; k++) {
                // a wrong answer picks the options in the opposite order, or another option
                String key = right ? keys[k] : keys.length > 1 ? keys[keys.length - 1 - k] : keys[0].equals(
                        options.get(0).getAsJsonObject().get("number").getAsString()) ? options.get(1).getAsJsonObject().get("number").getAsString()
                        : options.get(0).getAsJsonObject().get("number").getAsString();
                for (int i = 0; i < options.size(); i++) {
                    if (options.get(i).getAsJsonObject().get("number").getAsString().equals(key)) {
                        list.getChildAt(i).performClick();
                    }
                }
            }
        }
        // The count is read before the submit, so the wait can tell when the server has recorded
        // this answer. The next call then sees the next question.
        int before = exam.get("finished").getAsInt();
        activity.findViewById(submitId).performClick();
        waitUntil(() -> exam().get("finished").getAsInt() > before);
    }
}
