package com.rallevel.vxin.companet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.a.a.a.contact.CallRecord;
import com.clock.scf.xin.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.utils.DialogUtils;
import com.zentarel.group.sdk.model.entity.GroupEntry;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Base of the contact pickers. One picking session is kept in static state shared by every picker
 * screen: the picked contacts (phone or group id to CallRecord, in picking order), the contacts
 * preselected by the caller that may not be unpicked, the caller's finish handler and limits.
 *
 * A caller opens a picker through one of the static open methods with (context, finish handler,
 * show a progress dialog while the handler works, only contacts who have the app, preselected
 * CallRecords, keep the preselected ones fixed, most contacts to pick with 0 for no limit). On
 * confirm the picker hands the finish handler a DialogCallback through setListener; the handler
 * reads selectedContacts and answers onResult(0) to close the picker with RESULT_OK. Without a
 * handler the picker closes with RESULT_OK and the selection stays in selectedContacts.
 */
public abstract class ContactSelection extends BaseActivity {

    /** Search scope of the system-contact search: every contact, not only app users. */
    public static final boolean SEARCH_ALL = false;

    /** The picked contacts, by phone (groups by group id), in picking order. */
    public static LinkedHashMap<String, CallRecord> selectedContacts = new LinkedHashMap<String, CallRecord>();

    /** The same selection under the names the callers read it by. */
    public static LinkedHashMap<String, CallRecord> selectedMap = selectedContacts;

    public static LinkedHashMap<String, CallRecord> selectedMembers = selectedContacts;

    public static LinkedHashMap<String, CallRecord> checkedMap = selectedContacts;

    public static LinkedHashMap<String, CallRecord> selectedSysContacts = selectedContacts;

    public static LinkedHashMap<String, CallRecord> contactMap = selectedContacts;

    /** Preselected contacts that stay picked (the caller's list with the fixed flag). */
    public static HashMap<String, CallRecord> existingContacts = new HashMap<String, CallRecord>();

    public static HashMap<String, CallRecord> disabledContacts = existingContacts;

    /** Members of picked groups that matched, and those that did not. */
    public static HashMap<String, CallRecord> allContacts = new HashMap<String, CallRecord>();

    public static HashMap<String, CallRecord> unmatchedContacts = new HashMap<String, CallRecord>();

    /** Only contacts who have the app, for the whole session. */
    public static boolean memberScope;

    public static boolean searchAllMembers;

    public static boolean keepChecked;

    /** The caller's finish handler; null closes the picker with RESULT_OK alone. */
    public static DialogCallback finishHandler;

    public static boolean showProgressOnFinish;

    /** Whether the caller preselected contacts, and those contacts by phone. */
    public static boolean hasPreselection;

    public static LinkedHashMap<String, CallRecord> preselectedContacts = new LinkedHashMap<String, CallRecord>();

    /** Most contacts to pick; 0 for no limit. */
    public static int maxCount;

    /** The group whose members the group-member picker shows. */
    public static GroupEntry pickGroup;

    /** The picked contacts at the bottom of a picker, where it shows them. */
    public GroupMemberGridAdapter searchResultList;

    /** The breadcrumb of the company tree, where the picker has one. */
    public HorizontalScrollView treeLayout;

    private static void begin(DialogCallback handler, boolean progress, boolean onlyInstalled,
                              List preselected, boolean fixed, int max) {
        selectedContacts.clear();
        existingContacts.clear();
        allContacts.clear();
        unmatchedContacts.clear();
        preselectedContacts.clear();
        finishHandler = handler;
        showProgressOnFinish = progress;
        memberScope = onlyInstalled;
        searchAllMembers = onlyInstalled;
        keepChecked = onlyInstalled;
        maxCount = max;
        hasPreselection = preselected != null && !preselected.isEmpty();
        if (preselected != null) {
            for (Object o : preselected) {
                if (!(o instanceof CallRecord)) {
                    continue;
                }
                CallRecord r = (CallRecord) o;
                String key = r.getRemark();
                if (key == null) {
                    continue;
                }
                r.setEnabled(!fixed);
                r.setDeleted(true);
                selectedContacts.put(key, r);
                preselectedContacts.put(key, r);
                if (fixed) {
                    existingContacts.put(key, r);
                }
            }
        }
    }

