/*
 * Lets the user write a topic post with up to 1000 characters of text and up to nine picked
 * images, then submit it. onCreate binds the views first, then sets up the header, then builds
 * topicModel from the "topicId" query parameter, then sets up the views, because each setup step
 * uses bound views. Publishing sends the text, the current anonymity option and the image paths to
 * topicModel.addPost. On success it posts a NewTopicPostAddedEvent and closes the screen. The
 * header back button and the hardware back key both go through confirmExit, which asks before
 * throwing away a non-empty draft. The anonymity choice and whether the guide icon is shown are
 * saved in per-user preferences.
 */
package la.xinghui.hailuo.ui.topic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.LimitCountTextWatcher;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.SoftInputUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.flyco.dialog.widget.NormalDialog;
import com.obleto.imageselector.ImageSelector;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.TopicApiModel;
import la.xinghui.hailuo.api.service.TopicService;
import la.xinghui.hailuo.entity.event.NewTopicPostAddedEvent;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.AnnoymousButton;
import la.xinghui.hailuo.ui.view.HeaderLayout;

import org.greenrobot.eventbus.EventBus;

public class TopicAddPostActivity extends BaseActivity {

    /**
     * ButterKnife.bind in onCreate fills these view fields through
     * TopicAddPostActivity_ViewBinding, so they are null before that call.
     */
    @BindView(2131362882)
    HeaderLayout headerLayout;
    @BindView(2131362605)
    EditText editContent;
    @BindView(2131364232)
    RecyclerView recyclerView;
    @BindView(2131362305)
    ImageView chooseImage;
    @BindView(2131361991)
    AnnoymousButton annonyBtn;
    @BindView(2131362862)
    ImageView guideTopicView;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    @BindView(2131363341)
    LinearLayout llContent;

    private ImagePickPostAdapter imageAdapter;
    /**
     * Limits the total number of images. The picker is only offered the free slots: with 4 images
     * already chosen, it allows 5 more.
     */
    private int maxImageCount = 9;
    /**
     * Passed to addPost as-is. initViews loads it from the "ANNONYMOUS_OPTION" preference, and
     * onAnonymousOptionChanged updates it whenever the button changes.
     */
    private int anonymousOption = 0;
    private TopicApiModel topicModel;
    private String topicId;

    private void initViews() {
        setFloatBottomMargin(PixelUtils.dp2px(48));
        // Makes the clickable content area at least the screen height without the status bar,
        // minus 92dp. Taps on the empty space below the text still reach onContentClick and focus
        // the editor.
        llContent.setMinimumHeight(ScreenUtils.getScreenHeightWithNoStatusBar(context) - PixelUtils.dp2px(92));

        // The guide icon stays visible until the user taps it once; onGuideClick then saves false
        // under this same key.
        boolean showAnonymousIcon = AppPreferences.ofCurrentUser(context).getBooleanOrDefault("SHOW_TOPIC_ANONYMOUS_ICON", true);

        guideTopicView.setVisibility(showAnonymousIcon ? View.VISIBLE : View.GONE);

        guideTopicView.setOnClickListener(this::onGuideClick);

        editContent.addTextChangedListener(new LimitCountTextWatcher(this, editContent, 1000));

        // The adapter starts with an empty image-path list and is told the same cap of nine.
        // onPublishClick, onChooseImageClick and confirmExit all read from it.
        imageAdapter = new ImagePickPostAdapter(this, new ArrayList<>(), maxImageCount, false);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(imageAdapter);

        chooseImage.setOnClickListener(this::onChooseImageClick);

        // Falls back to option 2 when the user has never chosen, and shows that state on the
        // button.
        anonymousOption = AppPreferences.ofCurrentUser(context).getInt("ANNONYMOUS_OPTION", 2);
        annonyBtn.setState(anonymousOption);

        annonyBtn.setOptionListener(this::onAnonymousOptionChanged);

        llContent.setOnClickListener(this::onContentClick);
    }

    /**
     * Runs when the user confirms the exit dialog: the dialog is dismissed first, then the
     * activity finishes.
     */
    private void dismissAndFinish(NormalDialog normalDialog) {
        normalDialog.superDismiss();
        finish();
    }

