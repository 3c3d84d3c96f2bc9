/*
 * Collects the string keys for report parameters as interface constants, plus two nested groups
 * for bidding results and video scenes. Most values are lower-case snake_case, but some use
 * upper-case, camelCase or mixed spellings, and a key must be written exactly as its value shows.
 * Several constants share one value, and one constant name can hold different strings in the outer
 * interface and in a nested one, so the qualifier decides which key is meant. All constants are
 * compile-time constants that javac inlines into the classes that use them, so changing a value
 * needs those users recompiled.
 */
package com.hihonor.adsdk.base.report.constants;

public interface ReportKeys {
    /**
     * ACTION here is "action", while MacroPlaceholders.ACTION is "__ACTION__". The two are
     * separate strings despite the shared name, and a class that implements both interfaces must
     * qualify ACTION, since a bare reference would be ambiguous and fail to compile.
     */
    public static final String ACTION = "action";
    public static final String ACTION_TYPE = "action_type";
    public static final String ADDRESS = "address";
    public static final String ADUNIT_ID = "adunit_id";
    public static final String AD_COUNT = "ad_count";
    public static final String AD_EXPIRATION_TIME = "ad_expiration_time";
    /**
     * AD_FILTERING_LIST and the AD_OUT_TIME_ keys below hold upper-case strings, unlike their
     * neighbours. String equality and hash lookups are case-sensitive, so "ad_filtering_list"
     * would not match this key.
     */
    public static final String AD_FILTERING_LIST = "AD_FILTERING_LIST";
    public static final String AD_ID = "ad_id";
    public static final String AD_OUT_MAX_SENSOR = "ad_out_max_sensor";
    public static final String AD_OUT_TIME_CLOUD = "AD_OUT_TIME_CLOUD";
    public static final String AD_OUT_TIME_CONSUME_CLIENT = "AD_OUT_TIME_CONSUME_CLIENT";
    public static final String AD_OUT_TIME_CONSUME_CLOUD = "AD_OUT_TIME_CONSUME_CLOUD";
    public static final String AD_OUT_TIME_DECISION = "AD_OUT_TIME_DECISION";
    public static final String AD_OUT_TIME_MEDIA = "AD_OUT_TIME_MEDIA";
    public static final String AD_OUT_TIME_OUT_CURRENT_TIME = "AD_OUT_TIME_OUT_CURRENT_TIME";
    public static final String AD_OUT_TIME_REQ_TIME = "AD_OUT_TIME_REQ_TIME";
    public static final String AD_OUT_TIME_RES_TIME = "AD_OUT_TIME_RES_TIME";
    /**
     * This holds the same string that BaseVideoReport adds as a literal. That class does not use
     * this constant, so changing the value here does not change what it writes.
     */
    public static final String AD_PLAYER_TYPE = "ad_player_type";
    public static final String AD_SPECIAL = "ad_special";
    public static final String AD_SUB_TYPE = "ad_sub_type";
    public static final String AD_TYPE = "ad_type";
    public static final String AGG_AD_INIT_RESULT = "agg_ad_init_result";
    public static final String ALLIANCE_CHANNEL_INFO = "alliance_channel_info";
    public static final String APPKEY_IS_NULL = "appkey_is_null";
    public static final String APP_ID = "app_id";
    public static final String APP_PACKAGE = "app_package";
    public static final String APP_VERSION = "app_version";
    public static final String AUTO_OPEN = "auto_open";
    public static final String AXIS_ANGLE_X = "axis_angle_x";
    public static final String AXIS_ANGLE_Y = "axis_angle_y";
    public static final String AXIS_ANGLE_Z = "axis_angle_z";
    public static final String BACKGROUND_DURATION = "background_duration";
    public static final String BC = "bc";
    public static final String BEHAVIOR_DATA_SIZE = "behavior_data_size";
    public static final String BOX_BACKGROUND_COLOR = "box_background_color";
    public static final String BOX_ORIENTATION = "box_orientation";
    public static final String BOX_STYLE = "box_style";
    public static final String BRAND_TYPE = "brand_type";
    public static final String BUFFER_PERCENT = "buffer_percent";
    public static final String BUFFER_POSITION = "buffer_position";
    public static final String BUFFER_TIMES = "buffer_times";
    public static final String BUTTON = "button";
    public static final String BUTTON_DOWNLOAD_MODE = "button_download_mode";
    /**
     * The value "callEnd_onResult" is mixed-case with capital E and R, so it is not equal to
     * "callend_onresult".
     */
    public static final String CALLEND_ON_RESULT = "callEnd_onResult";
    public static final String CALL_TYPE = "call_type";
    public static final String CHANNEL_INFO = "channel_info";
    /**
     * CHANNEL_INFO_ALT holds the same "channel_info" as CHANNEL_INFO, so both constants name a
     * single key. Putting values under both into one map keeps only the second, since the keys are
     * equal.
     */
    public static final String CHANNEL_INFO_ALT = "channel_info";
    public static final String CHANNEL_REPORT = "channel_report";
    public static final String CHEAT_TYPE = "cheat_type";
    public static final String CITY = "city";
    public static final String CLICK_AREA = "click_area";
    public static final String CLICK_SUB_TYPE = "click_sub_type";
    public static final String CLICK_TIMES = "click_times";
    public static final String CLICK_TYPE = "click_type";
    public static final String CLOSED_ACTION = "closed_action";
    public static final String CODE = "code";
    public static final String COMPRESSED_STACK = "compressed_stack";
    public static final String COUNT = "count";
    public static final String COUNTRY_CODE = "country_code";
    /**
     * COUPON_TYPE sits before COST_TIME although it sorts after it; the list is only roughly
     * alphabetical, so search for a key rather than relying on position.
     */
    public static final String COUPON_TYPE = "coupon_type";
    public static final String COST_TIME = "cost_time";
    /**
     * COST_TIME_ALT repeats COST_TIME's value, so both resolve to the one key "cost_time".
     */
    public static final String COST_TIME_ALT = "cost_time";
    public static final String CP_PACKAGE_NAME = "cp_package_name";
    public static final String CP_PACKAGE_NAME_INIT = "cp_package_name_init";
    public static final String CP_PACKAGE_NAME_REQ = "cp_package_name_req";
    public static final String CP_PKG_NAME = "cp_pkg_name";
    public static final String CTOUT = "ctout";
    public static final String CURRENT_PERCENT = "current_percent";
    public static final String CURRENT_SECOND = "current_second";
    public static final String DATA_COUNT = "data_count";
    /**
     * DATA_TYPE holds camelCase "dataType", not "data_type".
     */
    public static final String DATA_TYPE = "dataType";
    public static final String DEVELOPERS_EXTRA_JSON = "developers_extra_json";
    public static final String DELETE_TYPE = "delete_type";
    public static final String DETAIL_TYPE = "detail_type";
    public static final String DN_COMPONENT_STYLE = "dn_component_style";
    /**
     * The value has an upper-case T: "download_Times".
     */
    public static final String DOWNLOAD_TIMES = "download_Times";
    public static final String DOWN_PRESSURE = "down_pressure";
    public static final String DOWN_TOUCH_X = "down_touch_x";
    public static final String DOWN_TOUCH_Y = "down_touch_y";
    public static final String DP_METHOD = "dp_method";
    public static final String ERROR_CODE = "error_code";
    public static final String ERROR_MSG = "error_msg";
    public static final String ERROR_TYPE = "error_type";
    public static final String ERR_BODY = "err_body";
    public static final String EVENT_ID = "event_id";
    public static final String EVENT_TIME = "event_time";
    public static final String EXCEPTION_CLASS_NAME = "exception_class_name";
    public static final String EXCEPTION_MESSAGE = "exception_message";
    /**
     * EXT_TIME holds "ex_time", so searching for "ext_time" will not find this key.
     */
    public static final String EXT_TIME = "ex_time";
    public static final String EXTRA_JSON = "extra_json";
    public static final String FIRST_AD_REQUEST = "first_ad_request";
    public static final String FOLD_ASSETS = "fold_assets";
    public static final String FOLD_STATUS = "fold_status";
    public static final String FRBBT = "frbbt";
    public static final String FRHBT = "frhbt";
    public static final String GAID = "gaid";
    public static final String GEO = "geo";
    public static final String GRAPHIC_DOWNLOAD_MODE = "graphic_download_mode";
    public static final String HN_OAID_LIMIT = "hn_oaid_limit";
    public static final String HW_OAID_LIMIT = "hw_oaid_limit";
    public static final String ICON_DOWNLOAD_MODE = "icon_download_mode";
    public static final String ID = "id";
    public static final String IMAGE_LOAD_SOURCE = "image_load_source";
    public static final String IMAGE_LOAD_TYPE = "image_load_type";
    public static final String INDEX = "index";
    public static final String INSTALL_LIST = "install_list";
    public static final String INSTALL_LIST_PERMISSION = "install_list_permission";
    public static final String INSTALL_TYPE = "install_type";
    public static final String INTERACTION_DOWNLOAD_MODE = "interaction_download_mode";
    public static final String INTERACTION_PAGE_TYPE = "interaction_page_type";
    public static final String IS_AD_EXPIRED = "is_ad_expired";
    public static final String IS_AGG_SDK = "is_agg_sdk";
    public static final String IS_CACHE = "is_cache";
    public static final String IS_FAKE_CLICK = "is_fake_click";
    public static final String IS_MARKET_DOWNLOAD = "is_market_download";
    public static final String IS_RECOMMEND = "is_recommend";
    public static final String IS_VIDEO_COVER = "is_video_cover";
    public static final String ITEM_POS = "item_pos";
    public static final String JUMP_TIMES = "jump_times";
    public static final String LANDING_PAGE_TYPE = "landing_page_type";
    public static final String LANGUAGE = "language";
    public static final String LOAD_ACTION = "load_action";
    public static final String LOAD_TYPE = "load_type";
    /**
     * LOAD_TYPE_ALT repeats LOAD_TYPE's "load_type".
     */
    public static final String LOAD_TYPE_ALT = "load_type";
    public static final String LOAD_URL = "load_url";
    public static final String LOCATION_PERMISSION = "location_permission";
    public static final String LOGICAL_OPERATORS = "logical_operators";
    public static final String MAGICUI_VERSION = "magicui_version";
    public static final String MAIN_PAGE = "main_page";
    public static final String MANUFACTURER = "manufacturer";
    public static final String MAX_USER_DATA_SIZE = "max_user_data_size";
    public static final String MEDIA_AD_TYPE = "media_ad_type";
    public static final String MEDIA_BID_MODE = "media_bid_mode";
    public static final String MEDIA_ID = "media_id";
    public static final String MEDIA_REQUEST_ID = "media_request_id";
    public static final String MINI_PROGRAM_EXT_DATA = "mini_program_ext_data";
    public static final String MODEL = "model";
    public static final String MSG = "msg";
    public static final String NEED_UNLOCK_CHECK = "need_unlock_check";
    public static final String NETWORK_TYPE = "network_type";
    public static final String NEW_LANDING_PAGE_TYPE = "new_landing_page_type";
    public static final String OAID = "oaid";
    /**
     * ONE holds the text "1" rather than a snake_case name. As a String it equals "1", but not the
     * int 1 or Integer.valueOf(1).
     */
    public static final String ONE = "1";
    public static final String OPER_TYPE = "oper_type";
    public static final String OS_VERSION = "os_version";
    public static final String P = "p";
    public static final String PACKAGE_NAME = "package_name";
    public static final String PACKAGE_VERSION_CODE = "package_version_code";
    public static final String PACKAGE_VERSION_NAME = "package_version_name";
    public static final String PHONE_MEMORY_SIZE = "phone_memory_size";
    public static final String PKG_TYPE = "pkg_type";
    public static final String PLAYER_SOURCE = "player_source";
    public static final String PLAY_ACTION = "play_action";
    public static final String PLAY_PROGRESS = "play_progress";
    public static final String PREPARE_TIME = "prepare_time";
    public static final String PRELOAD_TCP_STATUS = "preload_tcp_status";
    public static final String PROCESS_STATE = "process_state";
    public static final String PROMOTION_PURPOSE = "promotion_purpose";
    public static final String PROVIDER = "provider";
    public static final String PTRACE = "ptrace";
    public static final String QUICK_ADD_RESULT_CODE = "quick_add_result_code";
    public static final String QUICK_APP_TYPE = "quick_app_type";
    public static final String RENDER_MODE = "render_mode";
    public static final String RENDER_TYPE = "render_type";
    public static final String REQUEST_ID = "request_id";
    public static final String RESERVE_STATE = "reserve_state";
    public static final String RESULT = "result";
    public static final String RESUME_TIME = "resume_time";
    public static final String RESOURCE_CACHE_FINISH = "resource_cache_finish";
    public static final String REUSE_CONNECTION = "reuse_connection";
    public static final String REWARD_ACTION = "reward_action";
    public static final String REWARD_AD_TYPE = "reward_ad_type";
    public static final String REWARD_EVENT = "reward_event";
    public static final String REWARD_SOURCE = "reward_source";
    public static final String ROM_VERSION = "rom_version";
    public static final String RPK_PACKAGE = "rpk_package";
    public static final String RULE_ID = "rule_id";
    public static final String S = "s";
    public static final String SCENES = "scenes";
    /**
     * SCENES_ALT repeats SCENES's "scenes".
     */
    public static final String SCENES_ALT = "scenes";
    public static final String SCREEN_HEIGHT = "screen_height";
    public static final String SCREEN_WIDTH = "screen_width";
    public static final String SET_TIME = "set_time";
    public static final String SHAKE_ACC = "shake_acc";
    public static final String SHAKE_ANGLE = "shake_angle";
    public static final String SHAKE_DURATION = "shake_duration";
    public static final String SHAKE_MODE = "shake_mode";
    public static final String SHOW_AREA = "show_area";
    public static final String SHOW_EFFECT_AREA = "show_effect_area";
    public static final String SHOW_EFFECT_TIME = "show_effect_time";
    public static final String SHOW_TIME = "show_time";
    public static final String SORT = "sort";
    public static final String SORT_RESULT = "sort_result";
    public static final String SORT_TYPE = "sort_type";
    /**
     * SAME_SHOW and the two deprecated keys after it are declared out of alphabetical order, after
     * SORT_TYPE.
     */
    public static final String SAME_SHOW = "same_show";

