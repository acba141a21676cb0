/*
 * Bottom-sheet input dialog for writing an instant message, a question, or a reply to an existing
 * message, with an emoji panel, a character counter and optional picture and preset buttons. A
 * Builder collects options that the constructor copies. onCreateView inflates the layout and
 * initViews wires the controls, while setUiBeforShow picks title, hint and bottom bar from
 * replyMsg and type. showReplyMsg stores a message and category before showing, the submit button
 * validates the text and passes it to the OnChatInputListener, and dismissing clears the reply
 * state.
 */
package com.avoscloud.leanchatlib.view.chatinput;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.LimitCountTextWatcher;
import com.avoscloud.leanchatlib.emoji.EmojiLayout;
import com.avoscloud.leanchatlib.emoji.EmojiViewPagerAdapter;
import com.avoscloud.leanchatlib.emoji.Emojicon;
import com.avoscloud.leanchatlib.emoji.EmojiconEditText;
import com.avoscloud.leanchatlib.entity.lecture.SimpleUserView;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.leancloud.AVIMLiveInstantMessage;
import com.avoscloud.leanchatlib.leancloud.ReplyMsgCateory;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.SoftInputUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundRelativeLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.widget.base.BottomBaseDialog;

import java.util.List;

public class ChatInputDialog extends BottomBaseDialog<ChatInputDialog> {
  /**
   * type selects the plain mode: TYPE_QUESTION gives a question title and hint and hides the
   * bottom bar, and any other value is treated as an instant message; the value is also passed to
   * sendTextMsg.
   */
  public static final int TYPE_INST_MSG = 0;
  public static final int TYPE_QUESTION = 1;
  private final String replyMsgHint = "";
  private final String lectureId;
  private final boolean showPicIcon;
  private final boolean showPresetIcon;
  private final boolean showEmojiIcon;
  private final Context context;
  private String title;
  private String placeHolder;
  private int type = TYPE_INST_MSG;
  private boolean showBottomMenus = true;
  /**
   * Maximum text length handed to LimitCountTextWatcher and shown as the right side of the
   * counter; it is 1000 unless the Builder sets another value.
   */
  private final int limitCount;

  private TextView cancelBtn;
  private TextView titleTv;
  private TextView submitBtn;
  private FrameLayout frHeaderView;
  private EmojiconEditText editContent;
  private LinearLayout llContent;
  private EmojiLayout emojiView;
  private TextView remailCountTv;
  private ImageView chooseImage;
  private ImageView addEmojiView;

  /**
   * A non-null replyMsg switches the dialog to reply mode; showReplyMsg sets it with its category,
   * and the dismiss listener clears both.
   */
  private AVIMTypedMessage replyMsg;
  private int replyCategory;

  private ImageView closeIcon;
  private TextView linkTv;
  private RoundRelativeLayout reLinkArea;
  private SimpleDraweeView imgView;
  private RelativeLayout reImg;
  private ImageView removeImgIcon;
  private View bottomBar;
  private List<SimpleUserView> speakers;
  private View presetIconView;

  private OnChatInputListener submitListener;

  public ChatInputDialog(ChatInputDialog.Builder builder) {
    super(builder.context);
    // 允许弹出软键盘
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    // 始终显示软键盘
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    // Only title and placeHolder can change later, through setValues; the other options stay as
    // built, and showBottomMenus here replaces the field default with the Builder's value, false
    // unless enabled.
    this.context = builder.context;
    this.title = builder.title;
    this.placeHolder = builder.placeHolder;
    this.lectureId = builder.lectureId;
    this.showBottomMenus = builder.showBottomMenus;
    this.showPicIcon = builder.showPicIcon;
    this.showPresetIcon = builder.showPresetIcon;
    this.showEmojiIcon = builder.showEmojiIcon;
    this.limitCount = builder.limitCount;
    this.speakers = builder.speakers;
  }

  private void onCancelClicked(View view) {
    dismiss();
  }

  private void showEmojiPanel(View view) {
    // Hiding the keyboard first keeps it and the emoji panel from being on screen together.
    SoftInputUtils.hideSoftInput(context, editContent);
    // 等软键盘收起后再显示表情面板
    emojiView.postDelayed(new Runnable() {
      @Override
      public void run() {
        emojiView.setVisibility(View.VISIBLE);
      }
    }, 250);
  }


