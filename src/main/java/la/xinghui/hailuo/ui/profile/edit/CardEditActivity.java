/*
 * Hosts CardEditFragment on a screen with a back-button header. onCreate sets the layout, binds
 * the header, sets its title and then places a new fragment in the container.
 */
package la.xinghui.hailuo.ui.profile.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;

public class CardEditActivity extends BaseActivity {

    @BindView(R.id.header)
    HeaderLayout headerLayout;

    public static void start(Context context) {
        Intent intent = new Intent(context, CardEditActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind so that the header view exists.
        setContentView(2131558699);
        ButterKnife.bind(this);
        readIntent();
        initHeader();
        showCardEditFragment();
    }

    /**
     * replace swaps any fragment already in fragment_container for a new CardEditFragment, and the
     * transaction is not added to the back stack.
     */
    private void showCardEditFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new CardEditFragment();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
    }

    private void readIntent() {
        getIntent();
    }


    private void initHeader() {
        headerLayout.showBackButton();
        headerLayout.setTitle(2131820873);
    }
}
