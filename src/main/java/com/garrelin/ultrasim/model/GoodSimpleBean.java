/*
 * One good as it appears in a list, filled by Gson from JSON keys that match the snake case field
 * names. It has no setters.
 */
package com.garrelin.ultrasim.model;

/**
 * A good as listed on home, product and search pages.
 */
public class GoodSimpleBean {

    private String sku_id;
    private String name;
    private String good_category;
    /**
     * A whole-number price for one day; it is 0 when the key is absent.
     */
    private int one_day_price;
    private String background_url;
    private String country_code;
    private String icon_url;

    public String getSku_id() {
        return sku_id;
    }

    public String getName() {
        return name;
    }

    public String getGood_category() {
        return good_category;
    }

    public int getOne_day_price() {
        return one_day_price;
    }

    public String getBackground_url() {
        return background_url;
    }

    public String getCountry_code() {
        return country_code;
    }

    public String getIcon_url() {
        return icon_url;
    }
}
