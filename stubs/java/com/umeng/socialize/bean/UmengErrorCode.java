// Stand-in for the Umeng Share SDK (com.umeng.socialize), not served here: a small working replacement
// with only the members this app calls. No share app can be reached from it.
package com.umeng.socialize.bean;

/** Why a share or sign-in failed; the message is what the listener's Throwable carries. */
public enum UmengErrorCode {
    NotInstall("the platform app is not installed");

    private final String message;

    UmengErrorCode(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
