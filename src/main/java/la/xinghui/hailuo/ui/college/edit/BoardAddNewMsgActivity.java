/*
 * Lets the user compose a message for a class board: text capped at 500 characters, plus an
 * optional picked image and an optional link. Link fields live in the params map and image paths
 * in imagePaths until publish. Publish adds the text to params and sends both through
 * CollegeApiModel.addBoardMsg. On success it posts a BoardMsgUpdateEvent for the class and closes
 * the screen. Leaving with unsent text, via the header back button or the hardware back key, first
 * asks for confirmation.
 */
package la.xinghui.hailuo.ui.college.edit;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.LimitCountTextWatcher;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.SoftInputUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundRelativeLayout;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.widget.NormalDialog;
import com.obleto.imageselector.ImageSelector;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.CollegeApiModel;
import la.xinghui.hailuo.entity.event.college.BoardMsgUpdateEvent;
import la.xinghui.hailuo.entity.response.college.GetMsgDetailResponse;
import la.xinghui.hailuo.entity.ui.Link;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.WeakImageSpan;

import org.greenrobot.eventbus.EventBus;

public class BoardAddNewMsgActivity extends BaseActivity {
  @BindView(R.id.header_layout)
    HeaderLayout headerLayout;
  @BindView(R.id.edit_content)
    EditText editContent;
  @BindView(R.id.link_tv)
    TextView linkTv;
  @BindView(R.id.close_icon)
    ImageView closeIcon;
  @BindView(R.id.re_link_area)
    RoundRelativeLayout reLinkArea;
  @BindView(R.id.img_view)
    SimpleDraweeView imgView;
  @BindView(R.id.ll_content)
    LinearLayout llContent;
  @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
  @BindView(R.id.remail_count_tv)
    TextView remailCountTv;
  @BindView(R.id.choose_image)
    ImageView chooseImage;
  @BindView(R.id.add_link_view)
    ImageView addLinkView;
  @BindView(R.id.bottom_bar)
    RelativeLayout bottomBar;
  @BindView(R.id.re_img)
    RelativeLayout reImg;
  @BindView(R.id.remove_img_icon)
    View removeImgIcon;
    /**
     * Request fields for publish: "content" is written at publish time, while "linkTitle" and
     * "link" exist only between showLink and onRemoveLinkClick.
     */
    private Map<String, String> params;

