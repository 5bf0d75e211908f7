/*
 * Holds the details of one group order; every field is filled and read through its own setter and
 * getter, with no conversion.
 */
package com.belvodex.fishshopping.fightgroups.bean;

import com.belvodex.fishshopping.fish.fishmine.address.Address;
import com.belvodex.fishshopping.product.bean.Product;

/** 拼单详情 (spell/getOrderDetail) */
public class GroupOrderDetial {

    /**
     * sn, time, payMethod, delivery and status are strings as received; time is not parsed into a
     * date here.
     */
    private String sn;
    private String time;
    private String payMethod;
    private String delivery;
    /**
     * status is a string here but an int in GroupListOrder.
     */
    private String status;
    private String express;
    private String proMoney;
    /**
     * totalMoney comes as given, not summed from proMoney and express.
     */
    private String totalMoney;
    /**
     * The Address from the fish.fishmine.address package, not GroupOrder's nested Address.
     */
    private Address address;
    /**
     * A Product from product.bean, where GroupOrder uses OrderProduct.
     */
    private Product product;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public String getDelivery() {
        return delivery;
    }

    public void setDelivery(String delivery) {
        this.delivery = delivery;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getExpress() {
        return express;
    }

    public void setExpress(String express) {
        this.express = express;
    }

    public String getProMoney() {
        return proMoney;
    }

    public void setProMoney(String proMoney) {
        this.proMoney = proMoney;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

}
