/*
 * Wraps the callback-based LeanCloud IM calls (open a client, query history, join, quit, send) in
 * RxJava Observables that emit one value and then complete, or pass on the SDK error. Each
 * Observable is built with create, so nothing reaches the server until subscription, and each
 * resubscription repeats the call. The retrying variants rely on this by chaining retryWhen with
 * RetryWithDelay and then RxUtils.io_main(). The fire-and-forget helpers subscribe on their own
 * and only print failures.
 */
package com.avoscloud.leanchatlib.leancloud;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageOption;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.model.ExtraAVIMMessage;
import com.avoscloud.leanchatlib.rxobject.RetryWithDelay;
import com.avoscloud.leanchatlib.utils.RxUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class LeanchatUtils {


    /**
     * Opens the client connection and emits true once the SDK reports success.
     */
    public static Observable<Boolean> connectLeancloud(AVIMClient user) {
        return Observable.<Boolean>create(emitter -> {
            user.open(new AVIMClientCallback() {
                @Override
                public void done(AVIMClient avimClient, AVIMException e) {
                    if (e == null) {
                        emitter.onNext(true);
                    } else {
                        emitter.onError(e);
                    }
                    // Once onError has run, the emitter is already terminated and ignores this
                    // onComplete, so the call only matters on the success path; the same pattern
                    // repeats in every wrapper below.
                    emitter.onComplete();
                }
            });
        });
    }

    /**
     * Passes msgId, timestamp and limit straight to queryMessages and converts the typed results
     * through MessageHelper.toMessageList.
     */
    public static Observable<List<ExtraAVIMMessage>> fetchMessagesFormServer(AVIMConversation conversation, String msgId, long timestamp, int limit) {


        return Observable.<List<ExtraAVIMMessage>>create(emitter -> conversation.queryMessages(msgId, timestamp, limit, new AVIMMessagesQueryCallback() {
            @Override
            public void done(List<AVIMMessage> list, AVIMException e) {
                if (e == null) {
                    List<AVIMTypedMessage> filteredMessages = new ArrayList<>();
                    // A null result list is treated as empty, so subscribers get an empty
                    // converted list rather than an error.
                    if (list != null) {
                        for (AVIMMessage message : list) {
                            // Only typed messages survive, so any plain AVIMMessage in the page is
                            // dropped and the emitted list can be shorter than what the server
                            // returned.
                            if (message instanceof AVIMTypedMessage) {
                                filteredMessages.add((AVIMTypedMessage) message);
                            }
                        }
                    }
                    emitter.onNext(MessageHelper.toMessageList(filteredMessages));
                } else {
                    emitter.onError(e);
                }
                emitter.onComplete();
            }
        }));
    }

    /**
     * Joins the conversation and emits TRUE once the server confirms; like the other wrappers, it
     * makes a fresh join request on every subscription.
     */
    public static Observable<Boolean> joinConversation(AVIMConversation conversation) {
        return Observable.create(emitter -> {

            conversation.join(new AVIMConversationCallback() {
                @Override
                public void done(AVIMException e) {
                    if (e == null) {
                        emitter.onNext(Boolean.TRUE);
                    } else {
                        emitter.onError(e);
                    }
                    emitter.onComplete();
                }
            });
        });
    }

    /**
     * Leaves the conversation, mirroring joinConversation.
     */
    public static Observable<Boolean> quitConversion(AVIMConversation conversation) {
        return Observable.create(emitter -> {

            conversation.quit(new AVIMConversationCallback() {
                @Override
                public void done(AVIMException e) {
                    if (e == null) {
                        emitter.onNext(Boolean.TRUE);
                    } else {
                        emitter.onError(e);
                    }
                    emitter.onComplete();
                }
            });
        });
    }


    /**
     * Sends with the transient flag taken from transferent and emits the same message instance on
     * success, so callers can act on the object they passed in.
     */
    public static Observable<AVIMTypedMessage> sendMessage(AVIMConversation conversation, AVIMTypedMessage message, boolean transferent) {

        return Observable.create(emitter -> {
            AVIMMessageOption avimMessageOption = new AVIMMessageOption();
            avimMessageOption.setTransient(transferent);
            conversation.sendMessage(message, avimMessageOption, new AVIMConversationCallback() {
                @Override
                public void done(AVIMException e) {
                    if (e == null) {
                        emitter.onNext(message);
                    } else {
                        emitter.onError(e);
                    }
                    emitter.onComplete();
                }
            });
        });

    }


    /**
     * Joins in the background with RetryWithDelay(5, 3000), and any error still left after
     * retrying is only printed. The returned Disposable is the caller's only handle to cancel
     * pending retries.
     */
    public static Disposable tryToJoinConversation(AVIMConversation conversation) {
        return joinConversation(conversation).retryWhen(new RetryWithDelay(5, 3000)).compose(RxUtils.io_main()).subscribe(result -> { }, Throwable::printStackTrace);
    }


    /**
     * The same join, retried through RetryWithDelay(tryTimes, 10000) and composed with
     * RxUtils.io_main(); nothing happens until the caller subscribes.
     */
    public static Observable<Boolean> joinConversation(AVIMConversation conversation, int tryTimes) {
        return joinConversation(conversation).retryWhen(new RetryWithDelay(tryTimes, 10000)).compose(RxUtils.io_main());
    }


    /**
     * A leave with retries through RetryWithDelay and RxUtils.io_main(); the caller must subscribe
     * for the request to be made.
     */
    public static Observable<Boolean> quitConversion(AVIMConversation conversation, int tryTimes) {
        return quitConversion(conversation).retryWhen(new RetryWithDelay(3, tryTimes)).compose(RxUtils.io_main());
    }


    /**
     * Resolves the conversation by id through ChatManager and sends without handing anything back.
     * If the id is unknown it returns at once and the message is silently not sent.
     */
    public static void sendMessage(String conversationId, final AVIMTypedMessage message, boolean transferent) {
        AVIMConversation conversation = ChatManager.getInstance().getConversation(conversationId);
        if (conversation == null) {
            return;
        }

        // The same send Observable as the three-argument overload, built here over the resolved
        // conversation.
        Observable<AVIMTypedMessage> messageObs = Observable.create(emitter -> {
            AVIMMessageOption avimMessageOption = new AVIMMessageOption();
            avimMessageOption.setTransient(transferent);
            conversation.sendMessage(message, avimMessageOption, new AVIMConversationCallback() {
                @Override
                public void done(AVIMException e) {
                    if (e == null) {
                        emitter.onNext(message);
                    } else {
                        emitter.onError(e);
                    }
                    emitter.onComplete();
                }
            });
        });
        // Subscribed here with RetryWithDelay(3, 1000). The Disposable is not kept, so the send
        // cannot be cancelled, and failures only print a stack trace.
        messageObs.retryWhen(new RetryWithDelay(3, 1000)).compose(RxUtils.io_main()).subscribe(msg -> { }, Throwable::printStackTrace);
    }


}