    @Deprecated
    public static final String THRESHOLD = "threshold";

    @Deprecated
    public static final String TIME_WINDOW_SEC = "time_window_sec";
    public static final String SDK_CHANNEL = "sdk_channel";
    public static final String SDK_TYPE = "sdk_type";
    public static final String SDK_VERSION_CODE = "sdk_version_code";
    public static final String SDK_VERSION_NAME = "sdk_version_name";
    public static final String SDK_VISIT_SRC = "sdk_visit_src";
    public static final String STAGE = "stage";
    public static final String START_TO_RELEASE_TIME = "start_to_release_time";
    public static final String START_TYPE = "start_type";
    public static final String SUPPORTS_PRESSURE = "supports_pressure";
    public static final String SWITCH_SHAKE = "switch_shake";
    public static final String THIRD_ADUNIT_ID = "third_adunit_id";
    public static final String THIRD_APP_ID = "third_app_id";
    public static final String THIRD_PLATFORM_ID = "third_platform_id";
    public static final String THIRD_REQUEST_ID = "third_request_id";
    public static final String THREAD_NAME = "thread_name";
    public static final String TIME_CHAIN = "time_chain";
    public static final String TIME_OUT_MESSAGE = "time_out_message";
    /**
     * These values have an upper-case W, so "time_window_1" would be a different key from
     * "time_Window_1".
     */
    public static final String TIME_WINDOW_1 = "time_Window_1";
    public static final String TIME_WINDOW_2 = "time_Window_2";
    /**
     * T through T15 hold "t" and "t1" to "t15". T10_CALLEND ("t10_callEnd", with a capital E) and
     * T13_T6 ("t13_t6") are keys of their own, not values built from T10 or T13.
     */
    public static final String T = "t";
    public static final String T1 = "t1";
    public static final String T2 = "t2";
    public static final String T3 = "t3";
    public static final String T4 = "t4";
    public static final String T5 = "t5";
    public static final String T6 = "t6";
    public static final String T7 = "t7";
    public static final String T8 = "t8";
    public static final String T9 = "t9";
    public static final String T10 = "t10";
    public static final String T10_CALLEND = "t10_callEnd";
    public static final String T11 = "t11";
    public static final String T12 = "t12";
    public static final String T13 = "t13";
    public static final String T13_T6 = "t13_t6";
    public static final String T14 = "t14";
    public static final String T15 = "t15";
    public static final String TASK_EXECUTE_LIMIT = "task_execute_limit";
    public static final String TASK_EXECUTE_TIME = "task_execute_time";
    public static final String TASK_NAME = "task_name";
    public static final String TASK_WAIT_LIMIT = "task_wait_limit";
    public static final String TASK_WAIT_TIME = "task_wait_time";
    public static final String TEMPLATE_ID = "template_id";
    public static final String TITLE_DESC_DOWNLOAD_MODE = "title_desc_download_mode";
    public static final String TOOL_TYPE = "tool_type";
    public static final String TOTAL_START_TIME = "total_start_time";
    /**
     * TRACKURL ("trackurl") and TRACK_URL ("track_url") are two distinct keys that differ only by
     * the underscore, and TRACE_GENE is declared between them.
     */
    public static final String TRACKURL = "trackurl";
    public static final String TRACK_EVENT = "track_event";
    public static final String TRACK_EVENT_TYPE = "track_event_type";
    public static final String TRACK_RECORD_ID = "track_record_id";
    public static final String TRACE_GENE = "trace_gene";
    public static final String TRACK_URL = "track_url";
    public static final String TYPE = "type";
    public static final String TYPE_1 = "type_1";
    public static final String TYPE_2 = "type_2";
    public static final String UNINSTALLE_FILTER = "uninstalle_filter";
    public static final String UNLOCK_FREE = "unlock_free";
    public static final String UP_PRESSURE = "up_pressure";
    public static final String URL_TYPE = "url_type";
    public static final String VIEW_CLASS = "view_class";
    public static final String VISIT_SOURCE = "visit_source";
    public static final String WECHAT_SDK_VERSION = "wechat_sdk_version";
    public static final String WECHAT_VERSION = "wechat_version";

