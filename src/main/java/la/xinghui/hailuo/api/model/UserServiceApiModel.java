/*
 * Wraps the user-settings and privacy endpoints of a UserService that the constructor takes once
 * from RestClient. Each method starts a request and runs it on the io scheduler. It delivers the
 * result to RequestInf.loadSuccess on the Android main thread and registers the subscription with
 * RequestInf.addDispose, so the caller can cancel it. Only getUserSettings uses the toasting error
 * action; every update call uses the no-toast one. The two privacy updates also write the returned
 * privacy detail into the current user's AppPreferences before the result reaches the caller.
 */
package la.xinghui.hailuo.api.model;

import android.content.Context;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.UserService;
import la.xinghui.hailuo.service.AppPreferences;

import okhttp3.ResponseBody;

/*
 * 用户相关服务api
 */
public class UserServiceApiModel extends BaseModel {
    private UserService userService;

    public UserServiceApiModel(Context context) {
        super(context);
        userService = RestClient.getInstance().getUserService();
    }


    /**
     * 获取用户设置
     */
    public void getUserSettings(RequestInf<UserService.GetUserSettingsResponse> requestInf) {
        // subscribeOn still moves the request itself to the io thread even though it comes after
        // observeOn; only the steps after observeOn run on the main thread.
        requestInf.addDispose(userService.getUserSettings()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf))
        );
    }

    /**
     * 设置自己是否可以被搜索
     */
    public void updateCanSearch(boolean canOpen, RequestInf<ResponseBody> requestInf) {
        requestInf.addDispose(userService.updateCanSearch(canOpen)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(requestInf::loadSuccess, getNoToastErrorAction(context, requestInf))
        );
    }

    /**
     * 设置学习动态是否可以显示给用户
     */
    public void updateShowLearnTimeline(boolean canOpen, RequestInf<ResponseBody> requestInf) {
        requestInf.addDispose(userService.updateShowLearnTimeline(canOpen)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(requestInf::loadSuccess, getNoToastErrorAction(context, requestInf))
        );
    }


    /**
     * 更新是否显示真实姓名
     */
    public void updateShowName(boolean canOpen, RequestInf<UserService.PrivacyResponse> requestInf) {
        // doOnNext runs before observeOn, so the preference write happens off the main thread and
        // finishes before loadSuccess is called. If the write throws, the error action runs
        // instead of loadSuccess.
        requestInf.addDispose(userService.updateShowName(canOpen)
                .doOnNext(this::savePrivacyShowName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(requestInf::loadSuccess, getNoToastErrorAction(context, requestInf))
        );
    }

    private void savePrivacyShowName(UserService.PrivacyResponse response) throws Exception {
        //当用户修改是否显示真实姓名时，要修改本地的用户
        AppPreferences.ofCurrentUser(context).setUserPrivacy(response.detail);
    }

    /**
     * 设置是否显示所在机构
     */
    public void updateShowOrg(boolean canOpen, RequestInf<UserService.PrivacyResponse> requestInf) {
        // Same flow as updateShowName; both store the whole returned privacy detail, not just the
        // flag that changed.
        requestInf.addDispose(userService.updateShowOrg(canOpen)
                .doOnNext(this::savePrivacyShowOrg)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(requestInf::loadSuccess, getNoToastErrorAction(context, requestInf))
        );
    }

    private void savePrivacyShowOrg(UserService.PrivacyResponse response) throws Exception {
        //当用户修改是否显示机构时，要修改本地的用户
        AppPreferences.ofCurrentUser(context).setUserPrivacy(response.detail);
    }

}
