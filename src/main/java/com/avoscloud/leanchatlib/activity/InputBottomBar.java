/*
 * Builds three stacked rows in the constructor (the bar row, the "more" row and the record panel)
 * and then switches their visibility in response to taps, text edits and the host's setters. Three
 * flags steer that switching: isLectureRecording keeps the record panel from being hidden, while
 * onlyTextMode and onlyContentField decide, together with the text, whether send or "more" shows.
 * Text, pictures and audio go out through moduleProxy, which is never null because its setter
 * swaps null for a DefaultModelProxy. The other listeners may stay null, and each call to them is
 * guarded. All views exist once the constructor returns, so the setters can be called right after
 * it.
 */
package com.avoscloud.leanchatlib.activity;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avoscloud.leanchatlib.activity.inf.DefaultModelProxy;
import com.avoscloud.leanchatlib.activity.inf.ModuleProxy;
import com.avoscloud.leanchatlib.emoji.EmojiconEditText;
import com.avoscloud.leanchatlib.utils.PathUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.SoftInputUtils;
import com.avoscloud.leanchatlib.view.liverecord.BaseLiveRecordPanel;
import com.avoscloud.leanchatlib.view.liverecord.LiveRecordPanel;
import com.obleto.permission.PermissionHelper;

/**
 * The input bar under a chat or a live room: a text field with a send button, a voice button that
 * opens the record panel, and a "more" button that opens a panel for pictures, materials and
 * votes. What it produces goes to the ModuleProxy; the record panel's mask and recording events go
 * to their listeners. The views are built in code.
 */
public class InputBottomBar extends LinearLayout {

  /** Shown while recording, to cover what must not be touched. */
  public interface ShowMaskListener {
    /**
     * Receives the height the record panel passes with its showMask call.
     */
    void addMask(int docHeight);

    /**
     * Called both when the record panel hides its mask and when the panel closes.
     */
    void removeMask();
  }

  public interface OnClickLivePPtListener {
    /**
     * Called from the material button of the "more" row and from the record panel's
     * choose-material button, with the tapped view.
     */
    void onLiveMaterialClicked(View view);
  }

  public interface OnClickLiveVoteListener {
    void onLiveVoteClicked(View view);
  }

  public interface OnLiveRecordListener {
    /**
     * Relayed from the record panel. A finished recording is not reported here; it is sent through
     * moduleProxy.sendAudioMsg instead.
     */
    void onStartRecord();

    /** time in milliseconds since the recording started. */
    void onRecording(long time);

    void onCancelRecord();
  }

  public interface OnDanmuSwitchListener {
    /**
     * isCheck is the new state. The switch starts checked, so the first tap reports false.
     */
    void onDanmuSwitch(boolean isCheck);
  }

  /**
   * Starts as a DefaultModelProxy, so taps before setModuleProxy still have a target.
   */
  private ModuleProxy moduleProxy = new DefaultModelProxy();
  private ShowMaskListener showMaskListener;
  private OnClickLivePPtListener onClickLivePPtListener;
  private OnClickLiveVoteListener onClickLiveVoteListener;
  private OnLiveRecordListener onLiveRecordListener;
  /** While a lecture recording runs, collapsing keeps the record panel open. */
  private boolean isLectureRecording = false;
  /**
   * When set, the "more" button stays hidden even while the field is empty.
   */
  private boolean onlyTextMode = false;
  /**
   * Set only by showOnlyContentInputField and never cleared. It hides both send and "more",
   * whatever the text.
   */
  private boolean onlyContentField = false;

  private TextView voiceButton;
  private EmojiconEditText contentEdit;
  private CheckBox danmuSwitcher;
  private TextView moreButton;
  private TextView sendButton;
  private LinearLayout moreLayout;
  private TextView materialButton;
  private TextView voteButton;
  private LiveRecordPanel recordPanel;

