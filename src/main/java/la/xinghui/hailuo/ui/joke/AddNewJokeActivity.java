/*
 * Screen for writing a new post of up to 1000 characters with up to nine images, then publishing
 * it. onCreate binds the views with ButterKnife, then builds the API model, the header and the
 * views in that order, because the later steps use the bound fields. Images come back from an
 * external picker and are appended in onActivityResult. Publishing sends the text and image paths
 * through JokeApiModel and, on success, posts a NewJokeAddedEvent on EventBus before closing. The
 * header back button and the hardware back key both go through confirmExit, which asks before
 * discarding entered text or images.
 */
package la.xinghui.hailuo.ui.joke;

import android.content.Context;
import android.content.Intent;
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
import com.flyco.dialog.widget.NormalDialog;
import com.obleto.imageselector.ImageSelector;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.JokeApiModel;
import la.xinghui.hailuo.entity.event.joke.NewJokeAddedEvent;
import la.xinghui.hailuo.entity.response.joke.JokeViewResponse;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.topic.ImagePickPostAdapter;
import la.xinghui.hailuo.ui.view.HeaderLayout;

import org.greenrobot.eventbus.EventBus;

public class AddNewJokeActivity extends BaseActivity {

    @BindView(2131362882)
    HeaderLayout headerLayout;
    @BindView(2131362605)
    EditText editContent;
    @BindView(2131364232)
    RecyclerView recyclerView;
    @BindView(2131363341)
    LinearLayout llContent;
    @BindView(2131362305)
    ImageView chooseImage;
    @BindView(2131364247)
    TextView remailCountTv;

    private ImagePickPostAdapter adapter;
    /**
     * Cap on attached images, shared by the adapter and the picker.
     */
    private int maxImages = 9;

    private JokeApiModel jokeApi;

    private void initHeader() {
        // Neither header button closes the screen directly: back goes through confirmExit and the
        // right button publishes.
        headerLayout.setBackButtonListener(v -> onHeaderBack(v));
        headerLayout.setTitle("发布吐槽");
        headerLayout.setRightButton(2131821444, v -> publishJoke(v));
    }

    private void initViews() {
        setFloatBottomMargin(PixelUtils.dp2px(48.0F));

        // Makes the content area at least the screen height below the status bar minus 92dp. Taps
        // on empty space under the editor then still reach this layout and move focus into the
        // editor.
        llContent.setMinimumHeight(ScreenUtils.getScreenHeightWithNoStatusBar(context) - PixelUtils.dp2px(92.0F));
        llContent.setOnClickListener(v -> focusEditor(v));
        // The watcher limits input to 1000 characters. The override then refreshes the counter, so
        // 12 typed characters show "12/1000". super runs first so the limit applies before the
        // count is read.
        editContent.addTextChangedListener(new LimitCountTextWatcher(this, editContent, 1000) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                remailCountTv.setText(s.length() + "/1000");
            }
        });

        // Starts with an empty list, allows at most maxImages images and lays them out in a
        // three-column grid.
        adapter = new ImagePickPostAdapter(this, new ArrayList<>(), maxImages, false);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        chooseImage.setOnClickListener(v -> pickImages(v));
    }

    private void dismissAndFinish(NormalDialog dialog) {
        // superDismiss closes the dialog before the activity finishes.
        dialog.superDismiss();
        finish();
    }

    private void onHeaderBack(View view) {
        confirmExit();
    }

    private void publishJoke(View view) {
        String content = editContent.getText().toString();
        List<String> imagePaths = adapter.getImages();
        // Refuses to publish only when both text and images are empty; either one alone is enough.
        if (TextUtils.isEmpty(content) && imagePaths.isEmpty()) {
            ToastUtils.showToast(context, "请输入吐槽内容");
            return;
        }
        showProgressDialogWithText("正在发布，请稍候...");
        jokeApi.postJoke(content, imagePaths, new RequestInf<JokeViewResponse>() {
            @Override
            public void loadSuccess(JokeViewResponse response) {
                // The event carries the server's copy of the new post, so open lists can insert it
                // without reloading.
                EventBus.getDefault().post(new NewJokeAddedEvent(response.detail));
                hideProgress();
                finish();
                ToastUtils.showToast(context, "吐槽成功");
            }

            @Override
            public void addDispose(Disposable d) {
                // Adds the request's subscription to the activity's disposables.
                disposables.add(d);
            }

            @Override
            public void loadFailed(Throwable error) {
                // On failure only the progress dialog closes; the screen and its input stay for
                // another attempt.
                hideProgress();
            }
        });
    }

    private void focusEditor(View view) {
        editContent.requestFocus();
        // Puts the cursor after the last character before raising the keyboard.
        editContent.setSelection(editContent.getText().length());
        SoftInputUtils.showSoftInput(context, editContent);
    }

    private void pickImages(View view) {
        ImageSelector selector = ImageSelector.create();
        // Offers only the remaining slots: with 4 images already attached, the picker allows 5
        // more.
        selector.setMaxCount(maxImages - adapter.getImages().size());
        selector.setMultiSelect(true);
        selector.start(this);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, AddNewJokeActivity.class);
        context.startActivity(intent);
    }

    private void initApi() {
        jokeApi = new JokeApiModel(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks and other non-OK results change nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == ImageSelector.REQUEST_CODE) {
            if (data == null) {
                return;
            }
            List<String> oldImages = adapter.getImages();
            List<String> images = data.getStringArrayListExtra("extra_result_items");
            // New paths go after the existing ones, and the combined list is handed back to the
            // adapter.
            oldImages.addAll(images);
            adapter.setImages(oldImages);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558438);
        ButterKnife.bind(this);
        initApi();
        initHeader();
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key on its press so default handling does not finish the activity; the
        // exit is confirmed first instead.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void confirmExit() {
        String content = editContent.getText().toString();
        List<String> imagePaths = adapter.getImages();
        // With nothing entered there is nothing to lose, so the screen closes without asking.
        if (TextUtils.isEmpty(content) && imagePaths.isEmpty()) {
            finish();
            return;
        }
        NormalDialog dialog = DialogUtils.getTwoBtnsDialog(context,
                getResources().getString(2131820790),
                getResources().getString(2131820781),
                getResources().getString(2131820657));
        // The first button discards the input and closes the screen; the second only dismisses the
        // dialog and keeps editing.
        dialog.setOnBtnClickL(() -> dismissAndFinish(dialog), () -> dialog.dismiss());
    }
}
