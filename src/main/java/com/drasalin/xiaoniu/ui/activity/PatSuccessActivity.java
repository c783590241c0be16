/*
 * Shows the outcome of an auction. initView picks the success or failure panel from the launching
 * Intent's "success" extra and fills a list with one sample RelseaseOrder repeated. processLogic
 * wraps that list in RelseaseOrderAdapter for the ShowAllItemGridView. The back icon finishes the
 * activity.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.adapter.RelseaseOrderAdapter;
import com.drasalin.xiaoniu.model.RelseaseOrder;
import com.drasalin.xiaoniu.widget.ShowAllItemGridView;

import java.util.ArrayList;
import java.util.List;

public class PatSuccessActivity extends BaseActivity {
    private ImageView title_left;
    private TextView title_middle;
    private LinearLayout ll_patfail, ll_patsuccess;
    private ShowAllItemGridView gv_patsuccess;
    private RelseaseOrder ro;
    private List<RelseaseOrder> list = new ArrayList<>();
    private RelseaseOrderAdapter adapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_patsuccess);
        title_middle = (TextView) getViewById(R.id.title_middle);
        ll_patfail = (LinearLayout) findViewById(R.id.ll_patfail);
        ll_patsuccess = (LinearLayout) findViewById(R.id.ll_patsuccess);
        gv_patsuccess = (ShowAllItemGridView) findViewById(R.id.gv_patsuccess);
        title_left = (ImageView) findViewById(R.id.title_left);
        // The extra must be present: a missing one makes getStringExtra return null, and equals
        // then throws NullPointerException. Any value other than "success" takes the failure
        // branch.
        if (getIntent().getStringExtra("success").equals("success")) {
            title_middle.setText("竞拍成功");
            ll_patfail.setVisibility(View.GONE);
            ll_patsuccess.setVisibility(View.VISIBLE);
        } else {
            title_middle.setText("竞拍失败");
            // Only the success panel is hidden here. ll_patfail keeps whatever visibility the
            // layout gives it.
            ll_patsuccess.setVisibility(View.GONE);
        }
        ro = new RelseaseOrder();
        ro.setImageView(getResources().getDrawable(R.mipmap.xiaoniu_default_img));
        ro.setState("福临门酒家");
        ro.setPrice("55.00");
        ro.setSum("2");
        ro.setType("100ml*6整箱");
        ro.setDistance("5");
        ro.setName("南阳");
        // Eleven passes add the same ro instance, so every grid cell shows identical data.
        for (int i = 0; i <= 10; i++) {
            list.add(ro);
        }
    }

    @Override
    protected void setListener() {
        title_left.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The adapter holds the same list field that initView filled, so the grid shows those 11
        // entries.
        adapter = new RelseaseOrderAdapter(PatSuccessActivity.this, list);
        gv_patsuccess.setAdapter(adapter);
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
