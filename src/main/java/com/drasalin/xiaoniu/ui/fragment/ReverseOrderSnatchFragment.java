/*
 * Shows a two-column grid of back orders for one category, loaded a page at a time and refreshed
 * by swipe. Loading takes two steps through mHandler: message 1 asks for the second-level
 * categories of the first-level id from the arguments, onSecSuccess keeps the first one in
 * categoryid and sends message 0, and message 0 fetches a page of products whose callback fills
 * backorderList. page, isCanLoadMore and isLoadingMore are shared by the scroll listener, the
 * refresh listener and the product callback to decide when the next page may load. An OK result
 * from an item's details screen reloads from the category step.
 */
package com.drasalin.xiaoniu.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.adapter.ReverseOrderSnatchAdapter;
import com.drasalin.xiaoniu.divider.SpaceItemDecoration;
import com.drasalin.xiaoniu.model.Backorder;
import com.drasalin.xiaoniu.model.Backproduct;
import com.drasalin.xiaoniu.model.ClassCationSCModel;
import com.drasalin.xiaoniu.ui.activity.ReverseOrderDetailsActivity;
import com.drasalin.xiaoniu.util.MyLog;
import com.drasalin.xiaoniu.util.RequestUtil;
import com.drasalin.xiaoniu.util.Tool;
import com.drasalin.xiaoniu.widget.CustomSwipeToRefresh;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 抢货
 */
