/*
 * Holds the server endpoints as fixed string constants and cannot be instantiated. Every public
 * constant except TEST_BASE_URL starts with the same appserver root. Callers add ids or parameters
 * themselves, and three forms need care. A constant ending in a slash expects an id or path
 * segment appended. One ending in an equals sign expects a value appended. One that already
 * carries a method or operate query needs further parameters joined with an ampersand, not a
 * question mark. Several names hold identical strings and differ only in name.
 */
package com.solritix.smartcar.utils.http;

/**
 * All API endpoint URLs as static constants.
 */
public class ApiUrls {

    /**
     * Every member is static, so no instance is ever needed.
     */
    private ApiUrls() {
        // Prevent instantiation
    }

    // 我的车型列表（ 获取车主的车型列表 ）
    public static final String USER_CARS = "http://app.carservice.example/appserver/user/cars";
    // 我的车型列表（ 设置/取消默认车 ）
    public static final String USER_CAR = "http://app.carservice.example/appserver/user/cars/";
    // 品牌列表
    public static final String CAR_BRANDS_LIST = "http://app.carservice.example/appserver/cars/brands?method=list";
    // 品牌型号列表
    public static final String CAR_BRAND = "http://app.carservice.example/appserver/cars/brands/";
    // 品牌系列分组
    public static final String CAR_SERIES = "http://app.carservice.example/appserver/cars/brands/series/";
    // 删除车型
    public static final String USER_CAR_BY_ID = "http://app.carservice.example/appserver/user/cars/";
    // 添加/修改车型
    public static final String USER_CAR_DETAIL = "http://app.carservice.example/appserver/user/cars/";
    // 门店服务
    public static final String OUTLET_SERVICE_VALUES = "http://app.carservice.example/appserver/outlets/serviceValues";
    // 门店类型
    public static final String OUTLET_TYPES = "http://app.carservice.example/appserver/outlets/leixings";
    // 门店
    public static final String OUTLETS = "http://app.carservice.example/appserver/outlets";
    // /门店
    public static final String OUTLET_BY_ID = "http://app.carservice.example/appserver/outlets/";
    // 取门店维修保养项目
    public static final String OUTLET_DETAIL = "http://app.carservice.example/appserver/outlets/";
    // 门店维修保养项目
    public static final String OUTLET_ITEM = "http://app.carservice.example/appserver/outlets/";
    /**
     * Same string as OUTLET_BY_ID, OUTLET_DETAIL and OUTLET_ITEM: the outlets root with a trailing
     * slash, so the caller appends an outlet id and any sub-path.
     */
    public static final String OUTLET_SUB = "http://app.carservice.example/appserver/outlets/";
    // 购物车（保养）
    public static final String CART = "http://app.carservice.example/appserver/user/carts";
    // 取购物车(配件)
    public static final String CART_ITEMS = "http://app.carservice.example/appserver/user/carts";
    // 删除购物车（普通商品）
    public static final String CART_ITEM = "http://app.carservice.example/appserver/user/carts/";
    // 取购物车(普通商品)，添加购物车(普通商品)
    public static final String CART_ALT = "http://app.carservice.example/appserver/user/carts";
    // 获取购物车商品数量
    public static final String CART_COUNT = "http://app.carservice.example/appserver/user/carts/count";
    /**
     * The query already holds operate=confirm, so any extra parameter must follow with an
     * ampersand rather than a second question mark.
     */
    public static final String ORDER_CONFIRM = "http://app.carservice.example/appserver/user/orders?operate=confirm";
    /**
     * ORDERS, ORDER_LIST, ORDER_CREATE and ORDERS_ALT further down are the same string: the user
     * orders collection with no trailing slash.
     */
    public static final String ORDERS = "http://app.carservice.example/appserver/user/orders";
    public static final String ORDER_LIST = "http://app.carservice.example/appserver/user/orders";
    /**
     * The pay path with its operate value fixed in the query, so extra parameters follow with an
     * ampersand.
     */
    public static final String PAY_CHOOSE_TYPE = "http://app.carservice.example/appserver/user/pay?operate=chooseOrderPayType";
    public static final String ORDER_CREATE = "http://app.carservice.example/appserver/user/orders";
    /**
     * ORDER_BY_ID and ORDER_DETAIL end with a slash, so appending an order id such as 42 gives a
     * path ending in user/orders/42.
     */
    public static final String ORDER_BY_ID = "http://app.carservice.example/appserver/user/orders/";
    public static final String ORDER_DETAIL = "http://app.carservice.example/appserver/user/orders/";
    /**
     * The prefix shared by every public endpoint here except TEST_BASE_URL. It has no trailing
     * slash, so a path joined to it must begin with one.
     */
    public static final String BASE_URL = "http://app.carservice.example/appserver";
    /**
     * ORDER_LIULIANG, ORDER_RECHARGE and ORDER_JIAYOU are fixed sub-paths of the orders collection
     * and take no id segment.
     */
    public static final String ORDER_LIULIANG = "http://app.carservice.example/appserver/user/orders/liuliang";
    /**
     * These three sit directly under the user path, with no trailing slash and no query.
     */
    public static final String CITY_SUPPORT = "http://app.carservice.example/appserver/user/getCitySupport";
    public static final String TRAFFIC_VIOLATIONS = "http://app.carservice.example/appserver/user/getWeiZhang";
    public static final String COUNT_REST = "http://app.carservice.example/appserver/user/getCountRest";
    public static final String COUPONS_URL = "http://app.carservice.example/appserver/user/coupons/url";
    /**
     * COUPONS_URL is a fixed sub-path of this coupons collection.
     */
    public static final String COUPONS = "http://app.carservice.example/appserver/user/coupons";
    public static final String EQUIPMENT_TYPES = "http://app.carservice.example/appserver/user/equipments/types";
    /**
     * EQUIPMENT_BUYS and EQUIPMENT_BUYS_ALT below hold the same string.
     */
    public static final String EQUIPMENT_BUYS = "http://app.carservice.example/appserver/user/equipments/buys";
    public static final String EQUIPMENT_BUYS_ALT = "http://app.carservice.example/appserver/user/equipments/buys";
    public static final String NEWS = "http://app.carservice.example/appserver/news";
    public static final String HOME_INTRO = "http://app.carservice.example/appserver/home/intro";
    public static final String ADS = "http://app.carservice.example/appserver/ads";
    public static final String HOME_IS_NEW = "http://app.carservice.example/appserver/home/isNew";
    public static final String NEW_USER_BY_AGENT = "http://app.carservice.example/appserver/user/getNewUserByAgent";
    public static final String REFERRER = "http://app.carservice.example/appserver/user/referrer";
    public static final String OBD = "http://app.carservice.example/appserver/obd";
    /**
     * The TRACKER_ api constants share the user tracker root also held in TRACKER_BASE. They end
     * without a slash, unlike TRACKER_CAR_BY_ID.
     */
    public static final String TRACKER_VEHICLE_POSITIONS = "http://app.carservice.example/appserver/user/tracker/api/vehicle/positions";
    public static final String TRACKER_VEHICLE_STATUS = "http://app.carservice.example/appserver/user/tracker/api/vehicle/status";
    /**
     * Adding and deleting use two separate paths rather than one path.
     */
    public static final String TRACKER_TH_VEHICLE_ADD = "http://app.carservice.example/appserver/user/tracker/api/thVehicle/add";
    public static final String TRACKER_TH_VEHICLE_DELETE = "http://app.carservice.example/appserver/user/tracker/api/thVehicle/delete";
    public static final String TRACKER_VEHICLE_CONTROLS = "http://app.carservice.example/appserver/user/tracker/api/vehicle/controls";
    public static final String TRACKER_VEHICLE_SEARCH_SETTING = "http://app.carservice.example/appserver/user/tracker/api/vehicle/searchSetting";
    public static final String TRACKER_VEHICLES_SETTINGS = "http://app.carservice.example/appserver/user/tracker/api/vehicles/settings";
    public static final String TRACKER_VEHICLE_TRIPS = "http://app.carservice.example/appserver/user/tracker/api/vehicle/trips";
    public static final String TRACKER_VEHICLE_TRACES = "http://app.carservice.example/appserver/user/tracker/api/vehicle/traces";
    /**
     * The QRcode segment keeps its mixed case exactly as the string spells it.
     */
    public static final String TRACKER_QR_CODE = "http://app.carservice.example/appserver/user/tracker/QRcode";
    /**
     * ORDER_ITEM, ORDER_ITEM_ALT and ORDER_ITEM_EXTRA equal ORDER_BY_ID: the orders root with a
     * trailing slash for an appended id.
     */
    public static final String ORDER_ITEM = "http://app.carservice.example/appserver/user/orders/";
    public static final String ORDER_ITEM_ALT = "http://app.carservice.example/appserver/user/orders/";
    public static final String ORDER_ITEM_EXTRA = "http://app.carservice.example/appserver/user/orders/";
    /**
     * PROVINCES takes no parameter, while the two constants below it need one.
     */
    public static final String PROVINCES = "http://app.carservice.example/appserver/home/provinces";
    /**
     * CITIES and DISTRICTS end with parentRegionId=, so the caller appends the parent id. For
     * example, appending 110000 gives a query ending in parentRegionId=110000.
     */
    public static final String CITIES = "http://app.carservice.example/appserver/home/cities?parentRegionId=";
    public static final String DISTRICTS = "http://app.carservice.example/appserver/home/districts?parentRegionId=";
    // /我的地址(GET 获取我的地址列表, POST 添加地址)
    public static final String ADDRESSES = "http://app.carservice.example/appserver/user/addresses";
    /**
     * ADDRESSES_ALT is the same string as ADDRESSES above.
     */
    public static final String ADDRESSES_ALT = "http://app.carservice.example/appserver/user/addresses";
    /**
     * ADDRESS_BY_ID, ADDRESS_ITEM and ADDRESS_DETAIL are the same string, ending in a slash for an
     * appended address id.
     */
    public static final String ADDRESS_BY_ID = "http://app.carservice.example/appserver/user/addresses/";
    // 地址信息 (GET 取地址信息, PUT 修改地址信息, DELETE 删除地址信息)
    public static final String ADDRESS_ITEM = "http://app.carservice.example/appserver/user/addresses/";
    public static final String ADDRESS_DETAIL = "http://app.carservice.example/appserver/user/addresses/";
    /**
     * Unlike the slash-ended address constants, this one already ends in the fixed segment 0, so
     * nothing is appended.
     */
    public static final String ADDRESS_DEFAULT = "http://app.carservice.example/appserver/user/addresses/0";
    // 获取地区信息
    public static final String REGIONS = "http://app.carservice.example/appserver/home/regions";
    /**
     * REGIONS with method=list already in the query, so extra parameters follow with an ampersand.
     */
    public static final String REGIONS_LIST = "http://app.carservice.example/appserver/home/regions?method=list";
    // 收藏列表
    public static final String FAVORITES = "http://app.carservice.example/appserver/user/favorites";
    // 获取收藏信息
    public static final String FAVORITE_BY_ID = "http://app.carservice.example/appserver/user/favorites/";
    // 用户的收藏商品(店)
    public static final String FAVORITES_ALT = "http://app.carservice.example/appserver/user/favorites";
    public static final String HOME_IMAGES = "http://app.carservice.example/appserver/home/images";
    /**
     * Sits under the products root rather than under user.
     */
    public static final String FLAT_SPKS = "http://app.carservice.example/appserver/products/flatspks";
    // 获取订单列表
    public static final String ORDERS_ALT = "http://app.carservice.example/appserver/user/orders";
    // 反馈
    public static final String FEEDBACK = "http://app.carservice.example/appserver/home/feedback";
    /**
     * A fixed sub-path of user, with no trailing slash.
     */
    public static final String CHEBAOBAO = "http://app.carservice.example/appserver/user/chebaobao";
    // 话费查询
    public static final String TEL_QUERY = "http://app.carservice.example/appserver/user/telQuery";
    public static final String ORDER_RECHARGE = "http://app.carservice.example/appserver/user/orders/recharge";
    /**
     * The orderList path sits directly under user, not under the orders collection that ORDER_LIST
     * names.
     */
    public static final String ORDER_LIST_ALT = "http://app.carservice.example/appserver/user/orderList";
    public static final String ORDER_JIAYOU = "http://app.carservice.example/appserver/user/orders/jiayou";

