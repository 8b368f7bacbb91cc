/*
 * Collects the app's shared constants: string keys, default values, protocol tag strings, small
 * numeric values, storage directories, and a table that turns status code strings into Chinese
 * alert text. As interface fields they are all implicitly public static final. Each is set once,
 * when the interface is first initialized, so ROOT_DIR and the paths built from it capture the
 * external storage path at that moment. Callers look up alert text in ALARM_MESSAGES by exact
 * string key.
 */
package com.solritix.smartcar.utils;

import android.os.Environment;

import java.util.HashMap;
import java.util.Map;

/**
 * 固定值常量
 */
public interface Constants {

    String POSITION_KEY = "position";

    String CLASS_VO_KEY = "classvo";
    String BEAN_KEY = "bean";
    String ADD_KEY = "add";
    String SHOW_KEY = "show";
    String MAINTENANCE_KEY = "maintenance";

    String CAR_FILE_KEY = "carfile";

    String PROVINCE_KEY = "province";
    String PROVINCE_ZHEJIANG = "浙江省";
    String CITY_KEY = "city";
    String LCITY_KEY = "lcity";
    String CITY_ID_KEY = "cityid";
    String CITY_NINGBO = "宁波市";
    String DISTRICT_KEY = "district";
    String DISTRICT_YINZHOU = "鄞州区";
    String LOCATION_KEY = "location";
    String LAT_KEY = "lat";
    String NAV_LAT_KEY = "navlat";
    /**
     * Default coordinates are kept as decimal strings rather than numbers, so a caller that needs
     * a double must parse them.
     */
    String LAT_DEFAULT = "29.813414";
    String LON_KEY = "lon";
    String NAV_LON_KEY = "navlon";
    String LON_DEFAULT = "121.563035";
    String AROUND_KEY = "arround";

    String RESULT_KEY = "result";
    String APP_TOKEN_HEADER = "App-Token";

    String UID_KEY = "uid";
    String MHHW_ID_KEY = "mhhwid";

    // wechat
    String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID"; //微信应用ID

    // === HTTP 开始

    String HTTP_PREFIX = "http://";
    String HTTPS_PREFIX = "https://";

    // === HTTP 结束

    String ACK_SET_INIT_PASSWORD = "ACK_RET_SET_INIT_PASSWORD";
    String RET_SET_INIT_PASSWORD = "RET_SET_INIT_PASSWORD";

    String P2P_ACCEPT = "P2P_ACCEPT";

    String P2P_READY = "P2P_READY";

    String P2P_REJECT = "P2P_REJECT";

    // num
    int ZERO_VALUE = 0;
    int ONE_VALUE = 1;
    int SIXTEEN_VALUE = 16;

    // key
    String PARENT_KEY = "parent";
    /**
     * Unlike the int constants above, PAGE_SIZE_VALUE is a string.
     */
    String PAGE_SIZE_VALUE = "20";

    //notif
    String NOTIF_PARAM_KEY = "notifParam";

    //needGesture
    String NEED_GESTURE_KEY = "needGesture";
    String GESTURE_PWD_KEY = "gesturePwd";

    //myparent
    String MY_PARENT_KEY = "myparent";
    String TYPE_KEY = "type";
    String STYPE_KEY = "stype";
    String ORDER_TYPE_KEY = "ordertype";
    String ORDER_ID_KEY = "orderid";

    //servicename
    String SERVICE_NAME_KEY = "fuwuname";
    String TYRE_KEY = "tyre";
    String CLASS_NAME_KEY = "classname";
    String CLASS_ID_KEY = "classid";
    String PRICE_KEY = "price";

    String STR_KEY = "str";
    String URL_KEY = "url";
    String TITLE_KEY = "title";

    String ID_KEY = "id";

    String MUID_KEY = "muid";
    String CODE1_KEY = "code1";
    String CODE2_KEY = "code2";
    String MHID_KEY = "mhid";

    /**
     * Evaluated once by joining the external storage path with a fixed subpath. IMAGE_DIR and
     * LOG_DIR reuse it, so every path ends with a slash and a file name can be appended directly.
     */
    String ROOT_DIR = Environment.getExternalStorageDirectory().getPath() + "/solritix/smartcar/";
    String IMAGE_DIR = ROOT_DIR + "images/";
    String LOG_DIR = ROOT_DIR + "logs/";

    // 报警/状态码 -> 提示文字
    Map<String, String> ALARM_MESSAGES = new HashMap<String, String>() {{
        put("00", "尾箱关闭");
        put("01", "尾箱开启");

        put("1", "震动报警");
        put("2", "未锁车提醒");

        put("4", "急加速报警");
        put("5", "急减速报警");
        put("6", "行驶不系安全带");
        put("7", "变道不打转向灯");

        put("8", "车辆被盗提醒（车门开启）");
        put("9", "车辆被盗提醒（尾箱开启）");

        put("10", "设防成功，小灯未关");
        put("11", "设防失败，尾箱未关/车门未关");
        put("13", "设防成功，车窗未关");
        put("14", "急转弯报警");

        put("17", "车辆设防");
        put("18", "车辆撤防");

        put("19", "车辆启动");
        put("20", "车辆熄火");
        put("21", "超速提醒");

        // The position of a put has no effect on lookups, and "3" and "31" are distinct keys even
        // though one is a prefix of the other.
        put("3", "车辆未预约启动");
        put("31", "报警状态");

        put("22", "剪线提醒");
        put("23", "低电压提醒");

        put("24", "车辆已离线");
        put("26", "疲劳驾驶通知");

        put("27", "怠速超时提醒");

        put("300", "门锁开锁");
        put("301", "门锁上锁");

        put("320", "点火开关关好");
        put("321", "点火开关开启");

        put("330", "车门关好");
        put("331", "车门未关");


        put("280", "左转向灯开");
        put("281", "右转向灯开");
        put("282", "左转向灯关");
        put("283", "右转向灯关");
        put("250", "左前窗开");
        put("251", "右前窗开");
        put("252", "左后窗开");
        put("253", "右后窗开");
        put("254", "左前窗关");
        put("255", "右前窗关");
        put("256", "左后窗关");
        put("257", "右后窗关");
        put("160", "左前门开");
        put("161", "右前门开");
        put("162", "左后门开");
        put("163", "右后门开");
        put("164", "左前门关");
        put("165", "右前门关");
        put("166", "左后门关");
        put("167", "右后门关");
        put("150", "左前轮胎压正常");
        put("151", "右前轮胎压正常");
        put("152", "左后轮胎压正常");
        put("153", "右后轮胎压正常");
        put("154", "左前轮胎压不正常");
        put("155", "右前轮胎压不正常");
        put("156", "左后轮胎压不正常");
        put("157", "右后轮胎压不正常");

        put("290", "小灯关");
        put("291", "小灯开");

        put("42", "APP点火成功");
        put("43", "APP点火失败");
        put("44", "APP熄火成功");
        put("45", "APP熄火失败");
    }};
}
