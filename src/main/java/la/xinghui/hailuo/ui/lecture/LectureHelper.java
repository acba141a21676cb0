/*
 * Turns a gift picked in a gift dialog into an AVIMLectureGiftMessage, and shows the action sheet
 * for chat messages. Each gift path copies the chosen LectureGiftView's icon, name, id and price
 * into a GiftEntity. It then wraps that entity with the lecture id, the message text and
 * contentFrom. showGiftDialog only hands the built message to a callback. showGiftDialogAndSend
 * and sendGift pass it to a MessageAgent and also add a local gift entry through
 * fillGiftFromCurrentUser. showMessageMenu builds its entries from flags, maps the clicked label
 * back to a MessageActionCallback method, and sends delete through confirmDelete first.
 */
package la.xinghui.hailuo.ui.lecture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.CallbackResult;
import com.avoscloud.leanchatlib.entity.lecture.SimpleUserView;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.MessageAgent;
import com.avoscloud.leanchatlib.leancloud.AVIMLectureGiftMessage;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.widget.dialog.CustomSheetDialog;
import com.flyco.dialog.widget.NormalDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import la.xinghui.hailuo.entity.ui.lecture.LectureGiftView;
import la.xinghui.hailuo.ui.lecture.gift.GiftModel;
import la.xinghui.hailuo.ui.lecture.gift.GiftView;
import la.xinghui.hailuo.ui.view.dialog.gift.LectureGiftDialog;
import la.xinghui.hailuo.util.AppHelper;

/**
 * Holds only static helpers; nothing is kept between calls.
 */
public class LectureHelper {
    /**
     * Opens the gift dialog with the extra flag true. On a pick it returns the built message to
     * callbackResult with code 0 instead of sending it, so the caller decides what to do with it.
     * The listener's lectureId1 is ignored; the captured lectureId goes into the message.
     */
    public static void showGiftDialog(final Context context, final String lectureId,
                                      final List<SimpleUserView> contentFrom,
                                      final CallbackResult<AVIMLectureGiftMessage> callbackResult) {
        new LectureGiftDialog(context, lectureId, true, (lectureId1, gift, message) -> {
            AVIMLectureGiftMessage.GiftEntity giftEntity = new AVIMLectureGiftMessage.GiftEntity();
            giftEntity.icon = gift.icon;
            giftEntity.name = gift.name;
            giftEntity.giftId = gift.giftId;
            giftEntity.price = gift.price;
            AVIMLectureGiftMessage msg =
                    AVIMLectureGiftMessage.createLectureGiftMessage(lectureId,
                            giftEntity,
                            message,
                            contentFrom);
            // With a null callback the built message is simply dropped.
            if (callbackResult != null) {
                callbackResult.onResult(0, msg);
            }
        }).show();
    }

    /**
     * Same message building as showGiftDialog, but it uses the dialog constructor without the
     * boolean and sends the message directly through messageAgent.
     */
    public static void showGiftDialogAndSend(final Context context, final String lectureId,
                                             final List<SimpleUserView> contentFrom,
                                             final GiftView giftView,
                                             final MessageAgent messageAgent) {
        new LectureGiftDialog(context, lectureId, (lectureId1, gift, message) -> {
            // The local gift entry is requested before the send, but it completes asynchronously
            // after a user lookup, so the send below does not wait for it.
            fillGiftFromCurrentUser(contentFrom, giftView, gift);
            AVIMLectureGiftMessage.GiftEntity giftEntity = new AVIMLectureGiftMessage.GiftEntity();
            giftEntity.icon = gift.icon;
            giftEntity.name = gift.name;
            giftEntity.giftId = gift.giftId;
            giftEntity.price = gift.price;
            messageAgent.sendMsg(AVIMLectureGiftMessage.createLectureGiftMessage(lectureId,
                    giftEntity,
                    message,
                    contentFrom));
        }).show();
    }

    /**
     * Fetches the current user's details, then adds a GiftModel with count 1 to giftView. The
     * sender avatar comes from the matching contentFrom entry when there is one, otherwise from
     * the fetched user's icon URL. A null user is filtered out and errors are ignored; in both
     * cases no gift entry is added. The returned subscription is not kept, which is why the
     * CheckResult lint warning is suppressed.
     */
    @SuppressLint("CheckResult")
    private static void fillGiftFromCurrentUser(List<SimpleUserView> contentFrom,
                                                GiftView giftView,
                                                LectureGiftView gift) {
        String currentUserId = AppHelper.getCurrentUserId();
        ChatManager.getInstance().getChatManagerAdapter().fetchUserDetailByUserId(currentUserId)
                .filter(Objects::nonNull)
                .compose(RxUtils.io_main())
                .subscribe(user -> {
                    GiftModel giftModel = new GiftModel();
                    giftModel.giftId = gift.giftId;
                    giftModel.giftImageUrl = gift.icon;
                    // Each call stands for a single gift, so the count is fixed at 1.
                    giftModel.count = 1;
                    giftModel.senderId = currentUserId;
                    SimpleUserView senderView = findUserView(contentFrom, currentUserId);
                    // No match in contentFrom (or a null list) falls back to the profile icon of
                    // the fetched user.
                    if (senderView == null) {
                        giftModel.senderAvatarUrl = user.getIconUrl();
                        user.getSiteUrl();
                    } else {
                        giftModel.senderAvatarUrl = senderView.avatarUrl;
                    }
                    giftView.addGift(giftModel);
                }, throwable -> {
                });
    }

