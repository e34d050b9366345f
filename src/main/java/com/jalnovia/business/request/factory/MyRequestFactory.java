/*
 * Builds datadroid Request objects for the app's server calls: each static method creates a
 * Request tagged with one of the int type codes declared here and fills it with parameters.
 * Parameters take one of three shapes: separate values under method-specific key strings, one JSON
 * string under the key "json" (made by Gson from a map or object, or joined by hand and closed
 * with the text from Utils.getPhoneInfo), or a RequestMapModel under the key "map". The class
 * keeps no mutable state and cannot be instantiated, so the methods need no call order. Some type
 * codes are produced by several methods that differ only in the keys they fill.
 */
package com.jalnovia.business.request.factory;

import android.content.Context;
import android.util.Log;

import com.jalnovia.business.config.WSConfig;
import com.jalnovia.business.data.model.GroupBuyingSortInfo;
import com.jalnovia.business.data.model.LinliquanProperty;
import com.jalnovia.business.data.model.OrderDetailresultData;
import com.jalnovia.business.data.model.SaveMoneySortInfo;
import com.jalnovia.business.operation.QueryCommunitiesByNameOperation;
import com.jalnovia.business.requst.ConvenienceInfoErrorReq;
import com.jalnovia.business.requst.RequestMapModel;
import com.jalnovia.business.requst.ReviewReq;
import com.jalnovia.business.utils.TimeUtil;
import com.jalnovia.business.utils.Utils;
import com.foxykeep.datadroid.requestmanager.Request;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Final and given only a private constructor, so it serves purely as a namespace for the type
 * codes, key strings and factory methods below.
 */
public final class MyRequestFactory
{
    
    /**
     * Used as the log tag only in getOrderListRequest; the other Log.v calls in this class pass
     * the literal "MyRequestFactory", which is the same text getSimpleName yields here.
     */
    public static final String TAG = MyRequestFactory.class.getSimpleName();
    
    // 首页
    public static final int REQUEST_TYPE_HOME = 0;
    /**
     * The BUNDLE_EXTRA_ and RESPONSE_ strings in this class are keys only; none of the factory
     * methods below reads them.
     */
    public static final String BUNDLE_EXTRA_HOME_HOT = "com.ccdt.itvision.extra.homehot";
    
    // 登陆注册
    public static final int REQUEST_TYPE_lOGIN = 1;
    public static final String BUNDLE_EXTRA_LOGIN = "bundle_extra_login";
    
    // 注册
    public static final int REQUEST_TYPE_REGIST = 2;
    public static final String BUNDLE_EXTRA_REGIST = "bundle_extra_regist";
    
    // 选择小区
    public static final int REQUEST_TYPE_HOME_LIST = 3;
    
    // 更新版本
    public static final int REQUEST_IS_UPDATE_VERSION = 12;
    public static final String BUNDLE_EXTRA_UPDATE_VERSION = "bundle_extra_update_version";
    
    // 反馈
    public static final int REQUEST_FEEDBACK = 25;
    public static final String BUNDLE_EXTRA_FEEDBACK = "bundle_extra_feedback";
    
    // 获取验证码
    public final static int REQUEST_GET_IDENTITY = 16;
    public static final String BUNDLE_EXTRA_AUTHRESULT = "bundle_extra_authresult";
    
    public static final String BUNDLE_EXTRA_SECURITY_LIST = "bundle_extra_security_list";
    /**
     * Each int REQUEST_ code is what a built Request carries as its type; where two methods share
     * a code, only the keys they fill tell their requests apart.
     */
    public final static int REQUEST_SECURITY_LIST = 14;
    
    public static final String BUNDLE_EXTRA_GETROLES = "bundle_extra_getroles";
    public final static int REQUEST_GET_ROLES = 17;
    
    public static final String BUNDLE_EXTRA_AREACODE_LIST = "bundle_extra_areacode_list";
    public final static int REQUEST_AREACODE_LIST = 3003;
    
    public static final String BUNDLE_EXTRA_ADDRESS_LIST = "bundle_extra_address_list";
    public final static int REQUEST_ADDRESS_LIST = 3002;
    
    public static final String BUNDLE_EXTRA_REPAIR_UPDATE = "bundle_extra_repair_update";
    public final static int REQUEST_UPDATE_ORDER = 13;
    
    public static final String BUNDLE_EXTRA_ORDER_LIST = "bundle_extra_order_list";
    public final static int REQUEST_ORDER_LIST = 4;
    
    // 返回用户积分
    public static final String BUNDLE_EXTRA_USERSCORE = "bundle_extra_userscore";
    public final static int REQUEST_GET_USERSCORE = 26;
    
    // 提交报修
    public static final String BUNDLE_EXTRA_LAUUNCH_REPAIR = "bundle_extra_lauunch_repair";
    public final static int REQUEST_LAUNCH_REPAIR = 5;
    
    // 提交工单详情
    public static final String BUNDLE_EXTRA_ORDER_DETAIL = "bundle_extra_order_detail";
    public final static int REQUEST_ORDER_DETAIL = 8;
    
    public static final String BUNDLE_EXTRA_USERDATA_QUERY = "bundle_extra_userdata_query";
    public final static int REQUEST_USERDATA_MODIFY = 18;
    
    public static final String BUNDLE_EXTRA_USERDATAMODIFY = "bundle_extra_userdatamodify";
    public static final int REQUEST_USERDATA_MODIFY1 = 19;
    /**
     * Produced by both getUpLoadRequest, which stores absolute paths taken from File objects, and
     * getUpLoadImageRequest, which stores strings as given; both use the same four numbered file
     * keys.
     */
    public static final int REQUEST_FILE_UPLOAD = 6;
    /**
     * Single-picture uploads get their own code, 61, and one key holding one path, instead of the
     * numbered file1 to file4 keys used under REQUEST_FILE_UPLOAD.
     */
    public static final int REQUEST_FILE_UPLOAD_SINGLE_PIC = 61;
    public static final int REQUEST_SITE_INSPECTION = 7;
    
    public static final String BUNDLE_EXTRA_ROOM_LIST = "bundle_extra_room_list";
    public final static int REQUEST_ROOM_LIST = 15;
    
    // 修改个人信息
    public static final int REQUEST_PERSONINFO_DATA1 = 20;
    public static final int REQUEST_PERSONINFO_DATA2 = 21;
    
    // 获取小区信息
    public static final int REQUEST_NEARBY_TEN_COMMUNITIES = 23;
    
    // 获取用户信息
    public static final int REQUEST_SHOW_USERINFO = 22;
    public static final String BUNDLE_EXTRA_PATROL_LIST = "bundle_extra_patrol_list";
    public static final int REQUEST_PATROL_LIST = 9;
    public static final String BUNDLE_EXTRA_PATROL_DETAIL = "bundle_extra_patrol_detail";
    public static final int REQUEST_PATROL_DETAIL = 10;
    public static final String BUNDLE_EXTRA_MY_GOODS_ORDERS_LIST = "bundle_extra_my_goods_orders_list";
    
    public static final int REQUEST_MESSAGE_LIST = 11;
    public static final int REQUEST_MY_GOODS_ORDERS_LIST = 3004;
    
    public static final String BUNDLE_EXTRA_MY_GOODS_ORDER_DETAIL = "bundle_extra_my_goods_order_detail";
    public static final int REQUEST_MY_GOODS_ORDER_DETAIL = 3005;
    public static final String BUNDLE_EXTRA_MY_GOODS_ORDERS_DEL = "bundle_extra_my_goods_orders_del";
    public static final int REQUEST_MY_GOODS_ORDER_DEL = 3006;
    
    public static final int REQUEST_MY_LIFE = 3007;
    public static final int REQUEST_GROUD = 2001;
    
    public static final int REQUEST_GROUDDETAIL = 2002;
    
    public static final int REQUEST_GROUDCOLLECTION = 2003;
    
    public static final int REQUEST_PREFERENTIAL = 2004;
    public static final int REQUEST_PREFERENTIALDETAIL = 2005;
    public static final int REQUEST_PREFERENTIALCOLLECTION = 2006;
    
    public static final int REQUEST_BOUTIQUELIST = 2007;
    /**
     * Despite the REQUEST_ prefix, this constant and the next few are strings, not int type codes,
     * so they cannot be passed to the Request constructor.
     */
    public static final String REQUEST_BOUTIQUE_TYPE = "boutiquetype";
    public final static String REQUEST_BOUTIQUE_INFO = "boutiqueinfo";
    public static final String REQUEST_BOUTIQUE_INFO_TOP = "boutiqueinfotop";
    /**
     * Holds the same text as the action written by hand into getShoppingListCount; that method
     * uses its own literal, not this constant.
     */
    public static final String REQUEST_SHOPPINGLISTCOUNTS = "shoppingListcount";
    /**
     * Same text as the action literal in getCouponNumber, which does not read this constant.
     */
    public static final String REQUEST_COUPONCOUNT = "obtainCouponNumber";
    /**
     * Same text as the action literal in getCouponList, which does not read this constant.
     */
    public static final String REQUEST_COUPONLISTDATAS = "queryCouponList";
    /**
     * Same text as the action literal in getObtainCellDynamic, which does not read this constant.
     */
    public static final String REQUEST_OBTAINCELLDYNAMICDATA = "obtainCellDynamic";
    /**
     * Code for the request built by getRoundList from a city and a community id.
     */
    public static final int REQUEST_SHOUYE_ROUND = 24;//商圈图片
    public static final int REQUEST_SHOPPINGLIST = 2008;
    /**
     * Shared by getShoppingUpdateSelect, getShoppingUpdateCount, getShoppingUpdateDel and
     * getShoppingAddCart; their requests differ only in the opttype value and in which
     * shoppingupdate_operation_ keys are present.
     */
    public static final int REQUEST_SHOPPINGUPDATELIST = 2009;
    public static final int REQUEST_SHOPPINGCHECK = 2010;
    public static final int REQUEST_SUBMITORDER = 2011;
    public static final String BUNDLE_EXTRA_SUBMITORDER = "bundle_extra_submitOrder";
    public static final int REQUEST_COMPLAINTS = 2012;
    
    public static final String BUNDLE_EXTRA_COMPLAINT_LIST = "bundle_extra_Complaint_list";
    public static final int REQUEST_HISTORY_COMPLAINT = 3008;
    
    
    public static final String BUNDLE_EXTRA_QUERY_COMMUNITIES_BY_NAME = "bundle_extra_query_communities_by_name";
    public static final int REQUEST_PASS_REGIST = 2013;
    
    public static final String BUNDLE_EXTRA_QUERY_FEE_LIST = "bundle_extra_query_fee_list";
    public static final String BUNDLE_EXTRA_QUERY_BILL_LIST = "bundle_extra_query_bill_list";
    public static final int REQUEST_QUERY_FEE = 115;
    public static final int REQUEST_QUERY_BILL = 116;
    
    public static final int REQUEST_STARTAPP = 2014;
    
    public static final int REQUEST_CURRENT_CITIES = 2029;
    
    public static final String BUNDLE_EXTRA_QUERY_COMMUNITIES_BY_COORDINATE = "bundle_extra_query_communities_by_coordinate";
    
    public final static String RESPONSE_OTO_INFO = "response_grouddetail_info";
    public final static String RESPONSE_SHOPPINGUPDATE_INFO = "response_shoppingupdate_info";
    public final static String RESPONSE_COMPLAINTS_INFO = "response_complaints_info";
    public static final int REQUEST_COMPLAINTDETAILS_INFO = 625;
    /**
     * Same text as the action literal in getGoodsSubData, which is built under the int code
     * REQUEST_GOODSTITLE_INFO rather than under this string.
     */
    public static final String REQUEST_GOODSSUBDATA_INFO = "goodssubData";
    /**
     * Each code from 65317 to 65333 declared here belongs to a method that writes its JSON
     * envelope by hand; the pairing of code and action name exists only inside each method.
     */
    public final static int REQUEST_GOODSTITLE_INFO = 65317;
    public static final int REQUEST_GOODCLASSIFY_INFO = 65318;
    public static final int REQUEST_SHOPPINGCOUNT_INFO = 65319;
    public static final String REQUEST_GOODSLISTDATA_INFO = "goodsclassifySubData";
    
    public final static int REQUEST_OTOPAYORDERS = 65320;
    public final static int REQUEST_FEEORDERID_INFO = 65321;
    public final static int REQUEST_ORDERPAY_FEE = 65328;
    /**
     * Shared by payPalFeeRequest and WYpayPalFeeRequest, which fill identical keys and differ only
     * in the fixed payType value they store.
     */
    public final static int REQUEST_PAYPALFEE = 5001;
    
    
    public final static int REQUEST_GET_COUPON_NUMBER = 65331;
    
    public final static int REQUEST_OBTAINCELLDYNAMIC = 65329;
    public final static int REQUEST_PROPERTYMANAGERPICTURE = 65330;
    
    public final static int REQUEST_GET_COUPON_LIST  = 65332;
    public final static int REQUEST_GET_COUPON_ACTIVECOUPON = 65333;
    public static final String REQUEST_ACTIVECOUPON_RESULTCODE = "activecoupon_resultcode";
    public static final String REQUEST_ACTIVECOUPON_RESULTMESSAGE = "activecoupon_resultmessage";

