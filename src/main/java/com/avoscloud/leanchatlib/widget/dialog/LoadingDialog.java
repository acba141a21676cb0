/*
 * Shows a non-dimmed progress dialog with an optional message. The view is inflated from a layout
 * resource in onCreateView, which hides the message text when the message is null or empty, and
 * updateMsg later changes or hides that text the same way.
 */
package com.avoscloud.leanchatlib.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.avoscloud.leanchatlib.R;
import com.flyco.dialog.widget.base.BaseDialog;

public class LoadingDialog extends BaseDialog<LoadingDialog> {

  private ProgressBar loadingPb;
  private TextView msgTv;

  private String msg;

  public LoadingDialog(Context context) {
    this(context,null);
   }

  public LoadingDialog(Context context, String msg) {
    super(context);
    this.msg = msg;
  }

   @Override
  public void setUiBeforShow() {

  }

  @Override
  public View onCreateView() {
    widthScale(0);
    dimEnabled(false);
    View view = View.inflate(mContext, R.layout.loading_dialog, null);
    loadingPb = (ProgressBar) view.findViewById(R.id.loading_pb);
    msgTv = (TextView) view.findViewById(R.id.msgTv);
    if(TextUtils.isEmpty(msg)) {
      msgTv.setVisibility(View.GONE);
    } else {
      msgTv.setVisibility(View.VISIBLE);
      msgTv.setText(msg);
    }
    return view;
  }

  /**
   * 更新文字
   */
  public void updateMsg(String text) {
    // msgTv is assigned only in onCreateView, so a call made before the view exists is ignored and
    // its text is not kept for later.
    if(msgTv == null) {
      return;
    }
    if(TextUtils.isEmpty(text)){
      msgTv.setVisibility(View.GONE);
    } else {
      msgTv.setVisibility(View.VISIBLE);
      msgTv.setText(text);
    }
  }

}
