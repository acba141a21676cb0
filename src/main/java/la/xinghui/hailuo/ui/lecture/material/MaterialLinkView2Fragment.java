/*
 * Loads the lecture's list of type 4, shows it with the first unsent item selected, and asks for
 * confirmation before posting the selected material on the default EventBus. onReload fetches on
 * an io thread, then showMaterials or showLoadError updates the views on the main thread. Send and
 * cancel-send open a CheckAlertDialog; only its check listener posts the material and finishes the
 * activity, with the checkbox result stored on the material. The adapter created in setupViews
 * holds the selection that the handlers read.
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

public class MaterialLinkView2Fragment extends BaseMaterialFragment {
    @BindView(R.id.send_btn)
    View sendBtn;
    @BindView(R.id.cancel_send_btn)
    View cancelSendBtn;
    @BindView(R.id.fr_send)
    View frSend;
    @BindView(R.id.recordingWaveView)
    VisualizerView recordingWaveView;
    @BindView(R.id.material_txt_rv)
    RecyclerView materialTxtRv;
    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;

    private MaterialLinkViewItemAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131558809, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onReload() {
        loadingLayout.setStatus(4);
        // Same pipeline as the announcement tab, except for list type 4 and a different adapter;
        // results and errors arrive on the main thread.
        Disposable disposable = RestClient.getInstance().getLectureService().getMaterialList(lectureId, 4)
                .map(MaterialLinkView2Fragment::markFirstUnsent)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(listLectureMaterialResponse -> showMaterials(listLectureMaterialResponse), throwable -> showLoadError(throwable));
        disposables.add(disposable);
    }

    // Stores the position of the first material that has not been sent yet.
    static LectureService.ListLectureMaterialResponse markFirstUnsent(LectureService.ListLectureMaterialResponse response)
            throws Exception {
        // A null list returns the response unchanged; otherwise the first entry with isSent false
        // sets firstUnsentPos, e.g. 1 for sent, unsent, sent.
        if (response.list != null) {
            for (int i = 0; i < response.list.size(); i++) {
                if (!response.list.get(i).isSent) {
                    response.firstUnsentPos = i;
                    return response;
                }
            }
        }
        return response;
    }

    private void showMaterials(LectureService.ListLectureMaterialResponse listLectureMaterialResponse) throws Exception {
        // An empty list hides the send bar and sets status 1; otherwise the adapter gets the list
        // with the first unsent item selected and the list scrolls to it.
        if (listLectureMaterialResponse.list.isEmpty()) {
            frSend.setVisibility(View.GONE);
            loadingLayout.setStatus(1);
        } else {
            frSend.setVisibility(View.VISIBLE);
            adapter.setDataAndSelect(listLectureMaterialResponse.list, listLectureMaterialResponse.firstUnsentPos);
            Objects.requireNonNull(materialTxtRv.getLayoutManager()).scrollToPosition(listLectureMaterialResponse.firstUnsentPos);
            loadingLayout.setStatus(0);
        }
    }

    private void showLoadError(Throwable throwable) throws Exception {
        loadingLayout.setStatus(2);
    }

    public static MaterialLinkView2Fragment newInstance(String lectureId) {
        MaterialLinkView2Fragment fragment = new MaterialLinkView2Fragment();
        Bundle arguments = new Bundle();
        arguments.putString("LECTURE_ID", lectureId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void loadData() {
        sendBtn.setOnClickListener(this::onSendClick);
        cancelSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel-send asks for confirmation with the cancel wording and only when an item
                // is selected.
                MaterialView selectedItem = adapter.getSelectedItem();
                if (selectedItem != null) {
                    showConfirmDialog(true);
                } else {
                    ToastUtils.showToast(activity, getString(2131821195));
                }
            }
        });
        recordingWaveView.setOnClickListener(this::onBackClick);
    }

    private void onSendClick(View view) {
        MaterialView selectedItem = adapter.getSelectedItem();
        if (selectedItem != null) {
            showConfirmDialog(false);
        } else {
            ToastUtils.showToast(activity, getString(2131821195));
        }
    }

    /**
     * The flag is written into the selected material before the dialog opens, so the same object
     * later carries both it and the checkbox result. Both callers check for a selection first.
     */
    private void showConfirmDialog(boolean cancelSendLink) {
        if (adapter != null) {
            MaterialView selectedItem = adapter.getSelectedItem();
            selectedItem.cancelSendLink = cancelSendLink;
            CheckAlertDialog dialog = createDialog(cancelSendLink);
            // The positive button only dismisses the dialog, so nothing is posted through it.
            dialog.setPositiveListener((v) -> dialog.dismiss());
            // The check listener carries the checkbox value on to onDialogConfirmed, which is the
            // only path that posts the material.
            dialog.setCheckListener( hideDialog -> onDialogConfirmed(dialog, cancelSendLink, selectedItem, hideDialog));
            dialog.show();
        }
    }

    private CheckAlertDialog createDialog(boolean cancelSendLink) {
        // Chooses title, hint and button text by action; the last constructor argument is false
        // for cancel and true for send.
        return cancelSendLink ? new CheckAlertDialog(activity, "确定取消发送该链接消息? ", "同时隐藏对应链接弹窗", "确定", false)
        : new CheckAlertDialog(activity, "确定发送该链接消息? ", "立即在用户端弹窗显示", "确定", true);
    }


    /**
     * The checkbox value goes to hideLinkDialog when cancelling and to showAtOnce when sending;
     * the other field is not changed, and then the material is posted and the activity finished.
     */
    private void onDialogConfirmed(CheckAlertDialog dialog, boolean cancelSendLink, MaterialView materialView, boolean check) {
        // superDismiss closes the dialog before the event is posted.
        dialog.superDismiss();
        if (cancelSendLink) {
            materialView.hideLinkDialog = check;
        } else {
            materialView.showAtOnce = check;
        }
        EventBus.getDefault().post(materialView);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    protected void setupViews() {
        loadingLayout.setEmptyText("暂未课堂连接2内容")
                .setErrorTextSize(16)
                .setEmptyTextSize(16)
                .setOnReloadListener(this::onReloadClick);
        recordingWaveView.setVisibility(View.GONE);
        materialTxtRv.setLayoutManager(new LinearLayoutManager(activity));
        materialTxtRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activity).sizeResId(2131165366).colorResId(R.color.Y18).showLastDivider().build());
        materialTxtRv.setHasFixedSize(true);
        // Starts with an empty list that setDataAndSelect fills after a successful load.
        adapter = new MaterialLinkViewItemAdapter(activity, new ArrayList<>(), true);
        materialTxtRv.setAdapter(adapter);
    }

    private void onReloadClick(View view) {
        onReload();
    }

    private void onBackClick(View view) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    protected void onRecordingVoiceLevel(RecordingVoiceLvlEvent event) {
        // Recording levels go to the wave view, which was hidden in setupViews.
        recordingWaveView.receive(event.voiceLvl);
    }
}
