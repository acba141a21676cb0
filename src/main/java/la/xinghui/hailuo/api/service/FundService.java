/*
 * Declares the Retrofit endpoints for the fund section, laid out like FiccService with home,
 * categories and lectures by category, plus the lectures of one organization.
 */
package la.xinghui.hailuo.api.service;

import io.reactivex.Observable;

import la.xinghui.hailuo.entity.response.lecture.ListLectureResponse;
import la.xinghui.hailuo.entity.ui.home.GetTimelineResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface FundService {
    @GET("fund/home")
    Observable<GetTimelineResponse> home();

    @GET("fund/lecture/category")
    Observable<LectureService.ListCategoryResponse> listFundCategories();

    @GET("fund/lecture/list")
    Observable<ListLectureResponse> loadByCategory(@Query("category") String category, @Query("skip") long skip);

    /**
     * Sits under org/ rather than fund/, paging one organization's lectures by a long skip.
     */
    @GET("org/lecture/list")
    Observable<ListLectureResponse> listOrgLectures(@Query("orgId") String orgId, @Query("skip") long skip);

}
