/*
 * Lets the user pick up to max_pic_num phone pictures, or take one with the camera, and returns
 * the chosen paths to the caller. onCreate reads the intent options and hands the album scan to
 * TaskExecutor; that runnable fills the bucket and grid lists and posts message 100 to
 * pic_handler, whose setView() builds the grid and folder popup. Grid position 0 is always a blank
 * camera tile. Picks are mirrored into the shared static Bimp.drr, which Send_Pic returns as
 * "pic_list" with the original-picture checkbox state. In radio mode a camera shot goes to
 * cropping, returning "pic_path".
 */
package com.rallevel.vxin.pic;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.scf.xin.R;
import com.rallevel.vxin.systembar.SystemBarTint;
import com.rallevel.vxin.utils.StringUtils2;
import com.rallevel.vxin.utils.executor.TaskExecutor;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * 显示手机图片列表data
 * 
 */
public class ShowImageActivity extends Activity implements View.OnClickListener{
	/** 打开照相机 */
	public static final int OPEN_CAMERA = 1;
	/**
	 * Request code for the PhotoActivity preview opened from the look menu; its "send" extra
	 * triggers Send_Pic.
	 */
	public static final int SEND_PIC = 5;
	/** 发送图片 */
	public static TextView tv_finish;
	/** 上传原图选择 */
	public static CheckBox cb_yuantou;

	/**
	 * Last created instance; onActivityResult, onCreateOptionsMenu and the grid's adapter read Radio
	 * (and the adapter Cut_pic and isSetBg) through it.
	 */
	public static ShowImageActivity showimage_activity;

	/** 最多可选数 */
	int max_pic_num = 9;

	/** 标题布局 */
	private LinearLayout ll_back;

	/** 是否显示原图选择框 */
	private boolean show_yuantou = true;
	/** 是否设置头像调用 */
	public boolean Radio = false;
	/** 是否裁剪 */
	public boolean Cut_pic = false;
	/** 是否设置聊天背景 */
	public boolean isSetBg = false;
	public boolean result_all = true;

	public String camera_path;

	/** 已经选择的图片 */
	public List pic_pathlist;
	/** 选择图库 */
	TextView pic_file_spinner;// 下拉选择图库
	/**
	 * Grid adapter, null until setView runs; its selectTotal and map hold the current count and
	 * picked paths.
	 */
	ImageGridAdapter small_pic_adapter;
	/** 获取手机图库帮助 */
	AlbumHelper helper;
	/** 手机图片存储 */
	public static String p_path = Environment.getExternalStorageDirectory() + "/DCIM/Camera/";

	/**
	 * Folder popup, built once by Init_Pic_File_List_Window and null until the scan has finished,
	 * which onClick checks.
	 */
	PopupWindow pic_list_popupWindow;
	private View view;
	/** 图片文件夹列表展示 */
	private ListView pic_listview;
	private ImageBucketAdapter pic_file_adapter;

	GridView mGridView;
	/**
	 * Items shown in the grid; index 0 is always a blank ImageItem acting as the camera tile, so
	 * picture n sits at position n.
	 */
	LinkedList imageChildList = new LinkedList();
	/** 底部图片按钮那一层 */
	private RelativeLayout buttom_rl;
	/** 手机图片个数 */
	int pic_count = 0;

	/**
	 * Buckets from AlbumHelper; once the popup is built, index 0 is the added "全部图片" bucket and
	 * the others shift up by one.
	 */
	LinkedList dataList = new LinkedList();

