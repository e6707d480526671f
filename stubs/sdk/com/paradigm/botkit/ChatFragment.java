package com.paradigm.botkit;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.paradigm.botlib.BotLibClient;

/**
 * Stand-in for the Paradigm bot SDK (not served by any registry here; the bot service is not
 * rebuilt): the chat screen, a scrolling log of the conversation. Setting up the client makes it
 * the chat BotKitClient talks to and reports the connection (state 2, connected) to the host
 * activity when the activity listens for it.
 */
public class ChatFragment extends Fragment {

    private static final int STATE_CONNECTED = 2;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ScrollView scrollView;
    private TextView logView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        scrollView = new ScrollView(inflater.getContext());
        logView = new TextView(inflater.getContext());
        scrollView.addView(logView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return scrollView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initBotClient();
    }

    @Override
    public void onDestroyView() {
        BotKitClient.getInstance().detach(this);
        super.onDestroyView();
        scrollView = null;
        logView = null;
    }

    public void initBotClient() {
        BotKitClient.getInstance().attach(this);
        mainHandler.post(() -> {
            Activity activity = getActivity();
            if (activity instanceof BotLibClient.ConnectionListener && logView != null) {
                ((BotLibClient.ConnectionListener) activity).onConnectionStateChanged(STATE_CONNECTED);
            }
        });
    }

    void appendLine(String line) {
        if (logView == null) {
            return;
        }
        if (logView.length() > 0) {
            logView.append("\n");
        }
        logView.append(line);
        scrollView.post(() -> {
            if (scrollView != null) {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }
}
