/*
 * Collects the app's shared values in one class. These are two other package names and their
 * download pages, request action names grouped by screen, and page addresses on the mobile site.
 * Some addresses have %s slots for String.format, and some end in an open query to append to. The
 * class also holds connection settings: a service host, port, ping interval, service name and
 * session suffix. Most members are public static final, but AccountId, MainJump, closeFlag and
 * isShow can be reassigned, so any class can change them for the whole process. AndroidForJs
 * compares page hosts against WAP_URL.
 */
package velriro.com.clh_gateway.tool;

/**
 * Every member is static, so values are read as Constant.NAME without creating an instance.
 */
public class Constant {
    // channel包名
    public static final String channel_package = "velriro.com.clh_channel";
    // 共享包名
    public static final String store_package = "velriro.com.clh_hypostatic_store";
    // channel下载地址
    public static final String channel_down_url = "http://openfire.mall.example/appdown/channel/index.html";
    // 商共享下载地址
    public static final String store_down_url = "http://openfire.mall.example/appdown/shop/index.html";


    // 包名
	public static final String PACKAGE_NAME = "velriro.com.clh_gateway";

	// 项目名称
	public static final String APP_NAME = "clh_gateway";
	
	// 日志显示TAG
	public static final String LOG_TAG = "clh_gateway";
	
	// 默认事物名从标识符
	public static final String DEFALUT_ACTION_PREFIX = "velriro.com.clh_gateway.action";
	
	/** Wap登录地址 */
	public static final String WAP_URL = "wap.mall.example";
	
	/** 活动详情页地址 */
	public static final String COMPANY_ACTIVITY_URL = "http://wap.mall.example/activity/company_activity.jhtml?activityId=%s";
	
	/** 上传图片文件地址 */
	public static final String PIC_URL = "http://common.mall.example/api/fileManage/file/tempUpload";

	/** 登录界面 **/
    public static final String LOGIN = "login";//登陆
    /**
     * Action names are plain string literals, so a value's exact spelling and letter case is what
     * any sender or matcher sees; changing one changes that identifier everywhere it is read.
     */
    public static final String LOGINEXIT = "loginExit";//退出登录
    public static final String USERIDLONGIN = "useridLongin";//已经登录的自动登录
    public static final String UPDATELOGINPASSWORD = "updateLoginPassword";//找回密码


    /** 对方关注状态 **/
    public static final String CALLATTENTIONTO="callAttentionTo";//对方关注状态
    /**
     * The follow-related names split into checking the other side's state, following a person,
     * following or unfollowing a shop, and a shop's message state.
     */
    public static final String PAYATTENTIONTO = "payAttentionTo";//我关注对方
    public static final String ATTENTIONSHOP = "attentionShop";//关注或取消关注店铺
    public static final String MODIFYSHOPMESSAGESTATE = "modifyShopMessageState";//修改关注商家消息状态

    /** 锁屏界面 **/
    public static final String QUERYSHOPMESSAGELIST = "queryShopMessageList";//关注商家最新消息列表


