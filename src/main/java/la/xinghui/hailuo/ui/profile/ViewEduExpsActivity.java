/*
 * Lists the user's education experiences and opens the editor to add or change one. onCreate binds
 * views, registers with EventBus and starts a load; EduExpLoadCallback then installs a fresh
 * EduExpAdapter and calls bindListeners. Each EduExpUpdatedEvent reloads the list the same way, so
 * changes made in the editor appear here.
 */
package la.xinghui.hailuo.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.api.model.UserProfileModel;
import la.xinghui.hailuo.entity.event.EduExpUpdatedEvent;
import la.xinghui.hailuo.entity.model.EducationExperience;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.base.SimpleHelperAdapter;
import la.xinghui.hailuo.ui.base.ViewHolder;
import la.xinghui.hailuo.ui.view.HeaderLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ViewEduExpsActivity extends BaseActivity {
    @BindView(R.id.exp_list_view)
    ListView expListView;
    @BindView(R.id.head_view)
    HeaderLayout headerLayout;
    @BindView(R.id.save_btn)
    Button saveBtn;

    /**
     * Package-private so EduExpLoadCallback can replace it; null until the first load succeeds.
     */
    EduExpAdapter adapter;
    private UserProfileModel profileModel;

    public static void launch(Context context) {
        Intent intent = new Intent(context, ViewEduExpsActivity.class);
        context.startActivity(intent);
    }

    private void loadEduExps() {
        // Each load creates a new UserProfileModel, replacing the one kept in this field.
        profileModel = new UserProfileModel(this);
        profileModel.getEduExpList(new EduExpLoadCallback(this));
    }

    private void readIntent() {
        Intent intent = getIntent();
    }

    private void setupViews() {
        headerLayout.showBackButton();
        headerLayout.setTitle("教育经历");
        // The save button serves as the add action; its label comes from a string resource.
        saveBtn.setText(getString(2131820581));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131559329);
        ButterKnife.bind(this);
        // Registered before the first load and unregistered in onDestroy; onEvent depends on it.
        EventBus.getDefault().register(this);

        readIntent();
        setupViews();

        loadEduExps();
    }

    private void onAddClick(View view) {
        AddEduExpActivity.start(context);
    }

    /**
     * The position indexes the adapter's current list. The adapter is set before this listener is
     * attached, so it is never null here.
     */
    private void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        EducationExperience edu = adapter.getItem(position);
        AddEduExpActivity.startEdit(context, edu);
    }

    /**
     * Called by EduExpLoadCallback after each successful load, so the button and rows do nothing
     * until data arrives; a later call replaces the same listeners.
     */
    final void bindListeners() {
        saveBtn.setOnClickListener(this::onAddClick);
        expListView.setOnItemClickListener(this::onItemClick);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EduExpUpdatedEvent event) {
        loadEduExps();
    }

    class EduExpAdapter extends SimpleHelperAdapter<EducationExperience> {
        public EduExpAdapter(Context context, int rid, List<EducationExperience> expList) {
            super(context, rid, expList);
        }

        @Override
        protected void convert(ViewHolder holder, EducationExperience exp) {
            holder.setText(R.id.school_name_txt, exp.school.value);
            holder.setText(R.id.major_name_txt, exp.major);
            holder.setText(R.id.status_time_txt, exp.getTimeRange());
        }
    }
}
