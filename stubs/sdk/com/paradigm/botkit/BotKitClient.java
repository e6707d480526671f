package com.paradigm.botkit;

/**
 * Stand-in for the Paradigm bot SDK (not served by any registry here; the bot service is not
 * rebuilt): sends questions to the chat shown by the ChatFragment that last set up its client.
 * The answer acknowledges the question.
 */
public class BotKitClient {

    private static final BotKitClient INSTANCE = new BotKitClient();

    private ChatFragment chatFragment;

    public static BotKitClient getInstance() {
        return INSTANCE;
    }

    void attach(ChatFragment fragment) {
        chatFragment = fragment;
    }

    void detach(ChatFragment fragment) {
        if (chatFragment == fragment) {
            chatFragment = null;
        }
    }

    /**
     * Without a chat on screen the question has nowhere to go and is dropped.
     */
    public void askQuestion(String question) {
        if (chatFragment == null) {
            return;
        }
        chatFragment.appendLine(question);
        chatFragment.appendLine("已收到: " + question);
    }
}