    private CollegeApiModel collegeApi;
    /**
     * Replaced on each successful image pick and cleared by the remove icon; only the first entry
     * is previewed.
     */
    private List<String> imagePaths;
    /**
     * Read from the "CLASS_ID" intent extra and used both for the API model and for the update
     * event; it is null if the extra is absent.
     */
    private String classId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_board_add_new_msg);
        // Binding must follow setContentView so the views exist, and must precede initListeners,
        // which uses them.
        ButterKnife.bind(this);
        initData();
        initHeader();
        initListeners();
    }

    private void initData() {
        classId = getIntent().getStringExtra("CLASS_ID");
        collegeApi = new CollegeApiModel(this, classId);
        imagePaths = new ArrayList<>();
        params = new HashMap<>();
    }

    private void initHeader() {
        headerLayout.setBackButtonListener(v -> onBackClick(v));
        headerLayout.setTitle("发表留言");
        headerLayout.setRightButton(R.string.send, v -> onPublishClick(v));
    }

    private void initListeners() {
        // Makes the content area at least the screen height without the status bar, minus 92dp. A
        // tap on blank space below the text still lands on llContent and focuses the editor.
        llContent.setMinimumHeight(ScreenUtils.getScreenHeightWithNoStatusBar(context) - PixelUtils.dp2px(92.0f));
        llContent.setOnClickListener(v -> focusEditContent(v));
        // The watcher is given the 500 limit. The counter then shows the current length, for
        // example 120 characters gives "120/500".
        editContent.addTextChangedListener(new LimitCountTextWatcher(this, editContent, 500) {
            @Override
            public void afterTextChanged(Editable s) {
                // The base watcher's handling runs before the counter is updated.
                super.afterTextChanged(s);
                remailCountTv.setText(s.length() + "/500");
            }
        });
        addLinkView.setOnClickListener(v -> onAddLinkClick(v));
        chooseImage.setOnClickListener(v -> onChooseImageClick(v));
    }

    private void focusEditContent(View v) {
        editContent.requestFocus();
        // Places the cursor after the last character so typing resumes at the end.
        editContent.setSelection(editContent.getText().length());
        SoftInputUtils.showSoftInput(context, editContent);
    }

    private void onAddLinkClick(View v) {
        // A confirmed link goes through showLink, which both stores it in params and displays it.
        AddLinkDialog dialog = new AddLinkDialog(context, new AddLinkDialog.OnLinkAddListener() {
            @Override
            public void onLinkAdded(Link link) {
                showLink(link);
            }
        });
        dialog.show();
    }

    private void onChooseImageClick(View v) {
        ImageSelector selector = ImageSelector.create();
        // Single image with a camera option; the result comes back in onActivityResult under
        // ImageSelector.REQUEST_CODE.
        selector.setMultiSelect(false);
        selector.setShowCamera(true);
        selector.start(this);
    }

    private void onPublishClick(View v) {
        String content = editContent.getText().toString();
        // TextUtils.isEmpty is true only for zero length, so text made of spaces is still
        // published.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(context, "请输入内容");
        } else {
            showProgressDialogWithText("正在发布，请稍候...");
            // Text is read at send time; any link keys already in params go along in the same
            // request.
            params.put("content", editContent.getText().toString());
            collegeApi.addBoardMsg(params, imagePaths, new RequestInf<GetMsgDetailResponse>() {

                @Override
                public void addDispose(Disposable disposable) {
                    // Each request's disposable is added to the activity's shared disposables
                    // collection.
                    BoardAddNewMsgActivity.this.disposables.add(disposable);
                }

                @Override
                public void loadSuccess(GetMsgDetailResponse response) {
                    // The event carries the class id, the returned message detail and the flag
                    // true.
                    EventBus.getDefault().post(new BoardMsgUpdateEvent(classId, response.detail, true));
                    hideProgress();
                    finish();
                    hideProgress();
                    ToastUtils.showToast(context, "发布成功");
                }

                @Override
                public void loadFailed(Throwable throwable) {
                    // On failure only the progress indicator is hidden, and the screen stays open
                    // with its text.
                    hideProgress();
                }
            });
        }
    }

    private void onBackClick(View v) {
        handleBack();
    }

    public void handleBack() {
        // With no text there is nothing to lose, so the screen closes without asking.
        if (TextUtils.isEmpty(editContent.getText().toString())) {
            finish();
        } else {
            final NormalDialog dialog = DialogUtils.getTwoBtnsDialog(context, getResources().getString(R.string.sure_title), getResources().getString(R.string.give_up_edit_tips), getResources().getString(R.string.give_up));
            // The first handler closes the dialog and finishes the activity; the second only
            // closes the dialog and keeps editing.
            dialog.setOnBtnClickL(() -> exitAfterConfirm(dialog), () -> dialog.dismiss());
        }
    }

    private void exitAfterConfirm(NormalDialog dialog) {
        dialog.superDismiss();
        finish();
    }

    private void onRemoveImageClick(View v) {
        // With the list empty, the next publish sends no image.
        imagePaths.clear();
        reImg.setVisibility(View.GONE);
    }

    private void onRemoveLinkClick(View v) {
        reLinkArea.setVisibility(View.GONE);
        // Both keys are removed so a later publish carries no link at all.
        params.remove("linkTitle");
        params.remove("link");
        linkTv.setText("");
    }

    private void onLinkClick(Link link, View v) {
        SysUtils.sendUrlIntent(context, link.url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or unrelated results are ignored, so the current image stays.
        if (resultCode == RESULT_OK && requestCode == ImageSelector.REQUEST_CODE) {
            // Missing data also keeps the previous selection.
            if (data == null) return;
            imagePaths.clear();
            imagePaths.addAll(data.getStringArrayListExtra("extra_result_items"));
            refreshImageView();
        }
    }

    private void refreshImageView() {
        // An empty pick changes nothing on screen.
        if (imagePaths.isEmpty()) return;
        reImg.setVisibility(View.VISIBLE);
        // Only the first path is shown, as a file URI.
        imgView.setImageURI(UriUtil.getUriForFile(new File(imagePaths.get(0))));
        removeImgIcon.setOnClickListener(v -> onRemoveImageClick(v));
    }

    private void showLink(Link link) {
        params.put("linkTitle", link.title);
        params.put("link", link.url);
        reLinkArea.setVisibility(View.VISIBLE);
        closeIcon.setOnClickListener(v -> onRemoveLinkClick(v));
        // Two leading spaces: index 0 is covered by the icon span, and the second space stays as a
        // gap. For example, "Docs" becomes icon, space, "Docs".
        SpannableStringBuilder spannableString = new SpannableStringBuilder("  " + link.title);
        // The first leading space is replaced by the link icon.
        spannableString.setSpan(new WeakImageSpan(this.context, R.drawable.icon_link_in_board_link), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        linkTv.setText(spannableString);

        // Tapping the preview opens the stored URL.
        linkTv.setOnClickListener(v -> onLinkClick(link, v));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is routed to the same confirmation as the header button. Returning
        // true stops the default handling from finishing the activity.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                handleBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
