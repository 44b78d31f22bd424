// Stand-in for JieCao video player 5.x JCVideoPlayer: a player view over android.media.MediaPlayer.
package fm.jiecao.jcvideoplayer_lib;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * A player view over android.media.MediaPlayer and a SurfaceView, with a start/pause button
 * (Wwwwwwwwwwwwwwwwwww), a bottom bar with times and a seek bar (Wwwwwwwwwwwwwwwwww), tap to show/hide the
 * controls (reported to a HideOrShowToolbarListener), Wwwwwwwwwwww() to start, static Wwwwwwwwwwwwwwww() to
 * release the playing video, and Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww, the accelerometer listener that turns the
 * screen to landscape while a video plays.
 */
public class JCVideoPlayer extends FrameLayout implements SurfaceHolder.Callback {

    public static final int SCREEN_LAYOUT_NORMAL = 0;
    public static final int SCREEN_LAYOUT_LIST = 1;
    public static final int SCREEN_WINDOW_FULLSCREEN = 2;
    public static final int SCREEN_WINDOW_TINY = 3;

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    /**
     * No buffering state is defined here, though the library has one numbered 3, so a stall during
     * playback leaves the state at CURRENT_STATE_PLAYING.
     */
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    private static final int CONTROLS_HIDE_DELAY = 2500;

    private static WeakReference<JCVideoPlayer> sCurrentPlayer;

    public interface HideOrShowToolbarListener {
        void onHideOrShowToolbar(int visibility);
    }

    /** The start / pause button. */
    public ImageView Wwwwwwwwwwwwwwwwwww;
    /** The bottom bar: position, seek bar, duration. */
    public ViewGroup Wwwwwwwwwwwwwwwwww;

    protected SurfaceView surfaceView;
    protected ProgressBar loadingProgressBar;
    protected SeekBar progressBar;
    protected TextView currentTimeTextView;
    protected TextView totalTimeTextView;

