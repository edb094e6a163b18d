package com.ss.union.game.sdk.common.mvp;

/**
 * A page's presenter: attached when the page initialises, detached when its view goes.
 */
public interface IPresenter<V extends BaseView> {
    void attach(V view);

    /**
     * Called when the view goes away; the presenter should keep no reference to it afterwards.
     */
    void detach();
}
