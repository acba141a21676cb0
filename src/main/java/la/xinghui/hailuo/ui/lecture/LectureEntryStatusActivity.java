/*
 * Shows a screen with a header, a card image, a status image, texts and a button. On creation it
 * inflates the layout, binds the views and gives the header a title and a back button.
 */
package la.xinghui.hailuo.ui.lecture;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;

public class LectureEntryStatusActivity extends BaseActivity {

    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.card_img)
    SimpleDraweeView cardImg;
    @BindView(R.id.verify_status_img)
    ImageView verifyStatusImg;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.llContent)
    LinearLayout llContent;
    @BindView(R.id.desc)
    TextView desc;
    @BindView(R.id.reAuthorize)
    Button reAuthorize;
    @BindView(R.id.llFrame)
    LinearLayout llFrame;
    @BindView(R.id.llRootView)
    LinearLayout llRootView;

    private void readIntent() {
        getIntent();
    }

    private void initHeader() {
        headerLayout.setTitle(getString(2131820933));
        headerLayout.showBackButton();
    }

    /**
     * The layout must be set and bound before initHeader, because initHeader calls methods on the
     * bound headerLayout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558976);
        ButterKnife.bind(this);
        initHeader();
        readIntent();
        doNothing();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void doNothing() {
    }

}
