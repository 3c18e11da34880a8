/*
 * Shows a list of people who liked something, taken from the launching intent, in a ListView.
 * initViews builds the whole screen from the "praiseData" parcelable list extra, and the other
 * BaseActivity hooks are left empty.
 */
package com.rallevel.vxin.notice.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.notice.adapter.PraiseAdapter;

import java.util.ArrayList;

public class PraiseListActivity extends BaseActivity {

    private ListView praiseListView;
    private PraiseAdapter praiseAdapter;
    private Context context;
    private ArrayList praiseList;
    private PraiseListActivity self;

    @Override
    public int getLayoutId() {
        return R.layout.activity_praise_list;
    }

    @Override
    public void onHandleMessage(Message msg) {

    }

    @Override
    public void initViews() {
        context = this;
        self = this;
        // Starts with an empty list so the adapter still has data when the intent carries no
        // extras bundle.
        praiseList = new ArrayList();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            praiseList = bundle.getParcelableArrayList("praiseData");
        }
        praiseListView = (ListView) findViewById(R.id.praise_list);
        showPraiseTitle();
        praiseAdapter = new PraiseAdapter(context, praiseList);
        praiseListView.setAdapter(praiseAdapter);

    }

    @Override
    public void cleanUp() {

    }

    @Override
    public void initData() {
    }

    @Override
    public void releaseResources() {
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onClickEvent(View v) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // Only the home/up button is handled, and it closes the screen; returning true marks every
        // menu selection as consumed.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    // Sets the title bar text and hides the right-hand image
    private void showPraiseTitle() {
        setTitleText("喜欢的人");
        // rightImageLayout is inherited from BaseActivity; GONE also frees its space in the title
        // bar.
        rightImageLayout.setVisibility(View.GONE);
    }
}
