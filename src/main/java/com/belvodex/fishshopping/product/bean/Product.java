/*
 * Holds a product's details as mostly string fields, plus two nested lists: extra picture paths,
 * and spec groups that each carry their options. Values are stored exactly as given. Price, market
 * value, stock and sales stay text, so callers convert them before any arithmetic. Each nested
 * class has a public no-argument constructor and setters, so the whole tree can be built field by
 * field.
 */
package com.belvodex.fishshopping.product.bean;

import java.util.List;

/**
 * 商品详情
 */
public class Product {
    private String id;
    /**
     * Field names keep their underscores, so the accessors come out as getSeller_id and similar;
     * renaming a field renames its getter and setter pair, and callers must change too.
     */
    private String seller_id;
    private String pd_title;
    private String pd_price;
    private String pd_mk;
    private String image;
    private String phone;
    private String freight;
    private String total;
    private String sellNum;
    private String evaluate;
    private String content;
    /**
     * Collect is the only int field, so it reads 0 until set, while every other field reads null.
     * collect_id is a separate string beside it.
     */
    private int collect;
    private String collect_id;
    /**
     * Null until set. getImgList returns the stored list object itself, so a caller that changes
     * it changes this product.
     */
    private List<ImgList> imgList;
    private List<Category> category;

    public Product() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(String seller_id) {
        this.seller_id = seller_id;
    }

    public String getPd_title() {
        return pd_title;
    }

    public void setPd_title(String pd_title) {
        this.pd_title = pd_title;
    }

    public String getPd_price() {
        return pd_price;
    }

    public void setPd_price(String pd_price) {
        this.pd_price = pd_price;
    }

    public String getPd_mk() {
        return pd_mk;
    }

    public void setPd_mk(String pd_mk) {
        this.pd_mk = pd_mk;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getSellNum() {
        return sellNum;
    }

    public void setSellNum(String sellNum) {
        this.sellNum = sellNum;
    }

    public String getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(String evaluate) {
        this.evaluate = evaluate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCollect() {
        return collect;
    }

    public void setCollect(int collect) {
        this.collect = collect;
    }

    public String getCollect_id() {
        return collect_id;
    }

    public void setCollect_id(String collect_id) {
        this.collect_id = collect_id;
    }

    public List<ImgList> getImgList() {
        return imgList;
    }

    public void setImgList(List<ImgList> imgList) {
        this.imgList = imgList;
    }

    public List<Category> getCategory() {
        return category;
    }

    public void setCategory(List<Category> category) {
        this.category = category;
    }

    /**
     * Despite its name, one instance is a single picture held only as a path string; the list
     * itself is Product.imgList.
     */
    public static class ImgList {
        private String path;

        public ImgList() {
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }

    /**
     * One spec group: its id, its display name and its option entries in pc, which stays null
     * until set.
     */
    public static class Category {
        private String id;
        private String cate_name;
        private List<PC> pc;

        public Category() {
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCate_name() {
            return cate_name;
        }

        public void setCate_name(String cate_name) {
            this.cate_name = cate_name;
        }

        public List<PC> getPc() {
            return pc;
        }

        public void setPc(List<PC> pc) {
            this.pc = pc;
        }
    }

    /**
     * An option entry with its own id, a p_id and a name. Nothing in this class ties p_id to a
     * Category id, so any matching between them is left to the caller.
     */
    public static class PC {
        private String id;
        private String p_id;
        private String cate_name;

        public PC() {
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getP_id() {
            return p_id;
        }

        public void setP_id(String p_id) {
            this.p_id = p_id;
        }

        public String getCate_name() {
            return cate_name;
        }

        public void setCate_name(String cate_name) {
            this.cate_name = cate_name;
        }
    }
}
