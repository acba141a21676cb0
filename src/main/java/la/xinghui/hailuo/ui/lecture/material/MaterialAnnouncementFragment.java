/*
 * Loads a lecture's materials of one list type from the lecture service, shows them in a
 * selectable list that starts at the first unsent item, and posts the selected material on the
 * default EventBus when send or cancel-send is pressed. onReload drives the load: the request and
 * markFirstUnsent run on an io thread, then showMaterials or showLoadError updates the views on
 * the main thread. The adapter is created in setupViews, and the handlers set in loadData read its
 * selection when clicked. After posting, the host activity is finished.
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

import org.greenrobot.eventbus.EventBus;

public class MaterialAnnouncementFragment extends BaseMaterialFragment {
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

    /**
     * Holds the list and its current selection; it stays null until setupViews creates it, which
     * is why postMaterialView checks it before use.
     */
    private LectureMaterialCommonItemAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131558809, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onReload() {
        // Status 4 is set before the request starts and is later replaced by 0, 1 or 2 once the
        // request ends, so a retry from the reload listener goes through the same sequence.
        loadingLayout.setStatus(4);
        // subscribeOn applies to the source wherever it sits in the chain, so the request and the
        // map step run on Schedulers.io, while observeOn makes both callbacks run on the main
        // thread where views may be touched; the Disposable goes into the shared disposables
        // container.
        Disposable disposable = RestClient.getInstance().getLectureService().getMaterialList(lectureId, 5)
                .map(MaterialAnnouncementFragment::markFirstUnsent)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(listLectureMaterialResponse -> showMaterials(listLectureMaterialResponse), throwable -> showLoadError(throwable));
        disposables.add(disposable);
    }

    // Stores the position of the first material that has not been sent yet.
    static LectureService.ListLectureMaterialResponse markFirstUnsent(LectureService.ListLectureMaterialResponse response)
            throws Exception {
        // A null list is returned unchanged, so firstUnsentPos keeps whatever value the response
        // already had.
        if (response.list != null) {
            // Stops at the first unsent entry: for sent, sent, unsent, unsent the position becomes
            // 2. If every entry is sent, the field is left untouched.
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
        // A null or empty list hides the send bar so nothing can be selected and sets status 1
        // instead of filling the adapter.
        if (listLectureMaterialResponse.list == null || listLectureMaterialResponse.list.isEmpty()) {
            frSend.setVisibility(View.GONE);
            loadingLayout.setStatus(1);
        } else {
            frSend.setVisibility(View.VISIBLE);
            // Selection and scroll use the same index so the preselected item is on screen;
            // requireNonNull relies on the LinearLayoutManager set in setupViews.
            adapter.setDataAndSelect(listLectureMaterialResponse.list, listLectureMaterialResponse.firstUnsentPos);
            Objects.requireNonNull(materialTxtRv.getLayoutManager()).scrollToPosition(listLectureMaterialResponse.firstUnsentPos);
            loadingLayout.setStatus(0);
        }
    }

    private void showLoadError(Throwable throwable) throws Exception {
        loadingLayout.setStatus(2);
    }

    /**
     * The id is stored under "LECTURE_ID", the same key the choosing activity uses for its intent
     * extra.
     */
    public static MaterialAnnouncementFragment newInstance(String lectureId) {
        MaterialAnnouncementFragment fragment = new MaterialAnnouncementFragment();
        Bundle arguments = new Bundle();
        arguments.putString("LECTURE_ID", lectureId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void loadData() {
        sendBtn.setOnClickListener(this::onSendClick);
        // Cancel-send uses the same selection check as send but passes true, so the posted
        // material carries cancelSendLink set.
        cancelSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaterialView selectedMaterial = adapter.getSelectedMaterial();
                if (selectedMaterial != null) {
                    postMaterialView(true);
                } else {
                    // Without a selection only a toast is shown and nothing is posted.
                    ToastUtils.showToast(activity, getString(2131821195));
                }
            }
        });
        recordingWaveView.setOnClickListener(this::onBackClick);
    }

    private void onSendClick(View view) {
        MaterialView selectedMaterial = adapter.getSelectedMaterial();
        if (selectedMaterial != null) {
            postMaterialView(false);
        } else {
            ToastUtils.showToast(activity, getString(2131821195));
        }
    }

    /**
     * Writes the flag into the selected material and posts that same object, so subscribers read
     * cancelSendLink from the event itself. Both click handlers check for a selection before
     * calling this.
     */
    private void postMaterialView(boolean cancelSendLink) {
        if (adapter != null) {
            MaterialView selectedMaterial = adapter.getSelectedMaterial();
            selectedMaterial.cancelSendLink = cancelSendLink;
            // Posting happens before the activity is finished, so the event is already delivered
            // or queued by the time this screen closes.
            EventBus.getDefault().post(selectedMaterial);
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    protected void setupViews() {
        // The reload listener routes back into onReload, which is the only path that fetches the
        // list.
        loadingLayout.setEmptyText("暂未课堂连接2内容")
                .setErrorTextSize(16)
                .setEmptyTextSize(16)
                .setOnReloadListener(this::onReloadClick);
        // The wave view starts hidden; it still receives voice levels and finishes the activity
        // when clicked.
        recordingWaveView.setVisibility(View.GONE);
        materialTxtRv.setLayoutManager(new LinearLayoutManager(activity));
        // showLastDivider also draws a divider below the final row.
        materialTxtRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activity).sizeResId(2131165366).colorResId(R.color.Y18).showLastDivider().build());
        materialTxtRv.setHasFixedSize(true);
        // Starts with an empty list; setDataAndSelect replaces its contents once the request
        // succeeds.
        adapter = new LectureMaterialCommonItemAdapter(activity, new ArrayList<>(), true);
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
        // Forwards each recording level to the wave view for drawing.
        recordingWaveView.receive(event.voiceLvl);
    }
}
