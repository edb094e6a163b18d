package com.ss.union.game.sdk.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The dialog that holds the SDK's pages: the last page added is the one shown, pages pushed over
 * it slide in from the right, and back slides them out again.
 */
public class MainDialog extends DialogFragment {

    private static final String TAG = "MainDialog";

    /**
     * The back stack, first page to current. Every page added goes on it, and currentPage() is its
     * last entry.
     */
    private final List<BaseFragment> pages = new ArrayList<>();
    private final int containerId = View.generateViewId();
    /**
     * Held until the view exists, because a page can only be added once its container is there.
     */
    private BaseFragment firstPage;

    /** Shows a new dialog over the activity, with its first page. */
    public static MainDialog show(Activity activity, BaseFragment firstPage) {
        GlobalApplicationUtils.init(activity);
        MainDialog dialog = new MainDialog();
        dialog.firstPage = firstPage;
        // The transaction is committed asynchronously; the first page is added later, in
        // onViewCreated.
        dialog.show(activity.getFragmentManager(), TAG);
        return dialog;
    }

    /** The back key goes to the current page first; when the page leaves it, back() runs. */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                BaseFragment current = currentPage();
                // A page returns true from onBackPressed when it has handled the key itself.
                if (current == null || !current.onBackPressed()) {
                    back();
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout pageContainer = new FrameLayout(inflater.getContext());
        // Transactions add pages into the container by this id.
        pageContainer.setId(containerId);
        return pageContainer;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The empty check stops the first page being added again when the view is recreated.
        // firstPage is cleared so it is added only once.
        if (firstPage != null && pages.isEmpty()) {
            BaseFragment page = firstPage;
            firstPage = null;
            enter(getChildFragmentManager().beginTransaction(), page).commit();
        }
    }

    /**
     * from null: the page replaces the current one; else it is pushed over the current one.
     */
    public void navigation(BaseFragment from, BaseFragment to) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // These are the push animations; back() uses the mirrored pair.
        transaction.setCustomAnimations(ResourceUtils.getAnimatorIdByName("lg_animator_slide_in_right"),
                ResourceUtils.getAnimatorIdByName("lg_animator_slide_out_left"));
        BaseFragment current = currentPage();
        if (current != null) {
            if (from == null) {
                // Replace: the current page leaves the stack for good, so back skips it.
                transaction.remove(current);
                pages.remove(current);
            } else {
                // Push: the current page stays added but hidden, so back can show it again with
                // its state.
                transaction.hide(current);
            }
        }
        // Allowing state loss means navigating after onSaveInstanceState does not throw, but the
        // change can be lost if the activity is restored.
        enter(transaction, to).commitAllowingStateLoss();
    }

    /** Returns to the previous page, or closes the dialog on the last one. */
    public void back() {
        // With one page or none, back closes the dialog instead of leaving it empty.
        if (pages.size() <= 1) {
            dismissAllowingStateLoss();
            return;
        }
        // There are at least two pages here, so currentPage() below is never null.
        BaseFragment current = pages.remove(pages.size() - 1);
        getChildFragmentManager().beginTransaction()
                .setCustomAnimations(ResourceUtils.getAnimatorIdByName("lg_animator_slide_in_left"),
                        ResourceUtils.getAnimatorIdByName("lg_animator_slide_out_right"))
                .remove(current)
                .show(currentPage())
                .commitAllowingStateLoss();
    }

    /** The pages, first to current. */
    public List<Fragment> findAllFragments() {
        // Returns a copy, so changing it leaves the stack alone.
        return new ArrayList<Fragment>(pages);
    }

    private BaseFragment currentPage() {
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    private FragmentTransaction enter(FragmentTransaction transaction, BaseFragment page) {
        // Every page is added through here, so each one knows its dialog and sits on the stack.
        page.setMainDialog(this);
        page.setUserVisibleHint(true);
        pages.add(page);
        // The page is added on top in the container. Earlier pages stay there unless the caller
        // hid or removed them.
        return transaction.add(containerId, page);
    }
}
