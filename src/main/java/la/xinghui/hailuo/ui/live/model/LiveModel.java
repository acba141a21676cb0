/*
 * Holds the state of one live lecture screen and shares it through LiveData. The caller sets the
 * lecture id, then loadLiveDetail fetches the detail, stores the host's user record off the main
 * thread, caches the detail and its conversation id, and posts it; load failures post an error
 * event instead. refreshLectureStatus later polls the status and posts a response only when it
 * differs from the cached one. A background-play flag is read lazily from per-user preferences and
 * can be toggled, and static helpers fetch the instance scoped to a FragmentActivity so its
 * fragments share it.
 */
package la.xinghui.hailuo.ui.live.model;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.avoscloud.leanchatlib.helper.ExceptionHandler;
import com.avoscloud.leanchatlib.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.api.service.LiveService;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.entity.ui.lecture.LiveDetailView;
import la.xinghui.hailuo.entity.ui.lecture.LiveStatus;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.service.UserRecordHelper;
import la.xinghui.hailuo.ui.base.vm.BaseViewModel;
import la.xinghui.hailuo.ui.live.model.status.LiveErrorMessage;
import la.xinghui.hailuo.videoplayer.player.KeyVal;
import la.xinghui.repository.repo.UserInfoRepository;

public class LiveModel extends BaseViewModel {