    public static final String RESPONSE_AUTHCODE = "response_authcode";
    public static final String RESPONSE_LOGIN_DATA = "response_login_data";
    public static final String RESPONSE_FEEDBACK_DATA = "feedback_data";
    public static final String RESPONSE_USERINFO_DATA = "response_userinfo_data";
    public static final String RESPONSE_USERSCORE_DATA = "response_userscore_data";
    public static final String RESPONSE_ROOM_LIST = "response_room_list";
    public static final String RESPONSE_SECURITY_LIST = "response_security_list";
    public static final String RESPONSE_QUERY_FEE = "response_query_fee";
    public static final String RESPONSE_TOTALFEE_MESSAGE = "response_totalFee_message";
    public static final String RESPONSE_APPROVE_INFO_DATA = "response_approve_info_data";
    public static final String RESPONSE_ERROR_MESSAGE = "response_error_message";
    
    public static final String RESPONSE_FILE_UPLOAD = "response_file_upload";
    public static final String RESPONSE_ORDER_LIST = "response_order_list";
    public static final String RESPONSE_FILE_UPLOAD_SINGLE_PIC = "response_file_upload_single_pic";
    public static final String RESPONSE_ORDERDETAIL_DATA = "response_orderdetail_data";
    public static final String RESPONSE_ADDRESS_LIST = "response_address_list";
    public static final String RESPONSE_AREACODE_LIST = "response_areacode_list";
    public static final String RESPONSE_SUBMITORDER = "response_submitorder";
    public static final String RESPONSE_VALIDATORPAYTYPE = "response_validatorpaytype";
    public static final String RESPONSE_COMM_POPULARITY = "response_comm_popularity";
    public static final String RESPONSE_STRATEGY_LIST = "response_strategy_list";
    public static final String RESPONSE_COMPLAINTS_TYPE_DATA = "response_complaints_type_data";
    public static final String RESPONSE_PERSONINFO_DATA1 = "response_personinfo_data1";
    public static final String RESPONSE_PERSONINFO_DATA2= "response_personinfo_data2";
    public static final String RESPONSE_SHOW_USERINFO = "response_show_userinfo";
    public static final String RESPONSE_POLLING_FIGURE = "response_polling_figure";
    public static final String RESPONSE_QUERY_BILL = "response_query_bill";
    public static final String RESPONSE_PATRO_LIST = "response_patro_list";
    public static final String RESPONSE_PATROLDETAIL = "response_patroldetail";
    public static final String RESPONSE_PATRODETAIL_DATA = "response_patrodetail_data";
    public static final String RESPONSE_SITE_INSPECTION = "response_site_inspection";
    public static final String RESPONSE_CURRENT_CITIES = "citiesname";
    
    /**
     * Plain field names without the response_ prefix, grouped by record: message-list fields here,
     * then login fields, and further down the order-detail fields.
     */
    public static final String RESPONSE_MESSAGE_LIST_ID = "id";
    public static final String RESPONSE_MESSAGE_LIST_FLAG = "flag";
    public static final String RESPONSE_MESSAGE_LIST_STARTTIME = "starttime";
    public static final String RESPONSE_MESSAGE_LIST_ENDTIME = "endtime";
    public static final String RESPONSE_MESSAGE_LIST_CELLID = "cellid";
    public static final String RESPONSE_MESSAGE_LIST_CELLNAME = "cellname";
    public static final String RESPONSE_MESSAGE_LIST_NOTICENAME = "noticename";
    public static final String RESPONSE_MESSAGE_LIST_CONTENT = "content";
    public static final String RESPONSE_LOGIN_USERID = "userid";
    public static final String RESPONSE_LOGIN_USERNAME = "username";
    public static final String RESPONSE_LOGIN_TELNO = "teleno";
    public static final String RESPONSE_LOGIN_IMEI = "imei";
    public static final String RESPONSE_LOGIN_ROLE = "role";
    public static final String RESPONSE_LOGIN_PASSWD = "passwd";
    public static final String RESPONSE_LOGIN_USERFLAG = "userflag";
    public static final String RESPONSE_LOGIN_MAIL = "mail";
    
    /**
     * Code for getMenuHomeRequest, whose body is a Gson-serialized map of userId, udid and menuId.
     */
    public static final int REQUEST_GETCONVENIENCEHOME = 1001;
    
    public static final String BUNDLE_EXTRA_GOODSDETAIL = "bundle_extra_goodsdetail";
    /**
     * 10007 differs from the 1007 of REQUEST_ADD_COLLECTION by one digit; they are separate codes,
     * so mistyping one sends the other kind of request.
     */
    public static final int REQUEST_GOODS_DETAIL = 10007;
    
    public static final int REQUEST_ADD_BUSINESSINFO = 1002;
    
    public static final String BUNDLE_EXTRA_SUBMIT_APPROVE = "bundle_extra_submit_Approve";
    public static final String BUNDLE_EXTRA_APPROVE_INFO = "bundle_extra_approve_info";
    public static final String BUNDLE_EXTRA_UPDATEOTOADDRESS = "bundle_extra_updateotoaddress";
    /**
     * Shared by getConvenienceListRequest and getHotConvenienceListRequest; the hot variant is
     * told apart by its isQueryHot member and by carrying no userId or page.
     */
    public static final int REQUEST_GETCONVENIENCELIST = 1003;
    public static final int REQUEST_GETBUSINESSDETAILINFO = 1004;
    public static final int REQUEST_COMMENTBUSINESS = 1005;
    public static final int REQUEST_REPLY = 1006;
    public static final int REQUEST_ADD_COLLECTION = 1007;
    public static final int REQUEST_ADD_CALLRECORD = 1008;
    /**
     * Code for uploadBusinessPic, which carries its values in a RequestMapModel under "map" rather
     * than in a JSON string.
     */
    public static final int REQUEST_BUSINESS_UPLOAD = 1009;
    public static final int REQUEST_QUERY_PICS = 1010;
    
    public static final int REQUEST_ADD_GOODS_COLLECTION = 2026;
    public static final String RESPONSE_ADD_GOODS_COLLECTION = "response_add_goods_collection";
    public static final int REQUEST_GET_GOODS_COLLECTION_LIST = 2027;
    public static final String RESPONSE_GET_GOODS_COLLECTION_LIST = "response_get_goods_collection_list";
    public static final int REQUEST_GET_REPAIR_TYPE = 2028;
    
    public static final int REQUEST_GETLINLIQUANLIST = 1021;
    
    public static final int REQUEST_SECONDMARKET_SALE = 1022;
    
    public static final int REQUEST_GETLINLIDETAILINFO = 1023;
    public static final int REQUEST_SECONDMARKET_FILTER = 1024;
    
    /**
     * Code for deleteCircle, which besides the JSON body also copies the first id of its list into
     * a separate key.
     */
    public static final int REQUEST_POSTS_REMOVE = 1025;
    
    // 请求tuangoucollect
    public static final String REQUEST_GETCOLLETLIST_INFO = "tuangoucollect";
    // 请求couponscollect
    public static final String REQUEST_GETDISLIST_INFO = "couponscollect";
    
    /**
     * 1041 and 1042 are built by getCollectListSHRequest and getCollectListLLQRequest, which
     * produce identical JSON from identical arguments, so this code is the only difference between
     * their requests.
     */
    public static final int REQUEST_GETCOLLECTSHLIST = 1041;
    public static final int REQUEST_GETCOLLECTLLQLIST = 1042;
    
    /**
     * Built by getTGListInfo and getYHListInfo; their action texts tuangoucollect and
     * couponscollect equal REQUEST_GETCOLLETLIST_INFO and REQUEST_GETDISLIST_INFO above, though
     * the methods write the literals themselves.
     */
    public static final int REQUEST_GETTGLIST_INFO = 1051;
    public static final int REQUEST_GETYHLIST_INFO = 1052;
    
    // 小区邻居列表
    public static final int REQUEST_GET_NEIGHBOR_LIST = 1061;
    
    /**
     * Code for addCorrectionInfo, which sends a ConvenienceInfoErrorReq serialized whole by Gson.
     */
    public static final int REQUEST_COMMIT_BUSINESS_ERROR = 1011;
    public static final String BUNDLE_EXTRA_ORDERPAYFEE = "bundle_extra_orderPayFee";
    public static final String BUNDLE_EXTRA_PAYPALFEE = "bundle_extra_payPalFee";
    
    /**
     * Code for modifyPhoneNumber, which stores a caller-built RequestMapModel under "map" without
     * adding anything.
     */
    public static final int REQUEST_MODIFY_BUSINESS = 1012;
    
    public static final int REQUEST_MY_BUSINESS = 1013;
    public static final int REQUEST_REMOVE_BUSINESS = 1014;
    
    public static final String RESPONSE_COMPLAINTS = "response_complaints";
    
    /**
     * Code for NewOrderAddrRequest; optType and the optional addrId are passed through as given
     * alongside the address fields.
     */
    public static final int REQUEST_NEW_ADDRESS = 3001;
    
    public static final int REQUEST_GET_SAVEMONEYINFO = 2022;
    public static final int REQUEST_GET_SHOPINFO = 2023;
    
    /**
     * Code for validatorPayType, which sends the delivery fields of an order before getSubmitOrder
     * sends the full order under REQUEST_SUBMITORDER.
     */
    public static final int REQUEST_VALIDATORPAYTYPE = 5011;
    
    /**
     * Field names of an order-detail record, from the repair id through the four numbered url
     * fields.
     */
    public static final String RESPONSE_ORDERDETAIL_LIST_DATA = "response_orderdetail_list_data";
    public static final String RESPONSE_ORDERDETAIL_REPAIRID = "repairid";
    public static final String RESPONSE_ORDERDETAIL_REPAIRPERSON = "repairperson";
    public static final String RESPONSE_ORDERDETAIL_REPAIRTEL = "repairtel";
    public static final String RESPONSE_ORDERDETAIL_REPAIRSTAT = "repairstat";
    public static final String RESPONSE_ORDERDETAIL_REPAIRTYPE = "repairtype";
    public static final String RESPONSE_ORDERDETAIL_REPAIRADDRESS = "repairaddress";
    public static final String RESPONSE_ORDERDETAIL_REPAIRREASON = "repairreason";
    public static final String RESPONSE_ORDERDETAIL_REPAIRNOTE = "repairnote";
    public static final String RESPONSE_ORDERDETAIL_REPAIRDATE = "repairdate";
    public static final String RESPONSE_ORDERDETAIL_SATISFACTION = "satisfaction";
    public static final String RESPONSE_ORDERDETAIL_URL1 = "url1";
    public static final String RESPONSE_ORDERDETAIL_URL2 = "url2";
    public static final String RESPONSE_ORDERDETAIL_URL3 = "url3";
    public static final String RESPONSE_ORDERDETAIL_URL4 = "url4";
    
    public static final String RESPONSE_MY_GOODS_ORDERS_LIST = "response_my_goods_orders_list";
    public static final String RESPONSE_MY_GOODS_ORDERS_DETAIL_LIST = "response_my_goods_orders_detail_list";
    public static final String RESPONSE_MY_GOODS_ORDERS_DEL = "response_my_goods_orders_del";
    
    public static final String RESPONSE_APPROVE_INFO_LIST = "response_approve_info_list";
    
    public static final String RESPONSE_GROUD = "response_groud";
    public static final String RESPONSE_GROUDDETAIL = "response_grouddetail";
    public static final String RESPONSE_GROUDCOLLECTION = "response_groudcollection";
    
    public static final String RESPONSE_PREFERENTIAL = "response_preferential";
    public static final String RESPONSE_PREFERENTIALDETAIL = "response_preferentialdetail";
    public static final String RESPONSE_PREFERENTIALCOLLECTION = "response_preferentialcollection";
    
    public static final int REQUEST_GET_INVOICE_OPTIONS = 2015;
    public static final int REQUEST_SUBMIT_APPROVE = 2016;
    public static final int REQUEST_APPROVE_INFO = 2017;
    
    public static final String BUNDLE_EXTRA_OBTAIN_STRATEGY = "bundle_extra_obtain_strategy";
    public static final int REQUEST_OBTAIN_STRATEGY = 2030;
    
    public static final String RESPONSE_LIFE = "response_life";
    public static final String RESPONSE_INVOICE_OPTIONS = "response_invoice_options";
    public static final String RESPONSE_INVOICE_OPTIONS_DATA = "response_invoice_options_data";
    
    public static final String RESPONSE_SHOPINFO = "response_shopinfo";
    public static final String RESPONSE_SHOPINFO_DATA = "response_shopinfo_data";
    public static final String RESPONSE_PAYPALFEE = "response_payPalFee";
    public static final String RESPONSE_ORDERID_MESSAGE = "response_orderid_message";
    
    public static final String RESPONSE_LIFE_INFO = "response_life_info";
    
    public static final String RESPONSE_COMPLAINT_LIST = "response_complaint_list";
    
    public static final String RESPONSE_STARTAPP = "response_startapp";
    
