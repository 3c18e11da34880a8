package com.rallevel.vxin.conference.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.a.contact.CallRecord;
import com.clock.scf.xin.R;
import com.rallevel.vxin.conference.api.ConferenceApi;
import com.rallevel.vxin.conference.api.Participant;
import com.rallevel.vxin.contacts.store.CallLogDao;
import com.rallevel.vxin.utils.AppConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 会议电话: makes a conference on the conference server with the chosen people (extra "selContacts",
 * at most 8; "name"/"tel" name the call-log row) or rejoins one ("conferenceIdentifier", call-log row
 * "id"), then shows each participant's state, invites, disconnects and ends it.
 * ConferenceResponseParser writes the states into participants, currentParticipant and messages.
 */
public class ConferenceCallActivity extends Activity {
	public static final int MAX_PARTICIPANTS = 8;
	static final long POLL_INTERVAL_MS = 3000;

	/** The others in the conference. */
	public static ArrayList<Participant> participants = new ArrayList<Participant>();
	/** The user (the chairman). */
	public static Participant currentParticipant;
	/** State changes, newest first. */
	public static List<String> messages = new ArrayList<String>();

	String conferenceIdentifier;
	private int callLogId;
	private String logName;
	private String logTel;
	private boolean ended;

	private TextView stateView;
	private TextView messagesView;
	private ParticipantAdapter adapter;
	private final Handler handler = new Handler();
	/** Server calls and the writes into the static lists run on this one thread, in order. */
	private final ExecutorService worker = Executors.newSingleThreadExecutor();

