package la.xinghui.hailuo.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.avoscloud.leanchatlib.utils.Constants;

import la.xinghui.hailuo.ui.MainActivity;
import la.xinghui.hailuo.ui.chat.ChatRoomActivity;
import la.xinghui.hailuo.util.UiUtils;

/**
 * Taps on a chat notification: MessageHelper.sendNotification sends "<package>.client_notification"
 * with the conversation id. A signed-in user gets that conversation above the main screen; without a
 * login only the launch screen (login) opens.
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent launch = UiUtils.createLaunchIntent(context);
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String conversationId = intent.getStringExtra(Constants.CONVERSATION_ID);
        ComponentName target = launch.getComponent();
        if (conversationId == null || target == null || !MainActivity.class.getName().equals(target.getClassName())) {
            context.startActivity(launch);
            return;
        }
        Intent chat = new Intent(context, ChatRoomActivity.class);
        chat.putExtra(Constants.CONVERSATION_ID, conversationId);
        context.startActivities(new Intent[]{launch, chat});
    }
}
