/*
 * Handles a tap on a push notification by reading the JSON "content" extra and opening the in-app
 * page named by its "url" field. When the main screen is not already on top, the launch activity
 * is stacked beneath that page. A missing intent, missing extras, missing content or content that
 * is not a JSON object falls back to the splash screen. Every path ends in finish(), so this
 * activity does not stay on the back stack.
 */
package la.xinghui.hailuo.ui.push;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import la.xinghui.hailuo.ui.entry.EntrySplashActivity;
import la.xinghui.hailuo.util.UiUtils;

public class HWPushTargetActivity extends AppCompatActivity {

  /**
   * Used for every payload that cannot be routed. It closes this activity and opens the splash
   * screen instead.
   */
  private void startSplashAndFinish() {
        finish();
        startActivity(new Intent(this, EntrySplashActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                String content = bundle.getString("content");
                if (content != null) {
                    JsonParser jsonParser = new JsonParser();
                    // Content that is not a JSON object goes to the splash fallback.
                    JsonObject jsonObject;
                    try {
                        jsonObject = jsonParser.parse(content).getAsJsonObject();
                    } catch (JsonParseException | IllegalStateException e) {
                        startSplashAndFinish();
                        return;
                    }
                    // An absent url or a JSON null url leaves action empty, and the empty value
                    // still goes through the resolution check below.
                    String action = "";
                    if (jsonObject.has("url") && !jsonObject.get("url").isJsonNull()) {
                        action = jsonObject.get("url").getAsString();
                    }
                    // 创建栈
                    ArrayList<Intent> intents = new ArrayList<>();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(action));
                    // Restricting the intent to this app's package means the url can only open one
                    // of the app's own activities.
                    intent.setPackage(this.getPackageName());
                    PackageManager packageManager = getPackageManager();
                    // If no in-app activity matches the url, or the url is a conversation-room
                    // link, the target is replaced by the plain launch intent and no extra main
                    // intent is stacked.
                    if ((intent.resolveActivity(packageManager) == null) || action.startsWith("obleto://com.yunjilink/conversationRoom")) {
                        intent = UiUtils.createLaunchIntent(this);
                    } else if (!UiUtils.isMainActivityOnTop(this)){
                        // 如果主界面不在最上面，才放上去
                        Intent mainIntent = UiUtils.createLaunchIntent(this);
                        // Added before the target, so it sits beneath the target and Back from the
                        // target returns to the main screen.
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intents.add(mainIntent);
                    }
                    // setFlags replaces any flags the intent already carried, including any set by
                    // createLaunchIntent.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intents.add(intent);
                    // The last intent in the array is shown on top, and the earlier ones form its
                    // back stack.
                    HWPushTargetActivity.this.startActivities(intents.toArray(new Intent[intents.size()]));
                    finish();
                    return;
                }
            }
        }
        startSplashAndFinish();
    }
    
}