    public static final String RESPONSE_QUERY_COMMUNITIES_BY_NAME = "response_query_communities_by_name";
    
    public static final String RESPONSE_QUERY_COMMUNITIES_BY_COORDINATE = "response_query_communities_by_coordinate";
    
    public static final String RESPONSE_GROUPBUYING_SORT = "response_groupbuying_sort";
    public static final String RESPONSE_SAVEMONEY_SORT = "response_savemoney_sort";
    /**
     * These two codes are built by getGroupBuyingSort and getSaveMoneySort, which put no
     * parameters at all.
     */
    public static final int REQUEST_GET_GROUPBUYING_SORT = 2024;
    public static final int REQUEST_GET_SAVEMONEY_SORT = 2025;
    
    public static final String RESPONSE_SAVEMONEY = "response_savemoney";
    public static final String RESPONSE_SHOPPING = "response_shopping";
    public static final String RESPONSE_SHOPPING_INFO = "response_shopping_info";
    public static final String RESPONSE_SHOPPINGCHECK = "response_shoppingcheck";
    public static final String RESPONSE_SUBMIT_CONSULTING = "response_submit_consulting";
    public static final String RESPONSE_GET_CONSULTING = "response_get_consulting_list";
    public static final String RESPONSE_UPDATE_VERSION = "response_update_version";
    
    public static final String RESPONSE_COMMONPROBLEM = "response_commonproblem_list";
    
    // 获取投诉类型
    public static final int REQUEST_GET_COMPLAINTS_TYPE = 2021;
    public static final String RESPONSE_COMPLAINTS_TYPE = "response_complaints_type";
    
    public static final String RESPONSE_SHOPPINGUPDATE = "response_shoppingupdate";
    public static final String RESPONSE_SAVEMONEY_DATA = "response_savemoney_data";
    public static final String RESPONSE_SAVEMONEY_SORT_JSON = "response_savemoney_sort_json";
    public static final String RESPONSE_SAVEMONEY_SORT_DATA = "response_savemoney_sort_data";
    public static final String RESPONSE_GROUPBUYING_SORT_JSON = "response_groupbuying_sort_json";
    public static final String RESPONSE_GROUPBUYING_SORT_DATA = "response_groupbuying_sort_data";
    
    public static final int REQUEST_GET_COMMONPROBLEM = 2020;
    public static final String RESPONSE_COMMONPROBLEM_DATA = "response_commonproblem_list_data";
    
    public static final String RESPONSE_CONSULTING_NEW_MESSAGE = "response_consulting_message";
    /**
     * Code for getConsultingRequest; REQUEST_SUBMIT_CONSULTING below belongs to
     * submitConsultingRequest.
     */
    public static final int REQUEST_GET_CONSULTING = 2018;
    public static final String RESPONSE_GET_CONSULTING_DATA = "response_get_consulting_list_data";
    
    public static final int REQUEST_SUBMIT_CONSULTING = 2019;
    public static final String RESPONSE_SUBMIT_CONSULTING_DATA = "response_submit_consulting_data";
    
    public static final String RESPONSE_GET_REPAIR_TYPE_DATA = "response_get_repair_type_data";
    public static final String RESPONSE_GET_REPAIR_TYPE = "response_get_repair_type";
    public static final String RESPONSE_GET_REPAIR_TYPE_JSON = "response_get_repair_type_json";
    public static final String RESPONSE_GOODSDETAIL_LIST = "response_goodsdetail_list";
    public static final String RESPONSE_GOODSDETAIL_DATA = "response_goodsdetail_data";
    
    /**
     * The meter-reading codes 2050 to 2054 belong to methods taking progressively narrower keys: a
     * task looked up by community and user, its items by task id, units by task id and building
     * code, item detail adding the unit code, and a commit with a house code and reading.
     */
    public static final int REQUEST_GET_METERREADTASK = 2050;
    public static final String RESPONSE_METERREADTASK = "response_get_meterreadtask";
    public static final String RESPONSE_METERREADTASK_DATA = "response_get_meterreadtask_data";
    public static final int REQUEST_GET_METERREADTASK_ITEM = 2051;
    public static final String RESPONSE_METERREADTASK_ITEM = "response_get_meterreadtask_item";
    public static final String RESPONSE_METERREADTASK_ITEM_DATA = "response_get_meterreadtask_item_data";
    public static final int REQUEST_GET_METERREAD_UNIT = 2052;
    public static final String RESPONSE_METERREAD_UNIT = "response_get_meterread_unit";
    public static final String RESPONSE_METERREAD_UNIT_DATA = "response_get_meterread_unit_data";
    public static final int REQUEST_GET_METERREAD_ITEM_DETAIL = 2053;
    public static final String RESPONSE_METERREAD_ITEM_DETAIL = "response_get_meterread_item_detail";
    public static final String RESPONSE_METERREAD_ITEM_DETAIL_DATA = "response_get_meterread_item_detail_data";
    public static final int REQUEST_GET_METERREAD_COMMIT = 2054;
    public static final String RESPONSE_METERREAD_COMMIT = "response_get_meterread_commit";
    public static final String RESPONSE_METERREAD_COMMIT_DATA = "response_get_meterread_commit_data";
    
    /**
     * Private so no instance can be created; every member of the class is static.
     */
    private MyRequestFactory()
    {
    }
    
    /**
     * @return Request object filled with the arguments of the operation
     */
    public static Request getHomeDataRequest(String cityId)
    {
        // Only the city id is sent, under the key home_operation_param_uid; whatever reads this
        // Request back must ask for that exact key text.
        Request request = new Request(REQUEST_TYPE_HOME);
        request.put("home_operation_param_uid", cityId);
        return request;
    }
    
    public static Request getLoginDataRequest(String username, String password, String imei, String type)
    {
        // Stores the four arguments under separate login_operation_ keys; nothing here rejects
        // empty or null values.
        Request request = new Request(REQUEST_TYPE_lOGIN);
        request.put("login_operation_username", username);
        request.put("login_operation_password", password);
        request.put("login_operation_imei", imei);
        request.put("login_operation_type", type);
        return request;
    }
    
    public static Request getFeedbackRequest(String userID, String userContact, String userContent)
    {
        // The user id, contact and content are stored as separate strings under feedbackoperation_
        // keys.
        Request request = new Request(REQUEST_FEEDBACK);
        request.put("feedbackoperation_userid", userID);
        request.put("feedbackoperation_contact", userContact);
        request.put("feedbackoperation_content", userContent);
        return request;
    }
    
    public static Request getIsUpdateVersionRequest(String senderId, String versionCode)
    {
        // senderId is stored under update_version_operation_type and versionCode under
        // update_version_operation_version; both stay strings, so any numeric version is formatted
        // by the caller.
        Request request = new Request(REQUEST_IS_UPDATE_VERSION);
        request.put("update_version_operation_type", senderId);
        request.put("update_version_operation_version", versionCode);
        return request;
    }
    
    public static Request getIdentityRequest(String customerTeleno, String type)
    {
        // The phone number and the type string are stored as given under identify_operation_ keys.
        Request request = new Request(REQUEST_GET_IDENTITY);
        request.put("identify_operation_telno", customerTeleno);
        request.put("identify_operation_type", type);
        return request;
    }
    
    public static Request getRegisterDataRequest(String teleno, String password, String authcode, String reltel)
    {
        // Registration fills four regist_operation_ keys, the related phone reltel included.
        Request request = new Request(REQUEST_TYPE_REGIST);
        request.put("regist_operation_phone_num", teleno);
        request.put("regist_operation_password", password);
        request.put("regist_operation_identify", authcode);
        request.put("regist_operation_reltel", reltel);
        return request;
    }
    
    public static Request getUpdatePassRequest(String teleno, String password, String authcode)
    {
        // Reuses the regist_operation_ keys of getRegisterDataRequest without reltel; only the
        // type code REQUEST_PASS_REGIST tells this request apart from a registration.
        Request request = new Request(REQUEST_PASS_REGIST);
        request.put("regist_operation_phone_num", teleno);
        request.put("regist_operation_password", password);
        request.put("regist_operation_identify", authcode);
        return request;
    }
    
    /**
     * get community list
     * 
     * @param cityId the id of city
     * @return Request object filled with the arguments of the operation
     */
    public static Request getChoseCommunityRequest(String cityId, String cellname, String page)
    {
        // Takes its keys from QueryCommunitiesByNameOperation's constants instead of literals, so
        // the key text is defined in that class; cellname goes under the constant named
        // CHOSECOMMUNITYOPERATION_CITY_NAME, and the page stays a string.
        Request request = new Request(REQUEST_TYPE_HOME_LIST);
        request.put(QueryCommunitiesByNameOperation.CHOSECOMMUNITYOPERATION_CITY_ID, cityId);
        request.put(QueryCommunitiesByNameOperation.CHOSECOMMUNITYOPERATION_CITY_NAME, cellname);
        request.put(QueryCommunitiesByNameOperation.CHOSECOMMUNITYOPERATION_PAGE, page);
        return request;
    }
    
    public static Request getSecurityListRequest(String cellid)
    {
        // One community id under security_list_operation_cellid.
        Request request = new Request(REQUEST_SECURITY_LIST);
        request.put("security_list_operation_cellid", cellid);
        return request;
    }
    
    public static Request getShoppingUpdateSelect(String userId, String opttype, String usetag, String selectid, String partnerid, String selectstatus)
    {
        // The three leading keys are sent for every usetag; the branch below decides how selectid,
        // partnerid and selectstatus are mapped.
        Request request = new Request(REQUEST_SHOPPINGUPDATELIST);
        request.put("shoppingupdate_operation_userId", userId);
        request.put("shoppingupdate_operation_opttype", opttype);
        request.put("shoppingupdate_operation_usetag", usetag);
        // For usetag "0", selectid is sent as the partner id and selectstatus as partnerselect,
        // and partnerid is not used; for "1", partnerid is the partner id, selectid becomes
        // publishid and selectstatus keeps its name. Any other value sends only the three keys
        // above, and a null usetag throws NullPointerException at equals.
        if (usetag.equals("0"))
        {
            request.put("shoppingupdate_operation_partnerid", selectid);
            request.put("shoppingupdate_operation_partnerselect", selectstatus);
        }
        else if (usetag.equals("1"))
        {
            request.put("shoppingupdate_operation_partnerid", partnerid);
            request.put("shoppingupdate_operation_publishid", selectid);
            request.put("shoppingupdate_operation_selectstatus", selectstatus);
        }
        return request;
    }
    
    public static Request getShoppingUpdateCount(String userId, String opttype, String partnerid, String publishid, String newcount)
    {
        // Same type code as the select variant, but sends partner id, publish id and the new
        // count; getShoppingAddCart below fills exactly these five keys.
        Request request = new Request(REQUEST_SHOPPINGUPDATELIST);
        request.put("shoppingupdate_operation_userId", userId);
        request.put("shoppingupdate_operation_opttype", opttype);
        request.put("shoppingupdate_operation_partnerid", partnerid);
        request.put("shoppingupdate_operation_publishid", publishid);
        request.put("shoppingupdate_operation_newcount", newcount);
        return request;
    }
    
    public static Request getShoppingUpdateDel(String userId, String opttype, String partnerid, String publishid)
    {
        // Differs from getShoppingUpdateCount only by leaving out newcount; opttype carries which
        // operation is meant.
        Request request = new Request(REQUEST_SHOPPINGUPDATELIST);
        request.put("shoppingupdate_operation_userId", userId);
        request.put("shoppingupdate_operation_opttype", opttype);
        request.put("shoppingupdate_operation_partnerid", partnerid);
        request.put("shoppingupdate_operation_publishid", publishid);
        return request;
    }
    
    public static Request getOrderListRequest(String u_Id, String type, String cellid, int pagenum, String mindId, String repaircompanycode, String repairstate)
    {
        // Logs the requested page at verbose level before building the request.
        Log.v(TAG, "pageNum------>" + pagenum);
        Request request = new Request(REQUEST_ORDER_LIST);
        request.put("orderlistoperation_userid", u_Id);
        request.put("orderlistoperation_type", type);
        request.put("orderlistoperation_cellid", cellid);
        // The page number is stored as an int, while many other list methods here store pages as
        // strings, so it has to be read back with the int accessor.
        request.put("orderlistoperation_pagenum", pagenum);
        request.put("orderlistoperation_minid", mindId);
        request.put("orderlistoperation_repairInner", repaircompanycode);
        request.put("orderlistoperation_repairstate", repairstate);
        return request;
    }
    
    public static Request getMessageList(String cellid, String minid, String pagenum, String versionflag)
    {
        // Four strings under message_operation_ keys; pagenum here is a string, unlike the int
        // page of getOrderListRequest.
        Request request = new Request(REQUEST_MESSAGE_LIST);
        request.put("message_operation_cellid", cellid);
        request.put("message_operation_minid", minid);
        request.put("message_operation_pagenum", pagenum);
        request.put("message_operation_versionflag", versionflag);
        return request;
    }
    
    public static Request getRoundList(String city, String cellid)
    {
        // City and community id under shouyeimageoperation_ keys.
        Request request = new Request(REQUEST_SHOUYE_ROUND);
        request.put("shouyeimageoperation_city", city);
        request.put("shouyeimageoperation_cellid", cellid);
        return request;
    }
    