    // 测试URLs
    public static final String TEST_BASE_URL = "http://test.carservice.example";

    /**
     * TRACKER_CARS_ADD_OTHER_USER, TRACKER_CARS_BY_OWNER and TRACKER_CARS_BY_USER share the
     * tracker cars path and differ only in the operate value. Any extra parameter must therefore
     * be joined with an ampersand.
     */
    public static final String TRACKER_CARS_ADD_OTHER_USER = "http://app.carservice.example/appserver/user/tracker/cars?operate=addOtherUser";
    /**
     * The tracker cars path outside api, ending in a slash for an appended car id.
     */
    public static final String TRACKER_CAR_BY_ID = "http://app.carservice.example/appserver/user/tracker/cars/";
    /**
     * TRACKER_ALERT_TYPES is a fixed sub-path of TRACKER_ALERTS below.
     */
    public static final String TRACKER_ALERT_TYPES = "http://app.carservice.example/appserver/user/tracker/api/vehicle/alerts/types";
    public static final String TRACKER_ALERTS = "http://app.carservice.example/appserver/user/tracker/api/vehicle/alerts";
    public static final String TRACKER_CARS_BY_OWNER = "http://app.carservice.example/appserver/user/tracker/cars?operate=listUserCarMhsByOwner";
    public static final String TRACKER_CARS_BY_USER = "http://app.carservice.example/appserver/user/tracker/cars?operate=listUserCarMhsByUser";
    /**
     * A fixed sub-path under user, taking no id.
     */
    public static final String SHIPIN_LOGIN = "http://app.carservice.example/appserver/user/shipin/login";
    public static final String AGENT_CAR_SERIAL = "http://app.carservice.example/appserver/user/agent/carSerial";
    /**
     * The agent segment comes after orders here, while AGENT_CAR_SERIAL puts agent directly under
     * user.
     */
    public static final String AGENT_ORDERS = "http://app.carservice.example/appserver/user/orders/agent";
    /**
     * Sits under the appserver root rather than under user.
     */
    public static final String VERSION_INFO = "http://app.carservice.example/appserver/version/info";

