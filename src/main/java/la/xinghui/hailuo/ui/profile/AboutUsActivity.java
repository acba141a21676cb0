/*
 * Shows the about screen: a header with a back button and a fixed title, and a version line from
 * Utils.getVersion. The screen reads no intent extras, so start needs only a context.
 */
package la.xinghui.hailuo.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.avoscloud.leanchatlib.utils.Utils;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;

/**
 * About screen: the app's logo and name with the installed version.
 */
public class AboutUsActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutUsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        HeaderLayout headerLayout = findViewById(R.id.header_layout);
        headerLayout.showBackButton();
        headerLayout.setTitle("关于我们");
        TextView versionView = findViewById(R.id.version_tv);
        // The installed version string is shown as is, with a "V" in front.
        versionView.setText("V" + Utils.getVersion(context));
    }
}
