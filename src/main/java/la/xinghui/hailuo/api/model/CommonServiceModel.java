/*
 * Static helpers that send ad hoc requests through CommonApiService: a multipart file upload, a
 * streamed file download to local storage, and generic GET and POST calls to a given url. Each
 * call obtains a service from RestClient. Upload and POST subscribe on the io scheduler and
 * deliver on the Android main thread, GET applies RxUtils.io_main, and download sets no
 * schedulers, so the caller decides where the file is written.
 */
package la.xinghui.hailuo.api.model;

import android.annotation.SuppressLint;
import android.content.Context;

import com.avoscloud.leanchatlib.utils.RxUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import la.xinghui.hailuo.api.DownloadItem;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.model.listener.UploadProgressListener;
import la.xinghui.hailuo.api.service.CommonApiService;
import la.xinghui.hailuo.entity.js.UploadFileBean;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class CommonServiceModel {
  @SuppressLint("CheckResult")
  public static void syncSystemTime() {
  }

  /**
   * 向服务器传送文件的请求
   */
  public static Flowable<retrofit2.Response<ResponseBody>> uploadFile(Context context, UploadFileBean uploadBean, List<UploadProgressListener> listeners) {
    CommonApiService apiService = RestClient.getInstance().create(CommonApiService.class);
    MultipartBody body = buildMultipartBody(context, uploadBean, listeners);
    // The request goes to uploadBean.url with uploadBean.header, and the single response is turned
    // into a Flowable.
    return apiService.uploadFile(uploadBean.header, uploadBean.url, body).toFlowable().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
  }

  public static Flowable<DownloadItem> download(DownloadItem downloadItem) {
    CommonApiService apiService = RestClient.getInstance().create(CommonApiService.class);
    // Once the response body arrives, its bytes are copied into the file at localUrl. The same
    // DownloadItem is then emitted once, after the whole file is written, followed by completion.
    return apiService.downloadFile(downloadItem.downloadUrl).flatMapPublisher(new Function<ResponseBody, Flowable<DownloadItem>>() {
      @Override
      public Flowable<DownloadItem> apply(ResponseBody responseBody) throws Exception {
        return Flowable.create(emitter -> {
          Source source = responseBody.source();
          // Nested finally blocks close the file sink and then the response source, even when a
          // read or write throws; such an exception ends the Flowable with an error and the item
          // is never emitted.
          try {
            BufferedSink sink = Okio.buffer(Okio.sink(new File(downloadItem.localUrl)));
            try {
              Buffer buffer = sink.buffer();
              // Reads up to 2048 bytes per pass into the sink's own buffer and emits them to the
              // file, so buffered bytes do not pile up; read returns -1 at end of stream.
              while (source.read(buffer, 2048) != -1L) {
                sink.emit();
              }
              // A last emit and flush push any remaining bytes to the file before it is closed.
              sink.emit();
              sink.flush();
            } finally {
              sink.close();
            }
          } finally {
            source.close();
          }
          emitter.onNext(downloadItem);
          emitter.onComplete();
        }, BackpressureStrategy.LATEST);
      }
    });
  }

  /**
   * Flattens the top-level JSON fields into a string map that is passed to executeGet with the
   * url; for example, a field page with number 1 becomes the entry page to 1.
   */
  public static Observable<retrofit2.Response<ResponseBody>> getRequest(String url, JsonObject jsonObject) {
    CommonApiService apiService = RestClient.getInstance().create(CommonApiService.class);
    return Observable.just(jsonObject).map(new Function<JsonObject, Map<String, String>>() {
      @Override
      public Map<String, String> apply(JsonObject jsonObject) throws Exception {
        final Map<String, String> body = new HashMap<>();
        if (!jsonObject.isJsonNull()) {
          Set<Map.Entry<String, JsonElement>> entries = jsonObject.entrySet();
          for (Iterator<Map.Entry<String, JsonElement>> iterator = entries.iterator(); iterator.hasNext(); ) {
            Map.Entry<String, JsonElement> entry = iterator.next();
            // getAsString works for primitive values; a nested object or a null value makes it
            // throw, and the stream ends with that error.
            body.put(entry.getKey(), entry.getValue().getAsString());
          }
        }
        return body;
      }
    }).flatMap(new Function<Map<String, String>, ObservableSource<retrofit2.Response<ResponseBody>>>() {
      @Override
      public ObservableSource<retrofit2.Response<ResponseBody>> apply(Map<String, String> body) throws Exception {
        // Copied into a Map<String, Object> to match the parameter type of executeGet.
        return apiService.executeGet(url, new HashMap<String, Object>(body));
      }
    }).compose(RxUtils.io_main());
  }

  /**
   * The json string is sent unchanged as the request body with content type text/json;
   * charset=utf-8.
   */
  public static Flowable<retrofit2.Response<ResponseBody>> postRequest(String url, String json) {
    CommonApiService apiService = RestClient.getInstance().create(CommonApiService.class);
    return Flowable.just(json)
        .map(new Function<String, RequestBody>() {
          @Override
          public RequestBody apply(String json) throws Exception {
            return RequestBody.create(MediaType.parse("text/json; charset=utf-8"), json);
          }
        }).flatMap(new Function<RequestBody, Flowable<retrofit2.Response<ResponseBody>>>() {
          @Override
          public Flowable<retrofit2.Response<ResponseBody>> apply(final RequestBody requestBody) throws Exception {
            return apiService.executePostBody(url, requestBody).toFlowable();
          }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
  }


  /**
   * 构建文件传输的RequestBody
   */
  private static MultipartBody buildMultipartBody(Context context, UploadFileBean uploadBean, List<UploadProgressListener> listeners) {
    MultipartBody.Builder builder = new MultipartBody.Builder();
    // 设置文件传输的附加参数
    Map<String, String> formData = uploadBean.formData;
    // formData is optional; each entry becomes a plain text field.
    if (formData != null) {
      Set<Map.Entry<String, String>> entries = formData.entrySet();
      for (Iterator<Map.Entry<String, String>> iterator = entries.iterator(); iterator.hasNext(); ) {
        Map.Entry<String, String> entry = iterator.next();
        builder.addFormDataPart(entry.getKey(), entry.getValue());
      }
    }
    // Each file becomes one part. The part name defaults to file and the file name to the full
    // filePath when they are not given; for example, a FileInfo with only filePath /x/a.jpg gives
    // a part named file with file name /x/a.jpg.
    if (uploadBean.files != null) {
      //设置文件
      for (int i = 0; i < uploadBean.files.size(); i++) {
        UploadFileBean.FileInfo fileInfo = uploadBean.files.get(i);
        File file = new File(fileInfo.filePath);// 生成文件
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        String name = fileInfo.name;
        if (name == null) {
          name = "file";
        }
        String fileName = fileInfo.fileName;
        if (fileName == null) {
          fileName = fileInfo.filePath;
        }
        builder.addFormDataPart(name, fileName, requestBody);
      }
    }
    builder.setType(MultipartBody.FORM);
    return builder.build();
  }
}
