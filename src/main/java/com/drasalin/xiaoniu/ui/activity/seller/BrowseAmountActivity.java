/*
 * Shows a browse-record list under a title bar: a tap on any row opens MyBrowseActivity, and the
 * back image closes the screen. The adapter is built in initView over the list field and attached
 * to the ListView only in processLogic, so processLogic relies on initView having run first.
 */
package com.drasalin.xiaoniu.ui.activity.seller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.adapter.seller.BrowseAmountAdapter;
import com.drasalin.xiaoniu.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class BrowseAmountActivity extends BaseActivity {

    private ImageView title_left;
    private TextView title_middle;
    private ListView browse_amount_list;
    private BrowseAmountAdapter adapter;
    /**
     * Raw list passed to BrowseAmountAdapter; nothing in this class adds entries to it.
     */
    private List list = new ArrayList();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_browse_amount);

        title_left = (ImageView) findViewById(R.id.title_left);
        title_middle = (TextView)findViewById(R.id.title_middle);
        title_middle.setText("浏览记录");
        browse_amount_list = (ListView)findViewById(R.id.browse_amount_list);
        adapter = new BrowseAmountAdapter(this,list,0);
        // Every row opens the same MyBrowseActivity; the tapped position is not passed along.
        browse_amount_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BrowseAmountActivity.this,MyBrowseActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void setListener() {
        title_left.setOnClickListener(BrowseAmountActivity.this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        browse_amount_list.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
        }
    }
}
