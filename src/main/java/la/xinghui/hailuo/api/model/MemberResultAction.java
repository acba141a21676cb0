package la.xinghui.hailuo.api.model;

import io.reactivex.functions.Function;

import la.xinghui.hailuo.entity.response.alive.GetMemberResponse;

/**
 * Stateless singleton for map(): hands each member page to ALectureApiModel.removeHosts and
 * returns it.
 */
public final class MemberResultAction implements Function<GetMemberResponse, GetMemberResponse> {
  public static final MemberResultAction INSTANCE = new MemberResultAction();

  private MemberResultAction() {
  }

  @Override
  public final GetMemberResponse apply(GetMemberResponse resp) throws Exception {
    ALectureApiModel.removeHosts(resp);
    return resp;
  }

}
