package com.garrelin.ultrasim.model;

/**
 * One home banner: its image path and the page a tap opens.
 */
public class GetBannerListBean {

    private String path;
    private String url;

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }
}