    /**
     * Sends a gift chosen elsewhere without opening a dialog. It follows the same steps as the
     * dialog listener in showGiftDialogAndSend: the local entry first, then the built message
     * through messageAgent.
     */
    public static void sendGift(String lectureId,
                                List<SimpleUserView> contentFrom,
                                GiftView giftView,
                                MessageAgent messageAgent,
                                LectureGiftView gift,
                                String message) {
        fillGiftFromCurrentUser(contentFrom, giftView, gift);
        AVIMLectureGiftMessage.GiftEntity giftEntity = new AVIMLectureGiftMessage.GiftEntity();
        giftEntity.icon = gift.icon;
        giftEntity.name = gift.name;
        giftEntity.giftId = gift.giftId;
        giftEntity.price = gift.price;
        AVIMLectureGiftMessage msg =
                AVIMLectureGiftMessage.createLectureGiftMessage(lectureId,
                        giftEntity,
                        message,
                        contentFrom);
        messageAgent.sendMsg(msg);
    }

    /**
     * Linear search that returns the first view whose userId equals userId, or null for a null
     * list or no match. For example, views [{userId "a"}, {userId "b"}] and "b" return the second
     * entry. Each view's userId must be non-null, since equals is called on it.
     */
    public static SimpleUserView findUserView(List<SimpleUserView> views, String userId) {
        if (views == null) {
            return null;
        }
        for (SimpleUserView view : views) {
            if (view.userId.equals(userId)) {
                return view;
            }
        }
        return null;
    }

    /**
     * Entries are added in a fixed order: view (if hasViewEntry), reply (unless hideReply), copy
     * (always), and delete only when checkDeletePermission is true and hasViewEntry is false. For
     * example, hideReply=false, hasViewEntry=true and checkDeletePermission=true give view, reply,
     * copy with no delete. object is passed unchanged to whichever callback fires, and copyText is
     * what the copy entry puts on the clipboard.
     */
    public static <T> void showMessageMenu(Context context,
                                           T object,
                                           boolean hideReply,
                                           boolean hasViewEntry,
                                           boolean checkDeletePermission,
                                           CharSequence copyText,
                                           MessageActionCallback<T> actionCallback) {
        final List<String> menuList = new ArrayList<>();
        if (hasViewEntry) {
            menuList.add("查看");
        }
        if (!hideReply) {
            menuList.add("回复");
        }
        menuList.add("复制");
        if (checkDeletePermission && !hasViewEntry) {
            String deleteMenu = "删除";
            menuList.add(deleteMenu);
        }
        // The sheet has no title and no cancel button, 44-high items with a 0.5 divider, and
        // R.color.Y3 text for every item.
        CustomSheetDialog customSheetDialog = new CustomSheetDialog(context, menuList, null);
        customSheetDialog.isTitleShow(false).dividerHeight(0.5f).hideCancel(true)
                .itemTextColor(context.getResources()
                        .getColor(R.color.Y3))
                .itemHeight(44);
        // The delete entry is recolored red1 only when this resource string is found in menuList;
        // indexOf returns -1 otherwise and the colors stay unchanged.
        String deleteMenu = context.getResources().getString(R.string.delete);
        int deleteItemIndex = menuList.indexOf(deleteMenu);
        if (deleteItemIndex != -1) {
            customSheetDialog.itemTextColor(deleteItemIndex,
                    context.getResources()
                            .getColor(R.color.red1));
        }

        // The sheet is dismissed before the action runs. position indexes menuList, whose order
        // matches the shown items, and the label text picks the action; unknown labels fall to
        // default and do nothing.
        customSheetDialog.setOnOperItemClickL((parent, view, position, id) -> {
            customSheetDialog.dismiss();
            String text = menuList.get(position);
            switch (text) {
                case "回复":
                    if (actionCallback != null) {
                        actionCallback.onReply(object);
                    }
                    break;
                // Delete asks for confirmation first; onDelete is reached only from the dialog's
                // second button.
                case "删除":
                    confirmDelete(context, object, actionCallback);
                    break;
                case "查看":
                    if (actionCallback != null) {
                        actionCallback.onView(object);
                    }
                    break;
                case "复制":
                    copyText(context, copyText);
                    break;
                default:
                    break;
            }
        });
        customSheetDialog.show();
    }

    /**
     * Builds a two-button dialog. The first button only dismisses it; the second closes it with
     * superDismiss and then calls onDelete with object. With a null actionCallback, confirming
     * only closes the dialog.
     */
    private static <T> void confirmDelete(Context context,
                                          T object,
                                          MessageActionCallback<T> actionCallback) {
        final NormalDialog normalDialog =
                DialogUtils.getTwoBtnsDialog(context,
                        context.getString(2131820845));
        normalDialog.setOnBtnClickL(normalDialog::dismiss, () -> {
            normalDialog.superDismiss();
            if (actionCallback != null) {
                actionCallback.onDelete(object);
            }
        });
    }

    private static void copyText(Context context, CharSequence copyText) {
        AppHelper.copyToClipboard(context, copyText);
    }

    /**
     * Enabled restores clicks and clears the drawable's tint list. Disabled blocks clicks and
     * tints the drawable with R.color.white_50alpha. Both branches act on getDrawable(), so the
     * ImageView must already hold a drawable.
     */
    public static void setIconEnabled(Context context, ImageView imageView, boolean enabled) {
        if (enabled) {
            imageView.setClickable(true);
            imageView.getDrawable().setTintList(null);
        } else {
            imageView.setClickable(false);
            imageView.getDrawable()
                    .setTint(context.getResources().getColor(R.color.white_50alpha));
        }
    }

    /**
     * Shows a one-button dialog whose two texts come from string resources.
     */
    public static void showErrorDialog(Context context) {
        DialogUtils
                .getOneBtnDialog(context,
                        context.getResources().getString(2131821182),
                        context.getResources().getString(2131820781))
                .show();
    }
}
