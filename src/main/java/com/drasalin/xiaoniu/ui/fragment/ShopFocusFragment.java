/*
 * Builds placeholder data for one of two kinds of followed-items page, chosen by the "type"
 * argument. When it is "type1", processLogic fills list2 with FocusShop items stamped with the
 * current time and wraps them in ShopFocus1Adapter. Any other value fills list with Pat items and
 * wraps them in ShopFocus2Adapter. initView sets up the pull-to-refresh colors.
 */
package com.drasalin.xiaoniu.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.adapter.ShopFocus1Adapter;
import com.drasalin.xiaoniu.adapter.ShopFocus2Adapter;
import com.drasalin.xiaoniu.model.FocusShop;
import com.drasalin.xiaoniu.model.Pat;
import com.drasalin.xiaoniu.util.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class ShopFocusFragment extends BaseFragment  {
    private SwipeRefreshLayout refresh;
    private String type;
    private ShopFocus1Adapter adapter1;
    private ShopFocus2Adapter adapter2;
    private Pat pat;
    private FocusShop fs;
    private List<Pat> list =new ArrayList<Pat>();
    private List<FocusShop> list2 =new ArrayList<FocusShop>();


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_shop_focus);
        refresh = (SwipeRefreshLayout) getViewById(R.id.shop_focus_refresh);
        // 设置下拉的小圆圈圆圈的颜色
        refresh.setColorSchemeResources(R.color.shop_red);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Requires a "type" argument; a missing bundle or key makes this line throw.
        type = getArguments().getString("type");
        if(type.equals("type1")) {
            // The bound is inclusive, so each branch makes 11 entries, whose titles carry the
            // indices 0 to 10.
            for (int i = 0; i<=10; i++) {
                fs = new FocusShop();
                fs.setTime(ActivityUtil.getDateTime3());
                fs.setTitle1("第"+i+"条数据");
                list2.add(fs);
            }
            adapter1 = new ShopFocus1Adapter(getActivity(),list2);
        }else{
            for (int i = 0; i<=10; i++) {
                pat = new Pat();
                pat.setTitle("第"+i+"条数据");
                list.add(pat);
            }
            adapter2 = new ShopFocus2Adapter(getActivity(),list);

        }



    }

    @Override
    protected void onUserVisible() {

    }

}
