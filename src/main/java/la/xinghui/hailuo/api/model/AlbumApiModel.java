/*
 * Wraps the album, question-and-answer, comment, favourite and scholarship endpoints of
 * AlbumService as Rx calls whose results go to a RequestInf callback. Each request method
 * subscribes to a service stream and registers the disposable with inf.addDispose. Values go to
 * inf.loadSuccess and errors go to an ErrorAction, mostly built by BaseModel's factories. Most
 * calls are scoped by the albumId field given to the constructor. Only the album detail goes
 * through an RxCache keyed by that id, and the question list keeps paging state in the inherited
 * skipCount and hasMore. Last-read chapters and the scholarship-rule flag are stored locally
 * rather than requested from the service.
 */
package la.xinghui.hailuo.api.model;

import android.content.Context;

import com.avoscloud.leanchatlib.utils.RxUtils;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.AlbumService;
import la.xinghui.hailuo.api.service.StudyService;
import la.xinghui.hailuo.cache.RxCache;
import la.xinghui.hailuo.cache.data.CacheDataMapper;
import la.xinghui.hailuo.cache.strategy.CacheStrategies;
import la.xinghui.hailuo.cache.strategy.CacheStrategy;
import la.xinghui.hailuo.entity.ui.album.promotion.GetPromotionDetailResponse;
import la.xinghui.hailuo.entity.ui.album.response.AnswerDetailResponse;
import la.xinghui.hailuo.entity.ui.album.response.GetAlbumDetailResponse;
import la.xinghui.hailuo.entity.ui.album.response.GetSummaryListResponse;
import la.xinghui.hailuo.entity.ui.album.scholarship.AnswerForm;
import la.xinghui.hailuo.entity.ui.album.scholarship.GetBonusResponse;
import la.xinghui.hailuo.entity.ui.album.scholarship.QuestionDetailResponse;
import la.xinghui.hailuo.entity.ui.album.scholarship.ScholarAnswerResponse;
import la.xinghui.hailuo.entity.ui.album.scholarship.ScholarshipDetailResponse;
import la.xinghui.hailuo.entity.ui.album.scholarship.WithdrawResponse;
import la.xinghui.hailuo.entity.ui.study.StudyRecordView;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.repository.repo.KeyValRepository;

import okhttp3.ResponseBody;

public class AlbumApiModel extends BaseModel {
    public static final int OTTION_ALL_QUESTION = 0;
    public static final int OTTION_NO_ANSWER = 1;
    public static final int OTTION_MY_ANSWER = 3;
    public static final int OTTION_MY_QUESTION = 4;
    /**
     * Stays true until the first album detail succeeds; a failed load leaves it true, so the next
     * attempt may still be served from the cache.
     */
    private boolean isFirstLoad = true;
    private KeyValRepository keyValTblMgr = new KeyValRepository();
    public AlbumService albumService;
    /**
     * Built only by the constructor that takes an albumId; with the other constructor it stays
     * null, so getAlbumDetail needs the two-argument constructor.
     */
    private RxCache rxCache;
    /**
     * Album scope for most requests below; after the single-argument constructor it is null, and
     * those requests then pass null.
     */
    public String albumId;


    /**
     * Leaves albumId and rxCache unset, which suits calls that take their own ids, such as
     * favAlbum or questionDetail.
     */
    public AlbumApiModel(Context context) {
        super(context);
        albumService = RestClient.getInstance().getAlbumService();
    }

    public AlbumApiModel(Context context, String albumId) {
        super(context);
        this.albumId = albumId;
        // createRxCache reads context, which super(context) has already set.
        rxCache = createRxCache();
        albumService = RestClient.getInstance().getAlbumService();
    }

    public void getAlbumDetail(RequestInf<GetAlbumDetailResponse> inf) {
        Observable<GetAlbumDetailResponse> observable = albumService.detail(albumId);
        // The first load may be served from the cache; later loads go to the network.
        CacheStrategy cacheStrategy;
        if (isFirstLoad) {
            cacheStrategy = CacheStrategies.cacheFirst();
        } else {
            cacheStrategy = CacheStrategies.networkOnly();
        }
        // Cache entries are keyed per album, e.g. albumId "a1" gives "ALBUM_a1"; the transformer
        // emits a cache wrapper that getData unwraps before the result moves to the main thread,
        // and errors use the handled variant whose toast hook is empty.
        inf.addDispose(observable.compose(rxCache.transformer("ALBUM_" + albumId,
                GetAlbumDetailResponse.class, cacheStrategy))
                .map(CacheDataMapper::getData)
                .compose(RxUtils.io_main())
                .subscribe(response -> handleAlbumDetail(inf, response), getHandledErrorAction(context, inf)));
    }

    /**
     * Clears isFirstLoad only on success, so every later call on this model uses networkOnly.
     */
    private void handleAlbumDetail(RequestInf<GetAlbumDetailResponse> inf, GetAlbumDetailResponse response) throws Exception {
        isFirstLoad = false;
        inf.loadSuccess(response);
    }

    /**
     * Reads back the chapter id that saveAlbumReadChapter stored under the same key; the caller
     * chooses the key.
     */
    public String getLastReadChapterId(String key) {
        return keyValTblMgr.getString(key);
    }

