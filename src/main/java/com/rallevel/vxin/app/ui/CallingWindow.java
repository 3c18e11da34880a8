/*
 * Shows a floating card above other apps with a caller's name, number, company, department and
 * photo, built from the callingbg layout and added straight to the WindowManager. getInstance
 * keeps one shared object and replaces the static context on every call. The constructor inflates
 * the view once and finds its child views. show fills those views and adds the root view with
 * fresh layout params. dismiss and the close button's CloseClickListener both remove that same
 * root view. Because the same root view is passed to addView on each show, it has to be removed
 * before the next show.
 */
package com.rallevel.vxin.app.ui;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.utils.ContactUtils;
import com.rallevel.vxin.utils.DimenUtils;
import com.rallevel.vxin.utils.PersonalCardLoader;
import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;

import org.quasatro.utils.StringUtils;

public class CallingWindow {

	// 上下文环境
	private static Context context;
	/**
	 * Package-visible so that CloseClickListener can remove this root view through the
	 * WindowManager field below.
	 */
	LinearLayout rootView = null;
	WindowManager windowManager = null;
	/**
	 * Single shared card; it is created on the first getInstance call and reused by every later
	 * call.
	 */
	private static CallingWindow instance;

	private CircleImageView ivFace;
	private TextView tvUserName;
	private TextView tvMobile;
	private TextView tvCompany;
	private TextView tvDepart;
	private ImageView closeButton;
	private View vDeliver;
	private LinearLayout llDepartInfo;
	/**
	 * Screen size is read once, in the constructor; show takes its width from here, so a size
	 * change after construction is not picked up.
	 */
	private DisplayMetrics metrics;

	/**
	 * 获取CallingWindow的实例
	 */
	public synchronized static CallingWindow getInstance(Context context) {
		// The context is replaced even when the instance already exists, so show uses the latest
		// caller's context for contact lookup and photo loading. The views still belong to the
		// context passed the first time.
		CallingWindow.context = context;
		if (instance == null) {
			instance = new CallingWindow(context);
		}
		return instance;
	}

	/**
	 * 构造方法
	 *
	 */
	public CallingWindow(Context context) {
		// Inflated with no parent, so the layout's own root size attributes are not applied; show
		// sets the window's size through its params instead.
		rootView = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.callingbg, null);
		closeButton = (ImageView) rootView.findViewById(R.id.iv_callingbg_close);
		tvUserName= (TextView) rootView.findViewById(R.id.tv_userName);
		tvMobile= (TextView) rootView.findViewById(R.id.tv_mobile);
		tvDepart= (TextView) rootView.findViewById(R.id.tv_company_depart);
		tvCompany= (TextView) rootView.findViewById(R.id.tv_company);
		ivFace= (CircleImageView) rootView.findViewById(R.id.iv_face);
		vDeliver=rootView.findViewById(R.id.v_deliver);
		llDepartInfo= (LinearLayout) rootView.findViewById(R.id.ll_depart_info);
		// Taken from the application context rather than from the context that was passed in.
		windowManager = (WindowManager) context.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);

		metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		closeButton.setOnClickListener( new CloseClickListener(this));
	}

	// 移除弹框
	public void dismiss() {
		// removeViewImmediate throws when the view is not attached; the catch logs the error, so
		// dismiss can be called when no card is showing.
		try {
			if (null != rootView && null != windowManager) {
				windowManager.removeViewImmediate(rootView);
			}
		} catch (Exception e) {
			Log.e("FlowWindow", e.toString());
		}
	}

	/**
	 * 显示弹出窗口
	 *
	 */
	public void show( String userName,String phoneNumber, String companyDepart) {
		rootView.setVisibility(View.VISIBLE);
		String company=null;
		String depart=null;
		// Text before the first "/" is the company and text after the last "/" is the department;
		// "A/B/C" gives company "A" and department "C"; a text without "/" is the department alone.
		if(StringUtils.isNotBlank(companyDepart)){
			vDeliver.setVisibility(View.VISIBLE);
			llDepartInfo.setVisibility(View.VISIBLE);
			int indexOfSpecil=companyDepart.indexOf("/");
			int lastSpecil=companyDepart.lastIndexOf("/");
 			if(indexOfSpecil >= 0) {
				company=companyDepart.substring(0,indexOfSpecil);
			}
			// With no slash lastSpecil is -1 and substring(0) keeps the whole text. A trailing
			// slash, as in "A/", gives an empty department.
			depart=companyDepart.substring(lastSpecil+1);
			if(StringUtils.isNotBlank(depart)) {
				depart = depart.replaceAll("/", "-");
			}
		}else{
			vDeliver.setVisibility(View.GONE);
			llDepartInfo.setVisibility(View.GONE);
		}

		// Only a result of 1 loads the stored card photo; any other result shows the default head
		// image.
		int isContact = ContactUtils.isInList(ContactUtils.collectContacts(context), phoneNumber);

		if (isContact == 1) {
			ivFace.setTag(phoneNumber);
			new PersonalCardLoader(context, ivFace, null, phoneNumber).loadCard();
		} else {
			ivFace.setImageResource(R.drawable.n_default_head);
		}

		if(StringUtils.isNotBlank(userName)){
			tvUserName.setText(userName);
			tvUserName.setVisibility(View.VISIBLE);
		}else{
			tvUserName.setVisibility(View.GONE);
		}

		tvMobile.setText((phoneNumber));
		// company stays null when the text is blank or has no slash, and depart stays null when
		// the text is blank; TextView shows null as empty text.
		tvCompany.setText(company);
		tvDepart.setText(depart);

		// 设置弹框的参数
		WindowManager.LayoutParams param = new WindowManager.LayoutParams();
		// A system window type drawn above applications; adding it needs the system alert window
		// permission.
		param.type = WindowManager.LayoutParams.TYPE_PHONE; // 类型
		param.gravity = Gravity.CENTER;
		// The card takes no key focus, so key input keeps going to the window behind it.
		param.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

		// Leaves 40 px in total; for example, a 1080 px wide screen gives a 1040 px card, which
		// Gravity.CENTER places 20 px in from each side.
		param.width =metrics.widthPixels-40;
		LinearLayout contentText = (LinearLayout) rootView.findViewById(R.id.ll_callingbg);
		param.height = DimenUtils.dpToPx(230);
		// The whole window, not just its background, is drawn at 90% opacity.
		param.alpha = 0.9f;
		this.windowManager.addView(rootView, param);// 添加到窗口
	}
	
}
