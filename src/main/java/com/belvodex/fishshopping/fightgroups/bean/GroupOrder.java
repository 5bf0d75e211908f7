/*
 * Holds an order awaiting confirmation: the delivery address, the product as an OrderProduct, and
 * the product, delivery and total amounts kept as strings; no total is computed here.
 */
package com.belvodex.fishshopping.fightgroups.bean;

import com.belvodex.fishshopping.order.bean.OrderProduct;

/** 拼团待确认订单 (spell/prepare) */
public class GroupOrder {

    /**
     * This nested Address differs from the com.belvodex.fishshopping.fish.fishmine.address.Address
     * that GroupOrderDetial uses. Both share the simple name, so check imports when moving values
     * between them.
     */
    private Address address;
    /**
     * Uses OrderProduct from the order package, unlike GroupOrderDetial, which holds a Product.
     */
    private OrderProduct product;
    private String proMoney;
    private String express;
    /**
     * totalMoney is read as given, not derived from proMoney and express.
     */
    private String totalMoney;

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public OrderProduct getProduct() {
        return product;
    }

    public void setProduct(OrderProduct product) {
        this.product = product;
    }

    public String getProMoney() {
        return proMoney;
    }

    public void setProMoney(String proMoney) {
        this.proMoney = proMoney;
    }

    public String getExpress() {
        return express;
    }

    public void setExpress(String express) {
        this.express = express;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public static class Address {

        private String aid;
        private String name;
        private String phone;
        private String detail;

        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

    }

}
