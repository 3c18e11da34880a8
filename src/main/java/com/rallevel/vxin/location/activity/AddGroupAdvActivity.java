/*
 * Lets the user write a notice for one group and send it. initViews reads the target groupId from
 * the launching intent, binds the title and content inputs, attaches a text watcher to each, and
 * turns the title bar's right slot into a text button labelled 完成 (Done). Either that button or
 * the menu_add item calls submitAdv. submitAdv requires a non-empty title and content, packs them
 * with the groupId and the stored phone into an AdvRequest, and hands it to CreateGroupAdvTask
 * with a progress indicator.
 */
package com.rallevel.vxin.location.activity;

import android.content.Context;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zentarel.group.data.bean.AdvRequest;
import com.clock.scf.xin.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.notice.utils.BackgroundTask;

public class AddGroupAdvActivity extends BaseActivity {
    Context context;
    EditText titleInput;
    EditText contentInput;
    TextView titleCountView;
    TextView contentCountView;

    private String groupId;

    @Override
    public void releaseResources() {

    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_groupadv;
    }

    @Override
    public void onHandleMessage(Message msg) {

    }

    @Override
    public void initViews() {
        context = this;
        setupPublishTitle();
        // The intent must carry extras holding a groupId string, because with no extras
        // getExtras() returns null and this line throws. The value is only parsed as an int at
        // submit time.
        groupId = getIntent().getExtras().getString("groupId");
        titleInput = (EditText) findViewById(R.id.adv_title);
        contentInput = (EditText) findViewById(R.id.adv_content);
        titleCountView = (TextView) findViewById(R.id.tv_title_count);
        contentCountView = (TextView) findViewById(R.id.tv_content_couwnt);
        titleInput.addTextChangedListener(new TitleLengthWatcher2(this));
        contentInput.addTextChangedListener(new AdvTextWatcher(this));
    }

    private void setupPublishTitle() {
        setTitleText("发布群公告");
        rightImageLayout.setVisibility(View.GONE);
        rightTextLayout.setVisibility(View.VISIBLE);
        rightTextView.setText("完成");
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void cleanUp() {

    }

    @Override
    public void onClickEvent(View view) {
        // Only the Done text slot set up in setupPublishTitle starts a submit, and clicks on any
        // other view are ignored.
        if (view == rightTextLayout) {
            submitAdv();
        }
    }

    private void submitAdv() {
        String title = titleInput.getText().toString();
        String content = contentInput.getText().toString();
        // Both checks test for an exactly empty string, so a title of two spaces passes and is
        // sent as it is. The title is checked first, so when both fields are empty only the title
        // prompt shows and focus goes to the title.
        if (title.equals("")) {
            Toast.makeText(context, "请输入公告标题", Toast.LENGTH_SHORT).show();
            titleInput.requestFocus();
        } else if (content.equals("")) {
            Toast.makeText(context, "请输入公告内容", Toast.LENGTH_SHORT).show();
            contentInput.requestFocus();
        } else {
            AdvRequest request = new AdvRequest();
            // A groupId that is not a decimal integer makes parseInt throw NumberFormatException
            // here, after the checks above have passed.
            request.setGroupId(Integer.parseInt(groupId));
            request.setTitle(title);
            request.setContent(content);
            request.setPublisherPhone(AppConfig.getPhone(context));
            BackgroundTask task = new CreateGroupAdvTask(this, context, request);
            task.setShowProgress(true);
            task.start();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_add, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;

            case R.id.menu_add:
                submitAdv();
                break;

            default:
                break;
        }

        // Returns true for every item, including ones not handled above, so the selection is
        // always reported as consumed.
        return true;
    }

}
