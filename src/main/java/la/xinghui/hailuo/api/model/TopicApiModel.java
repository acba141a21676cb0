/*
 * Wraps TopicService for topic, post and comment screens: loading details, paging posts, comments
 * and an aggregated feed, voting, favoriting, liking, replying, and posting with images. Requests
 * read the public topicId, postId and commentId fields at call time, so the caller sets them
 * first. Paged calls copy skip and hasMore from each response into the inherited skipCount and
 * hasMore before calling loadSuccess, and the next listMore call sends that skipCount. As a
 * result, one instance holds one paging cursor shared by every list it loads. Every call registers
 * its Disposable with the RequestInf.
 */
package la.xinghui.hailuo.api.model;

import android.content.Context;

import com.avoscloud.leanchatlib.utils.RxUtils;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.TopicService;
import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.ui.topic.TopicPostListView;
import la.xinghui.hailuo.service.AppPreferences;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class TopicApiModel extends BaseModel {

    public String topicId;
    public String postId;
    public String commentId;
    private TopicService topicService;

    public TopicApiModel(Context context) {
        super(context);
        topicService = RestClient.getInstance().create(TopicService.class);
    }

    public TopicApiModel(Context context, String topicId) {
        this(context);
        this.topicId = topicId;
    }

    public void getTopicDetail(RequestInf<TopicService.GetTopicDetailResponse> requestInf) {
        Disposable subscription = topicService.getTopicDetail(topicId)
                .compose(RxUtils.io_main())
                .subscribe(response -> {
                    // The lambda hands off to handleTopicDetail so that skipCount and hasMore are
                    // updated before the caller sees the response; a later listMorePost continues
                    // from that skip.
                    handleTopicDetail(requestInf, response);
                }, getNoToastErrorAction(context, requestInf));
        requestInf.addDispose(subscription);
    }

    /**
     * The raw RequestInf lets loadSuccess accept the concrete response type. Storing skip first
     * matters: a caller that reacts inside loadSuccess by requesting the next page already reads
     * the new value.
     */
    private void handleTopicDetail(RequestInf requestInf, TopicService.GetTopicDetailResponse response) throws Exception {
        skipCount = response.skip;
        hasMore = response.hasMore;
        requestInf.loadSuccess(response);
    }

    public void getPostDetail(RequestInf<TopicService.GetPostDetailResponse> requestInf) {
        Disposable subscription = topicService.getPostDetail(postId)
                .compose(RxUtils.io_main())
                .subscribe(response -> {
                    handlePostDetail(requestInf, response);
                }, getHandledErrorAction(context, requestInf));
        requestInf.addDispose(subscription);
    }

    private void handlePostDetail(RequestInf requestInf, TopicService.GetPostDetailResponse response) throws Exception {
        skipCount = response.skip;
        hasMore = response.hasMore;
        requestInf.loadSuccess(response);
    }

    public void replyComment(String content, int option, final RequestInf<TopicService.CommentResponse> requestInf) {
        Map<String, String> formMap = buildCommentFormMap(content, option);
        Disposable subscription = topicService.replyComment(formMap)
                .compose(RxUtils.io_main())
                .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
        requestInf.addDispose(subscription);
    }

    /**
     * Collects the reply fields. topicId, postId and commentId come from the instance fields, so
     * any left unset go in as null values, which HashMap allows. option is sent as its decimal
     * string, for example 2 becomes "2".
     */
    private Map<String, String> buildCommentFormMap(String content, int option) {
        Map<String, String> formMap = new HashMap<>();
        formMap.put("topicId", topicId);
        formMap.put("postId", postId);
        formMap.put("commentId", commentId);
        formMap.put("content", content);
        formMap.put("option", String.valueOf(option));
        return formMap;
    }

    /**
     * Uses the commentId argument, not the commentId field that replyComment sends.
     */
    public void deleteComment(String commentId, final RequestInf<ResponseBody> requestInf) {
        Disposable subscription = topicService.deleteComment(commentId)
                .compose(RxUtils.io_main())
                .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
        requestInf.addDispose(subscription);
    }

    public void votePoint(int option, final RequestInf<TopicService.Vote> requestInf) {
        Disposable subscription = topicService.vote(topicId, option)
                .compose(RxUtils.io_main())
                .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
        requestInf.addDispose(subscription);
    }

    public void favTopic(final RequestInf<ResponseBody> requestInf) {
        Disposable subscription = topicService.favTopic(topicId)
                .compose(RxUtils.io_main())
                .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
        requestInf.addDispose(subscription);
    }

    /**
     * Sends the skipCount left by the last paged response on this instance; the response's skip
     * then replaces it for the following page.
     */
    public void listMorePost(final RequestInf<TopicService.GetPostListResponse> requestInf) {
        Disposable subscription = topicService.listMorePost(topicId, skipCount)
                .compose(RxUtils.io_main())
                .subscribe((response) -> {
                    handlePostList(requestInf, response);
                }, getNoToastErrorAction(context, requestInf));
        requestInf.addDispose(subscription);
    }

    private void handlePostList(RequestInf requestInf, TopicService.GetPostListResponse response) throws Exception {
        skipCount = response.skip;
        hasMore = response.hasMore;
        requestInf.loadSuccess(response);
    }


    /**
     * Likes the post given as argument; the postId field used by getPostDetail and deletePost is
     * left untouched.
     */
    public void likePost(String postId, final RequestInf<ResponseBody> requestInf) {
        Disposable subscription = topicService.like(postId)
                .compose(RxUtils.io_main())
                .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
        requestInf.addDispose(subscription);
    }

    public void addPost(String content, int option, List<String> imagePaths, final RequestInf<TopicService.PostResponse> requestInf) {
        MultipartBody reqBody = buildAddAlbumsMultiPartBody(content, option, imagePaths);
        Disposable subscription = topicService.addPost(reqBody)
                .compose(RxUtils.io_main())
                .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
        requestInf.addDispose(subscription);
    }

    private MultipartBody buildAddAlbumsMultiPartBody(String content, int option, List<String> imagePaths) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.addFormDataPart("topicId", topicId);
        builder.addFormDataPart("content", content);
        builder.addFormDataPart("option", String.valueOf(option));
        for (String imagePath : imagePaths) {
            File file = new File(imagePath);
            RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
            builder.addFormDataPart("file", imagePath, fileBody);
        }
        builder.setType(MultipartBody.FORM);
        return builder.build();
    }

    public void deletePost(final RequestInf<ResponseBody> requestInf) {
        Disposable subscription = topicService.deletePost(postId)
                .compose(RxUtils.io_main())
                .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
        requestInf.addDispose(subscription);
    }

    public void listMoreComments(final RequestInf<TopicService.GetCommentListResponse> requestInf) {
        // Comment paging shares skipCount with post paging, so alternating listMorePost and
        // listMoreComments on one instance makes each continue from the other's offset.
        Disposable subscription = topicService.listMoreReplies(postId, skipCount)
                .compose(RxUtils.io_main())
                .subscribe((response) -> {
                    handleCommentList(requestInf, response);
                }, getNoToastErrorAction(context, requestInf));
        requestInf.addDispose(subscription);
    }

    private void handleCommentList(RequestInf requestInf, TopicService.GetCommentListResponse response) throws Exception {
        skipCount = response.skip;
        hasMore = response.hasMore;
        requestInf.loadSuccess(response);
    }

    /**
     * Sends the timestamp saved in the current user's preferences, or 0 when none is stored. The
     * doOnNext before the compose stores the response's ts, so the next call sends it. That save
     * happens before handleAggregate and before the caller is notified, and an exception from it
     * goes to the error action instead.
     */
    public void listAggregatedTopics(final RequestInf<TopicService.GetAggregateResponse> requestInf) {
        Disposable subscription = topicService.listAggregate(getSavedTopicAggregatedTs())
                .doOnNext((response) -> {
                    saveAggregateTs(response);
                })
                .compose(RxUtils.io_main())
                .subscribe((response) -> {
                    handleAggregate(requestInf, response);
                }, getNoToastErrorAction(context, requestInf));
        requestInf.addDispose(subscription);
    }

    private void handleAggregate(RequestInf requestInf, TopicService.GetAggregateResponse response) throws Exception {
        skipCount = response.skip;
        hasMore = response.hasMore;
        requestInf.loadSuccess(response);
    }

    private void saveAggregateTs(TopicService.GetAggregateResponse response) throws Exception {
        updateTopicAggregatedTs(response.ts);
    }

    public void listMoreAggregatedTopics(final RequestInf<PageResponse<TopicPostListView>> requestInf) {
        // Continues the aggregated feed from skipCount only; the saved timestamp is not sent.
        Disposable subscription = topicService.listMoreAggregate(skipCount)
                .compose(RxUtils.io_main())
                .subscribe((response) -> {
                    handleMoreAggregate(requestInf, response);
                }, getNoToastErrorAction(context, requestInf));
        requestInf.addDispose(subscription);
    }

    /**
     * Takes the raw PageResponse so the same skip and hasMore bookkeeping works for the generic
     * page type.
     */
    private void handleMoreAggregate(RequestInf requestInf, PageResponse response) throws Exception {
        skipCount = response.skip;
        hasMore = response.hasMore;
        requestInf.loadSuccess(response);
    }


    /**
     * Kept under TOPIC_AGGREGATE_TS in the preferences returned by AppPreferences.ofCurrentUser;
     * updateTopicAggregatedTs writes the same key.
     */
    private long getSavedTopicAggregatedTs() {
        AppPreferences appPreferences = AppPreferences.ofCurrentUser(context);
        return appPreferences.getLong("TOPIC_AGGREGATE_TS", 0L);
    }

    private void updateTopicAggregatedTs(long ts) {
        AppPreferences appPreferences = AppPreferences.ofCurrentUser(context);
        appPreferences.putLong("TOPIC_AGGREGATE_TS", ts);
    }
}