    public static Request getGroud(String cellid, int pagenum, String NoClassFlag, List<GroupBuyingSortInfo> categorys, Context context)
    {
        // Builds the whole JSON envelope by hand and stores it under "json": a head naming the
        // action tuangoulist, and a body holding data, list and the phone info.
        Request request = new Request(REQUEST_GROUD);
        StringBuffer sb = new StringBuffer();
        
        // A null or empty categorys list leaves sb empty, which yields "list":[] in the body.
        if (categorys != null && categorys.size() > 0)
        {
            for (GroupBuyingSortInfo info : categorys)
            {
                // Categories with an empty code are skipped; a null code would throw
                // NullPointerException at equals, so an absent code has to be the empty string.
                if (!info.categoryCode.equals(""))
                    
                {
                    // Each kept category becomes a one-member object followed by a comma; codes
                    // "01", "", "07" give {"categoryCode":"01"},{"categoryCode":"07"} once the
                    // trailing comma is trimmed below.
                    sb.append("{\"categoryCode\":\"" + info.categoryCode + "\"},");
                }
                
            }
            // Removes the comma left by the last append; the length check keeps deleteCharAt(-1)
            // from running, and throwing, when every code was empty.
            if (sb.length() > 0)
            {
                sb.deleteCharAt(sb.length() - 1);
            }
            
        }
        
        // Values are spliced in as quoted text, with the page size fixed at 20; for cellid "c9",
        // pagenum 2 and flag "0" the data part is
        // {"areaid":"c9","pagenum":"2","pagecount":"20","noClassFlag":"0" }. A null argument
        // appears as the quoted text "null". The getPhoneInfo result follows the list as further
        // members of body.
        String json = "{\"head\":{\"action\":\"tuangoulist\",\"resultCode\":\"0\",\"errorMsg\":\"OK!\"},\"body\":{\"data\":{"
                + "\"areaid\":" + "\"" + cellid + "\",\"pagenum\":" + "\"" + pagenum + "\",\"pagecount\":" + "\"" + 20 + "\",\"noClassFlag\":\"" + NoClassFlag + "\" },\"list\":[" + sb.toString() + "],"
                + Utils.getPhoneInfo(context) + "}}";
        // Logs the complete JSON at verbose level.
        Log.v("MyRequestFactory", "getGroud json------->" + json);
        
        request.put("json", json);
        return request;
    }
    
    public static Request getGroudDetail(String businessid, String dealid, String userid)
    {
        // groud_operation_ keys for business id, deal id and user id; getCollectionDetail below
        // reuses these three keys.
        Request request = new Request(REQUEST_GROUDDETAIL);
        request.put("groud_operation_businessId", businessid);
        request.put("groud_operation_dealId", dealid);
        request.put("groud_operation_userId", userid);
        return request;
    }
    
    public static Request getStartApp()
    {
        // No parameters; the type code alone identifies the request.
        Request request = new Request(REQUEST_STARTAPP);
        return request;
    }
    
    public static Request getCitiesRequest()
    {
        // Also parameterless; only REQUEST_CURRENT_CITIES is carried.
        Request request = new Request(REQUEST_CURRENT_CITIES);
        return request;
    }
    
    public static Request getCollectionDetail(String businessid, String dealid, String userid, String datafrom, String opttype)
    {
        // Same three groud_operation_ keys as getGroudDetail plus datafrom and opttype, under the
        // collection code REQUEST_GROUDCOLLECTION.
        Request request = new Request(REQUEST_GROUDCOLLECTION);
        request.put("groud_operation_businessId", businessid);
        request.put("groud_operation_dealId", dealid);
        request.put("groud_operation_userId", userid);
        request.put("groud_operation_datafrom", datafrom);
        request.put("groud_operation_opttype", opttype);
        return request;
    }
    
    public static Request getPreferential(String cellid, int pagenum)
    {
        // The page is stored as an int under preferential_operation_page.
        Request request = new Request(REQUEST_PREFERENTIAL);
        request.put("preferential_operation_cellid", cellid);
        request.put("preferential_operation_page", pagenum);
        return request;
    }
    
    public static Request getPreferentialDetail(String businessid, String couponid, String userid)
    {
        // Reuses the groud_operation_ prefix with couponId in place of dealId, while getCollection
        // below switches to preferential_operation_ keys.
        Request request = new Request(REQUEST_PREFERENTIALDETAIL);
        request.put("groud_operation_businessId", businessid);
        request.put("groud_operation_couponId", couponid);
        request.put("groud_operation_userId", userid);
        return request;
    }
    
    public static Request getCollection(String businessid, String couponid, String userid, String datafrom, String opttype)
    {
        // preferential_operation_ keys for business, coupon, user, datafrom and opttype, all
        // strings.
        Request request = new Request(REQUEST_PREFERENTIALCOLLECTION);
        request.put("preferential_operation_businessId", businessid);
        request.put("preferential_operation_couponId", couponid);
        request.put("preferential_operation_userId", userid);
        request.put("preferential_operation_datafrom", datafrom);
        request.put("preferential_operation_opttype", opttype);
        return request;
    }
    
    public static Request getBoutiqueList(String type)
    {
        // One type string under boutique_operation_type.
        Request request = new Request(REQUEST_BOUTIQUELIST);
        request.put("boutique_operation_type", type);
        return request;
    }
    
    public static Request getShoppingList(String userId)
    {
        // The user id goes under shopping_operation_userId.
        Request request = new Request(REQUEST_SHOPPINGLIST);
        request.put("shopping_operation_userId", userId);
        return request;
    }
    
    public static Request getShoppingCheck(String userId)
    {
        // Uses the shoppingupdate_operation_userId key of the cart-update methods, not the
        // shopping_operation_userId of getShoppingList, under its own code REQUEST_SHOPPINGCHECK.
        Request request = new Request(REQUEST_SHOPPINGCHECK);
        request.put("shoppingupdate_operation_userId", userId);
        return request;
    }
    
    public static Request getSubmitOrder(String userId, String orderarea, String orderstreet, String addrid, String invcompany, String invitemcode, String invtype, String isopen,
            String remark, String payType)
    {
        // Ten order fields go under shoppingupdate_operation_ keys, the prefix of the cart
        // updates, kept apart from them by the code REQUEST_SUBMITORDER; payType is stored under
        // the lower-case key ..._paytype.
        Request request = new Request(REQUEST_SUBMITORDER);
        request.put("shoppingupdate_operation_userId", userId);
        request.put("shoppingupdate_operation_orderarea", orderarea);
        request.put("shoppingupdate_operation_orderstreet", orderstreet);
        request.put("shoppingupdate_operation_addrid", addrid);
        request.put("shoppingupdate_operation_invcompany", invcompany);
        request.put("shoppingupdate_operation_invitemcode", invitemcode);
        request.put("shoppingupdate_operation_invtype", invtype);
        request.put("shoppingupdate_operation_isopen", isopen);
        request.put("shoppingupdate_operation_remark", remark);
        request.put("shoppingupdate_operation_paytype", payType);
        
        return request;
    }
    
    public static Request validatorPayType(String userId, String orderarea, String orderstreet, String addrid)
    {
        // The four delivery values also sent by getSubmitOrder (user, area, street, address id),
        // here under validatorPayType_operation_ keys.
        Request request = new Request(REQUEST_VALIDATORPAYTYPE);
        request.put("validatorPayType_operation_userId", userId);
        request.put("validatorPayType_operation_orderarea", orderarea);
        request.put("validatorPayType_operation_orderstreet", orderstreet);
        request.put("validatorPayType_operation_addrid", addrid);
        
        return request;
    }
    
    public static Request getComplaints(String userId, String content, String typecode, String typename, ArrayList<CharSequence> pics)
    {
        // Joins the picture strings with a comma after each, so ["a.jpg","b.jpg"] gives
        // "a.jpg,b.jpg," with a trailing comma; a null list leaves the buffer empty.
        StringBuffer sb = new StringBuffer();
        if (pics != null)
        {
            for (CharSequence cs : pics)
            {
                sb.append(cs + ",");
            }
        }
        Request request = new Request(REQUEST_COMPLAINTS);
        // The userId argument is stored under shopping_operation_username.
        request.put("shopping_operation_username", userId);
        request.put("shopping_operation_content", content);
        request.put("complaints_type_code", typecode);
        request.put("complaints_type_name", typename);
        
        // The pictures key is added only when at least one picture was joined; an empty or null
        // list omits the key instead of sending an empty string.
        if (sb.length() > 0)
        {
            request.put("complaints_pic", sb.toString());
        }
        
        return request;
    }
    
    public static Request getOrderDetailRequest(int id)
    {
        // The repair id is stored as an int.
        Request request = new Request(REQUEST_ORDER_DETAIL);
        request.put("orderdetailoperation_repairid", id);
        return request;
    }
    
    public static Request getRoomRequest(String userid, String cellid)
    {
        // User id and community id under roomoperation_ keys.
        Request request = new Request(REQUEST_ROOM_LIST);
        request.put("roomoperation_userid", userid);
        request.put("roomoperation_cellid", cellid);
        return request;
    }
    
    public static Request getPropertyFeeInfo(String cellid)
    {
        // The cellid argument is stored under roomoperation_houseid.
        Request request = new Request(REQUEST_QUERY_FEE);
        request.put("roomoperation_houseid", cellid);
        return request;
    }
    
    public static Request getQueryBill(String telno, String houseid, String pagenum)
    {
        // The first argument, named telno, is stored under querybilloperation_date; houseid and
        // pagenum go under their own keys as strings.
        Request request = new Request(REQUEST_QUERY_BILL);
        request.put("querybilloperation_date", telno);
        request.put("querybilloperation_houseid", houseid);
        request.put("querybilloperation_pagenum", pagenum);
        return request;
    }
    
    public static Request getUpLoadRequest(Map<Integer, File> map)
    {
        
        // Maps up to four files onto the numbered keys file_upload_operation_file1 to file4.
        Request request = new Request(REQUEST_FILE_UPLOAD);
        // index counts entries in iteration order, and it, not the Integer key, picks the slot;
        // for a TreeMap holding keys 3 and 7 the files land in file1 and file2.
        int index = 1;
        Set<Integer> keySet = map.keySet();
        for (Integer integer : keySet)
        {
            // A fifth or later entry matches no case and is not added; a null map throws at keySet
            // and a null File value throws at getAbsolutePath.
            switch (index++)
            {
                case 1:
                    if (keySet.contains(integer))
                    {
                        request.put("file_upload_operation_file1", map.get(integer).getAbsolutePath());
                    }
                    break;
                case 2:
                    if (keySet.contains(integer))
                    {
                        request.put("file_upload_operation_file2", map.get(integer).getAbsolutePath());
                    }
                    break;
                case 3:
                    if (keySet.contains(integer))
                    {
                        request.put("file_upload_operation_file3", map.get(integer).getAbsolutePath());
                    }
                    break;
                case 4:
                    if (keySet.contains(integer))
                    {
                        request.put("file_upload_operation_file4", map.get(integer).getAbsolutePath());
                    }
                    break;
            }
        }
        
        return request;
    }
    
    public static Request getUpLoadImageRequest(Map<Integer, String> map)
    {
        
        // Same slot logic as getUpLoadRequest, but stores the map's strings unchanged under the
        // same type code and keys.
        Request request = new Request(REQUEST_FILE_UPLOAD);
        int index = 1;
        Set<Integer> keySet = map.keySet();
        for (Integer integer : keySet)
        {
            switch (index++)
            {
                case 1:
                    if (keySet.contains(integer))
                    {
                        request.put("file_upload_operation_file1", map.get(integer));
                    }
                    break;
                case 2:
                    if (keySet.contains(integer))
                    {
                        request.put("file_upload_operation_file2", map.get(integer));
                    }
                    break;
                case 3:
                    if (keySet.contains(integer))
                    {
                        request.put("file_upload_operation_file3", map.get(integer));
                    }
                    break;
                case 4:
                    if (keySet.contains(integer))
                    {
                        request.put("file_upload_operation_file4", map.get(integer));
                    }
                    break;
            }
        }
        
        return request;
    }
    
    public static Request getUploadSinglePicRequest(String filePath)
    {
        // One path under fileuploadsinglepicoperation_filepath.
        Request request = new Request(REQUEST_FILE_UPLOAD_SINGLE_PIC);
        request.put("fileuploadsinglepicoperation_filepath", filePath);
        return request;
    }
    
    public static Request getSubmitSiteInspection(String address, String uid, String cellid, ArrayList<CharSequence> pics)
    {
        // Builds the same comma-terminated picture string as getComplaints; two urls u1 and u2
        // give "u1,u2,".
        StringBuffer sb = new StringBuffer();
        
        if (pics != null)
        {
            for (CharSequence cs : pics)
            {
                sb.append(cs + ",");
            }
        }
        
        Request request = new Request(REQUEST_SITE_INSPECTION);
        
        // Address, user id and community id under submitsiteinspectionoperation_ keys.
        request.put("submitsiteinspectionoperation_address", address);
        request.put("submitsiteinspectionoperation_u_id", uid);
        request.put("submitsiteinspectionoperation_cell_id", cellid);
        
        // The urls key is added only when at least one picture was joined.
        if (sb.length() > 0)
        {
            request.put("submitsiteinspectionoperation_urls", sb.toString());
        }
        
        return request;
    }
    
