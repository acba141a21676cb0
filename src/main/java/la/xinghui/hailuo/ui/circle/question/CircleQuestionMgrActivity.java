/*
 * Shows a circle's questions in two pages, unreplied then replied, under a sliding tab bar. start
 * and startWithoutTab pass the circle id, the role and an optional initial tab as extras. onCreate
 * binds the views, registers for EventBus events and reads the extras, then builds the pager,
 * whose fragments receive the circle id and role. The remaining free question count arrives by
 * event. It reveals the add-question button for Common members and is passed on when that button
 * opens the add-question screen. Registration in onCreate is paired with unregistering in
 * onDestroy.
 */
package la.xinghui.hailuo.ui.circle.question;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avoscloud.leanchatlib.view.roundview.RoundLinearLayout;
import com.flyco.tablayout.SlidingTabLayout;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.event.circle.CircleRemainFreeQuestionEvent;
import la.xinghui.hailuo.entity.ui.Section;
import la.xinghui.hailuo.entity.ui.circle.CircleEnums;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.circle.CircleAddQuestionActivity;
import la.xinghui.hailuo.ui.circle.question.replied.RepliedQuestionFragment;
import la.xinghui.hailuo.ui.circle.question.unreply.UnReplyQuestionFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CircleQuestionMgrActivity extends BaseActivity {
    @BindView(R.id.backBtn)
    Button backBtn;
    @BindView(R.id.toolbarTlTab)
    SlidingTabLayout toolbarTlTab;
    @BindView(R.id.qustionMgrViewPager)
    ViewPager qustionMgrViewPager;
    @BindView(R.id.addNewQuestionBtn)
    RoundLinearLayout addNewQuestionBtn;
    /**
     * Initial tab: 0 (unreplied) unless the SELECTED_TAB_INDEX extra says otherwise.
     */
    private int selectedTabIndex = 0;
    private String circleId;
    private CircleEnums.Role role;

    /**
     * Stays 0 until a CircleRemainFreeQuestionEvent arrives.
     */
    private int remainFreeQuestionCount = 0;

    /**
     * Must run after ButterKnife.bind, since it wires addNewQuestionBtn. role is null when the
     * CIRCLE_ROLE extra is missing.
     */
    private void readIntentExtras() {
        this.circleId = getIntent().getStringExtra("CIRCLE_ID");
        this.selectedTabIndex = getIntent().getIntExtra("SELECTED_TAB_INDEX", 0);
        this.role = (CircleEnums.Role) getIntent().getSerializableExtra("CIRCLE_ROLE");

        addNewQuestionBtn.setOnClickListener(this::onAddQuestionClick);
    }

    private void setupViewPager() {
        String[] titles = new String[]{getString(R.string.title_unreply_question), getString(R.string
                .title_replied_question)};
        // The adapter reads circleId and role from this activity when it creates pages, so
        // readIntentExtras must run first.
        QuestionMgrFragmentsAdapter fragmentsAdapter = new QuestionMgrFragmentsAdapter(context,
                getSupportFragmentManager());
        qustionMgrViewPager.setAdapter(fragmentsAdapter);
        toolbarTlTab.setViewPager(qustionMgrViewPager, titles);
        toolbarTlTab.setCurrentTab(selectedTabIndex);
    }

    @OnClick
    public void onClick() {
        finish();
    }

    private void onAddQuestionClick(View v) {
        CircleAddQuestionActivity.startAddQuestion(context, circleId, remainFreeQuestionCount);
    }

    public static void start(Context context, String circleId, int tabIndex, CircleEnums.Role role) {
        Intent intent = new Intent(context, CircleQuestionMgrActivity.class);
        intent.putExtra("CIRCLE_ID", circleId);
        intent.putExtra("SELECTED_TAB_INDEX", tabIndex);
        intent.putExtra("CIRCLE_ROLE", role);
        context.startActivity(intent);
    }

    /**
     * Leaves out the tab extra, so the screen opens on tab 0.
     */
    public static void startWithoutTab(Context context, String circleId, CircleEnums.Role role) {
        Intent intent = new Intent(context, CircleQuestionMgrActivity.class);
        intent.putExtra("CIRCLE_ID", circleId);
        intent.putExtra("CIRCLE_ROLE", role);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_question_mgr_activity);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        readIntentExtras();
        setupViewPager();
    }

    /**
     * Two pages in fixed order: position 0 is unreplied and 1 is replied. getItem falls back to
     * unreplied for any other position, and getPageTitle returns null for it.
     */
    public class QuestionMgrFragmentsAdapter extends FragmentPagerAdapter {
        private Section[] sections;

        public QuestionMgrFragmentsAdapter(Context context, FragmentManager fm) {
            super(fm);
            sections = new Section[]{new Section(context.getResources().getString(R.string.title_unreply_question)),
                    new Section(context.getResources().getString(R.string.title_replied_question))};
        }

        @Override
        public int getCount() {
            return sections.length;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return UnReplyQuestionFragment.newInstance(circleId, role);
                case 1:
                    return RepliedQuestionFragment.newInstance(circleId, role);
                default:
                    return UnReplyQuestionFragment.newInstance(circleId, role);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position >= 0 && position < sections.length)
                return sections[position].getTitle();
            else return null;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(CircleRemainFreeQuestionEvent event) {
        remainFreeQuestionCount = event.remainFreeQuestionCount;
        // Only Common members get the button shown. Nothing here hides it again, so later events
        // leave it visible.
        if (role == CircleEnums.Role.Common)
            addNewQuestionBtn.setVisibility(View.VISIBLE);
    }
}
