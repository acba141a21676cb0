/*
 * Hosts the cloud-classroom lecture list. onCreate inflates the same activity_my_lecture_topic
 * layout as MyLectureTopicActivity, binds the header, titles it and puts a MySubLecturesFragment
 * built with argument 0 into the container.
 */
package la.xinghui.hailuo.ui.study;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.subscription.MySubLecturesFragment;
import la.xinghui.hailuo.ui.view.HeaderLayout;

/**
 * 我的--云课堂
 */
public class MyLecturesActivity extends BaseActivity {

    @BindView(R.id.header_layout)
    HeaderLayout headerLayout;

    private void showSubFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // Uses the container id of the shared layout; replace swaps out any fragment already
            // there.
            fragmentTransaction.replace(R.id.container, MySubLecturesFragment.newInstance(0));
        fragmentTransaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_lecture_topic);
        // Must run before setupHeader, which dereferences headerLayout; until binding, that field
        // is null.
        ButterKnife.bind(this);
        readIntent();
        setupHeader();
        showSubFragment();
    }

    private void readIntent() {
        getIntent();
    }

    /**
     * 初始化header
     */
    private void setupHeader() {
        headerLayout.showBackButton(); // 是否显示后退按钮
        headerLayout.setTitle("云课堂");
    }
}