    private MutableLiveData<LiveDetailView> detailLiveData = new MutableLiveData<>();
    private MutableLiveData<LiveErrorMessage> errorLiveData = new MutableLiveData<>();
    private MutableLiveData<LectureService.GetLectureStatusResponse> statusLiveData = new MutableLiveData<>();
    private LiveDetailView liveDetail;
    private String lectureId;
    private String convId;
    private UserInfoRepository repo;
    private Boolean allowBgPlay;
    public MutableLiveData<KeyVal> keyValLiveData = new MutableLiveData<>();
    /**
     * Gets the activity-scoped instance through ViewModelProvider, so every fragment of that
     * activity sees the same model; with no activity it answers true, matching the preference
     * default.
     */
    public static boolean isBgPlayAllowedFor(FragmentActivity activity) {
        if (activity == null)
            return true;
        LiveModel viewModel = new ViewModelProvider(activity, ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication())).get(LiveModel.class);
        return viewModel.isBgPlayAllowed(activity.getApplicationContext());
    }

    /**
     * Same activity-scoped lookup; returns null when there is no activity, before the detail has
     * loaded, or after onCleared.
     */
    public static LiveDetailView getLiveDetailOf(FragmentActivity activity) {
        if (activity == null)
            return null;
        LiveModel viewModel = new ViewModelProvider(activity, ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication())).get(LiveModel.class);
        return viewModel.getDetail();
    }

    public static String getLectureIdOf(FragmentActivity activity) {
        if (activity == null)
            return null;
        LiveModel viewModel = new ViewModelProvider(activity, ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication())).get(LiveModel.class);
        return viewModel.getLectureId();
    }

    /**
     * Runs on the main thread after a status poll. Nothing happens until a detail is cached, or
     * when the response has no status or the same status, so observers of statusLiveData only hear
     * of real changes; for example a cached Ongoing and a polled Ongoing post nothing. The status
     * is also written into the detail held by detailLiveData so isLiveEnded and isLiveOngoing see
     * it.
     */
    private void applyLectureStatus(LectureService.GetLectureStatusResponse response) throws Exception {
        if (liveDetail != null) {
            LiveStatus status = response.liveStatus;
            if (status != null) {
                if (liveDetail.status != status) {
                    liveDetail.status = status;
                    LiveDetailView value = detailLiveData.getValue();
                    if (value != null) {
                        value.status = response.liveStatus;
                    }
                    statusLiveData.postValue(response);
                }
            }
        }
    }

    /**
     * Called from doOnNext before observeOn, so the record is written on the io thread; a missing
     * host is skipped.
     */
    private void saveHost(LiveService.GetLiveDetailResponse response) throws Exception {
        UserSummary host = response.detail.host;
        if(host != null) {
            getRepo().saveUserRecord(UserRecordHelper.toUserRecord(host));
        }
    }

    /**
     * Caches the detail for getDetail and the conversation id for getConvId before posting, so
     * those getters are set even before the posted value reaches observers.
     */
    private void applyLiveDetail(LiveService.GetLiveDetailResponse response) throws Exception {
        LiveDetailView detail = response.detail;
        liveDetail = detail;
        this.convId = detail.convId;
        detailLiveData.postValue(detail);
    }

    /**
     * Hands the throwable to ErrorAction; only errors it passes back to onHandledError become a
     * LiveErrorMessage carrying the handled message text.
     */
    private void handleLoadError(Context context, Throwable e) throws Exception {
        new ErrorAction(context, false) {

            @Override
            public void onHandledError(ExceptionHandler.ResponeThrowable throwable) {
                LiveErrorMessage event = new LiveErrorMessage(3);
                event.setText(throwable.message);
                errorLiveData.postValue(event);
            }
        }.accept(e);
    }

    public void setLectureId(String lectureId) {
        this.lectureId = lectureId;
    }

    /**
     * Expects isBgPlayAllowed to have loaded the field first, since negating a null Boolean
     * throws. Flips the flag, persists it under the same preference key isBgPlayAllowed reads,
     * shows a toast for the new state and returns it.
     */
    public boolean toggleBgPlay(Context context) {
        allowBgPlay = !allowBgPlay;
        AppPreferences.ofCurrentUser(context).putBoolean("ALLOW_VIDEO_PLAY_BG",
                allowBgPlay);
        if (allowBgPlay) {
            ToastUtils.showToast(context, "已开启后台播放");
        } else {
            ToastUtils.showToast(context, "已关闭后台播放");
        }
        return allowBgPlay;
    }

    /**
     * Reads the preference once, defaulting to true, then answers from the cached field, so
     * preference writes made outside toggleBgPlay are not seen afterwards.
     */
    public boolean isBgPlayAllowed(Context context) {
        if(allowBgPlay == null) {
            allowBgPlay = AppPreferences.ofCurrentUser(context).getBooleanOrDefault(
                    "ALLOW_VIDEO_PLAY_BG", true);
        }
        return allowBgPlay;
    }

    /**
     * Skips the request while no detail is cached or the lecture is Ongoing; errors are ignored,
     * so a failed poll leaves the cached status unchanged.
     */
    public void refreshLectureStatus() {
        if(liveDetail == null)
            return;
        if(LiveStatus.Ongoing ==  liveDetail.status)
            return;
        addSubscription(RestClient.getInstance().getLectureService().getLectureStatus(lectureId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> applyLectureStatus(response), e -> {
                }));
    }

    /**
     * Requires setLectureId first, since the id goes straight into the request.
     */
    public void loadLiveDetail(Context context) {
        addSubscription(RestClient.getInstance().getLiveService().liveDetail(lectureId)
                .doOnNext(response -> saveHost(response))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> applyLiveDetail(response), e -> handleLoadError(context, e)));
    }

    public String getConvId() {
        return convId;
    }

    public LiveDetailView getDetail() {
        return liveDetail;
    }

    public String getLectureId() {
        return lectureId;
    }

    public MutableLiveData<LiveDetailView> getDetailLiveData() {
        return detailLiveData;
    }

    public MutableLiveData<LiveErrorMessage> getErrorLiveData() {
        return errorLiveData;
    }

    public MutableLiveData<LectureService.GetLectureStatusResponse> getStatusLiveData() {
        return statusLiveData;
    }

    /**
     * Drops the cached detail and id when the owning scope is destroyed; convId and the LiveData
     * values are left as they are.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        liveDetail = null;
        lectureId = null;
    }

    public UserInfoRepository getRepo() {
        if(repo == null) {
            repo = new UserInfoRepository();
        }
        return repo;
    }

    /**
     * Reads the posted LiveData value rather than the cached field, so it answers false until the
     * posted detail has been delivered.
     */
    public boolean isLiveEnded() {
        LiveDetailView detail = getDetailLiveData().getValue();
        if(detail != null)
            return detail.isLiveEnd();
        return false;
    }

    public boolean isLiveOngoing() {
        LiveDetailView detail = getDetailLiveData().getValue();
        if(detail != null)
            return detail.isLiveOngoing();
        return false;
    }
}
