/*
 * Keeps the app's push subscriptions in step with the logged-in user through a process-wide
 * singleton. init must run first, because it stores the Context that every PushService call uses.
 * It then subscribes a channel named by the user id and each channel saved in that user's
 * NOTIFY_CHANNELS list. resetSubscriptions undoes both, and each unsubscribe saves the current
 * installation in the background.
 */
package la.xinghui.hailuo.service;

import android.content.Context;

import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.PushService;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;

import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.ui.entry.EntrySplashActivity;

//推送管理类，实现用户与其推送之间的关联（如拉入频道）
public class PushManager {
    private Context context;

    private static PushManager instance;

    public synchronized static PushManager getInstance(){
        if(instance==null){
            instance=new PushManager();
        }
        return instance;
    }

    private void subscribeChannel(String channelName) throws Exception {
        PushService.subscribe(context, channelName, EntrySplashActivity.class);
    }

    private void unsubscribeChannel(String channelName) throws Exception {
        PushService.unsubscribe(context, channelName);
        AVInstallation currentInstallation = AVInstallation.getCurrentInstallation();
        currentInstallation.saveInBackground();
    }

    private void subscribeNotifyChannels() {
        // If no channel list is saved, the observable is empty and nothing is subscribed; an error
        // from any subscribe call reaches the empty handler and is dropped.
        AppPreferences.ofCurrentUser(context).getNotifyChannelsObservable().flatMapIterable(SyncListFunction.INSTANCE)
                .compose(RxUtils.io_main())
                .subscribe(channel -> subscribeChannel(channel),
                        throwable -> {

                        });
    }

    public void init(Context context) {
        this.context = context;
        PushService.setDefaultPushCallback(context, EntrySplashActivity.class);
        subscribeCurrentUser();
        subscribeNotifyChannels();
    }

    public void subscribeCurrentUser() {
        String uid = AppPreferences.createDefault(App.instance).getUserId();
        // "default_id" is what AppPreferences returns when no user id is stored, so nothing is
        // subscribed before login.
        if (!"default_id".equals(uid)) {
            try {
                PushService.subscribe(context, uid, EntrySplashActivity.class);
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    public void resetSubscriptions() {
        // Both steps read USER_ID to find the user and the per-user channel list, so this must run
        // before the stored id is changed or removed.
        unsubscribeCurrentUser();
        unsubscribeNotifyChannels();
    }

    public void unsubscribeCurrentUser() {
        String uid = AppPreferences.createDefault(App.instance).getUserId();
        if (!"default_id".equals(uid)) {
            PushService.unsubscribe(context, uid);
            AVInstallation currentInstallation = AVInstallation.getCurrentInstallation();
            currentInstallation.saveInBackground();
        }
    }

    public void unsubscribeNotifyChannels() {
        AppPreferences.ofCurrentUser(context).getNotifyChannelsObservable().flatMapIterable(SyncListFunction.INSTANCE)
                .compose(RxUtils.io_main())
                .subscribe(channel -> unsubscribeChannel(channel),
                        throwable -> {

                        });
    }
}
