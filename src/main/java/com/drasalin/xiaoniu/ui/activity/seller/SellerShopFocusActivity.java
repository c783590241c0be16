/*
 * Runs a seller's "shop follow" screen with four tabs, each made of a container and two labels
 * that are colored together. Every tab path first calls cleanColor, which paints all eight labels
 * black and hides both content views (the pinned-section list and the scroll view wrapping the
 * grid); the chosen tab then turns its own labels red and may show its content. Tab one (tolerant)
 * rebuilds the sectioned list, tabs two and three attach a new grid adapter, and tab four only
 * changes colors. The confirm button opens a tip dialog whose callback reaches mHandler with code
 * 0, which closes the activity.
 */
package com.drasalin.xiaoniu.ui.activity.seller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.adapter.seller.BrowseAmountAdapter;
import com.drasalin.xiaoniu.adapter.seller.MyCustomAdapter;
import com.drasalin.xiaoniu.model.Pat;
import com.drasalin.xiaoniu.ui.activity.BaseActivity;
import com.drasalin.xiaoniu.ui.fragment.ShopFocusFragment;
import com.drasalin.xiaoniu.util.DiaLogUtil;
import com.drasalin.xiaoniu.widget.PinnedSectionXListView;
import com.drasalin.xiaoniu.widget.ShowAllItemGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺关注显示
 *
 */

