/*
 * Lists the user's work experiences and opens the editor to create or edit one. onCreate binds
 * views, registers with EventBus and starts a load; WorkExpLoadCallback then installs a fresh
 * WorkExpAdapter and calls bindListeners. Each WorkExpUpdatedEvent reloads the list the same way.
 * It uses the same screen layout and row layout as ViewEduExpsActivity.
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
import la.xinghui.hailuo.entity.event.WorkExpUpdatedEvent;
import la.xinghui.hailuo.entity.model.WorkExperience;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.base.SimpleHelperAdapter;
import la.xinghui.hailuo.ui.base.ViewHolder;
import la.xinghui.hailuo.ui.view.HeaderLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ViewWorkExpsActivity extends BaseActivity {
    @BindView(R.id.head_view)
    HeaderLayout headerLayout;
    @BindView(R.id.exp_list_view)
    ListView expListView;
    @BindView(R.id.save_btn)
    Button saveBtn;

    /**
     * Package-private so WorkExpLoadCallback can replace it; null until the first load succeeds.
     */
    WorkExpAdapter adapter;

    public static void launch(Context context) {
        Intent intent = new Intent(context, ViewWorkExpsActivity.class);
        context.startActivity(intent);
    }

    private void loadWorkExps() {
        // Unlike the education screen, the model here is local to each load and not kept in a
        // field.
        UserProfileModel profileModel = new UserProfileModel(this);
        profileModel.getWokrExpList(new WorkExpLoadCallback(this));
    }

    private void readIntent() {
        Intent intent = getIntent();
    }

    private void setupViews() {
        headerLayout.showBackButton();
        headerLayout.setTitle("工作经历");
        // The save button serves as the add action; its label comes from a string resource.
        saveBtn.setText(getString(2131820586));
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

        loadWorkExps();
    }

    private void onAddClick(View view) {
        AddWorkExpActivity.startForCreate(context);
    }

    /**
     * The position indexes the adapter's current list. This listener is attached only after the
     * adapter is set.
     */
    private void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        WorkExperience exp = adapter.getItem(position);
        AddWorkExpActivity.startForEdit(context, exp);
    }

    /**
     * Called by WorkExpLoadCallback after each successful load, so the button and rows do nothing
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
    public void onEvent(WorkExpUpdatedEvent event) {
        loadWorkExps();
    }

    class WorkExpAdapter extends SimpleHelperAdapter<WorkExperience> {
        public WorkExpAdapter(Context context, int rid, List<WorkExperience> expList) {
            super(context, rid, expList);
        }

        @Override
        protected void convert(ViewHolder holder, WorkExperience exp) {
            holder.setText(R.id.school_name_txt, exp.org.value);
            holder.setText(R.id.major_name_txt, exp.dept);
            holder.setText(R.id.status_time_txt, exp.getTimeRange());
        }
    }
}
