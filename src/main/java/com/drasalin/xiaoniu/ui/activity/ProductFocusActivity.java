/*
 * Shows a favourites screen with two tabs, favourite products and favourite shops, by swapping two
 * fragments inside the fpf_content container. The views bound in initView are used by setListener,
 * processLogic and fragmentSlect, so they must be found first. processLogic reuses any fragments
 * the manager already holds under the tags "product" and "shop", then opens the tab named by the
 * intent's "type" extra. The static flag Constants.ShopFocusIsShowDefault picks the shop
 * fragment's display mode and the right-hand icon. That flag reaches the fragment as a "type1" or
 * "type2" argument, and tapping the icon flips it and rebuilds the fragment.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.ui.fragment.ProductFocusFragment;
import com.drasalin.xiaoniu.ui.fragment.ShopFocusFragment;
import com.drasalin.xiaoniu.util.Constants;
import com.drasalin.xiaoniu.util.StringUtils;

/**
 * 描述：收藏主页，有商品和店铺两个fragment
 */
public class ProductFocusActivity extends BaseActivity {
    private final String TAG = getClass().getSimpleName();
    private TextView  productTv, shopTv;
    private ImageView productLine, shopLine;
    private ImageView backIv, rightIv;
    /**
     * Both fragment fields stay null until a fragment is found by tag in processLogic or created
     * in fragmentSlect; hideFragments skips whichever is still null.
     */
    private ShopFocusFragment shopFocusFragment;
    private ProductFocusFragment productFragment;
    private FragmentManager fragmentManager;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_product_focus);
        productTv = getViewById(R.id.focus_title_good);
        shopTv = getViewById(R.id.focus_title_shop);
        productLine = getViewById(R.id.focus_title_good_line);
        shopLine = getViewById(R.id.focus_title_shop_line);
        backIv = getViewById(R.id.focus_title_left);
        rightIv = getViewById(R.id.focus_title_right);

    }

    @Override
    protected void setListener() {
        productTv.setOnClickListener(this);
        shopTv.setOnClickListener(this);
        backIv.setOnClickListener(this);
        rightIv.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // 初始化fragment管理器
        fragmentManager = getSupportFragmentManager();
        // These tags must match the ones used in fragmentSlect, so fragments the manager kept
        // across a recreation are reused instead of a second copy being added.
        productFragment = (ProductFocusFragment) fragmentManager.findFragmentByTag("product");
        shopFocusFragment = (ShopFocusFragment) fragmentManager.findFragmentByTag("shop");
        // 判断店铺收集fragment展示类型，根据类型显示图标
        if (Constants.ShopFocusIsShowDefault) {
            rightIv.setImageResource(R.mipmap.product_list_list_icon);
        }else{
            rightIv.setImageResource(R.mipmap.product_list_grid_icon);
        }
        // A missing extra reads as 0, which opens the products tab with the mode icon hidden; any
        // other value opens the shops tab.
        int product = getIntent().getIntExtra("type",0);
        if(product==0){
            rightIv.setVisibility(View.GONE);
            fragmentSlect(0,null);
        }else{
            rightIv.setVisibility(View.VISIBLE);
            // 根据类型传递参数到店铺收集fragment
            if (Constants.ShopFocusIsShowDefault) {

                fragmentSlect(1,"type1");
            }else{
                fragmentSlect(1,"type2");
            }
        }

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.focus_title_left:        // 返回
                finish();
                break;
            case R.id.focus_title_right:       // 显示模式切换
                // 切换展示的类型，提供两种展示模式
                if (Constants.ShopFocusIsShowDefault) {
                    Constants.ShopFocusIsShowDefault = false;
                    rightIv.setImageResource(R.mipmap.product_list_grid_icon);
                    fragmentSlect(1,"type2");
                } else {
                    Constants.ShopFocusIsShowDefault = true;
                    rightIv.setImageResource(R.mipmap.product_list_list_icon);
                    fragmentSlect(1,"type1");
                }
                break;
            case R.id.focus_title_good:        // 收藏的商品fragment
                rightIv.setVisibility(View.GONE);
                fragmentSlect(0,null);
                break;
            case R.id.focus_title_shop:        // 收藏的店铺fragment
                rightIv.setVisibility(View.VISIBLE);
                if (Constants.ShopFocusIsShowDefault) {
                    fragmentSlect(1,"type1");
                }else{
                    fragmentSlect(1,"type2");

                }
                break;
        }
    }

    /**
     * Selection 0 highlights the products tab and shows or adds its fragment, and 1 does the same
     * for shops; any other value only hides both fragments before committing. For shops, type is
     * put into the fragment's arguments only when it is non-empty, so a null type leaves the
     * fragment with no arguments.
     */
    public void fragmentSlect(int selection, String type) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hiding both fragments first leaves only the one picked below visible in the shared
        // container.
        hideFragments(transaction);
        switch (selection) {
            case 0:
                shopTv.setTextColor(getResources().getColor(R.color.detail_text_black));
                shopLine.setVisibility(View.GONE);
                productTv.setTextColor(getResources().getColor(R.color.shop_red));
                productLine.setVisibility(View.VISIBLE);
                rightIv.setVisibility(View.GONE);
                if (productFragment == null) {
                    productFragment = new ProductFocusFragment();
                    transaction.add(R.id.fpf_content,productFragment,"product");
                } else {
                    transaction.show(productFragment);
                }
                break;
            case 1:
                productTv.setTextColor(getResources().getColor(R.color.detail_text_black));
                productLine.setVisibility(View.GONE);
                shopTv.setTextColor(getResources().getColor(R.color.shop_red));
                shopLine.setVisibility(View.VISIBLE);
                rightIv.setVisibility(View.VISIBLE);
                if (shopFocusFragment == null) {
                    shopFocusFragment = new ShopFocusFragment();
                    if (!StringUtils.isEmpty(type)){
                    Bundle b = new Bundle();
                    b.putString("type",type);
                    shopFocusFragment.setArguments(b);
                    }
                    transaction.add(R.id.fpf_content,shopFocusFragment,"shop");
                } else {
                    // The shop fragment reads its mode only from its arguments, so each selection
                    // swaps in a fresh instance under the same "shop" tag. The old instance is
                    // removed in the same transaction, so only one fragment holds that tag.
                    transaction.remove(shopFocusFragment);
                    shopFocusFragment = new ShopFocusFragment();
                    if (!StringUtils.isEmpty(type)){
                        Bundle b = new Bundle();
                        b.putString("type",type);
                        shopFocusFragment.setArguments(b);
                    }
                    transaction.add(R.id.fpf_content,shopFocusFragment,"shop");
                }
                break;

        }
        transaction.commit();
    }

    /**
     * Hides each fragment that has been created and skips the null ones, so it is safe to call
     * before either tab has been opened.
     */
    public void hideFragments(FragmentTransaction transaction) {
        if (productFragment != null) {
            transaction.hide(productFragment);

        }
        if (shopFocusFragment != null) {
            transaction.hide(shopFocusFragment);
        }
    }

}
