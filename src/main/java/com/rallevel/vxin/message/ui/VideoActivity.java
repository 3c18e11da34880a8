/*
 * Records a short video with the camera, or plays back an existing file, in a full-screen portrait
 * activity. start2 stores the caller's Handler in a static field and launches the activity, adding
 * a file path only when one is given. initViews then plays that file through a MediaPlayer, or
 * with no path opens the camera and adds a preview view. The CamareView button drives recording
 * through onRecordStart, onRecordCancel and onRecordFinish, which share filePath, startTime and
 * the recorder. A recording longer than three seconds is reported to the stored Handler and the
 * activity closes; shorter or cancelled recordings are deleted.
 */
package com.rallevel.vxin.message.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.clock.scf.xin.R;
import com.rallevel.vxin.message.view.CamareView;
import com.rallevel.vxin.message.view.CameraActionListener;
import com.rallevel.vxin.message.view.CameraPreviewView;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.logger.AppLogger;

import java.io.File;
import java.io.IOException;
import java.util.Timer;

/**
 * 录制视频
 */
@SuppressLint("NewApi")
public class VideoActivity extends Activity implements CameraActionListener, SurfaceHolder.Callback {

    public static String filePathKey = "filePath";

    public static String videoDir = AppConfig.storageRoot + "/appcenterfiles/video/";


    /**
     * Static, set by start2 and read in onRecordFinish, so start2 must have run first. Each call
     * replaces the previous Handler.
     */
    private static Handler callbackHandler;
    /**
     * 屏幕宽高
     */
    private int screenWidth;
    private int screenHeight;

    private RelativeLayout previewContainer;
    CamareView cameraView;

    Camera camera;

    private CameraPreviewView cameraPreview;

    private int previewWidth = 320;
    private int previewHeight = 240;
    /**
     * 录制开始时间
     */
    private long startTime;
    /**
     * 摄像头是否准备ok
     */
    private boolean cameraReady = false;
    private Camera.Parameters cameraParams;

    /**
     * Cancelled in stopRecorder after the recorder is released.
     */
    Timer timer = null;
    int elapsedSeconds = 0;

    MediaRecorder recorder;

    private MediaPlayer mediaPlayer;

    Handler handler = new VideoTimerHandler(this);
    /**
     * 初始化屏幕宽高
     */
    private void initScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /**
     * Path of the file being played or recorded. It is deleted after a failed, cancelled or
     * too-short recording.
     */
    String filePath = null;

    /**
     * 初始化CAMERA预览
     */
    @SuppressLint("NewApi")
    private void initViews() {
        previewContainer = (RelativeLayout) findViewById(R.id.camera_preview);

        String sFileName = (String) getIntent().getSerializableExtra(
                filePathKey);
        // A non-empty path selects playback. A path naming a missing file adds neither player nor
        // preview, and only an absent or empty extra opens the camera.
        if (sFileName != null && sFileName.length() > 0) {
            File f = new File(sFileName);
            if (f.exists()) {

                filePath = sFileName;
                // The player draws on this view once its surface exists (surfaceCreated).
                SurfaceView videoView = new SurfaceView(this);
                videoView.getHolder().addCallback(this);
                previewContainer.addView(videoView);
                playVideo(cameraPreview);
            }
        } else {

            setupPreview();

        }


        // The record button is wired in both modes.
        cameraView = (CamareView) findViewById(R.id.cv_btn);
        cameraView.setCameraViewHandler(this);
    }


    private void setupPreview() {

        // May return null; configureCamera then shows a toast and finishes.
        camera = openCameraDevice();

        cameraPreview = new CameraPreviewView(this, camera);
        cameraPreview.setSurfaceTextureListener(cameraPreview);
        previewContainer.addView(cameraPreview);

        try {
            configureCamera();

        } catch (IOException e) {

            e.printStackTrace();
        }
    }

