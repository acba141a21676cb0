/*
 * View model for a circle's settings screen that opens the circle search, the member list and the
 * share board, and saves the settings form to the server. Each click handler does nothing until
 * the data it needs (circleDetail or shareConfig) has been set. saveSetting sends settingForm
 * through apiModel and adds the request's Disposable to getDisposable(). On failure, circleSetting
 * is rolled back from backupForm; on success, the notify flag held in circleSetting is applied
 * through apiModel.
 */
package la.xinghui.hailuo.ui.circle;

import android.view.View;

import androidx.databinding.ObservableField;

import com.avoscloud.leanchatlib.utils.SysUtils;

import io.reactivex.disposables.Disposable;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.CircleApiModel;
import la.xinghui.hailuo.databinding.circle.CircleSettingActiviyBinding;
import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.entity.ui.circle.resp.NoticeSettingResponse;
import la.xinghui.hailuo.entity.ui.circle.view.CircleDetailView;
import la.xinghui.hailuo.entity.ui.circle.view.CircleSettingForm;
import la.xinghui.hailuo.entity.ui.circle.view.CircleSettingView;
import la.xinghui.hailuo.ui.base.ActivityHelper;
import la.xinghui.hailuo.ui.view.CustomShareBoard;

public class CircleSettingViewModel extends ActivityHelper<CircleSettingActivity, CircleSettingActiviyBinding>
{
    public CircleDetailView circleDetail;
    public CircleSettingView circleSetting;
    public CircleSettingForm settingForm;
    //修改前用于失败回置
    public CircleSettingForm backupForm;
    public ShareConfigView shareConfig;

    protected CircleApiModel apiModel;

    public ObservableField<String> title = new ObservableField<>("设置");


    public void onSearchClick(View view)
    {
        // circleDetail stays null until the circle has been loaded, so an early tap is ignored
        // instead of failing.
        if(circleDetail != null)
        {
            CircleSearchActivity.start(getActivity(),circleDetail.circleId);
        }
    }

    public void onMembersClick(View view)
    {
        if(circleDetail != null)
        {
            // The circle id is inserted as-is into the %s of the circleMembers deep link, and
            // SysUtils turns the link into an intent.
            SysUtils.sendUrlIntent(getActivity(),String.format("obleto://com.yunjilink/circleMembers?circleId=%s",circleDetail.circleId));
        }
    }

    public void onShareClick(View view)
    {
        if(shareConfig != null)
        {
            new CustomShareBoard(getActivity(),shareConfig).show();
        }
    }

    /**
     * Does nothing when settingForm is null; the callbacks read circleSetting, so it must be set
     * before a response arrives.
     */
    public void saveSetting()
    {
        if(settingForm != null)
        {
            apiModel.saveCircleSettingToServer(settingForm,new RequestInf<NoticeSettingResponse>()
            {
                @Override
                public void loadSuccess(NoticeSettingResponse object)
                {
                    // Applies the flag read from circleSetting, the value the user chose, rather
                    // than anything taken from the response.
                    apiModel.allowCircleNotify(circleSetting.isAllowCircleNotify());
                }

                @Override
                public void addDispose(Disposable d)
                {
                    // Collecting the request's Disposable lets it be cancelled along with the
                    // helper's other subscriptions.
                    getDisposable().add(d);
                }

                @Override
                public void loadFailed(Throwable throwable)
                {
                    // Puts the UI-bound settings back to the values held before the change, so the
                    // screen matches the server again.
                    circleSetting.restoreFromBakForm(backupForm);
                }
            });
        }
    }


}
