package com.rallevel.vxin.pic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.clock.scf.xin.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's crop screen, as Choose_PicUtil.startPhotoZoom asks for it: the picture (the intent's data)
 * under a frame of the asked shape (aspectX by aspectY); 确定 saves the framed part, scaled to outputX by
 * outputY when asked, as a JPEG in the "output" file and answers that file's path under "pic_path";
 * 取消 answers nothing.
 */
public class CropImageActivity extends Activity implements View.OnClickListener {
	private Bitmap picture;
	private CropView cropView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_image_activity);
		picture = BitmapFactory.decodeFile(getIntent().getData().getPath());
		if (picture == null) {
			Toast.makeText(this, "图片无法打开", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		cropView = (CropView) findViewById(R.id.crop_view);
		cropView.setPicture(picture, getIntent().getIntExtra("aspectX", 1), getIntent().getIntExtra("aspectY", 1));
		findViewById(R.id.tv_crop_cancel).setOnClickListener(this);
		findViewById(R.id.tv_crop_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_crop_ok) {
			Bitmap cropped = Bitmap.createBitmap(picture, cropView.frame.left, cropView.frame.top,
					cropView.frame.width(), cropView.frame.height());
			int outX = getIntent().getIntExtra("outputX", 0);
			int outY = getIntent().getIntExtra("outputY", 0);
			if (outX > 0 && outY > 0) {
				cropped = Bitmap.createScaledBitmap(cropped, outX, outY, true);
			}
			File out = new File(((Uri) getIntent().getParcelableExtra("output")).getPath());
			out.getParentFile().mkdirs();
			try (FileOutputStream os = new FileOutputStream(out)) {
				cropped.compress(Bitmap.CompressFormat.JPEG, 90, os);
			} catch (Exception e) {
				Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
				return;
			}
			setResult(RESULT_OK, new Intent().putExtra("pic_path", out.getPath()));
		}
		finish();
	}
}
