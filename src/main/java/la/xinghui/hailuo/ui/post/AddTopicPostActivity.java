/*
 * Composes and publishes a topic post made of text with @mentions and emoji, up to nine images, an
 * optional link and an anonymity flag. onCreate binds the views, then runs initData, initHeader
 * and initViews in that order, because initViews needs the toolbar settings that initData reads
 * from the intent. A PostForm builds up along the way: refKey and type come from the toolbar
 * settings, images from picker results, the link from a dialog, and the text, anonymity and
 * mentioned users at send time. Results from the member chooser and the image selector come back
 * through onActivityResult. A successful send posts a TopicPostUpdateEvent on EventBus and closes
 * the screen. Both the header back button and the hardware back key go through confirmExit.
 */
package la.xinghui.hailuo.ui.post;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.LimitCountTextWatcher;
import com.avoscloud.leanchatlib.emoji.EmojiLayout;
import com.avoscloud.leanchatlib.emoji.EmojiViewPagerAdapter;
import com.avoscloud.leanchatlib.emoji.Emojicon;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.KeyBoardLockLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundRelativeLayout;
import com.flyco.dialog.widget.NormalDialog;
import com.obleto.imageselector.ImageSelector;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.PostApiModel;
import la.xinghui.hailuo.entity.event.post.TopicPostUpdateEvent;
import la.xinghui.hailuo.entity.response.post.GetPostDetailResponse;
import la.xinghui.hailuo.entity.ui.Link;
import la.xinghui.hailuo.entity.ui.post.AtMember;
import la.xinghui.hailuo.entity.ui.post.PostToolbarView;
import la.xinghui.hailuo.entity.ui.post.form.PostForm;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.college.edit.AddLinkDialog;
import la.xinghui.hailuo.ui.post.at.ChooseAtMembersActivity;
import la.xinghui.hailuo.ui.topic.ImagePickPostAdapter;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.WeakImageSpan;
import la.xinghui.hailuo.ui.view.mention.AtEditText;
import la.xinghui.hailuo.ui.view.mention.MentionSpan;

import org.greenrobot.eventbus.EventBus;

public class AddTopicPostActivity extends BaseActivity {
    /**
     * Caps the total image count; the picker is only offered the remaining slots.
     */
    private int maxImageCount = 9;
    /**
     * ButterKnife.bind in onCreate fills these fields through the generated binding class, which
     * assigns them directly, so they cannot be private.
     */
    @BindView(R.id.header_layout_topic_post_detail)
    HeaderLayout headerLayout;
    @BindView(R.id.edit_content)
    AtEditText editContent;
    @BindView(R.id.tv_link)
    TextView linkTv;
    @BindView(R.id.close_icon)
    ImageView closeIcon;
    @BindView(R.id.re_link_area)
    RoundRelativeLayout reLinkArea;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    @BindView(R.id.remailCount_tv)
    TextView remailCountTv;
    @BindView(R.id.add_img)
    ImageView chooseImage;
    @BindView(R.id.add_link)
    ImageView addLinkView;