    public static Request getOrderUpdateRequest(OrderDetailresultData data, String u_id, String cellid, String role, int type, String estimate, ArrayList<CharSequence> pics)
    {
        // Pictures are joined as in getComplaints, one comma after each.
        StringBuffer sb = new StringBuffer();
        if (pics != null)
        {
            for (CharSequence cs : pics)
            {
                sb.append(cs + ",");
            }
        }
        Request request = new Request(REQUEST_UPDATE_ORDER);
        
        // Most values are read from the fields of data, so data must be non-null; a null data
        // throws NullPointerException here.
        request.put("Order_Update_repairid", data.repairid);
        request.put("Order_Update_repairperson", data.repairperson);
        // The phone goes under Order_Update_rerepairtel, spelled like
        // Launch_RepairOperation_rerepairtel in getRepairDataRequest.
        request.put("Order_Update_rerepairtel", data.repairtel);
        request.put("Order_Update_repairtype", data.repairtype);
        request.put("Order_Update_repairaddress", data.repairaddress);
        request.put("Order_Update_repairreason", data.repairreason);
        request.put("Order_Update_remark", data.remarks);
        request.put("Order_Update_userid", u_id);
        request.put("Order_Update_cellid", cellid);
        
        request.put("Order_Update_satisfaction", data.satisfaction);
        request.put("Order_Update_satisfactionmsg", data.satisfactionmsg);
        request.put("Order_Update_repairnote", data.repairsnote);
        request.put("Order_Update_repairstate", data.repairstate);
        request.put("Order_Update_userrole", role);
        // type is stored as an int and estimate as a string; like role, both come from the
        // arguments, not from data.
        request.put("Order_Update_type", type);
        request.put("Order_Update_estimate", estimate);
        
        // The picture key is added only when at least one picture was joined.
        if (sb.length() > 0)
        {
            request.put("Order_Update_pic", sb);
        }
        
        return request;
    }
    
    /**
     * @param u_Id
     * @param personname
     * @param repairtype
     * @param phone
     * @param address
     * @param Remarks
     * @param cellid
     * @param pics
     * @return
     */
    public static Request getRepairDataRequest(String u_Id, String personname, int repairtype, String phone, String address, String Remarks, String reason, String cellid,
            ArrayList<CharSequence> pics, String equipmentId, String repairStatus)
    {
        // Pictures are joined as in getComplaints, one comma after each.
        StringBuffer sb = new StringBuffer();
        if (pics != null)
        {
            for (CharSequence cs : pics)
            {
                sb.append(cs + ",");
            }
        }
        
        // All fields go under Launch_RepairOperation_ keys; the Remarks argument is stored under
        // ..._mark.
        Request request = new Request(REQUEST_LAUNCH_REPAIR);
        request.put("Launch_RepairOperation_userid", u_Id);
        request.put("Launch_RepairOperation_repairperson", personname);
        // repairtype is stored as an int; the other values are strings.
        request.put("Launch_RepairOperation_repairtype", repairtype);
        request.put("Launch_RepairOperation_rerepairtel", phone);
        request.put("Launch_RepairOperation_repairaddress", address);
        request.put("Launch_RepairOperation_mark", Remarks);
        request.put("Launch_RepairOperation_repairreason", reason);
        request.put("Launch_RepairOperation_cellid", cellid);
        request.put("Launch_RepairOperation_equipmentid", equipmentId);
        request.put("Launch_RepairOperation_repairstatus", repairStatus);
        
        // The urls key is added only when at least one picture was joined.
        if (sb.length() > 0)
        {
            request.put("Launch_RepairOperation_urls", sb.toString());
        }
        
        return request;
    }
    
    public static Request getPatrolListRequest(String u_Id, String date, String cellid, String minid, int pagenum)
    {
        // Five fields under patrol_list_operation_ keys; pagenum is stored as an int and minid as
        // a string.
        Request request = new Request(REQUEST_PATROL_LIST);
        request.put("patrol_list_operation_userid", u_Id);
        request.put("patrol_list_operation_date", date);
        request.put("patrol_list_operation_cellid", cellid);
        request.put("patrol_list_operation_minid", minid);
        request.put("patrol_list_operation_pagenum", pagenum);
        
        return request;
    }
    
    public static Request getPatrolDetailRequest(int id)
    {
        // The id is stored as an int under PatrolDetailOperation_id.
        Request request = new Request(REQUEST_PATROL_DETAIL);
        request.put("PatrolDetailOperation_id", id);
        return request;
    }
    
    public static Request getRolesRequest(String u_Id, String cellid)
    {
        // User and community ids under roles_operation_ keys.
        Request request = new Request(REQUEST_GET_ROLES);
        request.put("roles_operation_userid", u_Id);
        request.put("roles_operation_cellid", cellid);
        return request;
    }
    
    public static Request getCommunitiesByCoordinate(String cityId, double x, double y)
    {
        // The coordinates are stored as doubles in the order given, with no range check.
        Request request = new Request(REQUEST_NEARBY_TEN_COMMUNITIES);
        request.put("querycommunitiesbycoordinateoperation_city", cityId);
        request.put("querycommunitiesbycoordinateoperation_x", x);
        request.put("querycommunitiesbycoordinateoperation_y", y);
        return request;
    }
    
    /**
     * 获取用户信息
     * 
     * @param userId
     * @return
     */
    public static Request getUserInfo(String userId)
    {
        // One user id under operation_showpersoninfo_userid.
        Request request = new Request(REQUEST_SHOW_USERINFO);
        request.put("operation_showpersoninfo_userid", userId);
        return request;
    }
    
    public static Request userdatamodifyRequest(String u_Id, String username, String sex, String job, String interest, String headimg, String defaultcode, String floor,
            String room, String cellid)
    {
        
        // Ten profile fields, each a string; floor goes under userdata_operation_floorcode and
        // room under userdata_operation_housecode.
        Request request = new Request(REQUEST_USERDATA_MODIFY);
        request.put("userdata_operation_userid", u_Id);
        request.put("userdata_operation_username", username);
        request.put("userdata_operation_sex", sex);
        request.put("userdata_operation_job", job);
        request.put("userdata_operation_interest", interest);
        request.put("userdata_operation_headimg", headimg);
        request.put("userdata_operation_defaultcode", defaultcode);
        request.put("userdata_operation_floorcode", floor);
        request.put("userdata_operation_housecode", room);
        request.put("userdata_operation_cellid", cellid);
        return request;
    }
    
    public static Request addBusinessRequest(String uId, String bName, String levelOne, String levelTwo, String address, double lat, double lon, String phoneNum, String opTime,
            String remark, String cityId, String imageUrl)
    {
        // Collects the fields into a string map wrapped in a RequestMapModel under "map", instead
        // of a JSON string.
        Request request = new Request(REQUEST_ADD_BUSINESSINFO);
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("userId", uId);
        paramMap.put("bName", bName);
        paramMap.put("firstLevel", levelOne);
        paramMap.put("secondLevel", levelTwo);
        paramMap.put("address", address);
        // Coordinates become text by string concatenation, so Double.toString applies: 39.9 gives
        // "39.9", while 0.0001 gives "1.0E-4".
        paramMap.put("latitude", lat + "");
        paramMap.put("longitude", lon + "");
        paramMap.put("phone", phoneNum);
        paramMap.put("businessHours", opTime);
        paramMap.put("businessScope", remark);
        paramMap.put("cityId", cityId);
        // The image URL is encoded with the one-argument URLEncoder.encode, so "/a b.jpg" becomes
        // "%2Fa+b.jpg"; a null imageUrl throws NullPointerException.
        paramMap.put("files", URLEncoder.encode(imageUrl));
        RequestMapModel model = new RequestMapModel(paramMap);
        request.put("map", model);
        return request;
    }
    
    /**
     * 获取便利分类的item
     * 
     * @param uId
     * @return
     */
    public static Request getMenuHomeRequest(String uId, String udid, String menuId)
    {
        // Sends a small JSON object made by Gson from three strings, stored under "json".
        Request request = new Request(REQUEST_GETCONVENIENCEHOME);
        // Complex-map-key serialization only changes the output for non-String keys, so with these
        // String keys the result is a plain JSON object.
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("userId", uId);
        paramMap.put("udid", udid);
        paramMap.put("menuId", menuId);
        // Gson leaves out null values by default, so a null argument omits its member rather than
        // writing null.
        String sB = gson.toJson(paramMap);
        request.put("json", sB);
        return request;
    }
    
    public static Request getCollectListSHRequest(String type, String uId, String udid, int page, String cityCode, String collectId)
    {
        // Six members, all strings; the page is converted with page + "", so 2 is sent as "2".
        Request request = new Request(REQUEST_GETCOLLECTSHLIST);
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("collectType", type);
        paramMap.put("userId", uId);
        paramMap.put("udid", udid);
        paramMap.put("page", page + "");
        paramMap.put("cityId", cityCode);
        // The collectId argument is sent as communityCode, and cityCode as cityId.
        paramMap.put("communityCode", collectId);
        String sB = gson.toJson(paramMap);
        request.put("json", sB);
        return request;
    }
    
    public static Request getCollectListLLQRequest(String type, String uId, String udid, int page, String cityCode, String collectId)
    {
        // Identical to getCollectListSHRequest except for its type code REQUEST_GETCOLLECTLLQLIST.
        Request request = new Request(REQUEST_GETCOLLECTLLQLIST);
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("collectType", type);
        paramMap.put("userId", uId);
        paramMap.put("udid", udid);
        paramMap.put("page", page + "");
        paramMap.put("cityId", cityCode);
        paramMap.put("communityCode", collectId);
        String sB = gson.toJson(paramMap);
        request.put("json", sB);
        return request;
    }
    
    /**
     * @param uId
     * @param udid
     * @param secondType
     * @param serchQuery
     * @param communityCode
     * @param currentPage
     * @return
     */
    public static Request getConvenienceListRequest(String uId, String udid, String secondType, String serchQuery, String communityCode, int currentPage, String cityId)
    {
        // The map holds strings, an Integer page and possibly a nested map, so the JSON mixes
        // quoted strings, a number and an object.
        Request request = new Request(REQUEST_GETCONVENIENCELIST);
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        Map<String, Object> paramMap = new HashMap<String, Object>();
        // A non-null search string wins: it is sent as bName and secondType is then ignored; only
        // when the search is null and secondType is non-null does the body carry
        // "typeset":{"secondLevel":...}. With both null neither member appears.
        if (serchQuery != null)
        {
            paramMap.put("bName", serchQuery);
        }
        else if (secondType != null)
        {
            Map<String, String> subMap = new HashMap<String, String>();
            subMap.put("secondLevel", secondType);
            paramMap.put("typeset", subMap);
        }
        paramMap.put("userId", uId);
        paramMap.put("communityCode", communityCode);
        paramMap.put("udid", udid);
        // page stays an Integer, so Gson writes it as a JSON number, "page":3, not the string "3"
        // that getCollectListSHRequest sends.
        paramMap.put("page", currentPage);
        paramMap.put("cityId", cityId);
        
        // Null userId, communityCode, udid or cityId values are left out of the JSON by Gson's
        // default null handling.
        String json = gson.toJson(paramMap);
        request.put("json", json);
        return request;
    }
    
    public static Request getHotConvenienceListRequest(String communityCode, String udid, String cityId)
    {
        // Same type code as getConvenienceListRequest, but with no userId, page or search;
        // isQueryHot is written as the number 1.
        Request request = new Request(REQUEST_GETCONVENIENCELIST);
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("communityCode", communityCode);
        paramMap.put("udid", udid);
        paramMap.put("isQueryHot", 1);
        paramMap.put("cityId", cityId);
        String json = gson.toJson(paramMap);
        request.put("json", json);
        return request;
        
    }
    
    /**
     * 获取邻里圈首页
     * 
     * @param secondLevel
     * @param serchQuery
     * @param area
     * @param uId
     * @param udid
     * @param currentPage
     * @param communityCode
     * @return
     */
    public static Request getLinliquanList(String serchQuery, String secondLevel, String area, String uId, String udid, int currentPage, String communityCode)
    {
        // The JSON names differ from the parameter names: serchQuery is sent as secondLevel,
        // secondLevel as type and area as classify; the page is a JSON number.
        Request request = new Request(REQUEST_GETLINLIQUANLIST);
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("secondLevel", serchQuery);
        paramMap.put("type", secondLevel);
        paramMap.put("classify", area);
        paramMap.put("page", currentPage);
        paramMap.put("communityCode", communityCode);
        paramMap.put("userId", uId);
        paramMap.put("udid", udid);
        String json = gson.toJson(paramMap);
        request.put("json", json);
        return request;
    }
    
