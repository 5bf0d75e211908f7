/*
 * Holds one order as the order list shows it: id, sn, status, money, the seller's user_nicename,
 * an image and the product list. The nested ProductBean shares its simple name with
 * prolist.ProductBean but is a different type, with string prices and an option list. Every value
 * is text and nothing is computed or checked here, so money need not equal the sum of product
 * prices. Every field is null until set.
 */
package com.belvodex.fishshopping.order.bean;

import java.util.List;

/**
 * One order of the order list (order/order).
 */
public class OrderListItem {

    private String id;
    private String sn;
    /**
     * Raw status text whose meanings are not defined here.
     */
    private String status;
    private String money;
    private String user_nicename;
    private String image;
    /**
     * Returned as the stored list itself, and null until set.
     */
    private List<ProductBean> product;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getUser_nicename() {
        return user_nicename;
    }

    public void setUser_nicename(String user_nicename) {
        this.user_nicename = user_nicename;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public List<ProductBean> getProduct() {
        return product;
    }

    public void setProduct(List<ProductBean> product) {
        this.product = product;
    }

    /**
     * One ordered product: image, title, product_price, product_num and its chosen options in pc.
     * All values are text, so a line total needs both product_price and product_num parsed.
     */
    public static class ProductBean {

        private String image;
        private String title;
        private String product_price;
        private String product_num;
        private List<PC> pc;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getProduct_price() {
            return product_price;
        }

        public void setProduct_price(String product_price) {
            this.product_price = product_price;
        }

        public String getProduct_num() {
            return product_num;
        }

        public void setProduct_num(String product_num) {
            this.product_num = product_num;
        }

        public List<PC> getPc() {
            return pc;
        }

        public void setPc(List<PC> pc) {
            this.pc = pc;
        }

        /**
         * One chosen option of a product, held as a single name.
         */
        public static class PC {

            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