  private void hideEmojiPanel(View view) {
    emojiView.setVisibility(View.GONE);
  }

  /**
   * Clears the typed text and hides the keyboard and panel before the listener opens the picker.
   */
  private void onChoosePicClicked(View view) {
    resetViews();
    emojiView.setVisibility(View.GONE);
    if (submitListener != null) {
      submitListener.onChoosePic(view);
    }
  }

  /**
   * Called from initViews and again whenever the dialog opens in plain instant-message mode, so
   * visibilities changed by reply or question mode are restored from the builder flags; the
   * counter also resets to 0/limit.
   */
  private void initBottomBars() {
    remailCountTv.setText("0/" + limitCount);
    bottomBar.setVisibility(showBottomMenus ? View.VISIBLE : View.GONE);
    chooseImage.setVisibility(showPicIcon ? View.VISIBLE : View.GONE);
    presetIconView.setVisibility(showPresetIcon ? View.VISIBLE : View.GONE);
    addEmojiView.setVisibility(showEmojiIcon ? View.VISIBLE : View.GONE);
  }

  private void initViews(View view) {
    view.setLayoutParams(new LinearLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT));
    cancelBtn = view.findViewById(R.id.cancel_btn);
    titleTv = view.findViewById(R.id.title_tv);
    submitBtn = view.findViewById(R.id.submit_btn);
    frHeaderView = view.findViewById(R.id.fr_header_view);
    editContent = view.findViewById(R.id.edit_content);
    llContent = view.findViewById(R.id.ll_content);
    remailCountTv = view.findViewById(R.id.remail_count_tv);
    chooseImage = view.findViewById(R.id.choose_image);
    presetIconView = view.findViewById(R.id.pre_set_view);
    addEmojiView = view.findViewById(R.id.add_emoji_view);
    bottomBar = view.findViewById(R.id.bottom_bar);
    emojiView = view.findViewById(R.id.emojiView);
    cancelBtn.setOnClickListener(v -> onCancelClicked(v));
    remailCountTv.setText("0/" + limitCount);

