/*
 * Lets the user write a new post for a circle or edit an existing one, with up to 2000 characters
 * of text and up to nine images shown in a three-column grid. Passing a CirclePostContentView
 * extra switches the screen into edit mode: it changes the title, pre-fills the text and images,
 * and picks editPost instead of addPost on submit. The adapter holds every image shown, with
 * existing network URLs first and newly picked local paths appended after them. Newly picked paths
 * are also kept in pickedImagePaths, so only they are sent as uploads. A successful submit
 * broadcasts a CirclePostUpdateEvent and closes the screen. Leaving with unsaved input asks for
 * confirmation first.
 */
package la.xinghui.hailuo.ui.circle;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import la.xinghui.hailuo.util.UiUtils;

import org.greenrobot.eventbus.EventBus;

public class CircleAddNewPostActivity extends BaseActivity {

  @BindView(R.id.header_layout) HeaderLayout headerLayout;
  @BindView(R.id.edit_content) EditText editContent;
  @BindView(R.id.recycler_view) RecyclerView recyclerView;
  @BindView(R.id.choose_image) ImageView chooseImage;
  @BindView(R.id.remail_count_tv) TextView remailCountTv;
  @BindView(R.id.ll_content) LinearLayout llContent;

  /**
   * Cap on the total number of images in the grid, existing plus new. It is passed to the adapter
   * and used to work out how many more the selector may return.
   */
  private int maxImageCount = 9;
  /**
   * Only the local paths picked in this session, in the same order as they follow the existing
   * images in the adapter. removeImage relies on that order to map an adapter position to an index
   * here.
   */
  private List<String> pickedImagePaths;
  private ImagePickPostAdapter postAdapter;
  /**
   * Non-null only in edit mode. The title, the prefill, the submit branch and removeImage all
   * branch on it.
   */
  private CirclePostContentView contentView;
  private String circleId;
  private CircleApiModel apiModel;
  /**
   * Stays null for new posts, because startNewPost never puts a POST_ID extra.
   */
  private String postId;

  public static void startNewPost(Context context, String circleId) {
    Intent intent = new Intent(context, CircleAddNewPostActivity.class);
    intent.putExtra("CIRCLE_ID", circleId);
    context.startActivity(intent);
  }

  /**
   * The content object travels as a Parcelable extra and is read back with getParcelableExtra in
   * initData.
   */
  public static void startEditPost(Context context, String circleId, String postId, CirclePostContentView contentView) {
    Intent intent = new Intent(context, CircleAddNewPostActivity.class);
    intent.putExtra("CIRCLE_ID", circleId);
    intent.putExtra("POST_ID", postId);
    intent.putExtra("CONTENT", contentView);
    context.startActivity(intent);
  }

  /**
   * Must run before initHeader and initViews, since both read contentView.
   */
  private void initData() {
    circleId = getIntent().getStringExtra("CIRCLE_ID");
    postId = getIntent().getStringExtra("POST_ID");
    contentView = getIntent().getParcelableExtra("CONTENT");
    apiModel = new CircleApiModel(this, circleId, postId);
    pickedImagePaths = new ArrayList<>();
  }

  private void initHeader() {
    headerLayout.setBackButtonListener(this::onHeaderBackClick);
    headerLayout.setTitle(contentView == null ? "发布主题" : "编辑主题");
    headerLayout.setRightButton(R.string.chat_submit, this::submitPost);
  }

  private void initViews() {
    // Stretches the content area to the screen height minus 92dp, so a tap almost anywhere below
    // the text reaches focusContentInput.
    llContent.setMinimumHeight(ScreenUtils.getScreenHeightWithNoStatusBar(context) - PixelUtils.dp2px(92.0f));
    llContent.setOnClickListener(this::focusContentInput);

    editContent.addTextChangedListener(new LimitCountTextWatcher(this, editContent, 2000) {
      @Override public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        // Shows the current length against the limit, for example "15/2000".
        remailCountTv.setText(s.length() + "/" + 2000);
      }
    });

    postAdapter = new ImagePickPostAdapter(this, new ArrayList<>(), maxImageCount, false);
    postAdapter.setOnDeleteClickListener(this::removeImage);

    recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
    recyclerView.setHasFixedSize(true);
    recyclerView.setAdapter(postAdapter);

    chooseImage.setOnClickListener(this::chooseImages);

