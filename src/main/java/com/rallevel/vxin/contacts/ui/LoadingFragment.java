/*
 * Shows an animated loading image and hands the screen to the tree fragment when any message
 * reaches its handler, whatever the message holds.
 */
package com.rallevel.vxin.contacts.ui;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.base.BaseFragment;
import com.rallevel.vxin.contacts.callback.ContactActionListener;

public class LoadingFragment extends BaseFragment {

    private ImageView animationView;
    private ContactActionListener host;

    @Override
    public void onHandleMessage(Message msg) {
        host.showTreeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_loading;
    }

    @Override
    protected void initViews() {
        animationView = (ImageView) this.getView().findViewById(R.id.iv_download_animotor);
        animationView.setVisibility(View.VISIBLE);
        // The image's drawable must be an AnimationDrawable; any view animation is cleared first,
        // then the frame animation is started.
        animationView.clearAnimation();
        ((AnimationDrawable) animationView.getDrawable()).start();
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
        // The host activity must implement ContactActionListener, which onHandleMessage calls.
        host = (ContactActionListener) activity;
    }

    @Override
    public void onClickEvent(View v) {
    }
}
