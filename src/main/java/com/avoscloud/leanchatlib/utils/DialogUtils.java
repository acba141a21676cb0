/*
 * Builds preconfigured tip, confirmation and menu dialogs on top of the FlycoDialog library and a
 * local TipsDialog. The two-button and list builders call show() before returning, so callers
 * attach listeners to a dialog that is already visible. createOneBtnDialog is the one builder that
 * returns without showing, and getOneBtnDialog wraps it and shows it. comfirm puts a callback on a
 * two-button dialog.
 */
package com.avoscloud.leanchatlib.utils;

import android.content.Context;
import android.graphics.Color;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.widget.dialog.TipsDialog;
import com.flyco.dialog.entity.DialogMenuItem;
import com.flyco.dialog.widget.NormalDialog;
import com.flyco.dialog.widget.NormalListDialog;

import java.util.ArrayList;

public class DialogUtils {
  public static NormalDialog getTwoBtnsDialog(Context context, String title, String content) {
    TipsDialog dialog = new TipsDialog(context);

    // The size and color arguments apply to the buttons in order: grey text for the cancel label
    // and amber for the confirm label.
    dialog
          .title(title)
          .content(content)
          .btnText(context.getResources().getString(R.string.cancel),
                context.getResources().getString(R.string.common_sure))
          .btnTextSize(14, 14)
          .btnTextColor(Color.parseColor("#666666"), Color.parseColor("#F8A700"));

    dialog.show();

    return dialog;
  }

  public static NormalDialog getTwoBtnsDialog(Context context, String content, String cancel, String sure) {
    TipsDialog dialog = new TipsDialog(context);

    dialog
          .title(context.getResources().getString(R.string.chat_utils_tips))
          .content(content)
          .btnText(cancel, sure)
          .btnTextSize(14, 14)
          .btnTextColor(Color.parseColor("#666666"), Color.parseColor("#F8A700"));

    dialog.show();

    return dialog;
  }

  /**
   * Fills in the resource cancel and confirm labels and uses the tips title from the four-argument
   * overload.
   */
  public static NormalDialog getTwoBtnsDialog(Context context, String content) {
    return getTwoBtnsDialog(
          context,
          content,
          context.getResources().getString(R.string.cancel),
          context.getResources().getString(R.string.common_sure)
    );
  }

  public static NormalDialog createOneBtnDialog(Context context, String content, String btnTxt) {
    TipsDialog dialog = new TipsDialog(context);
    // btnNum(1) reduces the dialog to one button, so the single-value text, size and color setters
    // are used.
    dialog.btnNum(1)
          .btnText(btnTxt)
          .title(context.getResources().getString(R.string.chat_utils_tips))
          .content(content)
          .btnTextSize(14)
          .btnTextColor(Color.parseColor("#F8A700"));

    return dialog;
  }


  public static NormalDialog getOneBtnDialog(Context context, String content, String btnTxt) {
    NormalDialog dialog = createOneBtnDialog(context, content, btnTxt);
    dialog.show();
    return dialog;
  }

  //带图标
  public static NormalListDialog getIconMenusDialog(
        Context context,
        ArrayList<DialogMenuItem> menuList
  ) {
    // The menu items are DialogMenuItem entries, which can carry icons. The list is shown without
    // a title, at 80% width and with a fade-in.
    final NormalListDialog dialog = new NormalListDialog(context, menuList);
    dialog.isTitleShow(false);
    dialog.itemPressColor(Color.parseColor("#85D3EF"));
    dialog.itemTextColor(Color.parseColor("#303030"));
    dialog.itemTextSize(14);
    dialog.cornerRadius(0);
    dialog.widthScale(0.8f)
          .showAnim(new com.flyco.animation.FadeEnter.FadeEnter())
          .show();

    return dialog;
  }

  public static NormalListDialog getMenusDialog(
        Context context,
        String[] menuList
  ) {
    // Uses the same styling as getIconMenusDialog, but for plain string items.
    final NormalListDialog dialog = new NormalListDialog(context, menuList);
    dialog.isTitleShow(false);
    dialog.itemPressColor(Color.parseColor("#85D3EF"));
    dialog.itemTextColor(Color.parseColor("#303030"));
    dialog.itemTextSize(14);
    dialog.cornerRadius(0);
    dialog.widthScale(0.8f)
          .showAnim(new com.flyco.animation.FadeEnter.FadeEnter())
          .show();

    return dialog;
  }

  public static void comfirm(Context context, String content, final ConfirmCallback callback) {
    // The labels go in swapped slots: the confirm text sits where cancel normally goes, so the
    // first button reads confirm and the second reads cancel.
    final NormalDialog dialog = DialogUtils.getTwoBtnsDialog(
          context,
          content,
          context.getResources().getString(R.string.common_sure),
          context.getResources().getString(R.string.cancel)
    );

    // The first listener belongs to the confirm button. With a null callback it returns and leaves
    // the dialog open; otherwise it closes the dialog before running the callback. The second
    // button only dismisses.
    dialog.setOnBtnClickL(() -> {
      if (null == callback) return;
      dialog.superDismiss();
      callback.call();
    }, dialog::dismiss);
  }

  /**
   * A single-method interface, so callers can pass a lambda to comfirm.
   */
  public interface ConfirmCallback {
    void call();
  }
}
