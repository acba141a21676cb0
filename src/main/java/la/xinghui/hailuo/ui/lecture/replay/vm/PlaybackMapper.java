/*
 * Adapts LecturePlaybackModel.applyMedia to an RxJava Function so that loadReplayDetail can fill
 * each response in its map step; it returns the same instance that applyMedia changed in place.
 */
package la.xinghui.hailuo.ui.lecture.replay.vm;

import io.reactivex.functions.Function;

import la.xinghui.hailuo.entity.response.lecture.GetLecturePlaybackResponse;

public final class PlaybackMapper implements Function<GetLecturePlaybackResponse, GetLecturePlaybackResponse> {
  public final LecturePlaybackModel model;

  public PlaybackMapper(LecturePlaybackModel model) {
    this.model = model;
  }

  @Override
  public final GetLecturePlaybackResponse apply(GetLecturePlaybackResponse it) {
    model.applyMedia(it);
    return it;
  }
}
