package com.rallevel.vxin.group.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.group.adapter.GroupSearchAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Search over the members of my groups: type a name, pinyin or number and press search; the
 * matches show under one heading.
 */
public class GroupListSerachActivity extends BaseActivity {

    EditText searchInput;

    View clearButton;

    View defaultView;

    View emptyView;

    View resultLayout;

    View keywordHint;

    View loadingView;

    ExpandableListView expandableListView;

    GroupSearchAdapter resultAdapter;

    String keyword;

    List results = new ArrayList();

    @Override
    public int getLayoutId() {
        return R.layout.group_list_search;
    }

    @Override
    public void initViews() {
        setTitleText("搜索群成员");
        searchInput = (EditText) findViewById(R.id.et_search_member);
        clearButton = findViewById(R.id.del_search_key);
        clearButton.setOnClickListener(this);
        defaultView = findViewById(R.id.ll_history);
        emptyView = findViewById(R.id.no_result);
        resultLayout = findViewById(R.id.ll_view_Container);
        keywordHint = findViewById(R.id.no_find);
        loadingView = findViewById(R.id.search_list);
        expandableListView = (ExpandableListView) findViewById(R.id.search_result_list);
        List groups = new ArrayList();
        groups.add("群组成员");
        resultAdapter = new GroupSearchAdapter(this, handler, groups, new ArrayList());
        expandableListView.setAdapter(resultAdapter);
        searchInput.addTextChangedListener(new GroupSearchTextWatcher(this));
        searchInput.setOnEditorActionListener(new GroupSearchEditorActionListener(this));
    }

    @Override
    public void onClickEvent(View v) {
        if (v.getId() == R.id.del_search_key) {
            searchInput.setText("");
        }
    }
}