	private final Runnable pollTask = new Runnable() {
		@Override
		public void run() {
			if (ended || conferenceIdentifier == null) {
				return;
			}
			worker.execute(new Runnable() {
				@Override
				public void run() {
					Map res = ConferenceApi.getInstance().getConferenceInfo(ConferenceCallActivity.this, conferenceIdentifier);
					showLists();
					if (res != null && !ConferenceApi.successCode.equals(res.get("Result"))) {
						new CallLogDao(ConferenceCallActivity.this).updateStatusById(callLogId, "21");
						sendBroadcast(new Intent("com.rallevel.vxin.contacts.calllog.update"));
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								onConferenceOver();
							}
						});
					}
				}
			});
			handler.postDelayed(this, POLL_INTERVAL_MS);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conference_call);

		participants = new ArrayList<Participant>();
		messages = new ArrayList<String>();
		currentParticipant = new Participant();
		currentParticipant.setPhone(AppConfig.getPhone(this));
		String userName = AppConfig.getUserName(this);
		currentParticipant.setName(TextUtils.isEmpty(userName) ? "我" : userName);

		Intent intent = getIntent();
		List selected = (List) intent.getSerializableExtra("selContacts");
		if (selected != null) {
			for (Object contact : selected) {
				Participant p = toParticipant(contact);
				if (p != null && !p.getPhone().equals(currentParticipant.getPhone())
						&& participants.size() < MAX_PARTICIPANTS) {
					p.setCallIndex(participants.size());
					participants.add(p);
				}
			}
		}
		conferenceIdentifier = intent.getStringExtra("conferenceIdentifier");
		callLogId = intent.getIntExtra("id", -1);
		logName = intent.getStringExtra("name");
		logTel = intent.getStringExtra("tel");

		stateView = (TextView) findViewById(R.id.conf_tv_state);
		messagesView = (TextView) findViewById(R.id.conf_tv_messages);
		ListView listView = (ListView) findViewById(R.id.conf_lv_participants);
		adapter = new ParticipantAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				confirmDisconnect((Participant) adapter.getItem(position));
			}
		});
		findViewById(R.id.conf_btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.conf_btn_invite).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				askInvite();
			}
		});
		findViewById(R.id.conf_btn_end).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				endConference();
			}
		});
		adapter.setItems(new ArrayList<Participant>(participants));

		if (conferenceIdentifier != null) {
			stateView.setText("会议进行中");
			handler.post(pollTask);
		} else if (participants.isEmpty()) {
			Toast.makeText(this, "请选择参会人", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			createConference();
		}
	}

	/** A chosen contact as a participant: a contacts-list entry keeps the name in location and the
	 *  number in remark, a call-log entry in name and tel. */
	private static Participant toParticipant(Object contact) {
		Participant p = new Participant();
		if (contact instanceof CallRecord) {
			p.setName(((CallRecord) contact).getLocation());
			p.setPhone(((CallRecord) contact).getRemark());
		} else if (contact instanceof com.rallevel.vxin.contacts.bean.CallRecord) {
			p.setName(((com.rallevel.vxin.contacts.bean.CallRecord) contact).getName());
			p.setPhone(((com.rallevel.vxin.contacts.bean.CallRecord) contact).getTel());
		} else {
			return null;
		}
		if (TextUtils.isEmpty(p.getPhone())) {
			return null;
		}
		if (TextUtils.isEmpty(p.getName())) {
			p.setName(p.getPhone());
		}
		return p;
	}

	private void createConference() {
		stateView.setText("正在创建会议……");
		final StringBuilder phones = new StringBuilder();
		final StringBuilder pInfo = new StringBuilder();
		for (Participant p : participants) {
			if (phones.length() > 0) {
				phones.append(',');
				pInfo.append(',');
			}
			phones.append(p.getPhone());
			pInfo.append(p.getName()).append("_1_").append(p.getPhone());
		}
		worker.execute(new Runnable() {
			@Override
			public void run() {
				final Map res = ConferenceApi.getInstance().createConference(ConferenceCallActivity.this,
						currentParticipant.getPhone(), logName, phones.toString());
				final boolean ok = res != null && ConferenceApi.successCode.equals(res.get("Result"));
				if (ok) {
					conferenceIdentifier = (String) res.get("ConferenceIdentifier");
					CallLogDao dao = new CallLogDao(ConferenceCallActivity.this);
					if (callLogId >= 0) {
						dao.updateCallLog(callLogId, null, pInfo.toString(), conferenceIdentifier, null);
					} else {
						callLogId = (int) dao.insertConferenceCall(logName, logTel, conferenceIdentifier,
								pInfo.toString(), conferenceIdentifier);
					}
					sendBroadcast(new Intent("com.rallevel.vxin.contacts.calllog.update"));
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (ok) {
							stateView.setText("会议进行中");
							handler.post(pollTask);
						} else {
							stateView.setText("创建会议失败");
							Toast.makeText(ConferenceCallActivity.this,
									res == null ? "网络异常，请稍后重试" : "创建会议失败：" + res.get("ResultDesc"),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		});
	}

	private void askInvite() {
		if (conferenceIdentifier == null || ended) {
			return;
		}
		if (participants.size() >= MAX_PARTICIPANTS) {
			Toast.makeText(this, "选择人数量超过最大人数限制8人", Toast.LENGTH_SHORT).show();
			return;
		}
		final EditText input = new EditText(this);
		input.setInputType(InputType.TYPE_CLASS_PHONE);
		new AlertDialog.Builder(this).setTitle("邀请参会人").setView(input)
				.setPositiveButton("邀请", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						invite(input.getText().toString().trim());
					}
				}).setNegativeButton("取消", null).show();
	}

	/** Invites phone into the conference; it shows in the list once the server accepts it. */
	void invite(final String phone) {
		if (TextUtils.isEmpty(phone) || conferenceIdentifier == null) {
			return;
		}
		worker.execute(new Runnable() {
			@Override
			public void run() {
				for (Participant p : participants) {
					if (phone.equals(p.getPhone())) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(ConferenceCallActivity.this, "该号码已在会议中", Toast.LENGTH_SHORT).show();
							}
						});
						return;
					}
				}
				final Map res = ConferenceApi.getInstance().inviteParticipants(ConferenceCallActivity.this,
						conferenceIdentifier, phone);
				final boolean ok = res != null && ConferenceApi.successCode.equals(res.get("Result"));
				if (ok) {
					Participant p = new Participant();
					p.setName(phone);
					p.setPhone(phone);
					p.setCallIndex(participants.size());
					participants.add(p);
					showLists();
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ConferenceCallActivity.this, ok ? "已邀请" + phone : "邀请失败",
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	private void confirmDisconnect(final Participant participant) {
		if (participant == null || ended || "Disconnected".equals(participant.getStatus())) {
			return;
		}
		new AlertDialog.Builder(this).setMessage("挂断" + participant.getName() + "？")
				.setPositiveButton("挂断", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						disconnect(participant);
					}
				}).setNegativeButton("取消", null).show();
	}

	/** Drops one participant from the call; the next state poll shows it. */
	void disconnect(final Participant participant) {
		worker.execute(new Runnable() {
			@Override
			public void run() {
				final Map res = ConferenceApi.getInstance().disconnectParticipants(ConferenceCallActivity.this,
						conferenceIdentifier, participant.getParticipantId());
				if (res == null || !ConferenceApi.successCode.equals(res.get("Result"))) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(ConferenceCallActivity.this, "挂断失败", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		});
	}

	/** Ends the conference for everyone and closes the screen. */
	void endConference() {
		if (conferenceIdentifier == null || ended) {
			finish();
			return;
		}
		ended = true;
		handler.removeCallbacks(pollTask);
		worker.execute(new Runnable() {
			@Override
			public void run() {
				ConferenceApi.getInstance().endConference(ConferenceCallActivity.this, conferenceIdentifier);
				new CallLogDao(ConferenceCallActivity.this).updateStatusById(callLogId, "21");
				sendBroadcast(new Intent("com.rallevel.vxin.contacts.calllog.update"));
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				});
			}
		});
	}

	private void onConferenceOver() {
		if (ended) {
			return;
		}
		ended = true;
		handler.removeCallbacks(pollTask);
		stateView.setText("会议已结束");
	}

	/** Copies the lists on the worker thread and shows the copies. */
	private void showLists() {
		final List<Participant> shown = new ArrayList<Participant>(participants);
		final StringBuilder text = new StringBuilder();
		for (String message : messages) {
			text.append(message).append('\n');
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adapter.setItems(shown);
				messagesView.setText(text.toString().trim());
			}
		});
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(pollTask);
		worker.shutdown();
		super.onDestroy();
	}
}
