/*
 * Generic Retrofit calls whose full target comes from an @Url argument, covering arbitrary posts,
 * form posts, GETs, downloads and uploads, plus one time sync endpoint. Methods typed
 * Response<ResponseBody> hand back the status and headers instead of failing on non-2xx. Plain
 * ResponseBody methods deliver only the body.
 */
package la.xinghui.hailuo.api.service;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface CommonApiService {
    @POST
    Single<ResponseBody> postRequestBody(@Url String url, @Body RequestBody requestBody);

    @FormUrlEncoded
    @POST
    Single<ResponseBody> postForm(@Url String url, @FieldMap Map<String, Object> args);

    @GET
    Observable<Response<ResponseBody>> executeGet(@Url String Url, @QueryMap Map<String, Object> args);

    @POST
    Single<Response<ResponseBody>> executePostBody(@Url String url, @Body RequestBody requestBody);

    @Streaming
    @GET
    Single<ResponseBody> downloadFile(@Url String url);

    @POST
    Single<Response<ResponseBody>> uploadFile(@HeaderMap Map<String, String> headers, @Url String url, @Body MultipartBody body);

    /**
     * A relative path resolved against the Retrofit base URL; the reply holds a single long ts.
     */
    @GET("time/sync")
    Observable<SyncTimeResponse> syncTime();

    class SyncTimeResponse {
        public long ts;
    }
}
