/*
 * Shows one picture row: an optional title, and an image loaded with Fresco from mData.src. Once
 * the image arrives, the row's height is set to match the image's aspect ratio. Tapping the image
 * opens a full-screen picture browser. Item type 2 matches the type that the course info fragment
 * maps to this cell.
 */
package la.xinghui.hailuo.ui.album.fragment.cell;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avoscloud.leanchatlib.base.rv.RVBaseCell;
import com.avoscloud.leanchatlib.base.rv.RVBaseViewHolder;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.view.TopCenterScaleType;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.obleto.imageselector.ui.PictureBrowseActivity;
import com.obleto.imageselector.ui.PictureBrowseLauncher;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.ui.album.RichCellView;

public class PictureCell extends RVBaseCell<RichCellView> {

	public PictureCell(Context context, RichCellView cell) {
		super(context, cell);
	}

	@Override
	public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		// attachToRoot is false because the RecyclerView attaches the row itself.
		return new RVBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.picture_item, parent, false));
	}

	private void openPreview(SimpleDraweeView imageView, View view) {
		// Opens the browser with this single image. The tapped view is passed as the source for
		// the opening animation.
		PictureBrowseLauncher.Builder builder = PictureBrowseLauncher.with(context, PictureBrowseActivity.class);
		builder.addImage(mData.src, true);
		builder.setSourceView(imageView);
		builder.setAnimEnabled(true);
		builder.start();
	}

	@Override
	public void onBindViewHolder(RVBaseViewHolder holder, int position) {
		TextView titleTv = holder.getTextView(R.id.title_tv);
		// The subtitle never gets text here. Its visibility follows the title, and it keeps
		// whatever text the layout gives it.
		TextView subTitleTv = holder.getTextView(R.id.sub_title_tv);
		if (TextUtils.isEmpty(mData.title)) {
			titleTv.setVisibility(View.GONE);
			subTitleTv.setVisibility(View.GONE);
		} else {
			subTitleTv.setVisibility(View.VISIBLE);
			titleTv.setVisibility(View.VISIBLE);
			titleTv.setText(mData.title);
		}
		// This is the target width for the height calculation. At density 3, a 1080px screen gives
		// 1080 - 90 = 990px.
		int screenWidth = ScreenUtils.getScreenWidth(context) - PixelUtils.dp2px(30);
		final SimpleDraweeView imageView = holder.getSimpleDrawView(R.id.image);
		imageView.getHierarchy().setActualImageScaleType(new TopCenterScaleType());
		// mData.src must be non-null, because Uri.parse rejects null.
		final ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(mData.src)).build();
		final PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
				.setImageRequest(request)
				.setOldController(imageView.getController());
		controller.setControllerListener(new BaseControllerListener<ImageInfo>() {

			// Scale the view height to the image's aspect ratio, capped at 350dp
			@Override
			public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
				// A zero height would divide by zero, so the previous height is kept. Example at
				// density 3: a 1200x800 image gives ratio 1.5 and 990 / 1.5 = 660px, under the cap
				// of 1050px. An 800x1600 image gives 1980px, which is capped to 1050.
				if (imageInfo.getHeight() <= 0) {
					return;
				}
				float ratio = (1.0F * imageInfo.getWidth()) / (float) imageInfo.getHeight();
				// A zero width gives ratio 0. The division then yields infinity, which casts to
				// Integer.MAX_VALUE, so the height falls back to the cap.
				int finalHeight = (int) (screenWidth / ratio);
				ViewGroup.LayoutParams params = imageView.getLayoutParams();
				if (finalHeight > PixelUtils.dp2px(350)) {
					params.height = PixelUtils.dp2px(350);
				} else {
					params.height = finalHeight;
				}
				imageView.setLayoutParams(params);
			}
		});
		// The controller is built after the listener is attached, so the height callback applies
		// to this load.
		imageView.setController(controller.build());
		// The listener is replaced on every bind, so a recycled view always opens the current
		// item's image.
		imageView.setOnClickListener(v -> openPreview(imageView, v));
	}

	@Override
	public int getItemType() {
		return 2;
	}
}
