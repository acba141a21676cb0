/*
 * Centred dialog that shows a LinkView's icon and name and opens its url when the icon or its
 * container is tapped. onCreateView sets the width, the fade animations and the cancel rules, then
 * inflates the layout and passes it to initViews. initViews binds the link data and the click
 * handlers.
 */
package la.xinghui.hailuo.ui.live.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.animation.FadeEnter.FadeEnter;

import butterknife.internal.DebouncingOnClickListener;

import com.avoscloud.leanchatlib.entity.LinkView;
import com.avoscloud.leanchatlib.utils.FrescoImageLoader;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.widget.base.BaseDialog;

import com.avoscloud.leanchatlib.R;

public class LiveLinkViewDialog extends BaseDialog<LiveLinkViewDialog> {


    private View linkContainer;

    private SimpleDraweeView icon;
    private TextView nameText;
    /**
     * May be null; then nothing is bound and only the close button responds.
     */
    private final LinkView link;
    private ImageView closeButton;


    public LiveLinkViewDialog(Context context, LinkView link) {
        super(context);
        this.link = link;
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void initViews(View root) {
        icon = (SimpleDraweeView) root.findViewById(R.id.link_image);
        nameText = (TextView) root.findViewById(R.id.link_name);
        linkContainer = root.findViewById(R.id.link_container);
        closeButton = (ImageView) root.findViewById(R.id.close_button);
        ScreenUtils.getScreenWidth(mContext);
        closeButton.setOnClickListener(v -> onCloseClick(v));
        if (link != null) {
            nameText.setText(link.name);
            FrescoImageLoader.loadImage(icon, link.icon);
            // Both tap targets use a debouncing listener and close the dialog before sending the
            // url intent, so a quick double tap does not open the link twice.
            icon.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    superDismiss();
                    SysUtils.sendUrlIntent(mContext, link.url);
                }
            });
            linkContainer.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    superDismiss();
                    SysUtils.sendUrlIntent(mContext, link.url);
                }
            });
        }

    }

    @Override
    public View onCreateView() {
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            widthScale(0.85f);
        } else {
            // In landscape the width scale is multiplied by height/width so the dialog keeps its
            // portrait size. With 1920x1080 metrics, 0.85 * 1080 / 1920 ≈ 0.478, which gives about
            // 918 px, the same as 0.85 of the portrait width. The float multiply runs first, so
            // there is no integer division.
            widthScale(0.85f * mDisplayMetrics.heightPixels / mDisplayMetrics.widthPixels);
        }
        showAnim(new FadeEnter());
        dismissAnim(new com.flyco.animation.FadeExit.FadeExit());
        // Back presses and outside taps cannot close the dialog; only the close button or a link
        // tap does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        View contentView = View.inflate(mContext, R.layout.dialog_live_link, null);
        initViews(contentView);
        return contentView;
    }

    @Override
    public void setUiBeforShow() {

    }

}
