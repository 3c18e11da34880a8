package com.rallevel.vxin.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.callarix.message.bean.MessageSessionModel;
import com.clock.scf.xin.R;
import com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.app.ui.InitDataActivity;
import com.rallevel.vxin.message.store.MessageDatabase;
import com.rallevel.vxin.message.utils.MessageHandlerTest;
import com.rallevel.vxin.systemsms.PhoneSmsStore;
import com.rallevel.vxin.utils.AppConfig;

import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.PortalGroups;
import stubserver.StubServer;

/** Log in with phone and verify code against the login platform. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	private static final String PHONE = "13900000061";
	private Activity login;

	@Before
	public void setUp() {
		StartPath.fresh();
		StubServer.start();
		login = StartPath.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
	}

	private void askCode(String phone) {
		((EditText) login.findViewById(R.id.register_phone_edit)).setText(phone);
		login.findViewById(R.id.register_code_btn).performClick();
	}

	private boolean codeIssued() {
		return StartPath.await(() -> StubServer.lastVerifyCode(PHONE) != null
				&& PHONE.equals(ConfigManager_httpwmmp.getPhone(login)), 10000);
	}

	/** Logs PHONE in with the code the platform sent; returns the screen the login asks for next. */
	private Intent logIn() {
		askCode(PHONE);
		assertTrue(codeIssued());
		((EditText) login.findViewById(R.id.register_code_edit)).setText(StubServer.lastVerifyCode(PHONE));
		login.findViewById(R.id.btn_complete).performClick();
		return StartPath.awaitStarted(10000);
	}

	@Test
	public void codeFromPlatformLogsInAndOpensInit() {
		Intent next = logIn();
		assertEquals(InitDataActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(AppConfig.isLoggedIn(login));
		assertEquals(PHONE, AppConfig.getPhone(login));
		assertEquals(PHONE, AppConfig.getUserName(login));
		assertTrue(ConfigManager_httpwmmp.getToken(login).length() > 0);
	}

	@Test
	public void codeFromAnSmsFillsTheBoxAndLogsIn() {
		askCode(PHONE);
		assertTrue(codeIssued());
		String code = StubServer.lastVerifyCode(PHONE);
		PhoneSmsStore.install().add("10690000", "您的验证码是" + code + "，请勿告诉他人。", 1, System.currentTimeMillis());

		EditText box = (EditText) login.findViewById(R.id.register_code_edit);
		assertTrue(StartPath.await(() -> code.equals(box.getText().toString()), 10000));
		assertEquals(InitDataActivity.class.getName(), StartPath.awaitStarted(10000).getComponent().getClassName());
	}

	/** A colleague's message waiting at login comes under the colleague's name, and so do the later ones. */
	@Test
	public void messageWaitingAtLoginShowsTheColleaguesName() throws Exception {
		MessageDatabase.instance = null;
		PortalGroups.addOrgPerson("市场部", "赵六", "13900000064", "");
		MessageHandlerTest.send("13900000064", PHONE, "早");
		Intent init = logIn();
		// a round of the phone's push service comes before the init screen is up
		StartPath.await(() -> false, 300);
		StartPath.open(init);
		Activity main = StartPath.open(StartPath.awaitStarted(10000));
		main.findViewById(R.id.tab_ll_message).performClick();
		ListView list = (ListView) main.findViewById(R.id.lv_message);
		assertTrue(StartPath.await(() -> list.getCount() - list.getHeaderViewsCount() == 1, 10000));
		MessageHandlerTest.send("13900000064", PHONE, "晚");
		Supplier<MessageSessionModel> row = () -> (MessageSessionModel) list.getItemAtPosition(list.getHeaderViewsCount());
		assertTrue(StartPath.await(() -> "晚".equals(row.get().getNewContent()), 10000));
		assertEquals("赵六", row.get().getName());
	}

	@Test
	public void wrongCodeShowsItsText() {
		askCode(PHONE);
		assertTrue(codeIssued());
		String code = StubServer.lastVerifyCode(PHONE);
		((EditText) login.findViewById(R.id.register_code_edit)).setText(code.equals("000000") ? "111111" : "000000");
		login.findViewById(R.id.btn_complete).performClick();

		TextView tips = (TextView) login.findViewById(R.id.tv_toptips);
		assertTrue(StartPath.await(() -> "验证码无效请核对,或重新获取".equals(tips.getText().toString()), 10000));
		assertNull(StartPath.nextStarted());
	}

	@Test
	public void loginWithoutACodeAskedShowsItsText() {
		askCode(PHONE);
		assertTrue(codeIssued());
		String code = StubServer.lastVerifyCode(PHONE);
		((EditText) login.findViewById(R.id.register_code_edit)).setText(code);
		login.findViewById(R.id.btn_complete).performClick();
		assertEquals(InitDataActivity.class.getName(), StartPath.awaitStarted(10000).getComponent().getClassName());

		// the next login sends that used code again, asking no new one
		login = StartPath.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		((EditText) login.findViewById(R.id.register_phone_edit)).setText(PHONE);
		((EditText) login.findViewById(R.id.register_code_edit)).setText(code);
		login.findViewById(R.id.btn_complete).performClick();
		assertTrue(StartPath.await(() -> "登录失败，终端没有注册".equals(ShadowToast.getTextOfLatestToast()), 10000));
	}

	@Test
	public void malformedPhoneIsRefused() {
		askCode("1390000");
		assertEquals("请检查您的手机号码!", ShadowToast.getTextOfLatestToast());
		assertEquals("", ConfigManager_httpwmmp.getPhone(login));
	}
}
