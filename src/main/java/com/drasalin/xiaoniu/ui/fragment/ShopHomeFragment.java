/*
 * Lays out a shop's home page: a header image, a recommended-products RecyclerView and a
 * hot-products RecyclerView inside a nested scrolling container with pull-to-refresh. Both lists
 * switch together between a single-column list and a two-column grid. initView creates two
 * instances of each layout manager, one per RecyclerView, plus one list adapter and one grid
 * adapter that both RecyclerViews share. The list/grid choice is a static flag shared by every
 * instance of this class; onChangeLayout writes it, and processLogic and onUserVisible apply it.
 */
package com.drasalin.xiaoniu.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.adapter.ShopGridProductAdapter;
import com.drasalin.xiaoniu.adapter.ShopListProductAdapter;
import com.drasalin.xiaoniu.callback.OnChangeLayoutListener;
import com.drasalin.xiaoniu.divider.DividerItemDecoration;
import com.drasalin.xiaoniu.util.MyLog;
import com.drasalin.xiaoniu.util.Tool;
import com.drasalin.xiaoniu.widget.CustomSwipeToRefresh;
import com.drasalin.xiaoniu.widget.FullyGridLayoutManager;
import com.drasalin.xiaoniu.widget.FullyLinearLayoutManager;
import com.drasalin.xiaoniu.widget.NestedScrollingView;

public class ShopHomeFragment extends BaseFragment implements OnChangeLayoutListener {
    private RecyclerView shopRecommendRl, hotProductRl;
    private ImageView shopHomeImg;
    private ShopListProductAdapter listProductAdapter;
    private FullyLinearLayoutManager linearLayoutManager, linearLayoutManager1;
    private FullyGridLayoutManager gridLayoutManager, gridLayoutManager1;

    private ShopGridProductAdapter gridProductAdapter;
    private NestedScrollingView shop_home_scrollview;
    private CustomSwipeToRefresh mRefresh;
    private static boolean isGrid = false;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_shop_home);
        shopHomeImg = (ImageView) getViewById(R.id.shop_home_img);
        // The title TextView sits inside the recommend header container, so it is looked up under
        // that container.
        TextView product = (TextView) getViewById(R.id.shop_home_recommend_ll).findViewById(R.id.shop_recommend_product);
        product.setText("本店推荐");
        shop_home_scrollview = (NestedScrollingView) getViewById(R.id.shop_home_scrollview);
        shopRecommendRl = (RecyclerView) getViewById(R.id.shop_home_recommend_recycleview);
        hotProductRl = (RecyclerView) getViewById(R.id.shop_home_hot_recyclerView);
        mRefresh = (CustomSwipeToRefresh) getViewById(R.id.shop_home_refresh);
        // The third argument, false, is reverseLayout, so items are laid out from the top.
        linearLayoutManager = new FullyLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // Each list gets its own manager instance because a RecyclerView layout manager can be
        // attached to only one RecyclerView at a time.
        linearLayoutManager1 = new FullyLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        gridLayoutManager = new FullyGridLayoutManager(getContext(), 2);
        gridLayoutManager1 = new FullyGridLayoutManager(getContext(), 2);
        listProductAdapter = new ShopListProductAdapter(getContext());
        gridProductAdapter = new ShopGridProductAdapter(getContext());
//设置商品之间的间隔为2dp
        DividerItemDecoration itemDecoration = new DividerItemDecoration(Tool.dip2px(getContext(), 2));
        // One decoration object adds the 2dp spacing to both lists.
        shopRecommendRl.addItemDecoration(itemDecoration);
        hotProductRl.addItemDecoration(itemDecoration);

    }

    @Override
    protected void setListener() {
        // View.setOnScrollChangeListener exists only from API 23, so older devices skip this
        // block.
        if (Build.VERSION.SDK_INT >= 23) {
            shop_home_scrollview.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                }
            });
        }

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        changeLayout(isGrid);
    }

    @Override
    protected void onUserVisible() {
        changeLayout(isGrid);
    }

    @Override
    public void onChangeLayout(boolean isGrid, int position) {
        ShopHomeFragment.isGrid = isGrid;
        MyLog.d(TAG, "收到了的值为=" + isGrid + "位置是：" + position);
        // Only position 0 relayouts at once. Other positions just store the value, which is
        // applied the next time this page becomes visible.
        if (position == 0) {
            changeLayout(isGrid);
        }
    }

    //切换布局
    private void changeLayout(boolean isGrid) {
        // Does nothing until initView has found both RecyclerViews.
        if(shopRecommendRl !=null && hotProductRl!=null) {
            if (isGrid) {
                shopRecommendRl.setLayoutManager(gridLayoutManager);
                // Turning nested scrolling off on the inner lists leaves scroll gestures to the
                // enclosing NestedScrollingView.
                shopRecommendRl.setNestedScrollingEnabled(false);
                shopRecommendRl.setAdapter(gridProductAdapter);
                hotProductRl.setLayoutManager(gridLayoutManager1);
                hotProductRl.setNestedScrollingEnabled(false);
                // Both lists are given the same adapter instance, so they show the same items.
                hotProductRl.setAdapter(gridProductAdapter);
            } else {
                shopRecommendRl.setLayoutManager(linearLayoutManager);
                shopRecommendRl.setNestedScrollingEnabled(false);
                shopRecommendRl.setAdapter(listProductAdapter);
                hotProductRl.setLayoutManager(linearLayoutManager1);
                hotProductRl.setNestedScrollingEnabled(false);
                hotProductRl.setAdapter(listProductAdapter);
            }
        }
    }
}
