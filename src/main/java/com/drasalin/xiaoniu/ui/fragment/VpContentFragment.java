/*
 * Fills a GridView with 11 sample order entries, all built in initView; the other lifecycle hooks
 * do nothing.
 */
package com.drasalin.xiaoniu.ui.fragment;

import android.os.Bundle;
import android.widget.GridView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.adapter.RelseaseOrderAdapter;
import com.drasalin.xiaoniu.model.RelseaseOrder;
import com.drasalin.xiaoniu.util.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class VpContentFragment extends BaseFragment {

       private GridView mGridView;
    private RelseaseOrder ro;
    private RelseaseOrderAdapter adapter;
    private List<RelseaseOrder> list = new ArrayList<RelseaseOrder>();


    private ArrayList<String> mIds;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.relsease_content_fragment);
        mGridView = (GridView) getViewById(R.id.gv_purchas_product);
        // One RelseaseOrder instance is built and filled with fixed sample values, including the
        // current time from ActivityUtil.
        ro = new RelseaseOrder();
        ro.setImageView(getResources().getDrawable(R.mipmap.xiaoniu_default_img));
        ro.setState("福临门酒家");
        ro.setPrice("55.00");
        ro.setSum("2");
        ro.setTime(ActivityUtil.getDateTime());
        ro.setType("100ml*6整箱");
        ro.setDistance("5");
        ro.setName("南阳");
        adapter = new RelseaseOrderAdapter(getContext(),list);


        // The bound is inclusive, so the loop adds 11 entries. Each entry is the same object, so a
        // change to one shows in every cell.
        for (int i = 0; i <= 10; i++) {


            list.add(ro);

            mGridView.setAdapter(adapter);




        }

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {


    }

    @Override
    protected void onUserVisible() {

    }

}
