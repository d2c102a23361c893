/*
 * Gathers shared string constants: the service base address, endpoint names that are appended to
 * it, order status codes, and keys for parameters, stored values and Bluetooth events. As
 * interface fields they are implicitly public, static and final, so any class can read them, or
 * implement the interface to use them unqualified.
 */
package com.dorreria.restaurant.interfaces;

public interface Consts {

    String APPNAME = "Restaurant";

    /**
     * HttpsRequest prefixes every endpoint with this value, so BASE_URL + LOGIN gives an address
     * ending in WebService/login. The trailing slash is what separates the two parts in that join.
     */
    String BASE_URL = "http://restaurant-api.example/WebService/";

    /**
     * Each endpoint is used in the URL exactly as spelled, including getPendingOder and
     * getFillterData, so changing a value changes the address requested.
     */
    String LOGIN = "login";
    String GET_CATEGORY = "getCategory";
    String GET_CHEF = "getChef";
    String GET_MY_CART = "getMyCart";
    String CHANGE_ORDER_STATUS = "changeOrderStatus";
    String ADD_TO_CART = "addTocart";
    String GET_PRODUCT = "getProduct";
    String GET_PENDING_ODER = "getPendingOder";
    String GET_SINGLE_ORDER = "getSingleOrder";
    String REMOVE_CART = "removeCart";
    String UPDATE_CART_QUANTITY = "updateCartQuantity";
    String DELETE_CART = "deleteCart";
    String CHECK_USER = "checkUser";
    String GET_FILLTER_DATA = "getFillterData";
    String GET_ALL_MENU="getAllMenu";
    String MENU_ENABLE="menuEnableDisable";

    String ADD_USER = "addUser";
    String ADD_PURCHASE = "addPurchase";
    String ADD_INVENTORY = "addInventory";

    String GET_COMPANIES = "getCompanies";
    String GET_PRODUCTS_BY_COMPANY = "getProductsByCompany";
    String GET_MEASUREMENT = "getMeasurement";
    String GET_SUPPLIER = "getSupplier";
    String TOTAL_SALE_PURCHASE="totalSalePurchase";

    /**
     * Order statuses are numeric codes kept as strings: ongoing 1, complete 2, pending 3 and
     * cancel 4. Being strings, they can go straight into the String-valued parameter maps.
     */
    String CANCEL_ORDER_STATUS = "4";
    String ONGOING_ORDER_STATUS = "1";
    String PENDING_ORDER_STATUS = "3";
    String COMPLETE_ORDER_STATUS = "2";


    /**
     * Keys for request parameters and stored values. Keys that share a value refer to the same
     * entry.
     */
    String LOGINDTO = "logindto";
    String USER_INFO_DTO = "user_info_dto";
    String CITY = "city";
    String STATUS = "status";
    String START_DATE = "start_date";
    String END_DATE = "end_date";
    String PRO_PUB_ID = "pro_pub_id";
    String PHONE = "phone";
    String DELIVERY_ADDRESS = "delivery_address";
    String NAME = "name";
    String ORDER_TYPE = "order_type";
    String SUB_TOTAL = "sub_total";
    String TAX = "tax";
    String FINAL_PRICE = "final_price";
    String FLAG = "flag";
    String QUANTITY = "quantity";
    String MENU_STATUS = "menu_status";

    String DATE = "date";

    //Staff Management
    String EMAIL = "email";
    String USERNAME = "username";
    String PASSWORD = "password";
    String ROLE = "role";
    /**
     * Has the same value as NAME, so both constants name the same key.
     */
    String FULL_NAME = "name";
    String MOBILE_NO = "mobile_no";
    String IMAGE = "image";

    String COMPANY = "company";
    String INV_DATE = "inv_date";
    String USAGE = "usage";
    String CAT_ID = "cat_id";
    String PURCHASE_DATE = "purchase_date";

    //Managers pub_id
    String MEAS_PUB_ID = "meas_pub_id";
    String SUP_PUB_ID = "sup_pub_id";
    String COMPANY_ID = "company_id";
    String STAFF_PUB_ID = "staff_pub_id";
    String USER_PUB_ID = "user_pub_id";
    String IMAGE_URI_CAMERA = "image_uri_camera";


    /**
     * Event names for Bluetooth discovery and connection, each equal to its own constant name.
     */
    String ON_DEVICE_FOUND = "ON_DEVICE_FOUND";
    String ON_DEVICE_CONNECTED = "ON_DEVICE_CONNECTED";
    String ON_DEVICE_DISCONNECTED = "ON_DEVICE_DISCONNECTED";
    String ON_CONNECT_ERROR = "ON_CONNECT_ERROR";
    String ON_ERROR = "ON_ERROR";

    String ON_DISCOVERY_STARTED = "ON_DISCOVERY_STARTED";
    String ON_DISCOVERY_FINISHED = "ON_DISCOVERY_FINISHED";

    String UPDATE_UI = "UPDATE_UI";
    String BLUETOOTH_DEVICE = "bluetooth_device";

    String INVOICE_STATUS="invoice_status";


    String MENU_NAME = "menu_name";
    String CHEF_PUB_ID = "chef_pub_id";
    String MENU_PUB_ID = "menu_pub_id";

    String ORDER = "order";
    String OPERATOR_PUB_ID = "operator_pub_id";
    String ORDER_STATUS = "order_status";
    String ORDER_ID = "order_id";

    String LATITUDE = "latitude";
    String LONGITUDE = "longitude";
    String BUILDING_NO = "building_no";
    String FLAT_NO = "flat_no";
    String AREA = "area";
    String FLOOR_NO = "floor_no";
    String COUNTRY_CODE = "country_code";

    String INVOICE_PUB_ID = "invoice_pub_id";
    String INVOICE_ID = "invoice_id";

    String CLASS_FLAG = "class_flag";
}
