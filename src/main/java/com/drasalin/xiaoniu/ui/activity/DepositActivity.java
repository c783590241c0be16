/*
 * Lists auction deposit entries in an XListView through PatAdapter. The rows are built locally
 * from one sample Pat, and the back button closes the screen.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.adapter.PatAdapter;
import com.drasalin.xiaoniu.model.Pat;
import com.drasalin.xiaoniu.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 *  竞拍押金章节信息
 */

public class DepositActivity extends BaseActivity {

    private ImageView title_left;
    private XListView xListView;
    private List<Pat> list = new ArrayList<>();
    private Pat pat;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_deposit);

        title_left = (ImageView) findViewById(R.id.title_left);
        xListView = (XListView) findViewById(R.id.xlv_deposit);

        pat = new Pat();
        pat.setPrice("100");
        pat.setTitle("中关村");
        pat.setImg(getResources().getDrawable(R.mipmap.xiaoniu_default_img));

        // The bound is inclusive, so the list gets 11 entries, all referring to the same Pat
        // object; editing it changes every row.
        for (int i = 0 ; i <= 10; i ++){
            list.add(pat);
        }

        PatAdapter adapter = new PatAdapter(this,list,0);
        xListView.setAdapter(adapter);



    }


    @Override
    protected void setListener() {
        title_left.setOnClickListener(this);

    }

    /**
     * Nothing is loaded here, because the list is filled in initView.
     */
    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;


            default:
                break;
        }
    }
}
