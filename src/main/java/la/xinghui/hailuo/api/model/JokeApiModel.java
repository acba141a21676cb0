/*
 * Wraps the joke endpoints of JokeService as RxJava calls that report to a RequestInf callback,
 * and adds each subscription to requestInf.addDispose so the caller can cancel it. The list calls
 * page through the feed with the inherited skipCount and hasMore. loadJokes starts at skip 0 and
 * sends a per-user timestamp read from AppPreferences, then stores the response timestamp back;
 * listMoreJokes continues from the skipCount the previous response left. Detail, comment and
 * delete calls read the jokeId field, so the model must be built with the jokeId constructor for
 * them. Errors go to getNoToastErrorAction.
 */
package la.xinghui.hailuo.api.model;

import android.content.Context;

import com.avoscloud.leanchatlib.utils.RxUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.JokeService;
import la.xinghui.hailuo.entity.response.joke.JokeCommentResponse;
import la.xinghui.hailuo.entity.response.joke.JokeDetailResponse;
import la.xinghui.hailuo.entity.response.joke.JokeListResponse;
import la.xinghui.hailuo.entity.response.joke.JokeViewResponse;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.util.AppHelper;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class JokeApiModel extends BaseModel {
    /**
     * Created once per model from the shared RestClient instance.
     */
    private JokeService jokeService = RestClient.getInstance().create(JokeService.class);
    /**
     * Captured in the constructor, so an existing instance keeps the user id it was built with.
     */
    public String userId;
    public String jokeId;
    public String commentId;

    /**
     * Leaves jokeId null. Use this form only for the feed calls, upJoke, downJoke and postJoke,
     * which do not read the field.
     */
    public JokeApiModel(Context context) {
        super(context);
        this.userId = AppHelper.getCurrentUserId();
    }

    public JokeApiModel(Context context, String jokeId) {
        this(context);
        this.jokeId = jokeId;
    }

    /**
     * Sends the skipCount stored by the last list response and a timestamp of 0, so it relies on
     * loadJokes or an earlier listMoreJokes having run. The response then replaces skipCount and
     * hasMore before the callback fires.
     */
    public void listMoreJokes(final RequestInf<JokeListResponse> requestInf) {

        Disposable disposable = jokeService.jokes(userId, skipCount, 0L)
                .compose(RxUtils.io_main())
                .subscribe(new Consumer<JokeListResponse>() {
                    @Override
                    public void accept(JokeListResponse response) throws Exception {
                        JokeApiModel.this.applyMoreListResponse(requestInf, response);
                    }
                }, getNoToastErrorAction(context, requestInf));
        requestInf.addDispose(disposable);
    }

    /**
     * Always requests from skip 0 with the saved timestamp. The doOnNext step writes the new
     * timestamp to preferences before the io_main transformer and the subscriber see the response,
     * so it is stored before applyLoadListResponse resets the paging state and hands the page to
     * the callback.
     */
    public void loadJokes(final RequestInf<JokeListResponse> requestInf) {

        Disposable disposable = jokeService.jokes(userId, 0, getSavedJokeListTs())
                .doOnNext(new Consumer<JokeListResponse>() {
                    @Override
                    public void accept(JokeListResponse response) throws Exception {
                        JokeApiModel.this.saveListTs(response);
                    }
                })
                .compose(RxUtils.io_main())
                .subscribe(new Consumer<JokeListResponse>() {
                    @Override
                    public void accept(JokeListResponse response) throws Exception {
                        JokeApiModel.this.applyLoadListResponse(requestInf, response);
                    }
                }, getNoToastErrorAction(context, requestInf));
        requestInf.addDispose(disposable);
    }

    /**
     * Sends both the jokeId field and userId. The detail response goes to the callback unchanged,
     * with no paging state touched.
     */
    public void viewJokeDetail(final RequestInf<JokeDetailResponse> requestInf) {
        final Disposable subscribe = jokeService.detail(jokeId, userId).compose(RxUtils.io_main())
                .subscribe(new Consumer<JokeDetailResponse>() {
                    @Override
                    public void accept(JokeDetailResponse response) throws Exception {
                        requestInf.loadSuccess(response);
                    }
                }, getNoToastErrorAction(context, requestInf));
        requestInf.addDispose(subscribe);
    }

    /**
     * Uses the commentId argument, not the commentId field, together with the jokeId field.
     */
    public void likeComment(String commentId, final RequestInf<ResponseBody> requestInf) {
        final Disposable subscribe = jokeService.likeComment(jokeId, commentId)
                .compose(RxUtils.io_main())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        requestInf.loadSuccess(responseBody);
                    }
                }, getNoToastErrorAction(context, requestInf));
        requestInf.addDispose(subscribe);
    }

    /**
     * replyToId is passed through unchanged to JokeService.comment, and the callback receives the
     * server's JokeCommentResponse.
     */
    public void addComment(String content, String replyToId, final RequestInf<JokeCommentResponse> requestInf) {
        Disposable disposable = jokeService.comment(jokeId, content, replyToId)
                .compose(RxUtils.io_main())
                .subscribe(new Consumer<JokeCommentResponse>() {
                    @Override
                    public void accept(JokeCommentResponse responseBody) throws Exception {
                        requestInf.loadSuccess(responseBody);
                    }
                }, getNoToastErrorAction(context, requestInf));
        requestInf.addDispose(disposable);
    }

    /**
     * Like likeComment, takes the comment id from the argument and the joke from the jokeId field.
     */
    public void deleteComment(String commentId, final RequestInf<ResponseBody> requestInf) {
        Disposable disposable = jokeService.deleteComment(jokeId, commentId)
                .compose(RxUtils.io_main())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        requestInf.loadSuccess(responseBody);
                    }
                }, getNoToastErrorAction(context, requestInf));
        requestInf.addDispose(disposable);
    }


    /**
     * Deletes the joke named by the jokeId field, so this needs a model built with the jokeId
     * constructor.
     */
    public void deleteJoke(final RequestInf<ResponseBody> requestInf) {
        final Disposable disposable = jokeService.deleteJoke(jokeId)
                .compose(RxUtils.io_main())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        requestInf.loadSuccess(responseBody);
                    }
                }, getNoToastErrorAction(context, requestInf));
        requestInf.addDispose(disposable);
    }

    /**
     * The jokeId parameter shadows the field, so this call works on any joke whatever the model
     * was built for; downJoke follows the same rule.
     */
    public void upJoke(String jokeId, RequestInf<ResponseBody> requestInf) {
        final Disposable disposable = jokeService.up(jokeId)
                .compose(RxUtils.io_main())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        requestInf.loadSuccess(responseBody);
                    }
                }, getNoToastErrorAction(context, requestInf));
        requestInf.addDispose(disposable);
    }

    public void downJoke(String jokeId, RequestInf<ResponseBody> requestInf) {
        final Disposable disposable = jokeService.down(jokeId)
                .compose(RxUtils.io_main())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        requestInf.loadSuccess(responseBody);
                    }
                }, getNoToastErrorAction(context, requestInf));
        requestInf.addDispose(disposable);
    }

    /**
     * The multipart body is built on the calling thread before subscribing. OkHttp file bodies
     * read the photos only when the request is written.
     */
    public void postJoke(String content, List<String> photoPaths, final RequestInf<JokeViewResponse> requestInf) {

        MultipartBody requestBody = buildAddJokeMultiPartBody(content, photoPaths);
        Disposable disposable = jokeService.addJoke(requestBody).compose(RxUtils.io_main())
                .subscribe(new Consumer<JokeViewResponse>() {
                    @Override
                    public void accept(JokeViewResponse responseBody) throws Exception {
                        requestInf.loadSuccess(responseBody);
                    }
                }, getNoToastErrorAction(context, requestInf));
        requestInf.addDispose(disposable);
    }

    /**
     * Stores the server's skip offset as the next skipCount and its hasMore flag, then delivers
     * the page. The values replace the previous ones: a response with skip 20 makes the next
     * listMoreJokes send 20.
     */
    private void applyLoadListResponse(RequestInf<JokeListResponse> requestInf, JokeListResponse response) throws Exception {
        this.skipCount = response.skip;
        this.hasMore = response.hasMore;
        requestInf.loadSuccess(response);
    }


    /**
     * Does the same bookkeeping as applyLoadListResponse, for pages fetched by listMoreJokes.
     */
    private void applyMoreListResponse(RequestInf<JokeListResponse> requestInf, JokeListResponse response) throws Exception {
        this.skipCount = response.skip;
        this.hasMore = response.hasMore;
        requestInf.loadSuccess(response);
    }

    private MultipartBody buildAddJokeMultiPartBody(String content, List<String> photoPaths) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.addFormDataPart("content", content);
        for (String photoPath : photoPaths) {
            File file = new File(photoPath);
            builder.addFormDataPart("file", photoPath, RequestBody.create(MediaType.parse("image/*"), file));
        }
        builder.setType(MultipartBody.FORM);
        return builder.build();
    }

    /**
     * Reads from the current user's preferences and defaults to 0 when nothing has been saved, so
     * the first load sends 0.
     */
    private long getSavedJokeListTs() {
        return AppPreferences.ofCurrentUser(context).getLong("JOKE_LIST_TS", 0L);
    }

    private void updateJokeListTs(long ts) {
        AppPreferences.ofCurrentUser(context).putLong("JOKE_LIST_TS", ts);
    }

    /**
     * Called only from loadJokes' doOnNext; listMoreJokes leaves the saved timestamp unchanged.
     */
    private void saveListTs(JokeListResponse response) throws Exception {
        updateJokeListTs(response.ts);
    }
}
