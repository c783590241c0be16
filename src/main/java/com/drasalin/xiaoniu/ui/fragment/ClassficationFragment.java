/*
 * Shows a two-pane category browser: a quarter-width menu of top-level categories on the left and,
 * on the right, a banner plus a grid of second-level categories for the selected one. Loading runs
 * in order: the top-level request, then onTopSuccess fills the menu, then a delayed handler
 * message picks a category (the first one, or the one whose title came in through the arguments or
 * the MainActivity callback), and secondRequest loads its children. Network callbacks post delayed
 * messages to mHandler, which swaps views and refreshes adapters. A single loading/failure layout,
 * connectLayout, is moved first into mContent and later into mScroll; its retry button acts on
 * isTopConnect.
 */
package com.drasalin.xiaoniu.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.adapter.ClassCationTCAdapter;
import com.drasalin.xiaoniu.adapter.ClassficationAdapter;
import com.drasalin.xiaoniu.model.ClassCationSCModel;
import com.drasalin.xiaoniu.model.ClassCationTCModel;
import com.drasalin.xiaoniu.ui.activity.LoginActivity;
import com.drasalin.xiaoniu.ui.activity.MainActivity;
import com.drasalin.xiaoniu.ui.activity.MyMessageActivity;
import com.drasalin.xiaoniu.ui.activity.ProductListActivity;
import com.drasalin.xiaoniu.ui.activity.SearchActivity;
import com.drasalin.xiaoniu.util.AnimUtil;
import com.drasalin.xiaoniu.util.DiaLogUtil;
import com.drasalin.xiaoniu.util.HttpUtils;
import com.drasalin.xiaoniu.util.ImageDisplayer;
import com.drasalin.xiaoniu.util.MyLog;
import com.drasalin.xiaoniu.util.RequestUtil;
import com.drasalin.xiaoniu.util.SpUtils;
import com.drasalin.xiaoniu.util.StringUtils;
import com.drasalin.xiaoniu.util.Tool;
import com.drasalin.xiaoniu.widget.ShowAllItemGridView;

import java.util.ArrayList;
import java.util.List;

public class ClassficationFragment extends BaseFragment implements RequestUtil.OnTopCategoryListener, RequestUtil.OnSecCategoryListener {

    private ImageView backIv, adressIv, messageIv, connectIv, classBaner;

    private TextView adressTv, connectTv, classTitle, shopTitle;

    private LinearLayout adressLayout, connectFailure;

    private EditText searchEt;

    private static final String CATEGORY_URL = "http://www.mall.example/api/v1/categories/";

    /**
     * Left-hand menu of top-level categories; its width is set to a quarter of the screen once
     * data arrives.
     */
    private ListView lv_menu;

    /**
     * Title of the top-level category to select after loading; empty means the first category is
     * used.
     */
    private String mTopTitle;

    private ClassCationTCAdapter menuadapter;

    /**
     * Holds connectLayout until the top-level categories load, then holds contentLayout instead.
     */
    private FrameLayout mContent;

    /**
     * scrollContent holds the banner and second-level grid; connectLayout is the shared
     * loading/failure view and can sit in only one parent at a time.
     */
    private View scrollContent, connectLayout;

    private AnimationDrawable animation;

    private ShowAllItemGridView classGrid;

    private ClassficationAdapter adapter;

    private ShowAllItemGridView shopGrid;

    private SpUtils spUtils;

    private ScrollView mScroll;

    /**
     * First and last visible menu positions, updated on every menu scroll and used to decide
     * whether a clicked item should be scrolled toward the middle.
     */
    private int firstP, lastP;

    private RequestUtil requestUtil;

    private List<ClassCationTCModel> topCateList;

    /**
     * Backing list shared with the grid adapter; it is cleared and refilled in place, never
     * reassigned, so notifyDataSetChanged reaches the adapter.
     */
    private List<ClassCationSCModel.CategoriesBean> secCateList;

    private List<ClassCationSCModel.AdsBean> adsList;

    /**
     * True once the top-level categories have loaded; it decides whether a retry reloads the
     * second level or the whole menu, and whether a title callback acts at once.
     */
    private boolean isTopConnect;

    private View contentLayout;