    /** 首页 **/
    public static final String QUERYAREA = "queryArea"; // 查询城市列表
    /**
     * Two city lookups exist: QUERYAREA lists cities, while MEMBERCOORDINATE resolves a city from
     * a longitude and latitude.
     */
    public static final String MEMBERCOORDINATE = "memberCoordinate"; // 经纬度查询城市
    public static final String CUSTOMERRECEIVEPOINTSALL = "customerReceivePointsAll";//用户领取积分
    // 开心汇
    public static final String PROTALNUMBERQUANTITY = "protalNumberQuantity"; // 查询登录客服人数数量
    /**
     * Names under this heading belong to the 开心汇 section and cover delivery, activities, shop
     * details, reviews, reports and feedback.
     */
    public static final String CUSTOMERWRITELOGISTICS = "customerWriteLogistics"; // 客户填写物流信息
    public static final String CUSTOMERDELIVERY = "customerDelivery"; // 客户发货
    public static final String LATESTACTIVITY = "latestActivity"; // 最新活动列表
    public static final String ACTIVITYDTAILS = "activityDtails";  // 查询活动详情
    public static final String REPORTACTIVITY = "reportActivity";  // 举报活动
    public static final String SHOPDETAILSPERSON = "shopDetailsPerson";  // 获取商家信息查询商家信息
    public static final String SHOPREVIEW = "shopReview";  // 商家评价
    public static final String DYNAMICSELECT = "dynamicSelect";      // 最新动态查询
    public static final String REPORTCONTENT = "reportContent";      // 举报点赞评论
    /**
     * Unlike the others in this group, this name concerns the client version, not a shop or
     * activity.
     */
    public static final String CHECKCLIENTVERSION="checkClientVersion";  // 系统版本申请
    public static final String SHAREPERSON = "sharePerson";              //分享次数
    public static final String PRAISPERSON = "praisPerson";              //点赞
    public static final String SHOPACTIVITYLIST = "shopActivityList";  // 查询商户活动列表
    public static final String PROTALACCOUNTINFO = "protalAccountInfo";      // 暗流查询
    public static final String ADDPORTALPERSON = "addPortalPerson";      // 微信加粉
    public static final String ADDFEEDBACK = "addFeedback";      // 提交反馈
    // 幸运汇
    public static final String DETAILSPAGE = "detailsPage";//幸运汇产品详情
    /**
     * The 幸运汇 section has two detail names, one for the product and one for the detail page.
     */
    public static final String LUCKYDETAILSPAGE = "luckyDetailsPage";//幸运汇详情页
    // 积分汇
    public final static String INCOMEPOINTS = "incomePoints";   //积分收入明细查询
    /**
     * Points income and expenditure are queried through separate names, and the points password
     * has its own name.
     */
    public final static String EXPENDITUREPOINTS = "expenditurePoints"; //积分支出明细查询
    public final static String UPDATEPOINTSPASSWORD = "updatePointsPassword"; // 积分设置/修改积分密码
    //订单
    public static final String ORDERPAYMENT = "orderPayment"; // 订单支付
    public static final String CREATEORDER = "createOrder"; // 生成订单

    /** 分享界面 **/
    public static final String USERCOMPLETE = "userComplete"; //更新完成资料
    /**
     * Password changes use different names depending on login state: MOBILEPASSWORDREVISE needs no
     * login, while PORTALRETRIEVEPASSWORD is for a logged-in user.
     */
    public static final String MOBILEPASSWORDREVISE = "mobilePasswordRevise";//（不需登陆）
    public static final String PORTALRETRIEVEPASSWORD = "portalRetrievePassword";//登录状态下修改密码
    public static final String MOBILELOGIN = "mobileLogin";//（不需登录）
    public static final String SENDPHONECAPTCHAPORTAL = "sendPhoneCaptchaPortal"; // 获取验证码
    public static final String UPDATEUSERNAME = "updateUserName";//更新用户名称
    /**
     * The order payment password has separate names for updating it and for recovering it when
     * forgotten.
     */
    public static final String UPDATEORDERPASSWORD = "updateOrderPassword"; // 更新订单支付密码
    public static final String FORGETORDERPASSWORD = "forgetOrderPassword"; // 忘记订单支付密码
    //钱包
    public static final String MEMBERCOMPANYSEARCHORDERBY = "memberCompanySearchOrderBy";// 会员专区商品列表
    public static final String GIFTSEARCHORDERBY = "giftSearchOrderBy";//开心汇商品列表
    public static final String LOTTERYSEARCHORDERBY ="lotterySearchOrderBy";//幸运汇商品列表
    /**
     * This value is all lower case, unlike its neighbours, and it must be sent exactly so.
     */
    public static final String LUCKYORDERPONIS = "luckyorderponis";//幸运豆改变时请求
    public static final String LUCKYORDERLIST = "luckyOrderList";//获取可用幸运豆数
    public static final String LUCKYORDERREWARDLIST = "luckyOrderRewardList";//幸运豆详情
    public static final String LUCKYORDERLUCKYLIST = "luckyOrderLuckyList";//中奖码
    public static final String SAVELOTTERYPAPER = "saveLotteryPaper";//中奖比例
    public static final String LUCKYGETREWARD = "luckyGetReward";//领取奖励
    public static final String LUCKYCUSTOMERDELIVERY = "luckyCustomerDelivery";//填写物流信息
    /**
     * Bean exchange uses one name to create the order and another to list the rewards.
     */
    public static final String CUSTOMEREXCHANGEGAMESBEANS = "customerExchangeGamesBeans";//兑换列表生成订单
    public static final String CUSTOMEREXCHANGEGAMESBEANSQUERY = "customerExchangeGamesBeansQuery";//兑换奖励列表