    public void saveAlbumReadChapter(String key, String chapterId) {
        keyValTblMgr.putString(key, chapterId);
    }

    /**
     * Sends the current skipCount as the offset; it starts at 0 and is not reset here, so
     * switching option (one of the OTTION_ values) or reloading from the top needs skipCount set
     * back to 0 first.
     */
    public void listQuestions(int option, RequestInf<AlbumService.GetQuestionListResponse> inf) {
        inf.addDispose(albumService.listQuestions(albumId, option, skipCount)
                .compose(RxUtils.io_main())
                .subscribe(response -> handleQuestionList(inf, response), getErrorAction(context, inf)));
    }

    private void handleQuestionList(RequestInf<AlbumService.GetQuestionListResponse> inf, AlbumService.GetQuestionListResponse response) throws Exception {
        // The callback runs before skipCount and hasMore are updated, so inside loadSuccess they
        // still hold the values used for this request; the next call then continues from
        // response.skip.
        inf.loadSuccess(response);
        skipCount = response.skip;
        hasMore = response.hasMore;
    }

    public void questionDetail(String questionId, RequestInf<QuestionDetailResponse> inf) {
        inf.addDispose(albumService.questionDetail(questionId)
                .compose(RxUtils.io_main())
                .subscribe(inf::loadSuccess, getErrorAction(context, inf)));
    }

    public void like(String questionId, RequestInf<ResponseBody> inf) {
        inf.addDispose(albumService.like(questionId)
                .compose(RxUtils.io_main())
                .subscribe(inf::loadSuccess, getErrorAction(context, inf)));
    }

    public void addQuestion(String content, RequestInf<AlbumService.QuestionResponse> inf) {
        inf.addDispose(albumService.addQuestion(albumId, content)
                .compose(RxUtils.io_main())
                .subscribe(inf::loadSuccess, getErrorAction(context, inf)));
    }

    public void deleteQuestion(String questionId, RequestInf<ResponseBody> inf) {
        inf.addDispose(albumService.deleteQuestion(questionId)
                .compose(RxUtils.io_main())
                .subscribe(inf::loadSuccess, getErrorAction(context, inf)));
    }

    public void editQuestion(String questionId, String content, RequestInf<AlbumService.QuestionResponse> inf) {
        inf.addDispose(albumService.editQuestion(questionId, content)
                .compose(RxUtils.io_main())
                .subscribe(inf::loadSuccess, getErrorAction(context, inf)));
    }

    public void editAnswer(String questionId, String answerId, String content, RequestInf<AlbumService.AnswerResponse> inf) {
        inf.addDispose(albumService.editAnswer(questionId, answerId, content)
                .compose(RxUtils.io_main())
                .subscribe(inf::loadSuccess, getErrorAction(context, inf)));
    }

    public void addAnswer(String questionId, String content, RequestInf<AlbumService.AnswerResponse> inf) {
        inf.addDispose(albumService.addAnswer(questionId, content)
                .compose(RxUtils.io_main())
                .subscribe(inf::loadSuccess, getErrorAction(context, inf)));
    }

    public void deleteAnswer(String answerId, RequestInf<ResponseBody> inf) {
        inf.addDispose(albumService.deleteAnswer(answerId)
                .compose(RxUtils.io_main())
                .subscribe(inf::loadSuccess, getErrorAction(context, inf)));
    }

    public void listSummaryQuestions(RequestInf<GetSummaryListResponse> inf) {
        inf.addDispose(albumService.listSummaryQuestions(albumId)
                .compose(RxUtils.io_main())
                .subscribe(inf::loadSuccess, getErrorAction(context, inf)));
    }

    public void getQuestionConfig(RequestInf<AlbumService.QuestionConfigResponse> inf) {
        inf.addDispose(albumService.questionConfig(albumId)
                .compose(RxUtils.io_main())
                .subscribe(inf::loadSuccess, getErrorAction(context, inf)));
    }

    public void freeGain(RequestInf<ResponseBody> inf) {
        inf.addDispose(albumService.freeGain(albumId)
                .compose(RxUtils.io_main())
                .subscribe(inf::loadSuccess, getErrorAction(context, inf)));
    }

    public void getPromotionDetail(String promotionId, RequestInf<GetPromotionDetailResponse> inf) {
        inf.addDispose(albumService.getPromotionDetail(promotionId)
                .compose(RxUtils.io_main())
                .subscribe(inf::loadSuccess, getErrorAction(context, inf)));
    }

    /**
     * Unlike listQuestions, no offset is tracked here: each call sends albumId and 20, and thread
     * switching is left to RestClient.applySchedulers.
     */
    public void listMoreComments(RequestInf<AlbumService.GetCommentsResponse> inf) {
        inf.addDispose(RestClient.getInstance().applySchedulers(albumService.listMoreComments(albumId, 20))
                .subscribe(inf::loadSuccess, getErrorAction(context, inf)));
    }

