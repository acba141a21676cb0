/*
 * Shows an image file in a zoomable photo view with a number over it, in a dialog that any tap on
 * the background or the photo closes. onCreateView sets the size and the fade animations, inflates
 * the layout and binds the views. setUiBeforShow then loads the image URL and the constructor's
 * number. showValue can later replace the number with a short size pulse, and it needs
 * onCreateView to have bound valueText first.
 */
package la.xinghui.hailuo.ui.game.view;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.flyco.animation.FadeEnter.FadeEnter;

import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.flyco.dialog.widget.base.BaseDialog;
import com.obleto.imageselector.view.photodraweeview.PhotoDraweeView;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.ui.YJFile;

public class GameViewImgDialog extends BaseDialog<GameViewImgDialog> {

    private PhotoDraweeView photoView;
    private TextView valueText;

    private YJFile file;
    private int value;

    /**
     * Only stores the data, because the views do not exist until onCreateView inflates them.
     */
    public GameViewImgDialog(Context context, YJFile file, int value) {
        super(context);
        this.file = file;
        this.value = value;
    }

    private void onRootClick(View view) {
        dismiss();
    }

    /**
     * The tap coordinates are ignored, so a tap anywhere on the photo closes the dialog.
     */
    private void onPhotoTap(View view, float x, float y) {
        dismiss();
    }

    private void playTextAnimation() {
        // Text size goes from 20 to 28 at 80% of the run, then back to 20. With the 200 ms
        // duration, it peaks at 160 ms and shrinks again in the last 40 ms.
        PropertyValuesHolder holder = PropertyValuesHolder.ofKeyframe("textSize",
                Keyframe.ofFloat(0.0f, 20f),
                Keyframe.ofFloat(0.8f, 28f),
                Keyframe.ofFloat(1.0f, 20f)
        );
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(valueText, holder);
        animator.setDuration(200);
        animator.start();
    }

    private void initViews(View view) {
        photoView = view.findViewById(R.id.photoView);
        photoView.setClickable(true);
        valueText = view.findViewById(R.id.valueText);
        view.setOnClickListener(v -> onRootClick(v));
    }

    public void showValue(int value) {
        // Only the label changes; the value field keeps the number given to the constructor.
        valueText.setText(String.valueOf(value));
        playTextAnimation();
    }

    @Override
    public View onCreateView() {
        // The dialog is 90% of the width and the full height.
        widthScale(0.9f);
        heightScale(1f);
        showAnim(new FadeEnter());
        dismissAnim(new com.flyco.animation.FadeExit.FadeExit());
        View view = View.inflate(mContext, R.layout.layout_dialog_game_view_image, null);
        initViews(view);
        return view;
    }

    @Override
    public void setUiBeforShow() {
        photoView.setImageURI(YJFile.getUrl(file));
        photoView.setAllowParentInterceptOnEdge(true);
        photoView.setPhotoUri(Uri.parse(YJFile.getUrl(file)));
        photoView.setOnPhotoTapListener((view, x, y) -> onPhotoTap(view, x, y));
        // Shows the constructor's number; showValue replaces it later.
        valueText.setText(String.valueOf(value));
    }
}
