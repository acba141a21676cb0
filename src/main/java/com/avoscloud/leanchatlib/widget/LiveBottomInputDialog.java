/*
 * Bottom dialog with a text input bar and two layouts. Question mode shows a title and wires this
 * class's send button. Every other type hides the title, puts the bar in text-only mode and hands
 * the message listener to the bar. Callers set the type, hint and reply target through setters
 * before showing, and showViewByType reads those fields to pick the hint. Views are found in
 * onCreateView, so showViewByType needs that to have run first.
 */
package com.avoscloud.leanchatlib.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.animation.FadeEnter.FadeEnter;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.activity.InputBottomBar;
import com.avoscloud.leanchatlib.activity.inf.ModuleProxy;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.flyco.dialog.widget.base.BottomBaseDialog;

public class LiveBottomInputDialog extends BottomBaseDialog<LiveBottomInputDialog> {

  /**
   * Only TYPE_QUESTION is compared in showViewByType; any other value takes the reply or
   * leave-message layout.
   */
  public static final int TYPE_QUESTION = 0;
  public static final int TYPE_INST_MSG = 1;
  public static final int TYPE_ANSWER_MSG = 2;

  private RelativeLayout titleLayout;
  private ModuleProxy sendMessageListener;//发送消息
  private InputBottomBar inputBottomBar;
  private int type;
  private Context context;
  private String replyUserName;
  private String replyContent;

  /**
   * -1 means no question is being answered; together with a null replyUserName it selects the
   * plain leave-message hint.
   */
  private int replyQuestionIndex = -1;
  private String contentHint;
  /**
   * Optional label that replaces the send button text when not empty.
   */
  private String sureTxt;

  /**
   * @param type 0：提问模式
   *             1：留言模式
   *             2：回复问题模式
   */


  public LiveBottomInputDialog(Context context, int type) {
    super(context);
    this.context = context;
    this.type = type;
    innerAnimDuration(200);
  }

  public LiveBottomInputDialog(Context context, int type, String sureTxt) {
    super(context);
    this.context = context;
    this.type = type;
    this.sureTxt = sureTxt;
    innerAnimDuration(200);
  }

  /**
   * No window-level animator set is supplied here; the fade in and fade out are set in
   * onCreateView instead.
   */
  @Override
  protected com.flyco.animation.BaseAnimatorSet getWindowInAs() {
    return null;
  }

  @Override
  protected com.flyco.animation.BaseAnimatorSet getWindowOutAs() {
    return null;
  }

  /**
   * Blank input only shows a toast and keeps the dialog open. Otherwise the dialog closes, the
   * text goes to the listener with 1 as the second argument, and the field is cleared after the
   * text has been read.
   */
  private void sendInputText(View view) {

    if (inputBottomBar.isBlankText()) {
      ToastUtils.showToast(context, "请输入您的问题");
      return;
    }
    dismiss();

    if (sendMessageListener != null) {
      sendMessageListener.sendTextMsg(inputBottomBar.getInputContent(), 1);
    }
    inputBottomBar.cleanInputContent();
  }

  private void initViews(View view) {
    inputBottomBar = view.findViewById(R.id.dialog_input_bar);
    titleLayout = view.findViewById(R.id.re_title);
    sendTxt = view.findViewById(R.id.send_txt);
  }

  @Override
  public View onCreateView() {
    showAnim(new FadeEnter());
    dismissAnim(new com.flyco.animation.FadeExit.FadeExit());
    View view = View.inflate(mContext, R.layout.live_bottom_input_layout, null);
    initViews(view);
    // Asks for the soft keyboard to show when the dialog window gains focus.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    view.setBackgroundDrawable(com.flyco.dialog.utils.CornerUtils.cornerDrawable(Color.parseColor("#f4f3f9"), 0));
    return view;
  }

  /**
   * Clears the reply target, so the next non-question show falls back to the custom or default
   * hint.
   */
  public void reset(){
    replyQuestionIndex = -1;
    replyUserName = null;
    replyContent = null;
  }

  public void setContentHint(String contentHint) {
    this.contentHint = contentHint;
  }

  /**
   * A comment reply and a question reply exclude each other, because each setter clears the
   * other's field.
   */
  public void setReplyCommment(String replyUserName, String replyContent) {
    this.replyQuestionIndex = -1;
    this.replyUserName = replyUserName;
    this.replyContent = replyContent;
  }

  /**
   * For example, setReplyQuestion(3, text) makes the hint format "提问3" together with text.
   */
  public void setReplyQuestion(int replyQuestionIndex, String replyContent) {
    this.replyQuestionIndex = replyQuestionIndex;
    this.replyUserName = null;
    this.replyContent = replyContent;
  }

  public void setSendMessageListener(ModuleProxy sendMessageListener) {
    this.sendMessageListener = sendMessageListener;
  }

  public void setType(int type) {
    this.type = type;
  }

  @Override
  public void setUiBeforShow() {

    showViewByType();
  }

  public void showViewByType() {
    if (!TextUtils.isEmpty(sureTxt)) {
      sendTxt.setText(sureTxt);
    }
    if (type == TYPE_QUESTION) {
      titleLayout.setVisibility(View.VISIBLE);
      inputBottomBar.showOnlyContentInputField();
      if(TextUtils.isEmpty(contentHint)) {
        inputBottomBar.setContentInputFieldHintTxt(context.getString(R.string.post_question_tips));
      }else{
        inputBottomBar.setContentInputFieldHintTxt(contentHint);
      }

      // Only question mode attaches a click handler to the send button here.
      sendTxt.setOnClickListener(view -> sendInputText(view));
    } else{
      inputBottomBar.setOnlyTextMode(true);
      // With no reply target the hint is contentHint or the leave-message string. A question index
      // puts "提问" plus the index into the reply template, and otherwise the user name is used,
      // each followed by the reply content.
      if (replyQuestionIndex == -1 && replyUserName == null) {
        if(TextUtils.isEmpty(contentHint)){
          inputBottomBar.setContentHintText(context.getString(R.string.leave_message_tips));
        }else{
          inputBottomBar.setContentHintText(contentHint);
        }
      }else{
        if(replyQuestionIndex!=-1){
          inputBottomBar.setContentHintText(
              context.getString(R.string.answer_qa_tmp, "提问" + replyQuestionIndex, replyContent));
        }else{
          inputBottomBar.setContentHintText(
              context.getString(R.string.answer_qa_tmp, replyUserName, replyContent));

        }
      }
      inputBottomBar.setModuleProxy(sendMessageListener);
      titleLayout.setVisibility(View.GONE);
    }

  }

  /**
   * Send button, assigned in initViews and null until onCreateView has run.
   */
  private TextView sendTxt;


}
