package la.xinghui.hailuo.api.service;

import io.reactivex.n;

import java.util.List;

import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.ui.home.LectureHomeView;
import la.xinghui.hailuo.entity.ui.study.AlbumSubView;
import la.xinghui.hailuo.entity.ui.study.ChartRecordView;
import la.xinghui.hailuo.entity.ui.study.CircleView;
import la.xinghui.hailuo.entity.ui.study.EBookSubView;
import la.xinghui.hailuo.entity.ui.study.StudyRecordView;

import okhttp3.i0;

import retrofit2.z.c_2;
import retrofit2.z.e_2;
import retrofit2.z.f;
import retrofit2.z.o;
import retrofit2.z.t;

public interface StudyService {
    // value of parameter isBuy
    public int IS_BUY = 1;
    // value of parameter sort
    public int SORT_LATEST_STUDY = 2;
    /**
     * Interface fields are implicitly static and final. The values 1 and 2 must match what the
     * server expects for sort.
     */
    public int SORT_LATEST_ADDED = 1;

    @f("mine/study/home")
    n<GetMineStudyResponse> getStudyDetail();

    @f("subscribe/circle/list")
    n<GetCircleListResponse> listCircle(@t("skip")int skip);

    @f("mine/study/records/more")
    n<PageResponse<StudyRecordView>> moreRecords(@t("category")int type, @t("skip") int skip);

    @f("mine/study/records/search")
    n<PageResponse<StudyRecordView>> searchStudyRecords(@t("term") String term, @t("skip") int skip);

    /**
     * The type is sent under the key t, as in listFavs.
     */
    @f("user/view/list")
    public n<PageResponse<StudyRecordView>> listRecentStudyRecords(@t("t") int type, @t("skip") int skip);

    @f("user/fav/list")
    n<PageResponse<StudyRecordView>> listFavs(@t("t")int type, @t("skip") int skip);

    @e_2
    @o("user/view/remove")
    n<i0> removeHistoryBrowsedRecord(@c_2("id") String id);

    /**
     * This sends the type under the key type, while the list calls send it as t.
     */
    @e_2
    @o("user/view/clear")
    n<i0> clearBrowsedRecords(@c_2("type") int type);

    /**
     * The isBuy and sort values come from IS_BUY and the SORT constants above. listMyOwnLectures
     * takes the same arguments on a different path.
     */
    @f("study/mine/lecture/list")
    n<GetMyLectureListResponse> listMyLectures(@t("skip")int skip, @t("isBuy")int isBuy, @t("sort")int sort);

    @f("study/mine/lecture/third/list")
    n<GetMyLectureListResponse> listMyOwnLectures(@t("skip")int skip, @t("isBuy")int isBuy, @t("sort")int sort);

    @f("study/mine/album/list")
    n<GetAlbumListResponse> listMyAlbums(@t("skip")int skip, @t("isBuy")int isBuy, @t("sort")int sort);

    /**
     * This returns LectureService's series type, not a response class from this interface.
     */
    @f("study/mine/topic/list")
    n<LectureService.GetSeriesResponse> listLectureTopic(@t("skip")int skip, @t("isBuy")int isBuy, @t("sort")int sort);

    @e_2
    @o("user/fav/cancel")
    n<i0> cancelFav(@c_2("id")String id);

    /**
     * This adds chartRecords to the paged records, so one call fills both parts.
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

    class GetMyLectureListResponse extends PageResponse<LectureHomeView> {
        public String userId;
    }
}
