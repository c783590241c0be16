/*
 * One cart line: the quantity, the product with its price tiers and gift list, and two client-side
 * flags. Nesting runs from ProductBean down to PricesBean for quantity tiers and FullReductionBean
 * for gifts. Every level implements Serializable, so the whole line can be passed in an intent.
 */
package com.drasalin.xiaoniu.model;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车中的一件商品；price is the unit price of the tier that the quantity falls in, a tier
 * whose min is 0 is absent. selected and understock are kept by the app.
 */
public class ShoppingCartModel2 implements Serializable {
    private String itemid;
    private int quantity;
    private ProductBean product;
    /**
     * A boxed Boolean, unlike the group's primitive flag. It starts null, so unboxing it in a
     * condition or a negation throws NullPointerException until it has been set.
     */
    private Boolean selected;
    /**
     * Primitive, so it starts false until client code marks the line.
     */
    private boolean understock;

    public String getItemid() { return itemid; }
    public void setItemid(String itemid) { this.itemid = itemid; }
    public int getQuantity() { return quantity; }
    public void setQuantity(int quantity) { this.quantity = quantity; }
    public ProductBean getProduct() { return product; }
    public void setProduct(ProductBean product) { this.product = product; }
    public Boolean getSelected() { return selected; }
    public void setSelected(Boolean selected) { this.selected = selected; }
    public boolean getUnderstock() { return understock; }
    public void setUnderstock(boolean understock) { this.understock = understock; }

    public static class ProductBean implements Serializable {
        private String productid;
        private String title;
        private String avatar_url;
        private String specification;
        private double price;
        /**
         * A long here, while ProductModel keeps stock as text, so this value can be compared with
         * quantity directly.
         */
        private long stock;
        private int paytypeout;
        /**
         * Quantity tiers, each with min, max and sale_price. For example, tiers 1 to 9 at 5.0 and
         * 10 to 99 at 4.5 put 12 units in the second tier, at 4.5 each.
         */
        private List<PricesBean> prices;
        private FullReductionBean fullReduction;

        public String getProductid() { return productid; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getAvatar_url() { return avatar_url; }
        public void setAvatar_url(String avatar_url) { this.avatar_url = avatar_url; }
        public String getSpecification() { return specification; }
        public void setSpecification(String specification) { this.specification = specification; }
        public double getPrice() { return price; }
        public void setPrice(double price) { this.price = price; }
        public long getStock() { return stock; }
        public int getPaytypeout() { return paytypeout; }
        public void setPaytypeout(int paytypeout) { this.paytypeout = paytypeout; }
        public List<PricesBean> getPrices() { return prices; }
        public void setPrices(List<PricesBean> prices) { this.prices = prices; }
        public FullReductionBean getFullReduction() { return fullReduction; }

        public static class PricesBean implements Serializable {
            private int min;
            private int max;
            private double sale_price;

            public int getMin() { return min; }
            public void setMin(int min) { this.min = min; }
            public void setMax(int max) { this.max = max; }
            public double getSale_price() { return sale_price; }
            public void setSale_price(double sale_price) { this.sale_price = sale_price; }
        }

        /**
         * Full-reduction data; only its gift list is exposed, and only for reading.
         */
        public static class FullReductionBean implements Serializable {
            private List<GiftproductBean> giftproduct;

            public List<GiftproductBean> getGiftproduct() { return giftproduct; }

            /**
             * One gift: how many units come with the purchase, and the gift product, of which only
             * the title is kept.
             */
            public static class GiftproductBean implements Serializable {
                private int quantity;
                private GiftBean product;

                public int getQuantity() { return quantity; }
                public GiftBean getProduct() { return product; }

                public static class GiftBean implements Serializable {
                    private String title;

                    public String getTitle() { return title; }
                }
            }
        }
    }
}
