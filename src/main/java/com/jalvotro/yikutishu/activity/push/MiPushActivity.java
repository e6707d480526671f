/*
 * Handles a tapped push notification. onMessage parses the body extra as JSON and opens
 * SplashActivity in a new, cleared task, with toNextPageType 1 when pushValue is "yz", then
 * finishes. onCreate only logs that the activity opened.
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
 *	功能：小米推送
 */

public class MiPushActivity extends UmengNotifyClickActivity {

    private static final String TAG = "MiPushActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "小米PushActivity");
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        Log.e(TAG, "MiPush消息:" + body);
        Intent toIntent = new Intent(this, SplashActivity.class);
        // CLEAR_TASK works only together with NEW_TASK. It clears the task so that the splash
        // screen becomes its only activity.
        toIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        JsonParser parser = new JsonParser();
        // Any RuntimeException from parsing ends up in the catch below, such as a non-object body
        // or a missing pushValue. The splash screen still starts after it, just without the extra.
        try {
            JsonElement je = parser.parse(body);
            if(je != null) {
                JsonObject jo = je.getAsJsonObject();
                String pushValue = jo.get("pushValue").getAsString();
                if(pushValue.equals("yz")) toIntent.putExtra("toNextPageType", 1);
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "MiPush消息解析失败", e);
        }
        startActivity(toIntent);
        finish();

    }

}
