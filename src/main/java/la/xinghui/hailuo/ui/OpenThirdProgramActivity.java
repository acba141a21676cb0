/*
 * Opens a third-party mini program described by a JSON object in the content query parameter, then
 * finishes. The object must have type "Mini" plus non-empty ghId and path strings, while miniType
 * is optional. A missing or unparsable value, or another type, shows an unsupported-type toast and
 * finishes; an empty ghId or path gets its own toast instead.
 */
package la.xinghui.hailuo.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import la.xinghui.hailuo.util.AppHelper;

public class OpenThirdProgramActivity extends AppCompatActivity {

    private void showUnsupportedAndFinish() {
        ToastUtils.showToast(getApplicationContext(), "不支持的打开类型");
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() == null) {
            showUnsupportedAndFinish();
            return;
        }
        Uri uri = getIntent().getData();
        if (uri == null) {
            showUnsupportedAndFinish();
            return;
        }
        String content = uri.getQueryParameter("content");
        if (content == null) {
            showUnsupportedAndFinish();
            return;
        }
        // 处理跳转逻辑
        JsonObject jsonObject;
        try {
            // Text that is not JSON throws JsonParseException, and JSON that is not an object
            // throws IllegalStateException; both are treated as unsupported.
            jsonObject = new JsonParser().parse(content).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            showUnsupportedAndFinish();
            return;
        }
        if (jsonObject.has("type")) {
            String type = jsonObject.get("type").getAsString();
            if ("Mini".equals(type)) {
                // Absent keys become null for ghId and path, so the emptiness checks below reject
                // them. A missing miniType defaults to 0 and is passed to
                // AppHelper.launchMiniProgram unchanged.
                String ghId = jsonObject.has("ghId") ? jsonObject.get("ghId").getAsString() : null;
                String mPath = jsonObject.has("path") ? jsonObject.get("path").getAsString() : null;
                int miniType = jsonObject.has("miniType") ? jsonObject.get("miniType").getAsInt() : 0;
                if (TextUtils.isEmpty(ghId)) {
                    ToastUtils.showToast(getApplicationContext(), "小程序原始id不能为空");
                    finish();
                    return;
                }
                if (TextUtils.isEmpty(mPath)) {
                    ToastUtils.showToast(getApplicationContext(), "小程序跳转path不能为空");
                    finish();
                    return;
                }
                AppHelper.launchMiniProgram(this, ghId, mPath, miniType);
                finish();
            } else {
                showUnsupportedAndFinish();
            }
        } else {
            showUnsupportedAndFinish();
        }
    }
}
