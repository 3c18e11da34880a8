/*
 * Contacts tab: it builds a list whose header holds search, my-card, colleague, personal and group
 * entries, fills it with system contacts the first time the tab becomes visible, and offers a
 * title-bar popup menu for conference calls, group chats, new contacts and SMS invites. Clicks
 * from the header, the popup and the title bar all arrive in onClickEvent, which tells them apart
 * by view identity or id. The selection flows hand their results to ConferenceContactsCallback and
 * StartChatCallback, which write back into selectedContacts and chatTitle, while loaded contacts
 * reach the adapter through ContactsLoadCallback or as message 100 in onHandleMessage.
 */
package com.rallevel.vxin.contacts.list;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.zentarel.group.ContactGroupManager;
import com.a.a.a.contact.CallRecord;
import com.rallevel.vxin.PopupWindowFactory;
import com.rallevel.vxin.base.BaseFragment;
import com.rallevel.vxin.companet.ContactSelection;
import com.rallevel.vxin.contacts.activity.CardShowActivity;
import com.rallevel.vxin.contacts.activity.DuduFriendActivity;
import com.rallevel.vxin.contacts.adapter.SysContactsAdapter;
import com.rallevel.vxin.contacts.ui.CompanyContactsActivity;
import com.rallevel.vxin.group.ui.GroupListActivity;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DimenUtils;
import com.rallevel.vxin.utils.PersonalCardLoader;
import com.rallevel.vxin.utils.ShareUtils;
import com.rallevel.vxin.utils.card.CardTypes;
import com.rallevel.vxin.utils.search.SearchDialogHelper;
import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;
import com.rallevel.vxin.utils.commview.ScrollBar.AlphabetScrollBar;
import com.rallevel.vxin.notice.utils.XListView;

import java.util.ArrayList;

public class ContactsFragment extends BaseFragment {

    /**
     * Group chat title written by StartChatCallback, at most ten characters long.
     */
    String chatTitle;
    /**
     * The user's phone, read once in initViews; it tags the head view and stands in for the name
     * when none is stored.
     */
    private String myTel;
    // 字母过滤滑块条
    private AlphabetScrollBar alphabetBar;
    // 显示当前字母
    private TextView letterNotice;
    /**
     * Inflated without a parent view and attached to the list as a header, so it scrolls with the
     * contacts.
     */
    private View headerView;

    private LinearLayout myCardLayout;// 名片入口
    private LinearLayout searchLayout;// 搜索框
    // 同事联系人入口
    private RelativeLayout colleagueLayout;
    // 个人联系人入口
    private RelativeLayout personalLayout;
    // 群组联系人入口
    private RelativeLayout groupLayout;
    // 我的头像
    private CircleImageView myHeadView;
    private TextView myNameText;
    private PopupWindow popupMenu;
    // 通讯录适配器
    SysContactsAdapter adapter = null;
    /**
     * Kept in a field so releaseResources can unregister the same instance registered in initData;
     * the null check there covers a release before registration.
     */
    private SessionRefreshReceiver syncReceiver;
    private final int requestCode = 100;
    /**
     * Raw list handed to the selector as the pre-selection and filled by
     * ConferenceContactsCallback, which sends it to the conference screen and then empties it.
     */
    ArrayList selectedContacts = new ArrayList();
    /**
     * Assigned in initViews and read by ContactItemClickListener to look up the clicked item.
     */
    XListView contactList;
    /**
     * True once the contacts request has been made.
     */
    private boolean isLoaded;

    // 创建弹出菜单
    private void showPopupMenu() {
        // Built once in initViews and reused; clicks on rightImageLayout toggle it.
        popupMenu = PopupWindowFactory.createPopupWindow(context, R.layout.n_contact_menu_layout, this);
    }

    // 启动多方通话选择联系人
    private void startConferenceSelect() {
        // The 8 passed here matches the limit ConferenceContactsCallback checks before starting
        // the call.
        ContactSelection.showSelector(context, new ConferenceContactsCallback(this), false, false, selectedContacts, true, 8);
    }

