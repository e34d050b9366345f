/*
 * Central store of server addresses, request action names, result codes and local storage keys.
 * Most base addresses pass through server(), so the system property jalnovia.server can replace
 * their scheme, host and port; each server() call runs once during class initialization. The two
 * test roots do not pass through server(). The mutable debug flag picks between the production and
 * test roots in getRooturl and getImageUrl. getReqUrl appends a path, chosen by a numeric request
 * type, to getRooturl. Several action constants share a value, such as ACTION_GROUD and
 * ACTION_GET_TUANGOU_LIST.
 */
package com.jalnovia.business.config;

import android.os.Environment;

/**
 * Holds only static members, and the private constructor stops instances.
 */
public class WSConfig {
	/** 文件保存地址 **/
	private static String savePath = Environment.getExternalStorageDirectory()
			.getAbsolutePath()
			+ "/DCIM/";
	// 排行榜 筛选后 保存在本地
	public static final String GROUPBUYING_SORT_FILE_URL = "com.jalnovia.business.fragment.GroupBuyingFilterFragment";
	/**
	 * The value is only a string, and nothing here ties it to the class it names, so renaming that
	 * class leaves this key unchanged.
	 */
	public static final String SAVEMONEY_SORT_FILE_URL = "com.jalnovia.business.fragment.SaveMoneyFilterFragment";

	/**
	 * Setting jalnovia.server after WSConfig is first touched has no effect on these finals,
	 * because each server() call was already evaluated during class initialization.
	 */
	public static final String WYPayController = server("http://203.0.113.10:8090") + "/pmcs/wyZFBPayController/pay.htm";
	public static final String PayController = server("http://203.0.113.10:8090") + "/pmcs/zfbPayController/pay.htm";
	/**
	 * MC1_URL carries the same path on another default host, but the property override replaces
	 * both hosts alike. With the property set, the two resolve to one address.
	 */
	public static final String ROOT_URL = server("http://203.0.113.10:8090") + "/pmcs/masterController/ctrl.json";
	/**
	 * ROOT_URL's path on the host that the address, area, group-buying collection, notice and
	 * meter reading operations were given.
	 */
	public static final String MC1_URL = server("http://203.0.113.1:8090") + "/pmcs/masterController/ctrl.json";
	/**
	 * Ends in path=, so the caller appends the image path directly; IMAGE_MINIURL further down
	 * also puts mini_ in front of that path.
	 */
	public static final String IMAGE_URL = server("http://203.0.113.10:8090") + "/pmcs/masterController/loadimg.json?path=";
	/**
	 * With the default address this has no trailing slash, so an appended goods image path needs
	 * its own leading slash.
	 */
	public static final String GOODSIMAGE_URL = server("http://203.0.113.10:8090");
	public static final String IMAGE_MINIURL = server("http://203.0.113.10:8090") + "/pmcs/masterController/loadimg.json?path=mini_";
	/**
	 * Ends in msgCode=, so the message code is appended as the query value.
	 */
	public static final String BoutiqueURL = server("http://203.0.113.10:8090") + "/pmcs_apply/servlet/ApplyServlet?msgCode=";
	/** BoutiqueURL on the host that the app-list operation was given. */
	public static final String BoutiqueListURL = server("http://203.0.113.1:8090") + "/pmcs_apply/servlet/ApplyServlet?msgCode=";
	public static final String MESSAGEDETAIL_URL = server("http://203.0.113.10:8090") + "/pmcs/htmController/ctrl.htm";

	/**
	 * Has a different default port and path prefix, yet the property override replaces its host
	 * and port too, sending it to the same server as the rest.
	 */
	public static final String COMMERCIALTENANT_URL = server("http://203.0.113.11:8086") + "/ZDW_MOBILE/merchant/merchant!login.htm";

	/**
	 * Production root for getRooturl and getReqUrl; it ends in a slash, so action paths are
	 * appended without one.
	 */
	private static final String rootUrl = server("http://203.0.113.10:8090") + "/tata/app/";
	/**
	 * Test root returned when debug is true; it does not go through server(), so the property
	 * never changes it.
	 */
	private static final String testRootUrl = "http://203.0.113.12:8989/tata/app/";
	/**
	 * Image root with a trailing slash, returned by getImageUrl and used as the base in
	 * getLogoutUrl.
	 */
	private static final String imgRooturl = server("http://203.0.113.10:8090") + "/";
	private static final String imgTesturl = "http://203.0.113.12:8989/";

	/**
	 * Read on each call to getRooturl and getImageUrl, so flipping it at runtime switches only the
	 * URLs built afterwards; strings built earlier keep their old root.
	 */
	public static boolean debug = false;

