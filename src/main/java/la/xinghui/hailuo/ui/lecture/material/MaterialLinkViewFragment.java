/*
 * Shows a lecture's link materials in a single-select list and lets the user send or cancel-send
 * the selected one. onReload fetches the list in the background, findFirstUnsent marks the first
 * unsent entry, and onMaterialsLoaded preselects and scrolls to it. The send and cancel buttons
 * require a selection, then open a confirm dialog. Its check listener copies the checkbox state
 * onto the selected MaterialView, posts that object on the default EventBus and finishes the
 * activity. setupViews creates the adapter that the click handlers and the load callback use.
 */
package la.xinghui.hailuo.ui.lecture.material;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.event.RecordingVoiceLvlEvent;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.VisualizerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Objects;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.entity.model.MaterialView;
import la.xinghui.hailuo.ui.view.dialog.CheckAlertDialog;

import org.greenrobot.eventbus.EventBus;

public class MaterialLinkViewFragment extends BaseMaterialFragment {
    @BindView(R.id.cancel_send_btn)
    View cancelSendBtn;
    @BindView(R.id.fr_send)
    View frSend;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;
    private MaterialLinkViewItemAdapter adapter;
    @BindView(R.id.recording_wave_view)
    VisualizerView recordingWaveView;
    @BindView(R.id.material_txt_rv)
    RecyclerView materialTxtRv;
    @BindView(R.id.send_btn)
    View sendBtn;

    /**
     * Builds the two dialog variants, which differ in their texts and in the final boolean
     * argument: false for cancel-send, true for send.
     */
    private CheckAlertDialog buildConfirmDialog(final boolean isCancelSend) {
        CheckAlertDialog dialog = isCancelSend ? new CheckAlertDialog(activity, "确定取消发送该链接消息? ",
                "同时隐藏对应链接弹窗", "确定", false) : new CheckAlertDialog(activity, "确定发送该链接消息? ",
                "立即在用户端弹窗显示", "确定", true);
        return dialog;
    }

    /**
     * Shows a toast instead of the dialog when nothing is selected, so showConfirmDialog never
     * gets a null selection from this path.
     */
    private void onSendClick(View __) {
        if (adapter.getSelectedItem() == null) {
            ToastUtils.showToast(activity, getString(2131821195));
        } else {
            showConfirmDialog(false);
        }
    }

    /**
     * Same guard as onSendClick, but opens the cancel-send variant of the dialog.
     */
    private void onCancelSendClick(View __) {
        if (adapter.getSelectedItem() == null) {
            ToastUtils.showToast(activity, getString(2131821195));
        } else {
            showConfirmDialog(true);
        }
    }

    /**
     * getActivity returns null once the fragment is detached, so a late click does nothing.
     */
    private void onCloseClick(View __) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void onReloadClick(View __) {
        onReload();
    }

    // Records the index of the first material that has not been sent yet.
    static LectureService.ListLectureMaterialResponse findFirstUnsent(LectureService.ListLectureMaterialResponse response)
            throws Exception {
        // A null list is returned unchanged; if every entry is sent, firstUnsentPos keeps whatever
        // value the response already held.
        if (response.list != null) {
            for (int i = 0; i < response.list.size(); i++) {
                if (!response.list.get(i).isSent) {
                    response.firstUnsentPos = i;
                    break;
                }
            }
        }
        return response;
    }

    /**
     * Runs on the main thread. An empty list hides the send bar and sets loading status 1.
     * Otherwise the list replaces the adapter data with the first unsent entry selected, and the
     * status becomes 0; for example, firstUnsentPos 2 selects and scrolls to the third row.
     */
    private void onMaterialsLoaded(LectureService.ListLectureMaterialResponse response) throws Exception {
        if (response.list.isEmpty()) {
            frSend.setVisibility(View.GONE);
            loadingLayout.setStatus(1);
        } else {
            frSend.setVisibility(View.VISIBLE);
            adapter.setDataAndSelect(response.list, response.firstUnsentPos);
            // requireNonNull throws if no layout manager is set; setupViews installs a
            // LinearLayoutManager before any load.
            Objects.requireNonNull(materialTxtRv.getLayoutManager()).scrollToPosition(response.firstUnsentPos);

            loadingLayout.setStatus(0);
        }
    }

