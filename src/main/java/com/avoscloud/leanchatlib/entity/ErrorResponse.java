package com.avoscloud.leanchatlib.entity;

/**
 * The error body the server returns with a failed request.
 */
public class ErrorResponse {
  public int code;
  public String msg;
}
