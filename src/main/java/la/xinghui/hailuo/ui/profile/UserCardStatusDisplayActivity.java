/*
 * Shows the state of the current user's uploaded card and offers the next step for it. onCreate
 * binds the views, registers with EventBus and calls resetStatusViews. That hides the content and
 * card image, then calls refreshStatus, which fills the title, description, status icon and button
 * from the stored card upload status. refreshStatus runs again when a CameraActivityCloseEvent or
 * a user-status NotificationData arrives, so the screen follows status changes while it is open.
 * loadCardImage draws the stored card image through Fresco and sizes the view once the final image
 * is known.
 */
package la.xinghui.hailuo.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.model.NotificationData;
import com.avoscloud.leanchatlib.utils.ImageUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import la.xinghui.hailuo.entity.event.CameraActivityCloseEvent;
import la.xinghui.hailuo.entity.model.UserAccount;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.card.UserCardActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.dialog.CardGoToVerfiyDialog;
import la.xinghui.hailuo.util.AppHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserCardStatusDisplayActivity extends BaseActivity {
    @BindView(la.xinghui.hailuo.R.id.head_view)
    HeaderLayout headerLayout;
    /**
     * title is bound with the id from the imported leanchatlib R class, while the other views use
     * the app's own R.
     */
    @BindView(R.id.title)
    TextView title;
    @BindView(la.xinghui.hailuo.R.id.desc)
    TextView desc;
    @BindView(la.xinghui.hailuo.R.id.re_authorize)
    Button reAuthorize;
    @BindView(la.xinghui.hailuo.R.id.ll_content)
    LinearLayout llContent;
    @BindView(la.xinghui.hailuo.R.id.card_img)
    SimpleDraweeView cardImg;
    @BindView(la.xinghui.hailuo.R.id.verify_status_img)
    ImageView verifyStatusImg;

    /**
     * Starts the screen with no extras; everything it shows is read from stored state.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, UserCardStatusDisplayActivity.class);
        context.startActivity(intent);
    }

    /**
     * Runs only from onCreate; refreshStatus never hides the card image itself, so this is the one
     * place it starts hidden before statuses that call loadCardImage show it again.
     */
    private void resetStatusViews() {
        llContent.setVisibility(View.GONE);
        cardImg.setVisibility(View.GONE);
        refreshStatus();
    }

    private void setupHeader() {
        headerLayout.setTitle(getString(2131821128));
        headerLayout.showBackButton();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558595);
        ButterKnife.bind(this);
        // Registration comes before any event can arrive and is undone in onDestroy; both
        // @Subscribe methods below depend on it.
        EventBus.getDefault().register(this);

        setupHeader();

        resetStatusViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads the CardStatus again through AppHelper on each call, so it can be rerun at any time;
     * each case sets its own click handler, replacing any handler set by an earlier call.
     */
    private void refreshStatus() {
        llContent.setVisibility(View.VISIBLE);
        UserAccount.CardStatus currentStatus = AppHelper.getCardUploadStatus(context);
        switch (currentStatus) {
            // Empty: there is no card yet, so no image is loaded and the button opens the verify
            // dialog.
            case Empty:
                verifyStatusImg.setImageResource(2131231564);
                title.setText(getString(2131821219));
                desc.setText(getString(2131821218));
                reAuthorize.setVisibility(View.VISIBLE);
                reAuthorize.setText(2131821377);
                reAuthorize.setTextColor(getResources().getColor(R.color.white));
                reAuthorize.setBackgroundDrawable(ImageUtils.getStateListDrawable(getResources().getColor(R.color.Y1),
                        getResources().getColor(R.color.Y2), PixelUtils.dp2px(4.0F)));
                reAuthorize.setOnClickListener(this::onEmptyReauthorizeClick);
                break;
            // Rejected: shows the uploaded card and lets the user retry through the same dialog as
            // Empty.
            case Rejected:
                verifyStatusImg.setImageResource(2131231560);
                title.setText(getString(2131821582));
                desc.setText(getString(2131821581));
                reAuthorize.setText(2131821343);
                loadCardImage();
                reAuthorize.setVisibility(View.VISIBLE);
                reAuthorize.setTextColor(getResources().getColor(R.color.white));
                reAuthorize.setBackgroundDrawable(ImageUtils.getStateListDrawable(getResources().getColor(R.color.Y1),
                        getResources().getColor(R.color.Y2), PixelUtils.dp2px(4.0F)));
                reAuthorize.setOnClickListener(this::onRejectedReauthorizeClick);
                break;
            // Uploaded: the later GONE wins, so the button ends up hidden and only the texts and
            // card image show.
            case Uploaded:
                reAuthorize.setVisibility(View.VISIBLE);
                verifyStatusImg.setImageResource(2131231556);
                title.setText(getString(2131821586));
                desc.setText(getString(2131821585));
                reAuthorize.setVisibility(View.GONE);
                loadCardImage();
                break;
            // Verified: the button opens the user's own card page instead of the dialog.
            case Verified:
                title.setText(getString(2131820673));
                desc.setText(getString(2131821634));
                verifyStatusImg.setImageResource(2131231563);
                reAuthorize.setVisibility(View.VISIBLE);
                reAuthorize.setTextColor(getResources().getColor(R.color.white));
                reAuthorize.setText(2131821651);
                reAuthorize.setBackgroundDrawable(ImageUtils.getStateListDrawable(getResources().getColor(R.color.Y1),
                        getResources().getColor(R.color.Y2), PixelUtils.dp2px(4.0F)));
                loadCardImage();
                reAuthorize.setOnClickListener(this::onVerifiedReauthorizeClick);
                break;
            // Any other status leaves the views as the previous call set them.
            default:
                break;
        }
    }

    // 点击重新认证按钮
    private void onEmptyReauthorizeClick(View view) {
        // Empty and Rejected both open the dialog with the same argument 1.
        CardGoToVerfiyDialog dialog = new CardGoToVerfiyDialog(context, 1);
        dialog.show();
    }

    // 点击重新认证按钮
    private void onRejectedReauthorizeClick(View view) {
        CardGoToVerfiyDialog dialog = new CardGoToVerfiyDialog(context, 1);
        dialog.show();
    }

    // 点击查看名片
    private void onVerifiedReauthorizeClick(View view) {
        // Opens the card of the current user, looked up by id through AppHelper.
        UserCardActivity.openUserCard(context, AppHelper.getCurrentUserId());
    }

    /**
     * Sent when the camera screen closes; the upload status may have changed, so the views are
     * rebuilt.
     */
    @Subscribe
    public void onEvent(CameraActivityCloseEvent closeEvent) {
        refreshStatus();
    }

    /**
     * The view is made visible before the null check, so with no stored URL it stays visible but
     * gets no new image.
     */
    private void loadCardImage() {
        // 加载名片
        cardImg.setVisibility(View.VISIBLE);
        String cardImgUrl = AppPreferences.ofCurrentUser(context).getMyUploadCardImgUrl();
        if (cardImgUrl != null) {
            // setImageURI starts a load at once; the controller built below replaces it so the
            // listener can size the view.
            cardImg.setImageURI(cardImgUrl);

            // Target width is the screen width less 64dp; a 1080px screen at density 3 gives 1080
            // - 192 = 888px.
            final int width = ScreenUtils.getScreenWidth(context) - PixelUtils.dp2px(64.0F);
            ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(cardImgUrl));
            // Progressive scans and local thumbnail previews are turned off, and auto-rotate turns
            // the image by its stored orientation.
            imageRequestBuilder.setProgressiveRenderingEnabled(false);
            imageRequestBuilder.setLocalThumbnailPreviewsEnabled(false);
            imageRequestBuilder.setAutoRotateEnabled(true);
            ImageRequest imageRequest = imageRequestBuilder.build();

            PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setOldController(cardImg.getController());
            controller.setControllerListener(new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(
                        String id,
                        ImageInfo imageInfo,
                        Animatable animatable) {
                    super.onFinalImageSet(id, imageInfo, animatable);
                    // The height check prevents division by zero; with zero height the view keeps
                    // its current layout size.
                    if (imageInfo.getHeight() > 0) {
                        float ratio = imageInfo.getWidth() / (imageInfo.getHeight() * 1.0f);
                        ViewGroup.LayoutParams params = cardImg.getLayoutParams();
                        params.width = width;
                        // Height is width / ratio, with ratio = getWidth() / height. For example, getWidth()
                        // 1000 and height 500 give ratio 2, so 888px wide becomes 444px tall. It
                        // is then capped at dp2px(250), which is 750px at density 3.
                        int height = (int) (params.width / ratio);
                        params.height = height > PixelUtils.dp2px(250.0F) ? PixelUtils.dp2px(250.0F) : height;

                        cardImg.setAspectRatio(ratio);
                    }
                }
            });
            // Setting the built controller starts the request; onFinalImageSet runs later, once
            // the image has loaded.
            AbstractDraweeController draweeController = controller.build();
            cardImg.setController(draweeController);
        }
    }

    @Subscribe
    public void onEvent(NotificationData data) {
        // Notifications of other types also arrive here and are ignored.
        if (data.type == NotificationData.TYPE_UserStatus)
            refreshStatus();
    }

}
