/*
 * Lets the user decorate a screenshot and share it. onCreate binds the views, reads the image path
 * and share URL from the intent, sizes the preview to the image, draws a QR code for the URL and
 * lists four emoji choices; tapping one swaps the bottom bar image. The header's right button
 * draws the flShot container into a bitmap, saves it to a new file and opens a share board that
 * deletes that file when sharing ends, while onDestroy deletes the incoming image file.
 */
package la.xinghui.hailuo.ui.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.utils.ImageUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.obleto.imageselector.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.base.SimpleHelperAdapter;
import la.xinghui.hailuo.ui.base.ViewHolder;
import la.xinghui.hailuo.ui.view.CustomShareBoard;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.HorizontalListView;
import la.xinghui.hailuo.util.DrawableUtils;
import la.xinghui.hailuo.util.FileCacheHelper;
import la.xinghui.hailuo.util.QrCodeUtils;

public class ShareCaptureScreenActivity extends BaseActivity {

  /**
   * shareUrl feeds the QR code and filePath is the incoming image; both are set from the intent
   * before the views are built.
   */
  private String shareUrl, filePath;

  @BindView(R.id.header_layout)
  HeaderLayout headerLayout;
  @BindView(R.id.contentIv)
  ImageView contentIv;
  @BindView(R.id.reContent)
  RelativeLayout reContent;
  @BindView(R.id.bottomEmoji)
  ImageView bottomEmojiImg;
  @BindView(R.id.qrCodeImg)
  ImageView qrCodeImg;
  @BindView(R.id.qrCodeTips)
  TextView qrCodeTipsTv;
  @BindView(R.id.flBottom)
  FrameLayout flBottom;
  @BindView(R.id.hlistImgs)
  HorizontalListView hlistImgs;
  @BindView(R.id.flShot)
  FrameLayout flShot;

  private List<Integer> emojiIds = new ArrayList<>();
  private EmojiAdapter emojiAdapter;

  private void readIntentExtras() {
    if (getIntent() != null) {
      String title = getIntent().getStringExtra("SHARE_TTILE_KEY");
      shareUrl = getIntent().getStringExtra("SHARE_URL_KEY");
      filePath = getIntent().getStringExtra("FILE_PATH_KEY");
    }
  }

  private void initHeader() {
    headerLayout.showBackButton();
    headerLayout.setTitle("截图分享");
    headerLayout.setRightButton("下一步", this::shareScreenshot);
  }

