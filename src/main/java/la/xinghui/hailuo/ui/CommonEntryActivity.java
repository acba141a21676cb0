/*
 * Entry point that reads a JSON object from the content query parameter of the incoming URI, hands
 * its url field to UrlLauncher and then closes itself. A missing intent, URI or parameter, or
 * content that is not a JSON object, sends the user to the splash screen instead, again closing
 * this activity.
 */
package la.xinghui.hailuo.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import la.xinghui.hailuo.helper.UrlLauncher;
import la.xinghui.hailuo.ui.entry.EntrySplashActivity;

/**
 * 入口页面: 打开 content 参数中的 url, 参数缺失时跳转到启动页
 */

public class CommonEntryActivity extends AppCompatActivity {

    private void goToSplash() {
        finish();
        startActivity(new Intent(CommonEntryActivity.this, EntrySplashActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() == null) {
            goToSplash();
            return;
        }
        Uri uri = getIntent().getData();
        if (uri == null) {
            goToSplash();
            return;
        }
        String content = uri.getQueryParameter("content");
        if (content == null) {
            goToSplash();
            return;
        }
        // 处理跳转逻辑
        JsonObject jsonObject;
        try {
            // Text that is not JSON throws JsonParseException, and valid JSON that is not an
            // object, such as a bare array, makes getAsJsonObject throw IllegalStateException;
            // both lead to the splash screen.
            jsonObject = new JsonParser().parse(content).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            goToSplash();
            return;
        }
        // A missing or JSON-null url becomes the empty string, so UrlLauncher is still called; for
        // example content {"url":null} opens "".
        String url = (jsonObject.has("url") && !jsonObject.get("url").isJsonNull()) ? jsonObject.get("url").getAsString() : "";
        UrlLauncher.openUrl(this, url, false);
        finish();
    }
}
