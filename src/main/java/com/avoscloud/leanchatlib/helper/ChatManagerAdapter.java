/*
 * Callbacks that the chat library calls to reach app-side services. They cover adding friends, new
 * and read message counts, stopping comment audio, update checks, and drawing avatars and names.
 * Conversation ids, user details and product info are fetched as RxJava Observables, so the caller
 * picks the threads and handles errors.
 */
package com.avoscloud.leanchatlib.helper;

import android.content.Context;
import android.widget.TextView;

import com.avoscloud.leanchatlib.leancloud.AVIMProductMessage;
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.Observable;

import java.util.List;

import la.xinghui.repository.entity.BookSource;

public interface ChatManagerAdapter  {

  //由用户主动添加好友,加好友入口
  void requestAddFriend(Context activity, String userId);

  void handleNewFriendMsgCount(int newFriendNum);


  void stopCommentAudio();

  void handleReadFriendMsgCount(String userId);

  void checkAppUpdate(Context context);
  /**
   * 取得会话id.
   *
   * @param userId 用户id
   */
  Observable<GetConversationIdResponse> fetchConversationId(String userId);

  /**
   * 根据用户id查询用户信息
   */
  Observable<BookSource> fetchUserDetailByUserId(String userId);

  Observable<AVIMProductMessage.Product> getProductInfo(String proId);

  enum Status {None, Normal, Discard}

  /**
   * Result of fetchConversationId, made of two public mutable fields. convId holds the
   * conversation id and status holds one of None, Normal or Discard; both stay null until the
   * implementation fills them.
   */
  class GetConversationIdResponse{
    public String convId;
    public Status status;
  }

  // 缓存用户信息
  void cacheUserInfoByIdsInBackground(List<String> userIds);
  //获取用户头像
  String getUserAvatar(String userId);
  /**
   * 默认显示一份头像的处理
   */
  void displayUserAvatar(Context context, SimpleDraweeView avatarView, String userId);

  void displayUserAvatar(Context context, TextView userNameView, SimpleDraweeView avatarView, String userId);

  void showUserDetailInfo(Context context, SimpleDraweeView avatarView, String userId);

}
