/*
 * Handles a tapped push notification. onMessage reads the "body" extra, builds an intent for
 * SplashActivity in a fresh task, and adds toNextPageType 1 when the body's pushValue is "yz". It
 * then starts that intent and closes itself.
 */
package com.jalvotro.yikutishu.activity.push;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.jalvotro.yikutishu.module.splash.activity.SplashActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.umeng.message.UmengNotifyClickActivity;

/**
 *	功能：华为推送
 */

public class HuaWeiPushActivity extends UmengNotifyClickActivity {

    private static final String TAG = "HuaWeiPushActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        Log.e(TAG, "华为push消息:" + body);
        Intent toIntent = new Intent(this, SplashActivity.class);
        // NEW_TASK together with CLEAR_TASK removes the task's existing activities, so the splash
        // screen opens on an empty stack.
        toIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        JsonParser parser = new JsonParser();
        // Any of these makes a step below throw a RuntimeException: malformed JSON, a body that is
        // not a JSON object, or a missing pushValue. The exception is only logged, and the splash
        // screen still opens without the extra.
        try {
            JsonElement je = parser.parse(body);
            if(je != null) {
                JsonObject jo = je.getAsJsonObject();
                String pushValue = jo.get("pushValue").getAsString();
                if(pushValue.equals("yz")) toIntent.putExtra("toNextPageType", 1);
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "华为push消息解析失败", e);
        }
        startActivity(toIntent);
        finish();

    }

}
