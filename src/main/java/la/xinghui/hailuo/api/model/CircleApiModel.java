/*
 * Wraps the circle REST endpoints for one circle and, optionally, one post in it. Each public
 * request method builds a call on CircleService or PayService, composes RxUtils.io_main, delivers
 * the result to the caller's RequestInf and registers the subscription for disposal. The paged
 * list methods share the inherited skipCount and hasMore: each sends the current skipCount and
 * overwrites both from the response, and no method in this class resets them. Circle detail passes
 * through an RxCache disk cache and also writes the circle's settings to per-user preferences as
 * Base64-encoded JSON, which the notification-setting methods later read and merge.
 */
package la.xinghui.hailuo.api.model;

import android.content.Context;

import com.avos.avoscloud.signature.Base64Decoder;
import com.avos.avoscloud.signature.Base64Encoder;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.CircleService;
import la.xinghui.hailuo.api.service.PayService;
import la.xinghui.hailuo.cache.RxCache;
import la.xinghui.hailuo.cache.converter.CacheConverter;
import la.xinghui.hailuo.cache.data.CacheDataMapper;
import la.xinghui.hailuo.cache.strategy.CacheStrategies;
import la.xinghui.hailuo.cache.strategy.CacheStrategy;
import la.xinghui.hailuo.entity.response.DeleteQuestionResponse;
import la.xinghui.hailuo.entity.response.GenOrderResponse;
import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.response.QuestionResponse;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.circle.resp.CommentResponse;
import la.xinghui.hailuo.entity.ui.circle.resp.GetCircleDetailResponse;
import la.xinghui.hailuo.entity.ui.circle.resp.GetMembersResponse;
import la.xinghui.hailuo.entity.ui.circle.resp.GetMorePostResponse;
import la.xinghui.hailuo.entity.ui.circle.resp.GetMoreReplyResponse;
import la.xinghui.hailuo.entity.ui.circle.resp.GetPostDetailResponse;
import la.xinghui.hailuo.entity.ui.circle.resp.GetQuestionsResponse;
import la.xinghui.hailuo.entity.ui.circle.resp.NoticeSettingResponse;
import la.xinghui.hailuo.entity.ui.circle.resp.PostResponse;
import la.xinghui.hailuo.entity.ui.circle.view.CircleSearchView;
import la.xinghui.hailuo.entity.ui.circle.view.CircleSettingForm;
import la.xinghui.hailuo.entity.ui.circle.view.CircleSettingView;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.util.AppHelper;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class CircleApiModel extends BaseModel {

    /**
     * Circle id used in request paths, form fields and every per-circle preference and cache key;
     * only the id-taking constructors or a direct assignment set it.
     */
    public String cirlceId;
    private CircleService circleService;
    private PayService payService;
    private RxCache rxCache;
    /**
     * Chooses the cache strategy in getCircleDetail; it stays true until a detail result is
     * delivered, so a failed first load retries with the first-load strategy.
     */
    private boolean isFirstLoad = true;

    /**
     * Post id read by the comment, answer, edit, post-delete and post-detail requests; only the
     * three-argument constructor or a direct assignment sets it.
     */
    public String postId;

    /**
     * Leaves rxCache null, so an instance built this way must not call getCircleDetail.
     */
    public CircleApiModel(Context context) {
        super(context);
        circleService = RestClient.getInstance().create(CircleService.class);
    }

    /**
     * The only constructor that builds rxCache. The disk cache directory sits under the app cache
     * dir, and its name ends with AppHelper.getCurrentUserId().
     */
    public CircleApiModel(Context context, CompositeDisposable compositeDisposable) {
        super(context, compositeDisposable);
        RxCache.Builder builder = new RxCache.Builder();
        builder.appVersion(7);
        builder.debug(false);
        // One directory per signed-in user, so cached circle details are kept apart between
        // accounts; a user id of u1 gives <cacheDir>/data-cache-u1.
        builder.diskDir(new File(context.getCacheDir().getPath() + File.separator + "data-cache-" + AppHelper.getCurrentUserId()));
        builder.diskConverter(new CacheConverter());
        rxCache = builder.build();

        circleService = RestClient.getInstance().create(CircleService.class);
    }

    /**
     * Chains to the one-argument constructor, so rxCache stays null here too.
     */
    public CircleApiModel(Context context, String cirlceId) {
        this(context);
        this.cirlceId = cirlceId;
    }

    public CircleApiModel(Context context, String cirlceId, String postId) {
        this(context, cirlceId);
        this.postId = postId;
    }

    /**
     * Requests the next page of posts from the current skipCount; call it again after a success to
     * page forward while hasMore is true.
     */
    public void listMorePost(final RequestInf<GetMorePostResponse> callback) {
        callback.addDispose(circleService.more(cirlceId, this.skipCount).compose(RxUtils.<GetMorePostResponse>io_main()).subscribe(new Consumer<GetMorePostResponse>() {
            public void accept(GetMorePostResponse data) throws Exception {
                CircleApiModel.this.onMorePostsLoaded(callback, data);
            }
        }, getNoToastErrorAction(this.context, callback)));
    }

    /**
     * Paging state is written before loadSuccess so a callback that reads it or asks for the next
     * page already sees the new offset.
     */
    private void onMorePostsLoaded(RequestInf<GetMorePostResponse> callback, GetMorePostResponse response) throws Exception {
        this.skipCount = response.skip;
        this.hasMore = response.hasMore;
        callback.loadSuccess(response);
    }

    /**
     * Pages comments of postId, not of the circle, but still shares the same skipCount as the
     * other list methods.
     */
    public void listMoreComments(final RequestInf<GetMoreReplyResponse> callback) {
        callback.addDispose(circleService.moreComments(postId, this.skipCount).compose(RxUtils.<GetMoreReplyResponse>io_main())
            .subscribe(new Consumer<GetMoreReplyResponse>() {
                public void accept(GetMoreReplyResponse data) throws Exception {
                    CircleApiModel.this.onMoreRepliesLoaded(callback, data);
                }
            }, getNoToastErrorAction(this.context, callback)));
    }

    private void onMoreRepliesLoaded(RequestInf<GetMoreReplyResponse> callback, GetMoreReplyResponse response) throws Exception {
        this.skipCount = response.skip;
        this.hasMore = response.hasMore;
        callback.loadSuccess(response);
    }

    /**
     * Single fetch of postId's detail; it does not touch skipCount or hasMore.
     */
    public void getPostDetail(final RequestInf<GetPostDetailResponse> callback) {
        callback.addDispose(circleService.postDetail(postId).compose(RxUtils.<GetPostDetailResponse>io_main())
                .subscribe(data -> callback.loadSuccess(data), getHandledErrorAction(context, callback)));
    }

    /**
     * The answer flag is passed through to the questions endpoint as given; errors go straight to
     * callback.loadFailed instead of one of the inherited error actions.
     */
    public void listQuestions(boolean answer, final RequestInf<GetQuestionsResponse> callback) {
        callback.addDispose(circleService.questions(cirlceId, answer, this.skipCount).compose(RxUtils.<GetQuestionsResponse>io_main())
                .subscribe(data -> CircleApiModel.this.onQuestionsLoaded(callback, data), callback::loadFailed));
    }

    private void onQuestionsLoaded(RequestInf<GetQuestionsResponse> callback, GetQuestionsResponse response) throws Exception {
        this.skipCount = response.skip;
        this.hasMore = response.hasMore;
        callback.loadSuccess(response);
    }

    /**
     * Same paging pattern as listQuestions but with no answer filter and with the no-toast error
     * action.
     */
    public void listAllQuestions(final RequestInf<GetQuestionsResponse> callback) {
        callback.addDispose(circleService.listAllQuestions(cirlceId, this.skipCount).compose(RxUtils.<GetQuestionsResponse>io_main())
                .subscribe(new Consumer<GetQuestionsResponse>() {
                    public void accept(GetQuestionsResponse data) throws Exception {
                        CircleApiModel.this.onAllQuestionsLoaded(callback, data);
                    }
                }, getNoToastErrorAction(this.context, callback)));

    }

    private void onAllQuestionsLoaded(RequestInf<GetQuestionsResponse> callback, GetQuestionsResponse response) throws Exception {
        this.skipCount = response.skip;
        this.hasMore = response.hasMore;
        callback.loadSuccess(response);
    }

    /**
     * Requires rxCache, so the model must come from the CompositeDisposable constructor; lastTS is
     * forwarded to the detail endpoint unchanged.
     */
    public void getCircleDetail(long lastTS, final RequestInf<GetCircleDetailResponse> callback) {
        // The settings side effect sits on the network observable before the cache transformer, so
        // it runs only for fresh server data, not for results read from disk.
        Observable<GetCircleDetailResponse> remote = circleService.detail(cirlceId, lastTS).doOnNext(detail -> {
            saveSettingsFromDetail(detail);
        });

        CacheStrategy cacheStrategy = isFirstLoad ? CacheStrategies.forFirstLoad() : CacheStrategies.forReload();

        // The cache key is per circle, e.g. circle c9 is stored under Circle_Main_c9;
        // CacheDataMapper.getData unwraps the cached envelope back into the response.
        callback.addDispose(remote.compose(rxCache.transformer("Circle_Main_" + cirlceId,
                GetCircleDetailResponse.class, cacheStrategy)).map(CacheDataMapper::getData)
                .compose(RxUtils.<GetCircleDetailResponse>io_main())
                .subscribe(data -> CircleApiModel.this.onCircleDetailLoaded(callback, data),
                        getNoToastErrorAction(this.context, callback)));
    }

    /**
     * Besides paging state, the first delivered result switches later calls to the reload
     * strategy.
     */
    private void onCircleDetailLoaded(RequestInf<GetCircleDetailResponse> callback, GetCircleDetailResponse response)
            throws Exception {
        this.skipCount = response.skip;
        this.hasMore = response.hasMore;
        callback.loadSuccess(response);
        // Set after loadSuccess, so if loadSuccess throws the flag stays true.
        isFirstLoad = false;
    }

    /**
     * A null settings object is ignored by saveCircleSettingsToLocal, so earlier stored settings
     * stay.
     */
    private void saveSettingsFromDetail(GetCircleDetailResponse detail) throws Exception {
        saveCircleSettingsToLocal(detail.settings);
    }

    /**
     * Pages circle members using the shared skipCount.
     */
    public void listMembers(final RequestInf<GetMembersResponse> callback) {
        callback.addDispose(circleService.members(cirlceId, this.skipCount).compose(RxUtils.<GetMembersResponse>io_main())
            .subscribe(new Consumer<GetMembersResponse>() {
                public void accept(GetMembersResponse data) throws Exception {
                    CircleApiModel.this.onMembersLoaded(callback, data);
                }
            }, getNoToastErrorAction(this.context, callback)));
    }

    private void onMembersLoaded(RequestInf<GetMembersResponse> callback, GetMembersResponse response) throws Exception {

        this.skipCount = response.skip;
        this.hasMore = response.hasMore;
        callback.loadSuccess(response);
    }

    /**
     * The search word is sent with the shared skipCount, so a new word on the same instance
     * continues from the previous offset unless skipCount is reset first.
     */
    public void searchInCircle(String word, final RequestInf<PageResponse<CircleSearchView>> callback) {
        callback.addDispose(circleService.search(cirlceId, word, this.skipCount)
                .compose(RxUtils.<PageResponse<CircleSearchView>>io_main()).subscribe(data -> CircleApiModel.this.onSearchResultsLoaded(callback, data),
                        getNoToastErrorAction(CircleApiModel.this.context, callback)));
    }

    private void onSearchResultsLoaded(RequestInf<PageResponse<CircleSearchView>> callback,
                                       PageResponse<CircleSearchView> response) throws Exception {
        this.skipCount = response.skip;
        this.hasMore = response.hasMore;
        callback.loadSuccess(response);
    }

    /**
     * The key has no circle id, so one timestamp is kept per user across all circles.
     */
    public void updateLastQuestionTs(long lastTs) {
        AppPreferences.ofCurrentUser(context).putLong("Circle_LAST_QUESTION_TS", lastTs);
    }

    /**
     * Returns 0 when nothing has been stored yet.
     */
    public long getLastQuestionTs() {
        return AppPreferences.ofCurrentUser(context).getLong("Circle_LAST_QUESTION_TS", 0L);
    }


    /**
     * amount may be null to omit the cost field; anonymous is sent as its decimal string.
     */
    public void addQuestion(String question, int anonymous, Integer amount, RequestInf<QuestionResponse> callback) {
        MultipartBody multipartBody = buildAddQuestionBody(question, anonymous, amount);
        callback.addDispose(circleService.question(multipartBody).compose(RxUtils.<QuestionResponse>io_main())
                .subscribe(response -> callback.loadSuccess(response), getErrorAction(this.context, callback)));
    }

    /**
     * For anonymous 1 and amount 50 the form carries circleId, content, isAnonymous=1 and cost=50;
     * with a null amount the cost part is left out.
     */
    private MultipartBody buildAddQuestionBody(String question, int anonymous, Integer amount) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.addFormDataPart("circleId", this.cirlceId);
        builder.addFormDataPart("content", question);
        builder.addFormDataPart("isAnonymous", String.valueOf(anonymous));
        if (amount != null) {
            builder.addFormDataPart("cost", String.valueOf(amount));
        }
        builder.setType(MultipartBody.FORM);
        return builder.build();
    }

    /**
     * Not paged; deletes by the given question id only.
     */
    public void deleteQuestion(String questionId, final RequestInf<DeleteQuestionResponse> callback) {
        callback.addDispose(circleService.deleteQuestion(questionId).compose(RxUtils.<DeleteQuestionResponse>io_main())
                .subscribe(new Consumer<DeleteQuestionResponse>() {
                    public void accept(DeleteQuestionResponse data) throws Exception {
                        callback.loadSuccess(data);
                    }
                }, getErrorAction(this.context, callback)));
    }

    /**
     * imgPaths must not be null (the for-each would throw); an empty list sends the text fields
     * with no file parts.
     */
    public void addAnswer(String answer, int anonymous, List<String> imgPaths, final RequestInf<PostResponse> callback) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.addFormDataPart("circleId", cirlceId);
        builder.addFormDataPart("postId", postId);
        builder.addFormDataPart("content", answer);
        // The anonymous value is sent under the askerOnly field, not isAnonymous as in
        // addQuestion.
        builder.addFormDataPart("askerOnly", String.valueOf(anonymous));
        for (String path : imgPaths) {
            // Each image is a separate part named file, with the local path as its filename and a
            // generic image type; the file is read when the body is written.
            builder.addFormDataPart("file", path, RequestBody.create(MediaType.parse("image/*"), new File(path)));
        }
        builder.setType(MultipartBody.FORM);
        MultipartBody body = builder.build();
        callback.addDispose(circleService.answer(body).compose(RxUtils.<PostResponse>io_main()).subscribe(new Consumer<PostResponse>() {
            public void accept(PostResponse data) throws Exception {
                callback.loadSuccess(data);
            }
        }, getErrorAction(this.context, callback)));
    }

    /**
     * Identifies the answer by both postId and answerId.
     */
    public void deleteAnswer(String answerId, final RequestInf<ResponseBody> callback) {
        callback.addDispose(circleService.deleteAnswer(postId, answerId).compose(RxUtils.<ResponseBody>io_main())
                .subscribe(new Consumer<ResponseBody>() {
                    public void accept(ResponseBody data) throws Exception {
                        callback.loadSuccess(data);
                    }
                }, getErrorAction(this.context, callback)));
    }

    public void deleteComment(String commentId, final RequestInf<ResponseBody> callback) {
        callback.addDispose(circleService.deleteComment(postId, commentId).compose(RxUtils.<ResponseBody>io_main())
                .subscribe(new Consumer<ResponseBody>() {
                    public void accept(ResponseBody data) throws Exception {
                        callback.loadSuccess(data);
                    }
                }, getErrorAction(this.context, callback)));
    }

    /**
     * Sent as a plain field map rather than multipart, since it carries no files.
     */
    public void replyComment(String commentId, int anonymous, String reply, final RequestInf<CommentResponse> callback) {
        Map<String, String> params = new HashMap();
        params.put("postId", postId);
        params.put("option", String.valueOf(anonymous));
        // A null commentId leaves the field out entirely rather than sending an empty value.
        if (commentId != null) {
            params.put("commentId", commentId);
        }
        params.put("content", reply);
        callback.addDispose(circleService.reply(params).compose(RxUtils.<CommentResponse>io_main())
                .subscribe(new Consumer<CommentResponse>() {
                    public void accept(CommentResponse data) throws Exception {
                        callback.loadSuccess(data);
                    }
                }, getErrorAction(this.context, callback)));
    }

    public void deletePost(final RequestInf<ResponseBody> callback) {
        callback.addDispose(circleService.deletePost(postId).compose(RxUtils.<ResponseBody>io_main())
                .subscribe(new Consumer<ResponseBody>() {
                    public void accept(ResponseBody data) throws Exception {
                        callback.loadSuccess(data);
                    }
                }, getErrorAction(this.context, callback)));
    }

    /**
     * keptFiles describes images already on the server that should stay; newFiles are local paths
     * to upload.
     */
    public void editAnswer(String answerId, String answer, int anonymous, List<YJFile> keptFiles, List<String> newFiles, final RequestInf<PostResponse> callback) {
        MultipartBody body = buildEditMulpartBody(answerId, answer,
                anonymous, keptFiles, newFiles);
        callback.addDispose(circleService.editAnswer(body).compose(RxUtils.<PostResponse>io_main())
                .subscribe(new Consumer<PostResponse>() {
                    public void accept(PostResponse data) throws Exception {
                        callback.loadSuccess(data);
                    }
                }, getErrorAction(this.context, callback)));
    }

    /**
     * Reuses the answer-edit body with null answerId and anonymous, so those two fields are
     * omitted and only postId, content and files are sent.
     */
    public void editPost(String content, List<YJFile> keptFiles, List<String> newFiles, final RequestInf<PostResponse> callback) {
        MultipartBody body = buildEditMulpartBody(null, content, null, keptFiles, newFiles);
        callback.addDispose(circleService.editPost(body).compose(RxUtils.<PostResponse>io_main())
                .subscribe(new Consumer<PostResponse>() {
                    public void accept(PostResponse data) throws Exception {
                        callback.loadSuccess(data);
                    }
                }, getErrorAction(this.context, callback)));
    }

    /**
     * Both edit requests share this builder; answerId and anonymous are optional, and keptFiles or
     * newFiles may be null.
     */
    private MultipartBody buildEditMulpartBody(String answerId, String answer,
            Integer anonymous, List<YJFile> keptFiles,
            List<String> newFiles) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.addFormDataPart("postId", postId);
        if (answerId != null) {
            builder.addFormDataPart("answerId", answerId);
        }
        builder.addFormDataPart("content", answer);
        if (anonymous != null) {
            builder.addFormDataPart("askerOnly", String.valueOf(anonymous));
        }
        // An empty or null kept list sends no list field at all.
        if (keptFiles != null && !keptFiles.isEmpty()) {
            builder.addFormDataPart("list", convertYjFilesToJsonString(keptFiles));
        }
        if (newFiles != null) {
            for (String path : newFiles) {
                builder.addFormDataPart("file", path, RequestBody.create(MediaType.parse("image/*"), new File(path)));
            }
        }
        builder.setType(MultipartBody.FORM);
        return builder.build();
    }

    /**
     * Mutates each YJFile's meta map in place, adding width and height, before Gson serialises the
     * whole list; callers' objects keep these entries afterwards.
     */
    private String convertYjFilesToJsonString(List<YJFile> keptFiles) {
        for (YJFile file : keptFiles) {
            file.meta.put("width", file.getImageWidth());
            file.meta.put("height", file.getImageHeight());
        }
        return new Gson().toJson(keptFiles);
    }

    /**
     * files must not be null; every path becomes one image part, as in addAnswer.
     */
    public void addPost(String content, List<String> files, final RequestInf<PostResponse> callback) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.addFormDataPart("circleId", cirlceId);
        builder.addFormDataPart("content", content);

        for (String path : files) {
            builder.addFormDataPart("file", path, RequestBody.create(MediaType.parse("image/*"), new File(path)));
        }
        builder.setType(MultipartBody.FORM);
        MultipartBody body = builder.build();

        callback.addDispose(circleService.post(body).compose(RxUtils.<PostResponse>io_main()).subscribe(new Consumer<PostResponse>() {
            public void accept(PostResponse data) throws Exception {
                callback.loadSuccess(data);
            }
        }, getErrorAction(this.context, callback)));
    }

    /**
     * Likes the post with the given id rather than postId, so it works on any post shown in a
     * list.
     */
    public void likePost(String id, final RequestInf<ResponseBody> callback) {
        Disposable disposable = circleService.likePost(id).compose(RxUtils.<ResponseBody>io_main()).subscribe(new Consumer<ResponseBody>() {
            public void accept(ResponseBody data) throws Exception {
                callback.loadSuccess(data);
            }
        }, getErrorAction(this.context, callback));
        // Track the request with the model's own disposables when it has them
        if (compositeDisposable == null) {
            callback.addDispose(disposable);
        } else {
            compositeDisposable.add(disposable);
        }
    }

    /**
     * Returns null when nothing has been stored for this circle, which happens until a detail load
     * or saveCircleSettingsToLocal writes settings.
     */
    public CircleSettingView getCircleSettings() {
        // Settings are stored locally as Base64-encoded JSON
        String notify = AppPreferences.ofCurrentUser(context).getStringOrNull("Circle_Settings_" + cirlceId);
        if (notify == null) {
            return null;
        }
        notify = Base64Decoder.decode(notify);
        return new Gson().fromJson(notify, CircleSettingView.class);
    }

    /**
     * payService is set only by initPayService, so that must be called before this method.
     */
    public void getPayOrderInfo(String orderId, String payWay, Integer amount, int source,
            RequestInf<GenOrderResponse> callback) {
        callback.addDispose(payService.genOrder(payWay, orderId, amount, source)
                .compose(RxUtils.<GenOrderResponse>io_main())
                .subscribe(response -> callback.loadSuccess(response),
                        getErrorAction(context, callback)));
    }

    /**
     * The server response is merged into local settings before the callback runs, so a callback
     * that reads getCircleSettings sees the update.
     */
    public void saveCircleSettingToServer(CircleSettingForm form,
            final RequestInf<NoticeSettingResponse> callback) {
        callback.addDispose(circleService.noticeSetting(form)
                .doOnNext(response -> applyNoticeSettings(response))
                        .compose(RxUtils.io_main())
                        .subscribe(response -> callback.loadSuccess(response),
                                getErrorAction(context, callback)));
    }

    private void applyNoticeSettings(NoticeSettingResponse response) throws Exception {
        updateCircleNotifySettings(response.detail);
    }

    /**
     * A null settings object writes nothing, leaving any earlier value in place.
     */
    public void saveCircleSettingsToLocal(CircleSettingView settings) {
        if (settings != null) {
            String circleSettings = new Gson().toJson(settings);
            AppPreferences.ofCurrentUser(context).putString("Circle_Settings_" + cirlceId, Base64Encoder.encode(circleSettings));
        }
    }

    /**
     * Merges only the four notification flags and questionCosts into the stored copy and keeps
     * every other stored field.
     */
    public void updateCircleNotifySettings(CircleSettingView settings) {
        CircleSettingView localSettings = getCircleSettings();
        // Nothing is written when no local copy exists, so the server reply alone cannot create
        // local settings; a circle detail load must have stored them first.
        if (localSettings == null) {
            return;
        }
        if (settings == null) {
            return;
        }
        localSettings.setReceiveReplyComment(settings.isReceiveReplyComment());
        localSettings.setReceiveReplyQuestion(settings.isReceiveReplyQuestion());
        localSettings.setReceiveNewReply(settings.isReceiveNewReply());
        localSettings.setReceiveNewTopic(settings.isReceiveNewTopic());
        localSettings.questionCosts = settings.questionCosts;
        String circleSettings = new Gson().toJson(localSettings);
        AppPreferences.ofCurrentUser(context).putString("Circle_Settings_" + cirlceId, Base64Encoder.encode(circleSettings));
    }

    /**
     * Defaults to false when the per-circle key is absent.
     */
    public boolean isShowRedPack() {
        return AppPreferences.ofCurrentUser(context).getBooleanOrDefault("SHOW_REDPACK_" + cirlceId, false);
    }

    /**
     * Not per circle: one switch per user, defaulting to true.
     */
    public boolean isAllowCircleNotify() {
        return AppPreferences.ofCurrentUser(context).getBooleanOrDefault("Circle_ALLOW_NOTIFY", true);
    }

    public void allowCircleNotify(boolean allow) {
        AppPreferences.ofCurrentUser(context).putBoolean("Circle_ALLOW_NOTIFY", allow);
    }

    /**
     * Tells a never-set value apart from an explicit false, which isShowRedPack cannot, since it
     * defaults to false.
     */
    public boolean isSetRedPack() {
        return AppPreferences.ofCurrentUser(context).containsKey("SHOW_REDPACK_" + cirlceId);
    }

    public void setShowRedPack(boolean showRedPack) {
        AppPreferences.ofCurrentUser(context).putBoolean("SHOW_REDPACK_" + cirlceId, showRedPack);
    }

    /**
     * The only place payService is created; no constructor calls it.
     */
    public void initPayService() {
        payService = RestClient.getInstance().create(PayService.class);
    }
}
