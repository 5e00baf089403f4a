// Stand-in for VideoControllerView of the HDViet player library (icetea.com.hdvietplayer.player),
// which is not served here: the control bar over the PlayerView. Each button hands its
// ControlButton to the PlayerView's callback; the episode and subtitle buttons show only when the
// data has episodes or subtitles.
package icetea.com.hdvietplayer.player;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class VideoControllerView extends LinearLayout {

    public enum ControlButton {
        PLAY, FULL_SCREEN, EPISODE, CC
    }

    private static final String ENTER_FULL_SCREEN = "\u26F6";
    private static final String EXIT_FULL_SCREEN = "\u2715";

    private final PlayerView playerView;
    private final TextView titleView;
    private final TextView episodeButton;
    private final TextView ccButton;
    private final TextView fullScreenButton;

    VideoControllerView(Context context, PlayerView playerView) {
        super(context);
        this.playerView = playerView;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0x99000000);
        addButton(ControlButton.PLAY, "\u25B6");
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine(true);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        episodeButton = addButton(ControlButton.EPISODE, "EP");
        ccButton = addButton(ControlButton.CC, "CC");
        fullScreenButton = addButton(ControlButton.FULL_SCREEN, ENTER_FULL_SCREEN);
        episodeButton.setVisibility(GONE);
        ccButton.setVisibility(GONE);
    }

    /** Each button carries its ControlButton as tag and its name as content description. */
    private TextView addButton(final ControlButton button, String label) {
        TextView view = new TextView(getContext());
        view.setText(label);
        view.setTextColor(Color.WHITE);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setTag(button);
        view.setContentDescription(button.name());
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playerView.onControlClick(button);
            }
        });
        addView(view);
        return view;
    }

    void setData(PlayerData data) {
        titleView.setText(data.title);
        episodeButton.setVisibility(data.haveEpisode ? VISIBLE : GONE);
        ccButton.setVisibility(data.haveSub ? VISIBLE : GONE);
    }

    /** Shows the full-screen button as entering or leaving full screen. */
    public void doFullScreen(boolean fullScreen) {
        fullScreenButton.setText(fullScreen ? EXIT_FULL_SCREEN : ENTER_FULL_SCREEN);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