    @BindView(R.id.bottom_bar)
    View bottomBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.cb_is_anonymous)
    CheckBox cbIsAnonymous;

    @BindView(R.id.add_emotion)
    ImageView addEmojiView;
    @BindView(R.id.emoji_view)
    EmojiLayout emojiView;
    @BindView(R.id.keyboard_view)
    KeyBoardLockLayout keyboardLayout;
    @BindView(R.id.add_at)
    ImageView aitBtn;

    private ImagePickPostAdapter imagePickAdapter;
    private PostApiModel postApiModel;
    /**
     * Gathers the request body as the user edits; it is sent whole by onPublishClick.
     */
    private PostForm postForm;
    private PostToolbarView toolbarView;

    /**
     * Replaces the editor's current selection, or inserts at the caret when nothing is selected,
     * through EditableUtils.
     */
    private void insertText(CharSequence text) {
        CharSequence charSeq = text;
        Editable edit = editContent.getText();
        EditableUtils.replaceSelection(edit, charSeq);
    }

    /**
     * Each member becomes a MentionSpan spannable, inserted at the caret in list order; a null
     * list is ignored.
     */
    private void insertAtMembers(List<AtMember> members) {
        if (members == null) {
            return;
        }
        for (AtMember member : members) {
            MentionSpan span = new MentionSpan(member);
            CharSequence sequence = span.createSpannable();
            insertText(sequence);
        }
    }


    /**
     * The allowed count is the remaining capacity, for example 9 - 4 chosen = 5. The chosen paths
     * come back in onActivityResult under ImageSelector.REQUEST_CODE.
     */
    private void openImagePicker() {
        ImageSelector selector = ImageSelector.create();
        selector.setMaxCount(maxImageCount - imagePickAdapter.getImages().size());
        selector.setMultiSelect(true);
        selector.start(this);
    }

    /**
     * Stores the toolbar settings under "POST_TOOL_BAR", the key initData reads. initData
     * dereferences the value, so it must be present.
     */
    public static void start(Context context, PostToolbarView postToolbarView) {
        Intent intent = new Intent(context, AddTopicPostActivity.class);
        intent.putExtra("POST_TOOL_BAR", postToolbarView);
        context.startActivity(intent);
    }

    /**
     * Each toolbar flag shows or hides its button; the emoji button is hidden whenever settings
     * are present.
     */
    private void updateToolbarVisibility() {
        if (toolbarView != null) {
            aitBtn.setVisibility(toolbarView.at ? View.VISIBLE : View.GONE);
            chooseImage.setVisibility(toolbarView.image ? View.VISIBLE : View.GONE);
            addLinkView.setVisibility(toolbarView.link ? View.VISIBLE : View.GONE);
            addEmojiView.setVisibility(View.GONE);
        }
    }

    private void initData() {
        toolbarView = getIntent().getParcelableExtra("POST_TOOL_BAR");
        postApiModel = new PostApiModel(this);
        postForm = new PostForm();
        // The post type is stored as its enum constant name.
        postForm.refKey = toolbarView.refKey;
        postForm.type = toolbarView.postType.name();
        postForm.imgFiles = new ArrayList<>();
    }

    private void initHeader() {
        headerLayout.setBackButtonListener(view -> onHeaderBackClick(view));
        headerLayout.setTitle("发表帖子");
        headerLayout.setRightButton(R.string.send, view -> onPublishClick(view));
    }

    private void initViews() {
        updateToolbarVisibility();
        // Minimum height is the screen height without the status bar minus 92 dp, so taps anywhere
        // below the text still reach onContentClick.
        llContent.setMinimumHeight(ScreenUtils.getScreenHeightWithNoStatusBar(context)- PixelUtils.dp2px(92));
        llContent.setOnClickListener(view -> {
            onContentClick(view);
        });
        editContent.setOnClickListener(view -> onEditContentClick(view));
        // The watcher applies a 2000-character limit; after each change the counter shows the
        // length, for example "37/2000".
        editContent.addTextChangedListener(new LimitCountTextWatcher(this,editContent, 2000){
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                remailCountTv.setText(s.length() + "/2000");
            }
        });
        addLinkView.setOnClickListener(view -> {
            onAddLinkClick(view);
        });
        // The adapter starts empty with the same cap. Its delete and add callbacks lead to
        // onImageRemoved and to the picker.
        imagePickAdapter = new ImagePickPostAdapter(this, new ArrayList<>(), maxImageCount, true);
        imagePickAdapter.setOnDeleteClickListener((holder, position) -> onImageRemoved(holder, position));
        imagePickAdapter.setOnAddClickListener((holder, position) -> onImageAddClick(holder, position));

        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(imagePickAdapter);
        chooseImage.setOnClickListener(view -> {
            onChooseImageClick(view);
        });

        emojiView.initEmoji(PixelUtils.dp2px(250), new EmojiViewPagerAdapter.OnClickEmojiListener() {
            @Override
            public void onEmojiClick(Emojicon emoji) {
                // With no selection (start < 0) the emoji is appended. Otherwise it replaces the
                // selected range, and min/max handle a selection made backwards.
                int start = editContent.getSelectionStart();
                int end = editContent.getSelectionEnd();
                if (start < 0) {
                    editContent.append(emoji.getEmoji());
                } else {
                    editContent.getText().replace(Math.min(start, end),
                            Math.max(start, end), emoji.getEmoji(), 0, emoji.getEmoji().length());
                }
            }

            @Override
            public void onDelete() {
                // Sends a synthetic soft-keyboard DEL key-down, so the editor deletes as if
                // backspace had been pressed.
                KeyEvent delKey = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                        KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                editContent.dispatchKeyEvent(delKey);
            }
        });

        addEmojiView.setOnClickListener(view -> {
            onEmojiToggleClick(view);
        });
        emojiView.setEditText(editContent);
        // The emoji panel is the keyboard layout's bottom view, and keyboard visibility changes
        // are passed on to it.
        keyboardLayout.setBottomView(emojiView);
        keyboardLayout.setKeyBoardStateListener(visible -> {
            onKeyboardStateChanged(visible);
        });

        aitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the member chooser for this post type and refKey; its result arrives as
                // request 1100.
                ChooseAtMembersActivity.start(AddTopicPostActivity.this, toolbarView.postType, toolbarView.refKey);
            }
        });
    }


    private void dismissAndFinish(NormalDialog dialog) {
        dialog.superDismiss();
        finish();
    }

    private void onHeaderBackClick(View view) {
        confirmExit();
    }

    /**
     * Empty text blocks sending with a toast. On success the event carries the type, refKey,
     * returned detail and true, then the screen closes. On failure only the progress dialog is
     * hidden, which leaves the form as it was for another try.
     */
    private void onPublishClick(View view) {
        String content = editContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(context, "请输入内容");
            return;
        }
        showProgressDialogWithText("正在发布，请稍候...");
        postForm.content = content;
        postForm.isAnonymous = cbIsAnonymous.isChecked();
        List<AtMember> members = editContent.getAtMembers();
        postForm.buildAtUsers(members);

        postApiModel.addPost(postForm, new RequestInf<GetPostDetailResponse>() {
            @Override
            public void loadSuccess(GetPostDetailResponse object) {
                EventBus.getDefault().post(new TopicPostUpdateEvent(toolbarView.postType, toolbarView.refKey, object.detail,true));
                hideProgress();
                finish();
                ToastUtils.showToast(context, "发布成功");
            }

            @Override
            public void addDispose(Disposable disposable) {
                // Hands the request's disposable to the base activity's disposables container.
                disposables.add(disposable);
            }

            @Override
            public void loadFailed(Throwable e) {
                hideProgress();
            }
        });
    }

    /**
     * Focuses the editor and puts the caret at the end of the text.
     */
    private void onContentClick(View view) {
        editContent.requestFocus();
        editContent.setSelection(editContent.getText().length());
    }

    /**
     * Tapping the editor hides the emoji panel while keeping the panel area's height locked.
     */
    private void onEditContentClick(View view) {
        keyboardLayout.hideBottomViewLockHeight();
    }

    private void onAddLinkClick(View view) {
        new AddLinkDialog(context, new AddLinkDialog.OnLinkAddListener() {
            @Override
            public void onLinkAdded(Link link) {
                showLink(link);
            }
        }).show();
    }

    /**
     * Removes the path at the same index from imgFiles. This relies on imgFiles and the adapter's
     * list holding the same paths in the same order.
     */
    private void onImageRemoved(RecyclerView.ViewHolder holder, int position) {
        postForm.imgFiles.remove(position);
    }

    private void onImageAddClick(RecyclerView.ViewHolder holder, int position) {
        openImagePicker();
    }

    private void onChooseImageClick(View view) {
        openImagePicker();
    }

    private void onEmojiToggleClick(View view) {
        if (emojiView.getVisibility() != View.VISIBLE) {
            keyboardLayout.showBottomViewLockHeight();
        } else {
            keyboardLayout.hideBottomViewLockHeight();
        }
    }

    private void onKeyboardStateChanged(boolean visible) {
        if (visible) {
            emojiView.showKeyboard();
        } else {
            emojiView.hideKeyboard();
        }
    }


    /**
     * Clears both link fields, so a later send carries no link.
     */
    private void removeLink(View view) {
        reLinkArea.setVisibility(View.GONE);
        postForm.linkTitle = null;
        postForm.link = null;
        linkTv.setText("");
    }

    private void onLinkClick(Link link, View view) {
        SysUtils.sendUrlIntent(context, link.url);
    }

    private void showLink(Link link) {
        postForm.linkTitle = link.title;
        postForm.link = link.url;
        reLinkArea.setVisibility(View.VISIBLE);
        closeIcon.setOnClickListener(view -> removeLink(view));
        // The two leading spaces leave room for the icon span placed over the first character
        // (0..1).
        SpannableStringBuilder ssb = new SpannableStringBuilder("  " + link.title);
        ssb.setSpan(new WeakImageSpan(context, R.drawable.icon_link_c), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        linkTv.setText(ssb);
        linkTv.setOnClickListener(view -> {
            onLinkClick(link, view);
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Request code used by the member chooser.
            case 1100:
                if (data == null) return;
                ArrayList<AtMember> members = data.getParcelableArrayListExtra("SELECTED_MEMBERS");
                insertAtMembers(members);
                break;
            case ImageSelector.REQUEST_CODE:
                if (data == null) return;
                // The same selected paths are appended to both postForm.imgFiles and the adapter's
                // list, which keeps their indexes aligned for onImageRemoved.
                List<String> images = imagePickAdapter.getImages();
                postForm.imgFiles.addAll(data.getStringArrayListExtra("extra_result_items"));
                images.addAll(data.getStringArrayListExtra("extra_result_items"));
                imagePickAdapter.setImages(images);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_topic_post);
        ButterKnife.bind(this);
        initData();
        initHeader();
        initViews();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Consumes the back key by returning true, so the activity closes only through
            // confirmExit.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                confirmExit();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 确认退出
     */
    public void confirmExit() {
        // With empty text the screen closes at once. Otherwise a two-button dialog opens: confirm
        // dismisses and finishes, the other button only dismisses.
        String content = editContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            finish();
        } else {
            NormalDialog mNormalDialog = DialogUtils.getTwoBtnsDialog(context, getResources().getString(R.string.quit_tip),
                    getResources().getString(R.string.alert_quit_comment), getResources().getString(R.string.confirm));
            mNormalDialog.setOnBtnClickL(() -> dismissAndFinish(mNormalDialog), mNormalDialog::dismiss);
        }
    }

}
