/*
 * Declares Retrofit GET endpoints under the subscribe path for lecture, e-book, album and circle
 * lists, each returning an RxJava Observable of a typed page. Each method sends its int argument
 * as the skip query parameter. The nested response classes bind PageResponse to the matching view
 * type.
 */
package la.xinghui.hailuo.api.service;

import io.reactivex.Observable;

import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.ui.home.LectureHomeView;
import la.xinghui.hailuo.entity.ui.subscribe.AlbumSubView;
import la.xinghui.hailuo.entity.ui.subscribe.CircleView;
import la.xinghui.hailuo.entity.ui.subscribe.EBookSubView;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SubscribeService {
    @GET("subscribe/lecture/list")
    Observable<GetMyLectureListResponse> listMyLectures(@Query("skip") int skip);

    @GET("subscribe/ebook/list")
    Observable<GetEBookListResponse> listMyEbooks(@Query("skip") int skip);

    @GET("subscribe/album/list")
    Observable<GetAlbumListResponse> listMyAlbums(@Query("skip") int skip);

    @GET("subscribe/circle/list")
    Observable<GetCircleListResponse> listCircle(@Query("skip") int skip);

    /**
     * The only page type that adds a field of its own: a userId string next to the inherited page
     * data.
     */
    class GetMyLectureListResponse extends PageResponse<LectureHomeView> {
        public String userId;
    }
    class GetCircleListResponse extends PageResponse<CircleView> {
    }
    class GetEBookListResponse extends PageResponse<EBookSubView> {

    }

    class GetAlbumListResponse extends PageResponse<AlbumSubView> {
    }
}
