/*
 * Hosts the profile edit screen. onCreate sets the layout, binds the header, gives it a back
 * button and title, then places a new MainInfoEditFragment into the container view.
 */
package la.xinghui.hailuo.ui.profile.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;

public class UserProfileEditActivity extends BaseActivity {

    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;

    /**
     * Opens this screen from the given context with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, UserProfileEditActivity.class);
        context.startActivity(intent);
    }

    private void addMainInfoFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        MainInfoEditFragment fragment = new MainInfoEditFragment();
        // replace removes any fragment already in the container, so a fragment restored after the
        // activity is recreated is swapped out rather than stacked under the new one.
        fragmentTransaction.replace(R.id.container, fragment);
        // commit is asynchronous, so the fragment is attached after onCreate returns, not here.
        fragmentTransaction.commit();
    }

    private void readIntent() {
        getIntent();
    }

    private void setupHeader() {
        headerLayout.showBackButton();
        headerLayout.setTitle(2131820874);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131558699);
        ButterKnife.bind(this);

        readIntent();
        setupHeader();

        // Runs after setContentView, so the container id exists in the layout.
        addMainInfoFragment();
    }
}
