/*
 * Declares, for Retrofit, the calls for joke posts: listing, creating, reading, deleting, voting
 * up or down, and commenting, along with comment deletion and comment likes. Each call returns an
 * RxJava Observable, either of a typed result or of the raw ResponseBody.
 */
package la.xinghui.hailuo.api.service;

import io.reactivex.Observable;

import la.xinghui.hailuo.entity.response.joke.JokeCommentResponse;
import la.xinghui.hailuo.entity.response.joke.JokeDetailResponse;
import la.xinghui.hailuo.entity.response.joke.JokeListResponse;
import la.xinghui.hailuo.entity.response.joke.JokeViewResponse;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface JokeService {

    @GET("joke/list")
    Observable<JokeListResponse> jokes(@Query("userId") String userId, @Query("skip") int skip, @Query("ts") long ts);

    /**
     * The caller builds the RequestBody itself, so its content type and encoding are set there
     * rather than by a converter.
     */
    @POST("joke/joke")
    Observable<JokeViewResponse> addJoke(@Body RequestBody body);

    @GET("joke/detail")
    Observable<JokeDetailResponse> detail(@Query("jokeId") String jokeId, @Query("userId") String userId);

    /**
     * Retrofit leaves a null replyTo out of the form body, so the request then carries only jokeId
     * and content.
     */
    @FormUrlEncoded
    @POST("joke/comment")
    Observable<JokeCommentResponse> comment(@Field("jokeId") String jokeId, @Field("content") String content, @Field("replyTo") String replyTo);

    @FormUrlEncoded
    @POST("joke/comment/delete")
    Observable<ResponseBody> deleteComment(@Field("jokeId") String jokeId,@Field("commentId") String commentId);

    @FormUrlEncoded
    @POST("joke/delete")
    Observable<ResponseBody> deleteJoke(@Field("jokeId") String jokeId);

    @FormUrlEncoded
    @POST("joke/up")
    Observable<ResponseBody> up(@Field("jokeId") String jokeId);

    @FormUrlEncoded
    @POST("joke/down")
    Observable<ResponseBody> down(@Field("jokeId") String jokeId);

    @FormUrlEncoded
    @POST("joke/comment/like")
    Observable<ResponseBody> likeComment(@Field("jokeId") String jokeId, @Field("commentId") String commentId);

}
