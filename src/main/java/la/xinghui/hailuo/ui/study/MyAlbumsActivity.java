/*
 * Shows the user's subscribed albums. It sets up the header, then places a MySubAlbumsFragment
 * created with argument 0 into the fragment container.
 */
package la.xinghui.hailuo.ui.study;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.subscription.MySubAlbumsFragment;
import la.xinghui.hailuo.ui.view.HeaderLayout;

/**
 * 我的专栏.
 */
public class MyAlbumsActivity extends BaseActivity {
    @BindView(R.id.header_view)
    HeaderLayout headerLayout;

    private void addAlbumsFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        MySubAlbumsFragment subAlbumsFragment = MySubAlbumsFragment.newInstance(0);
        // replace swaps out whatever fragment sits in the container, and commit applies the change
        // asynchronously.
        transaction.replace(R.id.fragment_ctlayout, subAlbumsFragment);
        transaction.commit();
    }

    private void readIntent() {
        getIntent();
    }

    private void initHeader() {
        headerLayout.showBackButton();
        headerLayout.setTitle("专栏");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_albums_activity);
        ButterKnife.bind(this);
        readIntent();
        initHeader();
        addAlbumsFragment();
    }
}