    // 友情链接
    public static final String FRIEND_LINK_CLASSES = "http://app.carservice.example/appserver/friendLink/classes";
    /**
     * FRIEND_LINKS is the root that the classes and focus constants extend, outside the user path.
     */
    public static final String FRIEND_LINKS = "http://app.carservice.example/appserver/friendLink";
    public static final String FRIEND_LINK_FOCUS = "http://app.carservice.example/appserver/friendLink/focus";

    private static final String SCHEME = "http";
    private static final String HOST = "app.carservice.example";
    private static final String TEST_HOST = "test.carservice.example";
    private static final String PATH_APP_SERVER = "appserver";
    private static final String TRACKER_BASE = "http://app.carservice.example/appserver/user/tracker";

    // 验证码
    public static final String VERIFY = "http://app.carservice.example/appserver/user/verify";
    /**
     * The same verify path with its operate value fixed in the query.
     */
    public static final String VERIFY_GENERATE_CAPTCHA = "http://app.carservice.example/appserver/user/verify?operate=generateCaptcha";
    /**
     * Ends with a slash, so the caller appends the next path segment.
     */
    public static final String VERIFY_CAPTCHA = "http://app.carservice.example/appserver/user/verify/captcha/";
    /**
     * VERIFY_CODE, VERIFY_SEND and VERIFY_CHECK all equal VERIFY.
     */
    public static final String VERIFY_CODE = "http://app.carservice.example/appserver/user/verify";
    public static final String VERIFY_SEND = "http://app.carservice.example/appserver/user/verify";
    // 用户
    public static final String USER_LOGOUT = "http://app.carservice.example/appserver/user?operate=logout";
    /**
     * USER, USER_INFO and USER_PROFILE are the same user root; USER_LOGOUT above is that root plus
     * operate=logout.
     */
    public static final String USER = "http://app.carservice.example/appserver/user";
    public static final String VERIFY_CHECK = "http://app.carservice.example/appserver/user/verify";
    public static final String USER_INFO = "http://app.carservice.example/appserver/user";
    public static final String USER_PROFILE = "http://app.carservice.example/appserver/user";

