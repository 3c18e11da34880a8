/*
 * Plays a recorded video file in a loop on a SurfaceView sized to the screen. initViews reads the
 * path from the intent, sets the surface height to 0.8 of the screen width and calls
 * preparePlayer. preparePlayer opens the file, starts asynchronous preparation and registers the
 * surface callbacks. surfaceCreated attaches the player to the surface and surfaceChanged
 * recentres it, while playWhenReady gates every start and pause. Tapping the layout or pressing
 * back closes the screen, and the player is released on destroy.
 */
package com.rallevel.vxin.message.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.clock.scf.xin.R;
import com.rallevel.vxin.message.utils.TextureVideoView;
import com.rallevel.vxin.utils.DisplayUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 播放录制的视频
 */
@SuppressLint("NewApi")
public class VideoPlayActivity extends Activity implements
        SurfaceHolder.Callback {
    private MediaPlayer player;
    private SurfaceHolder surfaceHolder;
    private RelativeLayout rootLayout;
    private String filePath = null;
    public static String filePathKey = "filePath";
    /**
     * 是否准备好了视频
     */
    boolean playWhenReady = false;

    SurfaceView surfaceView;

    /**
     * playerHeight is fixed in initViews; videoWidth and videoHeight hold the latest surface size
     * from surfaceChanged.
     */
    int videoWidth, videoHeight, playerHeight, screenWidth;
    TextureVideoView textureView;

    @SuppressLint("NewApi")
    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.mRelativeLayout);
        rootLayout.setOnClickListener(new VideoPlayCloseListener(this));
        surfaceView = (SurfaceView) findViewById(R.id.mSurfaceView);
        textureView = (TextureVideoView) findViewById(R.id.msg_conversation_item_send_surfaceview);

        ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        screenWidth = DisplayUtils.getScreenWidth(this);
        playerHeight = (int) (DisplayUtils.getScreenWidth(this) * 0.8);

        params.height = playerHeight;
        surfaceView.setLayoutParams(params);

        String sFileName = (String) getIntent().getSerializableExtra(
                filePathKey);
        // An absent or empty extra shows an error and finishes. A path to a missing file creates
        // no player and registers no surface callbacks, so nothing plays.
        if (sFileName != null && sFileName.length() > 0) {

            File f = new File(sFileName);
            if (f.exists()) {
                player = new MediaPlayer();
                filePath = sFileName;
                surfaceHolder = surfaceView.getHolder();
                surfaceView.getHolder().setType(
                        SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                surfaceView.setKeepScreenOn(true);
                preparePlayer();
            }
        } else {
            Toast.makeText(this, "播放出错", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    public void preparePlayer() {
        // Callbacks are added only here, after the player exists, so surfaceCreated can always
        // reach it.
        surfaceHolder.addCallback(this);
        @SuppressWarnings("resource")
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(filePath);
            player.reset();

            // setDataSource(FileDescriptor) lets the caller close the descriptor as soon as it
            // returns, which the finally block does.
            player.setDataSource(fis.getFD());
            // Preparation finishes in the background and notifies VideoPreparedListener; looping
            // restarts playback at the end of the file.
            player.prepareAsync();
            player.setLooping(true);
            player.setOnPreparedListener(new VideoPreparedListener(this));

        } catch (IllegalArgumentException e) {
            // Every failure shows the same error toast and closes the screen.
            Toast.makeText(this, "播放出错", Toast.LENGTH_SHORT).show();
            finish();
            e.printStackTrace();
        } catch (SecurityException e) {
            Toast.makeText(this, "播放出错", Toast.LENGTH_SHORT).show();
            finish();
            e.printStackTrace();
        } catch (IllegalStateException e) {
            Toast.makeText(this, "播放出错", Toast.LENGTH_SHORT).show();
            finish();
            e.printStackTrace();
        } catch (IOException e) {
            Toast.makeText(this, "播放出错", Toast.LENGTH_SHORT).show();
            finish();
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public void releasePlayer() {

        // Releasing and nulling makes later calls do nothing, such as onDestroy after back has
        // already released.
        if (player != null) {
            player.release();
            player = null;
        }
        if (player != null && player.isPlaying()) {
            playWhenReady = false;
            player.stop();
            player.release();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        setContentView(R.layout.activity_playvoide);
        initViews();


    }

    @Override
    protected void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Releases before finishing so playback stops at once.
            releasePlayer();
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume act only once playWhenReady is set and the player exists.
        if (playWhenReady && player != null) {
            player.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (playWhenReady && player != null) {
            player.start();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        // A zero height would divide by zero below, so the call is logged and skipped.
        if (width == 0 || height == 0) {

            Log.e("VideoPlay", "invalid video width(" + width
                    + ") or height(" + height + ")");
            return;
        }
        videoHeight = height;
        videoWidth = width;
        // The top and bottom margins are each half the gap between the screen width and
        // playerHeight × width / height. With a 1080-pixel screen playerHeight is 864, so a 1080 ×
        // 1920 surface gives 864 × 1080 / 1920 = 486 and each margin is (1080 − 486) / 2 = 297.
        int tempHeight = playerHeight * width / height;
        int margin = (screenWidth - tempHeight) / 2;
        RelativeLayout.LayoutParams parm = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        parm.setMargins(0, margin, 0, margin);
        surfaceView.setLayoutParams(parm);
        if (playWhenReady) {
            player.start();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Surface surface = holder.getSurface();
        // Only a valid surface is attached to the player.
        if (surface != null && surface.isValid()) {
            player.setDisplay(holder);
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }
}
