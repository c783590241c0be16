/*
 * Groups the cart items of one shop: shop carries the shop identity and shoppingCartModel2List
 * carries the items. The count, price, message and flag fields hold values derived from those
 * items. It is Serializable, so a whole group can travel in an intent, provided its list
 * implementations are serializable too.
 */
package com.drasalin.xiaoniu.model;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车中一个店铺的分组；typeCount, totalCount, totalPrice, message and selected are kept by
 * the app for the selected items.
 */
public class ShoppingCartModel1 implements Serializable {
    private String _id;
    /**
     * A list of ShopBean entries, even though the group stands for one shop.
     */
    private List<ShopBean> shop;
    private List<ShoppingCartModel2> shoppingCartModel2List;
    /**
     * Primitive boolean, so a new group starts unselected.
     */
    private boolean selected;
    private int typeCount;
    private int totalCount;
    /**
     * A double sum, so repeated additions can drift by tiny fractions; round it before comparing
     * or showing.
     */
    private double totalPrice;
    private String message;

    public String get_id() { return _id; }
    public void set_id(String _id) { this._id = _id; }
    public List<ShopBean> getShop() { return shop; }
    public void setShop(List<ShopBean> shop) { this.shop = shop; }
    public List<ShoppingCartModel2> getShoppingCartModel2List() { return shoppingCartModel2List; }
    public void setShoppingCartModel2List(List<ShoppingCartModel2> shoppingCartModel2List) { this.shoppingCartModel2List = shoppingCartModel2List; }
    public boolean getSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
    public int getTypeCount() { return typeCount; }
    public void setTypeCount(int typeCount) { this.typeCount = typeCount; }
    public int getTotalCount() { return totalCount; }
    public void setTotalCount(int totalCount) { this.totalCount = totalCount; }
    public double getTotalPrice() { return totalPrice; }
    public void setTotalPrice(double totalPrice) { this.totalPrice = totalPrice; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }

    /**
     * Shop identity inside a group; shopid can only be read, and only the name can be replaced.
     */
    public static class ShopBean implements Serializable {
        private String shopid;
        private String shopname;

        public String getShopid() { return shopid; }
        public String getShopname() { return shopname; }
        public void setShopname(String shopname) { this.shopname = shopname; }
    }
}
