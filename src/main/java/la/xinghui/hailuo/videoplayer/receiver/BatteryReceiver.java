/*
 * Updates one ImageView with a battery icon from the battery extras of each received broadcast.
 * While charging it shows a charging icon; otherwise it picks one of five icons by charge
 * percentage.
 */
package la.xinghui.hailuo.videoplayer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Bundle;
import android.widget.ImageView;

import la.xinghui.hailuo.videoplayer.R;

public class BatteryReceiver extends BroadcastReceiver {
    private ImageView imageView;

    public BatteryReceiver(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        int level = bundle.getInt(BatteryManager.EXTRA_LEVEL);  //获得当前电量
        int total = bundle.getInt(BatteryManager.EXTRA_SCALE);  //获得手机总电量
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);  //获得手机电池状态
        // Scales the raw level to 0–100 using the reported scale. For example, level 45 of scale
        // 100 gives 45, which falls in the up-to-60 band below.
        int percent = level * 100 / total;
        if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
            imageView.setImageResource(R.drawable.ic_action_battery_charging);
        } else {
            // The bands are: up to 20, below 40, up to 60, below 100, and exactly 100. So 20 picks
            // the lowest icon and 40 picks the middle one.
            if(percent <=20){
                imageView.setImageResource(R.drawable.ic_action_battery_15);
            }else if(percent < 40) {
                imageView.setImageResource(R.drawable.ic_action_battery_30);
            }else if(percent <= 60){
                imageView.setImageResource(R.drawable.ic_action_battery_50);
            }else if(percent < 100){
                imageView.setImageResource(R.drawable.ic_action_battery_80);
            }else{
                imageView.setImageResource(R.drawable.ic_action_battery_100);
            }
        }
    }
}
