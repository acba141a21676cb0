/*
 * Declares the Retrofit endpoints for albums. These cover the paid question board with its
 * answers, likes and answer comments, scholarship exercises with bonus and withdrawal, album
 * detail, free subscription, favourites, album comments and replies, and promotion detail. Each
 * method only describes an HTTP request. The returned RxJava Observable sends it when subscribed
 * and emits the body converted into the declared type. The nested classes at the end are those
 * response shapes, and their field initializers are what a caller sees when the converter leaves a
 * field unset.
 */
package la.xinghui.hailuo.api.service;

import io.reactivex.Observable;

import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.album.ChapterListView;
import la.xinghui.hailuo.entity.ui.album.promotion.GetPromotionDetailResponse;
import la.xinghui.hailuo.entity.ui.album.question.AlbumAnswerView;
import la.xinghui.hailuo.entity.ui.album.question.AlbumQuestionDetailView;
import la.xinghui.hailuo.entity.ui.album.question.AlbumQuestionListView;
import la.xinghui.hailuo.entity.ui.album.response.AnswerDetailResponse;
import la.xinghui.hailuo.entity.ui.album.response.GetAlbumDetailResponse;
import la.xinghui.hailuo.entity.ui.album.response.GetSummaryListResponse;
import la.xinghui.hailuo.entity.ui.album.scholarship.AnswerForm;
import la.xinghui.hailuo.entity.ui.album.scholarship.GetBonusResponse;
import la.xinghui.hailuo.entity.ui.album.scholarship.QuestionDetailResponse;
import la.xinghui.hailuo.entity.ui.album.scholarship.ScholarAnswerResponse;
import la.xinghui.hailuo.entity.ui.album.scholarship.ScholarshipDetailResponse;
import la.xinghui.hailuo.entity.ui.album.scholarship.WithdrawResponse;
import la.xinghui.hailuo.entity.ui.comment.CommentView;
import la.xinghui.hailuo.entity.ui.comment.ReplyView;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AlbumService {

    @FormUrlEncoded
    @POST("album/question/add")
    Observable<QuestionResponse> addQuestion(@Field("albumId") String albumId,
                                             @Field("content") String content);

    /**
     * Editing returns the same QuestionResponse shape as adding, so the returned detail can
     * replace the existing list item.
     */
    @FormUrlEncoded
    @POST("album/question/edit")
    Observable<QuestionResponse> editQuestion(@Field("questionId") String questionId,
                                              @Field("content") String content);

    /**
     * Returns the raw ResponseBody and parses nothing. Success is only that the Observable
     * completes, and a non-2xx status arrives as an error.
     */
    @FormUrlEncoded
    @POST("album/question/delete")
    Observable<ResponseBody> deleteQuestion(@Field("questionId") String questionId);

    @FormUrlEncoded
    @POST("album/question/answer")
    Observable<AnswerResponse> addAnswer(@Field("questionId") String questionId,
                                         @Field("content") String content);

    /**
     * Both questionId and answerId are sent, so the answer is addressed through its question here,
     * while deleteAnswer takes only the answerId.
     */
    @FormUrlEncoded
    @POST("album/question/answer/edit")
    Observable<AnswerResponse> editAnswer(@Field("questionId") String questionId,
                                          @Field("answerId") String answerId,
                                          @Field("content") String content);

    @FormUrlEncoded
    @POST("album/answer/delete")
    Observable<ResponseBody> deleteAnswer(@Field("answerId") String answerId);

    /**
     * Overloaded with the album-level addComment further down; this one is picked by its three
     * String arguments. Retrofit drops a null replyCommentId from the form, so the request then
     * carries only answerId and content. The response is the whole answer detail, not just the new
     * comment.
     */
    @FormUrlEncoded
    @POST("album/question/answer/comment")
    Observable<AnswerDetailResponse> addComment(@Field("answerId") String answerId,
                                                @Field("content") String content,
                                                @Field("replyCommentId") String replyCommentId);

    @FormUrlEncoded
    @POST("album/question/answer/comment/delete")
    Observable<ResponseBody> deleteComment(@Field("answerId") String answerId,
                                           @Field("commentId") String commentId);

    @FormUrlEncoded
    @POST("album/question/like")
    Observable<ResponseBody> like(@Field("answerId") String answerId);

    /**
     * Besides the detail, the response carries questionNum and isSub, which start at 0 and false
     * in GetQuestionDetailResponse.
     */
    @GET("album/question/detail")
    Observable<GetQuestionDetailResponse> getQuestionDetail(@Query("questionId") String questionId);

    @GET("album/question/config")
    Observable<QuestionConfigResponse> questionConfig(@Query("albumId") String albumId);

    /**
     * Overloads addAnswer by argument type: passing an AnswerForm selects this scholarship
     * endpoint, whose form is written by the converter as the request body, instead of the
     * form-encoded question answer.
     */
    @POST("album/scholarship/answer")
    Observable<ScholarAnswerResponse> addAnswer(@Body AnswerForm answerForm);

    @GET("album/scholarship/question/detail")
    Observable<QuestionDetailResponse> questionDetail(@Query("exerciseId") String exerciseId);

    @GET("album/scholarship/detail")
    Observable<ScholarshipDetailResponse> getScholarShipDetail(@Query("albumId") String albumId);

    @FormUrlEncoded
    @POST("album/scholarship/withdraw")
    Observable<WithdrawResponse> withdraw(@Field("albumId") String albumId);

    @FormUrlEncoded
    @POST("album/scholarship/bonus")
    Observable<GetBonusResponse> getBonus(@Field("exerciseId") String exerciseId);

    @GET("album/question/answer/detail")
    Observable<AnswerDetailResponse> getAnswerDetail(@Query("answerId") String answerId);

    @GET("album/question/summary/list")
    Observable<GetSummaryListResponse> listSummaryQuestions(@Query("albumId") String albumId);

    /**
     * option is sent as a plain integer whose values this interface does not define. skip is
     * passed through unchanged as the paging value for the PageResponse result.
     */
    @GET("album/question/list")
    Observable<GetQuestionListResponse> listQuestions(@Query("albumId") String albumId, @Query("option") int option, @Query("skip") int skip);

    @GET("album/detail")
    Observable<GetAlbumDetailResponse> detail(@Query("albumId") String albumId);

    @FormUrlEncoded
    @POST("album/subscribe/free")
    Observable<ResponseBody> freeGain(@Field("albumId") String albumId);

    /**
     * The response type is borrowed from StudyService, so a change to StudyService.FavResponse
     * changes what this call parses.
     */
    @FormUrlEncoded
    @POST("user/fav/album/add")
    Observable<StudyService.FavResponse> favAlbum(@Field("albumId") String albumId);

    /**
     * Cancels by a type string plus refKey rather than by albumId, so the caller must supply the
     * kind of favourite that the key belongs to.
     */
    @FormUrlEncoded
    @POST("user/fav/cancel/type")
    Observable<ResponseBody> cancelFav(@Field("type") String type, @Field("refKey") String refKey);

    //添加评论
    @FormUrlEncoded
    @POST("album/comments/add")
    Observable<AddCommentsResponse> addComment(@Field("albumId") String albumId,
                                               @Field("content") String content,
                                               @Field("isAnonymous") boolean isAnonymous);


    //查看普通优惠券详情
    @GET("album/promotion/detail")
    Observable<GetPromotionDetailResponse> getPromotionDetail(@Query("promotionId") String promotionId);

    //查看奖学金优惠券详情
    @GET("album/promotion/detail/scholarship")
    Observable<GetPromotionDetailResponse> getScholarPromotionDetail(@Query("promotionId") String promotionId);

    //专辑评论详情
    @GET("album/comment")
    Observable<GetCommentDetailResponse> getCommmentDetail(@Query("commentId") String commentId);


    /**
     * AlbumComments
     */
    @GET("album/comments/more")
    Observable<GetCommentsResponse> listMoreComments(@Query("albumId") String albumId, @Query("skip") int skip);

    /**
     * 添加回复评论
     */
    @FormUrlEncoded
    @POST("album/comments/reply")
    Observable<ReplyResponse> replyComment(@Field("commentId") String commentId,
                                           @Field("content") String content);


    /**
     * Explicit initializers give questionNum 0 and isSub false when the converter fills no value.
     */
    class GetQuestionDetailResponse {
        public AlbumQuestionDetailView detail;
        public int questionNum = 0;
        public boolean isSub = false;
    }

    /**
     * Shared result of addQuestion and editQuestion. This nested type is distinct from the
     * QuestionResponse in the entity.response package that CircleService returns.
     */
    class QuestionResponse {
        public AlbumQuestionListView detail;
        public int freeCount = 0;
    }

    /**
     * Shared result of the form-encoded addAnswer and of editAnswer, holding only the answer view.
     */
    class AnswerResponse {
        public AlbumAnswerView detail;
    }

    /**
     * Adds nothing to PageResponse; it only fixes the item type to CommentView for
     * listMoreComments.
     */
    class GetCommentsResponse extends PageResponse<CommentView> {
    }

    /**
     * cost starts at 20 rather than 0, so a response with no cost still reports 20, while
     * freeCount starts at 0.
     */
    class QuestionConfigResponse {
        public int freeCount = 0;
        public int cost = 20;
    }

    /**
     * Page of question list items from listQuestions, with an extra isSub flag that starts false.
     */
    class GetQuestionListResponse extends PageResponse<AlbumQuestionListView> {
        public boolean isSub = false;
    }

    /**
     * Result of replyComment: the commentId together with the created ReplyView.
     */
    class ReplyResponse {
        public String commentId;
        public ReplyView detail;
    }

    /**
     * Result of getCommmentDetail, combining the chapter, a YJFile cover and the comment itself.
     */
    class GetCommentDetailResponse {
        public ChapterListView chapterDetail;
        public YJFile cover;
        public CommentView commentDetail;
    }

    /**
     * Result of the album-level addComment, holding only the new CommentView.
     */
    class AddCommentsResponse {
        public CommentView detail;
    }
}
