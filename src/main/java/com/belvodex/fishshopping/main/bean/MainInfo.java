/*
 * Holds the whole home page payload as one tree. The four single ad slots are each an AdimageBean
 * with one image; images is the carousel list, news and hot are lists of priced items, spell is a
 * list of FightGroup, and pro is the list of product categories. Each ProBean in pro has a name
 * and a list of ListBean goods, and GoodsClassAdapter turns these into a category row with a
 * nested goods list. Every getter returns the stored object or list itself, so a caller that
 * changes a returned list changes this bean. Every field is null until its setter runs.
 */
package com.belvodex.fishshopping.main.bean;

import com.belvodex.fishshopping.fightgroups.bean.FightGroup;
import java.util.List;

/** 首页数据 (home/index) */
public class MainInfo {

    private String title;
    /**
     * The three numbered ad slots and hotimage share one type, so each slot is an object holding
     * one image, not a plain string.
     */
    private AdimageBean adimage1;
    private AdimageBean adimage2;
    private AdimageBean adimage3;
    private AdimageBean hotimage;
    /**
     * Carousel pictures, in the order the list holds them.
     */
    private List<ImagesBean> images;
    private List<NewsBean> news;
    private List<HotBean> hot;
    /**
     * Holds FightGroup items from another package.
     */
    private List<FightGroup> spell;
    /**
     * Each entry becomes one category row; see ProBean.
     */
    private List<ProBean> pro;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public AdimageBean getAdimage1() {
        return adimage1;
    }

    public void setAdimage1(AdimageBean adimage1) {
        this.adimage1 = adimage1;
    }

    public AdimageBean getAdimage2() {
        return adimage2;
    }

    public void setAdimage2(AdimageBean adimage2) {
        this.adimage2 = adimage2;
    }

    public AdimageBean getAdimage3() {
        return adimage3;
    }

    public void setAdimage3(AdimageBean adimage3) {
        this.adimage3 = adimage3;
    }

    public AdimageBean getHotimage() {
        return hotimage;
    }

    public void setHotimage(AdimageBean hotimage) {
        this.hotimage = hotimage;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    public void setImages(List<ImagesBean> images) {
        this.images = images;
    }

    public List<NewsBean> getNews() {
        return news;
    }

    public void setNews(List<NewsBean> news) {
        this.news = news;
    }

    public List<HotBean> getHot() {
        return hot;
    }

    public void setHot(List<HotBean> hot) {
        this.hot = hot;
    }

    public List<FightGroup> getSpell() {
        return spell;
    }

    public void setSpell(List<FightGroup> spell) {
        this.spell = spell;
    }

    public List<ProBean> getPro() {
        return pro;
    }

    public void setPro(List<ProBean> pro) {
        this.pro = pro;
    }

    /**
     * Wraps a single image address so one ad slot is its own object.
     */
    public static class AdimageBean {

        private String image;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

    }

    /**
     * Same shape as AdimageBean but a separate type, used only as an element of the images list.
     */
    public static class ImagesBean {

        private String image;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

    }

    /**
     * A priced item with a picture; both prices are text, unlike the float prices of
     * prolist.ProductBean.
     */
    public static class NewsBean {

        private String title;
        private String price;
        private String marketPrice;
        private String pic;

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

        public String getMarketPrice() {
            return marketPrice;
        }

        public void setMarketPrice(String marketPrice) {
            this.marketPrice = marketPrice;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

    }

    /**
     * Like NewsBean but without a picture field.
     */
    public static class HotBean {

        private String title;
        private String price;
        private String marketPrice;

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

        public String getMarketPrice() {
            return marketPrice;
        }

        public void setMarketPrice(String marketPrice) {
            this.marketPrice = marketPrice;
        }

    }

    /**
     * One product category: name is the heading of a GoodsClassAdapter row, and list feeds that
     * row's GoodsListAdapter.
     */
    public static class ProBean {

        private String name;
        /**
         * May be null; GoodsClassAdapter only builds the nested adapter when it is set.
         */
        private List<ListBean> list;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One good inside a category: picture url, title, two prices and sellNum, all as text.
         */
        public static class ListBean {

            private String url;
            private String title;
            private String price;
            private String marketPrice;
            /**
             * A count kept as text, so it is never parsed or summed here.
             */
            private String sellNum;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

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

            public String getMarketPrice() {
                return marketPrice;
            }

            public void setMarketPrice(String marketPrice) {
                this.marketPrice = marketPrice;
            }

            public String getSellNum() {
                return sellNum;
            }

            public void setSellNum(String sellNum) {
                this.sellNum = sellNum;
            }

        }

    }

}
