/*
 * Declares, for Retrofit, the HTTP calls behind the home feed, content swaps, pop-up ads,
 * articles, daily audio, search, version checks, free lectures, hot lectures and lecturer lists.
 * Each call returns an RxJava Observable, either of a typed result or of the raw ResponseBody.
 * Retrofit builds the implementation, and a call's request goes out when its Observable is
 * subscribed. The nested classes are small result holders for some of these calls, and
 * CheckVersionResponse is also Parcelable so it can travel inside an Intent or Bundle.
 */
package la.xinghui.hailuo.api.service;

import android.os.Parcel;
import android.os.Parcelable;

import io.reactivex.Observable;

import java.util.List;

import la.xinghui.hailuo.entity.model.GlueItemView;
import la.xinghui.hailuo.entity.response.ArticleListResponse;
import la.xinghui.hailuo.entity.response.AudioDetailResponse;
import la.xinghui.hailuo.entity.response.AudioListResponse;
import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.response.SearchResponse;
import la.xinghui.hailuo.entity.response.home.GetFavContentResponse;
import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.entity.ui.home.AlbumHomeView;
import la.xinghui.hailuo.entity.ui.home.AudioListView;
import la.xinghui.hailuo.entity.ui.home.FreeLectureView;
import la.xinghui.hailuo.entity.ui.home.GetTimelineResponse;
import la.xinghui.hailuo.entity.ui.home.HomePopAdView;
import la.xinghui.hailuo.entity.ui.home.LectureHomeView;
import la.xinghui.hailuo.entity.ui.home.LectureItemView;
import la.xinghui.hailuo.entity.ui.search.SearchHotKey;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface HomeService {
    /**
     * Fields in an interface are implicitly public static final, so this value and the HOT_TYPE
     * values at the end are compile-time constants.
     */
    int APP_TYPE = 2;

    /**
     * discoveryTs is a primitive long, so the query key is always sent, even when the value is 0.
     */
    @GET("home")
    Observable<GetTimelineResponse> home(@Query("discoveryTs") long discoveryTs);

    /**
     * The Java parameter is named discoveryTs, but the request carries it under the key ts, unlike
     * home.
     */
    @GET("home/more")
    Observable<GetTimelineResponse> moreData(@Query("ts") long discoveryTs);

    /**
     * changeLecture and changeRoadshow share ChangeLectureResponse, so both deliver a list of
     * LectureItemView.
     */
    @GET("home/lecture/change")
    Observable<ChangeLectureResponse> changeLecture();

    @GET("home/album/change")
    Observable<ChangeAlbumResponse> changeAlbum();

    @GET("home/roadshow/change")
    Observable<ChangeLectureResponse> changeRoadshow();

    @GET("home/ad")
    Observable<GetHomePopAdResponse> popAd();

    @GET("article/list")
    Observable<ArticleListResponse> getArticles(@Query("skip") int skip);

    @GET("audio/daily/list")
    Observable<AudioListResponse> getAudioList(@Query("category") String type, @Query("skip") int skip);

    /**
     * reverse is written into the URL as the text true or false.
     */
    @GET("audio/daily/recommend/list")
    Observable<AudioRecommendListResponse> getAudioRecommendList(@Query("category") String type, @Query("reverse") boolean reverse, @Query("skip") int skip);

    @GET("audio/player/view")
    Observable<AudioDetailResponse> getAudioDetail(@Query("audioId") String id, @Query("hasList") boolean hasList);

    @FormUrlEncoded
    @POST("audio/play")
    Observable<ResponseBody> readAudio(@Field("audioId") String audioId, @Field("type") int type);

    @FormUrlEncoded
    @POST("audio/player/like")
    Observable<ResponseBody> likeAudio(@Field("audioId") String audioId);

    /**
     * Retrofit drops a null term or category from the URL rather than sending it empty.
     */
    @GET("search")
    Observable<SearchResponse> search(@Query("skip") int skip, @Query("term") String key, @Query("category") String category);

    @GET("search/hot")
    Observable<List<SearchHotKey>> getHotSearchKeys();

    @GET("system/version/check")
    Observable<CheckVersionResponse> checkVersion(@Query("appType") int appType, @Query("version") int version);

    @POST("home/free/lecture/pick")
    @FormUrlEncoded
    Observable<GetFreeLectureResponse> pickLecture(@Field("lectureId") String lectureId);//lectureId 免费公开课ID

    @GET("home/free/lecture/list")
    Observable<GetFreeLectureResponse> getFreeLectureList();

    @GET("lecture/hot/search")
    Observable<GetHotSearchResponse> hotSearch();
    //热门讲座详情
    @GET("fav/lecture/detail")
    Observable<GetFavContentResponse> hotDetail(@Query("type") long type);
    //分页查询热门讲座列表
    @GET("fav/lecture/more")
    Observable<PageResponse<LectureHomeView>> hotLecturesMore(@Query("type") long type, @Query("skip") int skip);
    @GET("lecturer/more/list")
    Observable<PageResponse<GlueItemView>> listLecturers(@Query("type")int listType,@Query("skip")int skip);

    class GetHomePopAdResponse {
        public List<HomePopAdView> list;
    }

    class GetFreeLectureResponse {
        public List<FreeLectureView> list;
    }

    class GetHotSearchResponse {
        public List<String> tags;
    }

    /**
     * writeToParcel and the Parcel constructor must handle the fields in the same order: int,
     * byte, three strings, then long. A mismatch shifts every later read.
     */
    class CheckVersionResponse implements Parcelable {
        public int version;
        public boolean forceUpdate = false;
        public String title;
        public String desc;
        public String url;
        public long statsConfig;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.version);
            // The boolean is stored as one byte, 1 or 0, and the reading constructor turns any
            // non-zero byte back into true.
            dest.writeByte(this.forceUpdate ? (byte) 1 : (byte) 0);
            dest.writeString(this.title);
            dest.writeString(this.desc);
            dest.writeString(this.url);
            dest.writeLong(statsConfig);
        }

        public CheckVersionResponse() {
        }

        protected CheckVersionResponse(Parcel in) {
            this.version = in.readInt();
            this.forceUpdate = in.readByte() != 0;
            this.title = in.readString();
            this.desc = in.readString();
            this.url = in.readString();
            this.statsConfig = in.readLong();
        }

        /**
         * Android finds this factory by the public static field name CREATOR when unparceling, so
         * the field must keep that name.
         */
        public static final Parcelable.Creator<CheckVersionResponse> CREATOR = new Parcelable.Creator<CheckVersionResponse>() {
            @Override
            public CheckVersionResponse createFromParcel(Parcel source) {
                return new CheckVersionResponse(source);
            }

            @Override
            public CheckVersionResponse[] newArray(int size) {
                return new CheckVersionResponse[size];
            }
        };
    }

    /**
     * Adds header fields, such as title and share settings, on top of the paged AudioListView
     * items that PageResponse carries.
     */
    class AudioRecommendListResponse extends PageResponse<AudioListView>{
        public String imgUrl;
        public String brief;
        public ShareConfigView shareConfig;
        public String title;
    }

    class ChangeLectureResponse {
        public List<LectureItemView> list;
    }

    class ChangeAlbumResponse {
        public List<AlbumHomeView> list;
    }

    int HOT_TYPE_ALL = 0;
    int HOT_TYPE_FICC = 1;
    int HOT_TYPE_FUND = 2;
}
