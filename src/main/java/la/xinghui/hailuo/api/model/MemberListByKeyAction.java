/*
 * Mapping step bound to one search key. Each member response goes to
 * ALectureApiModel.removeHostsWithTerm with that key, and the same response is then returned.
 */
package la.xinghui.hailuo.api.model;

import io.reactivex.functions.Function;

import la.xinghui.hailuo.entity.response.alive.GetMemberResponse;

public final class MemberListByKeyAction implements Function<GetMemberResponse, GetMemberResponse> {
  public final String key;

  public MemberListByKeyAction(String key) {
    super();
    this.key = key;
  }

  @Override
  public final GetMemberResponse apply(GetMemberResponse resp) throws Exception {
    ALectureApiModel.removeHostsWithTerm(this.key, resp);
    return resp;
  }
}