    private static void start(Context context, Class screen, Bundle extras) {
        Intent intent = new Intent(context, screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The contact picker: device contacts, with the company tree, app friends and groups. */
    public static void openSysContactPicker(Context context, DialogCallback handler, boolean progress,
                                            boolean onlyInstalled, List preselected, boolean fixed, int max) {
        begin(handler, progress, onlyInstalled, preselected, fixed, max);
        start(context, AddSysContactActivity.class, null);
    }

    /** As openSysContactPicker; withGroups also offers whole groups. */
    public static void openSysContactPickerWithExtra(Context context, DialogCallback handler, boolean progress,
                                                     boolean onlyInstalled, List preselected, boolean fixed,
                                                     int max, boolean withGroups) {
        begin(handler, progress, onlyInstalled, preselected, fixed, max);
        Bundle b = new Bundle();
        b.putBoolean("withGroups", withGroups);
        start(context, AddSysContactActivity.class, b);
    }

    public static void selectContacts(Context context, DialogCallback handler, boolean progress,
                                      boolean onlyInstalled, List preselected, boolean fixed, int max) {
        openSysContactPicker(context, handler, progress, onlyInstalled, preselected, fixed, max);
    }

    public static void showSelector(Context context, DialogCallback handler, boolean progress,
                                    boolean onlyInstalled, List preselected, boolean fixed, int max) {
        openSysContactPicker(context, handler, progress, onlyInstalled, preselected, fixed, max);
    }

    public static void select(Context context, DialogCallback handler, boolean progress,
                              boolean onlyInstalled, List preselected, boolean fixed, int max) {
        openSysContactPicker(context, handler, progress, onlyInstalled, preselected, fixed, max);
    }

    public static void open(Context context, DialogCallback handler, boolean progress,
                            boolean onlyInstalled, List preselected, boolean fixed, int max) {
        openSysContactPicker(context, handler, progress, onlyInstalled, preselected, fixed, max);
    }

    public static void startSelection(Context context, DialogCallback handler, boolean progress,
                                      boolean onlyInstalled, List preselected, boolean fixed, int max) {
        openSysContactPicker(context, handler, progress, onlyInstalled, preselected, fixed, max);
    }

    /** The group picker: whole groups, picked by group id. */
    public static void openGroupPicker(Context context, DialogCallback handler, boolean progress,
                                       boolean onlyInstalled, List preselected, boolean fixed, int max) {
        begin(handler, progress, onlyInstalled, preselected, fixed, max);
        start(context, AddGroupForSelectActivity.class, null);
    }

    /** The members of one group. */
    public static void openGroupMemberPicker(Context context, GroupEntry group, DialogCallback handler,
                                             boolean progress, boolean onlyInstalled, List preselected,
                                             boolean fixed, int max) {
        begin(handler, progress, onlyInstalled, preselected, fixed, max);
        pickGroup = group;
        Bundle b = new Bundle();
        b.putString("groupId", group.getGroupId());
        b.putString("group_name", group.getGroupName());
        start(context, AddGroupMemberActivity.class, b);
    }

    /** Whether one more contact may be picked; tells the user when not. */
    public boolean canPickMore() {
        if (maxCount > 0 && selectedContacts.size() >= maxCount) {
            showToast("最多只能选择" + maxCount + "人");
            return false;
        }
        return true;
    }

    /** Shows the number picked on the confirm button and refreshes the picked list. */
    public void updateSelectionCount() {
        if (rightTextView != null) {
            rightTextView.setText(selectedContacts.isEmpty() ? "确定" : "确定(" + selectedContacts.size() + ")");
        }
        if (rightTextLayout != null) {
            rightTextLayout.setVisibility(View.VISIBLE);
        }
        if (searchResultList != null) {
            searchResultList.setItems(selectedContacts);
        }
    }

    public void refreshSelectionCount() {
        updateSelectionCount();
    }

    /** Hands the selection to the caller's finish handler, or closes with RESULT_OK. */
    public void confirmSelection() {
        boolean any = false;
        for (Iterator it = selectedContacts.values().iterator(); it.hasNext();) {
            Object o = it.next();
            if (!(o instanceof CallRecord) || ((CallRecord) o).isEnabled()) {
                any = true;
                break;
            }
        }
        if (!any && !hasPreselection) {
            showToast("请先选择");
            return;
        }
        if (finishHandler != null) {
            if (showProgressOnFinish) {
                DialogUtils.showLoadingDialog(context, "正在处理,请稍等...");
            }
            finishHandler.setListener(new FinishOnConfirmCallback(this));
        } else {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClickEvent(View v) {
        if (v.getId() == R.id.ll_right_text_menu) {
            confirmSelection();
        }
    }

    /** Opens another picker screen for a result. */
    public void openActivity(Class screen, Bundle extras, int requestCode) {
        Intent intent = new Intent(this, screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivityForResult(intent, requestCode);
    }

    /** A picker opened from this one confirmed: this one closes too, with its result. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            refreshAdapters();
            updateSelectionCount();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateSelectionCount();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerUpdateReceiver();
    }

    @Override
    protected void onDestroy() {
        unregisterUpdateReceiver();
        super.onDestroy();
    }

    public void dismissLoading() {
        DialogUtils.dismissLoadingDialog();
    }

    public void showError(String message) {
        showToast(message);
    }

    /** Shows a message in a dialog with one button. */
    public void showMessage(String title, String message) {
        showAlert(title, message);
    }

    /** Sets up the department tree, in the pickers that have one. */
    public void initTreeViews() {
    }

    /** Redraws the lists after the selection changed elsewhere. */
    public void refreshAdapters() {
    }

    public void showTreeFragment() {
    }

    /** Rebuilds the screen after the contact data changed. */
    public void reloadView() {
        initViews();
    }

    public void registerUpdateReceiver() {
    }

    public void unregisterUpdateReceiver() {
    }
}