    // Edit mode: the text is loaded with links stripped and the cursor is placed at its end. Each
    // existing image's URL becomes an adapter entry.
    if (contentView != null) {
      editContent.setText(UiUtils.stripLinks(contentView.content));
      editContent.setSelection(editContent.getText().length());

      List<String> images = new ArrayList<>();
      // When the post has no image list, the adapter keeps the empty list it was created with.
      if (contentView.images != null) {
        for (YJFile img : contentView.images) {
          images.add(img.url);
        }
        postAdapter.setImages(images);
      }

    }

  }

  private void dismissDialogAndFinish(NormalDialog dialog) {
    dialog.superDismiss();
    finish();
  }

  private void onHeaderBackClick(View view) {
    confirmExit();
  }

  /**
   * A post is rejected only when both the text and the image list are empty; text "" with one
   * image still goes through.
   */
  private void submitPost(View view) {
    final String content = editContent.getText().toString();
    List<String> allImages = postAdapter.getImages();

    if (TextUtils.isEmpty(content) && allImages.isEmpty()) {
      ToastUtils.showToast(context, "请输入主题内容");
      return;
    }

    // New post: only the locally picked paths are sent.
    if (contentView == null) {
      showProgressDialogWithText("正在发布，请稍候...");
      apiModel.addPost(content, pickedImagePaths, new RequestInf<PostResponse>() {
        // Hands the request's Disposable to the activity's disposables collection, so the request
        // is tracked along with the activity.
        @Override public void addDispose(Disposable disposable) {
          disposables.add(disposable);
        }

        @Override public void loadSuccess(PostResponse response) {
          // The boolean is true on this add path and false on the edit path below.
          EventBus.getDefault().post(new CirclePostUpdateEvent(response.detail, true));
          hideProgress();
          finish();
          hideProgress();
          ToastUtils.showToast(context, "发布成功");
        }

        @Override public void loadFailed(Throwable t) {
          hideProgress();
        }
      });

    } else {
      showProgressDialogWithText("正在提交，请稍候...");
      // The edited text is written into the shared content object before the request is sent.
      contentView.content = content;

      // Sends the existing images that removeImage left in contentView.images, together with the
      // new local paths.
      apiModel.editPost(content, contentView.images, pickedImagePaths, new RequestInf<PostResponse>() {
        @Override public void addDispose(Disposable disposable) {
          disposables.add(disposable);
        }

        @Override public void loadSuccess(PostResponse response) {
          EventBus.getDefault().post(new CirclePostUpdateEvent(response.detail, false));
          hideProgress();
          finish();
          ToastUtils.showToast(context, "修改成功");
        }

        @Override public void loadFailed(Throwable t) {
          hideProgress();
        }
      });
    }

  }

  private void focusContentInput(View view) {
    editContent.requestFocus();
    editContent.setSelection(editContent.getText().length());
    SoftInputUtils.showSoftInput(context, editContent);
  }

  /**
   * A network URI marks an existing image, which is removed from contentView.images. A local path
   * is removed from pickedImagePaths, shifted by the number of existing images that come before
   * it. Example: with 3 existing images, deleting position 4 removes pickedImagePaths index 1.
   */
  private void removeImage(RecyclerView.ViewHolder holder, int position) {
    Uri imageUri = Uri.parse(postAdapter.getItem(position));
    if (!UriUtil.isNetworkUri(imageUri)) {
      if (contentView != null && contentView.images != null) {
        pickedImagePaths.remove(position - contentView.images.size());
      } else {
        pickedImagePaths.remove(position);
      }
    } else {
      contentView.images.remove(position);
    }
  }

  private void chooseImages(View v) {
    ImageSelector selector = ImageSelector.getInstance();
    // Asks only for the free slots. For example, with 4 images shown the selector allows 9 - 4 = 5
    // more.
    selector.setMaxCount(maxImageCount - postAdapter.getImages().size());
    selector.setCrop(false);
    selector.start(this);
  }

  /**
   * Only a successful result with request code 1006 and non-null data is used. The returned paths
   * are appended both to pickedImagePaths and to the adapter's list, so new local images land
   * after the existing ones.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 图片选择返回
    if (resultCode == RESULT_OK) {
      if (requestCode == 1006) {
        if (data == null) {
          return;
        }
        List<String> imagePaths = postAdapter.getImages();
        pickedImagePaths.addAll(data.getStringArrayListExtra("extra_result_items"));
        imagePaths.addAll(data.getStringArrayListExtra("extra_result_items"));
        postAdapter.setImages(imagePaths);
      }
    }
  }

  /**
   * ButterKnife must bind the views before the init steps, which all use them. initData comes
   * first because the header and the views depend on the intent extras.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_circle_add_new_post);
    ButterKnife.bind(this);
    initData();
    initHeader();
    initViews();
  }

  /**
   * A back-key press is consumed (true is returned), so the activity only closes through
   * confirmExit.
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
      if (keyCode == KeyEvent.KEYCODE_BACK) {
        confirmExit();
        return true;
      } else {
        return super.onKeyDown(keyCode, event);
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * With no text and no images the screen closes at once. Otherwise a two-button dialog is set up:
   * the first listener closes the dialog and the screen, and the second only closes the dialog.
   */
  public void confirmExit() {
    final String content = editContent.getText().toString();
    List<String> allImages = postAdapter.getImages();

    if (TextUtils.isEmpty(content) && allImages.isEmpty())
      finish();
    else {
      final NormalDialog twoBtnsDialog =
        DialogUtils.getTwoBtnsDialog(context, getResources().getString(R.string.dialog_title_exit_friendcircle),
          getResources().getString(R.string.dialog_exit_friendcircle), getResources().getString(R.string.give_up));
      twoBtnsDialog.setOnBtnClickL(() -> dismissDialogAndFinish(twoBtnsDialog), twoBtnsDialog::dismiss);
    }
  }

}
