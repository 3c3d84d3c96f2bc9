/*
 * Defines placeholder tokens as string constants, each made by wrapping the constant's name in two
 * underscores on each side; for example, WIN_PRICE holds "__WIN_PRICE__". The values are plain,
 * case-sensitive text, so any code that matches them must use the exact upper-case spelling.
 */
package com.hihonor.adsdk.base.report.constants;

public interface MacroPlaceholders {
    public static final String DENSITY = "__DENSITY__";
    public static final String HEIGHT = "__HEIGHT__";
    public static final String WIDTH = "__WIDTH__";
    public static final String DOWN_X = "__DOWN_X__";
    public static final String DOWN_Y = "__DOWN_Y__";
    public static final String UP_X = "__UP_X__";
    public static final String UP_Y = "__UP_Y__";
    public static final String DOWN_TIME = "__DOWN_TIME__";
    public static final String UP_TIME = "__UP_TIME__";
    public static final String WIN_PRICE = "__WIN_PRICE__";
    public static final String PRICE = "__PRICE__";
    public static final String PRICE_RS = "__PRICE_RS__";
    public static final String HIGHEST_LOSS_PRICE = "__HIGHEST_LOSS_PRICE__";
    public static final String AUCTION_LOSS = "__AUCTION_LOSS__";
    /**
     * The closing double underscore is part of each token, so "__GAID__" never occurs inside
     * "__GAID_MD5__", because after "__GAID" the longer token goes on with "_M" and not "__". The
     * same holds for OAID and OAID_MD5, PRICE and PRICE_RS, and EXT and EXT_DATA.
     */
    public static final String GAID = "__GAID__";
    public static final String GAID_MD5 = "__GAID_MD5__";
    public static final String OAID = "__OAID__";
    public static final String OAID_MD5 = "__OAID_MD5__";
    public static final String TS = "__TS__";
    public static final String CODE = "__CODE__";
    public static final String MSG = "__MSG__";
    public static final String EXT = "__EXT__";
    public static final String TIME = "__TIME__";
    public static final String SRC = "__SRC__";
    public static final String SLD = "__SLD__";
    public static final String INSTALL_TYPE = "__INSTALL_TYPE__";
    public static final String CLICK_PRESSURE = "__CLICK_PRESSURE__";
    /**
     * "__CLICK_PRESSURE__" does not occur inside "__UP_CLICK_PRESSURE__" either, because only one
     * underscore comes before CLICK there.
     */
    public static final String UP_CLICK_PRESSURE = "__UP_CLICK_PRESSURE__";
    public static final String DOWN_CLICK_PRESSURE = "__DOWN_CLICK_PRESSURE__";
    public static final String SHOW_TIME = "__SHOW_TIME__";
    public static final String SHOW_DURATION = "__SHOW_DURATION__";
    public static final String MAX_SHOW_RATIO = "__MAX_SHOW_RATIO__";
    public static final String SCREEN_X = "__SCREEN_X__";
    public static final String SCREEN_Y = "__SCREEN_Y__";
    public static final String PLAY_TIME = "__PLAY_TIME__";
    public static final String ACTION = "__ACTION__";
    public static final String TRACK_METHOD = "__TRACK_METHOD__";
    public static final String REQ_BODY = "__REQ_BODY__";
    public static final String EXT_DATA = "__EXT_DATA__";
}
