/*
 * Builds a centred spinner and a centred reload text inside a FrameLayout in init, which every
 * constructor runs. showProgressBar switches which of the two is visible, and a tap on the reload
 * text goes to the Callback given to setCallback. The spinner starts visible and the reload text
 * gone, so a new view shows loading.
 */
package com.elmetor.apps.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elmetor.apps.android.R;

/**
 * The view a screen shows while its request runs: a spinner while loading, or a reload control
 * after an error. Both children are built here, so the layout only declares this view.
 */
public class LoadingView extends FrameLayout {

    private ProgressBar progressBar;
    private TextView tvReload;
    private Callback callback;

    public LoadingView(Context context) {
        super(context);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        progressBar = new ProgressBar(context);
        // Both children are centred in the same frame, so they overlap; showProgressBar keeps only
        // one of them visible at a time.
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        tvReload = new TextView(context);
        tvReload.setText(R.string.network_error_message);
        tvReload.setGravity(Gravity.CENTER);
        // 16 dp converted to pixels with the screen density: density 2.0 gives 32 pixels, and the
        // cast drops any fraction.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        tvReload.setPadding(padding, padding, padding, padding);
        tvReload.setVisibility(View.GONE);
        // The callback is read at tap time, so it may be set or cleared at any point. Taps while
        // it is null do nothing.
        tvReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onReloadPress();
                }
            }
        });
        addView(tvReload, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * true shows the spinner and hides the reload control; false shows the reload control.
     */
    public void showProgressBar(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        tvReload.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * Replaces any earlier callback; passing null turns reload taps off.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Told when the reload control is tapped.
     */
    public interface Callback {
        void onReloadPress();
    }
}
