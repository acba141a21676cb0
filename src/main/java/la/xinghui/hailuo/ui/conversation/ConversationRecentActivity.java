/*
 * Hosts ConversationRecentFragment as the screen's whole content. launch starts it from any
 * Context. onCreate sets the layout, makes the status bar translucent, binds views and then places
 * the fragment. Each resume re-checks the chat connection.
 */
package la.xinghui.hailuo.ui.conversation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.obleto.imageselector.utils.StatusBarUtils;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.util.AppHelper;

public class ConversationRecentActivity extends BaseActivity {

    public static void launch(Context context) {
        Intent intent = new Intent(context, ConversationRecentActivity.class);
        context.startActivity(intent);
    }

    private void initFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace leaves only this fragment in R.id.content. Because initFragment runs on every
        // onCreate, a fragment restored after recreation is swapped for a new one.
        fragmentTransaction.replace(R.id.content,new ConversationRecentFragment());
        fragmentTransaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558793);
        StatusBarUtils.setTranslucentStatus(this);
        ButterKnife.bind(this);
        initFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the foreground, not just at creation, so the chat
        // connection is checked again each time the screen reappears.
        AppHelper.ensureChatConnected();
    }
}
