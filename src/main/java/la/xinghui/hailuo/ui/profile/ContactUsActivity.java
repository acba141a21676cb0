/*
 * Contact screen with a header and one row that can be tapped. The tap starts ChatRoomActivity
 * with the MEMBER_ID extra set to the fixed id "Secretary" and passes nothing else.
 */
package la.xinghui.hailuo.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.avoscloud.leanchatlib.utils.Constants;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.chat.ChatRoomActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;

/**
 * Contact screen: a tap on the contact row opens the in-app chat with the secretary, the same
 * chat the verification screen offers.
 */
public class ContactUsActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ContactUsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        HeaderLayout headerLayout = findViewById(R.id.header_layout);
        headerLayout.showBackButton();
        headerLayout.setTitle("联系我们");
        // The chat is opened from this activity's context, so it starts on top of this screen.
        findViewById(R.id.contact_secretary_tv).setOnClickListener(v -> {
            Intent chatIntent = new Intent(context, ChatRoomActivity.class);
            chatIntent.putExtra(Constants.MEMBER_ID, "Secretary");
            context.startActivity(chatIntent);
        });
    }
}
