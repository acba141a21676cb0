/*
 * Compound view that shows a player's level as a row of six level icons, a badge slid under the
 * current level, a level title image and a star row. The constructor inflates the layout and
 * collects the six icons. setGameLevel then updates the icons, title and badge, and rebuilds the
 * star row through renderStars.
 */
package la.xinghui.hailuo.ui.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.avoscloud.leanchatlib.utils.PixelUtils;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.ui.game.GameLevel;
import la.xinghui.hailuo.util.DrawableUtils;

public class GameLevelView extends ConstraintLayout {
    private Context context;

    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;
    private ImageView star6;
    /**
     * The six level icons in order, indexed by slot in setGameLevel.
     */
    private ImageView[]    starIcons;
    private LinearLayout   starContainer;
    private ImageView      levelBadge;
    private ImageView      levelTitleIcon;

    public GameLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(2131558843, this);
        TextView tvTitle = findViewById(R.id.tv_title);
        star1 = findViewById(R.id.iv_star1);
        star2 = findViewById(R.id.iv_star2);
        star3 = findViewById(R.id.iv_star3);
        star4 = findViewById(R.id.iv_star4);
        star5 = findViewById(R.id.iv_star5);
        star6 = findViewById(R.id.iv_star6);
        levelBadge = findViewById(R.id.iv_level_badge);
        levelTitleIcon = findViewById(R.id.iv_level_title);
        starContainer = findViewById(R.id.ll_star_view);

        starIcons = new ImageView[6];
        starIcons[0] = star1;
        starIcons[1] = star2;
        starIcons[2] = star3;
        starIcons[3] = star4;
        starIcons[4] = star5;
        starIcons[5] = star6;
    }

    private void renderStars(GameLevel gameLevel) {
        // Clearing first keeps repeated calls from appending to the old stars.
        starContainer.removeAllViews();

        // More than six stars switch to a compact form of one filled star, "×" and the number, so
        // a curStar of 9 shows star × 9. Otherwise maxStar icons are added spaced 6dp apart, and
        // the first curStar of them are filled: maxStar 5 with curStar 2 gives two filled and
        // three empty.
        if (gameLevel.curStar > 6) {
            ImageView star = new ImageView(context);
            star.setImageResource(2131232063);
            starContainer.addView(star);
            TextView multi = new TextView(context);
            multi.setText("×");
            multi.setTextColor(context.getResources().getColor(R.color.white));
            multi.setTextSize(20);
            starContainer.addView(multi);
            TextView para = new TextView(context);
            para.setText(String.valueOf(gameLevel.curStar));
            para.setTextColor(context.getResources().getColor(R.color.white));
            para.setTextSize(22);
            starContainer.addView(para);
        } else {
            for (int i = 0; i < gameLevel.maxStar; i++) {
                ImageView starI = new ImageView(context);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (i > 0) {
                    layoutParams.leftMargin = PixelUtils.dp2px(6);
                }

                if (i < gameLevel.curStar) {
                    starI.setImageResource(2131232063);
                } else {
                    starI.setImageResource(2131232062);
                }
                starContainer.addView(starI, layoutParams);
            }
        }
    }

    public void setGameLevel(GameLevel gameLevel) {
        // Slots below level get the icon_pk_level_opt_N drawable and the rest get
        // icon_pk_level_lock_N, with N from 1 to 6, so level 3 unlocks slots 1–3. Each resource is
        // looked up by name on every call.
        for (int i = 0; i < 6; i++) {
            int resId = 0;
            if (i < gameLevel.level) {
                resId = DrawableUtils.getDrawableIdByName(context, String.format("icon_pk_level_opt_%d", i + 1));
            } else {
                resId = DrawableUtils.getDrawableIdByName(context, String.format("icon_pk_level_lock_%d", i + 1));
            }
            starIcons[i].setImageResource(resId);
        }
        // The title icon is replaced only when a resource is found, meaning a non-zero id.
        int resId = gameLevel.levelTitleResId(context);
        if (resId != 0) {
            levelTitleIcon.setImageResource(resId);
        }
        // E.g. level 1 leaves the badge in place, while level 4 shifts it 120dp.
        levelBadge.setTranslationX((gameLevel.level - 1) * PixelUtils.dp2px(40));//相对各自左侧边距偏离值
        renderStars(gameLevel);
    }
}