  private void showQrTips() {
    String qrTips = getResources().getString(R.string.activity_cs_help_share_qrcode_tips);
    // The span length of 5 equals the length of the searched text, so only that word is coloured;
    // if the text is absent the tips show uncoloured.
    int index = qrTips.indexOf("云极app");
    SpannableString spannableString = new SpannableString(qrTips);

    if (index >= 0) {
      int colorId = getResources().getColor(R.color.HL05);
      spannableString.setSpan(new ForegroundColorSpan(colorId), index, index + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    qrCodeTipsTv.setText(spannableString);
  }

  private void showQrCode(Bitmap bitmap) throws Exception {
    qrCodeImg.setImageBitmap(bitmap);
  }

  /**
   * Marks the tapped emoji and picks the bottom bar image by a 1-based name, e.g. position 0 loads
   * img_theme_botbar_1.
   */
  private void onEmojiSelected(AdapterView parent, View itemView, int position, long id) {
    emojiAdapter.setSelectedIndex(position);
    bottomEmojiImg.setBackgroundResource(
        DrawableUtils.getDrawableIdByName(context, "img_theme_botbar_" + (position + 1)));
  }

  private void shareScreenshot(View view) {
    // The capture runs right here on the calling thread, because its result is the argument to
    // just; only the flatMap step that saves the file comes after the io_main composition.
    Disposable disposable = RxUtils.just(ImageUtils.captureScreenByDraw(flShot))
        .flatMap(new Function<Bitmap, ObservableSource<String>>() {
          @Override
          public ObservableSource<String> apply(Bitmap bitmap) throws Exception {
            String path = FileCacheHelper.createScreenshotFile().getPath();
            // Writes the bitmap at quality 75 to a new screenshot file whose path is then passed
            // on to the share board.
            ImageUtils.saveBitmapFile(bitmap, path, 75);
            return RxUtils.just(path);
          }
        })
        .compose(RxUtils.io_main())
        .subscribe(this::showShareBoard, Throwable::printStackTrace);

    disposables.add(disposable);
  }

  private void showShareBoard(String filePath) throws Exception {
    ShareConfigView configView = ShareConfigView.createLocalImageShare(filePath);
    CustomShareBoard shareBoard = new CustomShareBoard(this, configView);
    // The saved screenshot is deleted when sharing finishes, fails or is cancelled; onStart leaves
    // it in place.
    shareBoard.setShareCallback(new CustomShareBoard.ShareCallback() {
      @Override
      public void onResult(SHARE_MEDIA platform) {
        FileUtils.deleteRecursively(filePath);
      }

      @Override
      public void onError(SHARE_MEDIA platform, String content) {
        FileUtils.deleteRecursively(filePath);
      }

      @Override
      public void onCancel(SHARE_MEDIA platform) {
        FileUtils.deleteRecursively(filePath);
      }

      @Override
      public void onStart(SHARE_MEDIA platform) {
      }
    });
    shareBoard.show();

  }

  private void layoutContent(Bitmap bitmap) {
    // Example: a 1080x2160 image gives ratio 0.5; on a 2000px-tall screen at 3x density, 48+40+64
    // = 152dp = 456px is subtracted, so contentHeight is 1544 and contentWidth 772.
    float ratio = bitmap.getWidth() * 1.0f / bitmap.getHeight();
    int screenHeight = ScreenUtils.getScreenHeightWithNoStatusBar(context);
    int contentHeight = screenHeight - PixelUtils.dp2px(48) - PixelUtils.dp2px(40) - PixelUtils.dp2px(64);
    int contentWidth = (int) (contentHeight * ratio);

    reContent.getLayoutParams().width = contentWidth;
    reContent.getLayoutParams().height = contentHeight;

    // The bottom bar keeps a width-to-height ratio of 3.90625 after trimming 0.4dp from the width;
    // about 771px of width gives a height of 197px.
    int botbarHeight = (int) ((contentWidth - PixelUtils.dp2px(0.4f)) / 3.90625f);
    bottomEmojiImg.getLayoutParams().width = contentWidth - PixelUtils.dp2px(0.4f);
    bottomEmojiImg.getLayoutParams().height = botbarHeight;

    int qrCodeSize = PixelUtils.dp2px(50);
    // The QR code is requested only here, so it appears only when an image was loaded and laid
    // out.
    loadQrCode(qrCodeSize);
    contentIv.setImageBitmap(bitmap);
  }

  private void loadQrCode(int size) {
    // The QR bitmap is built before just is called, so encoding at size by size pixels happens on
    // the calling thread.
    RxUtils.just(QrCodeUtils.createQrCode(shareUrl, size, size))
        .compose(RxUtils.io_main())
        .subscribe(this::showQrCode);
  }

  private void initEmojiList() {
    // Looks up img_emotion_1 through img_emotion_4 by name, giving four entries whose list
    // positions match the adapter positions.
    for (int i = 1; i <= 4; i++) {
      String name = "img_emotion_" + i;
      emojiIds.add(DrawableUtils.getDrawableIdByName(context, name));
    }

    emojiAdapter = new EmojiAdapter(context, emojiIds);
    hlistImgs.setAdapter(emojiAdapter);
    hlistImgs.setOnItemClickListener((parent, itemView, position, id) -> {
      onEmojiSelected(parent, itemView, position, id);
    });
  }

  /**
   * Extra keys must match those in readIntentExtras exactly, spelling included.
   */
  public static void start(Context context, String title, String shareUrl, String filePath) {
    Intent intent = new Intent(context, ShareCaptureScreenActivity.class);
    intent.putExtra("SHARE_TTILE_KEY", title);
    intent.putExtra("SHARE_URL_KEY", shareUrl);
    intent.putExtra("FILE_PATH_KEY", filePath);
    context.startActivity(intent);
  }

  private void initViews() {
    initEmojiList();
    // With no path or an unreadable image, the preview and QR code stay empty, but the tips text
    // is still shown.
    if (filePath != null) {
      Bitmap bitmap = ImageUtils.getBitmapFromFilePath(filePath);
      if (bitmap != null) {
        layoutContent(bitmap);
      }
    }
    showQrTips();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_share_capture);
    // Binding comes before the init steps because they all use the bound views, and extras are
    // read before initViews because layout and QR code need filePath and shareUrl.
    ButterKnife.bind(this);

    readIntentExtras();
    initHeader();
    initViews();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    FileUtils.deleteRecursively(filePath);
  }

  /**
   * selectedIndex starts at 0, so the first emoji is marked until the user picks another.
   */
  private static class EmojiAdapter extends SimpleHelperAdapter<Integer> {

    private int selectedIndex = 0;

    public EmojiAdapter(Context context, List<Integer> list) {
      super(context, R.layout.item_emoji, list);
    }

    @Override
    protected void convert(ViewHolder holder, Integer item) {
      // Each item takes a quarter of the screen width, so the four emojis fill one screen-wide
      // row.
      int width = ScreenUtils.getScreenWidth(context) / 4;
      holder.getConvertView().getLayoutParams().width = width;
      holder.setImageResource(R.id.imgEmoji, item);
      // Only the item at selectedIndex shows its divider, which is how the selection is marked;
      // setSelectedIndex redraws all rows so the divider moves.
      holder.setVisible(R.id.view_divider, selectedIndex == holder.getPosition());
    }

    public void setSelectedIndex(int index) {
      this.selectedIndex = index;
      notifyDataSetChanged();
    }
  }

}
