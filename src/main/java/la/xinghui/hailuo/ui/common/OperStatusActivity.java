/*
 * Shows a one-off result screen whose icon, title and text depend on an integer status passed in
 * the intent. Only status 1 changes these; any other value keeps what the layout defines. The
 * header's right button closes the screen.
 */
package la.xinghui.hailuo.ui.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;

public class OperStatusActivity extends BaseActivity {
    @BindView(R.id.header_layout)
    HeaderLayout headerLayout;

    @BindView(R.id.status_icon)
    ImageView statusIcon;

    @BindView(R.id.status_desc_tv)
    TextView statusDescTv;

    /**
     * Defaults to 0 when the intent has no status, so nothing is changed.
     */
    private int statusType;

    /**
     * Starts the screen without a result, so the caller is not told when it closes.
     */
    public static void start(Context context, int status) {
        Intent intent = new Intent(context, OperStatusActivity.class);
        intent.putExtra("type_key", status);
        context.startActivity(intent);
    }

    private void initViews() {
        // The right button, not a back button, finishes the screen.
        headerLayout.setRightButton(2131820766, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Status 1 is the only case handled. For example, status 0 or 2 leaves the icon and text
        // from the layout, and no title is set.
        if (statusType == 1) {
            statusIcon.setImageResource(2131231881);
            headerLayout.setTitle(2131821398);
            statusDescTv.setText(2131820623);
        }
    }

    private void readIntent() {
        if (getIntent() != null) {
            statusType = getIntent().getIntExtra("type_key", 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558490);
        ButterKnife.bind(this);
        // The intent is read first, because initViews branches on statusType.
        readIntent();
        initViews();
    }
}
