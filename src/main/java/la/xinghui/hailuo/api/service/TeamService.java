package la.xinghui.hailuo.api.service;

import io.reactivex.n;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.ui.team.AlbumView;
import la.xinghui.hailuo.entity.ui.team.ApplicationRecordView;
import la.xinghui.hailuo.entity.ui.team.TeamContactView;
import la.xinghui.hailuo.entity.ui.team.TeamDetailView;
import la.xinghui.hailuo.entity.ui.team.TeamMemberView;

import okhttp3.c0;
import okhttp3.i0;

import retrofit2.z.a;
import retrofit2.z.c_2;
import retrofit2.z.e_2;
import retrofit2.z.f;
import retrofit2.z.o;
import retrofit2.z.t;

/**
 * Classes nested in this interface are implicitly public and static, so callers build and read
 * them as TeamService.X without an outer instance.
 */
public interface TeamService {

  /**
   * 团队详情与相册列表的组合结果
   */
  class TeamTotalInfoResponse {
    public GetTeamDetailResponse teamDetailResponse;
    public ListAlbumResponse listAlbumResponse;

    /**
     * Bundles the detail result and the first album page into one value. Neither argument is
     * checked, so either field may be null.
     */
    public TeamTotalInfoResponse(GetTeamDetailResponse teamDetailResponse,
                                 ListAlbumResponse listAlbumResponse) {
      this.teamDetailResponse = teamDetailResponse;
      this.listAlbumResponse = listAlbumResponse;
    }
  }

  class ApproveResponse {
    public int current; // 当前同意申请的数量
    /**
     * Starts at 2 and keeps that value unless it is overwritten, so readers comparing current
     * against total get 2 by default.
     */
    public int total = 2;
  }

  class ListMemberResponse extends PageResponse<TeamMemberView> {
  }

  class AddAlbumResponse {
    public List<AlbumView> albums = new ArrayList<>(); // 更新之后的所有相册
  }

  class TeamContactsResponse {
    public List<TeamContactView> list;
  }

  class GetTeamDetailResponse {
    public TeamDetailView detail;  // 团队详情
    /**
     * Stays 0 unless the response sets it.
     */
    public int approveCount = 0;
    public boolean isMember; // 是否为团队成员
    public boolean isRequest; // 是否已经发送过申请
    public int totalCount;  // 团队总人数
  }

  class ListApplicationResponse extends PageResponse<ApplicationRecordView> {
  }

  class ListAlbumResponse extends PageResponse<AlbumView> {
  }

  @f("team/detail")
  n<GetTeamDetailResponse> detail(@t("teamId") String teamId);

  @f("team/members")
  n<TeamService.ListMemberResponse> listMembers(@t("teamId") String teamId, @t("skip") int skip);

  @e_2
  @o("team/approve")
  n<ApproveResponse> approve(@c_2("teamId") String teamId, @c_2("userId") String userId);

  @e_2
  @o("team/reject")
  n<i0> reject(@c_2("teamId") String teamId, @c_2("userId") String userId, @c_2("reason") String msg);

  @e_2
  @o("team/quit")
  n<i0> quit(@c_2("teamId") String teamId);

  @e_2
  @o("team/kickoff")
  n<i0> kickOff(@c_2("teamId") String teamId, @c_2("userId") String userId, @c_2("reason") String msg);

  @e_2
  @o("team/apply")
  n<i0> apply(@c_2("teamId") String teamId,  @c_2("inviteId") String inviteId);

  @o("team/album/add")
  n<AddAlbumResponse> addAlbum(@a c0 body);

  @e_2
  @o("team/album/delete")
  n<i0> deleteAlbum(@c_2("albumId") String albumId);

  @f("team/apply/list")
  n<TeamService.ListApplicationResponse> listApplication(@t("teamId") String teamId, @t("skip") int skip);

  @f("team/album")
  n<TeamService.ListAlbumResponse> listAlbum(@t("teamId") String teamId, @t("skip") int skip);

  @f("team/contact")
  n<TeamService.TeamContactsResponse> listContact(@t("teamId") String teamId);

  @e_2
  @o("team/report")
  n<i0> report(@c_2("teamId") String teamId, @c_2("userId") String userId, @c_2("reason") String reason);
}
