/*
 * Holds a buy-now order's delivery address, product lines and totals, with plain getters and
 * setters that do no checks, so a null list or unparsed text passes through as set.
 */
package com.belvodex.fishshopping.cart.bean;

import com.belvodex.fishshopping.fish.fishmine.address.Address;
import com.belvodex.fishshopping.order.bean.OrderProduct;

import java.util.List;

/**
 * A buy-now order before it is submitted (Member/order): the default address, the goods and their totals.
 */
public class Order {
    private Address address;
    private List<OrderProduct> product;
    /**
     * Count and money are kept as text, not numbers, so any sum or comparison must parse them
     * first.
     */
    private String totalNum;
    private String totalMoney;

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public List<OrderProduct> getProduct() {
        return product;
    }

    public void setProduct(List<OrderProduct> product) {
        this.product = product;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }
}
