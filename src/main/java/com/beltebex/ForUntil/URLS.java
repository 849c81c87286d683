/*
 * Builds every server endpoint once, at class load, by plain string concatenation from HOST.
 */
package com.beltebex.ForUntil;

/**
 * Server addresses. The host comes from the system property "beltebex.host"; GET constants end
 * in "?" so callers can append "&k=v".
 */
public class URLS {

	/**
	 * Read once when the class loads; setting the property later has no effect.
	 */
	public static String HOST = System.getProperty("beltebex.host", "http://127.0.0.1");
	/**
	 * Fields are not final, but the derived ones copy BASE when the class loads, so reassigning
	 * HOST or BASE later does not change them.
	 */
	public static String BASE = HOST + "/fujin/api/";
	public static String IMG_URL = HOST + "/fujin/Public/";

	/**
	 * The trailing "?" plus an appended "&k=v" yields, for example, "cityhome?&user_id=42",
	 * leaving an empty pair before the first real parameter.
	 */
	public static String GET_CITY_HOME_URL = BASE + "cityhome?";
	public static String HOME_URL = BASE + "home?";
	/**
	 * Entries without "?" have no query start, so callers must add one before parameters or send
	 * the fields as a form body.
	 */
	public static String GET_CITY = BASE + "city";
	public static String GET_AREA = BASE + "area?";
	public static String SEARCH_API = BASE + "search?";
	public static String SHOP_API = BASE + "shop?";
	public static String ADD_STROE_API = BASE + "addstore?";
	public static String PINGLUN_API = BASE + "pingluncount?";
	public static String ACESS_API = BASE + "acess?";
	public static String SHARE_SHOP = BASE + "shareshop?";
	public static String SHARE_SERVICE = BASE + "shareservice?";
	public static String W = "";
	public static String SUBMIT_ORDERS_API = BASE + "submitorder";
	public static String USER_LOGIN_API = BASE + "login";
	public static String USER_YANZHEN_URL = BASE + "smscode";
	public static String REGISTER_URL = BASE + "register";
	public static String FORGET_GET_YZM_API = BASE + "forgetsmscode";
	public static String XIUGAI_PASSW_API = BASE + "resetpwd";
	public static String GET_YOUHUIQ_LIST = BASE + "coupons?";
	public static String YOUHUI_DETAIL_API = BASE + "coupon?";
	public static String MY_ALL_ORDER = BASE + "orders/all?";
	public static String MYED__ORDER_API = BASE + "orders/consumed?";
	public static String DONOT_ORDERLIST = BASE + "orders/unsettled?";
	public static String ADD_PINJIA = BASE + "addcomment?";
	public static String ORDER_ACESS_API = BASE + "ordercomment?";
	public static String ORDER_ACESS_HOME_API = BASE + "ordercomment/add?";
	public static String MORE_API = BASE + "more?";
	public static String STORE_SERVE_API = BASE + "store/serves?";
	public static String STORE_SHOP_API = BASE + "store/shops?";
	public static String MY_PINGLUN_API = BASE + "mycomments?";
}
