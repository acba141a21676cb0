/*
 * Lists a lecture's text materials so the user can select one. On send, it posts the selected
 * material on the EventBus and finishes the host activity. onReload fetches the list through
 * MaterialTextResponseMapper, which fills firstUnsentPos, and showMaterials then preselects that
 * row and scrolls to it. Voice level events feed the wave view and set isRecording. While that
 * flag is set, a send first shows a dialog whose confirm button posts StopAndSendRecordEvent, and
 * the material goes out only when StopAndSendSuccEvent arrives. setupViews creates the adapter and
 * layout manager, so the click, load and result handlers all depend on it having run first.
 */
package la.xinghui.hailuo.ui.lecture.material;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.event.RecordingVoiceLvlEvent;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.VisualizerView;
import com.flyco.dialog.widget.NormalDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Objects;

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.entity.event.StopAndSendRecordEvent;
import la.xinghui.hailuo.entity.event.StopAndSendSuccEvent;
import la.xinghui.hailuo.ui.lecture.LectureMaterialTextItemAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MaterialTextFragment extends BaseMaterialFragment {
    @BindView(com.avoscloud.leanchatlib.R.id.material_txt_rv)
    RecyclerView materialTxtRv;
    private LectureMaterialTextItemAdapter adapter;
    @BindView(com.avoscloud.leanchatlib.R.id.send_btn)
    Button sendBtn;
    @BindView(com.avoscloud.leanchatlib.R.id.fr_send)
    FrameLayout frSend;
    /**
     * Set by the first voice level event and never cleared in this class, so from then on every
     * send goes through the stop-record dialog.
     */
    private boolean isRecording = false;
    @BindView(com.avoscloud.leanchatlib.R.id.recording_wave_view)
    VisualizerView recordingWaveView;
    @BindView(com.avoscloud.leanchatlib.R.id.loading_layout)
    LoadingLayout loadingLayout;

    /**
     * Puts lectureId into the arguments under the LECTURE_ID key.
     */
    public static MaterialTextFragment newInstance(String lectureId) {
        MaterialTextFragment fragment = new MaterialTextFragment();
        Bundle bundle = new Bundle();
        bundle.putString("LECTURE_ID", lectureId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(2131558811, container, false);
        // Kept in the inherited unbinder field so the bindings can be released later.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }


    @Override
    protected void setupViews() {
        // The retry action on the error view reruns onReload.
        loadingLayout.setEmptyText("还未添加文字模板").setErrorTextSize(16).setEmptyTextSize(16).setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View view) {
                onReloadClick(view);
            }
        });
        recordingWaveView.setVisibility(View.GONE);
        materialTxtRv.setLayoutManager(new LinearLayoutManager(activity));
        materialTxtRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activity).sizeResId(2131165471)
                .marginResId(2131165364, 2131165364)
                .colorResId(R.color.app_line_color2)
                .showLastDivider()
                .build());
        materialTxtRv.setHasFixedSize(true);
        // Starts with an empty list, which showMaterials replaces once the response arrives.
        adapter = new LectureMaterialTextItemAdapter(activity, new ArrayList<>(), true);
        materialTxtRv.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // Only wires the click listeners; the fetch itself happens in onReload.
        sendBtn.setOnClickListener(view -> onSendClick(view));
        recordingWaveView.setOnClickListener(v -> onBackClick(v));
    }

    /**
     * Each sample both draws on the wave view and marks a recording as in progress.
     */
    @Override
    protected void onRecordingVoiceLevel(RecordingVoiceLvlEvent event) {
        recordingWaveView.receive(event.voiceLvl);
        isRecording = true;
    }

    /**
     * There are three outcomes. With no selection, a toast is shown. While recording, the
     * stop-record dialog opens. Otherwise the material is sent at once.
     */
    private void onSendClick(View v) {
        if (adapter.getSelectedMaterial() != null) {
            if (isRecording) {
                showStopRecordDialog();
            } else {
                sendAndFinish();
            }
        } else {
            ToastUtils.showToast(activity, getString(2131821197));
        }
    }

    /**
     * Tapping the wave view closes the host activity without sending anything.
     */
    private void onBackClick(View v) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void onReloadClick(View v) {
        onReload();
    }

    @Override
    public void onReload() {
        // Status 4 is set before the request, and showMaterials or showLoadError then overwrites
        // it.
        loadingLayout.setStatus(4);
        // The network call runs on the io scheduler and the results arrive on the main thread. The
        // Disposable goes into the inherited disposables collection so it can be cleared with the
        // fragment.
        Disposable subscribe = RestClient.getInstance().getLectureService().getMaterialList(lectureId, 1)
                .map(MaterialTextResponseMapper.instance)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe((result) -> showMaterials(result), (error) -> showLoadError(error));
        disposables.add(subscribe);
    }

    /**
     * An empty list hides the send bar and sets status 1. Otherwise the list replaces the adapter
     * data and the firstUnsentPos row is selected. For example, isSent flags true, true, false
     * give firstUnsentPos 2, so row 2 is selected and scrolled to.
     */
    private void showMaterials(LectureService.ListLectureMaterialResponse response) throws Exception {
        if (response.list.isEmpty()) {
            frSend.setVisibility(View.GONE);
            loadingLayout.setStatus(1);
        } else {
            frSend.setVisibility(View.VISIBLE);
            adapter.resetDataAndSelect(response.list, response.firstUnsentPos);
            // setupViews always installs a LinearLayoutManager; requireNonNull would throw only if
            // this ran before it.
            Objects.requireNonNull(materialTxtRv.getLayoutManager()).scrollToPosition(response.firstUnsentPos);
            loadingLayout.setStatus(0);
        }
    }

    /**
     * Any error sets status 2, and the reload listener lets the user retry from there.
     */
    private void showLoadError(Throwable error) throws Exception {
        loadingLayout.setStatus(2);
    }

    private void showStopRecordDialog() {
        final NormalDialog normalDialog = DialogUtils.getTwoBtnsDialog(activity, getString(2131820872), getString(2131821430), getString(2131820657));
        // The first button posts StopAndSendRecordEvent without sending the material itself; the
        // send waits for StopAndSendSuccEvent. The second button only dismisses the dialog.
        normalDialog.setOnBtnClickL(() -> EventBus.getDefault().post(new StopAndSendRecordEvent()), () -> normalDialog.dismiss());
    }

    /**
     * Completes a send that was deferred by the stop-record dialog, once the recording has been
     * stopped and sent.
     */
    @Subscribe
    public void onEvent(StopAndSendSuccEvent event) {
        sendAndFinish();
    }

    private void sendAndFinish() {
        if (adapter != null) {
            //发送
            EventBus.getDefault().post(adapter.getSelectedMaterial());
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }
}
