/*
 * Loads a lecture's replay detail for a lecture id set beforehand, fills the response with
 * playback media and vote list data, and publishes it through LiveData. loadReplayDetail fetches
 * on the io scheduler and passes each response through PlaybackMapper, which calls back into
 * applyMedia. It then delivers on the main thread, either to playbackData or, on failure, as an
 * event on actionEvent. The separate counter in count is changed only on the main looper.
 */
package la.xinghui.hailuo.ui.lecture.replay.vm;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.entity.response.lecture.GetLecturePlaybackResponse;
import la.xinghui.hailuo.entity.ui.lecture.LecturePlaybackMedia;
import la.xinghui.hailuo.ui.base.vm.ActionEventLiveData;
import la.xinghui.hailuo.ui.base.vm.BaseViewModel;
import la.xinghui.hailuo.ui.live.model.status.LiveErrorMessage;

public class LecturePlaybackModel extends BaseViewModel {
  private MutableLiveData<GetLecturePlaybackResponse> playbackData = new MutableLiveData<>();
  public ActionEventLiveData actionEvent = new ActionEventLiveData();
  public MutableLiveData<String> messageData = new MutableLiveData<>();
  public MutableLiveData<Integer> count = new MutableLiveData<>();
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  private String  lectureId;

  /**
   * Changes the given response in place and returns that same object. A new LecturePlaybackMedia
   * gets the free, subscription and coupon flags, the current lectureId and the video list, builds
   * its medias, and is attached as playbackAudio after the vote list is built. A response whose
   * detail is null fails here with a NullPointerException.
   */
  private GetLecturePlaybackResponse toPlaybackMedia(GetLecturePlaybackResponse lecturePlaybackResponse) throws Exception {
    LecturePlaybackMedia lecturePlaybackMedia = new LecturePlaybackMedia();
    lecturePlaybackMedia.audioListViews = new ArrayList<>();
    lecturePlaybackMedia.isFree = lecturePlaybackResponse.detail.isFree;
    lecturePlaybackMedia.isSub = lecturePlaybackResponse.isSub;
    lecturePlaybackMedia.couponCount = lecturePlaybackResponse.couponCount;
    lecturePlaybackMedia.lectureId = lectureId;
    lecturePlaybackMedia.videoViews = lecturePlaybackResponse.videos;
    lecturePlaybackMedia.buildMedias();
    lecturePlaybackResponse.buildVoteListView();
    lecturePlaybackResponse.playbackAudio = lecturePlaybackMedia;
    return lecturePlaybackResponse;
  }

  /**
   * postValue accepts a value from any thread; here it already runs on the main thread because of
   * observeOn.
   */
  private void postPlayback(GetLecturePlaybackResponse playback) throws Exception {
    playbackData.postValue(playback);
  }

  /**
   * The throwable is not forwarded, so observers receive the same LiveErrorMessage for every kind
   * of failure.
   */
  private void postError(Throwable throwable) throws Exception {
    LiveErrorMessage msg = new LiveErrorMessage(3);
    actionEvent.postValue(msg);
  }

  /**
   * Posting to the main looper keeps the read and write of count on one thread, so setValue is
   * legal whatever thread calls this. An unset count counts as 0, so a first decrement gives -1.
   */
  public void decrementCount() {
    mainHandler.post(() -> {
      Integer c = count.getValue();
      if (c == null) {
        c = 0;
      }
      count.setValue(c - 1);
    });
  }

  /**
   * setLectureId must run first, because the mapper copies lectureId into the media. An exception
   * thrown in the map step, including the one rethrown from applyMedia, ends the stream in
   * postError instead of postPlayback.
   */
  public void loadReplayDetail() {
    addSubscription(RestClient.getInstance().getLectureService().replayDetail
        (lectureId).map(new PlaybackMapper(this))
        .observeOn(
            AndroidSchedulers.mainThread()
        ).subscribeOn(Schedulers.io()).subscribe(playback -> postPlayback(playback), throwable -> postError(throwable)));
  }

  public String getLectureId() {
    return lectureId;
  }

  public MutableLiveData<GetLecturePlaybackResponse> getPlaybackData() {
    return playbackData;
  }

  /**
   * Uses the same main-looper posting as decrementCount; from an unset count the first increment
   * gives 1.
   */
  public void incrementCount() {
    mainHandler.post(() -> {
      Integer c = count.getValue();
      if (c == null) {
        c = 0;
      }
      count.setValue(c + 1);
    });
  }

  public void setLectureId(String lectureId) {
    this.lectureId = lectureId;
  }

  /**
   * After clearing, lectureId is null until setLectureId is called again.
   */
  @Override
  protected void onCleared() {
    super.onCleared();
    this.lectureId = null;
  }

  /**
   * Lets toPlaybackMedia, which declares Exception, run inside PlaybackMapper.apply, which
   * declares none. rethrow never returns, so the throw in front of it only makes the catch block
   * end abruptly for type checking.
   */
  public GetLecturePlaybackResponse applyMedia(GetLecturePlaybackResponse lecturePlaybackResponse) {
    try {
      toPlaybackMedia(lecturePlaybackResponse);
      return lecturePlaybackResponse;
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  // 不包装，原样抛出受检异常
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
