package com.rallevel.vxin.group.ui;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.a.a.a.contact.CallRecord;
import com.clock.scf.xin.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.group.store.GroupDao;
import com.rallevel.vxin.utils.AppConfig;

import java.util.Map;

/**
 * My settings in one group (extras groupId, nickname, mContact) or in a personal chat (isPersonal,
 * recievePhone): my nickname in the group, the chat background, the ring tone and mute, all kept
 * on this device except the nickname.
 */
public class GroupPersonalSettingActivity extends BaseActivity {

    GroupDao settingStore;

    String groupId;

    String userId;

    CheckBox checkBox;

    private boolean personal;

    private String nickname;

    private CallRecord contact;

    private TextView nicknameView;

    @Override
    public int getLayoutId() {
        return R.layout.group_personal_setting;
    }

    @Override
    public void initViews() {
        setTitleText("个人设置");
        Intent intent = getIntent();
        personal = intent.getBooleanExtra("isPersonal", false);
        groupId = personal ? intent.getStringExtra("recievePhone") : intent.getStringExtra("groupId");
        nickname = intent.getStringExtra("nickname");
        contact = (CallRecord) intent.getSerializableExtra("mContact");
        userId = AppConfig.getPhone(this);
        settingStore = new GroupDao(this);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        nicknameView.setText(nickname == null ? "" : nickname);
        View nickRow = findViewById(R.id.ll_group_name);
        nickRow.setOnClickListener(this);
        nickRow.setVisibility(personal ? View.GONE : View.VISIBLE);
        findViewById(R.id.ll_group_bg).setOnClickListener(this);
        findViewById(R.id.ll_group_ring).setOnClickListener(this);
        checkBox = (CheckBox) findViewById(R.id.cb_group_forbid);
        Map forbid = settingStore.queryForbid(userId, groupId);
        checkBox.setChecked(forbid != null && "1".equals(forbid.get("forbid_value")));
        checkBox.setOnCheckedChangeListener(new GroupPersonalSettingCheckedListener(this));
    }

    @Override
    public void onClickEvent(View v) {
        int id = v.getId();
        if (id == R.id.ll_group_name) {
            Intent intent = new Intent(this, EditNickNameActivity.class);
            intent.putExtra("groupId", groupId);
            intent.putExtra("nickname", nickname);
            intent.putExtra("mContact", contact);
            intent.putExtra("back_title", "个人设置");
            startActivityForResult(intent, 100);
        } else if (id == R.id.ll_group_bg || id == R.id.ll_group_ring) {
            Intent intent = new Intent(this, id == R.id.ll_group_bg ? GroupBgSettingActivity.class
                    : GroupRingSettingActivity.class);
            intent.putExtra("groupId", groupId);
            intent.putExtra("isPersonal", personal);
            intent.putExtra("back_title", "个人设置");
            startActivity(intent);
        }
    }

    /** A new nickname (result 400) shows here and goes back to the group's profile. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 400 && data != null) {
            nickname = data.getStringExtra("nickname");
            nicknameView.setText(nickname);
            setResult(RESULT_OK, data);
        }
    }
}
