/*
 * Lets the user pick task categories: it shows the categories the caller already chose in a
 * single-row grid, lists the available categories, and returns the selection. onCreate first
 * parses a cached server response from TaskStore so the list appears at once, then starts
 * QueryCategoryTask when a network is connected. parseTypeXml turns the JSON payload inside the
 * XML envelope into NoticeItem objects, marks those already in selectedTypes, and hands them to
 * showTypeList. The choice goes in and comes out through the same "choose_Tasktype_list"
 * serializable extra.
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
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.scf.xin.R;
import com.rallevel.vxin.notice.adapter.NoticeAdapter2;
import com.rallevel.vxin.notice.adapter.TextAdapter;
import com.rallevel.vxin.notice.db.TaskStore;
import com.rallevel.vxin.notice.like.NoticeItem;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.notice.utils.NetworkUtils;
import com.rallevel.vxin.notice.view.MyGridView;
import com.rallevel.vxin.pic.DensityUtil;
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

public class TaskTypeActivity extends Activity {

    String imsi;
    /**
     * Backing list for taskTypeAdapter; showTypeList refills it in place rather than replacing it.
     */
    ArrayList allTypes;
    /**
     * Categories chosen so far. onCreate replaces it with the caller's list, parseTypeXml reads it
     * to set the praised flag, and the finish menu item reads it.
     */
    ArrayList selectedTypes;
    String imei;
    String token;
    String phone;
    private MyGridView selectedTypeGrid;
    private TextAdapter selectedTypeAdapter;
    NoticeAdapter2 taskTypeAdapter;
    private ListView taskTypeListView;
    private TaskStore dbHelper;


    public TaskTypeActivity() {
        super();
        this.allTypes = new ArrayList();
        this.selectedTypes = new ArrayList();
    }

    private void fetchTypesFromServer() {
        // The task gets this activity for both constructor arguments. No progress dialog is shown,
        // so the cached list stays usable during the fetch.
        BackgroundTask task = new QueryCategoryTask(this, this);
        task.setShowDialog(false);
        task.execute();
    }

    private void showTypeList(ArrayList typeList) {
        // Each call rebuilds the adapter and reattaches the item click listener over the freshly
        // copied list.
        allTypes.clear();
        allTypes.addAll(typeList);
        taskTypeAdapter = new NoticeAdapter2(this, allTypes);
        taskTypeListView.setAdapter(taskTypeAdapter);
        taskTypeListView.setOnItemClickListener(new TypeItemClickListener(this));
    }

    private void findViews() {
        taskTypeListView = (ListView) findViewById(R.id.lv_type_list);
        selectedTypeGrid = (MyGridView) findViewById(R.id.gv_share_photo);
    }

    final void showSelectedTypes() {
        selectedTypeAdapter = new TextAdapter(this, this.selectedTypes);
        this.selectedTypeGrid.setAdapter(this.selectedTypeAdapter);

        // Widens the grid by one fifth of DensityUtil.getwidth for each selected item, so every
        // column keeps a fixed width. With a value of 1080 and 3 items, 1080 / 5 = 216 and 216 * 3
        // = 648. The division happens first, so any remainder is dropped.
        ViewGroup.LayoutParams params = this.selectedTypeGrid.getLayoutParams();
        params.width = DensityUtil.getwidth(this) / 5 * this.selectedTypes.size();
        this.selectedTypeGrid.setLayoutParams(params);

        // One column per item keeps the selection on a single row; setSelection with the size
        // scrolls to the end.
        this.selectedTypeGrid.setNumColumns(this.selectedTypes.size());
        this.selectedTypeGrid.setSelection(this.selectedTypes.size());
        this.selectedTypeAdapter.notifyDataSetChanged();
    }


    private void setupActionBar() {
        ActionBar ab = getActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayShowCustomEnabled(true);
        ab.setHomeButtonEnabled(true);
        ab.setBackgroundDrawable(DrawableUtils.getActionBarBackground(this));
        ab.setIcon(getResources().getDrawable(R.drawable.group_list_logo));
        ab.setTitle("");

        View featureCenterView = LayoutInflater.from(this).inflate(R.layout.actionbar_center, null);
        TextView centerTextView = (TextView) featureCenterView.findViewById(R.id.actionbar_center);
        centerTextView.setText("选择分类");
        ab.setCustomView(featureCenterView);
    }

    private void returnSelectedTypes() {
        Intent data = new Intent();
        // The list is stored as a Serializable extra under the same key that onCreate reads, so a
        // caller can pass the result back in on its next launch.
        data.putExtra("choose_Tasktype_list", this.selectedTypes);
        setResult(RESULT_OK, data);

    }

    /**
     * Expects an XML document whose root has a body element holding retcode and retmessage and,
     * when retcode is "0", a postType element with a JSON array of categories. A null response or
     * any missing element raises a NullPointerException that the last catch prints, so nothing is
     * shown and no toast appears.
     */
    protected void parseTypeXml(String responseTxt) {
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
                Log.v("logcat", "retmessage=" + retmessage);
                String json = String.valueOf(body.getElementsByTagName("postType").item(0).getTextContent());
                if (TextUtils.isEmpty(json)) {
                    Toast.makeText(this, "暂无企业资讯分类，请添加", Toast.LENGTH_SHORT).show();
                } else {
                    // The raw XML, not the parsed list, is cached under the enterprise id, and
                    // only once the payload is non-empty. TaskTypeHotActivity writes to the same
                    // key.
                    dbHelper.putValue(AppConfig.getEcId(this), responseTxt);
                    try {
                        ArrayList list = new ArrayList();
                        JSONArray jsonArray = new JSONArray(json);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each item has its own try: an entry missing type, content, title,
                            // text or right throws JSONException and is skipped, while the rest of
                            // the array is still read.
                            try {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            NoticeItem bean = new NoticeItem();

                            // The NoticeItem fields are reused: date holds the category type,
                            // content holds the title and location holds the text.
                            bean.setDate(jsonObject.getString("type"));
                            String content = jsonObject.getString("content");
                            JSONObject contentJson = new JSONObject(content);
                            bean.setContent(contentJson.getString("title"));
                            bean.setLocation(contentJson.getString("text"));
                            // An item counts as already chosen when both its title and its type
                            // equal those of a selected entry. For example, a server item with
                            // type "2" and title "A" is flagged if selectedTypes holds an item
                            // with the same two values.
                            if (selectedTypes != null) {
                                for (int j = 0; j < selectedTypes.size(); j++) {
                                    if (((NoticeItem) selectedTypes.get(j)).getContent().equals(bean.getContent())
                                            && ((NoticeItem) selectedTypes.get(j)).getDate().equals(bean.getDate())) {
                                        bean.setPraised(true);
                                    }
                                }
                            }
                            String right = jsonObject.getString("right");
                            // Each right string switches one flag: admin sets commentEnabled,
                            // writing sets shareEnabled and reading sets visible. Other strings
                            // are ignored.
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
                            // Types "1" and "4" are dropped before the rights check.
                            if (bean.getDate().equals("1") || bean.getDate().equals("4")) {
                                continue;
                            }
                            // Only categories with admin or writing rights are listed; reading
                            // rights alone are not enough here.
                            if (bean.isCommentEnabled() || bean.isShareEnabled()) {
                                list.add(bean);
                            }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Called even when every item was filtered out, which empties the list
                        // that was shown from the cache.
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

    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosepositiontype);

        setupActionBar();
        findViews();
        // findViews must run first because showSelectedTypes sizes selectedTypeGrid.
        if (getIntent().getSerializableExtra("choose_Tasktype_list") != null) {
            this.selectedTypes = (ArrayList) getIntent().getSerializableExtra("choose_Tasktype_list");
            showSelectedTypes();
        }
        // dbHelper has to exist before parseTypeXml runs, because a successful parse writes back
        // to it.
        dbHelper = new TaskStore(this);
        parseTypeXml(dbHelper.getValue(AppConfig.getEcId(this)));

        if (!NetworkUtils.isNetworkConnected(this)) {
            Toast.makeText(this, "请检查网络连接", Toast.LENGTH_LONG).show();
        } else {
            fetchTypesFromServer();
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.actionbar_finish, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_finish:
                // With nothing chosen, no result is set, so the caller receives the default
                // canceled result.
                if (selectedTypes.size() > 0) {
                    returnSelectedTypes();
                }
                this.finish();
                break;
            case android.R.id.home:
                this.finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


}
