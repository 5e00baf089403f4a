/*
 * Shows a payment page inside the app in a web view. newInstance stores the URL on the instance,
 * initView builds and configures the AdvancedWebView and loads that URL, and the web client keeps
 * http and https pages in the view while passing other schemes to other apps. Back presses step
 * back through the web view's history before the caller handles them.
 */
package com.elmetor.apps.android.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.elmetor.apps.android.R;
import com.elmetor.apps.android.ui.AdvancedWebView;
import com.elmetor.apps.android.utilities.Utilities;

public class WebViewPaymentFragment extends MFragment{
    private AdvancedWebView webview;
    private String url;
    ProgressBar progressBar;

    public static WebViewPaymentFragment newInstance(String url){
        WebViewPaymentFragment fragment = new WebViewPaymentFragment();
        // The URL lives only in this field, not in the fragment arguments; it is written to the
        // log only when DEBUG is set.
        fragment.url = url;
        if(Utilities.DEBUG){
            Log.e("WebView", url);
        }
        return fragment;
    }
    @Override
    protected void parseData(String data) {

    }

    @Override
    protected void requestAPI() {
        // No network request is made here; the page itself loads in initView, so this only
        // switches to the content view.
        showContent();
    }

    @Override
    protected void renderData() {

    }

    @Override
    public boolean onSystemBackPressed() {
        boolean isBack = false;
        // Back is consumed only when the web view has history to return to; on the first page it
        // returns false so the caller handles it.
        if(webview.canGoBack()){
            webview.goBack();
            isBack = true;
        }
        return isBack;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.cache = true;
        View root = inflater.inflate(R.layout.webview_payment_fragment, container, false);

        webview = (AdvancedWebView) root.findViewById(R.id.wbPayment);

        WebSettings settings = webview.getSettings();
        webview.setWebViewClient(new myWebClient());

        // Wide viewport with overview mode fits the page to the screen width. JavaScript is
        // enabled and multiple windows are supported, but scripts cannot open windows on their
        // own.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptEnabled(true);
        webview.setWebViewClient(new myWebClient());
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        webview.requestFocusFromTouch();

        progressBar = (ProgressBar)root.findViewById(R.id.progressBar2);
        webview.loadUrl(url);
        activity.loadActionBar(this);
        // Retaining the instance keeps the url field across configuration changes, since it is not
        // stored in the arguments.
        setRetainInstance(true);
        activity.getFab().hide();

        isLoaded = true;
        activity.addActionItemClickListener(this);
        return root;
    }

    @Override
    protected void changeLayout(Configuration configuration) {

    }

    private class myWebClient extends WebViewClient{
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
        /**
         * Web pages stay in this WebView: the progress bar shows and returning false lets the
         * WebView load the url itself, so a redirect takes no history entry of its own.
         * onPageFinished hides the bar again. Any other scheme, such as an app or bank callback,
         * goes to the app that handles it.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                progressBar.setVisibility(View.VISIBLE);
                return false;
            }
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return true;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the client removes the web view's reference to this fragment's inner client
        // class once the fragment is destroyed.
        if(webview!=null) webview.setWebViewClient(null);
    }

}
