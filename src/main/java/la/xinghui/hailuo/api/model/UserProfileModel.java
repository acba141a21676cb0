/*
 * Sends profile edits and reads through UserProfileService and returns the results to a
 * RequestInf, registering each Disposable with it. The calls cover name, summary, location,
 * hometown, gender, tags, education and work history, account, and user details. Most methods only
 * apply schedulers and subscribe with the inherited error action. Three calls also write local
 * state before loadSuccess: getCurrentUserInfo saves the user record, getUserInfo refreshes the
 * cached user, contact and recent conversation, and updateNickname rewrites the stored privacy
 * nickname. These writes run in doOnNext, upstream of the main-thread switch, so the caller is
 * notified only after they finish.
 */
package la.xinghui.hailuo.api.model;

import android.content.Context;

import com.avoscloud.leanchatlib.utils.RxUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.UserProfileService;
import la.xinghui.hailuo.entity.model.UserPrivacyView;
import la.xinghui.hailuo.entity.model.UserProfile;
import la.xinghui.hailuo.entity.response.GetEduExpResponse;
import la.xinghui.hailuo.entity.response.GetMyAccountResponse;
import la.xinghui.hailuo.entity.response.GetUserDetailResponse;
import la.xinghui.hailuo.entity.response.GetWorkExpResponse;
import la.xinghui.hailuo.entity.response.SaveEduExpResponse;
import la.xinghui.hailuo.entity.response.SaveWorkExpResponse;
import la.xinghui.hailuo.entity.response.UpdateUserInfoResponse;
import la.xinghui.hailuo.helper.FriendConverter;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.service.UserRecordHelper;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.repository.entity.BookDetail;
import la.xinghui.repository.entity.BookSource;
import la.xinghui.repository.repo.ContactListRepository;
import la.xinghui.repository.repo.RecentConversationRepository;
import la.xinghui.repository.repo.UserInfoRepository;

import okhttp3.ResponseBody;

public class UserProfileModel extends BaseModel {

    public UserProfileService userProfileService = RestClient.getInstance().getUserProfileService();

    public UserProfileModel(Context context) {
        super(context);
    }

    /**
     * Pattern shared by the simple update and fetch methods below. The service Observable goes
     * through RestClient.applySchedulers, success goes straight to loadSuccess, and failure goes
     * to getErrorAction. The Disposable is handed to requestInf so the caller can cancel it.
     */
    public void updateName(String name, RequestInf<UpdateUserInfoResponse> requestInf) {
        Observable<UpdateUserInfoResponse> response = userProfileService.updateName(name);
        Disposable disposable = RestClient.getInstance().applySchedulers(response)
                .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
        requestInf.addDispose(disposable);
    }

    public void updateSummary(String summary, RequestInf<UpdateUserInfoResponse> requestInf) {
        Observable<UpdateUserInfoResponse> response = userProfileService.updateSummary(summary);
        Disposable disposable = RestClient.getInstance().applySchedulers(response)
                .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
        requestInf.addDispose(disposable);
    }

    public void updateLocation(UserProfileService.ProfileForm form, RequestInf<UpdateUserInfoResponse> requestInf) {
        Observable<UpdateUserInfoResponse> response = userProfileService.updateLocation(form);
        Disposable disposable = RestClient.getInstance().applySchedulers(response)
                .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
        requestInf.addDispose(disposable);
    }

    public void updateHometown(UserProfileService.ProfileForm form, RequestInf<UpdateUserInfoResponse> requestInf) {
        Observable<UpdateUserInfoResponse> response = userProfileService.updateHometown(form);
        Disposable disposable = RestClient.getInstance().applySchedulers(response)
                .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
        requestInf.addDispose(disposable);
    }

    public void updateGender(UserProfileService.ProfileForm form, RequestInf<UpdateUserInfoResponse> requestInf) {
        Observable<UpdateUserInfoResponse> response = userProfileService.updateGender(form);
        Disposable disposable = RestClient.getInstance().applySchedulers(response)
                .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
        requestInf.addDispose(disposable);
    }

    /**
     * Tag updates return a bare ResponseBody rather than UpdateUserInfoResponse.
     */
    public void updateTag(UserProfileService.ProfileForm form, RequestInf<ResponseBody> requestInf) {
        Observable<ResponseBody> response = userProfileService.updateTag(form);
        Disposable disposable = RestClient.getInstance().applySchedulers(response)
                .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
        requestInf.addDispose(disposable);
    }

    public void saveEduExp(UserProfileService.EduExpForm form, RequestInf<SaveEduExpResponse> requestInf) {
        Observable<SaveEduExpResponse> response = userProfileService.saveEduExp(form);
        Disposable disposable = RestClient.getInstance().applySchedulers(response)
                .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
        requestInf.addDispose(disposable);
    }

    /**
     * Fetches the education list and passes it on as received; nothing is stored locally.
     */
    public void getEduExpList(RequestInf<GetEduExpResponse> requestInf) {
        Observable<GetEduExpResponse> response = userProfileService.getEduExpList();
        Disposable disposable = RestClient.getInstance().applySchedulers(response)
                .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
        requestInf.addDispose(disposable);
    }

