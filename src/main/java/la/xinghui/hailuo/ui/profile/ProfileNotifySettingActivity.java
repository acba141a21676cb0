/*
 * Shows a screen by setting a fixed layout resource in onCreate, with no further setup.
 */
package la.xinghui.hailuo.ui.profile;

import android.os.Bundle;

import la.xinghui.hailuo.ui.base.BaseActivity;

public class ProfileNotifySettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131559184);

    }


}