    /**
     * 周边二手销售
     * 
     * @param uId
     * @param nickname
     * @param levelOne
     * @param secondLevel
     * @param area
     * @param title
     * @param content
     * @param udid
     * @param optionList
     * @param imagePaths
     * @param communityCode
     * @return
     */
    public static Request secondMarketSale(String uId, String nickname, String levelOne, String secondLevel, String area, String title, String content, String udid,
            List<LinliquanProperty> optionList, List<String> imagePaths, String communityCode)
    {
        // Wraps the fields in a RequestMapModel under "map" rather than a JSON string.
        Request request = new Request(REQUEST_SECONDMARKET_SALE);
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("userId", uId);
        paramMap.put("nickname", nickname);
        // levelOne is stored under secondLevel and secondLevel under type, the same naming shift
        // as in getLinliquanList.
        paramMap.put("secondLevel", levelOne);
        paramMap.put("type", secondLevel);
        paramMap.put("classify", area);
        paramMap.put("title", title);
        paramMap.put("content", content);
        paramMap.put("udid", udid);
        paramMap.put("communityCode", communityCode);
        Gson gson = new GsonBuilder().create();
        gson.toJson(optionList);
        // The option list becomes a JSON array string stored as one map value, so the map stays
        // String to String; a null list becomes the text "null".
        paramMap.put("propertyList", gson.toJson(optionList));
        StringBuffer sB = new StringBuffer();
        // A null imagePaths leaves files empty; each path is URL-encoded and followed by a comma,
        // so "/x/a b.jpg" gives "%2Fx%2Fa+b.jpg,".
        if (imagePaths != null)
        {
            for (String path : imagePaths)
            {
                path = URLEncoder.encode(path);
                sB.append(path).append(",");
            }
        }
        paramMap.put("files", sB.toString());
        RequestMapModel model = new RequestMapModel(paramMap);
        request.put("map", model);
        return request;
    }
    
    /**
     * 获取首页商户详情信息
     * 
     * @param uId
     * @param udid
     * @param bid
     * @param communityCode
     * @param currentPage
     * @return
     */
    public static Request getBusinessDetailInfoRequest(String uId, String udid, String bid, String communityCode, int currentPage, String cityId)
    {
        // Gson-built body; page is written as a JSON number and bid under the key bId.
        Request request = new Request(REQUEST_GETBUSINESSDETAILINFO);
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("userId", uId);
        paramMap.put("udid", udid);
        paramMap.put("bId", bid);
        paramMap.put("communityCode", communityCode);
        paramMap.put("page", currentPage);
        paramMap.put("cityId", cityId);
        String json = gson.toJson(paramMap);
        request.put("json", json);
        return request;
    }
    
    /**
     * 获取首页商户详情信息
     * 
     * @param uId
     * @param udid
     * @param bid
     * @param communityCode
     * @return
     */
    public static Request getBusinessDetailInfoRequest(String uId, String udid, String bid, String communityCode, String cityId)
    {
        // Delegates with page 1.
        return getBusinessDetailInfoRequest(uId, udid, bid, communityCode, 1, cityId);
    }
    
    /**
     * 便利评论
     * 
     * @param reviewReq
     * @return
     */
    public static Request sendCommentToBusiness(ReviewReq reviewReq)
    {
        // Serializes the whole ReviewReq with a plain Gson, so its field names become JSON member
        // names and null fields are left out.
        Request request = new Request(REQUEST_COMMENTBUSINESS);
        Gson gson = new GsonBuilder().create();
        String json = gson.toJson(reviewReq);
        request.put("json", json);
        return request;
    }
    
    /**
     * @param uId
     * @param udid
     * @param bid
     * @param quoteUserIdString
     * @param reviewString
     * @param type
     * @param cityId
     * @return
     */
    public static Request replyRequest(String uId, String udid, String bid, String quoteUserIdString, String reviewString, String type, String cityId)
    {
        // Builds the ReviewReq itself, unlike sendCommentToBusiness which receives one ready-made,
        // and sends it as Gson JSON under REQUEST_REPLY.
        Request request = new Request(REQUEST_REPLY);
        ReviewReq reviewReq = new ReviewReq();
        ReviewReq.SendReviewInfo reviewInfo = new ReviewReq.SendReviewInfo();
        reviewInfo.setbId(bid);
        reviewInfo.setQuoteUserId(quoteUserIdString);
        reviewInfo.setReview(reviewString);
        reviewInfo.setReviewType(type);
        // The review time is read from the clock when the request is built, formatted with
        // TimeUtil.sdf4.
        reviewInfo.setReviewTime(TimeUtil.getNowTime(TimeUtil.sdf4));
        
        reviewReq.setUdid(udid);
        reviewReq.setUserId(uId);
        reviewReq.setReview(reviewInfo);
        reviewReq.setCityId(cityId);
        Gson gson = new GsonBuilder().create();
        String json = gson.toJson(reviewReq);
        request.put("json", json);
        return request;
    }
    
    /**
     * @param uId
     * @param udid
     * @param collectId
     * @param type
     * @param isAdd
     * @return
     */
    public static Request addCollectRequest(String uId, String udid, String collectId, String type, boolean isAdd)
    {
        // The collect id and type are nested as a "collect" object inside the body.
        Request request = new Request(REQUEST_ADD_COLLECTION);
        Map<String, Object> paramMap = new HashMap<String, Object>();
        Map<String, String> collectMap = new HashMap<String, String>();
        collectMap.put("collectId", collectId);
        collectMap.put("collectType", type);
        paramMap.put("collect", collectMap);
        // The boolean becomes the string "1" or "0"; collectId "88", type "2" and isAdd true yield
        // "collect":{"collectId":"88","collectType":"2"} and "isAdd":"1", with members in HashMap
        // order.
        paramMap.put("isAdd", isAdd ? "1" : "0");
        paramMap.put("userId", uId);
        paramMap.put("udid", udid);
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        String json = gson.toJson(paramMap);
        request.put("json", json);
        return request;
    }
    
    /**
     * @param uId
     * @param udid
     * @param bId
     * @param cityId
     * @return
     */
    public static Request recordCallInfoRequest(String uId, String udid, String bId, String cityId)
    {
        // Four strings; the business id goes under lower-case "bid", while
        // getBusinessDetailInfoRequest uses "bId".
        Request request = new Request(REQUEST_ADD_CALLRECORD);
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("bid", bId);
        paramMap.put("userId", uId);
        paramMap.put("udid", udid);
        paramMap.put("cityId", cityId);
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        String json = gson.toJson(paramMap);
        request.put("json", json);
        return request;
    }
    
    /**
     * @param uId 业务处理的user
     * @param udid 手机唯一标识
     * @param bid 商户的ID
     * @param imagePaths 图片的路径
     * @return
     */
    public static Request uploadBusinessPic(String uId, String udid, String bid, List<String> imagePaths)
    {
        // Sends a RequestMapModel under "map" holding user, business id, udid and the joined file
        // list.
        Request request = new Request(REQUEST_BUSINESS_UPLOAD);
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("userId", uId);
        paramMap.put("bId", bid);
        paramMap.put("udid", udid);
        StringBuffer sB = new StringBuffer();
        // The loop reads imagePaths directly, so the list must be non-null; each path is
        // URL-encoded and comma-terminated, and an empty list gives an empty files value.
        for (String path : imagePaths)
        {
            path = URLEncoder.encode(path);
            sB.append(path).append(",");
        }
        paramMap.put("files", sB.toString());
        RequestMapModel model = new RequestMapModel(paramMap);
        request.put("map", model);
        return request;
    }
    
    /**
     * 获取邻里圈二级页面
     * 
     * @param uId
     * @param udid
     * @param id
     * @param pageNo
     * @return
     */
    public static Request getLinLiDetailInfo(String uId, String udid, String id, int pageNo)
    {
        // Gson-built body with circleId and the page as a JSON number.
        Request request = new Request(REQUEST_GETLINLIDETAILINFO);
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("circleId", id);
        paramMap.put("userId", uId);
        paramMap.put("udid", udid);
        paramMap.put("page", pageNo);
        String json = gson.toJson(paramMap);
        request.put("json", json);
        return request;
    }
    
    /**
     * 获取邻里圈二级页面
     * 
     * @param uId
     * @param udid
     * @param id
     * @return
     */
    public static Request getLinLiDetailInfo(String uId, String udid, String id)
    {
        // Delegates with page 1.
        return getLinLiDetailInfo(uId, udid, id, 1);
    }
    
    /**
     * 周边二手筛选
     * 
     * @param uId
     * @param udid
     * @param type
     * @return
     */
    public static Request getCircleFilter(String uId, String udid, String type)
    {
        // The type argument is sent as secondLevel.
        Request request = new Request(REQUEST_SECONDMARKET_FILTER);
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("secondLevel", type);
        paramMap.put("userId", uId);
        paramMap.put("udid", udid);
        String json = gson.toJson(paramMap);
        request.put("json", json);
        return request;
    }
    
    /**
     * 请求团购收藏列表
     * 
     * @param userId
     * @param datafrom
     * @param pageNum
     * @param pageCount
     * @param context
     * @return
     */
    public static Request getTGListInfo(String userId, String datafrom, String pageNum, String pageCount, Context context)
    {
        // Hand-built envelope with action tuangoucollect; every data value is quoted text, the
        // phone info follows the data object inside body, and there is no list member.
        Request request = new Request(REQUEST_GETTGLIST_INFO);
        String json = "{\"head\":{\"action\":\"tuangoucollect\",\"resultCode\":\"0\",\"errorMsg\":\"tuangoucollect\"},\"body\":{\"data\":{\"userId\":\"" + userId
                + "\",\"collectType\":\"" + datafrom + "\",\"pagenum\":\"" + pageNum + "\",\"pagecount\":\"" + pageCount + "\"},"
                + Utils.getPhoneInfo(context) + "}}";
        
        request.put("json", json);
        return request;
    }
    
    /**
     * 删除邻里圈帖子
     * 
     * @param uId
     * @param circleIdList
     * @return
     */
    public static Request deleteCircle(String uId, List<String> circleIdList)
    {
        Request request = new Request(REQUEST_POSTS_REMOVE);
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("userId", uId);
        // The id list is first serialized to a JSON array string and then stored as a string
        // member, so the final JSON is double-encoded: ids "5" and "9" give
        // "circleIdList":"[\"5\",\"9\"]".
        paramMap.put("circleIdList", gson.toJson(circleIdList));
        String json = gson.toJson(paramMap);
        // Copies the first id into its own key; the list must hold at least one id, since get(0)
        // on an empty list throws IndexOutOfBoundsException.
        request.put("circleId", circleIdList.get(0));
        request.put("json", json);
        return request;
    }
    
    public static Request getUserScoreRequest(String userId)
    {
        // One user id under user_score_operation_userid.
        Request request = new Request(REQUEST_GET_USERSCORE);
        request.put("user_score_operation_userid", userId);
        return request;
    }
    
    public static Request getBusinessPics(String uId, String udid, String companyId)
    {
        Request request = new Request(REQUEST_QUERY_PICS);
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        Map<String, Object> paramMap = new HashMap<String, Object>();
        // This body spells the user key "userid" in lower case, next to companyId and udid.
        paramMap.put("userid", uId);
        paramMap.put("companyId", companyId);
        paramMap.put("udid", udid);
        String json = gson.toJson(paramMap);
        request.put("json", json);
        return request;
    }
    
    /**
     * 请求优惠收藏列表
     * 
     * @param userId
     * @param datafrom
     * @param pageNum
     * @param pageCount
     * @param context
     * @return
     */
    public static Request getYHListInfo(String userId, String datafrom, String pageNum, String pageCount, Context context)
    {
        // Same shape as getTGListInfo, with the action couponscollect.
        Request request = new Request(REQUEST_GETYHLIST_INFO);
        
        String json = "{\"head\":{\"action\":\"couponscollect\",\"resultCode\":\"0\",\"errorMsg\":\"couponscollect\"},\"body\":{\"data\":{\"userId\":\"" + userId
                + "\",\"collectType\":\"" + datafrom + "\",\"pagenum\":\"" + pageNum + "\",\"pagecount\":\"" + pageCount + "\"},"
                + Utils.getPhoneInfo(context) + "}}";
        request.put("json", json);
        return request;
    }
    
    /**
     * 添加错误信息到服务器
     * 
     * @param infoErrorReq
     * @return
     */
    public static Request addCorrectionInfo(ConvenienceInfoErrorReq infoErrorReq)
    {
        // Serializes the given ConvenienceInfoErrorReq whole with a plain Gson.
        Request request = new Request(REQUEST_COMMIT_BUSINESS_ERROR);
        Gson gson = new GsonBuilder().create();
        String json = gson.toJson(infoErrorReq);
        request.put("json", json);
        return request;
    }
    
    /**
     * 修改商家电话
     * 
     * @param model
     * @return
     */
    public static Request modifyPhoneNumber(RequestMapModel model)
    {
        // Stores the given model under "map" without adding anything.
        Request request = new Request(REQUEST_MODIFY_BUSINESS);
        request.put("map", model);
        return request;
    }
    
    /**
     * 获取我的商户
     * 
     * @param uId
     * @param page
     * @return
     */
    public static Request getMyBusiness(String uId, int page)
    {
        // The page is sent as a string, so 2 becomes "2".
        Request request = new Request(REQUEST_MY_BUSINESS);
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("userId", uId);
        paramMap.put("page", page + "");
        String json = gson.toJson(paramMap);
        request.put("json", json);
        return request;
    }
    