public class ReverseOrderSnatchFragment extends BaseFragment implements RequestUtil.OnGetBackProductsListener,
        RequestUtil.OnSecCategoryListener {
    private RequestUtil requestUtil;

    private RecyclerView gridView;
    private List<Backorder> backorderList = new ArrayList<>();
    private List<Backorder> tempBackorderList = new ArrayList<>();
    private ReverseOrderSnatchAdapter adapter;
    private GridLayoutManager gridLayoutManager;

    /**
     * Page to request, counted from 1; pull-to-refresh resets it to 1, and at 1 the product
     * callback replaces the list instead of appending.
     */
    private int page = 1;

    /**
     * Cleared when a page comes back empty, which stops scroll loads until a refresh sets it
     * again.
     */
    private boolean isCanLoadMore = true;
    /**
     * True from the moment a page load is queued until its success callback, so repeated idle
     * scrolls don't queue a second load.
     */
    private boolean isLoadingMore;

    private CustomSwipeToRefresh mRefresh;    //刷新控件
    private int lastVisibleItem;

    private static int REQUEST_SNATCHORDER = 2010;
    private String categoryid;
    private String firstCategoryid;
    private Backproduct backproduct;

    @Override
    protected void initView(Bundle savedInstanceState) {
        this.setContentView(R.layout.fragment_reverse_order_snatch);
        // Set before the onUserVisible call at the end of this method, so that call can count the
        // fragment as prepared.
        isPrepared = true;
        gridView = (RecyclerView) getViewById(R.id.fragment_reverse_order_gridView);


        adapter = new ReverseOrderSnatchAdapter(backorderList, getActivity());
        mRefresh = (CustomSwipeToRefresh) getViewById(R.id.reverse_order_snatch_fragment_refresh);
        mRefresh.setColorSchemeResources(R.color.shop_red);
        requestUtil = new RequestUtil(getContext());

        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        // Span by view type: type 0 takes one of the two columns and type 1 takes both, so two
        // type 0 items share a row while a type 1 item fills one; any other type gets 0.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getItemViewType(position) != 0 ?
                        (adapter.getItemViewType(position) == 1 ? 2 : 0) :
                        1;
            }
        });

        gridView.setLayoutManager(gridLayoutManager);
        gridView.addItemDecoration(new SpaceItemDecoration(Tool.dip2px
                (getContext(), 3.0F), Tool.dip2px(getContext(), 5.0F)));
        gridView.setAdapter(adapter);
        onUserVisible();
    }

    @Override
    protected void setListener() {
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarts at page 1 with loading more allowed again, and calls the category
                // request directly instead of through mHandler, so there is no 500 ms delay.
                page = 1;
                isCanLoadMore = true;
                secondRequest(firstCategoryid);
            }
        });
        adapter.setOnClickListener(new ReverseOrderSnatchAdapter.OnClickListener() {
            @Override
            public void onClick(int i) {
                Intent intent = new Intent(getContext(), ReverseOrderDetailsActivity.class);
                // backorderList is the list the adapter was built over, so the clicked position
                // indexes it directly; the cast needs Backorder to be Serializable.
                intent.putExtra("backOrder", (Serializable) backorderList.get(i));
                startActivityForResult(intent, REQUEST_SNATCHORDER);
            }
        });
        gridView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only once scrolling has stopped with the adapter's last item visible, e.g.
                // position 10 when the adapter reports 11 items.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Checked after the 500 ms wait, so a load started meanwhile or an
                            // earlier empty page cancels this one; the request itself follows
                            // another 500 ms later through message 0.
                            if (!isLoadingMore && isCanLoadMore) {
                                page++;
                                mHandler.sendEmptyMessageDelayed(0, 500);
                                adapter.changeMoreStatus(4);
                                isLoadingMore = true;
                            }
                        }
                    }, 500);
                }
            }
        });
    }


    /**
     * Message 0 loads the current page for categoryid; message 1 starts over from the category
     * lookup for firstCategoryid. Every sender in this class delays by 500 ms.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    request(categoryid, "0", page + "", null);
                    break;
                case 1:
                    secondRequest(firstCategoryid);
                    break;
            }

        }
    };

    /**
     * 通过一级分类去获取二级分类id
     */
    private void secondRequest(String id) {
        requestUtil.getSecCateGory("http://www.shop.example/api/v1/categories/", id, this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    private boolean isFirst = true;

    /**
     * 页面可见时加载列表数据
     */
    @Override
    protected void onUserVisible() {
        // The call from initView loads the list. A later call loads it again only if
        // the one before it found the fragment not both prepared and visible.
        if (isFirst) {
            firstCategoryid = getArguments().getString("Firstcategoryid");
            MyLog.d(TAG, "---Firstcategoryid=" + firstCategoryid);
            mRefresh.post(new Runnable() {
                @Override
                public void run() {
                    mRefresh.setRefreshing(true);
                }
            });
            mHandler.sendEmptyMessageDelayed(1, 500);

        }
        if (isPrepared && isVisable) {
            isFirst = false;
        } else {
            isFirst = true;
        }
    }

    public void request(String categoryid, String state, String page, String backorderid) {
        requestUtil.getBackProducts(categoryid, state, page, backorderid, this);
    }

    /**
     * 返回回来的数据
     */
    @Override
    public void onGetBackProductsSuccess(List<Backorder> backorderList) {
        mRefresh.post(new Runnable() {
            @Override
            public void run() {
                mRefresh.setRefreshing(false);
            }
        });
        isLoadingMore = false;
        // On page 1 the old items are dropped first, so a refresh or reload replaces the list;
        // later pages append.
        if (this.page == 1) this.backorderList.clear();
        // A null or empty page ends paging: the toast shows, the adapter's more status goes to 5
        // and scroll loads stop.
        if (backorderList == null || backorderList.size() == 0) {
            showToast("没有商品了~");
            adapter.changeMoreStatus(5);
            isCanLoadMore = false;
        } else {
            tempBackorderList = backorderList;
            this.backorderList.addAll(tempBackorderList);
            adapter.changeMoreStatus(3);
            adapter.notifyDataSetChanged();
            // addAll already copied the elements into the shown list, so clearing the callback's
            // list leaves the grid intact.
            tempBackorderList.clear();
        }
    }

    @Override
    public void onGetBackProductsFailure(String message) {
        mRefresh.post(new Runnable() {
            @Override
            public void run() {
                mRefresh.setRefreshing(false);
            }
        });
        showToast(message);
    }

    @Override
    public void onSecSuccess(String str) {
        MyLog.d(TAG, "二级成功" + str);
        Gson gson = new Gson();
        // Only the first second-level category is used; with none, handling goes to onSecFailure,
        // which just stops the spinner, and no product request is made.
        ClassCationSCModel ccs = gson.fromJson(str, ClassCationSCModel.class);
        List<ClassCationSCModel.CategoriesBean> mist = ccs.getCategories();
        if (mist == null || mist.isEmpty()) {
            onSecFailure(str);
            return;
        }
        categoryid = mist.get(0).getId();   //这个得到的id是二级分类ID
        mHandler.sendEmptyMessageDelayed(0, 500);
    }

    @Override
    public void onSecFailure(String str) {
        MyLog.d(TAG, "二级失败" + str);
        mRefresh.post(new Runnable() {
            @Override
            public void run() {
                mRefresh.setRefreshing(false);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the details request triggers a reload, again from the category
        // step through message 1.
        if (requestCode == REQUEST_SNATCHORDER && resultCode == Activity.RESULT_OK) {
            mRefresh.post(new Runnable() {
                @Override
                public void run() {
                    mRefresh.setRefreshing(true);
                }
            });
            mHandler.sendEmptyMessageDelayed(1, 500);
        }
    }
}
