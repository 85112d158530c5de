package com.eviware.soapui.support.components;

/**
 * The component's constructor is package-private, so code outside this package makes components
 * here.
 */
public class WebViewBasedBrowserComponentFactory {

    /**
     * Popups open in the internal browser.
     */
    public static WebViewBasedBrowserComponent createBrowserComponent(boolean addNavigationBar) {
        return createBrowserComponent(addNavigationBar, WebViewBasedBrowserComponent.PopupStrategy.INTERNAL_BROWSER_NEW_WINDOW);
    }

    public static WebViewBasedBrowserComponent createBrowserComponent(boolean addNavigationBar,
                                                                      WebViewBasedBrowserComponent.PopupStrategy popupStrategy) {
        return new WebViewBasedBrowserComponent(addNavigationBar, popupStrategy);
    }
}
