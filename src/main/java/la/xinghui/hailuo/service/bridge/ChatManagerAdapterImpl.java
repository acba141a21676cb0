package la.xinghui.hailuo.service.bridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.avoscloud.leanchatlib.event.TipMessageCountChangeEvent;
import com.avoscloud.leanchatlib.helper.ChatManagerAdapter;
import com.avoscloud.leanchatlib.helper.ConversationHelper;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.leancloud.AVIMProductMessage;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.schedulers.Schedulers;

import java.util.List;

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.MessageService;
import la.xinghui.hailuo.api.service.UserService;
import la.xinghui.hailuo.app.AppConstants;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.helper.UpdateChecker;
import la.xinghui.hailuo.service.UserRecordHelper;
import la.xinghui.hailuo.ui.contact.ContactDetailActivity;
import la.xinghui.hailuo.ui.lecture.comment_room.audio.SingletonAudioControl;
import la.xinghui.repository.entity.BookSource;
import la.xinghui.repository.repo.RecentConversationRepository;
import la.xinghui.repository.repo.UserInfoRepository;

public class ChatManagerAdapterImpl implements ChatManagerAdapter {

    /**
     * The cached record is emitted first. concat only subscribes to the server once the cache
     * source completes empty, and firstOrError keeps one item. So a cached user is never refreshed
     * here, and an empty server list becomes an error.
     */
    @Override
    public io.reactivex.Observable<BookSource> fetchUserDetailByUserId(String userId) {
        UserInfoRepository repo = new UserInfoRepository();
        BookSource cached = repo.selectByPrimaryKey(userId);
        io.reactivex.Observable<BookSource> localSource = cached == null ?
                io.reactivex.Observable.empty() :
                io.reactivex.Observable.just(cached);
        UserService.IdsForm body = new UserService.IdsForm();
        // The endpoint takes a list of ids; only this one is sent.
        body.ids.add(userId);
        return io.reactivex.Observable.concat(
                localSource,
                RestClient.getInstance().getUserService()
                        .listUsersById(body)
                        .flatMap(response -> io.reactivex.Observable.fromIterable(response.list))
                        .firstElement()
                        .flatMapObservable(new io.reactivex.functions.Function<UserSummary, io.reactivex.Observable<BookSource>>() {
                            @Override
                            public io.reactivex.Observable<BookSource> apply(UserSummary user) {
                                return RxUtils.just(UserRecordHelper.toUserRecord(user));
                            }
                        })
                        .doOnNext(repo::insertOrReplace)).firstOrError().toObservable();
    }

    /**
     * The map lookup comes before the service call in concat, and firstElement keeps only the
     * first value either source emits.
     */
    @Override
    public io.reactivex.Observable<GetConversationIdResponse> fetchConversationId(String targetId) {
        return io.reactivex.Observable.concat(
                RxUtils.just(ConversationHelper.convsMap.get(targetId)),
                RestClient.getInstance().getMessageService()
                        .fetchConversationId(targetId)
                        .doOnNext(response -> {
                            //如果还没有缓存则缓存下结果
                            if (!ConversationHelper.convsMap.containsKey(targetId))
                                ConversationHelper.convsMap.put(targetId, response);
                        })
        ).firstElement().toObservable();
    }

    /**
     * Errors are ignored, so a failed lookup leaves the text and image views unchanged.
     */
    @SuppressLint("CheckResult")
    @Override
    public void displayUserAvatar(final Context context,
                                  final TextView textView,
                                  final SimpleDraweeView imageView,
                                  String userId) {
        fetchUserDetailByUserId(userId)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(user -> showUserInfo(context, imageView, textView, user), throwable -> {
                });
    }

    @Override
    public void displayUserAvatar(Context context, SimpleDraweeView imageView, String userId) {
        // The avatar URL is built from the id alone, so no user lookup is needed.
        QNImageLoaderFactory.getInstance().createQNImageLoader(context, imageView)
                .addUserAvatarUrl(String.format(AppConstants.WebUrls.avatarUrl, userId))
                .display();
        imageView.setOnClickListener((view) -> {
            // A click with an id that fails isValidObjectId does nothing.
            if (Utils.isValidObjectId(userId)) {
                Utils.goToUserDetailByUserId(context, userId);
            }
        });
    }

    @Override
    public void showUserDetailInfo(Context context, SimpleDraweeView imageView, String userId) {
        imageView.setOnClickListener((view) -> {
            if (Utils.isValidObjectId(userId)) {
                Utils.goToUserDetailByUserId(context, userId);
            }
        });
    }

    @Override
    public void requestAddFriend(Context context, String userId) {
        ContactDetailActivity.start(context, userId);
    }

    private void showUserInfo(final Context context,
                              final SimpleDraweeView imageView,
                              final TextView textView,
                              final BookSource user) throws Exception {
        bindUserInfo(user, context, imageView, textView);
    }

    private void bindUserInfo(final BookSource user, final Context context, final SimpleDraweeView imageView, final TextView textView) {
        QNImageLoaderFactory.getInstance().createQNImageLoader(context, imageView).addUserAvatarUrl(user.getIconUrl()).display();
        textView.setText(user.getSiteUrl());

        // Only a record whose enabled flag is explicitly false gets a click-through, using
        // getSiteName as the id. Null or true installs a no-op listener, which replaces any
        // earlier one.
        if (user.getEnabled() != null && user.getEnabled() == false) {
            imageView.setOnClickListener((view) -> {
                Utils.goToUserDetailByUserId(context, user.getSiteName());
            });
        } else {
            imageView.setOnClickListener((view) -> {
                // ignore clicks
            });
        }
    }


    @Override
    public void cacheUserInfoByIdsInBackground(List<String> ids) {
        UserRecordHelper.removeUsers(ids);
    }

    @Override
    public void stopCommentAudio() {
        SingletonAudioControl.getInstance().stopAudio();
    }

    @Override
    public void handleReadFriendMsgCount(String fromUserId) {
        RecentConversationRepository repo = new RecentConversationRepository();
        // The local mark-read runs before the tab count event is sent.
        repo.markRead(fromUserId);

        MessageHelper.sendUnReadTipMessageCountEvent(
                TipMessageCountChangeEvent.TipType.CONVERSATION_TAB_FRI_MSG,
                TipMessageCountChangeEvent.Oper.Update,
                0);
    }

    @Override
    public void handleNewFriendMsgCount(int delta) {
        MessageHelper.sendUnReadTipMessageCountEvent(
                TipMessageCountChangeEvent.TipType.CONVERSATION_TAB_FRI_MSG,
                TipMessageCountChangeEvent.Oper.Update,
                delta);
    }

    @Override
    public io.reactivex.Observable<AVIMProductMessage.Product> getProductInfo(String productId) {
        return RestClient.getInstance().getMessageService().contactHelper(1, productId).map(MessageService.ContactHelperResponse::convertProduct);
    }

    @Override
    public String getUserAvatar(String id) {
        return String.format(AppConstants.WebUrls.avatarUrl, id);
    }

    @Override
    public void checkAppUpdate(Context context) {
        new UpdateChecker(context).checkUpdate(true);
    }

}