	private WSConfig() {
	}

	/**
	 * Scheme, host and port of the server: the system property "jalnovia.server" when it is set,
	 * else the address given.
	 */
	private static String server(String address) {
		// System.getProperty with a default returns the address argument when the key is absent.
		// When the key is set, every call returns that same value and the given address is
		// ignored.
		return System.getProperty("jalnovia.server", address);
	}

	/**
	 * Built from imgRooturl directly rather than getImageUrl, so the debug flag does not change
	 * it.
	 */
	public static String getLogoutUrl() {
		return imgRooturl + "pmcs/masterController/ctrl.json" + "logout";
	}

	/**
	 * Begins with an ampersand, so it belongs after a query string that already has at least one
	 * parameter.
	 */
	public static final String platFrom = "&platform=android";
	// 上传图片地址
	public static String IMAGE_UPLOAD = server("http://203.0.113.10:8090") + "/pmcs/masterController/uploadFile.json";

	// 返回码
	public static final int RESULT_SUCESS = 0;
	/**
	 * Server result codes are compared against these; success is zero.
	 */
	public static final int RESULT_CODE_ERROR = 1;
	public static final int RESULT_PARAM_ERROR = 3;

	// 维修报修
	// 获取乐生活维修分类 缓存文件路径
	public static final String REPAIR_TYPE_CACHEFILE_PATH = "RepairActivity";

	// 常用action
	public static final String ACTION_LOGIN = "login";
	public static final String ACTION_NOTICE = "notice";
	public static final String ACTION_LOGOUT = "logout";
	public static final String ACTION_REGIST = "regist";
	public static final String ACTION_SENDSMS = "sendsms";
	public static final String ACTION_POLLING = "polling";
	public static final String ACTION_UPDATE = "update";
	public static final String ACTION_REGISTPASS = "editpassword";
	public static final String ACTION_FEEDBACK = "feedback";
	public static final String ACTION_PWDMODIFY = "pwdmodify";
	public static final String ACTION_UPDATESENDSMS = "sendsmsUpdate";
	public static final String ACTION_USERDATAMODIFY = "userdatamodify";
	public static final String ACTION_USERDATA_QUERY = "userdataquery";
	public static final String ACTION_GETROLES = "getroles";
	/**
	 * Unlike the final actions around it, this and several fields below are plain static fields,
	 * so any code may reassign them and later readers see the new value.
	 */
	public static String ACTION_GETPAYPALFEE = "payPalFee";
	public static final String ACTION_VALIDATORPAYTYPE = "validatorPayType";
	public static String ACTION_GETINVOICEOPTIONS = "obtainInvItem";
	public static String ACTION_GETCONSULTING = "obtainConsult";
	public static String ACTION_SUBMITCONSULTING = "submitConsult";
	public static String ACTION_WYPAYPAL = "wyPayPal";
	// 生活服务
	public static final String ACTION_LIFE = "userLifeService";
	// 城市切换
	public static final String ACTION_AREACODELIST = "areacodeList";
	// 抢购
	public static final String ACTION_GROUD = "tuangoulist";
	public static final String ACTION_GROUDDETAIL = "tuangoudetail";
	public static final String ACTION_GROUDCOLLECTION = "tuangouback";
	// 优惠信息
	public static final String ACTION_PREFERENTIAL = "couponslist";
	public static final String ACTION_PREFERENTIALDETAIL = "couponsdetail";
	public static final String ACTION_PREFERENTIALCOLLECTION = "couponsback";
	// 查话费
	public static final String ACTION_QUERYFEE = "queryfee";
	public static final String ACTION_PAYFEE = "payfee";
	// 查电费
	public static final String ACTION_QUERYBILL = "querybill";
	public static final String ACTION_QUERYROOM = "queryroom";
	// 查分机号
	public static final String ACTION_QUERYTEL = "querytel";
	// 附近十个小区
	public static final String ACTION_NEARBY_TEN_COMMUNITIES = "getnearareaforten";
	// 投诉
	public static final String ACTION_COMPLAINTS = "complaint";
	// 投诉查询
	public static final String ACTION_COMPLAINT_QUERY = "complaintQuery";
	// 投诉类型
	public static String ACTION_GET_COMPLAINTSTYPE = "obtainComplainType";
	// 省钱商家列表
	public static String ACTION_GET_SAVEMONEYLIST = "queryPartnerList";
	// 商家信息
	public static String ACTION_GET_SHOPINFO = "obtainPartners";
	// 商品列表
	public static String ACTION_GET_GOODS_SUBDATA = "goodssubData";
	// 商家分类
	public static String ACTION_GET_SHOP_CLASSIFY = "obtainParnertClassify";
	// 抢购切换列表
	public static String ACTION_GET_TUANGOU_LIST = "tuangoulist";
	// 抢购切换
	public static String ACTION_GET_TUANGOU_CLASSIFY = "obtainTuangouClassify";
	// 省钱分类
	public static String ACTION_GET_SAVEMONEY_CLASSIFY = "obtainPartnerClass";
	// 添加收藏
	public static String ACTION_ADD_GOODS_COLLECTION = "collectgoods";
	// 收藏详情
	public static String ACTION_GET_GOODS_COLLECT_LIST = "obtainCollectGoodsList";
	// 维修分类
	public static String ACTION_GET_REPAIR_TYPE = "obtainRepairClassInf";

