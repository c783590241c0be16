/*
 * Holds a product detail reply: one PddetailBean with the product, its shop, price tiers, image
 * lists and a full-reduction offer with gift products. Every class here has getters only, so
 * nothing in this file assigns the fields. Each nested class is Serializable too, as Java
 * serialization of the outer object fails on any non-null field value that is not.
 */
package com.drasalin.xiaoniu.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情；prices holds up to three tiers, a tier whose min is 0 is absent.
 */
public class ProductDetailModel implements Serializable {
    private PddetailBean pddetail;

    public PddetailBean getPddetail() { return pddetail; }

    public static class PddetailBean implements Serializable {
        private String productid;
        /**
         * The shop's id as a string, kept beside the shop object below.
         */
        private String shop_id;
        private ShopBean shop;
        private String title;
        private String avatar_url;
        private String share_url;
        private String specification;
        private long stock;
        private int sale_count;
        private int comment_count;
        private int comment_rate;
        private int integral;
        private int paytypeout;
        /**
         * Each tier pairs an int min and max with a double sale_price; primitive fields default to
         * 0, so a tier never given a min reads as 0.
         */
        private List<PricesBean> prices;
        private List<String> mains;
        private List<String> descs;
        private FullReductionBean fullReduction;

        public String getProductid() { return productid; }
        public String getShop_id() { return shop_id; }
        public ShopBean getShop() { return shop; }
        public String getTitle() { return title; }
        public String getAvatar_url() { return avatar_url; }
        public String getShare_url() { return share_url; }
        public String getSpecification() { return specification; }
        public long getStock() { return stock; }
        public int getSale_count() { return sale_count; }
        public int getComment_count() { return comment_count; }
        public int getComment_rate() { return comment_rate; }
        public int getIntegral() { return integral; }
        public int getPaytypeout() { return paytypeout; }
        public List<PricesBean> getPrices() { return prices; }
        public List<String> getMains() { return mains; }
        public List<String> getDescs() { return descs; }
        public FullReductionBean getFullReduction() { return fullReduction; }

        /**
         * The selling shop's name, contact phone, province and city.
         */
        public static class ShopBean implements Serializable {
            private String shopname;
            private String contactphone;
            private String province;
            private String city;

            public String getShopname() { return shopname; }
            public String getContactphone() { return contactphone; }
            public String getProvince() { return province; }
            public String getCity() { return city; }
        }

        public static class PricesBean implements Serializable {
            private int min;
            private int max;
            private double sale_price;

            public int getMin() { return min; }
            public int getMax() { return max; }
            public double getSale_price() { return sale_price; }
        }

        /**
         * The offer: purchase_quantity as an int and a list of gift entries.
         */
        public static class FullReductionBean implements Serializable {
            private int purchase_quantity;
            private List<GiftproductBean> giftproduct;

            public int getPurchase_quantity() { return purchase_quantity; }
            public List<GiftproductBean> getGiftproduct() { return giftproduct; }

            /**
             * One gift: how many are given, and the product, of which only the title is kept.
             */
            public static class GiftproductBean implements Serializable {
                private int quantity;
                private ProductBean product;

                public int getQuantity() { return quantity; }
                public ProductBean getProduct() { return product; }

                public static class ProductBean implements Serializable {
                    private String title;

                    public String getTitle() { return title; }
                }
            }
        }
    }
}
