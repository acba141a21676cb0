/*
 * Shows a bottom dialog for writing a comment or reply: up to 500 characters of text, emoji,
 * @-mentions, one previewed image, one link and an optional anonymous flag. Construction copies
 * the Builder's title, hint, ids and toolbar switches. onCreateView inflates the layout and
 * initViews wires the controls; setUiBeforShow then applies title, hint and anonymous visibility
 * and binds send. The image picker and member chooser are started on the host Activity, so their
 * results reach the dialog only through setImageFiles and insertAtMembers. On send the PostForm is
 * completed and passed to OnSubmitListener, and resetViews and applyBuilder prepare the same
 * instance for reuse.
 */
package la.xinghui.hailuo.ui.post.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avoscloud.leanchatlib.base.LimitCountTextWatcher;
import com.avoscloud.leanchatlib.emoji.EmojiLayout;
import com.avoscloud.leanchatlib.emoji.EmojiViewPagerAdapter;
import com.avoscloud.leanchatlib.emoji.Emojicon;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.SoftInputUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundRelativeLayout;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.obleto.imageselector.ImageSelector;

import java.io.File;
import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.ui.Link;
import la.xinghui.hailuo.entity.ui.post.AtMember;
import la.xinghui.hailuo.entity.ui.post.PostToolbarView;
import la.xinghui.hailuo.entity.ui.post.form.PostForm;
import la.xinghui.hailuo.ui.college.edit.AddLinkDialog;
import la.xinghui.hailuo.ui.post.EditableUtils;
import la.xinghui.hailuo.ui.post.at.ChooseAtMembersActivity;
import la.xinghui.hailuo.ui.view.WeakImageSpan;
import la.xinghui.hailuo.ui.view.mention.AtEditText;
import la.xinghui.hailuo.ui.view.mention.MentionSpan;

public class AddTopicCommentDialog extends BottomBaseDialog<AddTopicCommentDialog> {
    private Context context;
    private String title;
    private boolean showAnonymous = true;
    private String hint;
    /**
     * Collects the outgoing comment. The ids come from the builder and image paths and link are
     * added as they are picked; text, mentions and anonymity are filled in only when send is
     * tapped.
     */
    private PostForm postForm;
    /**
     * When non-null, it chooses which of the at, image and link buttons show, and its postType and
     * refKey are passed to the member chooser.
     */
    private PostToolbarView toolbarView;

    private TextView closeButton;
    private TextView titleView;
    private TextView sendButton;
    private AtEditText contentEditText;
    //link box
    private TextView linkTextView;
    private ImageView clearLinkButton;
    private RoundRelativeLayout linkContainer;
    // image preview
    private SimpleDraweeView imagePreview;
    private ImageView deleteImageButton;
    private RelativeLayout imageContainer;

    private TextView countTextView;
    private CheckBox anonymousCheckBox;
    private ImageView pickImageButton;
    private ImageView linkButton;
    private ImageView emojiButton;
    private ImageView atButton;
    private EmojiLayout emojiLayout;

    /**
     * If unset, tapping send only checks for text and hides the keyboard, and nothing is
     * submitted.
     */
    private OnSubmitListener submitListener;

    public interface OnSubmitListener {
        void onSubmit(PostForm postForm);
    }

    public AddTopicCommentDialog(Builder builder) {
        super(builder.context);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets this dialog window receive the soft keyboard.
        // ALWAYS_VISIBLE asks for the keyboard to open when the window gains focus, so typing can
        // start at once.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        this.context = builder.context;
        this.title = builder.title;
        this.showAnonymous = builder.showAnonymous;
        this.hint = builder.hint;
        this.toolbarView = builder.toolbarView;
        postForm = new PostForm();
        postForm.postId = builder.postId;
        postForm.commentId = builder.commentId;
        postForm.replyId = builder.replyId;
    }

