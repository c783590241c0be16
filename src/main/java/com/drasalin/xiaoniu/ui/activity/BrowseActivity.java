/*
 * Shows a list of eleven sample Browse entries built by initData in a swipe-menu list. A row's
 * swipe menu removes that entry, and the title-bar right button empties the whole list. The list
 * field is the same object passed to BrowseAdapter, and both edits change it in place before
 * calling notifyDataSetChanged. The back button finishes the activity.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.adapter.BrowseAdapter;
import com.drasalin.xiaoniu.model.Browse;
import com.drasalin.xiaoniu.util.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览记录
 */
public class BrowseActivity extends BaseActivity {

    private SwipeMenuListView xlv_browse;
    private BrowseAdapter adapter;
    private List<Browse> list;
    private Browse browse;
    private TextView text_middel;
    private ImageView mBackIv;
    private TextView title_right;
    private SwipeRefreshLayout refresh; // 下拉刷新控件

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_browse);
        xlv_browse = (SwipeMenuListView) getViewById(R.id.xlv_browse);
        refresh = (SwipeRefreshLayout)getViewById(R.id.browse_refresh);
        refresh.setColorSchemeResources(R.color.shop_red);
        text_middel = (TextView)findViewById(R.id.title_middle);
        text_middel.setText("浏览记录");
        title_right = (TextView)findViewById(R.id.title_right_tv);
        title_right.setVisibility(View.VISIBLE);
        title_right.setText("清空");
        mBackIv = (ImageView)getViewById(R.id.title_left);
    }

    @Override
    protected void setListener() {
        mBackIv.setOnClickListener(this);
        title_right.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // initData assigns the list field here, and the menu and clear handlers rely on it being
        // set.
        adapter = new BrowseAdapter(this, initData());
        xlv_browse.setAdapter(adapter);

        /*
        左划菜单的添加与监听
         */
        xlv_browse.setMenuCreator(Tool.getCreator(this,"删除"));   // 添加删除菜单
        xlv_browse.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Only menu index 0 is handled; any other index leaves the list unchanged.
                switch (index){
                    case 0:
                        // position is the row whose menu was opened; removing it shrinks the list
                        // object the adapter was built with before the refresh.
                        list.remove(position);
                        adapter.notifyDataSetChanged();
                        break;
                }
                // Returning false lets SwipeMenuListView close the opened menu after the click.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right_tv:   // 点击 清空
                // Clears the list in place rather than assigning a new one, so the field still
                // refers to the object passed to the adapter.
                list.clear();
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /*
    测试的数据
     */
    private List<Browse> initData(){
        list = new ArrayList<>();
        // i runs from 0 to 10 inclusive, giving 11 identical entries; a new Browse is created on
        // each pass so the entries are distinct objects.
        for (int i=0; i<=10; i++){
            browse = new Browse();
            browse.setPrice("123");
            browse.setTitle("茅台");
            browse.setSum("12");
            list.add(browse);
        }
        return list;
    }
}
