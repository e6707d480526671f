/*
 * Handles a tapped push notification by sending the user to SplashActivity in a fresh task. It
 * adds toNextPageType 1 when the JSON body's pushValue is "yz", then finishes. Each step checks
 * for null or for the wrong JSON shape before reading.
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
 *	功能：魅族推送
 */

public class MeizuPushActivity extends UmengNotifyClickActivity {

    private static final String TAG = "MeizuPushActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        Log.e(TAG, "魅族push消息:" + body);
        Intent toIntent = new Intent(this, SplashActivity.class);
        toIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        JsonParser parser = new JsonParser();
        try {
            // A null body skips parsing, so it falls through to a plain splash launch.
            JsonElement je = body == null ? null : parser.parse(body);
            // A body that is not a JSON object (an array, primitive or JSON null) is ignored
            // instead of throwing.
            if(je != null && je.isJsonObject()) {
                JsonObject jo = je.getAsJsonObject();
                JsonElement pushElement = jo.get("pushValue");
                // A missing or JSON-null pushValue becomes null. An object value would make
                // getAsString throw, and the catch below logs that.
                String pushValue = pushElement == null || pushElement.isJsonNull() ? null : pushElement.getAsString();
                // "yz".equals(...) is false for null, so no extra is added in that case.
                if("yz".equals(pushValue)) toIntent.putExtra("toNextPageType", 1);
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "魅族push消息解析失败", e);
        }
        startActivity(toIntent);
        finish();

    }

}
