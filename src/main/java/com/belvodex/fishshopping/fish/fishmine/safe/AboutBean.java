/*
 * Holds a name-value pair as two plain strings with getters and setters and no logic, so any
 * display of the value is done by the caller.
 */
package com.belvodex.fishshopping.fish.fishmine.safe;

/**
 * "About us" text from Auth/about.
 */
public class AboutBean {

    private String option_name;
    private String option_value;

    public String getOption_name() {
        return option_name;
    }

    public void setOption_name(String option_name) {
        this.option_name = option_name;
    }

    public String getOption_value() {
        return option_value;
    }

    public void setOption_value(String option_value) {
        this.option_value = option_value;
    }
}
