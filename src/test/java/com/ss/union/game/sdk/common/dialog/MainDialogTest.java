/*
 * Drives MainDialog and its BaseFragment pages under Robolectric: the first page, navigation,
 * replace and back, the back key, lazy loading, orientation callbacks, status bar styling, toasts,
 * the loading dialog and the slide animators. Page is a small BaseFragment whose hooks and
 * presenter append "<name> <hook>" to the shared events list, so tests can assert which hooks ran
 * and in what order. Page changes are only seen after the main looper runs the queued work, so
 * each step that changes pages is followed by settle() before anything is asserted. Two tests
 * clear the static fields of GlobalApplicationUtils by reflection, so no context or top activity
 * is known.
 */
package com.ss.union.game.sdk.common.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ss.union.game.sdk.common.mvp.BaseView;
import com.ss.union.game.sdk.common.mvp.IPresenter;
import com.ss.union.game.sdk.common.util.AntiShakeClickListener;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.StatusBarUtils;
import com.ss.union.game.sdk.common.util.UIUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainDialogTest {

    /** What the pages and presenters did, in order. */
    static final List<String> events = new ArrayList<>();

    public static class Page extends BaseFragment<Void, Page.Presenter> {
        /**
         * Tests set these before showing or navigating to a page: lazy feeds isOpenLazyLoad,
         * statusBar feeds isShowStatusBar, and keepsBack is what onBackPressed returns.
         */
        boolean lazy;
        boolean statusBar;
        boolean keepsBack;

        /**
         * The name travels in the arguments Bundle, which initArgument checks; a Page made with
         * new Page() has no arguments, and name() then returns "?".
         */
        static Page named(String name) {
            Page page = new Page();
            Bundle arguments = new Bundle();
            arguments.putString("name", name);
            page.setArguments(arguments);
            return page;
        }

        String name() {
            return getArguments() == null ? "?" : getArguments().getString("name");
        }

        @Override
        protected boolean initArgument(Bundle arguments) {
            // Returning false when there are no arguments is what makes a page built without
            // arguments remove itself without a presenter, as
            // pageWithBadArgumentsPopsItselfWithoutPresenter asserts.
            return arguments != null;
        }

        @Override
        protected String getLayoutId() {
            // The layout is looked up by resource name, and the tests expect it to contain a view
            // named test_root.
            return "test_page";
        }

        @Override
        protected Presenter initPresenter() {
            // Each page gets its own presenter carrying the page's name, so attach and detach
            // events show which page they belong to.
            return new Presenter(name());
        }

        @Override
        protected void initView() {
            events.add(name() + " initView");
        }

        @Override
        protected void initData() {
            events.add(name() + " initData");
        }

        @Override
        protected void initListener() {
            events.add(name() + " initListener");
        }

        @Override
        protected void loadData() {
            events.add(name() + " loadData");
        }

        @Override
        protected boolean isOpenLazyLoad() {
            return lazy;
        }

        @Override
        protected boolean isShowStatusBar() {
            return statusBar;
        }

        @Override
        protected String statusBarColor() {
            // ARGB colour with alpha 0x80; pagesOfferLoadingToastStatusBarAndSlides reads it back
            // as 0x80102030 from the window.
            return "#80102030";
        }

        @Override
        protected boolean onBackPressed() {
            events.add(name() + " back key");
            // True consumes the back key and keeps the page on screen; false lets the dialog go
            // back one page.
            return keepsBack;
        }

        @Override
        protected void screenChange2Landscape() {
            events.add(name() + " landscape");
        }

        @Override
        protected void screenChange2Portrait() {
            events.add(name() + " portrait");
        }

        static class Presenter implements IPresenter<BaseView> {
            final String name;

            Presenter(String name) {
                this.name = name;
            }

            @Override
            public void attach(BaseView view) {
                events.add(name + " attach");
            }

            @Override
            public void detach() {
                events.add(name + " detach");
            }
        }
    }

    private Activity activity;

    @Before
    public void setUp() {
        events.clear();
        // A new, fully set-up activity hosts the dialog in each test.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** As in a new process: no context and no activity known. */
    private static void forgetGlobalState() throws Exception {
        // Reflection reaches the private static fields: context is set to null, and topActivity to
        // a WeakReference holding null rather than to null itself.
        Field context = GlobalApplicationUtils.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(null, null);
        Field topActivity = GlobalApplicationUtils.class.getDeclaredField("topActivity");
        topActivity.setAccessible(true);
        topActivity.set(null, new WeakReference<Activity>(null));
    }

    private static void settle() {
        // Runs the main-looper tasks due within one second, which covers the posted page
        // transactions and the showing of the dialog.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private MainDialog show(Page page) {
        // The page is not attached when MainDialog.show returns; it is attached only once settle
        // runs the queued work.
        MainDialog dialog = MainDialog.show(activity, page);
        settle();
        return dialog;
    }

    @Test
    public void firstPageIsInflatedAndInitialised() {
        Page first = Page.named("first");
        MainDialog dialog = show(first);
        // The presenter attaches first, then the view, data and listener hooks run, then loadData;
        // a page that is not lazy runs all five when it is shown.
        assertEquals(Arrays.asList("first attach", "first initView", "first initData", "first initListener",
                "first loadData"), events);
        assertNotNull(first.findViewById("test_root"));
        assertEquals(Arrays.asList(first), dialog.findAllFragments());
        // Nothing lies beneath the first page, so it offers no back.
        assertFalse(first.canShowBack());
    }

    @Test
    public void navigationPushesReplacesAndGoesBack() {
        Page first = Page.named("first");
        MainDialog dialog = show(first);
        Page second = Page.named("second");
        // navigation pushes the new page on top and hides the caller without removing it.
        first.navigation(second);
        settle();
        assertTrue(first.isHidden());
        assertTrue(second.canShowBack());

        Page third = Page.named("third");
        // replace swaps out only the top page and detaches its presenter; the pages beneath stay
        // in place.
        second.replace(third);
        settle();
        assertEquals(Arrays.asList(first, third), dialog.findAllFragments());
        assertTrue(events.contains("second detach"));

        // back pops the top page and shows the one beneath, which offers no back again because it
        // is now alone.
        third.back();
        settle();
        assertEquals(Arrays.asList(first), dialog.findAllFragments());
        assertFalse(first.isHidden());
        assertTrue(events.contains("third detach"));
        assertFalse(first.canShowBack());

        // Going back from the only page removes the whole dialog and detaches that page's
        // presenter.
        first.back();
        settle();
        assertFalse(dialog.isAdded());
        assertTrue(events.contains("first detach"));
    }

    @Test
    public void pagesOfferLoadingToastStatusBarAndSlides() {
        Page page = Page.named("page");
        // Set before the page is shown, so the status bar styling is applied when the dialog
        // window is prepared.
        page.statusBar = true;
        MainDialog dialog = show(page);

        page.toast("saved");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());

        Window window = dialog.getDialog().getWindow();
        // The window must not be full screen, must carry the page's status bar colour, and must
        // use light status bar icons.
        assertEquals(0, window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(0x80102030, window.getStatusBarColor());
        assertTrue((window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);

        View root = page.findViewById("test_root");
        int height = StatusBarUtils.getStatusBarHeight();
        assertTrue(height > 0);
        // Each call adds the status bar height to the top padding, so two calls give 2 × height;
        // the height must be positive for this check to mean anything.
        page.fitStatusBar(root);
        page.fitStatusBar(root);
        assertEquals(2 * height, root.getPaddingTop());

        // The four slides move from width to 0, from 0 to -width, from -width to 0 and from 0 to
        // width, as listed in slides; each lasts 400 ms.
        String[] names = {"lg_animator_slide_in_right", "lg_animator_slide_out_left", "lg_animator_slide_in_left",
                "lg_animator_slide_out_right"};
        float width = UIUtils.getScreenWidth();
        float[][] slides = {{width, 0}, {0, -width}, {-width, 0}, {0, width}};
        for (int i = 0; i < names.length; i++) {
            // Each animator is found by resource name and built by onCreateAnimator; setting the
            // play time to 0 and then to 400 reads its start and end values.
            ObjectAnimator slide = (ObjectAnimator) page.onCreateAnimator(0, true, ResourceUtils.getAnimatorIdByName(names[i]));
            assertEquals(400, slide.getDuration());
            slide.setCurrentPlayTime(0);
            assertEquals(names[i], slides[i][0], slide.getAnimatedValue());
            slide.setCurrentPlayTime(400);
            assertEquals(names[i], slides[i][1], slide.getAnimatedValue());
        }
        // A resource id of 0 gives no animator.
        Animator none = page.onCreateAnimator(0, true, 0);
        assertNull(none);
    }

    @Test
    public void pageWithBadArgumentsPopsItselfWithoutPresenter() {
        Page first = Page.named("first");
        MainDialog dialog = show(first);
        events.clear();
        // This page has no arguments, so initArgument returns false for it.
        first.navigation(new Page());
        settle();
        assertEquals(Arrays.asList(first), dialog.findAllFragments());
        // No hook and no presenter event ran for the page without arguments, and the page stack is
        // unchanged.
        assertEquals(new ArrayList<String>(), events);
    }

    @Test
    public void showAloneGivesTheLoadingDialogItsActivity() throws Exception {
        // With no global context or top activity known, the test checks that a ProgressDialog
        // still shows and hides for a page inside the dialog.
        forgetGlobalState();
        Page page = Page.named("page");
        show(page);
        page.showLoading();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog);
        assertTrue(loading.isShowing());
        page.hideLoading();
        assertFalse(loading.isShowing());
    }

    @Test
    public void backKeyAsksThePageThenGoesBackOnePage() {
        Page first = Page.named("first");
        MainDialog dialog = show(first);
        Page second = Page.named("second");
        first.navigation(second);
        settle();
        // The page consumes the back key, so the dialog stays and both pages remain.
        second.keepsBack = true;
        dialog.getDialog().onBackPressed();
        settle();
        assertTrue(dialog.isAdded());
        assertEquals(Arrays.asList(first, second), dialog.findAllFragments());
        assertTrue(events.contains("second back key"));

        second.keepsBack = false;
        // Now the page lets the key through, so the dialog pops only the second page and shows the
        // first again.
        dialog.getDialog().onBackPressed();
        settle();
        assertTrue(dialog.isAdded());
        assertEquals(Arrays.asList(first), dialog.findAllFragments());
        assertFalse(first.isHidden());
    }

    @Test
    public void lazyPageInitialisesOnceWhenVisibleAndCreated() {
        Page first = Page.named("first");
        show(first);
        events.clear();
        Page shown = Page.named("shown");
        shown.lazy = true;
        // A lazy page that is visible when it is created still runs all five hooks during the
        // navigation.
        first.navigation(shown);
        settle();
        List<String> initialised = Arrays.asList("shown attach", "shown initView", "shown initData",
                "shown initListener", "shown loadData");
        assertEquals(initialised, events);
        // Turning visibility off and on again changes nothing, because lazy initialisation happens
        // only once.
        shown.setUserVisibleHint(false);
        shown.setUserVisibleHint(true);
        assertEquals(initialised, events);

        events.clear();
        Page hidden = Page.named("hidden");
        hidden.lazy = true;
        shown.navigation(hidden);
        // Marked invisible before settle creates its view, so none of its hooks run, not even
        // presenter attach.
        hidden.setUserVisibleHint(false);
        settle();
        assertTrue(events.isEmpty());
        // Becoming visible after creation runs all five hooks at once, without any settle.
        hidden.setUserVisibleHint(true);
        assertEquals(Arrays.asList("hidden attach", "hidden initView", "hidden initData", "hidden initListener",
                "hidden loadData"), events);
    }

    @Test
    public void repeatedOrientationIsReportedOnce() {
        Page page = Page.named("page");
        show(page);
        events.clear();
        Configuration landscape = new Configuration();
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        Configuration portrait = new Configuration();
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        // A second landscape change in a row is not reported again; the change to portrait is.
        page.onConfigurationChanged(landscape);
        page.onConfigurationChanged(landscape);
        page.onConfigurationChanged(portrait);
        assertEquals(Arrays.asList("page landscape", "page portrait"), events);
    }

    @Test
    public void layoutLookupInitialisesTheGlobalContextAndRetries() throws Exception {
        forgetGlobalState();
        // With no context known, the layout lookup by name gives 0.
        assertEquals(0, ResourceUtils.getLayoutIdByName("test_page"));

        Page page = Page.named("page");
        MainDialog.show(activity, page);
        // The globals are empty again when settle creates the page's view; the page still inflates
        // and a context is known afterwards, so the layout lookup must set up the global context
        // and try again.
        forgetGlobalState(); // the page's view is made before any context is known
        settle();
        assertNotNull(GlobalApplicationUtils.getContext());
        assertNotNull(page.findViewById("test_root"));
    }

    @Test
    public void antiShakeDropsAQuickSecondClick() {
        final int[] clicks = {0};
        // The wrapper passes a click on to the inner listener but drops one that follows the
        // previous click too closely.
        View.OnClickListener listener = new AntiShakeClickListener(v -> clicks[0]++);
        View view = new View(activity);
        listener.onClick(view);
        listener.onClick(view);
        assertEquals(1, clicks[0]);
        // After 500 ms of main-looper time, a further click counts again.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        listener.onClick(view);
        assertEquals(2, clicks[0]);
    }
}
