/*
 * Models an order confirmation payload in three levels. The top holds a delivery address, a list
 * of shop groups and a grand total. Each shop group holds its own count, subtotal and product
 * lines, and each product line holds attribute entries that carry only a name. All classes are
 * plain fields with getters and setters and no logic. The top total is a double while each shop's
 * total_money is a string, so summing shop subtotals needs parsing, and the two are never checked
 * against each other here.
 */
package com.belvodex.fishshopping.fish.fishshopping.comfirmorder;

import java.util.List;

/**
 * The ticked cart goods priced by member/order_cart, grouped by shop, with the default address.
 */
public class CartPayOrderBean {
    /**
     * Null if never set, so callers check it before reading its fields.
     */
    private AddressBean address;
    private List<ListBean> list;
    /**
     * A double that reads 0.0 when never set. Binary doubles can show 0.1 + 0.2 as
     * 0.30000000000000004, so format to two decimals before display.
     */
    private double total_money;

    public AddressBean getAddress() {
        return address;
    }

    public void setAddress(AddressBean address) {
        this.address = address;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public double getTotal_money() {
        return total_money;
    }

    public void setTotal_money(double total_money) {
        this.total_money = total_money;
    }

    /**
     * Same fields as Address except is_default.
     */
    public static class AddressBean {
        private String id;
        private String name;
        private String mobile;
        private String area;
        private String address;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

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

    public static class ListBean {
        private String user_nicename;
        /**
         * product_num and total_money are strings here, so a shop subtotal such as "25.00" must be
         * parsed before it is added to another shop's.
         */
        private String product_num;
        private String total_money;
        private List<ProBean> pro;

        public String getUser_nicename() {
            return user_nicename;
        }

        public void setUser_nicename(String user_nicename) {
            this.user_nicename = user_nicename;
        }

        public String getProduct_num() {
            return product_num;
        }

        public void setProduct_num(String product_num) {
            this.product_num = product_num;
        }

        public String getTotal_money() {
            return total_money;
        }

        public void setTotal_money(String total_money) {
            this.total_money = total_money;
        }

        public List<ProBean> getPro() {
            return pro;
        }

        public void setPro(List<ProBean> pro) {
            this.pro = pro;
        }

        public static class ProBean {
            /**
             * price and product_num are both text; a product such as "12.5" × "2" = 25 exists only
             * after both are parsed.
             */
            private String title;
            private String price;
            private String product_num;
            private String image;
            private List<PcIdBean> pc_id;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getProduct_num() {
                return product_num;
            }

            public void setProduct_num(String product_num) {
                this.product_num = product_num;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public List<PcIdBean> getPc_id() {
                return pc_id;
            }

            public void setPc_id(List<PcIdBean> pc_id) {
                this.pc_id = pc_id;
            }

            /**
             * Keeps only the attribute name, unlike the cart's variant, which also carries an id,
             * so an entry here cannot be matched back to a cart attribute by id.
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
}