    private void showEmojiLayout(View view) {
        // The keyboard is closed first and the emoji panel is made visible 250 ms later, so the
        // two are not open at the same time.
        SoftInputUtils.hideSoftInput(context, contentEditText);
        emojiLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                emojiLayout.setVisibility(View.VISIBLE);
            }
        }, 250);
    }

    private void initBottomBars() {
        // Without a toolbar description the buttons keep the visibility set in the layout. With
        // one, the at, image and link buttons follow its flags and the emoji button is hidden.
        if (toolbarView != null) {
            atButton.setVisibility(toolbarView.at ? View.VISIBLE : View.GONE);
            pickImageButton.setVisibility(toolbarView.image ? View.VISIBLE : View.GONE);
            linkButton.setVisibility(toolbarView.link ? View.VISIBLE : View.GONE);
            emojiButton.setVisibility(View.GONE);
        }
    }

    private void initViews(View view) {
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        closeButton = (TextView) view.findViewById(R.id.btn_close);
        titleView = (TextView) view.findViewById(R.id.txt_dialog_title);
        sendButton = (TextView) view.findViewById(R.id.txt_send);
        FrameLayout contentEditBorder = (FrameLayout) view.findViewById(R.id.fl_content_border);
        contentEditText = (AtEditText) view.findViewById(R.id.edit_content);
        linkTextView = (TextView) view.findViewById(R.id.txt_link);
        clearLinkButton = (ImageView) view.findViewById(R.id.btn_clear_link);
        linkContainer = (RoundRelativeLayout) view.findViewById(R.id.cl_link_container);
        imagePreview = (SimpleDraweeView) view.findViewById(R.id.iv_image_preview);
        deleteImageButton = (ImageView) view.findViewById(R.id.delete_button);
        imageContainer = (RelativeLayout) view.findViewById(R.id.cl_image_container);
        LinearLayout bottomLayout = (LinearLayout) view.findViewById(R.id.ln_bottom);
        countTextView = (TextView) view.findViewById(R.id.txt_count);
        anonymousCheckBox = (CheckBox) view.findViewById(R.id.comment_anonymous_checkbox);
        pickImageButton = (ImageView) view.findViewById(R.id.btn_pick_image);
        linkButton = (ImageView) view.findViewById(R.id.btn_add_link);
        atButton = (ImageView) view.findViewById(R.id.btn_at);
        emojiButton = (ImageView) view.findViewById(R.id.btn_emoji);
        view.findViewById(R.id.rv_gallery);
        emojiLayout = (EmojiLayout) view.findViewById(R.id.rl_emoji);

        closeButton.setOnClickListener(v -> dismiss());
        // LimitCountTextWatcher holds the text to 500 characters; the override only refreshes the
        // counter afterwards, so 42 characters show as 42/500.
        contentEditText.addTextChangedListener(new LimitCountTextWatcher(context, contentEditText, 500) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                countTextView.setText(s.length() + "/500");
            }
        });
        emojiLayout.initEmoji(PixelUtils.dp2px(250), new EmojiViewPagerAdapter.OnClickEmojiListener() {
            @Override
            public void onDelete() {
                // Emoji delete sends a synthetic DEL key press to the editor, so removal goes
                // through the same path as the keyboard's backspace.
                KeyEvent keyEvent = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                        KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                contentEditText.dispatchKeyEvent(keyEvent);
            }

            @Override
            public void onEmojiClick(Emojicon emojicon) {
                // A negative selection start means the editor has no cursor, so the emoji is
                // appended at the end. Otherwise it replaces the selected range, ordered with min
                // and max because the selection can run backwards: start 7 and end 3 replaces
                // characters 3 to 7.
                int start = contentEditText.getSelectionStart();
                int end = contentEditText.getSelectionEnd();
                if (start < 0) {
                    contentEditText.append(emojicon.getEmoji());
                } else {
                    contentEditText.getText().replace(Math.min(start, end),
                            Math.max(start, end), emojicon.getEmoji(), 0, emojicon.getEmoji().length());
                }
            }
        });
        emojiButton.setOnClickListener(v -> showEmojiLayout(v));
        contentEditText.setOnClickListener(v -> hideEmojiLayout(v));
        pickImageButton.setOnClickListener(v -> openImagePicker(v));
        linkButton.setOnClickListener(v -> showAddLinkDialog(v));
        atButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casts the builder's context, so the at and image buttons need the dialog to be
                // built with an Activity.
                ChooseAtMembersActivity.start((Activity) context, toolbarView.postType, toolbarView.refKey);
            }
        });

        initBottomBars();
    }

    private void hideEmojiLayout(View view) {
        emojiLayout.setVisibility(View.GONE);
    }

    private void openImagePicker(View view) {
        // Hides the emoji panel, then starts a single-image picker without cropping. The dialog
        // learns of a picked file only through setImageFiles.
        emojiLayout.setVisibility(View.GONE);
        ImageSelector imageSelector = ImageSelector.getInstance();
        imageSelector.setCrop(false);
        imageSelector.setMultiSelect(false);
        imageSelector.start((Activity) context);
    }

    private void showAddLinkDialog(View view) {
        AddLinkDialog dialog = new AddLinkDialog(context, new AddLinkDialog.OnLinkAddListener() {
            @Override
            public void onLinkAdded(Link link) {
                showLink(link);
            }
        });
        dialog.show();
    }

    private void clearImages(View view) {
        // Empties the list in place. Because setImageFiles stores the caller's list rather than a
        // copy, that list is emptied too.
        postForm.imgFiles.clear();
        imageContainer.setVisibility(View.GONE);
    }

    private void clearLink(View view) {
        // Resets the link fields so a later submit carries no link.
        linkContainer.setVisibility(View.GONE);
        postForm.linkTitle = null;
        postForm.link = null;
        linkTextView.setText("");
    }

    private void openLink(Link link, View view) {
        SysUtils.sendUrlIntent(context, link.url);
    }

    private void submitComment(View view) {
        // Empty text stops here with a toast and leaves the dialog open; a picked image or link
        // alone is not enough to send.
        if (TextUtils.isEmpty(contentEditText.getText())) {
            ToastUtils.showToast(context, "请输入评论内容.");
            return;
        }
        SoftInputUtils.hideSoftInput(context, contentEditText);
        // The dialog does not dismiss or reset itself here. The listener receives this same
        // PostForm instance and decides what happens next.
        if (submitListener != null) {
            postForm.buildAtUsers(contentEditText.getAtMembers());
            postForm.isAnonymous = anonymousCheckBox.isChecked();
            postForm.content = contentEditText.getText().toString();
            submitListener.onSubmit(postForm);
        }
    }

    private void updateImagePreview() {
        // With no image nothing changes, including a preview already showing. Otherwise only the
        // first path is previewed, as a file URI, and the delete button is bound to clear the
        // list.
        if (postForm.imgFiles.isEmpty()) {
            return;
        }
        imageContainer.setVisibility(View.VISIBLE);
        Uri imageUri = UriUtil.getUriForFile(new File(postForm.imgFiles.get(0)));
        imagePreview.setImageURI(imageUri);
        deleteImageButton.setOnClickListener(v -> clearImages(v));
    }

    private void showLink(Link link) {
        postForm.linkTitle = link.title;
        postForm.link = link.url;
        linkContainer.setVisibility(View.VISIBLE);
        clearLinkButton.setOnClickListener(v -> clearLink(v));
        // Two leading spaces are added and the icon span covers only the first one, leaving a
        // space between icon and title. For example, the title Docs shows as the icon, a space and
        // Docs.
        SpannableStringBuilder builder = new SpannableStringBuilder("  " + link.title);
        builder.setSpan(new WeakImageSpan(context, R.drawable.post_link_icon), 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        linkTextView.setText(builder);
        linkTextView.setOnClickListener(v -> openLink(link, v));
    }

    public void setImageFiles(List<String> imageFiles) {
        // Keeps the given list itself, not a copy, and refreshes the preview from its first entry.
        postForm.imgFiles = imageFiles;
        updateImagePreview();
    }

    public void setOnSubmitListener(OnSubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    //要在 show() 之前执行
    public AddTopicCommentDialog applyBuilder(Builder builder) {
        this.title = builder.title;
        this.showAnonymous = builder.showAnonymous;
        this.hint = builder.hint;
        // Only the three ids are replaced. Images and link already on the form stay unless
        // resetViews ran first, and toolbar and context remain those given at construction. Title,
        // hint and anonymity take effect at the next setUiBeforShow.
        if (postForm == null) {
            postForm = new PostForm();
        }
        postForm.postId = builder.postId;
        postForm.commentId = builder.commentId;
        postForm.replyId = builder.replyId;
        return this;
    }

    @Override
    public View onCreateView() {
        showAnim(new com.flyco.animation.FadeEnter.FadeEnter());
        dismissAnim(new com.flyco.animation.FadeExit.FadeExit());
        heightScale(0f);
        View inflate = View.inflate(mContext, R.layout.dialog_post_input, null);
        initViews(inflate);
        return inflate;
    }

    public void resetViews() {
        contentEditText.setText("");
        linkContainer.setVisibility(View.GONE);
        linkTextView.setText("");
        imageContainer.setVisibility(View.GONE);
        // Swapping in an empty PostForm also drops postId, commentId and replyId, so applyBuilder
        // must run before the next submit. The anonymous check box keeps its state.
        postForm = new PostForm();
    }

    @Override
    public void setUiBeforShow() {
        titleView.setText(title);
        // A null hint leaves whatever hint the layout defines.
        if (hint != null) {
            contentEditText.setHint(hint);
        }
        if (showAnonymous) {
            anonymousCheckBox.setVisibility(View.VISIBLE);
        } else {
            anonymousCheckBox.setVisibility(View.GONE);
        }
        // Send is bound here rather than in initViews, and the editor takes focus so the
        // always-visible keyboard opens on it.
        sendButton.setOnClickListener(v -> submitComment(v));
        contentEditText.setFocusable(true);
        contentEditText.requestFocus();
    }

    public void insertAtMembers(List<AtMember> members) {
        // A null list is ignored. Otherwise each member becomes a mention span and is inserted at
        // the current selection, in list order.
        if (members != null) {
            for (AtMember m : members) {
                EditableUtils.replaceSelection(contentEditText.getText(), new MentionSpan(m).createSpannable());
            }
        }
    }

    /**
     * Collects settings for a new dialog; build passes the builder itself to the constructor,
     * which copies each value.
     */
    public static class Builder {
        private Context context;
        private String title;
        /**
         * No setter exists for this flag, so dialogs made from a Builder start with the anonymous
         * box shown.
         */
        private boolean showAnonymous = true;
        private String hint;
        private String postId;
        private String commentId;
        private String replyId;
        private PostToolbarView toolbarView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public Builder setPostId(String postId) {
            this.postId = postId;
            return this;
        }

        public Builder setCommentId(String commentId) {
            this.commentId = commentId;
            return this;
        }

        public Builder setReplyId(String replyId) {
            this.replyId = replyId;
            return this;
        }

        public Builder setToolbar(PostToolbarView toolbar) {
            this.toolbarView = toolbar;
            return this;
        }

        public AddTopicCommentDialog build() {
            return new AddTopicCommentDialog(this);
        }
    }
}
