package la.xinghui.hailuo.zxing.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.avoscloud.leanchatlib.utils.ToastUtils;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.zxing.bean.ZxingConfig;

/**
 * Code scanner screen, opened for a result with a ZxingConfig in the "zxingConfig" extra. A
 * decoded code would come back as RESULT_OK with its text in "codedContent". No barcode decoder
 * is available to this build, so a picked image is reported as unreadable and the screen only
 * ever closes without a result (RESULT_CANCELED).
 */
public class ScannerCodeActivity extends BaseActivity {
    private static final int REQUEST_PICK_IMAGE = 1;

    private ZxingConfig config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner_code);
        config = (ZxingConfig) getIntent().getSerializableExtra("zxingConfig");
        if (config == null) {
            config = new ZxingConfig();
        }
        HeaderLayout headerLayout = findViewById(R.id.header_layout);
        headerLayout.showBackButton();
        headerLayout.setTitle("扫一扫");
        View albumButton = findViewById(R.id.album_btn);
        albumButton.setVisibility(config.isShowAlbum() ? View.VISIBLE : View.GONE);
        albumButton.setOnClickListener(v -> pickImage());
        setResult(RESULT_CANCELED);
    }

    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            ToastUtils.showToast(context, "未识别到二维码");
        }
    }
}
