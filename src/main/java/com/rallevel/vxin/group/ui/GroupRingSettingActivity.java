package com.rallevel.vxin.group.ui;

import android.media.MediaPlayer;
import android.widget.ListView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.group.store.GroupDao;
import com.rallevel.vxin.utils.AppConfig;

import java.util.Map;

/**
 * The ring tone of one group (extra groupId; with isPersonal, of a personal chat): the tones of the
 * ring folder, each played when tapped and kept in group_ring_set.
 */
public class GroupRingSettingActivity extends BaseActivity {

    int selectedPosition = -1;

    String ringDir;

    GroupRingAdapter ringAdapter;

    ListView listView;

    GroupRingLoadHandler loadHandler;

    MediaPlayer mediaPlayer;

    GroupDao ringDao;

    /** The account the settings are kept under (my phone). */
    String userAccount;

    String groupId;

    /** In a personal chat: the other party, under whom the tone is kept. */
    String userId;

    boolean personal;

    /** The kept tone's order id, null while none is kept. */
    String currentRingId;

    @Override
    public int getLayoutId() {
        return R.layout.group_ring_setting;
    }

    @Override
    public void initViews() {
        setTitleText("消息铃声");
        personal = getIntent().getBooleanExtra("isPersonal", false);
        groupId = getIntent().getStringExtra("groupId");
        userId = groupId;
        userAccount = AppConfig.getPhone(this);
        ringDao = new GroupDao(this);
        ringDir = AppConfig.storageRoot + "/group_ring";
        Map current = ringDao.queryRing(userAccount, groupId);
        if (current != null && current.get("order_id") != null) {
            currentRingId = String.valueOf(current.get("order_id"));
            selectedPosition = Integer.parseInt(currentRingId);
        }
        listView = (ListView) findViewById(R.id.lv_group_ring);
        listView.setOnItemClickListener(new GroupRingItemClickListener(this));
        loadHandler = new GroupRingLoadHandler(this);
        new GroupRingFileLoaderThread(this).start();
    }

    void showMessage(String message) {
        showToast(message);
        Map current = ringDao.queryRing(userAccount, groupId);
        currentRingId = current == null ? null : String.valueOf(current.get("order_id"));
    }

    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
}
