/*
 * Shows a friend-request dialog in which the user edits a greeting of at most maxLength characters
 * and sends it to a SendListener, with up to four shared friends listed. onCreateView inflates the
 * layout and captures the views. setUiBeforShow then wires the input watcher and send button,
 * hides the shared-friends row, prefills the greeting from the current user's stored record and
 * starts an RxJava request. When that request returns, onFriendsLoaded passes the list through
 * showCommonFriends to setupFriendList, which reveals the row and fills the horizontal list
 * through FriendAdapter. Tapping a friend opens that friend's contact detail screen.
 */
package la.xinghui.hailuo.ui.view.dialog;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.animation.BaseAnimatorSet;

import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.widget.base.BaseDialog;

import io.reactivex.schedulers.Schedulers;

import java.util.List;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.entity.model.UserFriend;
import la.xinghui.hailuo.entity.response.ListFriendsResponse;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.base.SimpleHelperAdapter;
import la.xinghui.hailuo.ui.base.ViewHolder;
import la.xinghui.hailuo.ui.contact.ContactDetailActivity;
import la.xinghui.hailuo.ui.view.HorizontalListView;
import la.xinghui.hailuo.util.UiUtils;
import la.xinghui.repository.entity.BookSource;
import la.xinghui.repository.repo.UserInfoRepository;

public class AddFriendDialog extends BaseDialog<AddFriendDialog> {
    /**
     * Character limit enforced by the text watcher and shown in the counter as "length/maxLength".
     */
    private int maxLength = 200;
    private EditText messageInput;

    private TextView countView;
    private Button sendButton;
    private LinearLayout commonFriendsLayout;
    private HorizontalListView friendListView;
    private FriendAdapter friendAdapter;
    /**
     * Used by the friend adapter, the contact navigation and the request's error handler.
     */
    private Context context;
    /**
     * Id of the user being added; it is the key for the shared-friends request.
     */
    private String userId;
    private SendListener callback;
    private LinearLayout friendContainer;

    public interface SendListener {
        void onSend(final String msg, AddFriendDialog dialog);
    }

    public AddFriendDialog(Context context, String userId) {
        super(context);
        this.context = context;
        this.userId = userId;
    }

    /**
     * With six friends, subList(0, 4) keeps entries 0 to 3; an empty list never reaches
     * setupFriendList, so the row stays hidden.
     */
    private void showCommonFriends(List<UserFriend> commondFriends) {
        // at most four common friends are shown
        if (commondFriends.size() >= 4) {
            setupFriendList(commondFriends.subList(0, 4));
        } else if (commondFriends.size() > 0) {
            setupFriendList(commondFriends);
        }
    }

    private void setupFriendList(List<UserFriend> friends) {
        commonFriendsLayout.setVisibility(View.VISIBLE);
        friendAdapter = new FriendAdapter(context, friends);
        friendListView.setAdapter(friendAdapter);
        // The click handler looks the position up in friendAdapter, so it always resolves against
        // the list just set.
        friendListView.setOnItemClickListener((parent, view, position, id) -> onFriendItemClick(parent, view, position, id));
    }

