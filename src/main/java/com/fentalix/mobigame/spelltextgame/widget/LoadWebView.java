package com.fentalix.mobigame.spelltextgame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView for layouts that opens the pages it loads in place rather than in a browser.
 */
public class LoadWebView extends WebView {

    public LoadWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new WebViewClient());
    }
}