    /**
     * Runs all view changes that follow network results and menu clicks, driven by the message
     * codes sent from this class: 0 scrolls the menu, 3 picks the initial category, 4 loads a
     * category by menu position, 7 reloads the menu, 8 shows the loaded second-level content.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    // Each menu row is taken as one ninth of the screen height minus 100dp, and
                    // the list scrolls so the clicked row moves to about the fifth row. Example:
                    // 1920px high at density 3 gives (1920 - 300) / 9 = 180px per row; clicking
                    // position 7 with firstP 0 scrolls (7 - 0 - 4) * 180 = 540px over 800ms.
                    lv_menu.smoothScrollBy((msg.arg1 - firstP - 4) * ((Tool.getScreenHeight(getActivity()) - Tool.dip2px(getActivity(), 100)) / 9), 800);
                    break;
                case 1:
                    lv_menu.smoothScrollBy(-((lastP - msg.arg1 - 4) * ((Tool.getScreenHeight(getActivity()) - Tool.dip2px(getActivity(), 100)) / 9)), 800);
                    break;
                case 3:
                    // With no requested title the first category loads; otherwise the first exact
                    // title match is highlighted and loaded, and if nothing matches no request is
                    // made.
                    if (StringUtils.isEmpty(mTopTitle)) {
                        secondRequest(topCateList.get(0).getId());
                    } else {
                        MyLog.d(TAG, mTopTitle);
                        for (int j = 0; j < topCateList.size(); j++) {
                            if (topCateList.get(j).getTitle().equals(mTopTitle)) {
                                menuadapter.setSelectedItem(j);
                                menuadapter.notifyDataSetChanged();
                                secondRequest(topCateList.get(j).getId());
                                break;
                            }
                        }
                    }
                    break;
                // arg1 is the menu position. The retry button sends the last selected position.
                case 4:
                    secondRequest(topCateList.get(msg.arg1).getId());
                    break;
                case 7:
                    topCateRequest();
                    break;
                case 8:
                    // Takes the loading view out of the scroll area and puts the banner-and-grid
                    // content back in its place.
                    mScroll.removeAllViews();
                    mScroll.addView(scrollContent);
                    adapter.notifyDataSetChanged();
                    // Only the first ad is shown; with no ads the default banner image is used
                    // instead.
                    if (adsList != null && adsList.size() > 0){
                        ImageDisplayer displayer = new ImageDisplayer(mActivity);
                        displayer.showBannerImg(adsList.get(0).getPic_path(), classBaner);
                    } else {
                        classBaner.setBackgroundResource(R.mipmap.xiaoniu_banner_default);
                    }
                    break;
            }
        }
    };

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_calssfication);

        backIv = (ImageView) getViewById(R.id.title_left);
        backIv.setVisibility(View.GONE);

        adressLayout = (LinearLayout) getViewById(R.id.title_left_location_layout);
        adressLayout.setVisibility(View.VISIBLE);

        adressIv = (ImageView) getViewById(R.id.title_left_location_iv);
        adressIv.setImageResource(R.mipmap.adress_gray);

        adressTv = (TextView) getViewById(R.id.title_left_location_tv);
        adressTv.setTextColor(getResources().getColor(R.color.detail_text_black));

        messageIv = (ImageView) getViewById(R.id.title_right);
        messageIv.setImageResource(R.mipmap.message_gray);

        searchEt = (EditText) getViewById(R.id.title_search_et);
        searchEt.setCursorVisible(false);
        searchEt.getBackground().mutate().setAlpha(150);

        mContent = (FrameLayout) getViewById(R.id.class_fragment_content);
        contentLayout = View.inflate(mActivity, R.layout.layout_class_fragment_content, null);

        lv_menu = (ListView) contentLayout.findViewById(R.id.lv_menu);
        mScroll = (ScrollView) contentLayout.findViewById(R.id.class_srcoll_content);
        scrollContent = View.inflate(mActivity, R.layout.content_class_scroll, null);
        classGrid = (ShowAllItemGridView) scrollContent.findViewById(R.id.class_content_class_grid);
        classBaner = (ImageView) scrollContent.findViewById(R.id.class_banner_iv);
        ViewGroup.LayoutParams mParams = classBaner.getLayoutParams();
        // The banner fills the three-quarter-wide right pane minus 10dp, with height 0.331 of its
        // width. Example: a 1080px screen at density 3 gives 810 - 30 = 780px wide and 258px high.
        mParams.width = (int) ((Tool.getScreenWidth(mActivity) * 0.75) - Tool.dip2px(mActivity, 10));
        mParams.height = (int) (mParams.width * 0.331);
        classBaner.setLayoutParams(mParams);

        connectLayout = View.inflate(mActivity, R.layout.layout_connect_common, null);
        connectTv = (TextView) connectLayout.findViewById(R.id.connect_layout_tv);
        connectIv = (ImageView) connectLayout.findViewById(R.id.connect_layout_iv);
        connectFailure = (LinearLayout) connectLayout.findViewById(R.id.connect_layout_failure);

        // Until the top-level request returns, the page shows only the spinning loading view.
        AnimUtil.startLoadingAnim(connectIv, mActivity);
        mContent.addView(connectLayout);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        MyLog.d(TAG, "绑定actvity");
        // The host must be a MainActivity, or this cast throws ClassCastException.
        MainActivity mainActivity = (MainActivity) activity;
        mainActivity.setOnGetTtitleListener(new MainActivity.OnGetTitleListener() {
            @Override
            public void getTitle(String title) {
                MyLog.e(TAG, "首页楼层点击更多回调");
                mTopTitle = title;
                // Before the top categories load, onTopSuccess picks the title up itself.
                if (isTopConnect) {
                    setContentLoading();
                    mHandler.sendEmptyMessageDelayed(3, 500);
                }
            }
        });
    }

    @Override
    protected void setListener() {
        adressIv.setOnClickListener(this);
        messageIv.setOnClickListener(this);
        connectTv.setOnClickListener(this);
        // Input type TYPE_NULL with a hidden keyboard keeps the search box from taking text;
        // touching it opens a separate screen instead.
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEt.getWindowToken(), 0);
        searchEt.setInputType(InputType.TYPE_NULL);
        searchEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // spUtils is only created in processLogic, which this touch callback
                        // relies on having run first.
                        if (spUtils.isLogin()) {
                            Intent intent = new Intent(mActivity, SearchActivity.class);
                            startActivity(intent);
                        } else {
                            startActivity(new Intent(mActivity, LoginActivity.class));
                        }
                        break;
                }
                // Returning false lets the touch event carry on to the view's normal handling.
                return false;
            }
        });
        //向产品列表传递数据
        classGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (spUtils.isLogin()) {
                    MyLog.d(TAG, "点击========《");
                    Intent intent = new Intent(mActivity, ProductListActivity.class);
                    // The clicked position indexes secCateList, the same list the grid adapter
                    // shows.
                    intent.putExtra("category_id", secCateList.get(position).getId());
                    startActivity(intent);
                } else {
                    startActivity(new Intent(mActivity, LoginActivity.class));
                }
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        spUtils = new SpUtils(mActivity);
        secCateList = new ArrayList<>();
        // The adapter gets the live secCateList, which onSecSuccess later refills in place.
        adapter = new ClassficationAdapter(mActivity, secCateList);
        classGrid.setAdapter(adapter);
        // getArguments() must be non-null here; a non-empty "title" preselects that top-level
        // category once the menu loads.
        if (!StringUtils.isEmpty(getArguments().getString("title"))) {
            mTopTitle = getArguments().getString("title");
        }
        topCateRequest();
        setLocCtity();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            //显示时执行
            setLocCtity();
        }
    }

    public void setLocCtity() {
        // Shows the city stored under "location_city", hiding the label when none is stored; it
        // also runs each time the fragment is shown again.
        if (StringUtils.isEmpty(spUtils.getMessString("location_city"))) {
            adressTv.setText("");
            adressTv.setVisibility(View.GONE);
        } else {
            adressTv.setText(spUtils.getMessString("location_city"));
            adressTv.setVisibility(View.VISIBLE);
        }
    }

    //获取一级分类
    private void topCateRequest() {
        // Without a network a popup is shown, but the request is still sent and its failure
        // reaches onTopFailure.
        if (!HttpUtils.isNetworkConnected(mActivity)) {
            DiaLogUtil.showUnNetWorkPoup(mActivity, adressIv);
        }
        // secondRequest reuses this instance, so the top-level request must run before any
        // second-level request.
        requestUtil = new RequestUtil(mActivity);
        requestUtil.getTopCateGory(CATEGORY_URL, this);
    }

    /**
     * 设置一级分类数据
     */
    private void setTopCateList(){
        menuadapter = new ClassCationTCAdapter(getActivity(), topCateList);
        ViewGroup.LayoutParams params = lv_menu.getLayoutParams();
        params.width = Tool.getScreenWidth(getActivity()) / 4;
        lv_menu.setLayoutParams(params);
        // Starting values for the visible range before the first onScroll call replaces them.
        firstP = 0;
        lastP = 9;
        lv_menu.setAdapter(menuadapter);
        //响应左边菜单的项被选中时的事件
        lv_menu.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click shows the loading view, loads the category through message 4, highlights
                // the row, and may scroll the menu through message 0.
                setContentLoading();
                Message message = new Message();
                message.what = 4;
                message.arg1 = position;
                mHandler.sendMessage(message);
                menuadapter.setSelectedItem(position);
                menuadapter.notifyDataSetChanged();
                Message msg = new Message();
                // A row more than four places below the first visible row is scrolled toward the
                // middle.
                if (position - firstP > 4) {
                    msg.what = 0;
                    msg.arg1 = position;
                    mHandler.sendMessage(msg);
                } else if (lastP - position > 4) {
                    msg.what = 0;
                    msg.arg1 = position;
                    mHandler.sendMessage(msg);
                }
            }
        });
        lv_menu.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                firstP = lv_menu.getFirstVisiblePosition();
                lastP = lv_menu.getLastVisiblePosition();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_right:
                startActivity(new Intent(getActivity(), MyMessageActivity.class));
                break;
            case R.id.connect_layout_tv:
                // Retry reloads the selected category once the menu exists; before that it shows
                // the spinner again and repeats the top-level request through message 7, each
                // after 500ms.
                if (isTopConnect) {
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(4, menuadapter.getSelectedItem(), 0), 500);
                } else {
                    connectFailure.setVisibility(View.GONE);
                    connectIv.setVisibility(View.VISIBLE);
                    mHandler.sendEmptyMessageDelayed(7, 500);
                }
                break;
        }
    }

    private void secondRequest(String id) {
        requestUtil.getSecCateGory(CATEGORY_URL, id, this);
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    public void onTopSuccess(String json) {
        // connectLayout has to leave mContent first, because setContentLoading adds it to mScroll
        // and a view may have only one parent.
        mContent.removeAllViews();
        setContentLoading();
        mContent.addView(contentLayout);
        // From now on title callbacks and retries work at the second level instead of reloading
        // the menu.
        isTopConnect = true;
        MyLog.d(TAG, json);
        Gson gson = new Gson();
        topCateList = gson.fromJson(json, new TypeToken<ArrayList<ClassCationTCModel>>(){}.getType());
        setTopCateList();
        // The 500ms delay lets the new menu settle before message 3 picks and loads the initial
        // category.
        mHandler.sendEmptyMessageDelayed(3, 500);
    }

    @Override
    public void onTopFailure(String json) {
        connectIv.setVisibility(View.GONE);
        connectFailure.setVisibility(View.VISIBLE);
        isTopConnect = false;
    }

    @Override
    public void onSecSuccess(String json) {
        MyLog.d(TAG, "二级成功" + json);
        Gson gson = new Gson();
        ClassCationSCModel model = gson.fromJson(json, ClassCationSCModel.class);
        List<ClassCationSCModel.CategoriesBean> mist = model.getCategories();
        // Clearing and refilling keeps the adapter's list reference valid; the adapter itself is
        // only notified later in message 8.
        secCateList.clear();

        secCateList.addAll(mist);
        adsList = model.getAds();

        MyLog.e(TAG, "二级列表数量===》" + secCateList.size());
        if (secCateList != null) {
            for (int i = 0; i < secCateList.size(); i++) {
                MyLog.d(TAG, secCateList.get(i).getId());
            }
        }
        // Message 8 swaps the loading view for the grid and banner 500ms later.
        mHandler.sendEmptyMessageDelayed(8, 500);
    }

    @Override
    public void onSecFailure(String json) {
        MyLog.d(TAG, "二级失败" + json);
        // At this point connectLayout sits inside mScroll, so the failure view and its retry
        // button show in the right pane.
        connectIv.setVisibility(View.GONE);
        connectFailure.setVisibility(View.VISIBLE);
    }

    /**
     * 更换成正在加载中的布局
     */
    private void setContentLoading(){
        // Puts the shared loading layout into the right pane, filling it, with the spinner shown
        // and the failure message hidden.
        mScroll.removeAllViews();
        mScroll.addView(connectLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mScroll.setFillViewport(true);
        connectIv.setVisibility(View.VISIBLE);
        connectFailure.setVisibility(View.GONE);
    }

}