    /**
     * A failure of the request or of findFirstUnsent lands here and sets status 2; the reload
     * listener set in setupViews calls onReload again.
     */
    private void onLoadError(Throwable err) throws Exception {
        loadingLayout.setStatus(2);
    }

    /**
     * Called by the dialog's check listener with the checkbox state. The flag written depends on
     * the variant: hideLinkDialog for cancel-send, showAtOnce for send. The changed item itself is
     * the EventBus payload, so subscribers read these flags and cancelSendLink from it.
     */
    private void onDialogConfirmed(CheckAlertDialog dialog, boolean isCancelSend, MaterialView material, boolean checked) {
        dialog.superDismiss();
        if (isCancelSend) {
            material.hideLinkDialog = checked;
        } else {
            material.showAtOnce = checked;
        }
        EventBus.getDefault().post(material);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Stores the lecture id in the fragment arguments under the key LECTURE_ID.
     */
    public static MaterialLinkViewFragment newInstance(String lectureId) {
        Bundle bundle = new Bundle();
        bundle.putString("LECTURE_ID", lectureId);
        MaterialLinkViewFragment fragment = new MaterialLinkViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * cancelSendLink is written onto the selected item before the dialog opens, so it is set even
     * if the user leaves without confirming. The positive button only dismisses; the post and
     * finish happen only through the check listener.
     */
    private void showConfirmDialog(boolean isCancelSend) {
        if (adapter != null) {
            MaterialView selectedItem = adapter.getSelectedItem();
            selectedItem.cancelSendLink = isCancelSend;
            CheckAlertDialog dialog = buildConfirmDialog(isCancelSend);
            dialog.setPositiveListener(__ -> dialog.dismiss());
            dialog.setCheckListener(checked -> onDialogConfirmed(dialog, isCancelSend, selectedItem, checked));
            dialog.show();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131558809, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onReload() {
        loadingLayout.setStatus(4);
        // map runs findFirstUnsent on the io thread chosen by subscribeOn because it sits upstream
        // of observeOn; only the subscribe callbacks run on the main thread. The Disposable goes
        // into the shared disposables container.
        Disposable disposable = RestClient.getInstance().getLectureService().getMaterialList(lectureId, 3)
                .map(MaterialLinkViewFragment::findFirstUnsent)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::onMaterialsLoaded, this::onLoadError);
        disposables.add(disposable);
    }

    /**
     * Only attaches click listeners; a click on the wave view closes the activity, though
     * setupViews hides that view.
     */
    @Override
    protected void loadData() {
        sendBtn.setOnClickListener(this::onSendClick);
        cancelSendBtn.setOnClickListener(this::onCancelSendClick);
        recordingWaveView.setOnClickListener(this::onCloseClick);
    }

    @Override
    protected void setupViews() {
        // Sets the empty text and the text sizes; the reload listener re-runs onReload.
        loadingLayout.setEmptyText("暂未课堂连接内容")
                .setErrorTextSize(16)
                .setEmptyTextSize(16)
                .setOnReloadListener(this::onReloadClick);
        recordingWaveView.setVisibility(View.GONE);
        materialTxtRv.setLayoutManager(new LinearLayoutManager(activity));
        RecyclerView.ItemDecoration textItemDecoration = new HorizontalDividerItemDecoration.Builder(activity)
                .sizeResId(2131165366).colorResId(R.color.Y18)
                .showLastDivider().build();
        materialTxtRv.addItemDecoration(textItemDecoration);
        materialTxtRv.setHasFixedSize(true);
        // Starts with an empty list; the true argument turns on sent coloring and the sent flag in
        // the adapter.
        adapter = new MaterialLinkViewItemAdapter(activity, new ArrayList<>(), true);
        materialTxtRv.setAdapter(adapter);

    }

    @Override
    protected void onRecordingVoiceLevel(RecordingVoiceLvlEvent event) {
        // Passes each recording level event to the visualizer.
        recordingWaveView.receive(event.voiceLvl);
    }

}
