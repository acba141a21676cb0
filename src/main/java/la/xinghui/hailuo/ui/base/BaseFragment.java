/*
 * Gives subclass fragments lazy loading, page statistics, Rx subscription tracking, one shared
 * progress dialog and loading/retry layouts. Lifecycle callbacks drive all of it.
 * onActivityCreated records the host activity, replaces the CompositeDisposable and may start the
 * lazy load. onDestroyView unbinds views, disposes subscriptions and resets the loaded flag. For
 * subclasses that return a page name, onCreate, onStart and onHiddenChanged open a "page" event in
 * StatsManager, and onStop and onHiddenChanged close it. Requests made through
 * FragmentRequestCallback show and hide the shared dialog and register their subscriptions here.
 */
package la.xinghui.hailuo.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.Unbinder;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.loadandretry.LoadingAndRetryLayout;
import com.avoscloud.leanchatlib.loadandretry.LoadingAndRetryManager;
import com.avoscloud.leanchatlib.loadandretry.OnLoadingAndRetryListener;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.WeakHandler;

import io.reactivex.disposables.CompositeDisposable;

import com.obleto.imageselector.view.LoadingDialog2;
import com.obleto.permission.PermissionHelper;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.stats.StatsManager;

public class BaseFragment extends Fragment {

    /**
     * Host activity, assigned in onActivityCreated and null before then; the dialogs are built
     * from it, so they need that callback to have run.
     */
    public Activity activity;
    /** The context the fragment is attached to; set in onAttach. */
    public Context context;

    /**
     * 是否启用懒加载，若使用懒加载模式，则继承类需将lazyLoadReady设为true
     */
    protected boolean lazyLoadReady = false;

    /**
     * 标记activity是否已创建且view未销毁
     */
    protected boolean viewCreated = false;

    /**
     * 记录当前是否对用户可见
     */
    protected boolean userVisible = false;

    /**
     * 标记是否已经加载数据
     */
    protected boolean dataLoaded = false;

    /**
     * True while the page counts as shown for statistics. It is set in onCreate only when
     * getPageName is non-null and then tracked by onHiddenChanged; onStart and onStop send page
     * events only while it is true.
     */
    protected boolean pageVisible = false;

    /**
     * Set by subclasses that bind views; onDestroyView unbinds it when it is non-null.
     */
    protected Unbinder unbinder;

    protected WeakHandler handler = new WeakHandler();
    /**
     * Set in onCreate once the first page event has begun, so the first onStart does not begin a
     * second one; onStart clears it.
     */
    private boolean justCreated = false;
    /**
     * Holds the subscriptions for this view's lifetime. It is replaced in onActivityCreated and
     * disposed in onDestroyView, and may be null in between, in which case addDisposable creates
     * it.
     */
    public CompositeDisposable disposables;
    /**
     * Dialog shared by showProgressDialog, showLoadingDialog and dismissProgressDialog; it is
     * created on the first show and reused afterwards.
     */
    private LoadingDialog2 progressDialog;
    protected LoadingAndRetryManager loadingManager;

    public void showProgress(String hintText){
        // Passes false as isBlockKill, which only takes effect as setCancelable if this call
        // creates the dialog.
        showProgressDialog(hintText, false);
    }