    public void deleteComment(String replyId, String commentId, RequestInf<ResponseBody> inf) {
        inf.addDispose(albumService.deleteComment(replyId, commentId)
                .compose(RxUtils.io_main())
                .subscribe(inf::loadSuccess, getErrorAction(context, inf)));
    }

    public void getCommentDetail(String commentId, RequestInf<AlbumService.GetCommentDetailResponse> inf) {
        inf.addDispose(RestClient.getInstance().applySchedulers(albumService.getCommmentDetail(commentId))
                .subscribe(inf::loadSuccess, getErrorAction(context, inf)));
    }

    /**
     * Album-level comment with an open flag; the overload below instead comments on an answer with
     * a replyId and returns the answer detail.
     */
    public void addComment(String content, boolean IsOpen, RequestInf<AlbumService.AddCommentsResponse> inf) {
        inf.addDispose(RestClient.getInstance().applySchedulers(albumService.addComment(albumId, content, IsOpen))
                .subscribe(inf::loadSuccess, getErrorAction(context, inf)));
    }

    public void addComment(String answerId, String content, String replyId, RequestInf<AnswerDetailResponse> inf) {
        inf.addDispose(albumService.addComment(answerId, content, replyId)
                .compose(RxUtils.io_main())
                .subscribe(inf::loadSuccess, getErrorAction(context, inf)));
    }

    public void replyComment(String content, String replyId, RequestInf<AlbumService.ReplyResponse> inf) {
        inf.addDispose(RestClient.getInstance().applySchedulers(albumService.replyComment(content, replyId))
                .subscribe(inf::loadSuccess, getErrorAction(context, inf)));
    }

    /**
     * Uses the handled error action, whereas questionDetail above uses getErrorAction; the two
     * call different service methods.
     */
    public void getQuestionDetail(String questionId, RequestInf<AlbumService.GetQuestionDetailResponse> inf) {
        inf.addDispose(albumService.getQuestionDetail(questionId).compose(RxUtils.io_main())
                .subscribe(inf::loadSuccess, getHandledErrorAction(context, inf)));
    }

    public void getAnswerDetail(String answerId, RequestInf<AnswerDetailResponse> inf) {
        inf.addDispose(albumService.getAnswerDetail(answerId).compose(RxUtils.io_main())
                .subscribe(inf::loadSuccess, getHandledErrorAction(context, inf)));
    }

    public void favAlbum(String albumId, RequestInf<StudyService.FavResponse> inf) {
        // Takes its own albumId instead of the field, so it works on a model built without one;
        // super.onError runs first so the base ErrorAction handling still happens before the
        // caller hears of it through loadFailed.
        inf.addDispose(albumService.favAlbum(albumId).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(inf::loadSuccess, new ErrorAction(context, false) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        inf.loadFailed(e);
                    }
                }));
    }

    public void cancelFavAlbum(String albumId, RequestInf<ResponseBody> inf) {
        // Passes the enum constant's name, "Album", as the content type alongside the id; error
        // handling matches favAlbum.
        inf.addDispose(albumService.cancelFav(StudyRecordView.ContentType.Album.name(), albumId).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(inf::loadSuccess, new ErrorAction(context, false) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        inf.loadFailed(e);
                    }
                }));
    }

    public void getScholarShipDetail(RequestInf<ScholarshipDetailResponse> inf) {
        inf.addDispose(albumService.getScholarShipDetail(albumId).compose(RxUtils.io_main())
                .subscribe(inf::loadSuccess, getErrorAction(context, inf)));
    }

    public void getScholarPromotionDetail(String promotionId, RequestInf<GetPromotionDetailResponse> inf) {
        inf.addDispose(albumService.getScholarPromotionDetail(promotionId).compose(RxUtils.io_main())
                .subscribe(inf::loadSuccess, getErrorAction(context, inf)));
    }

    public void withdraw(RequestInf<WithdrawResponse> inf) {
        inf.addDispose(albumService.withdraw(albumId).compose(RxUtils.io_main())
                .subscribe(inf::loadSuccess, getErrorAction(context, inf)));
    }

    public void getBonus(String questionId, RequestInf<GetBonusResponse> inf) {
        inf.addDispose(albumService.getBonus(questionId).compose(RxUtils.io_main())
                .subscribe(inf::loadSuccess, getErrorAction(context, inf)));
    }

    /**
     * Stored per current user; once hidden, isShowScholarRule returns false for that user.
     */
    public void hideScholarRule() {
        AppPreferences.ofCurrentUser(context).putBoolean("IS_SHOW_SCHOLR_RULE", false);
    }

    public boolean isShowScholarRule() {
        // Defaults to true until hideScholarRule has run for this user.
        return AppPreferences.ofCurrentUser(context).getBooleanOrDefault("IS_SHOW_SCHOLR_RULE", true);
    }

    /**
     * Scholarship answers go through the AnswerForm overload of addAnswer, separate from
     * addAnswer(questionId, content) above.
     */
    public void postAnswer(AnswerForm answerForm, RequestInf<ScholarAnswerResponse> inf) {
        inf.addDispose(albumService.addAnswer(answerForm)
                .compose(RxUtils.io_main())
                .subscribe(inf::loadSuccess, getErrorAction(context, inf)));
    }
}
