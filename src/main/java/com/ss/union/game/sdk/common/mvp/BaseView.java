package com.ss.union.game.sdk.common.mvp;

/**
 * What a presenter may ask of its page.
 */
public interface BaseView {
    /**
     * The presenter decides when loading starts; the page decides how it looks.
     */
    void showLoading();

    void hideLoading();

    void toast(String text);
}