    // Points
    public static final String POINTS_LOGS = "http://app.carservice.example/appserver/user/points/logs";
    // Money
    public static final String MONEY_LOGS = "http://app.carservice.example/appserver/user/money/logs";
    /**
     * MONEY is the root that MONEY_LOGS and MONEY_APPLY_LOGS extend.
     */
    public static final String MONEY = "http://app.carservice.example/appserver/user/money";
    /**
     * Sits directly under user, not under the money path.
     */
    public static final String BANK_ACCOUNTS = "http://app.carservice.example/appserver/user/bankAccounts";
    public static final String MONEY_APPLY_LOGS = "http://app.carservice.example/appserver/user/money/applyLogs";
    // Sign
    public static final String SIGN = "http://app.carservice.example/appserver/user/sign";
    /**
     * A separate path under user, not a sub-path of SIGN.
     */
    public static final String SIGN_AND_ADD_POINT = "http://app.carservice.example/appserver/user/signAndAddPoint";
    // Home
    public static final String HOME_FOCUS = "http://app.carservice.example/appserver/home/focus";
    /**
     * The top8Classes segment keeps its case exactly as written.
     */
    public static final String HOME_TOP8_CLASSES = "http://app.carservice.example/appserver/home/top8Classes";
    // 商品
    public static final String PRODUCTS = "http://app.carservice.example/appserver/products";
    /**
     * PRODUCT_BY_ID and PRODUCT_DETAIL end with a slash for an appended product id, while PRODUCTS
     * does not.
     */
    public static final String PRODUCT_BY_ID = "http://app.carservice.example/appserver/products/";
    public static final String PRODUCT_DETAIL = "http://app.carservice.example/appserver/products/";

    // 保养
    public static final String BAOYANG = "http://app.carservice.example/appserver/user/baoyang/";

    /**
     * Holds the same string as USER_CARS.
     */
    public static final String USER_CARS_ALT = "http://app.carservice.example/appserver/user/cars";

}