public class SellerShopFocusActivity extends BaseActivity {
    /**
     * mybrowse_itemcheck_2 is used as a toggle; its selected state decides which value onClick
     * passes to the list adapter.
     */
    private ImageView title_left, title_right, mybrowse_itemcheck_2;
    private LinearLayout ll_mybrowse1, ll_mybrowse2, ll_mybrowse3, ll_mybrowse4;
    private FragmentManager fragmentManager;
    private ShopFocusFragment shopFocusFragment;
    /**
     * Tab N is shown by the pair tv_mybrowseN and tv_mybrowse_N, and every color change sets both
     * labels of a pair together.
     */
    private TextView title_middle, tv_mybrowse1, tv_mybrowse_1, tv_mybrowse2, tv_mybrowse_2, tv_mybrowse3, tv_mybrowse_3, tv_mybrowse4, tv_mybrowse_4;
    private Button btn_mybrowse_ok;
    private FrameLayout mybrowse_content;
    private PinnedSectionXListView psxlist;
    private ShowAllItemGridView gv_gv;
    private MyCustomAdapter mCustomAdapter;
    /**
     * Shared by the grid adapters for tabs two and three; each click builds a new adapter over
     * this same list instance.
     */
    private List<Pat> list = new ArrayList<>();
    private BrowseAmountAdapter adapter;
    private ScrollView scl;
    /**
     * Section headers for the tab-one list; each entry yields one separator row followed by five
     * item rows, so the 12 entries give 72 adapter rows.
     */
    private String[] string = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sellershopfocus);
        psxlist = (PinnedSectionXListView) findViewById(R.id.psxlist);
        // 九宫格
        gv_gv = (ShowAllItemGridView) findViewById(R.id.gv_gv);
        scl = (ScrollView) findViewById(R.id.scl);
        title_left = (ImageView) findViewById(R.id.title_left);
        title_right = (ImageView) findViewById(R.id.title_right);
        mybrowse_itemcheck_2 = (ImageView) findViewById(R.id.mybrowse_itemcheck_2);
        title_middle = (TextView) findViewById(R.id.title_middle);
        btn_mybrowse_ok = (Button) findViewById(R.id.btn_mybrowse_ok);
        tv_mybrowse1 = (TextView) findViewById(R.id.tv_mybrowse1);
        tv_mybrowse_1 = (TextView) findViewById(R.id.tv_mybrowse_1);
        tv_mybrowse2 = (TextView) findViewById(R.id.tv_mybrowse2);
        tv_mybrowse_2 = (TextView) findViewById(R.id.tv_mybrowse_2);
        tv_mybrowse3 = (TextView) findViewById(R.id.tv_mybrowse3);
        tv_mybrowse_3 = (TextView) findViewById(R.id.tv_mybrowse_3);
        tv_mybrowse4 = (TextView) findViewById(R.id.tv_mybrowse4);
        tv_mybrowse_4 = (TextView) findViewById(R.id.tv_mybrowse_4);
        title_middle.setText("店铺关注");
        title_right.setImageResource(R.mipmap.more_point);
        ll_mybrowse1 = (LinearLayout) findViewById(R.id.ll_mybrowse1);
        ll_mybrowse2 = (LinearLayout) findViewById(R.id.ll_mybrowse2);
        ll_mybrowse3 = (LinearLayout) findViewById(R.id.ll_mybrowse3);
        ll_mybrowse4 = (LinearLayout) findViewById(R.id.ll_mybrowse4);
        // Called only after every findViewById above, because cleanColor and tolerant touch the
        // labels, list and scroll view; the screen therefore opens on tab one.
        tolerant();

    }

    @Override
    protected void setListener() {
        // All clicks are routed to onClick, which dispatches on the view id.
        title_left.setOnClickListener(this);
        ll_mybrowse1.setOnClickListener(this);
        ll_mybrowse2.setOnClickListener(this);
        ll_mybrowse3.setOnClickListener(this);
        ll_mybrowse4.setOnClickListener(this);
        mybrowse_itemcheck_2.setOnClickListener(this);
        btn_mybrowse_ok.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    /**
     * Selects tab one. A fresh adapter is built on each call, so clicking the tab again replaces
     * the rows instead of appending a second copy.
     */
    public void tolerant() {
        cleanColor();
        tv_mybrowse1.setTextColor(getResources().getColor(R.color.home_text_red));
        tv_mybrowse_1.setTextColor(getResources().getColor(R.color.home_text_red));
        psxlist.setVisibility(View.VISIBLE);
        mCustomAdapter = new MyCustomAdapter(SellerShopFocusActivity.this);
        // Rows go in as one header and then five "1月" rows, so header i sits at adapter position
        // i*6; for example, header "3" (i = 2) is at position 12.
        for (int i = 0; i < string.length; i++) {
            mCustomAdapter.addSeparatorItem(string[i]);
            for (int k = 0; k < 5; k++) {
                mCustomAdapter.addItem("1月");
            }
        }
        psxlist.setAdapter(mCustomAdapter);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the id switch below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left: // 返回
                finish();
                break;
            case R.id.mybrowse_itemcheck_2:
                // Selecting the toggle passes 6 to the adapter and deselecting passes 5;
                // notifyDataSetChanged makes the list redraw with the new value.
                if (mybrowse_itemcheck_2.isSelected()) {
                    mybrowse_itemcheck_2.setSelected(false);
                    mCustomAdapter.setVariable(5);
                    mCustomAdapter.notifyDataSetChanged();
                } else {
                    mybrowse_itemcheck_2.setSelected(true);
                    mCustomAdapter.setVariable(6);
                    mCustomAdapter.notifyDataSetChanged();
                }
                break;
            // The dialog receives mHandler and message code 0, and the handler's case 0 finishes
            // the activity, so the dialog's action leaves this screen.
            case R.id.btn_mybrowse_ok:
                // 确认按钮
                DiaLogUtil.createTipDialog(context, "亲,请选择推送商品.", null, "去推送", mHandler, 0);

                break;
            case R.id.ll_mybrowse1:
                tolerant();
                break;
            case R.id.ll_mybrowse2:
                cleanColor();
                tv_mybrowse2.setTextColor(getResources().getColor(R.color.home_text_red));
                tv_mybrowse_2.setTextColor(getResources().getColor(R.color.home_text_red));
                // Tabs two and three run identical steps, each creating a new BrowseAmountAdapter
                // over list with the argument 2.
                scl.setVisibility(View.VISIBLE);
                adapter = new BrowseAmountAdapter(this, list, 2);
                gv_gv.setAdapter(adapter);
                break;
            case R.id.ll_mybrowse3:
                cleanColor();
                tv_mybrowse3.setTextColor(getResources().getColor(R.color.home_text_red));
                tv_mybrowse_3.setTextColor(getResources().getColor(R.color.home_text_red));
                scl.setVisibility(View.VISIBLE);
                adapter = new BrowseAmountAdapter(this, list, 2);
                gv_gv.setAdapter(adapter);
                break;
            case R.id.ll_mybrowse4:
                // Tab four shows no content: after cleanColor both the list and the grid stay
                // hidden.
                cleanColor();
                tv_mybrowse4.setTextColor(getResources().getColor(R.color.home_text_red));
                tv_mybrowse_4.setTextColor(getResources().getColor(R.color.home_text_red));
                break;


        }
    }

    /**
     * Resets every tab to its unselected look and hides both content views, so at most one tab is
     * red and at most one content view is visible.
     */
    public void cleanColor() {
        tv_mybrowse1.setTextColor(getResources().getColor(R.color.black));
        tv_mybrowse_1.setTextColor(getResources().getColor(R.color.black));
        tv_mybrowse2.setTextColor(getResources().getColor(R.color.black));
        tv_mybrowse_2.setTextColor(getResources().getColor(R.color.black));
        tv_mybrowse3.setTextColor(getResources().getColor(R.color.black));
        tv_mybrowse_3.setTextColor(getResources().getColor(R.color.black));
        tv_mybrowse4.setTextColor(getResources().getColor(R.color.black));
        tv_mybrowse_4.setTextColor(getResources().getColor(R.color.black));
        psxlist.setVisibility(View.GONE);
        scl.setVisibility(View.GONE);

    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * handleMessage runs on that thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Code 0 is the one passed to the tip dialog by the confirm button.
                case 0:
                    // 去推送
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

}
