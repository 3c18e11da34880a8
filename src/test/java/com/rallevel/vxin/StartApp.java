package com.rallevel.vxin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * Starts the program: the server replacement on loopback (server.host, default 127.0.0.1), then
 * the app under Robolectric from its manifest (GlobalContext, then the launcher). It follows the
 * screens the app opens by itself, prints each, and saves a picture of the screen it rests on as
 * target/start-screen.png.
 */
public final class StartApp {

	private StartApp() {
	}

	public static void main(String[] args) {
		if (System.getProperty("server.host") == null) {
			System.setProperty("server.host", "127.0.0.1");
		}
		Result r = JUnitCore.runClasses(Walk.class);
		for (Failure f : r.getFailures()) {
			System.out.println("start failed: " + f.getMessage());
			f.getException().printStackTrace(System.out);
		}
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	/** The walk itself, inside the Robolectric sandbox. */
	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public static class Walk {

		@Test
		public void walk() throws Exception {
			StubServer.start();
			Activity screen = StartPath.launch();
			print(screen);
			Intent next;
			while ((next = StartPath.awaitStarted(3000)) != null) {
				screen = StartPath.open(next);
				print(screen);
			}
			StartPath.await(() -> false, 1000);
			File png = new File("target", "start-screen.png");
			png.getParentFile().mkdirs();
			View root = screen.getWindow().getDecorView();
			int w = root.getWidth() > 0 ? root.getWidth() : 720;
			int h = root.getHeight() > 0 ? root.getHeight() : 1280;
			Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("rests on " + screen.getClass().getSimpleName() + "; picture: " + png.getAbsolutePath());
		}

		private static void print(Activity screen) {
			List<String> texts = new ArrayList<String>();
			collect(screen.getWindow().getDecorView(), texts);
			System.out.println("screen: " + screen.getClass().getName() + (screen.isFinishing() ? " (finished)" : "")
					+ (texts.isEmpty() ? "" : " " + texts));
		}

		private static void collect(View v, List<String> texts) {
			if (v.getVisibility() != View.VISIBLE) {
				return;
			}
			if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
				texts.add(((TextView) v).getText().toString());
			}
			if (v instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
					collect(((ViewGroup) v).getChildAt(i), texts);
				}
			}
		}
	}
}
