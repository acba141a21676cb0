package la.xinghui.hailuo.zxing.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.zxing.bean.ZxingConfig;

/**
 * Code scanner screen, opened for a result with a ZxingConfig in the "zxingConfig" extra. The
 * user picks an image (the album button shows when the config allows it); the codes the config
 * asks for (QR codes, bar codes, or both when it names neither) are looked for in it, and the
 * first one found comes back as RESULT_OK with its text in "codedContent". An image without a
 * readable code is reported and the screen stays open. There is no live camera scanning here.
 */
public class ScannerCodeActivity extends BaseActivity {
    private static final int REQUEST_PICK_IMAGE = 1;
    /** Longest image side decoded; larger pictures are sampled down to about this size. */
    private static final int MAX_DECODE_SIZE = 1024;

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
            String text = decode(data.getData());
            if (text == null) {
                ToastUtils.showToast(context, "未识别到二维码");
            } else {
                Intent result = new Intent();
                result.putExtra("codedContent", text);
                setResult(RESULT_OK, result);
                finish();
            }
        }
    }

    /**
     * Text of the first code found in the image, or null when the image cannot be read or holds
     * no code of the wanted kinds.
     */
    private String decode(Uri uri) {
        Bitmap bitmap = loadBitmap(uri);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, wantedFormats());
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            Result result = new MultiFormatReader().decode(binaryBitmap, hints);
            return result.getText();
        } catch (Exception e) {
            return null;
        }
    }

    private List<BarcodeFormat> wantedFormats() {
        boolean qr = config.isDecodeQRCode();
        boolean bar = config.isDecodeBarCode();
        List<BarcodeFormat> formats = new ArrayList<>();
        if (qr || !bar) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        if (bar || !qr) {
            formats.add(BarcodeFormat.EAN_13);
            formats.add(BarcodeFormat.EAN_8);
            formats.add(BarcodeFormat.UPC_A);
            formats.add(BarcodeFormat.UPC_E);
            formats.add(BarcodeFormat.CODE_128);
            formats.add(BarcodeFormat.CODE_39);
            formats.add(BarcodeFormat.ITF);
        }
        return formats;
    }

    private Bitmap loadBitmap(Uri uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            int sample = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_DECODE_SIZE) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            return null;
        }
    }
}
