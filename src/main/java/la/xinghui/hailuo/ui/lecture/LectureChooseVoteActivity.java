/*
 * Lets the user pick one material of a lecture from a list and send it, using the same flow as the
 * text chooser but with no menu entry. It reads the lecture id from the intent, loads the
 * materials off the main thread and preselects and scrolls to the first unsent one. Sending posts
 * the selected material on the EventBus and finishes. While voice level events mark a recording as
 * running, a dialog first posts a stop request, and the send waits for a StopAndSendSuccEvent.
 */
package la.xinghui.hailuo.ui.lecture;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.event.RecordingVoiceLvlEvent;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.VisualizerView;
import com.flyco.dialog.widget.NormalDialog;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Objects;

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.entity.event.MaterialChooseActivityCloseEvent;
import la.xinghui.hailuo.entity.event.StopAndSendRecordEvent;
import la.xinghui.hailuo.entity.event.StopAndSendSuccEvent;
import la.xinghui.hailuo.ui.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LectureChooseVoteActivity extends BaseActivity{


    @BindView(R.id.titleView)
    TextView titleView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.material_txt_rv)
    RecyclerView materialTxtRv;

    @BindView(R.id.sendBtn)
    Button sendBtn;
    @BindView(R.id.fr_send)
    FrameLayout frSend;
    @BindView(R.id.recording_wave_view)
    VisualizerView recordingWaveView;
    private LectureMaterialTextItemAdapter materialAdapter;
    private String lectureId;
    // Set once a voice level event arrives, i.e. a recording is in progress
    private boolean recording = false;

    /**
     * Other screens subscribed to MaterialChooseActivityCloseEvent receive this post, so they
     * close together with this one.
     */
    private void onCloseClick(View view) {
        EventBus.getDefault().post(new MaterialChooseActivityCloseEvent());
        finish();
    }

    // Records the index of the first material that has not been sent yet
    private static LectureService.ListLectureMaterialResponse markFirstUnsent(LectureService.ListLectureMaterialResponse response) throws Exception {
        // Null lists are returned as they are. The loop stops at the first item whose isSent is
        // false, so flags [true, false, false] record 1; if no item qualifies, firstUnsentPos is
        // left untouched.
        if (response.list != null) {
            for (int i = 0; i < response.list.size(); i++) {
                if (!response.list.get(i).isSent) {
                    response.firstUnsentPos = i;
                    return response;
                }
            }
            return response;
        }
        return response;
    }

    /**
     * Called on the main thread with the mapped response. An empty list hides the send area and
     * shows the empty view. Otherwise the adapter is reset with the list and selects
     * firstUnsentPos, and the list scrolls to that index.
     */
    private void onMaterialsLoaded(LectureService.ListLectureMaterialResponse response) throws Exception {
        if (response.list.isEmpty()) {
            frSend.setVisibility(View.GONE);
            loadingManager.showEmpty(2131821189);
        } else {
            frSend.setVisibility(View.VISIBLE);
            materialAdapter.resetDataAndSelect(response.list, response.firstUnsentPos);
            // requireNonNull throws at once if the list has no layout manager; initViews installs
            // one before any load starts.
            Objects.requireNonNull(materialTxtRv.getLayoutManager()).scrollToPosition(response.firstUnsentPos);
            loadingManager.showContent();
        }
    }

    /**
     * Any error, from the request or from markFirstUnsent, shows the retry state with the same
     * error text.
     */
    private void onLoadError(Throwable throwable) throws Exception {
        loadingManager.showRetry(getString(R.string.loading_data_error_tips));
    }

    /**
     * The confirm button only posts StopAndSendRecordEvent without dismissing; the real send waits
     * for StopAndSendSuccEvent. The other button just dismisses.
     */
    private void showStopRecordDialog() {
        final NormalDialog dialog = DialogUtils.getTwoBtnsDialog(context, getString(2131820872), getString(2131821430), getString(2131820657));
        dialog.setOnBtnClickL(
                () -> {
                    EventBus.getDefault().post(new StopAndSendRecordEvent());
                },
                () -> {
                    dialog.dismiss();
                }
        );
    }

    /**
     * The event posted is the selected material object itself; the null check covers events that
     * arrive before initViews has built the adapter.
     */
    private void sendAndFinish() {
        if (materialAdapter != null) {
            EventBus.getDefault().post(materialAdapter.getSelectedMaterial());
            finish();
        }
    }

    private void bindClicks() {
        sendBtn.setOnClickListener(this::onSendClick);
        recordingWaveView.setOnClickListener(this::onCloseClick);
    }

    public static void start(Context context, String lectureId) {
        Intent intent = new Intent(context, LectureChooseVoteActivity.class);
        intent.putExtra("LECTURE_ID", lectureId);
        context.startActivity(intent);
    }

    private void readLectureId() {
        if (getIntent() != null) {
            lectureId = getIntent().getStringExtra("LECTURE_ID");
        }
    }

    /**
     * initLoadingManager and the adapter must both be in place before onRetry, because the load
     * and its result use them.
     */
    private void initViews() {
        setupToolbar(toolbar, true);
        recordingWaveView.setVisibility(View.GONE);
        titleView.setText("选择话题");
        initLoadingManager(materialTxtRv);
        materialTxtRv.setLayoutManager(new LinearLayoutManager(context));
        materialTxtRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .sizeResId(2131165471)
                .marginResId(2131165364, 2131165364)
                .colorResId(R.color.app_line_color2)
                .showLastDivider()
                .build());
        materialTxtRv.setHasFixedSize(true);
        materialAdapter = new LectureMaterialTextItemAdapter(context, new ArrayList<>(), true);
        materialTxtRv.setAdapter(materialAdapter);
        onRetry();
    }

    /**
     * A missing selection gives a toast; otherwise a recording seen earlier routes through the
     * stop dialog, and without one the material is sent straight away.
     */
    private void onSendClick(View view) {
        if (materialAdapter.getSelectedMaterial() != null) {
            if (recording) {
                showStopRecordDialog();
            } else {
                sendAndFinish();
            }
        } else {
            ToastUtils.showToast(context, getString(2131821197));
        }
    }

    /**
     * Shows loading and requests the lecture's materials with 2 as the second argument. The
     * mapping runs before observeOn switches to the main thread, and subscribeOn puts the request
     * on the IO scheduler. The disposable is kept in the shared container.
     */
    @Override
    public void onRetry() {
        loadingManager.showLoading();
        Disposable disposable = RestClient.getInstance().getLectureService()
                .getMaterialList(lectureId, 2)
                .map(LectureChooseVoteActivity::markFirstUnsent)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        this::onMaterialsLoaded,
                        this::onLoadError
                );
        disposables.add(disposable);
    }

    /**
     * The view binding must precede initViews, and readLectureId must too, since initViews starts
     * the load with lectureId. Registration comes first so events during setup are delivered.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131559042);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        readLectureId();
        initViews();
        bindClicks();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe
    public void onEvent(MaterialChooseActivityCloseEvent event) {
        finish();
    }

    /**
     * Feeds the level to the wave view and sets the flag; nothing in this class resets it.
     */
    @Subscribe
    public void onEvent(RecordingVoiceLvlEvent event) {
        recordingWaveView.receive(event.voiceLvl);
        recording = true;
    }

    /**
     * Finishes the send deferred by the stop dialog, using whatever material is selected now.
     */
    @Subscribe
    public void onEvent(StopAndSendSuccEvent event) {
        sendAndFinish();
    }
}