    /**
     * @param uId 用户
     * @param mBusinessIdList 需要删除的的business id list
     * @return
     */
    public static Request delMyBusiness(String uId, List<String> mBusinessIdList)
    {
        Request request = new Request(REQUEST_REMOVE_BUSINESS);
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("userId", uId);
        // The ids are double-encoded as in deleteCircle, here under companyIdList.
        paramMap.put("companyIdList", gson.toJson(mBusinessIdList));
        String json = gson.toJson(paramMap);
        // Copies the first id under "bid"; an empty list throws IndexOutOfBoundsException at
        // get(0).
        request.put("bid", mBusinessIdList.get(0));
        request.put("json", json);
        return request;
    }
    
    /**
     * 添加地址消息
     * 
     * @param optType
     * @param addrId 可选
     * @param userId
     * @param receiverName
     * @param province
     * @param city
     * @param area
     * @param street
     * @param toPhoneNo
     * @param isUsed
     * @return
     */
    public static Request NewOrderAddrRequest(String optType, String addrId, String userId, String receiverName, String province, String city, String area, String street,
            String toPhoneNo, String isUsed)
    {
        // Ten strings under new_addr_ keys; province, city and area are stored under provinceCode,
        // cityCode and regionCode.
        Request request = new Request(REQUEST_NEW_ADDRESS);
        request.put("new_addr_optType", optType);
        request.put("new_addr_id", addrId);
        request.put("new_addr_userId", userId);
        request.put("new_addr_receiverName", receiverName);
        request.put("new_addr_provinceCode", province);
        request.put("new_addr_cityCode", city);
        request.put("new_addr_regionCode", area);
        request.put("new_addr_receiverStreet", street);
        request.put("new_addr_receiverPhone", toPhoneNo);
        request.put("new_addr_isUsed", isUsed);
        return request;
    }
    
    public static Request getAddressListRequest(String customerID)
    {
        // customerID is stored under addresslistoperation_userid.
        Request request = new Request(REQUEST_ADDRESS_LIST);
        request.put("addresslistoperation_userid", customerID);
        return request;
    }
    
    /**
     * @param u_Id
     * @param status 状态
     * @param page 分页请求次数
     * @return 服务器返回的数据单元
     */
    public static Request getMyGoodsOrdersListRequest(String u_Id, String status, String page)
    {
        // status goes under myorderslist_dealstate and page under myorderslist_pagenum, both as
        // strings.
        Request request = new Request(REQUEST_MY_GOODS_ORDERS_LIST);
        request.put("myorderslist_userid", u_Id);
        request.put("myorderslist_dealstate", status);
        request.put("myorderslist_pagenum", page);
        
        return request;
    }
    
    public static Request getLifeRequest()
    {
        // Parameterless; only REQUEST_MY_LIFE is carried.
        Request request = new Request(REQUEST_MY_LIFE);
        
        return request;
    }
    
    public static Request getMyGoodsOrderDetailRequest(String u_Id, String quality)
    {
        // The quality argument is stored under mygoodsorderdetail_dealstate.
        Request request = new Request(REQUEST_MY_GOODS_ORDER_DETAIL);
        request.put("mygoodsorderdetail_userid", u_Id);
        request.put("mygoodsorderdetail_dealstate", quality);
        return request;
    }
    
    /**
     * @param u_Id
     * @param id
     * @return
     */
    public static Request getDelOrderRequest(String u_Id, String id)
    {
        // Shares the mygoodsorderdetail_userid key with the detail request and adds the order id.
        Request request = new Request(REQUEST_MY_GOODS_ORDER_DEL);
        request.put("mygoodsorderdetail_userid", u_Id);
        request.put("mygoodsorderdetail_orderid", id);
        return request;
    }
    
    public static Request getAreacodeListRequest(String areaname, String areatype)
    {
        // Area name and area type strings.
        Request request = new Request(REQUEST_AREACODE_LIST);
        request.put("areacodelistoperation_areaname", areaname);
        request.put("areacodelistoperation_areatype", areatype);
        return request;
    }
    
    /**
     * @param partnerId 商家ID
     * @param cellId 小区ID
     * @param goodsTitle 商品标题
     * @param secondClassify 二级分类编码
     * @param softType 排序方式
     * @param pageNum 页码
     * @param context 上下文
     * @return
     */
    public static Request getGoodsSubData(String partnerId, String cellId, String goodsTitle, String secondClassify, String softType, String pageNum, Context context)
    {
        Request request = new Request(REQUEST_GOODSTITLE_INFO);
        // Hand-built envelope with action goodssubData; the six values are placed between quotes
        // by concatenation, so a null argument becomes "null".
        String json = "{\"head\":{\"action\":\"goodssubData\",\"resultCode\":\"0\",\"errorMsg\":\"ok!\"},\"body\":{\"data\":{\"partnerId\":\"" + partnerId
                + "\",\"cellId\":\"" + cellId + "\",\"goodsTitle\":\"" + goodsTitle + "\",\"secondClassify\":\"" + secondClassify + "\",\"softType\":\"" + softType
                + "\",\"pageNum\":\"" + pageNum + "\"}," + Utils.getPhoneInfo(context) + "}}";
        request.put("json", json);
        return request;
    }
    
    public static Request getGoodsClassifySubData(Context context, String partnerId)
    {
        Request request = new Request(REQUEST_GOODCLASSIFY_INFO);
        // Only the partner id is sent, under the action obtainParnertClassify.
        String json = "{\"head\":{\"action\":\"obtainParnertClassify\",\"resultCode\":\"0\",\"errorMsg\":\"ok!\"},\"body\":{\"data\":{\"partnerId\":\"" + partnerId + "\"}," + Utils.getPhoneInfo(context)
                + "}}";
        request.put("json", json);
        return request;
    }
    
    /**
     * 我的购物车
     * 
     * @param userId
     * @param context
     * @return
     */
    public static Request getShoppingListCount(String userId, Context context)
    {
        Request request = new Request(REQUEST_SHOPPINGCOUNT_INFO);
        // This envelope has no phone info and no list member, so the context argument is not read.
        String json = "{\"head\":{\"action\":\"shoppingListcount\",\"resultCode\":\"0\",\"errorMsg\":\"ok!\"},\"body\":{\"data\":{\"userId\":\"" + userId + "\"}}}";
        request.put("json", json);
        return request;
    }
    
    /**
     * @param userId
     * @param opttype
     * @param partnerid
     * @param publishid
     * @param newcount
     * @return
     */
    public static Request getShoppingAddCart(String userId, String opttype, String partnerid, String publishid, String newcount)
    {
        // Fills exactly the keys of getShoppingUpdateCount under the same code; opttype is the
        // value the callers vary.
        Request request = new Request(REQUEST_SHOPPINGUPDATELIST);
        request.put("shoppingupdate_operation_userId", userId);
        request.put("shoppingupdate_operation_opttype", opttype);
        request.put("shoppingupdate_operation_partnerid", partnerid);
        request.put("shoppingupdate_operation_publishid", publishid);
        request.put("shoppingupdate_operation_newcount", newcount);
        return request;
    }
    
    public static Request getGoodsDetailRequest(String goodsId, String userId)
    {
        // Goods id and user id under goodsdetailOperation_ keys.
        Request request = new Request(REQUEST_GOODS_DETAIL);
        request.put("goodsdetailOperation_goodsId", goodsId);
        request.put("goodsdetailOperation_userId", userId);
        return request;
    }
    
    public static Request getOtopayorders(String externalOrderId, String payFee, String payTime, String userPayNo, String serverCode, String payCode, String overTime, String payState,
            String payRemark, Context context)
    {
        Request request = new Request(REQUEST_OTOPAYORDERS);
        // Maps arguments onto differently named members: externalOrderId as orderId, payFee as
        // payMoney, userPayNo as payPerson, serverCode as otherRemark, payCode as otherTradeid,
        // overTime as otherReturnTime and payState as payType, followed by an empty list and the
        // phone info.
        String json = "{\"head\":{\"action\":\"otopayorders\",\"resultCode\":\"0\",\"errorMsg\":\"ok!\"},\"body\":{\"data\":{\"orderId\":\"" + externalOrderId
                + "\",\"payMoney\":\"" + payFee + "\",\"payTime\":\"" + payTime + "\",\"payPerson\":\"" + userPayNo + "\",\"otherRemark\":\"" + serverCode + "\",\"otherTradeid\":\""
                + payCode + "\",\"otherReturnTime\":\"" + overTime + "\",\"payType\":\"" + payState + "\",\"payRemark\":\"" + payRemark + "\"},list:[],"
                + Utils.getPhoneInfo(context) + "}}";
        request.put("json", json);
        return request;
        
    }
    
    /**
     * @param userId
     * @param communityCode
     * @param pageNo
     * @return
     * @Desc：添加邻居列表请求数据
     */
    public static Request getNeighborList(String userId, String communityCode, int pageNo)
    {
        // pageNo is converted with + "", and communityCode is sent as cellId.
        Request request = new Request(REQUEST_GET_NEIGHBOR_LIST);
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("userId", userId);
        paramMap.put("cellId", communityCode);
        paramMap.put("page", pageNo + "");
        String json = gson.toJson(paramMap);
        request.put("json", json);
        return request;
    }
    
    /**
     * 投诉建议列表请求
     * 
     * @param phoneNumber
     * @param pageNumber
     * @return
     */
    public static Request getComplaintListRequest(String phoneNumber, String pageNumber, String cellid)
    {
        // Reuses the orderlistoperation_ prefix of getOrderListRequest for telno, pagenum and
        // cellid; pagenum here is a string.
        Request request = new Request(REQUEST_HISTORY_COMPLAINT);
        request.put("orderlistoperation_telno", phoneNumber);
        request.put("orderlistoperation_pagenum", pageNumber);
        request.put("orderlistoperation_cellid", cellid);
        return request;
    }
    
    /**
     * 提交投诉
     * 
     * @param complaintsId
     * @param scorecode
     * @param effect
     * @param context
     * @return
     */
    public static Request getComplaintDetailsPJ(String complaintsId, String scorecode, String effect, Context context)
    {
        Request request = new Request(REQUEST_COMPLAINTDETAILS_INFO);
        // The visit content is the one value passed through Gson.toJson, so it arrives quoted and
        // escaped: effect fixed "fast" gives "visitContent":"fixed \"fast\"", and null gives an
        // unquoted null; id and score sit inside literal quotes.
        String json = "{\"head\":{\"action\":\"complaintReal\",\"resultCode\":\"0\",\"errorMsg\":\"ok!\"},\"body\":{\"data\":{\"id\":\"" + complaintsId + "\",\"visitScore\":\"" + scorecode
                + "\",\"visitContent\":" + new Gson().toJson(effect) + "}," + Utils.getPhoneInfo(context) + "}}";
        request.put("json", json);
        return request;
    }
    
    public static Request payPalFeeRequest(String orderId, String orderAmount, String tradeType)
    {
        Request request = new Request(REQUEST_PAYPALFEE);
        request.put("payPalFee_orderId", orderId);
        request.put("payPalFee_orderAmount", orderAmount);
        request.put("payPalFee_tradeType", tradeType);
        // payType is fixed to "sp"; WYpayPalFeeRequest builds the same keys with "wy".
        request.put("payPalFee_payType", "sp");
        return request;
    }
    
    public static Request WYpayPalFeeRequest(String orderId, String orderAmount, String tradeType)
    {
        Request request = new Request(REQUEST_PAYPALFEE);
        request.put("payPalFee_orderId", orderId);
        request.put("payPalFee_orderAmount", orderAmount);
        request.put("payPalFee_tradeType", tradeType);
        request.put("payPalFee_payType", "wy");
        return request;
    }
    
    public static Request getFeeOrderId(Context context, String orderId, String payPrice, String userPayNo, String buildingCode, String orderId2)
    {
        Request request = new Request(REQUEST_FEEORDERID_INFO);
        // payPrice goes to totalFee, userPayNo to userId, buildingCode to cellId and orderId2 to
        // houseId, while orderId is placed unquoted after list:, so the caller supplies the list
        // value text itself.
        String json = "{\"head\":{\"action\":\"submitOrder\",\"resultCode\":\"0\",\"errorMsg\":\"ok!\"},\"body\":{\"data\":{\"totalFee\":\"" + payPrice + "\",\"userId\":\""
                + userPayNo + "\",\"cellId\":\"" + buildingCode + "\",\"houseId\":\"" + orderId2 + "\"},list:" + orderId + "," + Utils.getPhoneInfo(context) + "}}";
        request.put("json", json);
        return request;
    }
    
