package com.belsara.wifibutler.tenjin.presenter;

/**
 * Presenter of the uninstall clean-up screen.
 */
public class UninstallPresenter {
}
