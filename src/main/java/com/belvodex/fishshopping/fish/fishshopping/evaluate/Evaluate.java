/*
 * Holds a product's review summary and its review rows as plain fields with getters and setters
 * and no logic. The summary values count, goodnem, badnem and avg all stay strings, so any
 * arithmetic on them needs parsing first; an avg of "4.5" is only text until then.
 */
package com.belvodex.fishshopping.fish.fishshopping.evaluate;

import java.util.List;

/**
 * 商品评价统计与列表
 */
public class Evaluate {
    private String count;
    private String goodnem;
    private String badnem;
    private String avg;
    /**
     * Null when never set; each entry is one review row.
     */
    private List<EvaluateList> list;

    public Evaluate() {
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getGoodnem() {
        return goodnem;
    }

    public void setGoodnem(String goodnem) {
        this.goodnem = goodnem;
    }

    public String getBadnem() {
        return badnem;
    }

    public void setBadnem(String badnem) {
        this.badnem = badnem;
    }

    public String getAvg() {
        return avg;
    }

    public void setAvg(String avg) {
        this.avg = avg;
    }

    public List<EvaluateList> getList() {
        return list;
    }

    public void setList(List<EvaluateList> list) {
        this.list = list;
    }

    public static class EvaluateList {
        private String id;
        private String name;
        private String headimg;
        /**
         * Kept as unparsed text.
         */
        private String addtime;
        private String desc;
        /**
         * Text here, while EvaluateUpdateBean keeps score as an int, so moving a score between the
         * two needs a conversion.
         */
        private String score;
        /**
         * A string whose allowed values this class does not fix, so readers compare it as text and
         * should handle null.
         */
        private String anonymous;

        /**
         * An explicit no-argument constructor, so a row can be created empty and filled through
         * setters.
         */
        public EvaluateList() {
        }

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

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getAnonymous() {
            return anonymous;
        }

        public void setAnonymous(String anonymous) {
            this.anonymous = anonymous;
        }
    }
}