    public static Request SendOrderPayFee(Context context, String orderId, String totalFee, String userId, String cellId, String houseId, String payType)
    {
        Request request = new Request(REQUEST_ORDERPAY_FEE);
        // All six values are quoted text in data, and list is empty.
        String json = "{\"head\":{\"action\":\"orderPayFee\",\"resultCode\":\"0\",\"errorMsg\":\"ok!\"},\"body\":{\"data\":{\"orderId\":\"" + orderId + "\",\"userId\":\""
                + userId + "\",\"cellId\":\"" + cellId + "\",\"totalFee\":\"" + totalFee + "\",\"payType\":\"" + payType + "\",\"houseId\":\"" + houseId + "\"},\"list\":[],"
                + Utils.getPhoneInfo(context) + "}}";
        request.put("json", json);
        return request;
    }
    
    /**
     * request invoice options
     * 
     * @return
     */
    public static Request getInvoiceOptionsRequest()
    {
        // Parameterless; only REQUEST_GET_INVOICE_OPTIONS is carried.
        Request request = new Request(REQUEST_GET_INVOICE_OPTIONS);
        return request;
    }
    
    /**
     * @param messageId
     * @param pageNumber
     * @return
     * @Desc：请求新报修建议和投诉消息列表
     */
    public static Request getConsultingRequest(String messageId, String pageNumber)
    {
        Request request = new Request(REQUEST_GET_CONSULTING);
        // messageId is stored under consulting_indbtime.
        request.put("consulting_indbtime", messageId);
        request.put("consulting_pagenum", pageNumber);
        return request;
    }
    
    /**
     * @param content
     * @return
     * @Desc：添加新报修建议和投诉 数据
     */
    public static Request submitConsultingRequest(String content)
    {
        Request request = new Request(REQUEST_SUBMIT_CONSULTING);
        
        // Only the content is sent.
        request.put("consulting_content", content);
        return request;
    }
    
    /**
     * @param page
     * @param typecode
     * @return
     */
    public static Request getCommonProblemRequest(String page, String typecode)
    {
        Request request = new Request(REQUEST_GET_COMMONPROBLEM);
        // typecode is stored under commonproblem_title.
        request.put("commonproblem_pagenum", page);
        request.put("commonproblem_title", typecode);
        return request;
    }
    
    /**
     * submit identify apply
     * 
     * @return
     */
    public static Request IdentityApplyRequest(String userid, String cellid, String personname, String address, ArrayList<CharSequence> pics)
    {
        // Pictures are joined as in getComplaints, one comma after each.
        StringBuffer sb = new StringBuffer();
        if (pics != null)
        {
            for (CharSequence cs : pics)
            {
                sb.append(cs + ",");
            }
        }
        Request request = new Request(REQUEST_SUBMIT_APPROVE);
        request.put("identityapply_operation_userid", userid);
        request.put("identityapply_operation_cellId", cellid);
        request.put("identityapply_operation_person", personname);
        request.put("identityapply_operation_address", address);
        // The urls key is added only when at least one picture was joined.
        if (sb.length() > 0)
        {
            request.put("identityapply_operation_urls", sb.toString());
        }
        return request;
    }
    
    /**
     * obtain community strategy
     * 
     * @param city
     * @param cellId
     * @return
     */
    public static Request obtainStrategyRequest(String city, String cellId)
    {
        // City and community id under obtainStrategyOperation_ keys.
        Request request = new Request(REQUEST_OBTAIN_STRATEGY);
        request.put("obtainStrategyOperation_city", city);
        request.put("obtainStrategyOperation_cellId", cellId);
        return request;
    }
    
    public static Request getApproveInfoRequest(String userid, String cellid)
    {
        // User id and community id under obtainApproveInfoOperation_ keys.
        Request request = new Request(REQUEST_APPROVE_INFO);
        request.put("obtainApproveInfoOperation_userid", userid);
        request.put("obtainApproveInfoOperation_cellid", cellid);
        return request;
    }
    
    public static Request getComplaintsTypeRequest()
    {
        // Parameterless; only REQUEST_GET_COMPLAINTS_TYPE is carried.
        Request request = new Request(REQUEST_GET_COMPLAINTS_TYPE);
        return request;
    }
    
    /**
     * @param savemoneySortInfos
     * @param city
     * @param cityid
     * @param page
     * @param noclassflag
     * @param context
     * @return
     */
    public static Request getSaveMoneyInfos(List<SaveMoneySortInfo> savemoneySortInfos, String city, String cityid, String noclassflag, String page, Context context)
    {
        Request request = new Request(REQUEST_GET_SAVEMONEYINFO);
        
        StringBuffer sb = new StringBuffer();
        
        if (savemoneySortInfos != null && savemoneySortInfos.size() > 0)
        {
            for (SaveMoneySortInfo info : savemoneySortInfos)
            {
                // Builds the category list exactly as getGroud does: entries with an empty code
                // are skipped and a null code throws at equals.
                if (!info.categoryCode.equals(""))
                    
                {
                    sb.append("{\"categoryCode\":\"" + info.categoryCode + "\"},");
                }
                
            }
            if (sb.length() > 0)
            {
                // Trims the trailing comma; the length check avoids deleteCharAt(-1) when no code
                // was kept.
                sb.deleteCharAt(sb.length() - 1);
            }
            
        }
        
        // Logs the joined categories at verbose level.
        Log.v("MyRequestFactory", "getSaveMoneyInfos categoryCode----->" + sb.toString());
        // The action name comes from WSConfig.ACTION_GET_SAVEMONEYLIST rather than a literal;
        // cityid is sent as cellId, and no page size is added, unlike the fixed 20 of getGroud.
        String json = "{\"head\":{\"action\":\"" + WSConfig.ACTION_GET_SAVEMONEYLIST + "\",\"resultCode\":\"0\",\"errorMsg\":\"OK!\"},\"body\":{\"data\":{"
                + "\"city\":" + "\"" + city + "\",\"cellId\":\"" + cityid + "\",\"noClassFlag\":\"" + noclassflag + "\",\"pageNum\":\"" + page + "\"" + "},\"list\":[" + sb.toString()
                + "]," + Utils.getPhoneInfo(context) + "}}";
        
        // Logs the complete JSON at verbose level.
        Log.v("MyRequestFactory", "json--------->" + json);
        request.put("json", json);
        
        return request;
    }
    
    public static Request getShopInf(String city, String cellid, String partnerid)
    {
        // City, community and partner id under shopinfo_ keys.
        Request request = new Request(REQUEST_GET_SHOPINFO);
        request.put("shopinfo_city", city);
        request.put("shopinfo_cellid", cellid);
        request.put("shopinfo_partnerid", partnerid);
        return request;
    }
    
    public static Request getGroupBuyingSort()
    {
        // Parameterless, like getSaveMoneySort below.
        Request request = new Request(REQUEST_GET_GROUPBUYING_SORT);
        return request;
    }
    
    public static Request getSaveMoneySort()
    {
        Request request = new Request(REQUEST_GET_SAVEMONEY_SORT);
        return request;
    }
    
    public static Request addGoodsCollection(String userId, String goodsId, boolean collection, String publishId)
    {
        Request request = new Request(REQUEST_ADD_GOODS_COLLECTION);
        request.put("goods_collection_userid", userId);
        request.put("goods_collection_goodsid", goodsId);
        // The boolean becomes "1" or "0"; both forms are logged before the flag is stored.
        String collectFlag = collection ? "1" : "0";
        Log.v("MyRequestFactory", "addGoodsCollection collectionFlag----->" + collection + "-------collectFlag" + collectFlag);
        request.put("goods_collection_collection_flag", collectFlag);
        request.put("goods_collection_publishId", publishId);
        return request;
    }
    
    public static Request getGoodsCollectList(String userId, String pageNum, String pageCount)
    {
        // User id, page number and page count, all strings.
        Request request = new Request(REQUEST_GET_GOODS_COLLECTION_LIST);
        request.put("goods_collect_userid", userId);
        request.put("goods_collect_pagenum", pageNum);
        request.put("goods_collect_pagecount", pageCount);
        return request;
    }
    
    public static Request getRepairTypeList(String cityId, String cellId)
    {
        // The cityId argument is stored under repairtype_companycode.
        Request request = new Request(REQUEST_GET_REPAIR_TYPE);
        request.put("repairtype_companycode", cityId);
        request.put("repairtype_cellid", cellId);
        return request;
    }
    
    public static Request getObtainCellDynamic(Context context, String cellId)
    {
        Request request = new Request(REQUEST_OBTAINCELLDYNAMIC);
        // Sends only the community id, with an empty list and the phone info.
        String json = "{\"head\":{\"action\":\"obtainCellDynamic\",\"resultCode\":\"0\",\"errorMsg\":\"ok!\"},\"body\":{\"data\":{\"cellId\":\"" + cellId + "\"},\"list\":[],"
                + Utils.getPhoneInfo(context) + "}}";
        request.put("json", json);
        return request;
    }
    
    public static Request getPropertyManagerPicture(Context context, String cellId, String city)
    {
        Request request = new Request(REQUEST_PROPERTYMANAGERPICTURE);
        // Sends city and community id under the action propertyManagerPicture.
        String json = "{\"head\":{\"action\":\"propertyManagerPicture\",\"resultCode\":\"0\",\"errorMsg\":\"ok!\"},\"body\":{\"data\":"
                + "{\"city\":\"" + city + "\",\"cellId\":\"" + cellId + "\"},\"list\":[]," + Utils.getPhoneInfo(context) + "}}";
        request.put("json", json);
        return request;
    }
    
    public static Request getMeterReadTask(String cellId, String u_id)
    {
        // Community and user id for the task list, the first of the meter-reading requests.
        Request request = new Request(REQUEST_GET_METERREADTASK);
        request.put("meterreadtask_cellId", cellId);
        request.put("meterreadtask_userId", u_id);
        return request;
    }
    
    public static Request getMeterReadTaskItem(String id)
    {
        // Narrows to one task by its id.
        Request request = new Request(REQUEST_GET_METERREADTASK_ITEM);
        request.put("meterreadtask_item_taskId", id);
        return request;
    }
    
    public static Request getMeterReadUnit(String Id, String BuildingCode)
    {
        // Adds the building code to the task id.
        Request request = new Request(REQUEST_GET_METERREAD_UNIT);
        request.put("meterread_item_taskId", Id);
        request.put("meterread_item_buildingcode", BuildingCode);
        return request;
    }
    
    public static Request getMeterReadItemDetail(String Id, String BuildingCode, String UnitCode)
    {
        // Adds the unit code; note the unit code is put before the building code, which does not
        // affect the keys.
        Request request = new Request(REQUEST_GET_METERREAD_ITEM_DETAIL);
        request.put("meterread_item_detail_taskId", Id);
        request.put("meterread_item_detail_unitcode", UnitCode);
        request.put("meterread_item_detail_buildingcode", BuildingCode);
        return request;
    }
    
    public static Request commitMeterRead(String Id, String HouseCode, String CurrentRecordData, String OptionCode)
    {
        // Sends the house code, the current reading and an option code for the task, all as
        // strings.
        Request request = new Request(REQUEST_GET_METERREAD_COMMIT);
        request.put("meterread_commit_taskId", Id);
        request.put("meterread_commit_housecode", HouseCode);
        request.put("meterread_commit_currentrecorddata", CurrentRecordData);
        request.put("meterread_commit_optioncode", OptionCode);
        return request;
    }
    
    /**
     * 获取优惠券数量
     * 
     * @param context
     * @param userId
     * @return
     */
    public static Request getCouponNumber(Context context, String userId)
    {
        // Hand-built envelope with action obtainCouponNumber; only the user id is sent.
        Request request = new Request(REQUEST_GET_COUPON_NUMBER);
        String json = "{\"head\":{\"action\":\"obtainCouponNumber\",\"resultCode\":\"0\",\"errorMsg\":\"ok!\"},\"body\":{\"data\":"
                + "{\"userId\":\"" + userId + "\"},\"list\":[]," + Utils.getPhoneInfo(context) + "}}";
        request.put("json", json);
        return request;
    }
    
    public static Request getCouponList(Context context, String userId, String status, String pageNumber)
    {
        Request request = new Request(REQUEST_GET_COUPON_LIST);
        // Prints the state code to standard output, separately from the Log calls used elsewhere.
        System.out.println("========stateCode=========\n" + status);
        // status is sent as stateCode and pageNumber as pageNum, both quoted text.
        String json = "{\"head\":{\"action\":\"queryCouponList\",\"resultCode\":\"0\",\"errorMsg\":\"ok!\"},\"body\":{\"data\":"
                + "{\"userId\":\"" + userId + "\",\"stateCode\":\"" + status + "\",\"pageNum\":\"" + pageNumber + "\"},\"list\":[]," + Utils.getPhoneInfo(context) + "}}";
        request.put("json", json);
        return request;
    }
    
    public static Request getActiveCoupon(Context context, String userId, String ActiveCode)
    {
        Request request = new Request(REQUEST_GET_COUPON_ACTIVECOUPON);
        // Sends the user id and the activation code under the action activeCoupon.
        String json = "{\"head\":{\"action\":\"activeCoupon\",\"resultCode\":\"0\",\"errorMsg\":\"ok!\"},\"body\":{\"data\":"
                + "{\"userId\":\"" + userId + "\",\"activeCode\":\"" + ActiveCode + "\"},\"list\":[]," + Utils.getPhoneInfo(context) + "}}";
        request.put("json", json);
        return request;
    }
    
}