    @SuppressLint("CheckResult")
    private void loadCommonFriends() {
        // Runs the request on the io scheduler and delivers the result on the main thread, where
        // onFriendsLoaded touches views; failures go to ErrorAction. The returned Disposable is
        // not kept, which is what the CheckResult suppression covers.
        RestClient.getInstance().getContactService().listCommonFriend(userId)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        this::onFriendsLoaded,
                        new ErrorAction(context));
    }

    private void bindListeners() {
        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Deleting the overflow below fires this method again on the same Editable, so
                // pasting 205 characters first shows 205/200 and then, after the cut from index
                // 200 to 205, shows 200/200.
                countView.setText(String.valueOf(s.length()) + "/" + maxLength);
                // cut the text back to the maximum length
                if (s.length() > maxLength) {
                    messageInput.getText().delete(maxLength, s.length());
                }
            }
        });

        sendButton.setOnClickListener(v -> onSendClick(v));
    }

    private void initViews(View view) {
        messageInput = (EditText) UiUtils.findView(view, 2131361925);
        countView = (TextView) UiUtils.findView(view, 2131362450);
        sendButton = (Button) UiUtils.findView(view, 2131361924);
        commonFriendsLayout = (LinearLayout) UiUtils.findView(view, 2131363412);
        friendListView = (HorizontalListView) UiUtils.findView(view, 2131362866);
        friendContainer = (LinearLayout) UiUtils.findView(view, 2131363646);
    }

    private void onFriendItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        UserFriend friend = friendAdapter.getItem(index);
        ContactDetailActivity.start(context, friend.userId);
    }

    private void onFriendsLoaded(ListFriendsResponse response) throws Exception {
        showCommonFriends(response.list);
    }

    private void onSendClick(View v) {
        // Passes the current text together with the dialog itself, so the listener decides whether
        // and when to dismiss.
        callback.onSend(messageInput.getText().toString(), this);
    }

    /**
     * Constructs and shows the dialog, then attaches the listener; the dialog is returned so the
     * caller can dismiss it.
     */
    public static AddFriendDialog show(Context context, String userId, SendListener listener) {
        AddFriendDialog dialog = new AddFriendDialog(context, userId);
        dialog.show();
        dialog.setCallback(listener);
        return dialog;
    }

    @Override
    public View onCreateView() {
        // Dialog width is 90% of the screen width.
        widthScale(.9f);

        showAnim(new BaseAnimatorSet() {
            @Override
            public void setAnimation(View view) {
                animatorSet.playTogether(
                        ObjectAnimator.ofFloat(view, "scaleX", 0.1f, 1f),
                        ObjectAnimator.ofFloat(view, "scaleY", 0.1f, 1f)
                );
            }
        });
        dismissAnim(new BaseAnimatorSet() {
            @Override
            public void setAnimation(View view) {
                // With three keyframes the scale reaches 0 halfway through and holds there for the
                // rest of the dismiss animation.
                animatorSet.playTogether(
                        ObjectAnimator.ofFloat(view, "scaleX", 1f, 0f, 0f),
                        ObjectAnimator.ofFloat(view, "scaleY", 1f, 0f, 0f)
                );
            }
        });


        View view = View.inflate(mContext, 2131558529, null);
        initViews(view);
        // White background with 5dp rounded corners.
        view.setBackgroundDrawable(com.flyco.dialog.utils.CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5)));
        return view;
    }

    public void setCallback(SendListener callback) {
        this.callback = callback;
    }

    @Override
    public void setUiBeforShow() {
        // The watcher is attached before the greeting is prefilled, so the prefilled text is also
        // cut to maxLength.
        bindListeners();
        // Stays hidden until shared friends arrive; with none, the row never appears.
        commonFriendsLayout.setVisibility(View.GONE);
        String mUserId = AppPreferences.createDefault(context).getUserId();
        UserInfoRepository userInfoRepository = new UserInfoRepository();
        // The logged-in user's id from preferences is the primary key for this lookup; with no
        // record the greeting stays empty and no counter text is set here.
        BookSource bookSource = userInfoRepository.selectByPrimaryKey(mUserId);
        if (bookSource != null) {
            String encoding = bookSource.getEncoding();
            String group = bookSource.getGroup();
            String siteUrl = bookSource.getSiteUrl();
            // Fills the format's three placeholders with encoding, group and siteUrl, in that
            // order.
            messageInput.setText(String.format("我是%s%s的%s,想和你交换一下名片.", encoding, group, siteUrl));
            countView.setText(String.format("%d/%d", messageInput.length(), maxLength));
        }
        loadCommonFriends();
    }

    /**
     * Non-static so that convert can read friendContainer's width.
     */
    private class FriendAdapter extends SimpleHelperAdapter<UserFriend> {
        public FriendAdapter(Context context, List<UserFriend> datas) {
            super(context, 2131558530, datas);
        }

        @Override
        protected void convert(ViewHolder helper, UserFriend item) {
            SimpleDraweeView imageView = (SimpleDraweeView) helper.getView(2131362980);
            LinearLayout container = (LinearLayout) helper.getConvertView();
            int containerWidth = friendContainer.getWidth() - PixelUtils.dp2px(15 * 2);
            int avatarWidth = PixelUtils.dp2px(42);
            // spread four avatars evenly over the container width
            int itemMargin = (containerWidth - PixelUtils.dp2px(5 * 2) - avatarWidth * 4) / 3;
            // The first item gets no left padding and each later item gets itemMargin, so four
            // items share three gaps.
            if (helper.getPosition() == 0) {
                container.setPadding(0, 0, 0, 0);
            } else {
                container.setPadding(itemMargin, 0, 0, 0);
            }

            // Loads the avatar URL into the drawee view through the image loader bound to the
            // application instance.
            QNImageLoaderFactory.getInstance().createQNImageLoader(App.instance, imageView)
                    .addUserAvatarUrl(item.avatar.fileUrl).display();
            helper.setText(2131365101, item.getNickName());
        }
    }
}
