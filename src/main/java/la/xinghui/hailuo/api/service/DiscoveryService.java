/*
 * Declares the Retrofit endpoints behind discovery: the timeline, paged activity lists and two
 * discovery tabs, whose results come back as RxJava Observables.
 */
package la.xinghui.hailuo.api.service;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.model.Tag;
import la.xinghui.hailuo.entity.response.GetLectureHistoryListResponse;
import la.xinghui.hailuo.entity.response.GetUserListResponse;
import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.ui.home.ActivityView;
import la.xinghui.hailuo.entity.ui.home.GetTimelineResponse;
import la.xinghui.hailuo.entity.ui.home.Group;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 发现服务
 */
public interface DiscoveryService {
    /**
     * Values for the expired query of getMoreActivities: 0 is named for recent activities and 1
     * for history ones.
     */
    int RECENT_ACTIVITIES = 0;
    int HISTORY_ACTIVITIES = 1;

    @GET("timeline")
    Observable<GetTimelineResponse> getDiscoveryData(@Query("ts") long ts);

    @GET("activity/list")
    Observable<ListActivityResponse> getMoreActivities(@Query("expired") int expired, @Query("skip") int skip);
    /**
     * tab1 is parsed straight into a List of Group, with no wrapping response object.
     */
    @GET("discovery/tab/1")
    Observable<List<Group>> tab1();
    @GET("discovery/tab/2")
    Observable<DetailResponse> tab2();

    class ListActivityResponse extends PageResponse<ActivityView> {
    }

    /**
     * Result of tab2. tags starts as an empty list, while historyLectures and vips stay null until
     * filled.
     */
    class DetailResponse {
        public List<Tag> tags = new ArrayList<>();
        public GetLectureHistoryListResponse historyLectures;
        public GetUserListResponse vips;
    }

}
