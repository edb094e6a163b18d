/*
 * Base for pages shown inside a MainDialog. It wraps the subclass layout, resolved by name, in a
 * full-size FrameLayout. It then runs a fixed setup sequence (argument check, presenter attach,
 * view, data, listeners, load), either right after onActivityCreated or lazily once the page is
 * both visible and created. setUserVisibleHint, onHiddenChanged and onResume all route to
 * onVisible and onInvisible, and onVisible reapplies the status-bar settings. Navigation, back and
 * close go through the attached dialog after hiding the keyboard, and do nothing when no dialog is
 * set. onDestroyView resets the flags and detaches the presenter, so setup can run again for a new
 * view.
 */
package com.ss.union.game.sdk.common.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.ss.union.game.sdk.common.mvp.BaseView;
import com.ss.union.game.sdk.common.mvp.IPresenter;
import com.ss.union.game.sdk.common.util.AntiShakeClickListener;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.LoadingUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.StatusBarUtils;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.common.util.UIUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

import java.util.List;

public abstract class BaseFragment<C, P extends IPresenter> extends Fragment implements BaseView {

    protected boolean isVisible = false;//fragment是否可见
    protected boolean isLazyLoad = false;//懒加载是否触发
    protected ViewGroup containerView;//跟视图
    protected P mPresenter; //mvp的presenter
    /**
     * Set true at the end of onCreateView and false in onDestroyView; tryLazyLoad and
     * setUserVisibleHint both check it.
     */
    private boolean viewCreated = false;// 视图是否被创建，isVisible可能是上来就为true，从而在视图为null的时候直接调用懒加载
    private MainDialog mainDialog; // 所依附的弹窗
    private ProgressDialog loadingDialog; // 加载弹窗
    /**
     * 是否处于暂停状态
     */
    protected boolean isPaused;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachToContext(context);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Before API 23 the system calls only this overload; from 23 on it calls
        // onAttach(Context), which already stored the context, so the check avoids storing it
        // twice.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onAttachToContext(activity);
        }
    }

    /**
     * getContext is overridden to return this field, so it stays null until attach runs or
     * onCreateView fills it from the container.
     */
    private Context context;

    protected void onAttachToContext(Context context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to the container's context when attach never set one.
        if (context == null) {
            context = container.getContext();
        }
        // With no inflater, tries the activity, then this page's context, then the global
        // application context, in that order.
        if (inflater == null) {
            if (getActivity() != null) {
                inflater = LayoutInflater.from(getActivity());
            } else if (getContext() != null) {
                inflater = LayoutInflater.from(getContext());
            } else if (GlobalApplicationUtils.getContext() != null) {
                inflater = LayoutInflater.from(GlobalApplicationUtils.getContext());
            }
        }
        // Every page's layout sits inside this wrapper, which findViewById and hideKeyboard search
        // from.
        containerView = new FrameLayout(getContext());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        containerView.setLayoutParams(lp);
        if (inflater != null) {
            int layoutId = ResourceUtils.getLayoutIdByName(getLayoutId());
            // A 0 id with no global context means the name lookup had no context to resolve
            // against; this initializes the global utilities from this page's application context
            // and retries once.
            if (layoutId == 0 && GlobalApplicationUtils.getContext() == null ){
                GlobalApplicationUtils.init(getContext().getApplicationContext());
                layoutId = ResourceUtils.getLayoutIdByName(getLayoutId());
            }
            containerView.addView(inflater.inflate(layoutId, null));
        } else {
            containerView.addView(super.onCreateView(inflater, container, savedInstanceState));
        }
        // Set only after the layout is attached, so a visibility hint that arrives earlier cannot
        // start setup on a missing view.
        viewCreated = true;
        isPaused = false;
        return containerView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lazy mode defers init until tryLazyLoad finds the page visible; otherwise setup runs
        // immediately.
        if (isOpenLazyLoad()) {
            tryLazyLoad();
        } else {
            init();
        }
    }

    protected void init() {
        // The presenter is attached before initView, so the view, data and listener steps can use
        // mPresenter. On bad arguments the page logs and calls back(), which does nothing without
        // a dialog.
        if (initArgument(getArguments())) {
            attachPresenter(initPresenter());
            initView();
            initData();
            initListener();
            loadData();
        } else {
            LogUtils.log(getClass().getSimpleName() + " show error ，parameter error");
            back();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        // Fires onVisible only while the page is added and not hidden, so a hidden page stays
        // silent on resume.
        if (isAdded() && !isHidden()) {
            onVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing isLazyLoad lets init run again for a recreated view. isVisible is cleared too,
        // so a new visible signal is needed before lazy setup.
        isLazyLoad = false;
        isVisible = false;
        viewCreated = false;
        detachPresenter();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // 视图创建后才根据可见性触发懒加载和可见/不可见回调
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        // The visibility is stored even before the view exists; onActivityCreated then picks it up
        // through tryLazyLoad.
        if (!viewCreated) {
            return;
        }
        if (isVisibleToUser) {
            // Lazy setup runs before onVisible, so subclasses see an initialized page in their
            // visible callback.
            if (isOpenLazyLoad()) {
                tryLazyLoad();
            }
            onVisible();
        } else {
            onInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean isHidden){
        super.onHiddenChanged(isHidden);
        // Unlike setUserVisibleHint, this path does not check viewCreated.
        isVisible= !isHidden;
        if (isHidden){
            onInvisible();
        } else {
            onVisible();
        }
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        // Returns null before onCreateView has built the wrapper.
        if (containerView == null) {
            return null;
        }
        return (T) containerView.findViewById(id);
    }

    protected <T extends View> T findViewById(String id) {
        // Resolves the string as an id resource name, then searches the wrapper.
        return findViewById(ResourceUtils.getIdByName(id));
    }

    protected int layoutId(String layoutName) {
        return ResourceUtils.getLayoutIdByName(layoutName);
    }

    protected P initPresenter() {
        return null;
    }

    /**
     * 初始化参数
     *
     * @param arguments 参数
     * @return 参数是否正确，如果有错误返回false
     */
    protected abstract boolean initArgument(Bundle arguments);

    protected abstract String getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    protected abstract void loadData();


    /**
     * Runs on every visible transition and reapplies the status bar; overrides should call super
     * to keep that.
     */
    protected void onVisible() {
        isVisible = true;
        applyStatusBar();
    }

    protected void onInvisible() {

    }

    protected boolean isOpenLazyLoad() { // 是否开启懒加载
        return false;
    }

    //延迟加载fragment，优化加载效，让可见的先渲染加载
    private void tryLazyLoad() {
        // Runs init at most once per view. For example, a true hint before the view exists sets
        // isVisible but skips here; onActivityCreated then finds all three conditions met and runs
        // init.
        if (isVisible && viewCreated && !isLazyLoad) {
            isLazyLoad = true;
            init();
        }
    }


    private C callback;

    public void setCallback(C callback) {
        this.callback = callback;
    }

    protected C getCallback() {
        return callback;
    }

    /**
     * Package-private, so only classes in this package can link a page to its dialog.
     */
    void setMainDialog(MainDialog mainDialog) {
        this.mainDialog = mainDialog;
    }

    /**
     * 处理返回按钮事件
     *
     * @return 是否处理
     */
    protected boolean onBackPressed() {
        return false;
    }

    /**
     * 跳转到下一个页面
     *
     * @param fragment 页面
     */
    public void navigation(BaseFragment fragment) {
        if (mainDialog != null) {
            hideKeyboard();
            // Passes this page as the current page; replace passes null instead.
            mainDialog.navigation(this, fragment);
        }
    }

    /**
     * 用至其他页面替换当前页面
     *
     * @param fragment 替换页面
     */
    protected void replace(BaseFragment fragment) {
        if (mainDialog != null) {
            hideKeyboard();
            mainDialog.navigation(null, fragment);
        }
    }

    /**
     * 返回到上一个页面
     */
    protected void back() {
        if (mainDialog != null) {
            hideKeyboard();
            mainDialog.back();
        }
    }

    /**
     * 关闭对话框
     */
    public void close() {
        if (mainDialog != null) {
            hideKeyboard();
            mainDialog.dismissAllowingStateLoss();
        }
    }

    protected Window getWindow() {
        if (mainDialog != null && mainDialog.getDialog() != null) {
            return mainDialog.getDialog().getWindow();
        }
        return null;
    }

    protected MainDialog getDialog() {
        return mainDialog;
    }

    protected boolean canShowBack() {
        if (mainDialog != null) {
            // A back control makes sense only when the dialog holds more than one fragment.
            List<Fragment> fragments = mainDialog.findAllFragments();
            if (fragments != null && fragments.size() > 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 收起键盘
     */
    protected void hideKeyboard() {
        // Nothing to do before the view and context exist, or when no view inside the wrapper has
        // focus.
        if (containerView == null || context == null) {
            return;
        }
        View view = containerView.findFocus();
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 日志
     *
     * @param log 日志
     */
    public void log(String log) {
        LogUtils.log(log);
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void toast(String text) {
        ToastUtils.getInstance().toast(text);
    }

    /**
     * 显示进度条提示框
     */
    private void showLoadingDialog() {
        loadingDialog = LoadingUtils.showDialog();
    }

    /**
     * 关闭进度条提示框
     */
    private void dismissLoadingDialog() {
        // Clearing the reference after dismissing means a later dismiss passes null to
        // LoadingUtils.
        LoadingUtils.dismissDialog(loadingDialog);
        loadingDialog = null;
    }


    // 屏幕横竖屏变化


    private int orientation = -1;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Repeated changes with the same orientation, such as a size change, are ignored.
        if (orientation == newConfig.orientation) {
            return;
        }
        orientation = newConfig.orientation;
        // Orientations other than landscape or portrait update the field but fire no callback.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenChange2Landscape();
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            screenChange2Portrait();
        }
    }

    /**
     * 屏幕从窄屏适配到宽屏回调
     */
    protected void screenChange2Landscape() {

    }

    /**
     * 屏幕从宽屏适配到窄屏回调
     */
    protected void screenChange2Portrait() {

    }

    /**
     * 是否是横屏
     *
     * @return 是否是横屏
     */
    protected boolean isLandscape() {
        return UIUtils.isHorizontalScreen();
    }

    /**
     * 绑定presenter
     *
     * @param presenter presenter
     */
    @SuppressWarnings("unchecked")
    private void attachPresenter(P presenter) {
        this.mPresenter = presenter;
        // initPresenter returns null by default, so pages without a presenter skip attach.
        if (this.mPresenter != null) {
            this.mPresenter.attach(this);
        }
    }

    private void detachPresenter() {
        if (mPresenter != null) {
            mPresenter.detach();
            mPresenter = null;
        }
    }

    /**
     * 处理StatusBar
     */
    private void applyStatusBar() {
        // Without an attached dialog there is no window to style, so nothing happens.
        if (getDialog() != null) {
            if (isShowStatusBar()) {
                StatusBarUtils.showStatusBar(getDialog());
                StatusBarUtils.changeStatusBarColor(getDialog(), statusBarColor());
                StatusBarUtils.statusBarLightMode(getDialog(), isStatusBarDarkMode());
            } else {
                StatusBarUtils.hideStatusBar(getDialog());
            }
        }
    }

    protected boolean isShowStatusBar() {
        return false;
    }

    protected boolean isStatusBarDarkMode() {
        return true;
    }

    protected String statusBarColor() {
        return "#00000000";
    }

    protected void fitStatusBar(View rootView) {
        if (rootView != null) {
            // Adds the status-bar height to the existing top padding, so calling it twice on one
            // view adds the height twice.
            rootView.setPadding(
                    rootView.getPaddingLeft(),
                    rootView.getPaddingTop() + StatusBarUtils.getStatusBarHeight(),
                    rootView.getPaddingRight(),
                    rootView.getPaddingBottom()
            );
        }
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // 自定义页面切换的平移动画
        try {
            Animator animator;
            // Animator ids are looked up by name on every call. The four named slides move the
            // page horizontally by one screen width over 400 ms, and other ids fall through to the
            // default.
            if (nextAnim == ResourceUtils.getAnimatorIdByName("lg_animator_slide_in_right")) {
                animator = ObjectAnimator.ofFloat(null, "translationX", UIUtils.getScreenWidth(), 0);
                animator.setDuration(400);
            } else if (nextAnim == ResourceUtils.getAnimatorIdByName("lg_animator_slide_out_left")) {
                animator = ObjectAnimator.ofFloat(null, "translationX", 0, -UIUtils.getScreenWidth());
                animator.setDuration(400);
            } else if (nextAnim == ResourceUtils.getAnimatorIdByName("lg_animator_slide_in_left")) {
                animator = ObjectAnimator.ofFloat(null, "translationX", -UIUtils.getScreenWidth(), 0);
                animator.setDuration(400);
            } else if (nextAnim == ResourceUtils.getAnimatorIdByName("lg_animator_slide_out_right")) {
                animator = ObjectAnimator.ofFloat(null, "translationX", 0, UIUtils.getScreenWidth());
                animator.setDuration(400);
            } else {
                animator = super.onCreateAnimator(transit, enter, nextAnim);
            }
            return animator;
        } catch (Throwable e) {
            // Any failure in the lookup or animator setup falls back to the framework's default
            // animator.
            return super.onCreateAnimator(transit, enter, nextAnim);
        }
    }

    protected View.OnClickListener antiShake(View.OnClickListener onClickListener) {
        // Wraps the listener in AntiShakeClickListener, meant to filter rapid repeated clicks.
        return new AntiShakeClickListener(onClickListener);
    }
}
