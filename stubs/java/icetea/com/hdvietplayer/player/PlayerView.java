// Stand-in for PlayerView of the HDViet player library (icetea.com.hdvietplayer.player), which is
// not served here. It decodes and draws no video: no surface is ever created. It counts its surface
// ready once it is attached to a window, and its player only keeps the playing position.
package icetea.com.hdvietplayer.player;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class PlayerView extends FrameLayout {

    public interface Callback {
        void onStateChange(boolean playWhenReady, int playbackState);

        void onButtonClick(VideoControllerView.ControlButton button);

        void onRequestLinkPlay(int position);

        void onSurfaceReady();

        void togglePlayback();
    }

    /**
     * Playback states as onStateChange reports them: 1 idle, 2 preparing, 3 buffering, 4 ready,
     * 5 ended. This player is ready as soon as it exists.
     */
    private static final int STATE_READY = 4;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final View shutterView;
    private final TextView subtitleView;
    private final FrameLayout coverView;
    private final ImageView ivCover;
    private final PlayerLoading loadingView;
    private final VideoControllerView controllerView;
    private Callback callback;
    private PlayerData data;
    private Player player;
    /** Where the next player created starts, in ms. */
    private long playerPosition;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);

        shutterView = new View(context);
        shutterView.setBackgroundColor(Color.BLACK);
        addView(shutterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        subtitleView = new TextView(context);
        subtitleView.setTextColor(Color.WHITE);
        subtitleView.setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams subtitleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        subtitleParams.bottomMargin = dp(48);
        addView(subtitleView, subtitleParams);

        coverView = new FrameLayout(context);
        coverView.setBackgroundColor(Color.BLACK);
        ivCover = new ImageView(context);
        ivCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        coverView.addView(ivCover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        loadingView = new PlayerLoading(context);
        loadingView.setVisibility(GONE);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));

        controllerView = new VideoControllerView(context, this);
        addView(controllerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));

        // A tap on the picture shows or hides the controls.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                controllerView.setVisibility(controllerView.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setData(PlayerData data) {
        this.data = data;
        controllerView.setData(data);
    }

    /** The surface counts as ready while the view is attached to a window. */
    public boolean isSurfaceReady() {
        return isAttachedToWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null && isSurfaceReady()) {
                    callback.onSurfaceReady();
                }
            }
        });
    }

    /**
     * Creates the player for the data's URI (keeping the current one if it already plays that
     * URI) and starts it.
     */
    public void preparePlayer() {
        if (player == null || !player.uri.equals(data.contentUri)) {
            player = new Player(data.contentUri, playerPosition);
        }
        player.setPlayWhenReady(true);
    }

    public void releasePlayer() {
        player = null;
    }

    public Player getPlayer() {
        return player;
    }

    public void savePlayerPosition(long position) {
        playerPosition = position;
    }

    public void showShutterView(boolean show) {
        shutterView.setVisibility(show ? VISIBLE : GONE);
    }

    /** The subtitle view is set up in the constructor; nothing is left to do here. */
    public void configureSubtitleView() {
    }

    /** Shows a subtitle text; "" clears it. */
    public void onText(String text) {
        subtitleView.setText(text);
    }

    /** No playback error can happen here, so there is never a message. */
    public String getErrorMessage() {
        return "";
    }

    public View getCoverView() {
        return coverView;
    }

    public ImageView getIvCover() {
        return ivCover;
    }

    public PlayerLoading getPlayerLoading() {
        return loadingView;
    }

    public VideoControllerView getControllerView() {
        return controllerView;
    }

    void onControlClick(VideoControllerView.ControlButton button) {
        if (callback != null) {
            callback.onButtonClick(button);
        }
    }

    /**
     * Reports the player's state on the UI thread, unless the player has been released or replaced
     * by then. Once it plays, the loading view is hidden.
     */
    private void reportState(final Player reported) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (player != reported) {
                    return;
                }
                if (reported.playWhenReady) {
                    loadingView.setVisibility(GONE);
                }
                if (callback != null) {
                    callback.onStateChange(reported.playWhenReady, STATE_READY);
                }
            }
        });
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    /**
     * The player of one URI. Its position advances with the uptime clock while it plays.
     */
    public class Player {
        private final Uri uri;
        private boolean playWhenReady;
        /** Position at startedAt, in ms. */
        private long position;
        private long startedAt;

        Player(Uri uri, long position) {
            this.uri = uri;
            this.position = position;
        }

        public long getCurrentPosition() {
            if (playWhenReady) {
                return position + SystemClock.uptimeMillis() - startedAt;
            }
            return position;
        }

        public void setPlayWhenReady(boolean playWhenReady) {
            if (this.playWhenReady == playWhenReady) {
                return;
            }
            position = getCurrentPosition();
            startedAt = SystemClock.uptimeMillis();
            this.playWhenReady = playWhenReady;
            reportState(this);
        }

        /** There is no video track to switch off in the background, so this changes nothing. */
        public void setBackgrounded(boolean backgrounded) {
        }
    }

    /**
     * The loading overlay: a spinner over a message.
     */
    public static class PlayerLoading extends LinearLayout {
        private final ProgressBar progressBar;
        private final TextView textView;

        PlayerLoading(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER_HORIZONTAL);
            progressBar = new ProgressBar(context);
            addView(progressBar);
            textView = new TextView(context);
            textView.setTextColor(Color.WHITE);
            addView(textView);
        }

        public void showProgressBar(boolean show) {
            progressBar.setVisibility(show ? VISIBLE : GONE);
        }

        public void setText(String text) {
            textView.setText(text);
        }
    }
}
