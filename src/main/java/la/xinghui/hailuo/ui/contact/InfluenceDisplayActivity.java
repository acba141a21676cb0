/*
 * Displays an influence score with a description text in an InfluenceDisplayView. start() packs
 * both strings into the intent under two keys. onCreate binds views, reads the strings back, sets
 * the header, then hands them to the view, using "0" when no score arrived.
 */
package la.xinghui.hailuo.ui.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.InfluenceDisplayView;

public class InfluenceDisplayActivity extends BaseActivity {

  @BindView(R.id.header)
  HeaderLayout headerLayout;

  @BindView(R.id.influence_display)
  InfluenceDisplayView influenceDisplayView;

  private String score;

  private String descContent;

  /**
   * Both values are plain strings and are passed through unchanged; null is allowed for either.
   */
  public static void start(Context context, String score, String descContent) {
    Intent intent = new Intent(context, InfluenceDisplayActivity.class);
    intent.putExtra("INFLUENCY_SCORE", score);
    intent.putExtra("INFLUENCY_DESC_CONTENT", descContent);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_influence_display);
    ButterKnife.bind(this);
    initData();
    initHeader();
    initInfluenceView();
  }

  private void initData() {
    Intent intent = getIntent();
    // Without an intent both fields stay null. descContent may be null even with an intent, and is
    // passed on as it is.
    if (intent != null) {
      score = getIntent().getStringExtra("INFLUENCY_SCORE");
      descContent = getIntent().getStringExtra("INFLUENCY_DESC_CONTENT");
    }
  }

  private void initHeader() {
    headerLayout.setTitle(R.string.title_my_influency);
    headerLayout.showBackButton();
  }

  private void initInfluenceView() {
    // A missing score is shown as "0" instead of passing null to the view.
    if (score == null) {
      score = "0";
    }
    influenceDisplayView.setValueAndSubtitle(score, descContent);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }
}
