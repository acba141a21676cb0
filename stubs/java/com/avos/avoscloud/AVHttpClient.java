// Stand-in for the LeanCloud Android SDK 4.x (com.avos.avoscloud), not served here: a small working
// replacement with only the members this app calls.
package com.avos.avoscloud;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AVHttpClient {
  private static AVHttpClient instance;

  private final OkHttpClient client = new OkHttpClient();

  public static synchronized AVHttpClient clientInstance() {
    if (instance == null) {
      instance = new AVHttpClient();
    }
    return instance;
  }

  /** Runs the request on the calling thread when sync, else on OkHttp's threads; the handler gets the body. */
  public void execute(Request request, boolean sync, final GetHttpResponseHandler handler) {
    Call call = client.newCall(request);
    if (sync) {
      try {
        handler.onResponse(call.execute());
      } catch (IOException e) {
        handler.onFailure(e, null);
      }
    } else {
      call.enqueue(new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
          handler.onFailure(e, null);
        }

        @Override
        public void onResponse(Call call, Response response) {
          handler.onResponse(response);
        }
      });
    }
  }
}
