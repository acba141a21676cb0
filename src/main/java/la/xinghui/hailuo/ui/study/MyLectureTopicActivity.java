/*
 * Hosts the series-course list. On creation it inflates its layout, binds the header through
 * ButterKnife, titles it, then places a MySubLectureTopicFragment built with argument 0 into the
 * container view. The order in onCreate matters because setupHeader uses the headerLayout field,
 * which only ButterKnife.bind fills.
 */
package la.xinghui.hailuo.ui.study;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;

/**
 * 我的--专题课
 */
public class MyLectureTopicActivity extends BaseActivity {

    @BindView(R.id.header_layout)
    HeaderLayout headerLayout;

    private void showSubFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace rather than add, so any fragment already in the container is swapped out instead
        // of stacked on top.
        fragmentTransaction.replace(R.id.container, MySubLectureTopicFragment.newInstance(0));
        fragmentTransaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_lecture_topic);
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
        headerLayout.setTitle("系列课");
    }
}
