/*
 * Shows a class check-in card and lets the user share it as an image. onCreate binds views, sets
 * up the header and listeners, then initModel builds the api model from the "classId" query
 * parameter and calls onRetry. onRetry moves the loading layout from Loading to Success or Error.
 * A successful load fills the user and check-in fields and records whether the user has already
 * checked in. A tap on the check-in button shows the bottom icon and captures the screenshot area
 * a moment later; the image is saved off the main thread and opened in a share board, and the
 * check-in request goes out only when the user is not yet checked in.
 */
package la.xinghui.hailuo.ui.college.checkin;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.ImageUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.obleto.imageselector.utils.FileUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.CollegeApiModel;
import la.xinghui.hailuo.entity.event.college.CollegeMainRefreshDataEvent;
import la.xinghui.hailuo.entity.response.college.GetCheckInResponse;
import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.CustomShareBoard;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.hailuo.util.FileCacheHelper;
import la.xinghui.repository.entity.BookSource;
import la.xinghui.repository.repo.UserInfoRepository;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class CheckInActivity extends BaseActivity {
    @BindView(R.id.refTv)
    TextView refTv;
    @BindView(R.id.contentTv)
    TextView contentTv;
    @BindView(R.id.checkInTime)
    TextView checkInTime;
    @BindView(R.id.timeLabel)
    TextView timeLabel;
    @BindView(R.id.header_layout)
    HeaderLayout headerLayout;
    @BindView(R.id.myAvatar)
    SimpleDraweeView myAvatar;
    @BindView(R.id.nameTv)
    TextView nameTv;
    @BindView(R.id.blueIndicatorView)
    RoundTextView blueIndicatorView;
    @BindView(R.id.gzhQrcode)
    ImageView gzhQrcode;
    @BindView(R.id.qrLabel)
    TextView qrLabel;
    @BindView(R.id.appIcon)
    ImageView appIcon;
    @BindView(R.id.appName)
    TextView appName;
    @BindView(R.id.appDesc)
    TextView appDesc;
    @BindView(R.id.checkInBtn)
    RoundTextView checkInBtn;
    @BindView(R.id.reScreenShot)
    View reScreenShot;
    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;
    @BindView(R.id.bottomCheckIcon)
    ImageView bottomCheckIcon;

    /**
     * Created in initModel; onRetry and doCheckIn dereference it, so both depend on initModel
     * having run first.
     */
    private CollegeApiModel apiModel;
    /**
     * Created lazily on the first showCheckInInfo and reused for later reloads.
     */
    private UserInfoRepository userDao;
    /**
     * Taken from the last successful load and set after a successful check-in; it decides whether
     * a tap also sends the check-in request.
     */
    private boolean isCheckedIn;

    /**
     * Builds the fixed promo text and colours the span from index 1 up to 5 (end exclusive) in the
     * college main colour. That is four characters, starting right after the first one.
     */
    private CharSequence buildAppDesc() {
        int colorNormal = getResources().getColor(com.avoscloud.leanchatlib.R.color.college_main_color);
        SpannableString text = new SpannableString("和800万金融同业\n一起成长");
        text.setSpan(new ForegroundColorSpan(colorNormal), 1, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return text;
    }

    /**
     * Does nothing when no classId was passed. On success it sets isCheckedIn so later taps skip
     * the request, shows a toast and posts CollegeMainRefreshDataEvent for any subscribers.
     * Failure leaves isCheckedIn false, so the next tap sends the request again.
     */
    private void doCheckIn() {
        if (apiModel.classId != null) {
            apiModel.checkIn(new RequestInf<ResponseBody>() {
                @Override
                public void loadSuccess(ResponseBody responseData) {
                    isCheckedIn = true;
                    ToastUtils.showToast(context, "打卡成功");
                    EventBus.getDefault().post(new CollegeMainRefreshDataEvent());
                }

                @Override
                public void addDispose(Disposable d) {
                    addDisposable(d);
                }

                @Override
                public void loadFailed(Throwable e) {
                }
            });
        }
    }

    /**
     * classId may be null if the query lacks it; the first load starts here.
     */
    private void initModel() {
        String classId = queryParams.get("classId");
        apiModel = new CollegeApiModel(this, classId);

        onRetry();
    }

    private void initHeader() {
        headerLayout.showBackButton();
        headerLayout.setTitle("学习打卡");
    }

    /**
     * The description text is set once here because it never changes.
     */
    private void bindListeners() {
        loadingLayout.setOnReloadListener(v -> onReloadClick(v));
        appDesc.setText(buildAppDesc());
        checkInBtn.setOnClickListener(v -> onCheckInClick(v));
    }

    /**
     * Runs on the main thread as the capture subscriber and first hides the progress shown by
     * captureAndShare. The temp image is deleted on result, error and cancel; error and cancel
     * also hide the bottom icon. The throws clause matches RxJava's Consumer signature.
     */
    private void shareImage(final String imagePath) throws Exception {
        hideProgress();
        ShareConfigView shareConfig = ShareConfigView.createLocalImageShare(imagePath);
        CustomShareBoard shareBoard = new CustomShareBoard(this, shareConfig);
        shareBoard.setShareCallback(new CustomShareBoard.ShareCallback() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                FileUtils.deleteRecursively(imagePath);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, String s) {
                FileUtils.deleteRecursively(imagePath);
                setBottomIconVisible(false);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                FileUtils.deleteRecursively(imagePath);
                setBottomIconVisible(false);
            }
        });
        shareBoard.show();
    }

    /**
     * Error path of captureAndShare: undoes the progress and the icon that onCheckInClick showed.
     */
    private void onShareError(Throwable e) throws Exception {
        hideProgress();
        setBottomIconVisible(false);
        ToastUtils.showToast(context, "截图保存失败");
    }

    private void onReloadClick(View v) {
        onRetry();
    }

    /**
     * The icon is made visible before the capture so it appears in the image. The 100 ms post
     * gives the view time to redraw before its bitmap is read. The share and the check-in request
     * both start from the same tap.
     */
    private void onCheckInClick(View v) {
        setBottomIconVisible(true);
        reScreenShot.postDelayed(() -> captureAndShare(), 100);
        if (!isCheckedIn) {
            doCheckIn();
        }
    }

    private void setBottomIconVisible(boolean visible) {
        if (visible) {
            bottomCheckIcon.setVisibility(View.VISIBLE);
        } else {
            bottomCheckIcon.setVisibility(View.GONE);
        }
    }

    /**
     * If no user row matches the current user id, the avatar and name keep whatever they showed
     * before. The name text comes from the record's site-url field. The icon is hidden after each
     * load.
     */
    private void showCheckInInfo(GetCheckInResponse resp) {
        if (userDao == null) {
            userDao = new UserInfoRepository();
        }
        BookSource user = userDao.selectByPrimaryKey(AppHelper.getCurrentUserId());
        if (user != null) {
            myAvatar.setImageURI(user.getIconUrl());
            nameTv.setText(user.getSiteUrl());
        }
        checkInTime.setText(resp.time);
        contentTv.setText(resp.content);
        refTv.setText(resp.ref);

        setBottomIconVisible(false);
    }

    /**
     * getViewBitmap runs right away on the calling thread, which is the main thread via
     * postDelayed, because its result is the argument to just. Only the file creation and the save
     * (quality argument 75) run on the io scheduler. The resulting path comes back on the main
     * thread.
     */
    public void captureAndShare() {
        showLoadingDialog();
        addDisposable(RxUtils.just(ImageUtils.getViewBitmap(reScreenShot))
                .flatMap(bmp -> {
                    String path = FileCacheHelper.createScreenshotFile().getPath();
                    ImageUtils.saveBitmapFile(bmp, path, 75);
                    return RxUtils.just(path);
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(path -> shareImage(path), e -> onShareError(e))
        );
    }

    /**
     * Also bound to the loading layout's reload button. Each call issues a fresh request and adds
     * its disposable to the activity.
     */
    @Override
    protected void onRetry() {
        loadingLayout.setStatus(LoadingLayout.Loading);
        apiModel.getCheckinInfo(new RequestInf<GetCheckInResponse>() {
            @Override
            public void loadSuccess(GetCheckInResponse checkInResponse) {
                // The server value overwrites any local flag, so a reload after a failed check-in
                // restores the request on the next tap.
                isCheckedIn = checkInResponse.isCheckIn;
                showCheckInInfo(checkInResponse);
                loadingLayout.setStatus(LoadingLayout.Success);
            }

            @Override
            public void addDispose(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void loadFailed(Throwable e) {
                loadingLayout.setStatus(LoadingLayout.Error);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkin);
        ButterKnife.bind(this);

        initHeader();

        bindListeners();

        initModel();
    }


    /**
     * Hides the icon whenever the activity regains focus, such as after a window on top of it is
     * dismissed.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            setBottomIconVisible(false);
        }
    }
}