    //订单
    public static final String QUERYORDERLISTALL = "queryOrderListAll"; // 订单列表（全部）
    /**
     * Refund listing, refund delivery and the two logistics views each have their own name.
     */
    public static final String CUSTOMERAPPLYFORREFUNDLIST = "customerApplyForRefundList"; // 申请退款列表
    public static final String QUERYCUSTOMERSERVICEPHONE = "queryCustomerServicePhone"; // 客服电话
    public static final String REFUNDDELIVERY = "refundDelivery"; // 申请退款发货
    public static final String VIEWLOGISTICS = "viewLogistics"; // 查看订单物流信息
    public static final String VIEWLOGISTICSRETURN = "viewLogisticsReturn"; // 查看退货订单物流信息
    public static final String PORTALUPDATEUSER = "portalUpdateUser";//修改用户昵称
    //收货地址
    public static final String CUSTOMERADDRESSLIST = "customerAddressList"; // 用户收货地址列表
    /**
     * Address names cover delete, add, the query that fills an edit form, and the update itself.
     */
    public static final String CUSTOMERADDRESSDEL = "customerAddressDel"; // 用户收货地址删除
    public static final String CUSTOMERADDRESSADD = "customerAddressAdd"; // 用户添加收货地址
    public static final String CUSTOMERADDRESSUPDATEQUERY = "customerAddressUpdateQuery"; // 查询用户收货地址
    public static final String CUSTOMERADDRESSUPDATE = "customerAddressUpdate"; // 更新用户收货地址
    //评价
    public static final String CUSTOMERREVIEWQUERY = "customerReviewQuery"; // 评论查询
    public static final String CUSTOMERREVIEW = "customerReview"; // 发表评价
    //退款
    public static final String CUSTOMERAPPLYFORREFUND = "customerApplyForRefund"; // 申请退款
    /**
     * CUSTOMERRECEIVEPOINTS is kept apart from CUSTOMERRECEIVEPOINTSALL and
     * CUSTOMERRECEIVEPOINTSLIST, which take different values.
     */
    public static final String CUSTOMERAPPLYFORREFUNDQUERY = "customerApplyForRefundQuery"; // 查询申请退款
    public static final String DELIVERYCORP = "deliveryCorp";   //查询物流信息
    public static final String CUSTOMERADDRESS = "customerAddress";//收货地址列表
    public static final String QUERYSHOPMESSAGEINFO = "queryShopMessageInfo";//关注商家历史消息列表
    public static final String CUSTOMERRECEIVEPOINTSLIST = "customerReceivePointsList";//可领取积分列表查询
    public static final String PORTALEMPINFOQRCODE = "portalEmpInfoQRCode"; // 二维码用户信息查询
    public static final String SELECTAREALIST = "selectAreaList"; // 查询地区列表
    public static final String CUSTOMERRECEIVEPOINTS = "customerReceivePoints";   //用户领取积分
    public static final String SCANQRCODE = "scanQRCode"; // 二维码用户扫一扫查询
    /**
     * Home-page second-level category query.
     */
    public static final String CLASSIFYBYALL = "classifybyAll";                          // 首页二级汇查询