	// 我的订单 与购物车
	// 订单列表
	public static final String ACTION_MY_ORDERS = "getotoordersubData_new";
	// 订单详细
	public static final String ACTION_MY_GOODS_ORDER_DETAIL = "otoorderdetail_new";
	// 取消订单
	public static final String ACTION_MY_GOODS_ORDER_DEL = "cancelotoorder";
	/**
	 * ACTION_ORDERMODIFY_WY and ACTION_ORDERMODIFY_YZ hold the same action name, so a request
	 * built from either carries identical text.
	 */
	public static final String ACTION_ORDERMODIFY_WY = "ordermodify";
	public static final String ACTION_ORDERMODIFY_YZ = "ordermodify";

	// 乐生活订单详情
	public static final String ACTION_ORDERDETAIL = "orderdetail";

	// 巡更详情
	public static final String ACTION_PATROLDETAIL = "patroldetail";
	// 巡更签到
	public static final String ACTION_PATROLCOMMITE = "patrolcommite";
	// 获取巡更 设置提醒项
	public static final String ACTION_GETPATROLINFOS = "getpatrolinfos";
	// 厂商版本更新
	public static final String ACTION_STARTAPP = "startApk";
	public static final String ACTION_GETALIPAYINFO = "getalipayinfo";

	// 物业缴费 下单
	public static final String ACTION_OBTAINAPPROVEINFO = "obtainApproveInfo";
	public static final String ACTION_SUBMITAPPROVEREQ = "submitApproveReq";
	public static final String ACTION_OBTAINSTRATEGY = "obtainStrategys";
	public static final String ACTION_ROUND = "obtainPolling";
	/**
	 * 加入购物车
	 **/
	public static final String ACTION_SHOPPING = "shoppingList";
	// 购物车列表
	public static final String ACTION_SHOPPINGUPDATE = "updateshoppingList";
	// 校验
	public static final String ACTION_SHOPPINCHECK = "vefitygoods";
	// 提交订单
	public static final String ACTION_SUBMITORDER = "submitotoorder";
	// 定位地址
	public static final String ACTION_GETADDRESS = "getaddress";
	// 获取用户默认地址
	public static final String ACTION_GETOTOADDRESS = "getotoaddress";
	// 修改用户定位信息
	public static final String ACTION_UPDATEOTOADDRESS = "updateotoaddress";
	// 获取天祺码相关数据，安保，保安
	public static final String ACTION_GETSECURITY = "getsecurity";
	// 获取用户载能城市列表
	public static final String ACTION_GETCITIES = "getcities";
	// 获取源城市下的物管小区列表
	public static final String ACTION_GETCOMMUNITIES = "getcommunities";
	// 获取用户积分
	public static final String ACTION_GETUSERSCORE = "getUserScore";

	// 轮询
	public static final int refreshTime = 20;

	/**
	 * The meter-reading actions below are non-final like the fields noted earlier.
	 */
	public static String ACTION_METERREADTASK = "queryMeterTask";

	public static String ACTION_METERREADTASK_ITEM = "obtainMeterItem";

	public static String ACTION_METERREAD_UNIT = "obtainMeterUnit";
	
	public static String ACTION_METERREAD_ITEM_DETAIL = "obtainMeterdetail";
	
	public static String ACTION_METERREAD_COMMIT = "commitMeterRecord";

	/**
	 * Page size kept as a string, so it can go straight into request parameters without
	 * conversion.
	 */
	public static final String PAGECOUNT = "20";

	/**
	 * Returns testRootUrl when debug is set, otherwise rootUrl; the check runs on every call.
	 */
	public static String getRooturl() {
		if (debug) {
			return testRootUrl;
		}
		return rootUrl;
	}

