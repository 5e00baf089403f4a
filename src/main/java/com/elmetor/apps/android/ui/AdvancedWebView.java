/*
 * A WebView subclass that adds no behaviour of its own. Each of its three constructors passes its
 * arguments unchanged to the matching WebView constructor, so it can be created in code or
 * inflated from a layout, with or without a default style attribute.
 */
package com.elmetor.apps.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView of the payment screen. Everything that screen calls is WebView's own API.
 */
public class AdvancedWebView extends WebView {

    public AdvancedWebView(Context context) {
        super(context);
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvancedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
