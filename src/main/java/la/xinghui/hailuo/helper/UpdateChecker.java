/*
 * Sends 2 and the installed version code to HomeService.checkVersion, and opens AppUpdateActivity
 * when the reported version is higher and a url is present. Otherwise, and on any request error, a
 * toast appears only when showAlert is true.
 */
package la.xinghui.hailuo.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.utils.Utils;

import io.reactivex.schedulers.Schedulers;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.HomeService;
import la.xinghui.hailuo.ui.profile.AppUpdateActivity;

public class UpdateChecker {

    private Context context;
    
    public UpdateChecker(Context context) {
        this.context = context;
    }
    
    private void handleVersionResponse(int currentVersion, boolean showAlert, HomeService.CheckVersionResponse reponse) throws Exception {
        // An equal or lower server version, or an empty url, counts as no update: installed 12
        // against server 12 gives the no-new-version toast when showAlert is set.
        if ((currentVersion < reponse.version) && !TextUtils.isEmpty(reponse.url)) {
            AppUpdateActivity.start(context, reponse);
        } else {
            if (showAlert) {
                ToastUtils.showToast(context, context.getResources().getString(R.string.no_new_version));
            }
        }    
    }
    
    @SuppressLint("CheckResult")
    public void checkUpdate(boolean showAlert) {
        int currentVersion = Utils.getVersionCode(context);
        // The request runs on the io scheduler and the reply is handled on the main thread, where
        // the activity start and the toasts happen.
        RestClient.getInstance().getHomeService().checkVersion(2, currentVersion)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(reponse -> handleVersionResponse(currentVersion, showAlert, reponse), throwable->{
                    if (showAlert) {
                        ToastUtils.showToast(context, context.getResources().getString(R.string.network_tips));
                    }
                });
    }
}