    /**
     * Keys for bidding results, reached as ReportKeys.BiddingResultKeys.WIN_PRICE and so on, since
     * a nested interface is implicitly static. Here HIGHEST_LOSS_PRICE and WIN_PRICE hold plain
     * "highest_loss_price" and "win_price", while MacroPlaceholders uses the same names for
     * "__HIGHEST_LOSS_PRICE__" and "__WIN_PRICE__".
     */
    public interface BiddingResultKeys {
        public static final String BIDDING_TYPE = "bidding_type";
        public static final String HIGHEST_LOSS_PRICE = "highest_loss_price";
        public static final String REASON = "reason";
        public static final String SRC = "src";
        public static final String WIN_PKG = "win_pkg";
        public static final String WIN_PRICE = "win_price";
    }

    /**
     * Video-scene keys use camelCase: VideoSceneKeys.CLICK_SUB_TYPE is "clickSubType", while
     * ReportKeys.CLICK_SUB_TYPE is "click_sub_type". In a class that implements ReportKeys, a bare
     * CLICK_SUB_TYPE means the outer "click_sub_type", so the nested one must be qualified.
     * CURRENT_PERCENT, CURRENT_SECOND, DP_METHOD, INSTALL_TYPE and RESUME_TIME pair up the same
     * way.
     */
    public interface VideoSceneKeys {
        public static final String CLICK_SUB_TYPE = "clickSubType";
        public static final String CURRENT_PERCENT = "currentPercent";
        public static final String CURRENT_SECOND = "currentSecond";
        public static final String DP_METHOD = "dpMethod";
        public static final String DP_TYPE = "dpType";
        /**
         * The install type has three spellings across these interfaces: "installType" here,
         * "install_type" in the outer interface and "__INSTALL_TYPE__" in MacroPlaceholders.
         */
        public static final String INSTALL_TYPE = "installType";
        public static final String RESUME_TIME = "resumeTime";
        /**
         * SCENE is the singular "scene", a different key from the outer SCENES value "scenes".
         */
        public static final String SCENE = "scene";
    }
}
