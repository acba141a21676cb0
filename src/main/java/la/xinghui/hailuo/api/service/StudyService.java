/*
 * Declares the study-area endpoints: study home, circles, study and browse records with search,
 * favourites, history removal, and lectures, albums and topics filtered by isBuy and sort. IS_BUY
 * and the SORT_ constants hold the integers callers pass for those filters, and as interface
 * fields they are implicitly public static final. The response classes extend PageResponse and add
 * a field where a list needs one, such as chartRecords or userId.
 */
package la.xinghui.hailuo.api.service;

import io.reactivex.Observable;

import java.util.List;

import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.ui.home.LectureHomeView;
import la.xinghui.hailuo.entity.ui.study.AlbumSubView;
import la.xinghui.hailuo.entity.ui.study.ChartRecordView;
import la.xinghui.hailuo.entity.ui.study.CircleView;
import la.xinghui.hailuo.entity.ui.study.EBookSubView;
import la.xinghui.hailuo.entity.ui.study.StudyRecordView;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface StudyService {
    // value of parameter isBuy
    public int IS_BUY = 1;
    // value of parameter sort
    public int SORT_LATEST_STUDY = 2;
    /**
     * Used as the sort argument of the list methods below. For example, listMyAlbums(0, IS_BUY,
     * SORT_LATEST_ADDED) sends skip=0, isBuy=1 and sort=1.
     */
    public int SORT_LATEST_ADDED = 1;

    @GET("mine/study/home")
    Observable<GetMineStudyResponse> getStudyDetail();

    @GET("subscribe/circle/list")
    Observable<GetCircleListResponse> listCircle(@Query("skip")int skip);

    @GET("mine/study/records/more")
    Observable<PageResponse<StudyRecordView>> moreRecords(@Query("category")int type, @Query("skip") int skip);

    @GET("mine/study/records/search")
    Observable<PageResponse<StudyRecordView>> searchStudyRecords(@Query("term") String term, @Query("skip") int skip);

    @GET("user/view/list")
    public Observable<PageResponse<StudyRecordView>> listRecentStudyRecords(@Query("t") int type, @Query("skip") int skip);

    @GET("user/fav/list")
    Observable<PageResponse<StudyRecordView>> listFavs(@Query("t")int type, @Query("skip") int skip);

    /**
     * Removes one browse record by id. clearBrowsedRecords below takes an int type instead and
     * sends it as the form field type.
     */
    @FormUrlEncoded
    @POST("user/view/remove")
    Observable<ResponseBody> removeHistoryBrowsedRecord(@Field("id") String id);

    @FormUrlEncoded
    @POST("user/view/clear")
    Observable<ResponseBody> clearBrowsedRecords(@Field("type") int type);

    /**
     * listMyLectures and listMyOwnLectures share their parameters and GetMyLectureListResponse,
     * but call different paths.
     */
    @GET("study/mine/lecture/list")
    Observable<GetMyLectureListResponse> listMyLectures(@Query("skip")int skip, @Query("isBuy")int isBuy, @Query("sort")int sort);

    @GET("study/mine/lecture/third/list")
    Observable<GetMyLectureListResponse> listMyOwnLectures(@Query("skip")int skip, @Query("isBuy")int isBuy, @Query("sort")int sort);

    @GET("study/mine/album/list")
    Observable<GetAlbumListResponse> listMyAlbums(@Query("skip")int skip, @Query("isBuy")int isBuy, @Query("sort")int sort);

    /**
     * The reply type is LectureService.GetSeriesResponse rather than a class of this interface.
     */
    @GET("study/mine/topic/list")
    Observable<LectureService.GetSeriesResponse> listLectureTopic(@Query("skip")int skip, @Query("isBuy")int isBuy, @Query("sort")int sort);

    @FormUrlEncoded
    @POST("user/fav/cancel")
    Observable<ResponseBody> cancelFav(@Field("id")String id);

    /**
     * Study home reply: the inherited page fields plus chartRecords.
     */
    class GetMineStudyResponse extends PageResponse<StudyRecordView> {
        public List<ChartRecordView> chartRecords;
    }

    class FavResponse {
        public String favId;
    }

    class GetCircleListResponse extends PageResponse<CircleView> {

    }

    class GetEBookListResponse extends PageResponse<EBookSubView> {

    }

    class GetAlbumListResponse extends PageResponse<AlbumSubView> {

    }

    /**
     * A lecture page that also carries a userId.
     */
    class GetMyLectureListResponse extends PageResponse<LectureHomeView> {
        public String userId;
    }
}
