/*
 * Shows a bottom sheet with two tappable areas for an audience member of a live session. The
 * manage area closes the sheet and opens courseware management for the stored live id. The action
 * area closes the sheet and hands the tapped view to a listener that the caller sets. Views are
 * looked up and wired once, when the content view is built.
 */
package la.xinghui.hailuo.ui.alive.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Layer;

import com.flyco.dialog.widget.base.BottomBaseDialog;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.alive.courseware.CoursewareManagementActivity;

public class AudienceViewMoreDialog extends BottomBaseDialog<AudienceViewMoreDialog> {
    private String liveId;
    /**
     * Optional; while it is null, the action area only closes the sheet.
     */
    private View.OnClickListener clickListener;

    private Layer manageLayer;
    private Layer actionLayer;
    private TextView titleView;

    public AudienceViewMoreDialog(Context context, String liveId) {
        super(context);
        this.liveId = liveId;
    }

    private void onManageClick(View view) {
        AudienceViewMoreDialog.this.superDismiss();
        CoursewareManagementActivity.start(mContext, liveId, true);
    }

    private void onActionClick(View view) {
        // The sheet closes before the listener runs, so the listener always sees it already
        // dismissed.
        AudienceViewMoreDialog.this.superDismiss();
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }

    private void initViews(View view) {
        ImageView iconView = view.findViewById(R.id.icon);
        titleView = view.findViewById(R.id.view_more_title);
        manageLayer = view.findViewById(R.id.manage_layer);
        actionLayer = view.findViewById(R.id.action_layer);

        // The title colour is set here in code, so this value wins over any colour in the layout
        // file.
        titleView.setTextColor(mContext.getResources().getColor(com.avoscloud.leanchatlib.R.color.Y15));

        manageLayer.setOnClickListener(this::onManageClick);
        actionLayer.setOnClickListener(this::onActionClick);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void setUiBeforShow() {

    }

    @Override
    public View onCreateView() {
        heightScale(0);
        View view = View.inflate(mContext, R.layout.dialog_audience_view_more, null);
        initViews(view);

        return view;
    }
}
