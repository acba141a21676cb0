/*
 * Lets a user write or edit an answer to a circle question: text of up to 2000 characters, up to
 * nine images, and a checkbox that sets its visibility. The start helpers put the circle id, post
 * id and question in the intent, plus the existing answer when editing. onCreate binds the views
 * and then reads the intent, so initData must run before initHeader and initViews, which both test
 * answer. The adapter shows all images, existing network ones first, while imagePaths holds only
 * new local picks. onSubmitClick sends both to CircleApiModel and posts a CirclePostUpdateEvent on
 * success.
 */
package la.xinghui.hailuo.ui.circle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.facebook.common.util.UriUtil;
import com.flyco.dialog.widget.NormalDialog;
import com.obleto.imageselector.ImageSelector;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.CircleApiModel;
import la.xinghui.hailuo.entity.event.circle.CirclePostUpdateEvent;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.circle.resp.PostResponse;
import la.xinghui.hailuo.entity.ui.circle.view.CirclePostContentView;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.topic.ImagePickPostAdapter;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.ScrollViewWithMaxHeight;
import la.xinghui.hailuo.util.UiUtils;

import org.greenrobot.eventbus.EventBus;

public class CircleAnswerQuestionActivity extends BaseActivity {
    @BindView(R.id.headerlayout)
    HeaderLayout headerLayout;
    @BindView(R.id.content)
    EditText editContent;

    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.choose_image)
    ImageView chooseImage;
    @BindView(R.id.remain_len)
    TextView remailCountTv;

    @BindView(R.id.question_content)
    TextView questionContentTv;

    @BindView(R.id.ll_content)
    LinearLayout llContent;

    @BindView(R.id.scroll_question)
    ScrollViewWithMaxHeight scrollQuestion;

    @BindView(R.id.bottom_bar)
    RelativeLayout bottomBar;

    @BindView(R.id.cb_answer_visible)
    CheckBox cbVisible;


    /**
     * Holds every image shown in the grid: an edited answer's existing URLs first, then the newly
     * picked paths.
     */
    private ImagePickPostAdapter imageAdapter;

    private int maxImageCount = 9;

    /**
     * Holds only local paths picked on this screen, never an edited answer's existing images;
     * onImageRemoved relies on this split to map grid positions onto this list.
     */
    private List<String> imagePaths;

    private String circleId;
    private String postId;

    /**
     * Sent as the answer's visibility: 1 while cbVisible is checked, otherwise 0.
     */
    private int visibility=0;

    private String question;

    /**
     * Null for a new answer and set when editing; the header title, prefill, submit path and image
     * removal all branch on it.
     */
    private CirclePostContentView answer;
    private CircleApiModel apiModel;


    public static void start(Context context, String circleId, String postId, String question) {
        Intent intent = new Intent(context, CircleAnswerQuestionActivity.class);
        intent.putExtra("CIRCLE_ID", circleId);
        intent.putExtra("POST_ID", postId);
        intent.putExtra("QUESTION", question);
        context.startActivity(intent);
    }

    /**
     * Takes the same extras as start plus the answer to edit, which travels as a Parcelable.
     */
    public static void startEdit(Context context, String circleId, String postId, String question, CirclePostContentView circlePostContentView) {
        Intent intent = new Intent(context, CircleAnswerQuestionActivity.class);
        intent.putExtra("CIRCLE_ID", circleId);
        intent.putExtra("POST_ID", postId);
        intent.putExtra("QUESTION", question);
        intent.putExtra("ANSWER", circlePostContentView);
        context.startActivity(intent);
    }

    private void initData() {
        imagePaths = new ArrayList<>();
        circleId = getIntent().getStringExtra("CIRCLE_ID");
        postId = getIntent().getStringExtra("POST_ID");
        question = getIntent().getStringExtra("QUESTION");
        answer = getIntent().getParcelableExtra("ANSWER");

        apiModel = new CircleApiModel(this, circleId, postId);
    }

    private void initHeader() {
        headerLayout.setBackButtonListener(v -> onBackClick(v));

        if (answer==null){
            headerLayout.setTitle("回复提问");
        }else{
            headerLayout.setTitle("编辑回复");
        }

        headerLayout.setRightButton(R.string.save, v -> onSubmitClick(v));

    }


    private void initViews() {

        // Posted so that measured sizes are read after layout. The minimum height is the screen
        // height without the status bar, minus 92.8dp, minus the question block. For example,
        // 1800px less about 278px (92.8dp at density 3) less a 300px question leaves about 1222px
        // of tap area.
        llContent.post(new Runnable() {
            @Override
            public void run() {
                llContent.setMinimumHeight(ScreenUtils.getScreenHeightWithNoStatusBar(context) - PixelUtils.dp2px(92.8f) - scrollQuestion.getMeasuredHeight());
                // A tap anywhere in the content area focuses the editor, puts the cursor at the
                // end and opens the keyboard.
                llContent.setOnClickListener(v -> {
                    focusAndShowKeyboard(v);
                });

            }

            private void focusAndShowKeyboard(View v) {
                editContent.requestFocus();
                editContent.setSelection(editContent.getText().length());
                SoftInputUtils.showSoftInput(context, editContent);
            }
        });

        questionContentTv.setText("提问：" + question);


        // The superclass enforces the 2000-character limit, and the counter updates after it; 15
        // typed characters show "15/2000".
        editContent.addTextChangedListener(new LimitCountTextWatcher(this, editContent, 2000) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                remailCountTv.setText(s.length() + "/2000");
            }
        });

        // Registered before the edit prefill below, so restoring askerOnly through setChecked also
        // updates visibility whenever the checked state changes.
        cbVisible.setOnCheckedChangeListener((b,c)->onVisibleChanged(b,c));

        // Starts empty, holds at most maxImageCount images, and is shown in a three-column grid.
        imageAdapter = new ImagePickPostAdapter(this, new ArrayList<String>(), maxImageCount, false);
        imageAdapter.setOnDeleteClickListener((viewHolder, position) -> {
            onImageRemoved(viewHolder, position);
        });
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(imageAdapter);

        chooseImage.setOnClickListener(v -> onChooseImageClick(v));

        if (answer != null) {
            cbVisible.setChecked(answer.askerOnly);
            editContent.setText(UiUtils.stripLinks(answer.content));
            editContent.setSelection(editContent.getText().length());
            // This local list shadows the field, so existing images reach only the adapter and
            // never the list of new picks to upload.
            List<String> imagePaths = new ArrayList<>();
            List<YJFile> images = answer.images;
            if (images != null) {
                for (YJFile file : images) {
                    imagePaths.add(file.url);
                }
                imageAdapter.setImages(imagePaths);
            }
        }
    }

    private void dismissAndFinish(NormalDialog dialog) {
        dialog.superDismiss();
        finish();

    }

    private void onBackClick(View view) {
        exitWithConfirm();
    }

    private void onSubmitClick(View view) {
        String content = editContent.getText().toString();
        List<String> images = imageAdapter.getImages();

        // A post needs text or at least one image; only emptiness is checked, so text made only of
        // spaces passes.
        if (TextUtils.isEmpty(content) && images.isEmpty()) {
            ToastUtils.showToast(context, "请填写帖子内容");
            return;
        }

        // A new answer uploads only the newly picked paths. On success it broadcasts the returned
        // detail, closes the progress dialog and finishes the screen.
        if (answer == null) { //回复问题：
            showProgressDialogWithText("正在发布，请稍候...");
            apiModel.addAnswer(content, visibility, imagePaths, new RequestInf<PostResponse>() {
                @Override
                public void loadSuccess(PostResponse response) {
                    EventBus.getDefault().post(new CirclePostUpdateEvent(response.detail,true));
                    hideProgress();
                    finish();
                    ToastUtils.showToast(context, "发布成功");
                }

                @Override
                public void addDispose(Disposable d) {
                    // Subscriptions go into the activity's disposables so they are tracked with
                    // the screen.
                    disposables.add(d);
                }

                @Override
                public void loadFailed(Throwable e) {
                    // On failure only the progress dialog closes, so the draft stays on screen for
                    // another try.
                    hideProgress();
                }
            });
        } else { // 修改回复
            showProgressDialogWithText("正在提交，请稍候...");
            // In edit mode the request carries the content id, the existing images left after any
            // removals in the grid, and the new picks. The local answer's content is updated
            // before the request is sent.
            answer.content = content;
            apiModel.editAnswer(answer.contentId, content, visibility, answer.images, imagePaths, new RequestInf<PostResponse>() {
                @Override
                public void loadSuccess(PostResponse response) {
                    EventBus.getDefault().post(new CirclePostUpdateEvent(response.detail,false));
                    hideProgress();
                    finish();
                    ToastUtils.showToast(context, "修改成功");
                }

                @Override
                public void addDispose(Disposable d) {
                    disposables.add(d);
                }

                @Override
                public void loadFailed(Throwable e) {
                    hideProgress();
                }
            });
        }

    }

    private void onVisibleChanged(CompoundButton b, boolean c) {
        visibility = c?1:0;
    }

    private void onImageRemoved(RecyclerView.ViewHolder viewHolder, int position) {
        String item = imageAdapter.getItem(position);

        // A network URL is an existing image; existing images come first in the grid, so its grid
        // position is also its index in answer.images.
        if (UriUtil.isNetworkUri(Uri.parse(item))){//网络已有图片
            answer.images.remove(position);
        }else {
            // 新选图片排在已有图片之后
            if (answer != null && answer.images!=null) {
                // For example, with two existing images, the pick shown at grid position 3 is
                // index 1 in imagePaths.
                imagePaths.remove(position - answer.images.size());
            } else {
                imagePaths.remove(position);
            }
        }
    }

    private void onChooseImageClick(View view) {
        ImageSelector imageSelector = ImageSelector.create();
        // The picker may only fill the remaining slots: with 9 allowed and 4 shown, up to 5 more.
        imageSelector.setMaxCount(maxImageCount - imageAdapter.getImages().size());
        imageSelector.setShowCamera(false);
        imageSelector.start(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful result for this request code; with no data nothing changes.
        if (resultCode == Activity.RESULT_OK && requestCode == 1006) {
            if (data == null) {
                return;
            }

            List<String> originImagePaths = imageAdapter.getImages();

            // Picks are appended to both the upload list and the grid list, so new images stay
            // after existing ones and the position offsets stay valid.
            imagePaths.addAll(data.getStringArrayListExtra("extra_result_items"));
            originImagePaths.addAll(data.getStringArrayListExtra("extra_result_items"));
            imageAdapter.setImages(originImagePaths);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_answer_question);
        ButterKnife.bind(this);
        initData();
        initHeader();
        initViews();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so the user is asked to confirm first; other keys go to the
        // superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            exitWithConfirm();
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    public void exitWithConfirm(){


        String content = editContent.getText().toString();
        List<String> images = imageAdapter.getImages();

        // With nothing entered the screen closes at once. Otherwise the dialog's first button
        // dismisses it and finishes, and the second only dismisses, keeping the draft.
        if (TextUtils.isEmpty(content) && images.isEmpty()){
            finish();
        }else{
            NormalDialog dialog = DialogUtils.getTwoBtnsDialog(context, getResources().getString(R.string.tips_not_save_locked_topic),
                    getResources().getString(R.string.hint_not_save_locked_topic),
                    getResources().getString(R.string.common_cancel));
            dialog.setOnBtnClickL(() -> dismissAndFinish(dialog),
                    dialog::dismiss);
        }



    }
}
