/*
 * Declares the team endpoints as a Retrofit interface, with the response shapes nested beside the
 * calls that return them. Each method describes one HTTP request and returns an RxJava Observable
 * that emits the converted reply, and nothing is sent until a caller subscribes. Reads pass the
 * team id and a skip paging value as URL query parameters. Writes send form fields, except album
 * upload, which takes a prebuilt multipart body. Calls whose reply carries no typed data return
 * the raw ResponseBody.
 */
package la.xinghui.hailuo.api.service;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.ui.team.AlbumView;
import la.xinghui.hailuo.entity.ui.team.ApplicationRecordView;
import la.xinghui.hailuo.entity.ui.team.TeamContactView;
import la.xinghui.hailuo.entity.ui.team.TeamDetailView;
import la.xinghui.hailuo.entity.ui.team.TeamMemberView;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TeamService {

  /**
   * 团队详情与相册列表的组合结果
   */
  class TeamTotalInfoResponse {
    public GetTeamDetailResponse teamDetailResponse;
    public ListAlbumResponse listAlbumResponse;

    /**
     * Holds one team detail reply and one album page side by side. The constructor stores both
     * references as given and does no merging or null checks, so either field may be null.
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
     * Defaults to 2 and keeps that value unless the approve reply sets it, while current starts at
     * 0.
     */
    public int total = 2;
  }

  class ListMemberResponse extends PageResponse<TeamMemberView> {
  }

  class AddAlbumResponse {
    /**
     * Starts as an empty list, so it is not null when the reply has no albums and the converter
     * leaves the field untouched.
     */
    public List<AlbumView> albums = new ArrayList<>(); // 更新之后的所有相册
  }

  class TeamContactsResponse {
    public List<TeamContactView> list;
  }

  class GetTeamDetailResponse {
    public TeamDetailView detail;  // 团队详情
    public int approveCount = 0;
    public boolean isMember; // 是否为团队成员
    public boolean isRequest; // 是否已经发送过申请
    public int totalCount;  // 团队总人数
  }

  class ListApplicationResponse extends PageResponse<ApplicationRecordView> {
  }

  class ListAlbumResponse extends PageResponse<AlbumView> {
  }

  @GET("team/detail")
  Observable<GetTeamDetailResponse> detail(@Query("teamId") String teamId);

  @GET("team/members")
  Observable<TeamService.ListMemberResponse> listMembers(@Query("teamId") String teamId, @Query("skip") int skip);

  @FormUrlEncoded
  @POST("team/approve")
  Observable<ApproveResponse> approve(@Field("teamId") String teamId, @Field("userId") String userId);

  @FormUrlEncoded
  @POST("team/reject")
  Observable<ResponseBody> reject(@Field("teamId") String teamId, @Field("userId") String userId, @Field("reason") String msg);

  @FormUrlEncoded
  @POST("team/quit")
  Observable<ResponseBody> quit(@Field("teamId") String teamId);

  @FormUrlEncoded
  @POST("team/kickoff")
  Observable<ResponseBody> kickOff(@Field("teamId") String teamId, @Field("userId") String userId, @Field("reason") String msg);

  @FormUrlEncoded
  @POST("team/apply")
  Observable<ResponseBody> apply(@Field("teamId") String teamId,  @Field("inviteId") String inviteId);

  @POST("team/album/add")
  Observable<AddAlbumResponse> addAlbum(@Body MultipartBody body);

  @FormUrlEncoded
  @POST("team/album/delete")
  Observable<ResponseBody> deleteAlbum(@Field("albumId") String albumId);

  @GET("team/apply/list")
  Observable<TeamService.ListApplicationResponse> listApplication(@Query("teamId") String teamId, @Query("skip") int skip);

  @GET("team/album")
  Observable<TeamService.ListAlbumResponse> listAlbum(@Query("teamId") String teamId, @Query("skip") int skip);

  @GET("team/contact")
  Observable<TeamService.TeamContactsResponse> listContact(@Query("teamId") String teamId);

  @FormUrlEncoded
  @POST("team/report")
  Observable<ResponseBody> report(@Field("teamId") String teamId, @Field("userId") String userId, @Field("reason") String reason);
}