    /**
     * Work-history counterpart of getEduExpList, with the same scheduling and error handling.
     */
    public void getWokrExpList(RequestInf<GetWorkExpResponse> requestInf) {
        Observable<GetWorkExpResponse> response = userProfileService.getWorkExpList();
        Disposable disposable = RestClient.getInstance().applySchedulers(response)
                .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
        requestInf.addDispose(disposable);
    }

    public void saveWorkExp(UserProfileService.WorkExpForm form, RequestInf<SaveWorkExpResponse> requestInf) {
        Observable<SaveWorkExpResponse> response = userProfileService.saveWorkExp(form);
        Disposable disposable = RestClient.getInstance().applySchedulers(response)
                .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
        requestInf.addDispose(disposable);
    }

    public void getMyAccount(RequestInf<GetMyAccountResponse> requestInf) {
        Observable<GetMyAccountResponse> response = userProfileService.getMyAccount();
        Disposable disposable = RestClient.getInstance().applySchedulers(response)
                .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
        requestInf.addDispose(disposable);
    }

    /**
     * Removes a work entry by its uuid; the result type is UpdateUserInfoResponse, as for the name
     * and summary updates.
     */
    public void delWorkExp(String uuid, RequestInf<UpdateUserInfoResponse> requestInf) {
        Observable<UpdateUserInfoResponse> response = userProfileService.deleteWorkExp(uuid);
        Disposable disposable = RestClient.getInstance().applySchedulers(response)
                .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
        requestInf.addDispose(disposable);
    }

    public void delEduExp(String uuid, RequestInf<UpdateUserInfoResponse> requestInf) {
        Observable<UpdateUserInfoResponse> response = userProfileService.deleteEduExp(uuid);
        Disposable disposable = RestClient.getInstance().applySchedulers(response)
                .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
        requestInf.addDispose(disposable);
    }

    public void getCurrentUserInfo(RequestInf<GetUserDetailResponse> requestInf) {
        // subscribeOn(Schedulers.io()) applies to the source wherever it sits in the chain, so the
        // request is subscribed on the io scheduler.
        io.reactivex.disposables.Disposable disposable = userProfileService.getCurrentUserInfo()
                .doOnNext((response) -> {
                    // doOnNext is upstream of observeOn, so the record is stored before the result
                    // moves to the main thread; if toUserRecord or saveUser throws, loadSuccess is
                    // skipped and the error action receives the exception.
                    new UserInfoRepository().saveUser(UserRecordHelper.toUserRecord(response.detail));
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
        requestInf.addDispose(disposable);
    }

    /**
     * Same chain as getCurrentUserInfo, but the cache refresh goes through updateCacheFriendInfo
     * and failures use the no-toast error action.
     */
    public void getUserInfo(String userId, RequestInf<GetUserDetailResponse> requestInf) {
        io.reactivex.disposables.Disposable disposable = userProfileService.getUserInfo(userId)
                .doOnNext((response) -> {
                    cacheUserDetail(response);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(requestInf::loadSuccess, getNoToastErrorAction(context, requestInf));
        requestInf.addDispose(disposable);
    }

    /**
     * Passes only response.detail on to updateCacheFriendInfo; an exception there skips
     * loadSuccess and reaches the error action.
     */
    private void cacheUserDetail(GetUserDetailResponse response) throws Exception {
        updateCacheFriendInfo(response.detail);
    }

    public void updateNickname(final String nickname, RequestInf<UpdateUserInfoResponse> requestInf) {
        Observable<UpdateUserInfoResponse> response = userProfileService.updateNickname(nickname);
        io.reactivex.disposables.Disposable disposable = response.doOnNext((res) -> {
            // Stores the nickname the caller asked for, not a value read from res, and only after
            // the server call succeeds.
            updateLocalNickname(nickname, res);
        }).compose(RxUtils.io_main()).subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
        requestInf.addDispose(disposable);
    }

    /**
     * Reads the privacy record from the current user's preferences, changes only its nickname and
     * writes it back; when no record is stored, the update is skipped rather than a new record
     * created.
     */
    private void updateLocalNickname(String nickname, UpdateUserInfoResponse res) throws Exception {
        UserPrivacyView privacyView = AppPreferences.ofCurrentUser(context).getUserPrivacy();
        if (privacyView != null) {
            privacyView.nickname = nickname;
            AppPreferences.ofCurrentUser(context).setUserPrivacy(privacyView);
        }
    }


    /**
     * Refreshes every local copy of a user from one profile. The UserInfoRepository entry is
     * updated for anyone. For other users, the contact list entry is then saved, and the recent
     * conversations for that userId get the new name, avatar fileUrl and vip flag.
     */
    private void updateCacheFriendInfo(UserProfile entity) {
        FriendConverter converter = new FriendConverter();
        BookSource friend = converter.summaryToEntity(entity);
        // update runs before the current-user check, so the user's own record is refreshed as
        // well.
        new UserInfoRepository().update(friend);
        // 如果当前是本人的信息,则不存入联系人和最近会话
        if (AppHelper.isCurrentUser(context, entity.userId)) {
            return;
        }
        BookDetail contact = converter.summaryToContact(entity);
        new ContactListRepository().saveContact(contact);
        if (entity.avatar != null) { // avatar 为 null 时不更新最近会话
            new RecentConversationRepository().updateByUserid(entity.userId, entity.name, entity.avatar.fileUrl, entity.vip);
        }
    }
}
