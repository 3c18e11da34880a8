/*
 * Shows the contact download failure screen in one of two forms, chosen by whether the configured
 * ecId differs from AppConfig.defaultEcId. With a company ecId, tapping the error image retries
 * the download or, if contacts are already downloaded, broadcasts updateAction. With the default
 * ecId it offers a more-info page and a call to the hotline number shown on screen. It reads and
 * writes the shared ContactsConstants.loadState and hands the screen back through the host
 * activity.
 */
package com.rallevel.vxin.contacts.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.base.BaseFragment;
import com.rallevel.vxin.contacts.callback.ContactActionListener;
import com.rallevel.vxin.contacts.constants.ContactsConstants;
import com.a.a.a.contact.ContactManager;
import com.zentarel.group.ContactGroupManager;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.PageLauncher;

public class FailedFragment extends BaseFragment {

    private ContactActionListener host;
    private TextView hotlineView;

    @Override
    public void onHandleMessage(Message msg) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fail;
    }

    @Override
    protected void initViews() {
        LinearLayout company_users = (LinearLayout) this.getView().findViewById(R.id.ll_company_user_view);
        LinearLayout no_company_user = (LinearLayout) this.getView().findViewById(R.id.ll_no_company_user_view);
        ImageView updateErrorView = (ImageView) this.getView().findViewById(R.id.iv_udateerror);

        TextView getMoreInfo = (TextView) this.getView().findViewById(R.id.tv_get_more_info);
        hotlineView = (TextView) this.getView().findViewById(R.id.tv_service_hotline);

        if (!AppConfig.getEcId(context).equals(AppConfig.defaultEcId)) {
            company_users.setVisibility(View.VISIBLE);
            no_company_user.setVisibility(View.GONE);
            updateErrorView.setOnClickListener(this);
        } else {
            company_users.setVisibility(View.GONE);
            no_company_user.setVisibility(View.VISIBLE);
            getMoreInfo.setOnClickListener(this);
            hotlineView.setOnClickListener(this);
        }
        // State 1 is the value onClickEvent sets when it starts a download, so in that state the
        // default screen is shown instead.
        if (ContactsConstants.loadState == 1) {
            host.showDefaultFragment();
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void releaseResources() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement ContactActionListener; otherwise this cast throws.
        host = (ContactActionListener) activity;
    }

    @Override
    public void onClickEvent(View v) {

        // In company mode every click that reaches onClickEvent takes this branch, whatever the
        // view id.
        if (!AppConfig.getEcId(context).equals(AppConfig.defaultEcId)) {
            if (!ContactManager.getInstance().isDownloaded()) {

                host.showDefaultFragment();
                // The check on state 1 keeps repeated taps from starting a second download while
                // one is running; the state is set before the request is made.
                if (ContactsConstants.loadState != 1) {
                    ContactsConstants.loadState = 1;

                    ContactGroupManager.getInstance().downloadContact(context, new SyncRetryCallback(this));
                }
            } else {
                Intent syncready = new Intent(ContactsConstants.updateAction);
                context.sendBroadcast(syncready);
            }
        } else {
            switch (v.getId()) {
                case R.id.tv_get_more_info:
                    PageLauncher.openMoreInfo(context);
                    break;
                case R.id.tv_service_hotline:
                    String userIdentifyNum = hotlineView.getText().toString();
                    // The dialled number is whatever text the hotline view shows; ACTION_CALL
                    // places the call directly and needs the CALL_PHONE permission.
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + userIdentifyNum)));
                    break;
            }
        }

    }
}