    public String url;
    public int currentScreen = SCREEN_LAYOUT_NORMAL;
    public int currentState = CURRENT_STATE_NORMAL;

    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private int videoWidth;
    private int videoHeight;
    private boolean controlsShown = true;
    private HideOrShowToolbarListener hideOrShowToolbarListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (currentState == CURRENT_STATE_PLAYING) {
                handler.postDelayed(this, 300);
            }
        }
    };
    private final Runnable hideControlsTask = () -> {
        if (currentState == CURRENT_STATE_PLAYING) {
            setControlsShown(false);
        }
    };

    public JCVideoPlayer(Context context) {
        this(context, null);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.BLACK);
        float density = getResources().getDisplayMetrics().density;

        // Each player here draws on its own SurfaceView, while the library plays through a shared
        // media manager and texture view.
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        loadingProgressBar = new ProgressBar(context);
        loadingProgressBar.setVisibility(GONE);
        addView(loadingProgressBar, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        Wwwwwwwwwwwwwwwwwww = new ImageView(context);
        Wwwwwwwwwwwwwwwwwww.setImageResource(android.R.drawable.ic_media_play);
        Wwwwwwwwwwwwwwwwwww.setOnClickListener(v -> onStartButtonClick());
        int buttonSize = (int) (56 * density);
        addView(Wwwwwwwwwwwwwwwwwww, new LayoutParams(buttonSize, buttonSize, Gravity.CENTER));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.HORIZONTAL);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        bottom.setBackgroundColor(0x99000000);
        int pad = (int) (8 * density);
        bottom.setPadding(pad, pad, pad, pad);
        currentTimeTextView = newTimeView(context);
        totalTimeTextView = newTimeView(context);
        progressBar = new SeekBar(context);
        progressBar.setMax(100);
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && mediaPlayer != null && isPlayable()) {
                    currentTimeTextView.setText(stringForTime(progress * (long) getDuration() / 100));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                handler.removeCallbacks(hideControlsTask);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mediaPlayer != null && isPlayable()) {
                    mediaPlayer.seekTo((int) (seekBar.getProgress() * (long) getDuration() / 100));
                }
                scheduleHideControls();
            }
        });
        bottom.addView(currentTimeTextView);
        bottom.addView(progressBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bottom.addView(totalTimeTextView);
        Wwwwwwwwwwwwwwwwww = bottom;
        addView(bottom, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        setOnClickListener(v -> setControlsShown(!controlsShown));
    }

    private static TextView newTimeView(Context context) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setText(stringForTime(0));
        return textView;
    }

    /** Takes the video URL (or file path) and the screen mode; true when set. */
    public boolean setUp(String url, int screen, Object... objects) {
        // The objects argument is ignored here, while the library keeps it on the player; screen
        // is only stored in currentScreen, which nothing in this stub reads, so no fullscreen or
        // tiny-window layout follows from it.
        if (url == null) {
            return false;
        }
        if (this.url != null && this.url.equals(url) && mediaPlayer != null) {
            return false;
        }
        release();
        this.url = url;
        this.currentScreen = screen;
        setState(CURRENT_STATE_NORMAL);
        return true;
    }

    public void setHideOrShowToolbarListener(HideOrShowToolbarListener listener) {
        this.hideOrShowToolbarListener = listener;
    }

    /** startVideo: prepares the URL and plays it once ready; any other playing video is released first. */
    public void Wwwwwwwwwwww() {
        if (url == null) {
            return;
        }
        Wwwwwwwwwwwwwwww();
        sCurrentPlayer = new WeakReference<>(this);
        // No audio focus is requested here, unlike the library, so starting a video does not ask
        // other apps to pause their audio.
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(url);
        } catch (Exception e) {
            onError();
            return;
        }
        mediaPlayer.setOnPreparedListener(mp -> {
            if (mp != mediaPlayer) return;
            mp.start();
            setState(CURRENT_STATE_PLAYING);
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            if (mp != mediaPlayer) return;
            setState(CURRENT_STATE_AUTO_COMPLETE);
            progressBar.setProgress(100);
            currentTimeTextView.setText(totalTimeTextView.getText());
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            if (mp == mediaPlayer) onError();
            return true;
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            videoWidth = width;
            videoHeight = height;
            requestLayout();
        });
        if (surfaceHolder != null) {
            mediaPlayer.setDisplay(surfaceHolder);
        }
        mediaPlayer.setScreenOnWhilePlaying(true);
        setState(CURRENT_STATE_PREPARING);
        try {
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            onError();
        }
    }

    /** releaseAllVideos: stops and releases the video that is playing, if any. */
    public static void Wwwwwwwwwwwwwwww() {
        JCVideoPlayer current = sCurrentPlayer == null ? null : sCurrentPlayer.get();
        if (current != null) {
            current.release();
        }
        sCurrentPlayer = null;
    }

    private void release() {
        handler.removeCallbacks(progressTask);
        handler.removeCallbacks(hideControlsTask);
        if (mediaPlayer != null) {
            MediaPlayer old = mediaPlayer;
            mediaPlayer = null;
            try {
                old.stop();
            } catch (Exception ignored) {
            }
            old.release();
        }
        setState(CURRENT_STATE_NORMAL);
    }

    private void onError() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        setState(CURRENT_STATE_ERROR);
    }

    private boolean isPlayable() {
        return currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE
                || currentState == CURRENT_STATE_AUTO_COMPLETE;
    }

    private int getDuration() {
        try {
            return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
        } catch (Exception e) {
            return 0;
        }
    }

    private void onStartButtonClick() {
        switch (currentState) {
            case CURRENT_STATE_PLAYING:
                mediaPlayer.pause();
                setState(CURRENT_STATE_PAUSE);
                break;
            case CURRENT_STATE_PAUSE:
                mediaPlayer.start();
                setState(CURRENT_STATE_PLAYING);
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
                setState(CURRENT_STATE_PLAYING);
                break;
            case CURRENT_STATE_PREPARING:
                break;
            default:
                Wwwwwwwwwwww();
                break;
        }
    }

    private void setState(int state) {
        currentState = state;
        loadingProgressBar.setVisibility(state == CURRENT_STATE_PREPARING ? VISIBLE : GONE);
        Wwwwwwwwwwwwwwwwwww.setImageResource(state == CURRENT_STATE_PLAYING ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        handler.removeCallbacks(progressTask);
        if (state == CURRENT_STATE_PLAYING) {
            handler.post(progressTask);
            setControlsShown(true);
        } else if (state != CURRENT_STATE_PREPARING) {
            handler.removeCallbacks(hideControlsTask);
            updateProgress();
        }
    }

    private void updateProgress() {
        if (mediaPlayer == null || !isPlayable()) {
            return;
        }
        int duration = getDuration();
        int position;
        try {
            position = mediaPlayer.getCurrentPosition();
        } catch (Exception e) {
            return;
        }
        if (duration > 0) {
            progressBar.setProgress((int) (position * 100L / duration));
        }
        currentTimeTextView.setText(stringForTime(position));
        totalTimeTextView.setText(stringForTime(duration));
    }

    /** Shows or hides the start button and bottom bar; while playing, shown controls hide again after a moment. */
    private void setControlsShown(boolean shown) {
        boolean changed = controlsShown != shown;
        controlsShown = shown;
        int visibility = shown ? VISIBLE : INVISIBLE;
        Wwwwwwwwwwwwwwwwwww.setVisibility(visibility);
        Wwwwwwwwwwwwwwwwww.setVisibility(visibility);
        if (changed && hideOrShowToolbarListener != null) {
            hideOrShowToolbarListener.onHideOrShowToolbar(visibility);
        }
        if (shown) {
            scheduleHideControls();
        }
    }

    private void scheduleHideControls() {
        handler.removeCallbacks(hideControlsTask);
        if (currentState == CURRENT_STATE_PLAYING) {
            handler.postDelayed(hideControlsTask, CONTROLS_HIDE_DELAY);
        }
    }

    /** Called by the accelerometer listener: a sideways device turns the screen to landscape while playing. */
    void autoFullscreen(float x) {
        // Here only the requested orientation changes and currentScreen is not checked, while the
        // library also skips players that are already fullscreen or tiny and opens its fullscreen
        // window.
        Activity activity = getActivity(getContext());
        if (activity != null && currentState == CURRENT_STATE_PLAYING) {
            activity.setRequestedOrientation(x > 0
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        }
    }

    private static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    static String stringForTime(long timeMs) {
        if (timeMs <= 0 || timeMs >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }
        long totalSeconds = timeMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        return hours > 0
                ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /** Lays the video surface out centred in the player, keeping the video's aspect ratio. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        if (videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0) {
            int w = width;
            int h = (int) ((long) width * videoHeight / videoWidth);
            if (h > height) {
                h = height;
                w = (int) ((long) height * videoWidth / videoHeight);
            }
            int l = (width - w) / 2;
            int t = (height - h) / 2;
            surfaceView.layout(l, t, l + w, t + h);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }

    /** JCAutoFullscreenListener: register it for the accelerometer while the player's screen is shown. */
    public static class Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww implements SensorEventListener {
        private long lastAutoFullscreenTime = 0;

        @Override
        public void onSensorChanged(SensorEvent event) {
            final float x = event.values[0];
            float y = event.values[1];
            if (((x > -15 && x < -10) || (x < 15 && x > 10)) && Math.abs(y) < 1.5) {
                if (System.currentTimeMillis() - lastAutoFullscreenTime > 2000) {
                    JCVideoPlayer current = sCurrentPlayer == null ? null : sCurrentPlayer.get();
                    if (current != null) {
                        current.autoFullscreen(x);
                    }
                    lastAutoFullscreenTime = System.currentTimeMillis();
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }
}