    private void bindItemClick() {
        contactList.setOnItemClickListener(new ContactItemClickListener(this));
    }

    // 开始发起聊天
    private void startChatSelect() {
        // No pre-selection is passed; StartChatCallback then reads ContactSelection.selectedMap to
        // choose between a single chat and a group.
        ContactSelection.showSelector(getActivity(), new StartChatCallback(this), true, false, null, false, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.n_main_contact_layout;
    }

    @Override
    public void onHandleMessage(Message msg) {
        // Message 100 carries an ArrayList of CallRecord to append; other codes are ignored.
        switch (msg.what) {
            case 100:
                adapter.appendContacts((ArrayList<CallRecord>) msg.obj);
                break;
        }
    }

    @Override
    protected void initViews() {
        // Read first because the head tag, the name fallback and the card loader below all use it.
        myTel = AppConfig.getPhone(context);
        contactList = (XListView) getView().findViewById(R.id.lv_local_contact);
        alphabetBar = (AlphabetScrollBar) getView().findViewById(R.id.asb_local_contact);
        letterNotice = (TextView) getView().findViewById(R.id.tv_contact_letter_notice);
        titleView.setText("通讯录");
        titleBarLayout.setVisibility(View.GONE);
        rightImageView.setBackgroundResource(R.drawable.n_titlebar_add);
        headerView = LayoutInflater.from(context).inflate(R.layout.n_main_contact_header,
                null);
        searchLayout = (LinearLayout) headerView
                .findViewById(R.id.ll_search);
        myCardLayout = (LinearLayout) headerView
                .findViewById(R.id.ll_my_card);
        colleagueLayout = (RelativeLayout) headerView
                .findViewById(R.id.rl_colleague);
        // 个人
        personalLayout = (RelativeLayout) headerView
                .findViewById(R.id.rl_personal);

        // 群组
        groupLayout = (RelativeLayout) headerView
                .findViewById(R.id.rl_group);
        myHeadView = (CircleImageView) headerView
                .findViewById(R.id.civ_my_head);
        myNameText = (TextView) headerView
                .findViewById(R.id.tv_my_personname);
        // Each header entry reports its clicks to the fragment itself, so they all land in
        // onClickEvent.
        searchLayout.setOnClickListener(this);
        myCardLayout.setOnClickListener(this);
        colleagueLayout.setOnClickListener(this);
        groupLayout.setOnClickListener(this);
        personalLayout.setOnClickListener(this);
        titleBarLayout.setOnClickListener(this);
        contactList.addHeaderView(headerView);

        alphabetBar.setTextView(letterNotice);
        // Touching a letter on the bar is handed to ScrollToLetterListener with this fragment as
        // host.
        alphabetBar.setOnTouchBarListener(new ScrollToLetterListener(this));

        // 设置是否允许上拉加载
        contactList.setPullLoadEnable(false);
        // 设置是否允许下拉刷新
        contactList.setPullRefreshEnable(false);

        // 为contactList注册上下文菜单
        registerForContextMenu(contactList);
        // Created before any contacts are loaded and filled later through appendContacts.
        adapter = new SysContactsAdapter(getActivity(), null,
                false);
        contactList.setAdapter(adapter);

        // The head view carries the user's phone as its tag, the same number given to
        // PersonalCardLoader.
        myHeadView.setTag(myTel);
        String myName = AppConfig.getUserName(context);
        // A missing or empty stored name falls back to the phone number.
        if (myName != null && !myName.equals("")) {
            myNameText.setText(myName);
        } else {
            myNameText.setText(myTel);
        }
        new PersonalCardLoader(context, myHeadView, null, myTel)
                .loadCard();
        bindItemClick();
        showPopupMenu();
    }

    @Override
    protected void initData() {
        // The receiver instance must be the one later passed to unregisterReceiver.
        syncReceiver = new SessionRefreshReceiver(this);
        IntentFilter filter = new IntentFilter();
        // Only the system-contact update action is delivered to SessionRefreshReceiver.
        filter.addAction("com.rallevel.vxin.contacts.syscontact.update");
        getActivity().registerReceiver(syncReceiver, filter);
    }

    @Override
    protected void releaseResources() {
        if (syncReceiver != null)
            getActivity().unregisterReceiver(syncReceiver);
    }

    @Override
    public void onClickEvent(View v) {
        // 显示或隐藏菜单
        if (v == rightImageLayout) {
            // The popup must already exist here, which initViews ensures, so a second tap on the
            // same button closes it.
            if (popupMenu.isShowing()) {
                popupMenu.dismiss();
            } else {
                // Shifts the popup 10 dp left and 4 dp up from rightImageLayout.
                popupMenu.showAsDropDown(rightImageLayout, -DimenUtils.dp2px(10), -DimenUtils.dp2px(4));
            }

        } else if (v.getId() == R.id.ll_meetting_call) {
            // The popup rows are matched by id because their views belong to the popup layout, not
            // to fields of this fragment; each action closes the menu before opening the next
            // screen.
            popupMenu.dismiss();
            startConferenceSelect();
        } else if (v.getId() == R.id.ll_start_chat) {
            popupMenu.dismiss();
            startChatSelect();
        } else if (v.getId() == R.id.ll_new_contact) {
            // 添加进系统通讯录
            popupMenu.dismiss();
            Intent intent = new Intent(Intent.ACTION_INSERT);
            intent.setType("vnd.android.cursor.dir/person");
            intent.setType("vnd.android.cursor.dir/contact");
            intent.setType("vnd.android.cursor.dir/raw_contact");
            startActivity(intent);
        } else if (v.getId() == R.id.ll_invite_firends) {
            // 短信邀请
            popupMenu.dismiss();
            // The URI carries no number, so it presets no recipient.
            ShareUtils.sendInviteSms(Uri.parse("smsto:"), context);
        } else if (v == myCardLayout) {
            // A hand-built CallRecord describes the user's own card: location holds the name and
            // remark the phone, the same fields other screens read as name and number, with id set
            // to "1".
            CallRecord record = new CallRecord();
            record.setId("1");
            record.setLocation(AppConfig.getUserName(context));
            record.setRemark(AppConfig.getPhone(context));
            Intent intent = new Intent(context,
                    CardShowActivity.class);
            intent.putExtra("compayContact", record);
            // Uses CardTypes.MY_CARD where tapped contacts use "common".
            intent.putExtra("cardType", CardTypes.MY_CARD);
            startActivity(intent);
        } else if (v == colleagueLayout) {
            // 同事联系人入口
            Intent i = new Intent(getActivity(),
                    CompanyContactsActivity.class);
            i.putExtra("treeTable", 2);
            // All three header destinations below pass the same back_title, the tab's own title.
            i.putExtra("back_title", "通讯录");
            startActivity(i);
        } else if (v == groupLayout) {
            // 组
            Intent intent = new Intent(getActivity(), GroupListActivity.class);
            intent.putExtra("back_title", "通讯录");
            startActivity(intent);
        } else if (v == personalLayout) {
            // 个人
            Intent intent = new Intent(getActivity(), DuduFriendActivity.class);
            intent.putExtra("back_title", "通讯录");
            startActivity(intent);
        } else if (v == searchLayout) {
            // 搜索框
            SearchDialogHelper.getInstance(context).show(6, null);
        }
    }

    /**
     * 首次可见时加载联系人
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        // Only becoming visible triggers work; hiding the tab does nothing.
        if (visible) {
            if (!isLoaded) {
                // Set before the request, so repeated visibility changes start at most one load.
                isLoaded = true;
                // Results come back through ContactsLoadCallback, which marks each contact's call
                // type and appends it to the adapter.
                ContactGroupManager.getInstance().getSystemContact(context,
                        false, new ContactsLoadCallback(this));
            }
        }
    }
}
