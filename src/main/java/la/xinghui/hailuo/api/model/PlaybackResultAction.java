package la.xinghui.hailuo.api.model;

import io.reactivex.functions.Function;

import la.xinghui.hailuo.entity.response.alive.GetPlaybackResponse;

/**
 * Stateless singleton for map(): hands each playback response to
 * ALectureApiModel.buildPlaybackPpts and returns it.
 */
public final class PlaybackResultAction implements Function<GetPlaybackResponse, GetPlaybackResponse> {
  public static final PlaybackResultAction INSTANCE = new PlaybackResultAction();

  private PlaybackResultAction() {
  }

  @Override
  public final GetPlaybackResponse apply(GetPlaybackResponse resp) throws Exception {
    ALectureApiModel.buildPlaybackPpts(resp);
    return resp;
  }

}