    int height;
    // Portrait gives a 250dp emoji panel and an edit box that grows with its text; landscape, with
    // less height, uses a 200dp panel and a fixed 40dp edit box.
    if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
      // 竖屏
      height = PixelUtils.dp2px(250);
      editContent.getLayoutParams().height = WindowManager.LayoutParams.WRAP_CONTENT;
    } else {
      // 横屏
      height = PixelUtils.dp2px(200);
      editContent.getLayoutParams().height = PixelUtils.dp2px(40);
    }

    editContent.addTextChangedListener(new LimitCountTextWatcher(context, editContent, limitCount) {
      @Override
      public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        // Runs after the superclass watcher, so the counter reflects the text it leaves; e.g. 12
        // characters with the default limit reads 12/1000.
        remailCountTv.setText(s.length() + "/" + limitCount);
      }

    });
    emojiView.initEmoji(height, new EmojiViewPagerAdapter.OnClickEmojiListener() {
      @Override
      public void onDelete() {
        // Dispatches a synthetic DEL key-down (action 0) so the edit box deletes the character
        // before the cursor as backspace would.
        KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, 6);
        editContent.dispatchKeyEvent(event);
      }

      @Override
      public void onEmojiClick(Emojicon emoji) {
        int select_start = editContent.getSelectionStart();
        int select_end = editContent.getSelectionEnd();

        // A negative start means no cursor position, so the emoji goes at the end; otherwise it
        // replaces the selection, ordered by min/max because a selection can run backwards, e.g.
        // start 5 and end 2 replace characters 2 to 5, and a bare cursor (start equals end) just
        // inserts.
        if (select_start < 0) {
          editContent.append(emoji.getEmoji());
        } else {
          Editable editable = editContent.getText();
          int start = Math.min(select_start, select_end);
          int end = Math.max(select_start, select_end);
          editable.replace(start, end, emoji.getEmoji(), 0, emoji.getEmoji().length());
        }

      }
    });
    addEmojiView.setOnClickListener(v -> showEmojiPanel(v));
    // Tapping the text box hides the emoji panel so the keyboard can take its place.
    editContent.setOnClickListener(v -> hideEmojiPanel(v));
    chooseImage.setOnClickListener(v -> onChoosePicClicked(v));
    presetIconView.setOnClickListener(v -> onPresetIconClicked(v));

    initBottomBars();

    // Resetting reply state on dismiss makes the next plain show() open in normal mode rather than
    // replying to an old message.
    this.setOnDismissListener(dialog -> onDialogDismissed(dialog));
  }

  private void onPresetIconClicked(View view) {
    if (null != submitListener) {
      submitListener.onLiveMaterialClicked(view);
    }
  }

  private void onDialogDismissed(DialogInterface dialog) {
    emojiView.setVisibility(View.GONE);
    replyMsg = null;
    replyCategory = ReplyMsgCateory.Category_None;
  }

  /**
   * Requires onCreateView to have run, since editContent is only assigned there; focus returns to
   * the edit box afterwards.
   */
  public void appendInputContent(CharSequence content){
    editContent.append(content);
    editContent.requestFocus();
  }

  /**
   * Returns (sender name, quoted text) for the current reply and never null: unmatched categories
   * give a pair of empty strings. Each case casts replyMsg to the class its category implies, so a
   * message whose class does not match its category throws ClassCastException.
   */
  public Pair buildReplyContent() {
    Pair<String, String> replyPair;
    switch (replyCategory) {
      case ReplyMsgCateory.Category_Text:
      case ReplyMsgCateory.Category_Reply_Text:
      case ReplyMsgCateory.Category_Reply_Question:
        AVIMTextMessage textMsg = (AVIMTextMessage) replyMsg;
        replyPair = new Pair<>(MessageHelper.getUserName(this.replyMsg), textMsg.getText());
        break;
      case ReplyMsgCateory.Category_Live_Comment:
        AVIMTypedMessage msg = replyMsg;
        replyPair = new Pair<>(MessageHelper.getUserName(msg), ((AVIMLiveInstantMessage) msg).getCommentContent());
        break;
      case ReplyMsgCateory.Category_Live_Question:
        AVIMLiveInstantMessage question = (AVIMLiveInstantMessage) replyMsg;
        // Live questions show a fixed question label instead of the sender's name.
        replyPair = new Pair<>("提问", question.getLiveQuestion().content);
        break;
      default:
        replyPair = null;
    }
    return replyPair != null ? replyPair : new Pair<>("", "");
  }

  @Override
  public void dismiss() {
    // Hides the keyboard before the animated dismissal; the submit path calls superDismiss instead
    // of this method.
    SoftInputUtils.hideSoftInput(context, editContent);
    this.dismissWithAnim();
  }

  @Override
  public View onCreateView() {
    heightScale(0f);
    View view = View.inflate(mContext, R.layout.chat_input_dialog, null);
    initViews(view);
    return view;
  }

  /**
   * setText("") also fires the text watcher, so the counter returns to 0/limit.
   */
  public void resetViews() {
    SoftInputUtils.hideSoftInput(context, editContent);
    editContent.setText("");
    emojiView.setVisibility(View.GONE);
  }

  public void setSubmitListener(OnChatInputListener submitListener) {
    this.submitListener = submitListener;
  }

  /**
   * Takes effect the next time setUiBeforShow runs, and is ignored while a reply message is set.
   */
  public void setType(int type) {
    this.type = type;
  }

  @Override
  public void setUiBeforShow() {
    // A caller placeholder wins in every branch below except reply mode, whose hint is rebuilt
    // from the replied message.
    if (placeHolder != null) {
      editContent.setHint(placeHolder);
    }

    if (replyMsg == null) {
      // 不是回复消息
      if (type == TYPE_QUESTION) {
        titleTv.setText("提问");
        editContent.setHint(placeHolder != null ? placeHolder : "输入提问内容");
        bottomBar.setVisibility(View.GONE);
      } else {
        titleTv.setText(title);
        editContent.setHint(placeHolder != null ? placeHolder : "输入互动内容");
        initBottomBars();
      }

    } else {
      // 是回复消息
      titleTv.setText("回复");
      Pair<String, String> replyPair = buildReplyContent();
      // For a text reply the hint reads the reply prefix, the sender name, a full-width colon and
      // the quoted text; an unmatched category leaves just the prefix and colon.
      editContent.setHint(String.format("回复 %s：%s", replyPair.first, replyPair.second));
      // Reply mode forces the bar and emoji button visible whatever the builder said; picture and
      // preset buttons keep their last visibility.
      showReplyBottomBars();
    }

    submitBtn.setOnClickListener(view -> onSubmitClicked(view));

    editContent.setFocusable(true);
    editContent.requestFocus();
  }

  private void onSubmitClicked(View view) {
    // Both branches apply the same check: empty or whitespace-only text shows a toast and keeps
    // the dialog open, e.g. three spaces pass isEmpty but fail trim().isEmpty(). Only valid text
    // reaches the listener, after which the dialog closes and its text is cleared.
    if (replyMsg == null) {
      if (TextUtils.isEmpty(editContent.getText())) {
        ToastUtils.showToast(context, "请输入内容.");
        return;
      }
      String content = editContent.getText().toString();
      //Whether the input is null or the input Spaces are null
      if (content.trim().isEmpty()) {
        ToastUtils.showToast(context, "请输入内容.");
        return;
      }
      if (submitListener != null) {
        submitListener.sendTextMsg(content, type);
      }
    } else {
      if (TextUtils.isEmpty(editContent.getText())) {
        ToastUtils.showToast(context, "请输入内容.");
        return;
      }
      String content = editContent.getText().toString();
      //Whether the input is null or the input Spaces are null
      if (content.trim().isEmpty()) {
        ToastUtils.showToast(context, "请输入内容.");
        return;
      }
      if (submitListener != null) {
        submitListener.sendReplyMsg(content, replyMsg, replyCategory);
      }
    }
    superDismiss();
    resetViews();
  }

  /**
   * Only title and placeHolder are copied; every other builder option is ignored, and the new
   * values apply at the next setUiBeforShow.
   */
  public ChatInputDialog setValues(ChatInputDialog.Builder builder) {
    this.title = builder.title;
    this.placeHolder = builder.placeHolder;
    return this;
  }

  public void showReplyBottomBars() {
    bottomBar.setVisibility(View.VISIBLE);
    addEmojiView.setVisibility(View.VISIBLE);
  }

  /**
   * The category must match the message class that buildReplyContent casts to; the stored values
   * stay until the dialog is dismissed.
   */
  public void showReplyMsg(AVIMTypedMessage replyMsg, int category) {
    this.replyMsg = replyMsg;
    this.replyCategory = category;
    this.show();
  }

  /**
   * Callbacks for the dialog's actions; each call site checks for a null listener first, so an
   * unset listener just drops the action.
   */
  public interface OnChatInputListener {
    void sendReplyMsg(String content, AVIMTypedMessage replyMsg, int category);

    void sendTextMsg(String content, int type);

    void onChoosePic(View view);

    void onLiveMaterialClicked(View v);
  }

  /**
   * Flags default to false and limitCount to 1000, so the bottom bar and each button stay hidden
   * unless enabled; each build() call makes a new dialog.
   */
  public static class Builder {
    private final Context context;
    private String title;
    private String placeHolder;
    private String lectureId;
    private boolean showBottomMenus;
    private boolean showPicIcon;
    private boolean showPresetIcon;
    private boolean showEmojiIcon;
    private int limitCount = 1000;
    private List<SimpleUserView> speakers;

    public Builder(Context context) {
      this.context = context;
    }

    public ChatInputDialog build() {
      return new ChatInputDialog(this);
    }

    public Builder lectureId(String lectureId) {
      this.lectureId = lectureId;
      return this;
    }

    public Builder limitCount(int limitCount) {
      this.limitCount = limitCount;
      return this;
    }

    public Builder placeHolder(String placeHolder) {
      this.placeHolder = placeHolder;
      return this;
    }

    public Builder showBottomMenus(boolean showBottomMenus) {
      this.showBottomMenus = showBottomMenus;
      return this;
    }

    public Builder showEmojiIcon(boolean showEmojiIcon) {
      this.showEmojiIcon = showEmojiIcon;
      return this;
    }

    public Builder showPicIcon(boolean showPicIcon) {
      this.showPicIcon = showPicIcon;
      return this;
    }

    public Builder showPresetIcon(boolean showPresetIcon) {
      this.showPresetIcon = showPresetIcon;
      return this;
    }

    public Builder speakers(List<SimpleUserView> speakers) {
      this.speakers = speakers;
      return this;
    }

    public Builder title(String title) {
      this.title = title;
      return this;
    }
  }
}
