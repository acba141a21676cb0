// Stand-in for the LeanCloud Android SDK 4.x (com.avos.avoscloud), not served here: a small working
// replacement with only the members this app calls.
package com.avos.avoscloud;

import java.io.IOException;

import okhttp3.Response;

public class GetHttpResponseHandler {
  private final GenericObjectCallback callback;

  public GetHttpResponseHandler(GenericObjectCallback callback) {
    this.callback = callback;
  }

  /** A 2xx body goes to onSuccess; any other status to onFailure with an AVException of that status. */
  void onResponse(Response response) {
    String body;
    try {
      body = response.body() != null ? response.body().string() : null;
    } catch (IOException e) {
      onFailure(e, null);
      return;
    } finally {
      response.close();
    }
    if (callback == null) {
      return;
    }
    if (response.isSuccessful()) {
      callback.onSuccess(body, null);
    } else {
      callback.onFailure(new AVException(response.code(), body), body);
    }
  }

  void onFailure(Throwable error, String content) {
    if (callback != null) {
      callback.onFailure(error, content);
    }
  }
}
