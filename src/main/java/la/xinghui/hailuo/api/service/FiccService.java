/*
 * Declares the Retrofit endpoints for the FICC section: its home timeline, lecture categories,
 * lectures by category and elite questions, with paging through a long skip.
 */
package la.xinghui.hailuo.api.service;

import io.reactivex.Observable;

import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.response.lecture.ListLectureResponse;
import la.xinghui.hailuo.entity.ui.home.GetTimelineResponse;
import la.xinghui.hailuo.entity.ui.post.PostListView;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface FiccService {
    @GET("ficc/home")
    Observable<GetTimelineResponse> home();

    /**
     * Reuses LectureService.ListCategoryResponse, so the category shape is shared with that
     * service.
     */
    @GET("ficc/lecture/category")
    Observable<LectureService.ListCategoryResponse> listFiccCategories();

    @GET("ficc/lecture/list")
    Observable<ListLectureResponse> loadByCategory(@Query("category") String category, @Query("skip") long skip);

    @GET("elite/question/list")
    Observable<PageResponse<PostListView>> listEliteQuestions(@Query("skip") long skip);
}
