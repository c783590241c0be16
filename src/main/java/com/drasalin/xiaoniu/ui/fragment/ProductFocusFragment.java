/*
 * Sets up a pull-to-refresh layout in the shop colour and builds a ProductFocusAdapter over sample
 * items produced by initData.
 */
package com.drasalin.xiaoniu.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.adapter.ProductFocusAdapter;
import com.drasalin.xiaoniu.model.FocusPtoduct1;

import java.util.ArrayList;
import java.util.List;

public class ProductFocusFragment extends BaseFragment{

    private SwipeRefreshLayout refresh;

    ProductFocusAdapter adapter;

    private FocusPtoduct1 fp1;

    private List<FocusPtoduct1> list;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_product_focus);
        refresh= (SwipeRefreshLayout) getViewById(R.id.product_focus_refresh);
        refresh.setColorSchemeResources(R.color.shop_red);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The adapter is built from the sample list returned by initData.
        adapter=new ProductFocusAdapter(getActivity(),initData());
    }

    @Override
    protected void onUserVisible() {

    }
public List<FocusPtoduct1> initData(){
    list=new ArrayList<>();
    // The loop bound is inclusive, so eleven items are made, titled with indexes 0 through 10.
    for (int i = 0; i <= 10; i++) {
        fp1=new FocusPtoduct1();
        fp1.setTitle("第"+i+"条数据、、、、、、、");
        list.add(fp1);
    }
    return list;
}

}
