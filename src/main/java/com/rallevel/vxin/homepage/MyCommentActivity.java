/*
 * Shows one user's posts, chosen by the "mobile" extra, as a paged pull-to-refresh list, and opens
 * a tapped post in CommentDetailActivity. initViews shows any cached list stored under
 * "postList-<mobile>" through loadComments, then starts MyCommentLoadTask for page 1. Each result
 * comes back into loadComments, which moves page and totalPages; those two decide whether more can
 * be loaded. A PraiseCommentReceiver listens for comment, post and like broadcasts between
 * initData and releaseResources.
 */
package com.rallevel.vxin.homepage;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.persondynamic.ui.DynamicReleaseActivity;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.FileCache;
import com.rallevel.vxin.notice.utils.XListView;
import com.rallevel.vxin.notice.utils.XListViewListener;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class MyCommentActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, XListViewListener {
    
    CommentAdapter adapter;
    
    /**
     * The next page to request, advanced in loadComments only when a page brings rows.
     */
    private int page = 1;
    
    private int pageSize = 10;

    /**
     * Taken from PraiseResult.getStatus() of each non-empty page.
     */
    private int totalPages = 0;
    
    private String mobile;
    
    private ImageView pushDynamicButton;
    
    private ImageView toDynamicSoundButton;
    
    private XListView listView;
    
    private String username;
    
    /**
     * Passed through to the load task as the intent gave it, -1 when absent.
     */
    private int viewType;
    
    private PraiseCommentReceiver receiver = null;
    
    Context activityContext;
    
    @Override
    public int getLayoutId() {
        return R.layout.my_comment;
    }

    @Override
    public void onHandleMessage(Message msg) {

    }

    @Override
    public void onLoadMore() {
        // Requests the next page while one remains. The mobile number goes in twice, as the third
        // and the sixth argument.
        if (page    <= totalPages) {
            new MyCommentLoadTask(this).execute(page, pageSize, mobile, activityContext,viewType,mobile);
        }else {
            listView.stopLoadMore();
        }

    }
    
    @Override
    public void initViews() {
        activityContext = this;
        setTitleText("空间");
        viewType = getIntent().getIntExtra("viewType", -1);
        username  = getIntent().getStringExtra("username");
        mobile = getIntent().getStringExtra("mobile");
        pushDynamicButton = (ImageView) findViewById(R.id.pushDynamic_iv);
        pushDynamicButton.setOnClickListener(this);
        toDynamicSoundButton = (ImageView) findViewById(R.id.toDynamicSound);
        toDynamicSoundButton.setOnClickListener(this);
        // The "mobile" extra must be present, since equals is called on it. Only the owner sees
        // the post button; the voice button keeps its layout visibility for the owner and is
        // hidden for others.
        if (mobile.equals(AppConfig.getPhone(activityContext))) {
            pushDynamicButton.setVisibility(View.VISIBLE);
          
        }else {
            pushDynamicButton.setVisibility(View.GONE);
            toDynamicSoundButton.setVisibility(View.GONE);
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        listView = (XListView) findViewById(R.id.commonts_XlistView);
        adapter = new CommentAdapter(this,width);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setOnItemClickListener(this);
        String key = "postList-" + mobile;
        String cEtr = FileCache.getInstance(activityContext).getString(key);
        if (cEtr != null) {
            try {
                PraiseResult praiseResult = ResponseParser.parsePostPage(cEtr, activityContext);
                // The cached list goes through loadComments while page is 1, so it replaces the
                // rows and moves page to 2.
                loadComments(praiseResult);
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } 
        }
        // Reset so the network result replaces the cached rows instead of being appended as page
        // 2.
        page = 1;
        // The -1 leaves the progress indicator off, just as the one-argument constructor does.
        new MyCommentLoadTask(this,-1).execute(page, pageSize, mobile, activityContext,viewType,mobile);
    }

    @Override
    public void cleanUp() {
    }

    @Override
    public void initData() {
        // The null check keeps a repeated initData from registering a second receiver.
        if (receiver == null) {
            receiver = new PraiseCommentReceiver(this);
            IntentFilter filter = new IntentFilter();

            filter.addAction("com.dorvonor.COMMENT_ACTION_COMMENT_RELEASE_SUCCESS");
            
            filter.addAction("com.dorvonor.dynamic_ACTION_DYNAMIC_RELEASE_SUCCESS");
            
            filter.addAction("com.dorvonor.dynamic_ACTION_DYNAMIC_RELEASE_ING");
            
            filter.addAction("com.dorvonor.dynamic_ACTION_DYNAMIC_RELEASE_FAILURE");
            
            filter.addAction("com.dorvonor.COMMENT_ACTION_COMMENT_RELEASE_FAILURE");
            filter.addAction("com.callarix.praise.action.add.Failure");
            filter.addAction("com.callarix.praise.action.add.Success");
            filter.addAction("com.callarix.praise.action.delete.Failure");
            filter.addAction("com.callarix.praise.action.delete.Success");
            filter.addAction("com.callarix.praise.action.do.ing");
            registerReceiver(receiver, filter);
        }

    }

    @Override
    public void releaseResources() {
        if (receiver != null) {
            unregisterReceiver(receiver);
            // Clearing the field lets a later initData register again and makes a second release
            // do nothing.
            receiver = null;
        }
    }
    
    @Override
    public void initListeners() {

    }
    
    @Override
    public void onRefresh() {
        page    = 1;
        // A pull-to-refresh reloads from page 1, so loadComments replaces the rows.
        new MyCommentLoadTask(this).execute(page, pageSize, mobile, activityContext,viewType,mobile);
    }
    

    /**
     * Stops both list animations, then page 1 replaces the rows and later pages are appended. For
     * example, if getStatus() gives 2, the first page moves page to 2 and load-more stays on; the
     * second moves it to 3 and turns load-more off.
     */
    void loadComments(PraiseResult praiseResult) {
        listView.stopLoadMore();
        listView.stopRefresh();
        if (praiseResult != null && praiseResult.getItems() != null && praiseResult.getItems().size() > 0) {
            
            if (page == 1) {
                adapter.setComments(praiseResult.getItems());
            } else {
                adapter.appendComments(praiseResult.getItems());
            }
            page++;
            totalPages = praiseResult.getStatus();
        }
        if (page <= totalPages) {
            listView.setPullLoadEnable(true);
        } else {
            listView.setPullLoadEnable(false);
        }
        // Refresh comes on after the first result, whether that result is empty or not.
        listView.setPullRefreshEnable(true);
    }
    
    @Override
    public void onClickEvent(View v) {
        // toDynamicSound also routes clicks here but has no case, so this method does nothing for
        // it.
        switch (v.getId()) {
            case R.id.pushDynamic_iv:
                Intent intent = new Intent(this, DynamicReleaseActivity.class);
                startActivityForResult(intent, 200);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The list has a header row, so item positions are shifted by one
        TaskData requestData = (TaskData) adapter.getItem(position  - 1);
        Intent intent = new Intent(this, CommentDetailActivity.class);
        intent.putExtra("commentDetail", requestData);
        intent.putExtra("mobile",mobile);
        // The shifted index is sent as "position", which CommentDetailActivity puts in its like
        // broadcasts.
        intent.putExtra("position", position - 1);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