    /**
     * Product specification query.
     */
    public static final String ORDERSPECIFICATIONS = "orderSpecifications";             // 规格


    /** 门户访问链接地址 */
    public static final String INVITATION_URL = "http://wap.mall.example//wap_member/invitation_code.jhtml"; // 邀请码/我的二维码
    /**
     * Fixed pages with nothing to fill in; they can be loaded as they are.
     */
    public final static String RULE_URL = "http://wap.mall.example/about/rule.jhtml"; // 规则
    public final static String LEVEL_URL = "http://wap.mall.example/wap_member/member_level_intro.jhtml"; // 会员等级
    public final static String GOTOSHOP_URL = "http://wap.mall.example/wap_member/drumbeating_page.jhtml"; // 去实体店
    public static final String HOMEHAPPYSINK_URL = "http://wap.mall.example/shop/happy/happy_main.jhtml"; // 首页 开心汇
    public static final String HOMELUCKYSINK_URL = "http://wap.mall.example/wap_lucky/lucky_main.jhtml";//首页 幸运惠
    /**
     * Needs String.format with three values in the order areaName, lng, lat; for example "A",
     * "1.5", "2.5" fill the query as areaName=A&lng=1.5&lat=2.5.
     */
    public static final String HOMEINTEGRALSINK_URL = "http://wap.mall.example/shop/points/points_main.jhtml?areaName=%s&lng=%s&lat=%s"; // 首页 积分惠
    public static final String HAPPYSINK_CLASSIFY_URL = "http://wap.mall.example/shop/happy/happy_category.jhtml";// 开心汇分类
    public static final String LUCKYSINK_CLASSIFY_URL = "http://wap.mall.example/wap_lucky/assortment_list.jhtml";// 幸运汇分类
    public static final String INTEGRALSINK_CLASSIFY_URL = "http://wap.mall.example/shop/points/shop_category.jhtml";// 积分汇分类
    /**
     * Ends in ?, so callers append key=value pairs directly; for example id=5 makes the address
     * end in ?id=5.
     */
    public static final String HAPPY_DETAIL_URL = "http://wap.mall.example/shop/happy/happy_detail.jhtml?";// 开心汇详情
    public static final String LUCKY_DETAIL_URL = "http://wap.mall.example/wap_lucky/lucky_detail.jhtml?";  // 幸运汇详情
    public static final String LOTTERY_TICKET_URL = "http://wap.mall.example/wap_lucky/number_list.jhtml?";  // 参与号码单
    /**
     * Ends in companyId=, so only the id is appended; an id of 7 makes the address end in
     * companyId=7.
     */
    public static final String POINTS_DETAIL_URL = "http://wap.mall.example/shop/points/points_detail.jhtml?companyId="; //积分汇详情页


    /** 获取登录用户ID */
	public static Long   AccountId = null;
	/**
	 * Stores one process-wide id in AccountId, which stays null until this is called; passing null
	 * clears it.
	 */
	public static void setAccountId(Long accountId){
		AccountId = accountId;
	}

    // 服务IP
    public static final String SERVICE_IP = "openfire.mall.example";

    // 端口
    public static final Integer SERVICE_PORT = 10001;

    // 心跳间隔
    public static final Integer PingIntervalInSec = 600;

    // 服务名
    public static final String SERVICE_NAME = "culihui.logic.culihuiapp";

    // session会话用户后缀
    public static final String SESSION_USER_SUFFIX = "android";
    
    /**
     * Key string only; it carries no data of its own.
     */
    public static final String XMPP_CODE = "xmpp_code";
    
    /**
     * Not final, so any class can reassign it; its starting value matches its own name.
     */
    public static String MainJump = "MainJump";


    /** 专区单点登录 **/
    public static final String FileType = "1";					//1代表专区

	/** 专区单点登录 **/
	public static int closeFlag = 0;
	/** 版本号 **/
	public static int isShow = 0;
}