	/**
	 * Name of the file the camera writes; it is kept with p_path in the saved state so
	 * onActivityResult can rebuild the path.
	 */
	private String camera_name = "camera_pic.jpg";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showimage_activity);
		// Set before anything reads the static; onDestroy clears it only while it still points at
		// this instance.
		showimage_activity = this;
		if (savedInstanceState != null) {
			// Restores the capture target so a recreated activity still finds the camera's file.
			camera_name = savedInstanceState.getString("camera_name", camera_name);
			p_path = savedInstanceState.getString("p_path", p_path);
		}
		initSystemBar(this);
		Init_date();
		Init_View_Listener();
		initTitleBar();
		getImages();
	}

	/**
	 * 异步获取图片列表
	 */
	private void getImages() {
		// Without mounted storage no scan runs, so pic_handler never gets 100 and neither the grid
		// nor the folder popup is built.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
			return;
		}
		TaskExecutor.getInstance().execute(new Runnable() {
			public void run() {
				helper = new AlbumHelper();
				helper.init(getApplicationContext());
				dataList.clear();
				imageChildList.clear();
				dataList.addAll(helper.getImagesBucketList());
				pic_count = helper.pic_num;
				// helper.camera_num indexes dataList as the helper returned it; it must be read
				// before Init_Pic_File_List_Window inserts the "全部图片" bucket at the front.
				// A phone with no pictures has no bucket; the grid then holds the camera tile alone.
				if (!dataList.isEmpty())
					imageChildList.addAll(((ImageBucket) dataList.get(helper.camera_num)).imageList);
				// The blank item at the front is the camera tile handled at grid position 0.
				ImageItem image = new ImageItem();
				imageChildList.addFirst(image);

				Message msg = new Message();
				msg.what = 100;
				// Message 100 makes pic_handler call setView on its own thread once both lists are
				// filled.
				pic_handler.sendMessage(msg);
			}
		});
	}

	private void Init_date() {
		// Bimp.drr is shared static state; it is reset and then seeded with the "choose_pic" paths
		// so this screen starts from them.
		Bimp.drr.clear();

		show_yuantou = this.getIntent().getBooleanExtra("show_yuantou", true);
		Radio = this.getIntent().getBooleanExtra("radio", false);
		Cut_pic = this.getIntent().getBooleanExtra("cut_pic", false);
		isSetBg = this.getIntent().getBooleanExtra("isSetBg", false);
		result_all = this.getIntent().getBooleanExtra("result_all", true);
		// The limit counts the "choose_pic" paths too, since setView adds them to selectTotal.
		max_pic_num = this.getIntent().getIntExtra("MAX_NUM", 9);
		pic_pathlist = this.getIntent().getStringArrayListExtra("choose_pic");
		if (pic_pathlist != null && pic_pathlist.size() > 0) {
			Bimp.drr.addAll(pic_pathlist);
		}
	}

	private void Init_View_Listener() {
		mGridView = (GridView) findViewById(R.id.child_grid);

		tv_finish = (TextView) findViewById(R.id.tv_finish);
		cb_yuantou = (CheckBox) findViewById(R.id.cb_yuantou);
		buttom_rl = (RelativeLayout) findViewById(R.id.buttom_rl);

		tv_finish.setOnClickListener(this);
		cb_yuantou.setOnClickListener(this);
		if (!show_yuantou)
			cb_yuantou.setVisibility(View.GONE);
		// In radio mode the bottom bar with the finish button and checkbox is hidden; a camera
		// shot then goes to cropping in onActivityResult.
		if (Radio)
			buttom_rl.setVisibility(View.GONE);
		if (Bimp.drr.size() > 0) {
			tv_finish.setText("完成(" + Bimp.drr.size() + ")");
		}

	}

	private void Init_Pic_File_List_Window() {
		// Builds the popup only once; later calls only re-apply its flags and item listener.
		if (pic_list_popupWindow == null) {
			LayoutInflater layoutInflater =
					(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.pic_file_listview, null);
			pic_listview = (ListView) view.findViewById(R.id.lv_pic_list);

			ImageBucket pic_bean = new ImageBucket();
			pic_bean.bucketName = "全部图片";
			pic_bean.imageList = helper.allimageList;
			pic_bean.count = pic_count;
			// Prepends the all-pictures bucket, shifting every dataList index by one; setView has
			// already used helper.camera_num before this call.
			dataList.addFirst(pic_bean);
			pic_file_adapter = new ImageBucketAdapter(this, dataList);
			pic_listview.setAdapter(pic_file_adapter);
			// 高度不超过屏幕一半，并按整行截断
			int listHeight = DensityUtil.dip2px(55, this) * dataList.size();
			int maxHeight = DensityUtil.getheight(this) / 2;
			int h = Math.min(listHeight, maxHeight);
			if (h < listHeight) {
				// Integer division keeps whole rows: if dip2px(55) gives 165 px, 10 buckets need
				// 1650 px; with half the screen at 1000 px, 1000 / 165 * 165 gives 990, six full
				// rows.
				h = maxHeight / DensityUtil.dip2px(55, this) * DensityUtil.dip2px(55, this);
			}
			pic_list_popupWindow =
					new PopupWindow(view, DensityUtil.getwidth(this), h, true);

		}
		pic_list_popupWindow.setFocusable(true);
		pic_list_popupWindow.setOutsideTouchable(true);
		pic_list_popupWindow.setBackgroundDrawable(new BitmapDrawable());

		pic_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (pic_list_popupWindow != null)
					pic_list_popupWindow.dismiss();
				// Rebuilds the grid from the tapped bucket, camera tile first again; position
				// matches dataList because the adapter was given that same list.
				imageChildList.clear();
				pic_file_spinner.setText(((ImageBucket) dataList.get(position)).bucketName);
				imageChildList.addAll(((ImageBucket) dataList.get(position)).imageList);
				ImageItem image = new ImageItem();
				imageChildList.addFirst(image);
				small_pic_adapter.notifyDataSetChangedItemClick(imageChildList);
				mGridView.smoothScrollToPosition(0);
			}
		});
	}

	/**
	 * 发送图片
	 */
	private void Send_Pic() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Returns Bimp.drr, which grid taps rebuild through Set_cb_yuantou_image, plus whether the
		// original-picture box is ticked.
		bundle.putStringArrayList("pic_list", (ArrayList) Bimp.drr);
		bundle.putBoolean("yuantou", cb_yuantou.isChecked());
		intent.putExtras(bundle);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@SuppressWarnings("deprecation")
	protected void setView() {
		// The toast only warns; the grid is still built and then holds just the camera tile.
		if (pic_count == 0)
			Toast.makeText(this, "图库没有图片...", Toast.LENGTH_SHORT).show();

		small_pic_adapter =
				new ImageGridAdapter(ShowImageActivity.this, imageChildList, pic_handler, null);

		if (pic_pathlist != null) {
			// Paths passed in count toward max_pic_num and show ticked.
			small_pic_adapter.selectTotal = pic_pathlist.size();
			small_pic_adapter.map.addAll(pic_pathlist);
		}
		if (!dataList.isEmpty())
			pic_file_spinner.setText(((ImageBucket) dataList.get(helper.camera_num)).bucketName);
		mGridView.setAdapter(small_pic_adapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 opens the camera only while fewer than max_pic_num are picked; with 9
				// allowed and 9 picked it toasts instead.
				if (small_pic_adapter.selectTotal < max_pic_num && position == 0) {
					open_camera();
				} else if (position == 0) {
					Toast.makeText(ShowImageActivity.this, "图片选择已达到上限", Toast.LENGTH_SHORT)
							.show();
				} else {
					// Other positions go to the adapter's Iv_click with the limit; the count label
					// and Bimp.drr are then rebuilt from its selectTotal and map.
					small_pic_adapter.Iv_click(position, max_pic_num);
					tv_finish.setText("完成(" + small_pic_adapter.selectTotal + ")");
					Set_cb_yuantou_image(small_pic_adapter.map);
				}
			}
		});
		Init_Pic_File_List_Window();
	}

	public void open_camera() {
		// 打开相机
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		// p_path is static, so the folder chosen here is shared with any other instance; with no
		// camera folder from AlbumHelper the app's own DCIM directory is used.
		p_path = helper.camera_path;
		if (StringUtils2.isEmpty(p_path)) {
			p_path = getExternalFilesDir(Environment.DIRECTORY_DCIM).getPath() + File.separator;
		}
		FileUtil.createDirFile(p_path);
		// The file name comes from the current time; p_path + camera_name is the path
		// onActivityResult reads back, which is why both are saved in onSaveInstanceState.
		camera_name = "IMG_" + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(p_path + camera_name)));

		startActivityForResult(intent, OPEN_CAMERA);
	}

	/**
	 * Rebuilds Bimp.drr as list (the passed-in paths still ticked, then this screen's picks), summing its files;
	 * e.g. 1.2 MB and 0.8 MB give "上传原图 (2.00 M)". A size shows only when the box is checked and
	 * the sum is not 0.
	 */
	public void Set_cb_yuantou_image(List list) {
		double Image_size = 0;
		DecimalFormat df;
		Bimp.drr.clear();
		for (int i = 0; i < list.size(); i++) {
			Bimp.drr.add((String) list.get(i));
			// 3：按MB计算大小
			Image_size =
					Image_size
							+ FileSizeUtil.getFileOrFilesSize(((String) list.get(i)).toString(),
									3);
		}
		if (cb_yuantou.isChecked()) {
			if (Image_size != 0) {
				df = new DecimalFormat("#0.00");
				cb_yuantou.setText("上传原图 (" + df.format(Image_size) + " M)");
			} else {
				cb_yuantou.setText("上传原图 ");
			}
		} else {
			cb_yuantou.setText("上传原图 ");
		}

	}

	/**
	 * Created along with the activity, so it runs on the thread that built it; 100 comes from
	 * getImages, while 0 and 1 can come from the grid adapter, which receives this handler.
	 */
	Handler pic_handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Toast.makeText(ShowImageActivity.this, "图片选择已达到上限", 400).show();
				break;
			case 1:
				open_camera();
				break;
			case 100:
				setView();
				break;
			default:
				break;
			}
		}
	};

	private void initTitleBar() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		pic_file_spinner = (TextView) findViewById(R.id.pic_file_spinner);
		ll_back.setOnClickListener(this);
		pic_file_spinner.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.tv_show:
			break;
		case R.id.tv_finish:
			Send_Pic();
			break;
		case R.id.pic_file_spinner:
			// Null until setView has run, so tapping the title before the scan finishes does
			// nothing.
			if (pic_list_popupWindow != null) {
				if (pic_list_popupWindow.isShowing()) {
					pic_list_popupWindow.dismiss();
				} else {
					pic_list_popupWindow.showAsDropDown(pic_file_spinner, 0,
							DensityUtil.dip2px(5, this));
				}
			}

			break;
		case R.id.cb_yuantou:
			// Recomputes the size label after the box toggles; skipped while the grid is not
			// built.
			if (small_pic_adapter != null)
				Set_cb_yuantou_image(small_pic_adapter.map);
			break;
		default:
			break;
		}
	}

	/** 设置状态栏半透明 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(Activity activity, boolean on) {
		Window win = activity.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// Sets or clears only the translucent-status bit and leaves the window's other flags
			// as they were.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	public void initSystemBar(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(activity, true);
		}
		SystemBarTint tintManager = new SystemBarTint(activity);
		tintManager.setTintVisible(true);
		tintManager.setTintResource(R.color.titlebar_bg);// 状态栏颜色
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == SEND_PIC) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					boolean is_send_pic = bundle.getBoolean("send", false);
					// The preview reports back with a "send" extra; true finishes with the current
					// Bimp.drr.
					if (is_send_pic)
						Send_Pic();
				}

			}
		} else if (requestCode == OPEN_CAMERA) {
			if (resultCode == Activity.RESULT_OK) {

				// In radio mode the shot goes to cropping; isSetBg picks startPhotoZoom's last
				// argument, and the cropped path comes back under ACTION_PICK_PIC.
				if (showimage_activity.Radio) {
					// 选择头像
					if (isSetBg) {
						Choose_PicUtil.startPhotoZoom(this, p_path + camera_name, true);
					} else {
						Choose_PicUtil.startPhotoZoom(this, p_path + camera_name, false);
					}
				} else {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// The result is the "choose_pic" paths plus the new photo; picks made on this
					// screen before the camera opened are dropped.
					Bimp.drr.clear();
					if (pic_pathlist != null)
						Bimp.drr.addAll(pic_pathlist);
					Bimp.drr.add(p_path + camera_name);
					bundle.putStringArrayList("pic_list", (ArrayList) Bimp.drr);
					intent.putExtras(bundle);
					setResult(Activity.RESULT_OK, intent);
					Uri mUri = Uri.fromFile(new File(p_path + camera_name));
					Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mUri);
					// Asks the media scanner to index the new file so album queries can list it.
					sendBroadcast(scanIntent);
					Bimp.Clear_Bitmap();
					hideInput();
					finish();
				}

			}
		} else if (requestCode == Choose_PicUtil.ACTION_PICK_PIC && resultCode == RESULT_OK
				&& null != data) {
			Bundle bundle = data.getExtras();
			// The cropped path is passed on unchanged as "pic_path".
			String strName = bundle.getString("pic_path");
			Log.e("裁剪返回图片...", strName);
			Intent intent = new Intent();
			intent.putExtra("pic_path", strName);
			setResult(Activity.RESULT_OK, intent);
			Bimp.Clear_Bitmap();
			hideInput();
			finish();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("camera_name", camera_name);
		outState.putString("p_path", p_path);
	}

	@Override
	protected void onDestroy() {
		Log.i("ShowImageActivity", "onDestory");
		super.onDestroy();
		Bimp.Clear_Bitmap();
		hideInput();
		// Only the instance still registered clears the statics, so the views of a newer instance
		// are kept.
		if (showimage_activity == this) {
			showimage_activity = null;
			tv_finish = null;
			cb_yuantou = null;
		}
	}

	private void hideInput() {
	}

	/** （返回键） */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Bimp.Clear_Bitmap();
			// Back restores Bimp.drr to the "choose_pic" paths and finishes without setResult, so
			// the caller gets RESULT_CANCELED.
			Bimp.drr.clear();
			if (pic_pathlist != null)
				Bimp.drr.addAll(pic_pathlist);
			hideInput();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 菜单项点击处理 */
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
		case R.id.menu_look:
			// The preview opens only when at least one picture is picked; it reports back through
			// SEND_PIC.
			if (Bimp.drr.size() > 0) {
				Intent intent = new Intent(this, PhotoActivity.class);
				intent.putExtra("bottom_layout", 3);
				intent.putExtra("pic_type", 1);
				startActivityForResult(intent, SEND_PIC);
			}
			break;
		case android.R.id.home:
			Bimp.Clear_Bitmap();
			Bimp.drr.clear();
			if (pic_pathlist != null)
				Bimp.drr.addAll(pic_pathlist);
			hideInput();
			finish();
			break;
		default:
			// Any other item also closes the screen without setting a result.
			hideInput();
			finish();
			break;
		}
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Radio mode inflates the other menu resource instead of the look menu.
		if (!showimage_activity.Radio)
			getMenuInflater().inflate(R.menu.actionbar_look, menu);
		else
			getMenuInflater().inflate(R.menu.actionbar_null, menu);
		return super.onCreateOptionsMenu(menu);
	}

}