    /**
     * 配置相机参数
     */
    private void configureCamera() throws IOException {

        if (camera == null) {
            Toast.makeText(this, "照相机出现故障", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        cameraParams = camera.getParameters();
        cameraParams.setPictureFormat(ImageFormat.JPEG);
        cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        cameraParams.setSceneMode(Camera.Parameters.SCENE_MODE_PORTRAIT);
        // The preview height is three quarters of the screen width, so a 1080-pixel-wide screen
        // asks for 1080 × 810.
        cameraParams.setPreviewSize(screenWidth, (int) (screenWidth * 0.75));
        try {
            // A camera that does not support one of these values refuses the whole set.
            camera.setParameters(cameraParams);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        // Rotates the preview 90 degrees to match the portrait orientation fixed in onCreate.
        camera.setDisplayOrientation(90);

        camera.cancelAutoFocus();
        // Set only after configuration; onDestroy checks it.
        cameraReady = true;
    }


    /**
     * 停止视频录制
     */
    private void stopRecorder() {

        if (recorder != null) {

            try {
                // Waits one second on the calling thread before stopping the recorder.
                Thread.sleep(1000);
                // 停止录制
                recorder.setOnErrorListener(null);
                recorder.setPreviewDisplay(null);
                recorder.stop();
                recorder.reset();
                recorder.release();
                recorder = null;
                camera.lock();

                timer.cancel();

                Intent intent = new Intent();

                intent.putExtra(filePathKey, filePath);

                // Result code 200 carries the recorded path under filePathKey.
                setResult(200, intent);

            } catch (Exception e) {

                // Any failure while stopping deletes the file, so no partial recording is left
                // behind.
                if (filePath != null) {
                    File file = new File(filePath);

                    if (file != null && file.exists()) {
                        file.delete();
                    }
                }
                e.printStackTrace();
            }
        }


    }

    /**
     * 打开相机
     */

    public Camera openCameraDevice() {
        Camera c = null;
        try {
            // Camera.open() opens the first back-facing camera; any exception, such as the camera
            // being in use, yields null.
            c = Camera.open();
        } catch (Exception e) {
        }
        return c;
    }

    /**
     * 开始播放视频
     */

    @SuppressWarnings("deprecation")
    public void playVideo(CameraPreviewView camare) {

        // Prepared synchronously and started at once; the video output is attached later, in
        // surfaceCreated.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(
                new VideoCompletionListener(this));

        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            mediaPlayer.start();

        } catch (IllegalStateException e) {

            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        }
    }

    /**
     * 释放播放器
     */
    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Attaches the player's video output to the newly created surface.
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @SuppressLint("NewApi")
    @Override
    public void onRecordStart() {
        // startTime is taken here and compared in onRecordFinish; the recording itself runs on
        // RecordThread.
        startTime = System.currentTimeMillis();
        RecordThread recordThread = new RecordThread(this);
        recordThread.start();
    }

    @Override
    public void onRecordCancel() {

        // Stops first so the file is closed before it is deleted.
        stopRecorder();


        if (filePath != null) {

            File file = new File(filePath);

            if (file != null && file.exists()) {
                file.delete();
            }
        }
    }


    @Override
    public void onRecordFinish() {

        stopRecorder();


        // Only recordings over 3000 ms are kept. For 7450 ms the message carries what = 5 and arg1
        // = 7, since the difference is cast to int and then divided by 1000; a 2900 ms recording
        // is deleted instead.
        if (System.currentTimeMillis() - startTime > 3000
                && filePath != null && new File(filePath).exists()) {

            Log.d("Vinice", "4");
            Message msg = Message.obtain();
            msg.obj = filePath;
            msg.what = 5;
            msg.arg1 = (int) (System.currentTimeMillis() - startTime) / 1000;

            callbackHandler.sendMessage(msg);
            finish();
        } else {

            Log.d("Vinice", "5");

            if (filePath != null) {

                File file = new File(filePath);

                if (file != null && file.exists()) {
                    file.delete();
                }
            }

        }


        startTime = 0;
    }

    public static void start2(Context ctx, Handler chatListener, String filePath) {

        Intent intent = null;
        callbackHandler = chatListener;

        intent = new Intent(ctx, VideoActivity.class);

        // The extra is added only for a non-empty path, which is what makes initViews choose
        // playback.
        if (filePath != null && filePath.length() > 0) {

            intent.putExtra("filePath", filePath);
            AppLogger.logInfo("cz", "filePath:" + filePath);
        }
        ctx.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Portrait is fixed here, matching the 90-degree display orientation set in
        // configureCamera.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.camare_activity_layout);
        // Screen size must be known before initViews, since configureCamera sizes the preview from
        // screenWidth.
        initScreenSize();
        initViews();
    }


    @Override
    protected void onDestroy() {
        cameraPreview = null;
        // Releases the recorder and the player before the activity goes away.
        if (recorder != null) {
            recorder.release();
        }
        recorder = null;
        releasePlayer();
        if (cameraReady && camera != null) {
            cameraReady = false;
            camera = null;
        }
        super.onDestroy();
    }
}
