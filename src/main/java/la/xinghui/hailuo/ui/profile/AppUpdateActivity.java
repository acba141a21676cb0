/*
 * Shows an update description received in the intent and lets the user start or skip the download.
 * When the update is forced, the later button, divider, header back listener and back key are all
 * disabled, so updating is the only way forward. "Update now" asks for storage permission, then
 * sets RESULT_OK and starts DownloadService with the url. Progress arrives as
 * ShowDownloadingDialogEvent over EventBus and drives the update button's state and text. Skipping
 * sets RESULT_CANCELED and finishes; both results carry is_force_update.
 */
package la.xinghui.hailuo.ui.profile;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.R;
import com.obleto.permission.PermissionHelper;

import la.xinghui.hailuo.api.service.HomeService;
import la.xinghui.hailuo.entity.event.ShowDownloadingDialogEvent;
import la.xinghui.hailuo.service.DownloadService;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AppUpdateActivity extends BaseActivity {

    @BindView(R.id.header_layout)
    HeaderLayout headerLayout;

    @BindView(R.id.update_content_tv)
    TextView updateContentTv;

    @BindView(R.id.update_later_btn)
    Button updateLaterBtn;

    @BindView(R.id.btn_divider)
    View btnDivider;

    @BindView(R.id.update_now_btn)
    Button updateNowBtn;

    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;

    private HomeService.CheckVersionResponse updateInfo;

    public static void start(Context context, HomeService.CheckVersionResponse checkVersionResponse) {
        Intent intent = new Intent(context, AppUpdateActivity.class);
        intent.putExtra("UPDATE_DATA", checkVersionResponse);
        context.startActivity(intent);
    }


    /**
     * Does nothing when the intent carried no update info, which leaves both buttons without
     * listeners.
     */
    private void fillUpdateInfo() {
        if (updateInfo != null) {
            if (!updateInfo.forceUpdate) {
                headerLayout.setBackButtonListener(this::onHeaderBackClick);
            }
            updateContentTv.setText(updateInfo.desc);
            if (updateInfo.forceUpdate) {
                updateLaterBtn.setVisibility(View.GONE);
                btnDivider.setVisibility(View.GONE);
            } else {
                updateLaterBtn.setVisibility(View.VISIBLE);
                btnDivider.setVisibility(View.VISIBLE);
            }
            updateLaterBtn.setOnClickListener(this::onLaterClick);
            updateNowBtn.setOnClickListener(this::onUpdateNowClick);
        }
    }

    private void readIntentData() {
        if (getIntent() != null) {
            updateInfo = getIntent().getParcelableExtra("UPDATE_DATA");
        }
    }


    private void setupHeader() {
        headerLayout.setTitle(2131821573);
    }


    private void onHeaderBackClick(View view) {
        cancelUpdate();
    }

    private void onLaterClick(View view) {
        cancelUpdate();
    }

    private void onUpdateNowClick(View view) {
        // Request code 100 tags this permission request. On denial only a tip is shown, and the
        // button stays usable for another try.
        PermissionHelper.requestPermissions(this, 100,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        onStoragePermissionGranted();
                    }

                    @Override
                    public void onPermissionDenied(String[] perms) {
                        PermissionHelper.showPermissionTip(context,
                                getResources().getString(R.string.permission_external_storage2_tip));
                    }
                });
    }

    private void startDownload() {
        // Only sets the result; the activity stays open so it can show the download progress.
        finishWithUpdateResult();
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("DOWNLOAD_URL_KEY", updateInfo.url);
        intent.putExtra("IS_SHOW_DOWNLOADING_DIALOG", true);
        context.startService(intent);
        // Called directly so the button is disabled and shows 0% at once, before the service posts
        // any progress.
        onEvent(new ShowDownloadingDialogEvent(true, 0));
    }

    private void onStoragePermissionGranted() {
        startDownload();
    }

    public void finishWithUpdateResult() {
        Intent intent = new Intent();
        intent.putExtra("is_force_update", updateInfo != null ? updateInfo.forceUpdate : false);
        setResult(RESULT_OK, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A RESULT_OK reply to request code 400 starts the download just as a granted
            // permission does.
            if (requestCode == 400) {
                startDownload();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558559);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy; keeping the two paired stops EventBus
        // from holding a destroyed activity.
        EventBus.getDefault().register(this);
        readIntentData();
        setupHeader();
        fillUpdateInfo();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(ShowDownloadingDialogEvent event) {
        // While downloading, the button is disabled and shows the progress; e.g. progress 42 is
        // passed as "42%" into the format string. Otherwise it is enabled again, and its text
        // depends on whether the download failed.
        if (event.isNeedShow) {
            updateNowBtn.setEnabled(false);
            updateNowBtn.setText(getString(2131820865, "" + event.progress + "%"));
        } else {
            updateNowBtn.setEnabled(true);
            if (event.failed) {
                updateNowBtn.setText(getString(2131821567));
            } else {
                updateNowBtn.setText(getString(2131821568));
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For a forced update the back key is consumed and nothing happens. Otherwise cancelUpdate
        // sets the result and finishes, and false is returned.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (updateInfo != null && updateInfo.forceUpdate) {
                    return true;
                } else {
                    cancelUpdate();
                    return false;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Also reached from the header back button and the later button.
     */
    public void cancelUpdate() {
        Intent intent = new Intent();
        intent.putExtra("is_force_update", updateInfo != null ? updateInfo.forceUpdate : false);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

}
