/*
 * Screen where a user writes text (watched by LimitCountTextWatcher with a count of 300) and picks
 * up to maxPhotos images, then publishes them as a team album through TeamApiModel.addAlbum.
 * onCreate binds views, builds teamApiModel from TEAM_ID, and then wires the header and grid.
 * Picked paths come back in onActivityResult and are appended to the adapter's list, which is what
 * both publishing and the unsaved-content check read. The header back button and the back key both
 * go through confirmExit.
 */
package la.xinghui.hailuo.ui.team.upload;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.LimitCountTextWatcher;
import com.avoscloud.leanchatlib.base.OnItemClickListener;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.SoftInputUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.flyco.dialog.widget.NormalDialog;
import com.obleto.imageselector.ImageSelector;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.TeamApiModel;
import la.xinghui.hailuo.api.service.TeamService;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.topic.ImagePickPostAdapter;
import la.xinghui.hailuo.ui.view.HeaderLayout;

public class TeamPhotoPostActivity extends BaseActivity implements OnItemClickListener {

    @BindView(R.id.header_layout)
    HeaderLayout headerLayout;
    @BindView(R.id.edit_content)
    EditText editContent;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.bottom_bar)
    RelativeLayout bottomBar;
    @BindView(R.id.ll_content)
    LinearLayout llContent;

    /**
     * Upper bound on selected images, passed to the adapter and used to cap each selector run:
     * with 4 already chosen, the selector may return at most 9 - 4 = 5.
     */
    private int maxPhotos = 9;
    private ImagePickPostAdapter adapter;
    private TeamApiModel teamApiModel;
    private String teamId;

    private void setupViews() {
        editContent.addTextChangedListener(new LimitCountTextWatcher(this, editContent, 300));
        adapter = new ImagePickPostAdapter(this, new ArrayList(), maxPhotos);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // Tapping anywhere in the content area focuses the text field, puts the cursor at the end
        // and opens the keyboard.
        llContent.setOnClickListener((v) -> showKeyboard(v));
    }

    /**
     * 关闭对话框并关闭当前界面
     */
    private void closeDialogAndFinish(NormalDialog dialog) {
        dialog.superDismiss();
        this.finish();
    }

    private void onBackClick(View view) {
        confirmExit();
    }

    /**
     * Text may be empty, but at least one image is required. On success the returned albums go
     * into the result intent under POST_DETAIL_DATA with RESULT_OK so the calling screen can read
     * them, and then the screen finishes. On failure only the progress dialog is hidden, so the
     * input stays for another try.
     */
    private void publishPhotos(View view){
        String text = editContent.getText().toString();
        List<String> images = adapter.getImages();
        if(images.isEmpty()){
            ToastUtils.showToast(context,"请添加图片");
            return;
        }
        showProgressDialogWithText("正在发布，请稍候...");
        teamApiModel.addAlbum(text, images, new RequestInf<TeamService.AddAlbumResponse>() {
            @Override
            public void addDispose(Disposable disposable) {
                disposables.add(disposable);
            }

            @Override
            public void loadSuccess(TeamService.AddAlbumResponse response) {
                hideProgress();
                Intent intent = new Intent();
                ArrayList albumViews = new ArrayList<>();
                albumViews.addAll(response.albums);
                intent.putParcelableArrayListExtra("POST_DETAIL_DATA",albumViews);
                setResult(RESULT_OK,intent);
                finish();
                hideProgress();
                ToastUtils.showToast(context,"发布成功");
            }

            @Override
            public void loadFailed(Throwable t) {
                hideProgress();
            }
        });
    }
    private void showKeyboard(View view) {
        editContent.requestFocus();
        editContent.setSelection(editContent.getText().length());
        SoftInputUtils.showSoftInput(context, editContent);
    }

    private void initTeamData() {
        // teamApiModel is only created when an intent exists; publishPhotos depends on it.
        if (getIntent() != null) {
            teamId = getIntent().getStringExtra("TEAM_ID");
            teamApiModel = new TeamApiModel(this,teamId);
        }
    }

    private void setupHeader() {
        headerLayout.setBackButtonListener((view) -> onBackClick(view));
        headerLayout.setTitle("发表");
        editContent.setHint(2131820876);
        bottomBar.setVisibility(View.GONE);
        headerLayout.setRightButton(2131821444,(view)->publishPhotos(view));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {


                case ImageSelector.REQUEST_CODE:
                    if (data == null) {
                        return;
                    }
                    // Returned paths are appended to the adapter's current list rather than
                    // replacing it, so repeated picks accumulate. onItemClick caps each pick at
                    // the remaining slots, which keeps the total within maxPhotos.
                    List<String> mPaths =adapter.getImages();
                    ArrayList<String> images = data.getStringArrayListExtra("extra_result_items");
                    mPaths.addAll(images);
                    adapter.setImages(mPaths);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558512);
        ButterKnife.bind(this);
        initTeamData();
        setupHeader();
        setupViews();
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position) {
        // Only a click reported with position -1 opens the selector; clicks at other positions do
        // nothing here.
        if (position == -1) {

            ImageSelector imageSelector = ImageSelector.getInstance();
            imageSelector.setMaxCount(maxPhotos - this.adapter.getImages().size());
            imageSelector.setShowCamera(false);
            imageSelector.start(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so confirmExit decides whether to leave; other keys fall
        // through to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void confirmExit() {
        String text = editContent.getText().toString();
        List<String> images = adapter.getImages();
        // With no text and no images there is nothing to lose, so the screen closes without
        // asking.
        if (TextUtils.isEmpty(text) && images.isEmpty()) {
            finish();
            return;
        }
        NormalDialog dialog = DialogUtils.getTwoBtnsDialog(context,
                getResources().getString(2131820790),
                getResources().getString(2131820781),
                getResources().getString(2131820657));
        // The first button closes the dialog through superDismiss and finishes the screen; the
        // second only dismisses the dialog and keeps the draft.
        dialog.setOnBtnClickL(() -> closeDialogAndFinish(dialog), () -> dialog.dismiss());
    }
}
