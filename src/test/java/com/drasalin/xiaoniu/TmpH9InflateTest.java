package com.drasalin.xiaoniu;

import android.app.Activity;
import android.view.LayoutInflater;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TmpH9InflateTest {
    @Test
    public void inflateAll() throws Exception {
        Activity a = Robolectric.buildActivity(android.support.v7.app.AppCompatActivity.class).setup().get();
        a.setTheme(R.style.AppTheme);
        StringBuilder bad = new StringBuilder();
        for (String n : new String[]{"activity_account_balance","activity_account_manage","activity_address_manage","activity_all_order","activity_bank_card","activity_bank_card_add","activity_choose_bank","activity_citydistribution","activity_extract_cash","activity_freezing_details","activity_good_detail","activity_login","activity_login_choose_account","activity_main","activity_my_wallet","activity_order","activity_order_details","activity_order_listing","activity_orderseach","activity_pay_sucess","activity_payment","activity_productlist","activity_register","activity_register_details","activity_search","activity_setting","activity_shop_home_page","activity_wallet_recharge","activiy_credit_tong","content1_fragment_home","content_citydistribution","content_class_scroll","content_productlist","content_shop_home_scroll","fragment_calssfication","fragment_home","fragment_self","fragment_seller_self","fragment_shoppingcart","freezing_activity","item_all_order","item_bank_card","item_bank_choose","item_class_grid","item_class_menu","item_good_detail_gift","item_home_floor_grid","item_home_floor_list","item_home_product_grid","item_home_shop_pager","item_list_address","item_modify_price","item_order_goods","item_order_goods_img","item_order_list1","item_order_list2","item_popup_text","item_product_grid","item_product_list","item_published_grida","item_recharge_tabulation","item_search_shop","item_searchinfo_grid","item_searchot","item_share_recycler","item_shopping_cart_gift","item_shopping_cart_list1","item_shopping_cart_list2","item_show_more","layout_adress_choice","layout_class_fragment_content","layout_connect_common","layout_good_detail_content","layout_popupwindow","layout_searchinfo_pop","layout_shopping_cart_content","layout_shopping_cart_empty","layout_shopping_cart_unlogin","layout_update_poup","popup_banks_list","popup_bottom","popup_more","popup_photo_prompt","popup_share","poup_detail_once_buy","poup_quantity_change","poup_un_network","textview_half","title_commen","title_middle_bar"}) {
            int id = a.getResources().getIdentifier(n, "layout", a.getPackageName()); if (id == 0) bad.append("noid ").append(n).append('\n');
            try { System.out.println("L " + n); LayoutInflater.from(a).inflate(id, null); } catch (Throwable t) { Throwable c = t; while (c.getCause() != null) c = c.getCause(); bad.append(n).append(": ").append(c).append('\n'); }
        }
        System.out.println("BAD:\n" + bad);
    }
}