    public void addDisposable(io.reactivex.disposables.Disposable disposable){
        // Creating the composite here means a subscription added after clearDisposables nulled the
        // field is still tracked and disposed at the next onDestroyView.
        if(disposables == null){
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    /**
     * Wraps the given view in a loading/retry layout. Clicks on the retry button and on the empty
     * view both go to onReload, and the header is hidden.
     */
    public void initLoadingAndRetry(Object view){
        loadingManager = LoadingAndRetryManager.generate(view, new OnLoadingAndRetryListener() {
            private void onEmptyViewClick(View v) {
                onReload();
            }

            @Override
            public void setRetryEvent(View retryView) {
                bindRetryView(retryView);
            }

            @Override
            public void setEmptyEvent(View emptyView) {
                emptyView.setOnClickListener(v -> onEmptyViewClick(v));
            }

            @Override
            public void showHeader(LoadingAndRetryLayout layout) {
                super.showHeader(layout);
                layout.setShowHeader(false);
            }
        });
    }

    /**
     * Does nothing when no dialog was created or it is not showing.
     */
    public void dismissProgressDialog(){
        if(this.progressDialog!=null&&this.progressDialog.isShowing()){
            this.progressDialog.dismiss();
        }
    }


    /**
     * Non-static inner class, so it needs a fragment instance to be created. With the default
     * constructor the dialog appears as soon as the callback is constructed, and either outcome
     * closes it; subclasses that override loadSuccess or loadFailed must call super to close it.
     */
    public class FragmentRequestCallback<T> implements RequestInf<T> {
        private final boolean showDialog;

        public FragmentRequestCallback() {
            this(true);
        }

        public FragmentRequestCallback(boolean showDialog) {
            this.showDialog = showDialog;
            if(showDialog){
                showProgress();
            }
        }

        @Override
        public void loadSuccess(T result) {
            if(showDialog){
                dismissProgressDialog();
            }

        }

        @Override
        public void loadFailed(Throwable e){
            if(showDialog){
                dismissProgressDialog();
            }
        }

        @Override
        public void addDispose(io.reactivex.disposables.Disposable disposable) {
            // Registering with the fragment's composite means onDestroyView disposes the request.
            addDisposable(disposable);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // activity is first set here, after onCreate, which is why onCreate passes getActivity()
        // to StatsManager directly.
        activity = getActivity();
        // Disposes whatever is left from a previous view before a fresh composite is started for
        // this one.
        clearDisposables();
        disposables = new CompositeDisposable();

        // tryLazyLoad needs both viewCreated and userVisible, so whichever of this callback and
        // setUserVisibleHint(true) comes last triggers the load.
        viewCreated = true;
        if (lazyLoadReady && getUserVisibleHint()) {
            tryLazyLoad(false);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String pageName = this.getPageName();
        if (pageName != null) {
            // The page starts out counted as visible; the begin event sent here pairs with the end
            // sent by onStop or onHiddenChanged(true).
            this.pageVisible = true;
            this.justCreated = true;
            LogUtils.d(this.getClass().getSimpleName()+ " create view, begin page event");
            StatsManager.getInstance().onBeginEvent(getActivity(), "page", pageName);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        // Resetting dataLoaded makes onLazyLoad run again for the next created view.
        dataLoaded = false;
        if (unbinder != null) {
            unbinder.unbind();
        }

        clearDisposables();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        this.pageVisible = !hidden;

        String pageName = this.getPageName();
        if (pageName != null) {
            if (hidden) {
                LogUtils.d(this.getClass().getSimpleName()+ " hidden, end page event");
                StatsManager.getInstance().onEndEvent(this.activity, "page", pageName);
            } else {
                LogUtils.d(this.getClass().getSimpleName()+ " show, begin page event");
                StatsManager.getInstance().onBeginEvent(this.activity, "page", pageName);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // PermissionHelper receives the results before the framework's default handling.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onStart() {
        super.onStart();
        String pageName = this.getPageName();
        // Skips the first onStart after onCreate, which already began the event; a later onStart
        // that follows an onStop begins it again.
        if (pageName != null && this.pageVisible && !this.justCreated) {
            LogUtils.d(this.getClass().getSimpleName()+ " on start, begin page event");

            StatsManager.getInstance().onBeginEvent(this.activity, "page", pageName);
        }
        this.justCreated = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        String pageName = this.getPageName();
        if (pageName != null && this.pageVisible) {
            LogUtils.d(this.getClass().getSimpleName()+ " on stop, end page event");
            StatsManager.getInstance().onEndEvent(this.activity, "page", pageName);
        }
    }

    /**
     * Subclasses return a non-null name to enable page statistics; with null, no page event is
     * ever sent.
     */
    protected String getPageName() {
        return null;
    }

    /**
     * Loads at most once per view unless reload is true. Example: view created, visible and
     * dataLoaded false, so onLazyLoad runs and dataLoaded becomes true; a second call with reload
     * false then does nothing.
     */
    public void tryLazyLoad(boolean reload) {
        if (!viewCreated || !userVisible) {
            return;
        }

        if (!dataLoaded || reload) {
            onLazyLoad();
            dataLoaded = true;
        }

    }

    protected void onLazyLoad() {

    }

    protected void onReload() {
    }

    public void bindRetryView(View view) {
        // The given view must contain ll_retry_view; a tap on it calls onReload.
        View respView = view.findViewById(R.id.ll_retry_view);
        respView.setOnClickListener(it -> onRetryViewClick(it));
    }

    private void onRetryViewClick(View it) {
        onReload();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;

        // Without lazyLoadReady the visibility is recorded but no load is attempted.
        if (lazyLoadReady) {
            tryLazyLoad(false);
        }
    }

    public void showProgress() {
        showProgress("");
    }

    /**
     * isBlockKill is applied only when the dialog is first created; later calls only replace the
     * message and show it again.
     */
    public void showProgressDialog(String message, boolean isBlockKill) {
        if (this.progressDialog == null) {
            this.progressDialog = new LoadingDialog2(activity, message);
            progressDialog.setCancelable(isBlockKill);
        } else {
            progressDialog.setMessage(message);
        }
        this.progressDialog.show();

    }

    public void clearDisposables(){
        // Nulls the field only after disposing a live composite, which lets addDisposable create a
        // new one.
        if(disposables!=null&&!disposables.isDisposed()){
            disposables.dispose();
            this.disposables = null;
        }
    }

    /**
     * Reuses the dialog if showProgressDialog already created it; otherwise it creates one with
     * the other LoadingDialog2 constructor. It does not call show again while the dialog is
     * showing.
     */
    public void showLoadingDialog() {
        if(progressDialog==null) {
            progressDialog = new LoadingDialog2(activity, true);
        }
        if(!progressDialog.isShowing()){
            progressDialog.show();
        }
    }
}
