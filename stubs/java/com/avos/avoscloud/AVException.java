// Stand-in for the LeanCloud Android SDK 4.x (com.avos.avoscloud), not served here: a small working
// replacement with only the members this app calls.
package com.avos.avoscloud;

public class AVException extends Exception {
  /** Code of a wrapped failure that carries no code of its own. */
  static final int UNKNOWN = 999;

  private final int code;

  public AVException(int code, String message) {
    super(message);
    this.code = code;
  }

  /** Keeps the code of a wrapped AVException; any other cause gets UNKNOWN. */
  public AVException(Throwable cause) {
    super(cause != null ? cause.getMessage() : null, cause);
    this.code = cause instanceof AVException ? ((AVException) cause).getCode() : UNKNOWN;
  }

  public int getCode() {
    return code;
  }
}
