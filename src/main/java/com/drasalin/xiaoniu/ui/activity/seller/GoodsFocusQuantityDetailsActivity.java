/*
 * Lets a seller edit tiered box prices and a validity period for four buyer types, each held as
 * one BuyWay in boxslist. The tabs pick which entry is edited (listposition), and the grid of day
 * options writes that entry's preferential day. Tapping a tier row, or a ChooseBox callback, sets
 * boxposition and the target BuyWay, loads the three pickers with tier-specific options, shows a
 * bottom popup, and snapshots that tier's current values. Picker selections are written into the
 * BuyWay at once. The confirm button keeps them, and the cancel button writes the snapshot back.
 */
package com.drasalin.xiaoniu.ui.activity.seller;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.adapter.seller.FourBuyWayAdapter;
import com.drasalin.xiaoniu.callback.ChooseBox;
import com.drasalin.xiaoniu.model.BuyWay;
import com.drasalin.xiaoniu.ui.activity.BaseActivity;
import com.drasalin.xiaoniu.util.DiaLogUtil;
import com.drasalin.xiaoniu.util.ToastUtil;
import com.drasalin.xiaoniu.widget.PickerView;
import com.drasalin.xiaoniu.widget.ShowAllItemGridView;
import com.drasalin.xiaoniu.widget.ShowAllItemListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoodsFocusQuantityDetailsActivity extends BaseActivity implements ChooseBox {

    private ShowAllItemListView four_buy_way_listview;
    private ShowAllItemGridView goods_focus_quantity_gridview;
    private TabLayout mTabLayout;
    private List<String> mTitleList = new ArrayList<>();
    /**
     * Map keys shared by getGridViewData and the SimpleAdapter's from-array; the two must match or
     * the grid cells stay empty.
     */
    private String TEXTCONTENT = "textcontent";
    private String VALIDDAY="validday";
    /**
     * Parallel to validday: index i of both arrays fills grid cell i, and getGridViewData reads
     * exactly four entries from each.
     */
    private String[] textcontent ={"有效天数","有效天数","有效天数","有效天数"};
    private String[] validday={"1天","5天","10天","无限期"};
    private PopupWindow popupWindow;
    private LinearLayout display_position1,display_position2,display_position3;
    private View view;
    private ImageView back;
    private PickerView pricePickerView,boxStartPickerView,boxEndpricePickerView;
    private TextView box_choose_cancel;
    public List<String> options1Items = new ArrayList<>();
    public List<String> options2Items = new ArrayList<>();
    public List<String> options3Items = new ArrayList<>();
    private List<BuyWay> boxslist = new ArrayList<>();
    private FourBuyWayAdapter adapter;
    /**
     * Four icons passed to FourBuyWayAdapter together with boxslist, the same count as the four
     * entries getBoxData adds.
     */
    private Integer[] imgs = new Integer[]{R.mipmap.fen,R.mipmap.lian,R.mipmap.zhong,R.mipmap.tuan};
    /**
     * Chooses which BuyWay the picker listeners and the cancel button change: true means
     * fromAdapterBuyway (set by a choosebox callback), false means boxslist.get(listposition) (set
     * by a tier-row click).
     */
    private boolean isfromAdapter ;
    private BuyWay fromAdapterBuyway = new BuyWay();
    /**
     * Values of one tier saved when the popup opens, so cancel can restore them after live picker
     * edits. Only the three fields of the open tier are refreshed each time.
     */
    private String  preferential_price1,box1_start_num,box1_end_num,preferential_price2,box2_start_num,box2_end_num,preferential_price3,box3_start_num,box3_end_num,preferentialDay;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activiy_goods_focus_quantity_details);
        four_buy_way_listview = (ShowAllItemListView)getViewById(R.id.four_buy_way);
        goods_focus_quantity_gridview = (ShowAllItemGridView) getViewById(R.id.goods_focus_quantity_gridview);
        TextView title_middle = (TextView)getViewById(R.id.title_middle);
        title_middle.setText("修改价格");
        back = (ImageView)getViewById(R.id.title_left);
        // Must run before the adapter is built so the list it receives already holds the four
        // entries.
        getBoxData();
        adapter = new FourBuyWayAdapter(context,boxslist,imgs);
        four_buy_way_listview.setAdapter(adapter);

        // The three tier rows. They open the popup through onClick, and the first one also serves
        // as the popup's anchor view.
        display_position1 = (LinearLayout)getViewById(R.id.display_position1);
        display_position2 = (LinearLayout)getViewById(R.id.display_position2);
        display_position3 = (LinearLayout)getViewById(R.id.display_position3);
        /**
         * tablayout布局
         */
        mTabLayout = (TabLayout) getViewById(R.id.goods_focus_quantity_tabs);
        // Tabs are added in the same order as the boxslist entries, so a tab's position is used
        // directly as the list index.
        TabLayout.Tab tab = mTabLayout.newTab().setText("分销采购");
        mTabLayout.addTab(tab);
        TabLayout.Tab tab1 = mTabLayout.newTab().setText("连锁采购");
        mTabLayout.addTab(tab1);
        TabLayout.Tab tab2 = mTabLayout.newTab().setText("终端采购");
        mTabLayout.addTab(tab2);
        TabLayout.Tab tab3 = mTabLayout.newTab().setText("团购客户");
        mTabLayout.addTab(tab3);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);

        /**
         * gridview网格布局
         */
        SimpleAdapter saImageItems = new SimpleAdapter(this,getGridViewData(),R.layout.item_deliver_ensure,new String[]{TEXTCONTENT,VALIDDAY},new int[]{R.id.time_deliver,R.id.day_deliver});;
        // The SimpleAdapter copies each map's TEXTCONTENT and VALIDDAY values into the
        // time_deliver and day_deliver views of one grid cell.
        goods_focus_quantity_gridview.setAdapter(saImageItems);
        /**
         * 弹出popuwindow
         */
        view = LayoutInflater.from(context).inflate(R.layout.popup_choose_box,null);
        // One popup instance, with one set of pickers, is reused for all three tiers. Each opening
        // path refills the picker data before it shows the popup.
        popupWindow = DiaLogUtil.creatPopupWindow(view, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, (GoodsFocusQuantityDetailsActivity)context);
        pricePickerView = (PickerView) view.findViewById(R.id.choose_price);
        boxStartPickerView = (PickerView)view.findViewById(R.id.choose_box_start_num);
         boxEndpricePickerView = (PickerView) view.findViewById(R.id.choose_box_end_num);
        box_choose_cancel = (TextView)view.findViewById(R.id.box_choose_cancel);
        TextView box_choose_sure = (TextView)view.findViewById(R.id.box_choose_sure);
        // Confirm only dismisses. The picker listeners have already written every choice into the
        // BuyWay, so closing the popup is enough to keep the edits.
        box_choose_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();
            }
        });
        box_choose_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undoes the live picker edits by writing back the snapshot taken when the popup
                // opened. Example: tier 2 opened with box2_start_num "20箱", the user scrolls to
                // "25箱", and cancel restores "20箱". A boxposition outside 1–3 changes nothing.
                BuyWay buyWay = isfromAdapter?fromAdapterBuyway:boxslist.get(listposition);
                    if (boxposition==1){
                        buyWay.setPreferential_price1(preferential_price1);
                        buyWay.setBox1_start_num(box1_start_num);
                        buyWay.setBox1_end_num(box1_end_num);
                    }else if (boxposition==2){
                        buyWay.setPreferential_price2(preferential_price2);
                        buyWay.setBox2_start_num(box2_start_num);
                        buyWay.setBox2_end_num(box2_end_num);
                    }else if (boxposition==3){
                        buyWay.setPreferential_price3(preferential_price3);
                        buyWay.setBox3_start_num(box3_start_num);
                        buyWay.setBox3_end_num(box3_end_num);
                    }

                popupWindow.dismiss();
                // Refreshes the list after the restore so the rows show the reverted values again.
                adapter.notifyDataSetChanged();
            }
        });
        // Runs on every dismiss, from either button or any other cause, and brings the window
        // alpha back to 1 after showPopup dimmed it to 0.7.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        /**
         * tablayout listenser
         */
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Stores the selected tab index, 0 to 3, as the boxslist index used by the grid,
                // the tier rows and the pickers. The toast shows that index.
                listposition = tab.getPosition();
                ToastUtil.show(""+listposition);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        /**
         * gridview  listenser
         */
        goods_focus_quantity_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Takes the day text straight from the tapped cell's day_deliver view. Example:
                // the third cell yields "10天", which becomes the preferential day of the current
                // tab's BuyWay.
                TextView dayDeliver = (TextView)view.findViewById(R.id.day_deliver);
                preferentialDay = dayDeliver.getText().toString();
                BuyWay buyWay = boxslist.get(listposition);
                buyWay.setPreferential_day(preferentialDay);
                // The set puts back the same object that was just changed, so the list content
                // stays the same. The following notify call is what redraws the row.
                boxslist.set(listposition,buyWay);
                adapter.notifyDataSetChanged();
            }
        });
        /**
         * 价格picker listenser
         */
        pricePickerView.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // Writes the chosen price into the open tier's price field of the target BuyWay
                // right away. This live edit is what the cancel button has to undo.
                BuyWay buyWay = isfromAdapter?fromAdapterBuyway:boxslist.get(listposition);
                if (boxposition==1){
                    buyWay.setPreferential_price1(text);
                }else if (boxposition==2){
                    buyWay.setPreferential_price2(text);
                }else if(boxposition==3){
                    buyWay.setPreferential_price3(text);
                }

                adapter.notifyDataSetChanged();
            }
        });
        /**
         * 箱picker listenser
         */
        boxStartPickerView.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // Same routing as the price picker, but it sets the open tier's starting box
                // count.
                BuyWay buyWay = isfromAdapter?fromAdapterBuyway:boxslist.get(listposition);
                if (boxposition==1){
                    buyWay.setBox1_start_num(text);
                }else if (boxposition==2){
                    buyWay.setBox2_start_num(text);
                }else if (boxposition==3){
                    buyWay.setBox3_start_num(text);
                }

                adapter.notifyDataSetChanged();
            }
        });
        boxEndpricePickerView.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // Same routing again, setting the open tier's ending box count.
                BuyWay buyWay = isfromAdapter?fromAdapterBuyway:boxslist.get(listposition);
                if (boxposition==1){
                    buyWay.setBox1_end_num(text);
                }else if (boxposition==2){
                    buyWay.setBox2_end_num(text);
                }else if (boxposition==3){
                    buyWay.setBox3_end_num(text);
                }

                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Fills boxslist with four entries, one per tab, in tab order. Each uses the tiers 1–20, 20–30
     * and 30–50 boxes at 49.00, with a past price of 50.00. Only the first entry's day is "1天";
     * the other three use "6天".
     */
    private void getBoxData() {
        BuyWay buyWay = new BuyWay();
        buyWay.setPreferential_day("1天");
        buyWay.setPreferential_price1("49.00");
        buyWay.setBox1_start_num("1箱");
        buyWay.setBox1_end_num("20箱");
        buyWay.setPast_price1("50.00");
        buyWay.setPreferential_price2("49.00");
        buyWay.setBox2_start_num("20箱");
        buyWay.setBox2_end_num("30箱");
        buyWay.setPast_price2("50.00");
        buyWay.setPreferential_price3("49.00");
        buyWay.setBox3_start_num("30箱");
        buyWay.setBox3_end_num("50箱");
        buyWay.setPast_price3("50.00");
        boxslist.add(buyWay);
        BuyWay buyWay2 = new BuyWay();
        buyWay2.setPreferential_day("6天");
        buyWay2.setPreferential_price1("49.00");
        buyWay2.setBox1_start_num("1箱");
        buyWay2.setBox1_end_num("20箱");
        buyWay2.setPast_price1("50.00");
        buyWay2.setPreferential_price2("49.00");
        buyWay2.setBox2_start_num("20箱");
        buyWay2.setBox2_end_num("30箱");
        buyWay2.setPast_price2("50.00");
        buyWay2.setPreferential_price3("49.00");
        buyWay2.setBox3_start_num("30箱");
        buyWay2.setBox3_end_num("50箱");
        buyWay2.setPast_price3("50.00");
        boxslist.add(buyWay2);
        BuyWay buyWay3 = new BuyWay();
        buyWay3.setPreferential_day("6天");
        buyWay3.setPreferential_price1("49.00");
        buyWay3.setBox1_start_num("1箱");
        buyWay3.setBox1_end_num("20箱");
        buyWay3.setPast_price1("50.00");
        buyWay3.setPreferential_price2("49.00");
        buyWay3.setBox2_start_num("20箱");
        buyWay3.setBox2_end_num("30箱");
        buyWay3.setPast_price2("50.00");
        buyWay3.setPreferential_price3("49.00");
        buyWay3.setBox3_start_num("30箱");
        buyWay3.setBox3_end_num("50箱");
        buyWay3.setPast_price3("50.00");
        boxslist.add(buyWay3);
        BuyWay buyWay4 = new BuyWay();
        buyWay4.setPreferential_day("6天");
        buyWay4.setPreferential_price1("49.00");
        buyWay4.setBox1_start_num("1箱");
        buyWay4.setBox1_end_num("20箱");
        buyWay4.setPast_price1("50.00");
        buyWay4.setPreferential_price2("49.00");
        buyWay4.setBox2_start_num("20箱");
        buyWay4.setBox2_end_num("30箱");
        buyWay4.setPast_price2("50.00");
        buyWay4.setPreferential_price3("49.00");
        buyWay4.setBox3_start_num("30箱");
        buyWay4.setBox3_end_num("50箱");
        buyWay4.setPast_price3("50.00");
        boxslist.add(buyWay4);
    }


    /**
     * Loads the picker options for tier 1. The lists are cleared first because the same three
     * lists are reused for every tier; without the clear, each opening would append to the
     * previous options. This gives nine prices from 47.0 to 47.8, start counts 1箱 to 10箱, and end
     * counts 11箱 to 20箱.
     */
    public void getPopupData() {
        //选项1
        options1Items.clear();
        options2Items.clear();
        options3Items.clear();

        options1Items.add("47.0");
        options1Items.add("47.1");
        options1Items.add("47.2");
        options1Items.add("47.3");
        options1Items.add("47.4");
        options1Items.add("47.5");
        options1Items.add("47.6");
        options1Items.add("47.7");
        options1Items.add("47.8");

        options2Items.add("1箱");
        options2Items.add("2箱");
        options2Items.add("3箱");
        options2Items.add("4箱");
        options2Items.add("5箱");
        options2Items.add("6箱");
        options2Items.add("7箱");
        options2Items.add("8箱");
        options2Items.add("9箱");
        options2Items.add("10箱");
        /**
         * picker选项
         */
        options3Items.add("11箱");
        options3Items.add("12箱");
        options3Items.add("13箱");
        options3Items.add("14箱");
        options3Items.add("15箱");
        options3Items.add("16箱");
        options3Items.add("17箱");
        options3Items.add("18箱");
        options3Items.add("19箱");
        options3Items.add("20箱");

    }
    /**
     * Tier 2 options: the same nine prices, with start and end counts both running from 21箱 to
     * 30箱.
     */
    public void getPopupData1() {
        //选项1
        options1Items.clear();
        options2Items.clear();
        options3Items.clear();
        options1Items.add("47.0");
        options1Items.add("47.1");
        options1Items.add("47.2");
        options1Items.add("47.3");
        options1Items.add("47.4");
        options1Items.add("47.5");
        options1Items.add("47.6");
        options1Items.add("47.7");
        options1Items.add("47.8");

        options2Items.add("21箱");
        options2Items.add("22箱");
        options2Items.add("23箱");
        options2Items.add("24箱");
        options2Items.add("25箱");
        options2Items.add("26箱");
        options2Items.add("27箱");
        options2Items.add("28箱");
        options2Items.add("29箱");
        options2Items.add("30箱");
        /**
         * picker选项
         */
        options3Items.add("21箱");
        options3Items.add("22箱");
        options3Items.add("23箱");
        options3Items.add("24箱");
        options3Items.add("25箱");
        options3Items.add("26箱");
        options3Items.add("27箱");
        options3Items.add("28箱");
        options3Items.add("29箱");
        options3Items.add("30箱");




    }
    /**
     * Tier 3 options: the same nine prices, eleven start counts from 30箱 to 40箱, and an end list
     * that begins at 41箱 and finishes at 50箱.
     */
    public void getPopupData2() {
        //选项1
        options1Items.clear();
        options2Items.clear();
        options3Items.clear();
        options1Items.add("47.0");
        options1Items.add("47.1");
        options1Items.add("47.2");
        options1Items.add("47.3");
        options1Items.add("47.4");
        options1Items.add("47.5");
        options1Items.add("47.6");
        options1Items.add("47.7");
        options1Items.add("47.8");
        options2Items.add("30箱");
        options2Items.add("31箱");
        options2Items.add("32箱");
        options2Items.add("33箱");
        options2Items.add("34箱");
        options2Items.add("35箱");
        options2Items.add("36箱");
        options2Items.add("37箱");
        options2Items.add("38箱");
        options2Items.add("39箱");
        options2Items.add("40箱");
        /**
         * picker选项
         */
        options3Items.add("41箱");
        options3Items.add("42箱");
        options3Items.add("43箱");
        options3Items.add("44箱");
        options3Items.add("45箱");
        options3Items.add("46箱");
        options3Items.add("47箱");
        options3Items.add("49箱");
        options3Items.add("50箱");

    }





    /**
     * Both start at 0. Until a tab is selected, edits go to the first entry. A boxposition of 0
     * matches none of the tier branches in the listeners, so they change nothing until a tier has
     * been opened.
     */
    private int listposition, boxposition;
    @Override
    protected void setListener() {
        // The activity itself is the click listener for the back button and the three tier rows.
        // onClick tells them apart by view id.
        back.setOnClickListener(this);
        display_position1.setOnClickListener(this);
        display_position2.setOnClickListener(this);
        display_position3.setOnClickListener(this);

    }

    /**
     * Intentionally empty: all data is prepared in initView.
     */
    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }


    /**
     * 网格视图内容
     * @return
     */
    private List<HashMap<String,Object>> getGridViewData(){
        // Builds one map per grid cell, read by the SimpleAdapter through the two key fields.
        // Example: i = 3 gives textcontent "有效天数" with validday "无限期".
        List<HashMap<String,Object>> list = new ArrayList<>();
        for (int i=0;i<4;i++){
            HashMap<String,Object> map = new HashMap<>();
            map.put(TEXTCONTENT,textcontent[i]);
            map.put(VALIDDAY,validday[i]);
            list.add(map);
        }
        return list;
    }


    @Override
    public void onClick(View v) {
        // Calls the base handler first, then handles this screen's own ids. Ids not listed fall
        // through the switch unchanged.
        super.onClick(v);
        switch (v.getId()){
            case R.id.title_left:
                finish();
                break;
            // Order matters: boxposition and isfromAdapter are set before the popup is shown, so
            // the pickers and cancel route to tier 1 of the current tab's entry. The options are
            // refilled and pushed into the pickers, and then the snapshot is read for cancel.
            case R.id.display_position1:
                boxposition = 1;
                isfromAdapter = false;
                getPopupData();
                pricePickerView.setData(options1Items);
                boxStartPickerView.setData(options2Items);
                boxEndpricePickerView.setData(options3Items);
                showPopup();
                 BuyWay buyWay = boxslist.get(listposition);
                preferential_price1 = buyWay.getPreferential_price1();
                box1_start_num = buyWay.getBox1_start_num();
                box1_end_num = buyWay.getBox1_end_num();

                break;
            // Same sequence as tier 1, but with tier 2 options and a tier 2 snapshot of the
            // current tab's entry.
            case R.id.display_position2:
                boxposition=2;
                isfromAdapter = false;
                getPopupData1();
                pricePickerView.setData(options1Items);
                boxStartPickerView.setData(options2Items);
                boxEndpricePickerView.setData(options3Items);
                showPopup();
                 BuyWay buyWay2 = boxslist.get(listposition);
                preferential_price2 = buyWay2.getPreferential_price2();
                box2_start_num = buyWay2.getBox2_start_num();
                box2_end_num = buyWay2.getBox2_end_num();
                break;
            // Same sequence for tier 3, reading the tier 3 fields of the current tab's entry.
            case R.id.display_position3:
                boxposition=3;
                isfromAdapter = false;
                getPopupData2();
                pricePickerView.setData(options1Items);
                boxStartPickerView.setData(options2Items);
                boxEndpricePickerView.setData(options3Items);
                showPopup();
                BuyWay buyWay3 = boxslist.get(listposition);
                preferential_price3 = buyWay3.getPreferential_price3();
                box3_start_num = buyWay3.getBox3_start_num();
                box3_end_num = buyWay3.getBox3_end_num();
                break;
        }

    }

    /**
     * Shows the shared popup at the bottom of the window, anchored on the first tier row, and dims
     * the activity to alpha 0.7. The dismiss listener registered in initView undoes the dimming.
     */
    public void showPopup (){
        popupWindow.showAtLocation(display_position1, Gravity.BOTTOM,0,0);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        view.setBackgroundColor(Color.WHITE);
    }
    /**
     * The callback counterpart of a tier-1 row click. It edits the BuyWay passed in instead of the
     * current tab's entry. Setting isfromAdapter and fromAdapterBuyway first sends the picker
     * listeners and cancel to that object.
     */
    @Override
    public void choosebox1(BuyWay buyWay) {
        isfromAdapter = true;
        fromAdapterBuyway = buyWay;
        boxposition=1;
        getPopupData();
        pricePickerView.setData(options1Items);
        boxStartPickerView.setData(options2Items);
        boxEndpricePickerView.setData(options3Items);
        showPopup();
         preferential_price1 = buyWay.getPreferential_price1();
         box1_start_num = buyWay.getBox1_start_num();
         box1_end_num = buyWay.getBox1_end_num();

    }

    /**
     * Tier 2 version of choosebox1: tier 2 picker options, and a snapshot of the given BuyWay's
     * tier 2 fields.
     */
    @Override
    public void choosebox2(BuyWay buyWay) {
        isfromAdapter = true;
        fromAdapterBuyway = buyWay;
        boxposition = 2;
        getPopupData1();
        pricePickerView.setData(options1Items);
        boxStartPickerView.setData(options2Items);
        boxEndpricePickerView.setData(options3Items);
        showPopup();
        preferential_price2 = buyWay.getPreferential_price2();
        box2_start_num = buyWay.getBox2_start_num();
        box2_end_num = buyWay.getBox2_end_num();
    }

    /**
     * Tier 3 version of choosebox1: tier 3 picker options, and a snapshot of the given BuyWay's
     * tier 3 fields.
     */
    @Override
    public void choosebox3(BuyWay buyWay) {
        isfromAdapter = true;
        fromAdapterBuyway = buyWay;
        boxposition = 3;
        getPopupData2();
        pricePickerView.setData(options1Items);
        boxStartPickerView.setData(options2Items);
        boxEndpricePickerView.setData(options3Items);
        showPopup();
        preferential_price3 = buyWay.getPreferential_price3();
        box3_start_num = buyWay.getBox3_start_num();
        box3_end_num = buyWay.getBox3_end_num();
    }
}