	/**
	 * Same choice as getRooturl but between the image roots; both roots end in a slash.
	 */
	public static String getImageUrl() {
		if (debug) {
			return imgTesturl;
		}
		return imgRooturl;
	}

	/**
	 * Returns the DCIM path computed from external storage once at class initialization. It ends
	 * in a slash, so a file name can be appended directly.
	 */
	public static String getSavePicPath() {
		return savePath;
	}

	// ------------------居家生活--------------
	public static String getReqUrl(int reqType) {
		// The root is read once at entry, so the debug flag at call time decides the host for this
		// URL.
		String url = getRooturl();

		// Maps a request type to a path. For example, 1001 with debug false gives rootUrl followed
		// by getTypeset. Any type not listed, such as 9999, reaches default and returns the bare
		// root with nothing appended.
		switch (reqType) {
		// 获得二级分类列表
		case 1001:
			url = url + getTypeset;
			break;
		// 添加电话号码
		case 1002:
			url = url + addPhoneNumber;
			break;
		// 修改电话号码
		case 1012:
			url = url + modifyPhoneNumber;
			break;
		// 获得电话号码
		case 1003:
			url = url + getPhoneNumber;
			break;
		// 获得公司评论列表
		case 1004:
			url = url + getCommunityReview;
			break;
		// 增加评论 update评论
		case 1005:
			url = url + review;
			break;
		// 1006 resolves to the same review path as 1005.
		case 1006:
			url = url + review;
			break;
		// 添加收藏
		case 1007:
			url = url + addCollect;
			break;
		// 拨打公司电话
		case 1008:
			url = url + callPhone;
			break;
		// 获得圈圈
		case 1021:
			url = url + getCircleDetail;
			break;
		// 添加圈圈
		case 1022:
			url = url + addCircleInfo;
			break;
		// 1023 resolves to the same circle path as 1021.
		case 1023:
			url = url + getCircleDetail;
			break;
		// 获得公司附近圈圈
		case 1024:
			url = url + getCircleFilter;
			break;
		// 注入公司图片
		case 1009:
			url = url + addCompanyPicture;
			break;
		// 获得公司的图片
		case 1010:
			url = url + getCompanyPicture;
			break;
		// 添加纠错
		case 1011:
			url = url + addCorrectionInfo;
			break;
		// 获得个人发布的信息列表
		case 1013:
			url = url + getUserCommpanyInfo;
			break;
		case 1014:
			url = url + deleteCompany;
			break;
		case 1025:
			url = url + deleteCircle;
			break;
		// 获得收藏
		case 1041:
		// 1041 falls through to 1042, so both give the getCollect path.
		case 1042:
			url = url + getCollect;
			break;
		// No comment above marks this type, but it is what reaches getNeighbors.
		case 1061:
			url = url+getNeighbors;
			break;
		default:
			break;
		}
		return url;

	}

	// 获得二级分类列表
	public static String getTypeset = "getTypeset";
	// 添加公司电话
	public static String addPhoneNumber = "addPhoneNumber";
	// 修改公司电话
	public static String modifyPhoneNumber = "modifyPhoneNumber";
	// 获得公司电话
	public static String getPhoneNumber = "getPhoneNumber";
	// 获得收藏
	public static String getCollect = "getCollect";
	/**
	 * The path fields here are non-final and read when getReqUrl runs, so reassigning one changes
	 * every URL built from that type afterwards.
	 */
	public static String getCommunityReview = "getCommunityReview";
	// 增加评论 update评论
	public static String review = "review";
	// 添加收藏
	public static String addCollect = "addCollect";
	// 增加拨打公司的电话
	public static String callPhone = "callPhone";
	// 获得圈圈
	public static String getCircleDetail = "getCircleDetail";
	// 注入公司图片
	public static String addCompanyPicture = "addCompanyPicture";
	// 添加我的圈圈
	public static String addCircleInfo = "addCircleInfo";
	// 获得公司 的图片
	public static String getCompanyPicture = "getCompanyPicture";
	// 获得附近圈圈的信息
	public static String getCircleFilter = "getCircleFilter";
	// 添加纠错
	public static String addCorrectionInfo = "addCorrectionInfo";
	// 获得个人发布的信息列表
	public static String getUserCommpanyInfo = "getUserCommpanyInfo";
	/**
	 * Reached through request type 1014, while deleteCircle is reached through 1025.
	 */
	public static String deleteCompany = "deleteCompany";
	public static String deleteCircle = "deleteCircle";
	public static String getNeighbors = "getNeighbors";
}