  public InputBottomBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Vertical, so the children added in initViews stack as bar row, then "more" row, then record
    // panel.
    setOrientation(VERTICAL);
    initViews(context);
  }

  private TextView newButton(Context context, String text) {
    TextView button = new TextView(context);
    button.setText(text);
    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    button.setTextColor(Color.parseColor("#333333"));
    button.setGravity(Gravity.CENTER);
    // The 8dp padding is converted to pixels for the current screen density.
    int padding = PixelUtils.dp2px(8);
    button.setPadding(padding, padding, padding, padding);
    return button;
  }

  private void initViews(Context context) {
    LinearLayout barRow = new LinearLayout(context);
    barRow.setOrientation(HORIZONTAL);
    barRow.setGravity(Gravity.CENTER_VERTICAL);
    barRow.setBackgroundColor(Color.parseColor("#F4F3F9"));
    int padding = PixelUtils.dp2px(6);
    barRow.setPadding(padding, padding, padding, padding);

    voiceButton = newButton(context, "语音");
    voiceButton.setOnClickListener(this::onVoiceClick);
    barRow.addView(voiceButton);

    contentEdit = new EmojiconEditText(context);
    contentEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
    contentEdit.setMaxLines(4);
    contentEdit.setBackgroundColor(Color.WHITE);
    contentEdit.setPadding(padding, padding, padding, padding);
    // A tap on the field closes the "more" row, and also the record panel unless a lecture
    // recording is going on.
    contentEdit.setOnClickListener(v -> onContentClick());
    contentEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Runs after every edit, including cleanInputContent and appendInputContent, so send and
        // "more" always follow the current text.
        updateSendButton();
      }
    });
    // Width 0 with weight 1 gives the field all the width the buttons leave.
    barRow.addView(contentEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

    danmuSwitcher = new CheckBox(context);
    danmuSwitcher.setText("弹幕");
    // Hidden until showDanmuSwitcherBtn is called.
    danmuSwitcher.setVisibility(GONE);
    barRow.addView(danmuSwitcher);

    moreButton = newButton(context, "+");
    moreButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
    moreButton.setOnClickListener(this::onMoreClick);
    barRow.addView(moreButton);

    sendButton = newButton(context, "发送");
    sendButton.setTextColor(Color.parseColor("#4A90E2"));
    // Hidden at start because the field is empty, matching what updateSendButton would choose.
    sendButton.setVisibility(GONE);
    sendButton.setOnClickListener(this::onSendClick);
    barRow.addView(sendButton);
    addView(barRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

    moreLayout = new LinearLayout(context);
    moreLayout.setOrientation(HORIZONTAL);
    moreLayout.setBackgroundColor(Color.parseColor("#F4F3F9"));
    moreLayout.setPadding(padding, padding, padding, padding);
    moreLayout.setVisibility(GONE);
    TextView albumButton = newButton(context, "相册");
    albumButton.setOnClickListener(v -> moduleProxy.selectImageFromLocal());
    moreLayout.addView(albumButton, new LayoutParams(0, PixelUtils.dp2px(64), 1));
    TextView cameraButton = newButton(context, "拍照");
    cameraButton.setOnClickListener(v -> moduleProxy.selectImageFromCamera());
    moreLayout.addView(cameraButton, new LayoutParams(0, PixelUtils.dp2px(64), 1));
    materialButton = newButton(context, "资料");
    // Hidden until setDisplayMaterial(true); the same holds for the vote button and
    // setDisplayVoteVtn.
    materialButton.setVisibility(GONE);
    materialButton.setOnClickListener(v -> {
      if (onClickLivePPtListener != null) {
        onClickLivePPtListener.onLiveMaterialClicked(v);
      }
    });
    moreLayout.addView(materialButton, new LayoutParams(0, PixelUtils.dp2px(64), 1));
    voteButton = newButton(context, "投票");
    voteButton.setVisibility(GONE);
    voteButton.setOnClickListener(v -> {
      if (onClickLiveVoteListener != null) {
        onClickLiveVoteListener.onLiveVoteClicked(v);
      }
    });
    moreLayout.addView(voteButton, new LayoutParams(0, PixelUtils.dp2px(64), 1));
    addView(moreLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

    recordPanel = new LiveRecordPanel(context);
    recordPanel.setVisibility(GONE);
    // The record panel's choose-material button stays off until setDisplayMaterial(true).
    recordPanel.showChooseSendPptBtn(false);
    recordPanel.setLiveRecordPanelListener(new BaseLiveRecordPanel.LiveRecordPanelListener() {
      @Override
      public void showMask(int height) {
        if (showMaskListener != null) {
          showMaskListener.addMask(height);
        }
      }

      @Override
      public void hideMask() {
        if (showMaskListener != null) {
          showMaskListener.removeMask();
        }
      }

      @Override
      public void onClosed() {
        // The panel hides itself here, and the mask is removed too, so a host mask never outlives
        // a closed panel.
        recordPanel.setVisibility(GONE);
        if (showMaskListener != null) {
          showMaskListener.removeMask();
        }
      }

      @Override
      public void openChooseSendPPT(View view) {
        if (onClickLivePPtListener != null) {
          onClickLivePPtListener.onLiveMaterialClicked(view);
        }
      }
    });
    recordPanel.setRecordEventListener(new BaseLiveRecordPanel.RecordEventListener() {
      @Override
      public void onStartRecord() {
        if (onLiveRecordListener != null) {
          onLiveRecordListener.onStartRecord();
        }
      }

      @Override
      public void onRecording(long duration) {
        if (onLiveRecordListener != null) {
          onLiveRecordListener.onRecording(duration);
        }
      }

      @Override
      public void onCancelRecord() {
        if (onLiveRecordListener != null) {
          onLiveRecordListener.onCancelRecord();
        }
      }

      @Override
      public void onFinishedRecord(String audioPath, int secs) {
        // A finished recording is sent directly, with its file path and its length in seconds.
        moduleProxy.sendAudioMsg(audioPath, secs);
      }
    });
    addView(recordPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
  }

  /** The send button takes the place of the "more" button while there is text. */
  private void updateSendButton() {
    // Whitespace-only text counts as no text.
    boolean hasText = !isBlankText();
    // Example: "hi" with both flags false shows send and hides "more". An empty field shows "more"
    // and hides send, unless onlyTextMode or onlyContentField is set, in which case both are
    // hidden.
    sendButton.setVisibility(hasText && !onlyContentField ? VISIBLE : GONE);
    moreButton.setVisibility(hasText || onlyTextMode || onlyContentField ? GONE : VISIBLE);
  }

  private void onContentClick() {
    moreLayout.setVisibility(GONE);
    if (!isLectureRecording) {
      recordPanel.setVisibility(GONE);
    }
  }

  private void onSendClick(View view) {
    // Blank text is neither sent nor cleared.
    if (isBlankText()) {
      return;
    }
    // Sends the text untrimmed, exactly as typed.
    moduleProxy.sendTextMsg(getInputContent(), ModuleProxy.SEND_TYPE_NORMAL);
    // Clearing fires afterTextChanged, which brings the "more" button back.
    cleanInputContent();
  }

  private void onMoreClick(View view) {
    // The keyboard is hidden first so it does not cover the row about to open.
    SoftInputUtils.hideSoftInput(getContext(), contentEdit);
    if (!isLectureRecording) {
      recordPanel.setVisibility(GONE);
    }
    // A second tap closes the row. onInputPanelExpand is only called on opening.
    boolean show = moreLayout.getVisibility() != VISIBLE;
    moreLayout.setVisibility(show ? VISIBLE : GONE);
    if (show) {
      moduleProxy.onInputPanelExpand();
    }
  }

  private void onVoiceClick(View view) {
    // While the panel is open, the voice button closes it. During a lecture recording the tap does
    // nothing.
    if (recordPanel.getVisibility() == VISIBLE) {
      if (!isLectureRecording) {
        recordPanel.setVisibility(GONE);
      }
      return;
    }
    // The panel opens only once permission is granted. A denial leaves the bar as it was.
    moduleProxy.checkRecordPermission(new PermissionHelper.PermissionCallback() {
      @Override
      public void onPermissionGranted() {
        SoftInputUtils.hideSoftInput(getContext(), contentEdit);
        moreLayout.setVisibility(GONE);
        recordPanel.setVisibility(VISIBLE);
        moduleProxy.onInputPanelExpand();
      }

      @Override
      public void onPermissionDenied(String[] deniedPermissions) {
      }
    });
  }

  public void setModuleProxy(ModuleProxy moduleProxy) {
    // null falls back to a new DefaultModelProxy, keeping moduleProxy non-null.
    this.moduleProxy = moduleProxy == null ? new DefaultModelProxy() : moduleProxy;
  }

  public void setShowMaskListener(ShowMaskListener showMaskListener) {
    this.showMaskListener = showMaskListener;
  }

  public void setOnClickLivePPtListener(OnClickLivePPtListener listener) {
    this.onClickLivePPtListener = listener;
  }

  public void setOnClickLiveVoteListener(OnClickLiveVoteListener listener) {
    this.onClickLiveVoteListener = listener;
  }

  public void setOnLiveRecordListener(OnLiveRecordListener listener) {
    this.onLiveRecordListener = listener;
  }

  /** Recordings of this conversation are saved in its chat folder. */
  public void setImConversationId(String conversationId) {
    // Recordings are saved under the chat file path PathUtils gives for this conversation id.
    recordPanel.setSaveDirPath(PathUtils.getChatFile(conversationId).getAbsolutePath());
  }

  /** Only the text field and the send button; no voice and no "more" panel. */
  public void setOnlyTextMode(boolean onlyText) {
    this.onlyTextMode = onlyText;
    // Passing false shows the voice button again but reopens no panel; updateSendButton then
    // reconsiders "more".
    voiceButton.setVisibility(onlyText ? GONE : VISIBLE);
    if (onlyText) {
      moreLayout.setVisibility(GONE);
      recordPanel.setVisibility(GONE);
    }
    updateSendButton();
  }

  /** Only the text field: the host sends with its own button. */
  public void showOnlyContentInputField() {
    // No method resets this flag, so the bar stays in this mode for its lifetime.
    onlyContentField = true;
    voiceButton.setVisibility(GONE);
    danmuSwitcher.setVisibility(GONE);
    moreLayout.setVisibility(GONE);
    recordPanel.setVisibility(GONE);
    updateSendButton();
  }

  public void setContentHintText(String hint) {
    contentEdit.setHint(hint);
  }

  public void setContentInputFieldHintTxt(String hint) {
    // Sets the same hint as setContentHintText.
    contentEdit.setHint(hint);
  }

  /** The material button of the "more" panel, and the record panel's slide button. */
  public void setDisplayMaterial(boolean display) {
    materialButton.setVisibility(display ? VISIBLE : GONE);
    recordPanel.showChooseSendPptBtn(display);
  }

  public void setDisplayVoteVtn(boolean display) {
    voteButton.setVisibility(display ? VISIBLE : GONE);
  }

  /** Shows the danmu switch, checked, and reports each change to listener. */
  public void showDanmuSwitcherBtn(OnDanmuSwitchListener listener) {
    danmuSwitcher.setVisibility(VISIBLE);
    // The check is set before the new listener is attached, so this initial check does not reach
    // that listener.
    danmuSwitcher.setChecked(true);
    danmuSwitcher.setOnCheckedChangeListener((buttonView, isChecked) -> {
      if (listener != null) {
        listener.onDanmuSwitch(isChecked);
      }
    });
  }

  public boolean isBlankText() {
    Editable text = contentEdit.getText();
    // A null Editable counts as blank.
    return text == null || TextUtils.isEmpty(text.toString().trim());
  }

  public String getInputContent() {
    Editable text = contentEdit.getText();
    // Returns the raw text with its spaces, or "" for a null Editable.
    return text == null ? "" : text.toString();
  }

  public void cleanInputContent() {
    contentEdit.setText("");
  }

  public void appendInputContent(String content) {
    contentEdit.append(content);
    // Moves the cursor to the end so typing continues after the appended text.
    contentEdit.setSelection(contentEdit.length());
  }

  /** Tells the bar whether a lecture recording is going on; while it is, the record panel stays. */
  public void decideLectureRecording(boolean isRecording) {
    // Only records the flag; showing or hiding the panel is left to later taps and calls.
    this.isLectureRecording = isRecording;
  }

  public void hideMoreLayout() {
    moreLayout.setVisibility(GONE);
  }

  /** Closes the panels and the keyboard; a lecture recording keeps its panel open. */
  public void collapseInputBottomBar() {
    moreLayout.setVisibility(GONE);
    if (!isLectureRecording) {
      recordPanel.setVisibility(GONE);
    }
    // The keyboard is hidden even when a lecture recording keeps the panel open.
    SoftInputUtils.hideSoftInput(getContext(), contentEdit);
  }

  /** Stops a recording in progress and throws it away. */
  public void stopRecording() {
    recordPanel.stopAndReleaseRecording();
  }

  /** Stops the recording in progress and sends it; false when there was none long enough. */
  public boolean stopAndSendRecording() {
    return recordPanel.stopAndSendRecord();
  }
}
