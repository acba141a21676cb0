/*
 * Turns any network-layer Throwable into a ResponeThrowable that carries an ERROR code and a short
 * Chinese message ready for the user. Retrofit HttpExceptions whose error body parses as an
 * ErrorResponse keep that body and its msg under RESPONSE_ERROR. Other HTTP failures, and each
 * known socket, parse and SSL exception type, map to fixed codes. Anything unmatched becomes
 * UNKNOWN. The instanceof checks run in order, so a subclass must be tested before its parent.
 */
package com.avoscloud.leanchatlib.helper;

import android.net.ParseException;

import com.avoscloud.leanchatlib.entity.ErrorResponse;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.ResponseBody;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.HttpException;

/**
 *
 * 自定义ExceptionHandler，需配合网络库
 *
 */
public class ExceptionHandler {


  public static ResponeThrowable handleException(Throwable e) {
    ResponeThrowable ex;
    if (e instanceof HttpException) {
      HttpException httpException = (HttpException) e;
      /** 服务器返回的错误信息 **/
      if (httpException.response().errorBody() != null) {
        ResponseBody responseBody = httpException.response().errorBody();
        ErrorResponse errorResponse = null;
        try {
          // Gson returns null for an empty body, and that case falls through to the plain
          // HTTP_ERROR branch below, like a non-JSON body does.
          errorResponse = new Gson().fromJson(responseBody.charStream(), ErrorResponse.class);
        } catch (JsonParseException ignored) {
          // 非JSON的错误信息，按HTTP错误处理
        }
        if (errorResponse != null) {
          ex = new ResponeThrowable(e, ERROR.RESPONSE_ERROR, errorResponse);
          ex.message = errorResponse.msg;
          return ex;
        }
      }
      ex = new ResponeThrowable(e,ERROR.HTTP_ERROR);
      // Every status code, whether listed here or not, ends in the same generic network-error
      // message; the case labels change nothing.
      switch (httpException.code()) {
        case UNAUTHORIZED:
        case FORBIDDEN:
        case NOT_FOUND:
        case REQUEST_TIMEOUT:
        case GATEWAY_TIMEOUT:
        case INTERNAL_SERVER_ERROR:
        case BAD_GATEWAY:
        case SERVICE_UNAVAILABLE:
        default:
          ex.message = "网络错误";  //均视为网络错误
          break;
      }
      return ex;
    } else if (e instanceof UnknownHostException) {
      ex = new ResponeThrowable(e, ERROR.HTTP_ERROR);
      ex.message = "网络错误";
      return ex;
    } else if (e instanceof JsonParseException
        || e instanceof JSONException
        || e instanceof ParseException) {
      ex = new ResponeThrowable(e, ERROR.PARSE_ERROR);
      ex.message = "解析错误";
      return ex;
    } else if (e instanceof ConnectException) {
      ex = new ResponeThrowable(e, ERROR.NETWORD_ERROR);
      ex.message = "连接失败";
      return ex;
    } else if (e instanceof SSLHandshakeException) {
      ex = new ResponeThrowable(e, ERROR.SSL_ERROR);
      ex.message = "证书验证失败";
      return ex;
    } else if (e instanceof ConnectTimeoutException) {
      ex = new ResponeThrowable(e, ERROR.HTTP_ERROR);
      ex.message = "连接超时";
      return ex;
    } else if (e instanceof SocketException) {
      ex = new ResponeThrowable(e, ERROR.HTTP_ERROR);
      ex.message = "连接不可达";
      return ex;
    } else if (e instanceof SocketTimeoutException) {
      ex = new ResponeThrowable(e, ERROR.HTTP_ERROR);
      ex.message = "连接超时";
      return ex;
    } else {
      ex = new ResponeThrowable(e, ERROR.UNKNOWN);
      ex.message = "未知错误";
      return ex;
    }
  }

  /** 约定异常 **/
  public static class ERROR {
  /**
   * 未知错误
   */
  public static final int UNKNOWN = 1000;
  /**
   *  解析错误
   */
  public static final int PARSE_ERROR = 1001;
  /**
   *  连接网络错误
   */
  public static final int NETWORD_ERROR = 1002;
  /**
   *  HTTP ERROR
   */
  public static final int HTTP_ERROR = 1003;

  /**
   *  SSL ERROR
   */
  public static final int SSL_ERROR = 1005;

  /**
   *  TIME OUT ERROR
   */
  public static final int TIMEOUT_ERROR = 1006;

  /**
   *
   * 消息Response 错误，这里包含了response的返回
   */
  public static final int RESPONSE_ERROR = 2000;

  /**
   * Holds the same value as TIMEOUT_ERROR.
   */
  public static final int SOCKET_ERROR = 1006;

  }

  /** 自定义异常:携带了code用于区分具体错误, **/
  public static class ResponeThrowable extends Exception {

    public int code;
    /**
     * A separate public field set after construction. Exception.getMessage() is unaffected and
     * still reflects the wrapped cause.
     */
    public String message;
    /**
     * Set only by the three-argument constructor, that is, for RESPONSE_ERROR; null for every
     * other code.
     */
    public ErrorResponse apiError;

    public ResponeThrowable(Throwable throwable, int code) {
      super(throwable);
      this.code = code;
    }

    public ResponeThrowable(Throwable throwable, int code, ErrorResponse apiError) {
      super(throwable);
      this.code = code;
      this.apiError = apiError;
    }
  }
  /** HTTP CODE **/
  private static final int UNAUTHORIZED = 401;
  /**
   * These HTTP status constants are read only by the switch in handleException.
   */
  private static final int FORBIDDEN = 403;
  private static final int NOT_FOUND = 404;
  private static final int REQUEST_TIMEOUT = 408;
  private static final int INTERNAL_SERVER_ERROR = 500;
  private static final int BAD_GATEWAY = 502;
  private static final int SERVICE_UNAVAILABLE = 503;
  private static final int GATEWAY_TIMEOUT = 504;
}
