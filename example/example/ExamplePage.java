/*
 * A page for the example dialog. create stores the title in the fragment's arguments, initArgument
 * accepts only arguments that carry a title, and both the presenter and the example_title view
 * read it from there. onVisible prints the title and whether back is offered, and open and goBack
 * pass navigation and back through to the test. The presenter prints a line when it is attached
 * and when it is detached.
 */
package example;

import android.os.Bundle;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.mvp.BaseView;
import com.ss.union.game.sdk.common.mvp.IPresenter;

/**
 * A page of the example game's dialog: shows its title, and its presenter reports what it sees.
 */
public class ExamplePage extends BaseFragment<Void, ExamplePage.Presenter> {

    /**
     * The title is kept in the arguments Bundle, which Android keeps when a fragment is recreated,
     * rather than in a field.
     */
    public static ExamplePage create(String title) {
        ExamplePage page = new ExamplePage();
        Bundle arguments = new Bundle();
        arguments.putString("title", title);
        page.setArguments(arguments);
        return page;
    }

    /**
     * Throws if the page has no arguments; pages made through create always have them.
     */
    private String title() {
        return getArguments().getString("title");
    }

    @Override
    protected boolean initArgument(Bundle arguments) {
        return arguments != null && arguments.getString("title") != null;
    }

    @Override
    protected String getLayoutId() {
        return "example_page";
    }

    @Override
    protected Presenter initPresenter() {
        return new Presenter(title());
    }

    @Override
    protected void initView() {
        TextView title = findViewById("example_title");
        title.setText(title());
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        System.out.println("shown: " + title() + ", back offered: " + canShowBack());
    }

    public void open(ExamplePage next) {
        navigation(next);
    }

    public void goBack() {
        back();
    }

    public static class Presenter implements IPresenter<BaseView> {
        private final String title;

        Presenter(String title) {
            this.title = title;
        }

        @Override
        public void attach(BaseView view) {
            System.out.println("presenter of " + title + " attached to " + view.getClass().getSimpleName());
        }

        @Override
        public void detach() {
            System.out.println("presenter of " + title + " detached");
        }
    }
}
