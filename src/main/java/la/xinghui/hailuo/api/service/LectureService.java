/*
 * Declares, for Retrofit, the lecture and roadshow calls: category lists, paging and search,
 * status, history, members, enrolling and joining, votes, gifts, PPTs, audio and other materials,
 * questions and likes, message records, and leaving a lecture. Every method returns an RxJava
 * Observable, either of a typed result or of the raw ResponseBody. The nested classes are the
 * request forms and result holders these calls use. A few carry helpers, such as finding a
 * category's index or checking whether a user is the host or a speaker, and CategoryItem is
 * Parcelable.
 */
package la.xinghui.hailuo.api.service;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.avoscloud.leanchatlib.entity.lecture.SimpleUserView;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import la.xinghui.hailuo.entity.model.LectureDetailView;
import la.xinghui.hailuo.entity.model.LectureQAView;
import la.xinghui.hailuo.entity.model.LectureSearchView;
import la.xinghui.hailuo.entity.model.MaterialView;
import la.xinghui.hailuo.entity.model.MsgRecordView;
import la.xinghui.hailuo.entity.model.UserAvatarView;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.entity.response.GetLectureHistoryListResponse;
import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.response.lecture.GetLecturePlaybackResponse;
import la.xinghui.hailuo.entity.response.lecture.GetPlaybacksResponse;
import la.xinghui.hailuo.entity.response.lecture.LecturesResponse;
import la.xinghui.hailuo.entity.response.lecture.ListLectureResponse;
import la.xinghui.hailuo.entity.response.lecture.VoteDetailResponse;
import la.xinghui.hailuo.entity.ui.AdView;
import la.xinghui.hailuo.entity.ui.album.VideoView;
import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.entity.ui.home.LectureHomeView;
import la.xinghui.hailuo.entity.ui.lecture.LectureGiftView;
import la.xinghui.hailuo.entity.ui.lecture.LectureRateView;
import la.xinghui.hailuo.entity.ui.lecture.LectureSeriesView;
import la.xinghui.hailuo.entity.ui.lecture.LiveStatus;
import la.xinghui.hailuo.entity.ui.lecture.PptMaterialView;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface LectureService {
    @GET("lecture/category/roadshow")
    Observable<ListCategoryResponse> listRoadshowCategories();
    @GET("lecture/category/lecture")
    Observable<ListCategoryResponse> listLecturesAndCategories();
    @GET("lecture/roadshow/more")
    Observable<ListLectureResponse> listRoadsShow(@Query("orgType") String orgType, @Query("skip") int skip);
    /**
     * Each map entry becomes one query parameter, with its value written through toString.
     * Retrofit throws for a null key or value in the map.
     */
    @GET("lecture/lecture/more")
    Observable<ListLectureResponse> loadByCategory(@QueryMap Map<String, Object> queryParams);

    @GET("lecture/roadshow/term/list")
    Observable<SearchLectureResponse> searchRoadshows(@Query("term") String term, @Query("skip") int skip, @Query("count") int count);
    @GET("lecture/lecture/term/list")
    Observable<SearchLectureResponse> searchLectures(@Query("term") String term, @Query("skip") int skip, @Query("count") int count);
    @GET("lecture/series/list")
    Observable<GetSeriesResponse> listSerialLectures(@Query("skip") int skip);
    @GET("lecture/status")
    Observable<GetLectureStatusResponse> getLectureStatus(@Query("lectureId") String lectureId);

    @GET("lecture/history/list")
    Observable<GetLectureHistoryListResponse> listHistoryLectures(@Query("skip") int skip, @Query("pageCount") int pageCount);
    @GET("lecture/enroll/list")
    Observable<GetEnrollUserListResponse> listLectureMembers(@Query("lectureId")String lectureId, @Query("skip")int skip);
    /**
     * Retrofit omits a null term or city from the URL, so either filter can be left off.
     */
    @GET("lecture/member/search")
    Observable<GetEnrollUserListResponse> lectureMembersSearch(@Query("lectureId") String lectureId, @Query("term") String key, @Query("city") String city, @Query("skip") int skip);
    @GET("lecture/tag")
    Observable<LecturesResponse> listLecturesByTag(@Query("tag") String tag, @Query("skip") int skip);

    @FormUrlEncoded
    @POST("lecture/join")
    Observable<JoinLectureResponse> joinLecture(@Field("lectureId") String lectureId);
    @GET("lecture/playback/rate")
    Observable<GetLectureRateResponse> getPlaybackRate(@Query("lectureId") String id);


    @POST("lecture/vote")
    Observable<VoteDetailResponse> postVote(@Body VoteForm form);
    @GET("lecture/playback/detail")
    Observable<GetLecturePlaybackResponse> replayDetail(@Query("lectureId") String lectureId);

    @GET("lecture/vote/detail")
    Observable<VoteDetailResponse> vodeDetail(@Query("voteId") String voteId);

    @POST("lecture/enroll")
    @FormUrlEncoded
    Observable<EnrollLectureResponse> enroll(@Field("lectureId") String lectureId);

    @GET("lecture/audio")
    Observable<GetAudioResponse> getLectureAllMaterials(@Query("lectureId")String lectureId);

    @GET("lecture/gift/detail")
    Observable<LectureGiftResponse> listGift(@Query("lectureId")String lectureId);

    /**
     * Two overloads post to the same path. This one also sends lectureId and playback, with
     * playback as true or false, while the next sends only giftId and userId.
     */
    @POST("lecture/gift/buy")
    @FormUrlEncoded
    Observable<BuyLectureGiftResponse> buyGift(@Field("lectureId")String lectureId,
                                               @Field("playback")boolean isPlayback,
                                               @Field("giftId")String giftId,
                                               @Field("userId")String userId);

    @POST("lecture/gift/buy")
    @FormUrlEncoded
    Observable<BuyLectureGiftResponse> buyGift(@Field("giftId")String giftId, @Field("userId")String userId);

    @GET("lecture/ppt")
    Observable<ListLecturePPTResponse> getHistoryPpts(@Query("lectureId")String lectureId);

    @GET("lecture/audios")
    Observable<ListAudioResponse> getHistoryAudios(@Query("lectureId")String lectureId);
    @POST("lecture/material/download")
    @FormUrlEncoded
    Observable<ResponseBody> requestPpt(@Field("lectureId")String lectureId, @Field("email")String email);
    @GET("lecture/playback/list")
    Observable<GetPlaybacksResponse> listPlayBacks(@Query("lectureId")String lectureId);

    /**
     * The type goes out under the short key t.
     */
    @GET("lecture/material")
    Observable<ListLectureMaterialResponse> getMaterialList(@Query("lectureId")String id, @Query("t")int type);
    @POST("lecture/playback/enroll/free")
    @FormUrlEncoded
    Observable<ResponseBody> freeEnroll(@Field("lectureId")String id);

    @GET("lecture/question/detail")
    Observable<GetQuestionDetailResponse> getQuestionDetail(@Query("qaId") String qaId);

    @POST("lecture/qa/add")
    Observable<AddQuestionResponse> addComment(@Body AddQuestionForm body);
    @GET("lecture/qa/list")
    Observable<GetLectureQAListResponse> fetchCommentList(@Query("lectureId")String lectureId, @Query("ts")long ts);

    /**
     * offset is sent as ts and next as reverse, so the Java names differ from the keys the server
     * receives. maxCount is always sent because it is a primitive int.
     */
    @GET("lecture/msg/list")
    Observable<GetMsgRecordListResponse> getMsgList(@Query("lectureId")String id, @Query("ts")long offset, @Query("reverse")boolean next, @Query("maxCount")int count);

    @FormUrlEncoded
    @POST("lecture/msg/transient/remove")
    Observable<ResponseBody> removeTransient(@Field("msgId")String id);

    @FormUrlEncoded
    @POST("lecture/material/mark")
    Observable<ResponseBody> markMaterialHasSent(@Field("materialId")String id);
    @FormUrlEncoded
    @POST("lecture/material/unmark")
    Observable<ResponseBody> unmarkMaterialHasSent(@Field("materialId")String id);
    @FormUrlEncoded
    @POST("lecture/quit")
    Observable<ResponseBody> quitLecture(@Field("lectureId")String lectureId);

    @FormUrlEncoded
    @POST("lecture/qa/like")
    Observable<ResponseBody> likeComment(@Field("questionId")String questionId);

    @FormUrlEncoded
    @POST("lecture/qa/unlike")
    Observable<ResponseBody> unlikeComment(@Field("questionId")String questionId);
//点赞
    @FormUrlEncoded
    @POST("lecture/like")
    Observable<ResponseBody> likeLiveLecture(@Field("lectureId") String lectureId , @Field("num") int num);

    class EnrollLectureView {
        public String code;
        public String enrollId;
    }

    class EnrollLectureResponse {
        public EnrollLectureView detail;
    }

    class JoinLectureResponse {
        public LectureDetailView detail;
        public VideoView video;
        /**
         * These initializers leave isLandscape true and backup false whenever nothing assigns the
         * fields.
         */
        public boolean isLandscape = true;
        public List<PptMaterialView> materials;
        public String voteId;
        public boolean backup = false;
    }

    class VoteForm {
        public String voteId;
        public List<Integer> options;
    }

    class LectureGiftResponse {
        public List<LectureGiftView> list;
        public List<List<LectureGiftView>> groupList;
        /**
         * lecturers starts as an empty list and points as 0, so both have a value even when
         * nothing assigns them.
         */
        public List<UserAvatarView> lecturers = new ArrayList<>();
        public int points = 0;
        public String tips;
    }

    class BuyLectureGiftResponse {
        public int points;
        public String tips;
    }

    class ListCategoryResponse {
        public List<CategoryItem> list;

        /**
         * Returns the index of the first item whose name equals category_i, comparing
         * case-sensitively. A null list, a null or empty category, or no match all return 0, the
         * same result as a match on the first item. With names A, B, C, the category B gives 1,
         * while D gives 0.
         */
        public int findIndexByCategory(String category_i) {
            if (list != null && !TextUtils.isEmpty(category_i)) {
                for (int i = 0; i < list.size(); i++) {
                    if (category_i.equals(list.get(i).name)) {
                        return i;
                    }
                }
            }
            return 0;
        }
    }

    /**
     * Parcelable, so a category can be passed in an Intent or Bundle. The Parcel constructor and
     * writeToParcel must keep the same field order.
     */
    class CategoryItem implements Parcelable {
        public String name;
        public String action;
        public List<String> tags;

        @Override
        public int describeContents() {
            return 0;
        }

        public CategoryItem() {
        }

        public CategoryItem(String name) {
            this.name = name;
        }

        public static final Creator<CategoryItem> CREATOR = new Creator<CategoryItem>() {
            @Override
            public CategoryItem createFromParcel(Parcel source) {
                return new CategoryItem(source);
            }

            @Override
            public CategoryItem[] newArray(int size) {
                return new CategoryItem[size];
            }
        };

        /**
         * Reads fields in the order writeToParcel writes them: name, action, then tags. A null
         * tags list comes back as null, because writeStringList marks it with a negative length.
         */
        public CategoryItem(Parcel in) {
            this.name = in.readString();
            this.action = in.readString();
            this.tags = in.createStringArrayList();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.action);
            dest.writeStringList(this.tags);
        }
    }

    class AddQuestionForm {
        public String lectureId;
        public String content;
    }


    class GetLectureStatusResponse {
        public String lectureStatus;
        public LiveStatus liveStatus;
    }

    class GetLectureQAListResponse {
        public String hostId;
        public List<SimpleUserView> speakers;
        public List<LectureQAView> list;
        public int count;

        /**
         * Wraps hostId in a new mutable list, which is empty when hostId is null, so callers never
         * get null. Speakers are not included.
         */
        public List<String> hostIds() {
            List<String> hosts = new ArrayList<>();
            if (hostId != null) {
                hosts.add(hostId);
            }
            return hosts;
        }
    }

    class GetQuestionDetailResponse {
        public LectureQAView qaDetail;
        public LectureDetailView detail;
    }

    class AddQuestionResponse {
        public LectureQAView detail;
    }

    class ListLectureMaterialResponse extends PageResponse<MaterialView>{
        /**
         * firstUnsentPos stays 0 when nothing assigns it.
         */
        public int firstUnsentPos = 0;
    }

    class ListLecturePPTResponse {
        public String cmd;
        public List<String> list;
        public String email;
    }

    class ListAudioResponse {
        public AdView ad;
        public List<AudioView> list2;
    }


    /**
     * Extends the paged user list with host and speaker ids. speakerIds starts as an empty list,
     * but it can still be replaced by null, and the checks below allow for that.
     */
    class GetEnrollUserListResponse extends PageResponse<UserSummary> {
        /**
         * 总数
         */
        public int count;
        public String mode;
        public String hostId;
        public List<String> speakerIds = new ArrayList<>();

        /**
         * Returns false when hostId is null. A null userId throws once hostId is set, since equals
         * is called on userId.
         */
        public boolean isHost(String userId) {
            return hostId != null && userId.equals(hostId);
        }

        /**
         * Scans speakerIds in order, and a null speakerIds gives false. Null entries never match
         * because equals returns false for them. A null userId throws as soon as there is at least
         * one entry.
         */
        public boolean isSpeaker(String userId) {
            if (speakerIds != null) {
                for (String id : speakerIds) {
                    if (userId.equals(id)) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Gives the same answer as isSpeaker or isHost, checking speakers first and the host only
         * when no speaker id matches.
         */
        public boolean isHostOrSpeaker(String userId){
            if (speakerIds != null) {
                for (String id : speakerIds) {
                    if (userId.equals(id)) {
                        return true;
                    }
                }
            }
            return hostId != null && userId.equals(hostId);
        }

        /**
         * The literal is the receiver of equals, so a null mode returns false instead of throwing.
         */
        public boolean isThirdPartyContract() {
            return "ThirdParty".equals(mode);
        }
    }

    class GetAudioResponse {
        public List<String> ppts = new ArrayList<>();
        public String audioUrl;
        public String poster;
        /**
         * audioDuration is a boxed Long, so it can be null, and unboxing a null value into a long
         * throws.
         */
        public Long audioDuration;
    }
    /**
     * Adds nothing to PageResponse except fixing the item type to LectureHomeView. The next few
     * classes do the same for their own item types.
     */
    class GetLectureOngoingListResponse extends PageResponse<LectureHomeView> {
    }

    class GetMsgRecordListResponse extends PageResponse<MsgRecordView> {
    }

    class GetSeriesResponse extends PageResponse<LectureSeriesView> {
        public long lastUpdateTime;
    }

    class GetLectureRateResponse {
        public LectureRateView rate;
    }

    class SearchLectureResponse extends PageResponse<LectureSearchView> {
    }

    class LecturePPTItem {
        /**
         * These are the two values the class declares for type.
         */
        public static final int TYPE_CMD = 1;
        public static final int TYPE_PPT = 2;

        public int type;
        public String cmd;
        public String pptUrl;
    }

    /**
     * Six distinct values, 0 to 5, each implicitly public static final like every interface field.
     */
    int LECTURE_MATERIAL_TYPE_PPT = 0;
    int LECTURE_MATERIAL_TYPE_TEXT = 1;
    int LECTURE_MATERIAL_TYPE_VOTE = 2;
    int LECTURE_MATERIAL_TYPE_LINK = 3;
    int LECTURE_MATERIAL_TYPE_LINK2 = 4;
    int LECTURE_MATERIAL_TYPE_ANN = 5;
}
