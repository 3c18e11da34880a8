/*
 * Shows the enterprise's news categories as a grid and opens other screens to add or edit them.
 * onCreate parses the cached server response from TaskStore for an immediate grid, then fetches a
 * fresh list through QueryHotCategoryTask when a network is connected. parseTypeXml converts the
 * JSON payload inside the XML envelope into NoticeItem objects and passes them to showTypeList.
 * When AddTaskTypeActivity or EditTaskTypeActivity returns RESULT_OK, the list is fetched again. A
 * static instance field refers to the live activity while it exists.
 */
package com.rallevel.vxin.notice.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.scf.xin.R;
import com.rallevel.vxin.notice.adapter.PositionGridAdapter;
import com.rallevel.vxin.notice.db.TaskStore;
import com.rallevel.vxin.notice.like.NoticeItem;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.notice.utils.NetworkUtils;
import com.rallevel.vxin.notice.view.MyGridView;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DrawableUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class TaskTypeHotActivity extends Activity implements View.OnClickListener {

    private MyGridView gridView;
    private PositionGridAdapter hotAdapter;
    String imsi;
    String imei;
    String token;
    String phone;
    private TaskStore dbHelper;
    /**
     * Set in onCreate and cleared in onDestroy; it holds the most recently created instance.
     */
    public static TaskTypeHotActivity instance;
    /**
     * Backing list for hotAdapter and the list passed to EditTaskTypeActivity; showTypeList
     * refills it in place.
     */
    ArrayList typeList = new ArrayList<>();

    private void fetchTypesFromServer() {
        // Uses the same background-fetch pattern as TaskTypeActivity, with no progress dialog, so
        // the cached grid stays usable.
        BackgroundTask task = new QueryHotCategoryTask(this, this);
        task.setShowDialog(false);
        task.execute();
    }

    private void onCompanySelected(int i) {
    }

    private void showTypeList(ArrayList typeList) {
        this.typeList.clear();
        this.typeList.addAll(typeList);
        // A new adapter is built on every refresh, while the click listener set in initGridView
        // stays on the grid across refreshes.
        hotAdapter = new PositionGridAdapter(this, this.typeList);
        gridView.setAdapter(hotAdapter);
    }

    private void initGridView() {
        gridView = (MyGridView) findViewById(R.id.gv_share_photo);
        gridView.setOnItemClickListener(new HotTypeItemClickListener(this));
    }

    private void initActionBar() {
        ActionBar ab = getActionBar();
        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayShowTitleEnabled(false);
        ab.setBackgroundDrawable(DrawableUtils.getActionBarBackground(this));
        ab.setIcon(getResources().getDrawable(R.drawable.group_list_logo));

        View featureCenterView = LayoutInflater.from(this).inflate(R.layout.actionbar_center_location, null);
        TextView centerTextView = (TextView) featureCenterView.findViewById(R.id.actionbar_center);
        centerTextView.setText("企业资讯分类");
        ab.setCustomView(featureCenterView);
    }

    /**
     * Reads the same XML layout as TaskTypeActivity: body holds retcode and retmessage and, when
     * retcode is "0", a JSON array in postType. A null response or a missing element ends in the
     * NullPointerException catch and leaves the grid unchanged.
     */
    protected void parseTypeXml(String responseTxt) {
        Log.e("logcat", "解析Parser_CallCard  Xml");
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(new ByteArrayInputStream(responseTxt.getBytes()));
            Element root = document.getDocumentElement();
            Element header = (Element) root.getElementsByTagName("header").item(0);
            Element body = (Element) root.getElementsByTagName("body").item(0);

            String retcode = String.valueOf(body.getElementsByTagName("retcode").item(0).getTextContent());

            String retmessage = String.valueOf(body.getElementsByTagName("retmessage").item(0).getTextContent());
            if ("0".equals(retcode)) {
                // Here the response is cached as soon as retcode is "0", before checking whether
                // postType is empty. The key is shared with TaskTypeActivity.
                dbHelper.putValue(AppConfig.getEcId(this), responseTxt);
                Log.v("logcat", "retmessage=" + retmessage);
                String json = String.valueOf(body.getElementsByTagName("postType").item(0).getTextContent());
                if (TextUtils.isEmpty(json)) {
                    Toast.makeText(this, "暂无企业资讯分类，请添加", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        ArrayList list = new ArrayList();
                        JSONArray jsonArray = new JSONArray(json);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // An item with a missing key or malformed content throws JSONException
                            // and is skipped, and the loop continues with the next entry.
                            try {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            NoticeItem bean = new NoticeItem();
                            // The fields are reused: date holds the type, content holds the title
                            // and location holds the text.
                            bean.setDate(jsonObject.getString("type"));
                            String content = jsonObject.getString("content");
                            JSONObject contentJson = new JSONObject(content);
                            bean.setContent(contentJson.getString("title"));
                            String right = jsonObject.getString("right");
                            // admin sets commentEnabled, writing sets shareEnabled and reading
                            // sets visible.
                            if (!TextUtils.isEmpty(right)) {
                                JSONArray rightArray = new JSONArray(right);
                                for (int j = 0; j < rightArray.length(); j++) {
                                    String s = rightArray.get(j).toString();
                                    if (s.equals("admin"))
                                        bean.setCommentEnabled(true);
                                    else if (s.equals("writing"))
                                        bean.setShareEnabled(true);
                                    else if (s.equals("reading"))
                                        bean.setVisible(true);
                                }
                            }

                            // Read after the rights, so an item lacking text is still dropped by
                            // the catch below even if its rights were valid.
                            bean.setLocation(contentJson.getString("text"));
                            // Unlike the picker screen, any one of the three rights is enough and
                            // no type is excluded, so a category with only reading rights appears
                            // here.
                            if (bean.isCommentEnabled() || bean.isVisible() || bean.isShareEnabled()) {
                                list.add(bean);
                            }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        showTypeList(list);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Toast.makeText(this, "获取分类失败--" + retmessage, Toast.LENGTH_SHORT).show();
            }
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tasktypehot);
        instance = this;
        initActionBar();
        initGridView();
        dbHelper = new TaskStore(this);
        parseTypeXml(dbHelper.getValue(AppConfig.getEcId(this)));

        if (!NetworkUtils.isNetworkConnected(this)) {
            Toast.makeText(this, "请检查网络连接", Toast.LENGTH_LONG).show();
        } else {
            fetchTypesFromServer();
        }

    }

    protected void onDestroy() {
        // The check keeps a newer instance's reference in place when an older instance is
        // destroyed after it.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.actionbar_more, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Returns true for every item, so the menu event is treated as handled whatever its id.
     */
    public boolean onMenuItemSelected(int featureid, MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.add_type:
                // Request code 100 marks the add screen and 101 marks the edit screen;
                // onActivityResult checks these codes.
                startActivityForResult(new Intent(this, AddTaskTypeActivity.class), 100);
                break;
            case R.id.del_type:
                // The edit screen receives the currently displayed list under "Tasktype_list".
                startActivityForResult(new Intent(this, EditTaskTypeActivity.class).putExtra("Tasktype_list",
                        this.typeList), 101);
                break;
            default:
                break;

        }
        return true;
    }

    public void onActivityResult(int reqCode, int rscCode, Intent data) {
        super.onActivityResult(reqCode, rscCode, data);
        // -1 is Activity.RESULT_OK; canceled or other results leave the grid alone.
        if (rscCode == -1) {
            switch (reqCode) {
                case 100:
                    // Both request codes lead to the same refetch, so the grid is rebuilt from
                    // whatever the server returns afterwards.
                    fetchTypesFromServer();
                    break;
                case 101:
                    fetchTypesFromServer();
                    break;
            }
        }
    }

    public void onClick(View v) {
        // Mirrors the menu: the new-type view opens the add screen with code 100, and the new-task
        // view opens the edit screen with code 101 and the current list.
        switch (v.getId()) {
            case R.id.notice_company:
                onCompanySelected(1);
                break;
            case R.id.ll_new_task_type:
                startActivityForResult(new Intent(this, AddTaskTypeActivity.class), 100);
                break;
            case R.id.ll_new_task:
                startActivityForResult(new Intent(this, EditTaskTypeActivity.class).putExtra("Tasktype_list",
                        typeList), 101);
                break;
            default:
                break;
        }
    }

}
