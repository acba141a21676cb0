/*
 * Screen that shows the post list under a header with a back button and a title, with the status
 * bar tinted in the header background color. After binding the header, onCreate puts a
 * JokeListFragment into the container. newInstance(false) turns lazy loading off, so the fragment
 * loads its data as soon as its activity is created.
 */
package la.xinghui.hailuo.ui.joke;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obleto.imageselector.utils.StatusBarUtils;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;

public class JokeListActivity extends BaseActivity {


    @BindView(2131362882)
    HeaderLayout headerLayout;

    /**
     * Opens this screen from any Context, with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, JokeListActivity.class);
        context.startActivity(intent);
    }

    private void showJokeList() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(2131362785, JokeListFragment.newInstance(false));
        transaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558478);
        ButterKnife.bind(this);

        StatusBarUtils.setColor(this, getResources().getColor(R.color.app_header_bg_color));
        setStatusBarLightMode(true);
        headerLayout.showBackButton();
        headerLayout.setTitle("匿名吐槽");

        showJokeList();
    }
}
