package com.garrelin.ultrasim;

/**
 * Addresses the app talks to. The two APIs answer on this machine; -Dultrasim.api=http://host:port/
 * points them at another server.
 */
public class Constant {

    public static final String API_HOST = System.getProperty("ultrasim.api", "http://127.0.0.1:8800/");

    // 商店 API
    public static final String TEST_API_BASE_URL = API_HOST + "shop/";

    // SIM 卡電信商 API
    public static final String ULTRA_API_BASE_URL = API_HOST + "ultra/";

    public static final String GET_PAGE_URL = "https://www.example.com/ultrasim/get";

    public static final String OFFICIAL_URL = "https://www.example.com/ultrasim";

    // 客服: 台灣 Line, 香港 WhatsApp
    public static final String LINE_URL = "https://line.me/R/ti/p/@example";

    public static final String WHATSAPP_URL = "https://wa.me/85200000000";
}
