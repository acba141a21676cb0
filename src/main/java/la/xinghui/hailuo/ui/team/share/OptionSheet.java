/*
 * Builds two bottom-sheet pickers on CustomSheetDialog and reports the tapped entry's text through
 * OptionCallback, so callers compare the returned string rather than an index. showOptionSheet
 * offers entries from a string-array resource under a caller-given title. showSharePicker offers
 * one or two entries depending on isManage, and also reports the cancel text when cancel is
 * pressed. Both pickers dismiss the dialog before calling the callback and skip the call when the
 * callback is null.
 */
package la.xinghui.hailuo.ui.team.share;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.widget.dialog.CustomSheetDialog;

/**
 * 选项分享面板
 */
public class OptionSheet {


    /**
     * Receives the label text of the chosen entry; both pickers accept a null callback and then
     * simply drop the selection.
     */
    public interface OptionCallback {
        void onOptionSelected(String selectedOption);
    }

    public static void showOptionSheet(Context context,String title, final OptionCallback callback) {
        final String[] stringItems = context.getResources().getStringArray(2130903042);
        final CustomSheetDialog dialog = new CustomSheetDialog(context, stringItems, null);
        dialog.titleTextSize_SP(15F);
        dialog.itemTextSize(15.0f);
        int colorGreen = context.getResources().getColor(R.color.Y1);
        dialog.itemTextColor(colorGreen);
        int colorRed = context.getResources().getColor(R.color.Y4);
        dialog.cancelText(colorRed);
        dialog.title(title);
        dialog.show();

        // The click listener is attached after show(). Only positions 0 to 2 are mapped, so any
        // other position leaves option as the empty string and the callback still fires with it.
        dialog.setOnOperItemClickL((parent, view, position, id) -> {
            dialog.dismiss();
            String option="";

            switch (position) {
                case 0:
                    option = stringItems[0];
                    break;
                case 1:
                    option = stringItems[1];
                    break;
                case 2:
                    option = stringItems[2];
                    break;
            }
            if(callback!=null){
                callback.onOptionSelected(option);
            }
        });
    }
    public static void showSharePicker(Context context,boolean isManage,final OptionCallback callback) {
        String[] strings;
        if(isManage){
            strings = new String[]{context.getString(2131821410)
                    ,context.getString(2131821019)};
        }else{
            strings = new String[]{context.getString(2131821410)};
        }
        // The cancel label is kept so the cancel listener can hand it to the callback, letting the
        // caller tell a cancel apart from a pick by comparing strings.
        final String cancelText = context.getString(2131821339);
        final CustomSheetDialog dialog = new CustomSheetDialog(context, strings,null);
        dialog.isTitleShow(false);
        dialog.cancelText(cancelText);
        dialog.hideCancel(!isManage);
        int colorGreen = context.getResources().getColor(R.color.Y1);
        dialog.itemTextColor(colorGreen);
        int colorRed = Color.parseColor("#ff3b30");
        dialog.cancelText(colorRed);
        dialog.setCancelListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(callback!=null){
                    callback.onOptionSelected(cancelText);
                }
            }
        });
        dialog.show();
        final String[] finalStrings = strings;
        dialog.setOnOperItemClickL((parent, view, position, id) -> {
            dialog.dismiss();
            String option = finalStrings[position];
            if(callback!=null){
                callback.onOptionSelected(option);
            }
        });
    }

}
