/*
 * A TextureView that shows a Camera preview: it starts the preview when its texture is ready, then
 * stops and releases the camera when the texture is destroyed.
 */
package com.rallevel.vxin.message.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

@SuppressLint("NewApi")
public class CameraPreviewView extends TextureView implements TextureView.SurfaceTextureListener {
	private Camera  camera;
	private Surface surface;

	public CameraPreviewView(Context context, Camera camera) {
		super(context);
		this.camera = camera;
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		try {
			this.surface = new Surface(surface);
			// An IOException from setPreviewTexture skips startPreview, leaving no preview.
			camera.setPreviewTexture(surface);
			camera.startPreview();
		} catch (IOException ioe) {
		}
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		camera.stopPreview();
		// After release the camera cannot be reused. Returning true lets the TextureView release
		// the SurfaceTexture.
		camera.release();
		return true;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}
}
