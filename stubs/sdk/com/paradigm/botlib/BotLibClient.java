package com.paradigm.botlib;

import java.util.ArrayList;

/**
 * Stand-in for the Paradigm bot SDK (not served by any registry here): the listener types of the
 * bot connection.
 */
public final class BotLibClient {

    private BotLibClient() {
    }

    public interface ConnectionListener {
        void onConnectionStateChanged(int status);
    }

    public interface MessageListener {
        void onAppendMessage(Message message);

        void onReceivedSuggestion(ArrayList<MenuItem> suggestions);
    }
}
