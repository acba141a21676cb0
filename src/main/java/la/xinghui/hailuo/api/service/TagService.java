/*
 * Declares two tag endpoints, one for the hottest tags and one for a full sync, each returned as
 * an RxJava Observable.
 */
package la.xinghui.hailuo.api.service;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import la.xinghui.hailuo.entity.model.Tag;

import retrofit2.http.GET;

public interface TagService {
    @GET("tags/hottest/list")
    Observable<GetHottestTagListResponse> listHottestTags();

    @GET("tags/sync")
    Observable<GetAllTagListResponse> syncTag();

    class GetHottestTagListResponse {
        public List<Tag> list;
    }

    /**
     * Each list element maps a string key to its own tag list, so one sync reply can carry several
     * grouped lists.
     */
    class GetAllTagListResponse {
        public List<Map<String, List<Tag>>> list;
    }
}
