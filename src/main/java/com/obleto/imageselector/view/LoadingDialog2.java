/*
 * Shows a modal loading dialog built from a circular-progress layout, with an optional message
 * line below it. The constructors only record the message and the cancel flag in fields. onCreate
 * runs on the first show, inflates the layout and applies both. Changing cancelable after that
 * point has no effect. setMessage can be called before or after showing: it always stores the
 * text, and it updates the TextView only once onCreate has found it.
 */
package com.obleto.imageselector.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obleto.imageselector.R;

public class LoadingDialog2 extends AlertDialog {
    /**
     * Default text for the message line; an empty or null value hides the line instead.
     */
    protected String message="正在加载中...";
    protected boolean cancelable=false;
    protected TextView msgTv;

    public LoadingDialog2(Context context) {
        this(context, R.style.dialog);
    }

    public LoadingDialog2(Context context, boolean cancel) {
        this(context, R.style.dialog);
        this.cancelable=cancel;
    }
    public LoadingDialog2(Context context, String msg) {
        this(context, R.style.dialog);
        this.message=msg;
    }

    public void setMessage(String msg) {
        this.message=msg;
        if (msgTv != null) {
            if (TextUtils.isEmpty(msg)) {
                msgTv.setVisibility(View.GONE);
            } else {
                msgTv.setVisibility(View.VISIBLE);
                msgTv.setText(msg);
            }
        }
    }

    public LoadingDialog2(Context context, int themeResId) {
        super(context, themeResId);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_progressdialog_circle_progress);
        msgTv = (TextView) findViewById(R.id.msgTv);
        View loadingPb=findViewById(R.id.loading_pb);
        if (!TextUtils.isEmpty(message)) {
            msgTv.setVisibility(View.VISIBLE);
            msgTv.setText(message);
        }else {
            msgTv.setVisibility(View.GONE);
        }
        // Both calls use the same flag, so outside touches and the back key are allowed or blocked
        // together.
        setCanceledOnTouchOutside(cancelable);
        setCancelable(cancelable);

    }
    @Override
    public void show() {
        super.show();
    }
}
