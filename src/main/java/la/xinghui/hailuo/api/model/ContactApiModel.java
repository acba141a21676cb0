/*
 * Keeps the user's friend list in step between the server and the local contact tables, and
 * handles removing a friend and fetching recommendations. loadFriends shows friends from the
 * database and then requests friends with lastTimeStamp, storing rows, vCard extras and the new
 * timestamp before merging the reply into the cached list. loadAllFriendsFromRemote sends
 * timestamp 0 and stores the whole reply. The timestamp lives in the current user's
 * AppPreferences, so it survives restarts, and cachedSortFriends is shared between the cache path
 * and the merge step.
 */
package la.xinghui.hailuo.api.model;

import android.content.Context;

import com.avoscloud.leanchatlib.event.RefreshConvsEvent;
import com.avoscloud.leanchatlib.helper.ConversationHelper;
import com.avoscloud.leanchatlib.utils.RxUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.ContactService;
import la.xinghui.hailuo.entity.SortFriend;
import la.xinghui.hailuo.entity.model.UserFriend;
import la.xinghui.hailuo.entity.response.GetVCardDetailResponse;
import la.xinghui.hailuo.entity.response.ListFriendsResponse;
import la.xinghui.hailuo.entity.response.ListRecommendationResponse;
import la.xinghui.hailuo.helper.FriendConverter;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.repository.repo.ContactListRepository;
import la.xinghui.repository.repo.RecentConversationRepository;
import la.xinghui.repository.repo.VCardExtraInfoRepository;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class ContactApiModel extends BaseModel {

  private static final String LAST_UPDATE_CONTACT_TIME = "LAST_UPDATE_CONTACT_TIME";

  private ContactService contactService;
  /**
   * Sync cursor sent to getMyFriends. It is read from preferences at construction, defaulting to
   * 0, and replaced by each saved reply's ts.
   */
  private long lastTimeStamp = 0;

  private ContactListRepository contactListTblManager;
  private VCardExtraInfoRepository vcardExtraInfoManager;

  private FriendConverter contactHelper;

  /**
   * 上一次拉到的缓存的联系人列表的封装
   */
  private List<SortFriend> cachedSortFriends;

  public ContactApiModel(Context context) {
    super(context);
    this.contactService = RestClient.getInstance().getContactService();
    this.contactListTblManager = new ContactListRepository();
    this.vcardExtraInfoManager = new VCardExtraInfoRepository();
    this.contactHelper = new FriendConverter();

    this.lastTimeStamp = AppPreferences.ofCurrentUser(context).getLong(LAST_UPDATE_CONTACT_TIME, 0L);
  }

  /**
   * On success the caller is told first, then local contact and conversation data for that user
   * are removed; on failure ErrorAction's own handling runs before loadFailed.
   */
  public void breakOffOneFriend(final String userId, int position, final RequestInf<ResponseBody> requestInf) {
    requestInf.addDispose(RestClient.getInstance().getContactService().breakOff(userId).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread()).subscribe(
            new Consumer<ResponseBody>() {
              @Override
              public void accept(ResponseBody result) throws Exception {
                handleBreakOffSuccess(requestInf, userId, result);
              }
            },
            new ErrorAction(context) {
              @Override
              public void onError(Throwable throwable) {
                super.onError(throwable);
                requestInf.loadFailed(throwable);
              }
            })
    );
  }

  public void getRecommendationSummary(final RequestInf<ListRecommendationResponse> requestInf) {
    RestClient.getInstance().applySchedulers(contactService.getRecommendationSummary())
        .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
  }

  /**
   * Conversation cleanup only happens when a conversation id is found for the user; otherwise only
   * the contact row is deleted and no RefreshConvsEvent is posted.
   */
  private void handleBreakOffSuccess(final RequestInf requestInf, final String userId, final ResponseBody result) throws Exception {
    requestInf.loadSuccess(result);
    contactListTblManager.deleteByKey(userId);
    RecentConversationRepository convTblManger = new RecentConversationRepository();
    String convId = convTblManger.getDisplayByUserid(userId);
    if (convId != null) {
      ConversationHelper.deleteBadgeNumberOfOneConv(convId);
      convTblManger.deleteByKey(convId);
      ConversationHelper.deleteBadgeNumberOfOneConv(convId);// 为了删除会话聊天记录的角标个数
      ConversationHelper.deleteChatRecordByConversavationId(convId);
      EventBus.getDefault().post(new RefreshConvsEvent());
    }

  }

  /**
   * Sends timestamp 0 rather than lastTimeStamp. The reply is saved before it is converted, so the
   * database and stored timestamp are updated even if conversion then fails. Errors go straight to
   * loadFailed without ErrorAction.
   */
  public void loadAllFriendsFromRemote(final RequestInf<List<SortFriend>> requestInf) {
    requestInf.addDispose(
        contactService.getMyFriends(0L).doOnNext(new Consumer<ListFriendsResponse>() {
          @Override
          public void accept(ListFriendsResponse response) throws Exception {
            saveContactsResponse(response);
          }
        }).flatMap(new Function<ListFriendsResponse, ObservableSource<List<SortFriend>>>() {
          @Override
          public ObservableSource<List<SortFriend>> apply(ListFriendsResponse response) throws Exception {
            return buildFriendsObservable(response);
          }
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                new Consumer<List<SortFriend>>() {
                  @Override
                  public void accept(List<SortFriend> sortFriendList) throws Exception {
                    requestInf.loadSuccess(sortFriendList);
                  }
                },
                new Consumer<Throwable>() {
                  @Override
                  public void accept(Throwable throwable) throws Exception {
                    requestInf.loadFailed(throwable);
                  }
                }
            )
    );
  }

  /**
   * 先加载本地数据库的再加载联系人列表的接口
   */
  public void loadFriends(final RequestInf<List<SortFriend>> listener) {
    Observable<List<SortFriend>> cacheObsvervable = contactListTblManager.queryFriends(AppHelper.getCurrentUserId()).flatMap(new Function<List<UserFriend>, ObservableSource<List<SortFriend>>>() {
      @Override
      public ObservableSource<List<SortFriend>> apply(List<UserFriend> userFriends) throws Exception {
        return toCachedFriendsObservable(userFriends);
      }
    }).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends List<SortFriend>>>() {
      @Override
      public ObservableSource<? extends List<SortFriend>> apply(Throwable throwable) throws Exception {
        return Observable.empty();
      }
    });
    Observable<List<SortFriend>> remoteObsvervable = contactService.getMyFriends(lastTimeStamp)
        .doOnNext(new Consumer<ListFriendsResponse>() {
          @Override
          public void accept(ListFriendsResponse response) throws Exception {
            saveContactsResponseOrdered(response);
          }
        }).flatMap(new Function<ListFriendsResponse, ObservableSource<List<SortFriend>>>() {
          @Override
          public ObservableSource<List<SortFriend>> apply(ListFriendsResponse response) throws Exception {
            return buildRemoteFriendsObservable(response);
          }
        })
        .map(new Function<List<SortFriend>, List<SortFriend>>() {
          @Override
          public List<SortFriend> apply(List<SortFriend> sortFriendList) throws Exception {
            return sortFriendList(sortFriendList);
          }
        });
    listener.addDispose(RxUtils.aggrCacheAndRemote(cacheObsvervable, remoteObsvervable)
        .compose(RxUtils.<List<SortFriend>>io_main())
        .subscribe(listener::loadSuccess, getErrorAction(context, listener)));
  }

  private ObservableSource<List<SortFriend>> toCachedFriendsObservable(List<UserFriend> userFriends) throws Exception {
    if (userFriends != null) {
      // Keeps the converted list so the later remote step can merge into it; a null query result
      // yields a fresh empty list and leaves cachedSortFriends unchanged.
      cachedSortFriends = contactHelper.toSortFriendsFiltered(userFriends, true);
      return Observable.just(cachedSortFriends);
    } else {
      return Observable.just(new ArrayList<>());
    }
  }

  /**
   * vCard extras are synced before the contact rows are written, and the timestamp is saved last,
   * so if an insert throws, the next sync sends the old timestamp again.
   */
  private void saveContactsResponseOrdered(ListFriendsResponse listFriendsResponse) throws Exception {
    syscLocalUserVcards(listFriendsResponse.list);
    contactListTblManager.insertOrReplaceList(contactHelper.toContactList(listFriendsResponse.list));
    this.lastTimeStamp = listFriendsResponse.ts;
    AppPreferences.ofCurrentUser(context).putLong(LAST_UPDATE_CONTACT_TIME, lastTimeStamp);
  }

  private ObservableSource<List<SortFriend>> buildRemoteFriendsObservable(ListFriendsResponse listFriendsResponse) throws Exception {
    return RxUtils.just(contactHelper.toSortFriendsFiltered(listFriendsResponse.list, false));
  }

  /**
   * Same steps as saveContactsResponseOrdered, but the vCard sync runs after the rows and
   * timestamp are stored.
   */
  private void saveContactsResponse(ListFriendsResponse response) throws Exception {
    contactListTblManager.insertOrReplaceList(contactHelper.toContactList(response.list));
    this.lastTimeStamp = response.ts;
    AppPreferences.ofCurrentUser(context).putLong(LAST_UPDATE_CONTACT_TIME, lastTimeStamp);
    /** 这里对从服务器拉下来的联系人列表同步单聊好友管理相关表 */
    syscLocalUserVcards(response.list);
  }

  private ObservableSource<List<SortFriend>> buildFriendsObservable(ListFriendsResponse listFriendsResponse) throws Exception {
    return RxUtils.just(contactHelper.toSortFriendsFiltered(listFriendsResponse.list, true));
  }

  /**
   * Passes cachedSortFriends and the remote list to mergeFriends. It then sorts
   * cachedSortFriends in place and returns that same instance, so anyone already holding it sees
   * the change.
   */
  private List<SortFriend> sortFriendList(List<SortFriend> newRecentConvs) throws Exception {
    // With no cached list yet, for example after the database read failed, an empty list is
    // created and kept, so the merge still has a target and later calls reuse it.
    if (cachedSortFriends == null) {
      cachedSortFriends = new ArrayList<>();
    }
    List<SortFriend> friends = cachedSortFriends;
    contactHelper.mergeFriends(friends, newRecentConvs);
    Collections.sort(friends, contactHelper.getComparator());
    return friends;
  }

  /**
   * Null entries, deleted friends and friends without cardInfo are skipped; for each of the rest,
   * a lookup checks whether extras are already stored for that user.
   */
  private void syscLocalUserVcards(List<UserFriend> userFriends) {
    if (userFriends != null) {
      for (UserFriend friend : userFriends) {
        if (friend == null || friend.deleted) {
          continue;
        }
        final GetVCardDetailResponse vCardDetailResponse = friend.cardInfo;
        if (vCardDetailResponse != null) {
          // isEmpty emits true when no stored extras exist for the user, and only then does
          // updateVCardInfo save the card, so existing extras are not overwritten.
          vcardExtraInfoManager.queryByUserId(friend.userId).isEmpty().subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isInsert) throws Exception {
              updateVCardInfo(vCardDetailResponse, isInsert);
            }
          });
        }
      }
    }
  }

  private void updateVCardInfo(GetVCardDetailResponse vCardDetailResponse, Boolean isInsert) throws Exception {
    if (isInsert) {
      AppHelper.saveVCardDetail(vCardDetailResponse, contactListTblManager, vcardExtraInfoManager);
    }
  }

}
