/*
 * Feeds a RecyclerView with address-book contacts, one row per Contact, and turns each row's
 * button into the next step of a friend flow: invite by SMS, send a friend request, accept a
 * pending one, or open a chat. onBindViewHolder fills the avatar, names and organisation, then
 * updateActionButton picks the button's look and click handler from the contact's status and
 * isInvite flag. Network calls run on the io scheduler and report back on the main thread. Their
 * results write the new status back into the same Contact object, post an EventBus event and
 * restyle the button in place, so a later rebind shows the same state.
 */
package la.xinghui.hailuo.ui.contact;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.utils.Constants;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obleto.imageselector.view.LoadingDialog2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import la.xinghui.hailuo.api.AddFriendErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.entity.event.NewFriendAddedEvent;
import la.xinghui.hailuo.entity.event.RequestSentEvent;
import la.xinghui.hailuo.entity.model.Contact;
import la.xinghui.hailuo.entity.model.Recommendation;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.base.BaseRecycerViewAdapter;
import la.xinghui.hailuo.ui.chat.ChatRoomActivity;
import la.xinghui.hailuo.ui.view.dialog.AddFriendDialog;
import la.xinghui.hailuo.ui.view.dialog.NonFinancialTipsDialog;
import la.xinghui.hailuo.util.AppHelper;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class InviteFriendsItemAdapter extends BaseRecycerViewAdapter<Contact> {

    /**
     * Owned by the caller; the adapter only adds the approve and add-friend subscriptions to it
     * and never disposes it.
     */
    private CompositeDisposable compositeDisposable;

    public InviteFriendsItemAdapter(Context context, List<Contact> data, CompositeDisposable disposable) {
        super(context, data);
        this.compositeDisposable = disposable;
    }

    /**
     * A null status falls back to isInvite: true gives a disabled '已发邀请' label, false gives an
     * enabled invite button. Otherwise None and Recommend offer add-friend, Request shows a
     * disabled pending label, Pending offers accept, Done offers chat, and any other value hides
     * the button. The disabled branches set no click listener of their own.
     */
    private void updateActionButton(ChildViewHolder holder, Contact previewContact) {
        Button actionBtn = holder.actionBtn;
        Recommendation.Status status = previewContact.status;
        if (status == null) {
            if (previewContact.isInvite) {
                actionBtn.setBackgroundResource(R.drawable.button_with_rect_border_disabled);
                actionBtn.setTextColor(context.getResources().getColor(R.color.app_desc));
                actionBtn.setText("已发邀请");
                actionBtn.setEnabled(false);
            } else {
                holder.userOrg.setVisibility(View.GONE);
                actionBtn.setBackgroundResource(R.drawable.border_btn);
                actionBtn.setText(R.string.invite);
                actionBtn.setTextColor(context.getResources().getColor(R.color.app_primary_color));
                actionBtn.setEnabled(true);
                actionBtn.setOnClickListener(v -> inviteContact(previewContact, v));
            }
        } else {
            switch (status) {
                case None:
                case Recommend:
                    holder.userOrg.setVisibility(View.VISIBLE);
                    actionBtn.setBackgroundResource(R.drawable.border_btn);
                    actionBtn.setText(context.getResources().getString(R.string.add_friend));
                    actionBtn.setTextColor(context.getResources().getColor(R.color.app_primary_color));
                    actionBtn.setEnabled(true);
                    actionBtn.setOnClickListener(v -> sendFriendRequest(previewContact, actionBtn, v));
                    break;
                case Request:
                    actionBtn.setBackgroundResource(R.drawable.button_with_rect_border_disabled);
                    actionBtn.setTextColor(context.getResources().getColor(R.color.app_desc));
                    actionBtn.setText(context.getResources().getString(R.string.pending_confirm));
                    actionBtn.setEnabled(false);
                    break;
                case Pending:
                    holder.userOrg.setVisibility(View.VISIBLE);
                    actionBtn.setBackgroundResource(R.drawable.btn_warn_selector);
                    actionBtn.setTextColor(context.getResources().getColor(R.color.white));
                    actionBtn.setText(context.getResources().getString(R.string.accept));
                    actionBtn.setEnabled(true);
                    actionBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Disabling before the request stops repeated taps from sending more
                            // approvals; the error handler turns the button back on so the user
                            // can try again.
                            actionBtn.setEnabled(false);
                            final LoadingDialog2 loadingDialog = new LoadingDialog2(context);
                            loadingDialog.show();
                            // The approval is sent by detail.userId, so this branch expects
                            // contact.detail to be set. subscribeOn moves the call to an io thread
                            // wherever it sits in the chain, and observeOn delivers the result on
                            // the main thread, where views can be changed.
                            compositeDisposable.add(RestClient.getInstance().getContactService().approveFriend
                                (previewContact.detail.userId)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(Schedulers.io())
                                    .subscribe(response -> onApproved(loadingDialog, previewContact, actionBtn, response), error -> {
                                        loadingDialog.dismiss();
                                        actionBtn.setEnabled(true);
                                    }));
                        }

                        // Marks the contact Done so a rebind of this row shows the chat button. It
                        // then posts NewFriendAddedEvent with false, shows the disabled add_dot
                        // label and opens the new friend's detail screen.
                        private void onApproved(LoadingDialog2 loadingDialog, Contact pendingContact, Button button, ResponseBody response)
                                throws Exception {
                            loadingDialog.dismiss();
                            pendingContact.status = Recommendation.Status.Done;
                            EventBus.getDefault().post(new NewFriendAddedEvent(false));
                            button.setBackgroundResource(R.drawable.button_with_rect_border_disabled);
                            button.setTextColor(context.getResources().getColor(R.color.app_desc));
                            button.setText(context.getResources().getString(R.string.add_dot));
                            button.setEnabled(false);

                            ContactDetailActivity.start(context, pendingContact.detail.userId);
                        }
                    });
                    break;
                case Done:
                    holder.userOrg.setVisibility(View.VISIBLE);
                    actionBtn.setBackgroundResource(R.drawable.border_btn);
                    actionBtn.setText(context.getResources().getString(R.string.chat));
                    actionBtn.setTextColor(context.getResources().getColor(R.color.app_primary_color));
                    actionBtn.setEnabled(true);
                    actionBtn.setOnClickListener(v -> openChat(previewContact, v));
                    break;
                default:
                    actionBtn.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Fills the share_tips string resource with the contact's name; this is the SMS body that
     * inviteContact sends.
     */
    private String getInviteText(String name) {
        return context.getResources().getString(R.string.share_tips, name);
    }

    /**
     * 邀请联系人
     */
    private void inviteContact(Contact contact, View v) {
        // The SMS is handed off first, then inviteFriend tells the server by contactId; both the
        // result and any error of that call are ignored.
        AppHelper.sendSms(context, contact.mobile, getInviteText(contact.name));
        RestClient.getInstance().getContactService().inviteFriend(contact.contactId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(response -> {
            }, error -> {
            });
    }

    /**
     * 发送添加好友请求
     */
    private void sendFriendRequest(final Contact contact, final Button actionBtn, View v) {
        // Two checks come before the dialog: first the USER_IS_VERIFIED flag in the current user's
        // preferences, then AppHelper.isFinancialUser. Unverified users get the verify tips,
        // verified non-financial users get NonFinancialTipsDialog, and only users who pass both
        // see AddFriendDialog.
        AppPreferences currentUser = AppPreferences.ofCurrentUser(context);
        boolean isVerified = currentUser.getBoolean("USER_IS_VERIFIED");
        if (isVerified) {
            //投行用户才能加好友
            if (AppHelper.isFinancialUser(context)) {
                AddFriendDialog.show(context, contact.detail.userId, new AddFriendDialog.SendListener() {
                    @Override
                    public void onSend(String message, AddFriendDialog dialog) {
                        // The request carries the message typed in AddFriendDialog. The loading
                        // dialog is closed on success in onFriendRequestSent, and on failure in
                        // the onError override below, after AddFriendErrorAction's own handling
                        // has run.
                        final LoadingDialog2 loadingDialog = new LoadingDialog2(context, "");
                        loadingDialog.show();
                        compositeDisposable.add(RestClient.getInstance().getContactService().addFriend(contact.detail.userId,
                            message).observeOn
                            (AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(response -> onFriendRequestSent(contact,
                            actionBtn, loadingDialog, response), new AddFriendErrorAction(context) {
                            @Override
                            public void onError(Throwable error) {
                                super.onError(error);
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                            }
                        }));
                        // The input dialog closes as soon as the request starts, not when it
                        // finishes; the loading dialog covers the wait.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
            } else {
                new NonFinancialTipsDialog(context).show();
            }
        } else {
            AppHelper.showVerifyTips(context, context.getResources().getString(R.string.add_friend));
        }

    }

    /**
     * Sets status to Request so a rebind of the row shows the pending label. It also posts
     * RequestSentEvent with the target's userId and restyles the button to the same disabled
     * pending look that the Request case uses.
     */
    private void onFriendRequestSent(Contact contact, Button actionBtn, LoadingDialog2 loadingDialog, ResponseBody response) throws Exception {
        contact.status = Recommendation.Status.Request;
        EventBus.getDefault().post(new RequestSentEvent(contact.detail.userId));
        actionBtn.setBackgroundResource(R.drawable.button_with_rect_border_disabled);
        actionBtn.setTextColor(context.getResources().getColor(R.color.app_desc));
        actionBtn.setText(context.getResources().getString(R.string.pending_confirm));
        actionBtn.setEnabled(false);
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        ToastUtils.showToast(context, "发送请求成功!");
    }

    /**
     * 打开会话
     */
    private void openChat(Contact contact, View v) {
        Intent intent = new Intent(context, ChatRoomActivity.class);
        // The chat screen receives the other user's ID under Constants.MEMBER_ID.
        intent.putExtra(Constants.MEMBER_ID, contact.detail.userId);
        context.startActivity(intent);
    }

    /**
     * 查看用户详情
     */
    private void openContactDetail(Contact contact, View v) {
        ContactDetailActivity.start(context, contact.detail.userId);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.contact_invite_list_item, null);

        return new ChildViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The base adapter's binding runs first. Every view is then reset, because the holder may
        // be a recycled row that last showed another contact.
        super.onBindViewHolder(holder, position);
        final Contact contact = data.get(position);
        ChildViewHolder childViewHolder = ((ChildViewHolder) holder);
        // This runs before the userOrg lines below, so the visibility chosen below from
        // contact.detail is the one that sticks, whatever updateActionButton set.
        updateActionButton(childViewHolder, contact);
        childViewHolder.contactFrom.setText(context.getString(R.string.contact_from, contact.name));
        // Builds a res: URI whose path is the drawable's resource ID, a form SimpleDraweeView
        // accepts for a local resource. It is shown first so that a row without an avatar URL
        // doesn't keep the previous contact's picture.
        Uri defaultAvatar = new Uri.Builder()
            .scheme("res")
            .path(String.valueOf(R.drawable.default_avatar))
            .build();
        childViewHolder.imgUserAvatar.setImageURI(defaultAvatar);
        childViewHolder.imgVip.setVisibility(View.GONE);

        // 已注册的联系人显示其用户资料
        if (contact.detail != null) {
            childViewHolder.userOrg.setVisibility(View.VISIBLE);
            childViewHolder.tvUserName.setText(contact.detail.getNickName());
            // Without an avatar the default image set above stays; with one, the image loader
            // replaces it from the file URL.
            if (contact.detail.avatar != null) {
                QNImageLoaderFactory.getInstance().createQNImageLoader(App.instance,
                    childViewHolder.imgUserAvatar).addUserAvatarUrl(contact.detail.avatar.fileUrl).display();
            }
            childViewHolder.userOrg.setText(contact.detail.getDisplayOrg());

            holder.itemView.setOnClickListener(v -> openContactDetail(contact, v));
        } else {
            childViewHolder.tvUserName.setText(contact.name);
            childViewHolder.userOrg.setVisibility(View.GONE);
            // The listener is cleared so that a recycled row from a registered contact doesn't
            // keep opening that contact's detail screen.
            holder.itemView.setOnClickListener(null);
        }
    }

    class ChildViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgUserAvatar)
        SimpleDraweeView imgUserAvatar;
        @BindView(R.id.imgVip)
        ImageView imgVip;
        @BindView(R.id.rlUserAvatar)
        RelativeLayout rlUserAvatar;
        @BindView(R.id.tvUserName)
        TextView tvUserName;
        @BindView(R.id.unreadRecommendFriendCount)
        TextView unreadRecommendFriendCount;
        @BindView(R.id.userOrg)
        TextView userOrg;
        @BindView(R.id.userTitle)
        TextView userTitle;
        @BindView(R.id.contact_from)
        TextView contactFrom;
        @BindView(R.id.llTxtDetails)
        RelativeLayout llTxtDetails;
        @BindView(R.id.actionBtn)
        Button actionBtn;
        @BindView(R.id.rlUserDetail)
        RelativeLayout rlUserDetail;

        public ChildViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
