/*
 * Holds one full order as a tree: a delivery AddressBean, order-level strings, and a goods list of
 * GoodsBean. Each GoodsBean carries its own image, title, product_num, price and a pc_id list of
 * PcIdBean names. Every value is text, and the class computes and checks nothing, so it never
 * enforces how money, express_money and price relate. Every getter hands back the stored object or
 * list itself, so a caller that changes a returned list changes this order.
 */
package com.belvodex.fishshopping.order.bean;

import java.util.List;

/**
 * One order with its address and goods (order/orlist).
 */
public class OrderDetial {

    private AddressBean address;
    private String sn;
    private String addtime;
    /**
     * Raw status text; its meanings are not defined in this class.
     */
    private String status;
    /**
     * Kept apart from price and express_money; nothing here checks that they add up.
     */
    private String money;
    private String express_money;
    private String price;
    /**
     * Null until set, so callers must check it before iterating.
     */
    private List<GoodsBean> goods;

    public AddressBean getAddress() {
        return address;
    }

    public void setAddress(AddressBean address) {
        this.address = address;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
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

    public String getExpress_money() {
        return express_money;
    }

    public void setExpress_money(String express_money) {
        this.express_money = express_money;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
    }

    /**
     * Holds the delivery contact: name, mobile, area and address. area and address are kept
     * separate, so a full address line must be joined by the caller.
     */
    public static class AddressBean {

        private String name;
        private String mobile;
        private String area;
        private String address;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }

    /**
     * Holds one ordered good with its picture, title, quantity, price and chosen options.
     */
    public static class GoodsBean {

        private String image;
        private String title;
        /**
         * A quantity kept as text, so a multiplication with price needs parsing first.
         */
        private String product_num;
        private String price;
        /**
         * Each entry carries only a name string, not a numeric value.
         */
        private List<PcIdBean> pc_id;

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

        public String getProduct_num() {
            return product_num;
        }

        public void setProduct_num(String product_num) {
            this.product_num = product_num;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public List<PcIdBean> getPc_id() {
            return pc_id;
        }

        public void setPc_id(List<PcIdBean> pc_id) {
            this.pc_id = pc_id;
        }

        /**
         * One chosen option of a good, held as a single name.
         */
        public static class PcIdBean {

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