    private void onBackClick(View v) {
        confirmExit();
    }

    /**
     * The post is rejected only when both the text and the image list are empty, so a text-only
     * post or an images-only post is allowed.
     */
    private void onPublishClick(View v) {
        String content = editContent.getText().toString();
        List<String> images = imageAdapter.getImages();
        if (TextUtils.isEmpty(content) && images.isEmpty()) {
            ToastUtils.showToast(context, "请填写帖子内容");
            return;
        }
        showProgressDialogWithText("正在发布，请稍候...");
        // The progress dialog is hidden on both success and failure. The request's Disposable is
        // added to the activity's disposables set.
        topicModel.addPost(content, anonymousOption, images, new RequestInf<TopicService.PostResponse>() {
            @Override
            public void loadSuccess(TopicService.PostResponse data) {
                hideProgress();
                // The event carries the created post detail from the response so that listeners
                // can show the new post.
                EventBus.getDefault().post(new NewTopicPostAddedEvent(data.detail));
                finish();
                hideProgress();
                ToastUtils.showToast(context, "发布成功");
            }

            @Override
            public void addDispose(Disposable disposable) {
                disposables.add(disposable);
            }

            @Override
            public void loadFailed(Throwable t) {
                hideProgress();
            }
        });
    }

    private void onGuideClick(View v) {
        guideTopicView.setVisibility(View.GONE);
        AppPreferences.ofCurrentUser(context).putBoolean("SHOW_TOPIC_ANONYMOUS_ICON", false);

    }

    private void onChooseImageClick(View v) {

        ImageSelector imageSelector = ImageSelector.create();
        // Asks the picker only for the slots still free and turns off the camera option; the
        // result comes back in onActivityResult.
        imageSelector.setMaxCount(maxImageCount - imageAdapter.getImages().size());
        imageSelector.setShowCamera(false);
        imageSelector.start(this);
    }


    /**
     * Saves each change right away, so the next post starts with the same anonymity state.
     */
    private void onAnonymousOptionChanged(int option) {
        anonymousOption = option;
        AppPreferences.ofCurrentUser(context).putInt("ANNONYMOUS_OPTION", anonymousOption);
    }

    private void onContentClick(View v) {
        editContent.requestFocus();
        editContent.setSelection(editContent.getText().length());
        SoftInputUtils.showSoftInput(context, editContent);
    }

    private void initTopic() {
        // Builds the API model for the topic named by the "topicId" query parameter;
        // onPublishClick depends on this field being set.
        if (getIntent() != null) {
            topicId = queryParams.get("topicId");
            topicModel = new TopicApiModel(this, topicId);
        }
    }

    private void initHeader() {
        headerLayout.setBackButtonListener(this::onBackClick);
        headerLayout.setTitle("发布");
        headerLayout.setRightButton(R.string.publish, this::onPublishClick);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result from the image picker is handled. The returned paths under
        // "extra_result_items" are appended to the current list, which is then set back on the
        // adapter.
        if (resultCode == Activity.RESULT_OK && requestCode == ImageSelector.REQUEST_CODE) {
            if (data != null) {
                List<String> images = imageAdapter.getImages();
                images.addAll(data.getStringArrayListExtra("extra_result_items"));
                imageAdapter.setImages(images);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_add_post_activity);
        ButterKnife.bind(this);
        initHeader();
        initTopic();
        initViews();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Catches the back key press and consumes it, so leaving always goes through the draft
        // check in confirmExit.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void confirmExit() {
        String content = editContent.getText().toString();
        List<String> images = imageAdapter.getImages();
        // Asks for confirmation only when there is text or at least one image. The first dialog
        // button dismisses and finishes; the second only dismisses, so the user stays on the
        // screen.
        if (!TextUtils.isEmpty(content) || !images.isEmpty()) {
            final NormalDialog dialog = DialogUtils.getTwoBtnsDialog(context, getResources().getString(R.string
                .dialog_sure_attention), getResources().getString(R.string
                .dialog_sure_attention_msg), getResources().getString(R.string.attention_sure));
            dialog.setOnBtnClickL(() -> dismissAndFinish(dialog), dialog::dismiss);
        } else {
            finish();
        }
    }
}
