/*
 * Holds the server addresses and endpoint paths used by the app's network code, all as public
 * static final strings. The host prefixes at the top are built when the class loads by joining a
 * base address with one path segment. Each host prefix ends with a slash, so a relative endpoint
 * path can be appended directly. Most endpoint constants below are relative paths, either newer
 * "api/..." routes or older ".do" routes, plus one absolute address. Nothing here pairs a path
 * with its host, so the calling code makes that choice.
 */
package com.ralvovo.zhongyi.http;

/**
 * Every field is a constant expression built only from string literals, so the compiler copies the
 * values into each class that reads them. An edit here takes effect only after those classes are
 * recompiled too.
 */
public final class HttpConstants {
    /**
     * Secure base for the main server; HTTP_HOST_URL and HTTP_HOST_URLH5 are both derived from it,
     * so changing it moves both.
     */
    public static final String HTTP_BASE_URL = "https://203.0.113.10/"; //公网访问外地服务器地址   https
    /**
     * Base for the patient API host; within this class, only HTTP_HOST_URL_APP is built from it.
     */
    public static final String HTTP_BASE_URL_HOST_APP = "https://app.patient-portal.example/";
    /**
     * File host written as a full address rather than derived from another base; nothing in this
     * class is composed from it.
     */
    public static final String HTTP_HOST_URL_FILE_UPOAD = "https://file.patient-portal.example/";
    /**
     * Plain-http variant of the main server and the only base here without a trailing slash, so a
     * path appended to it needs its own leading "/".
     */
    public static final String HTTP_BASE_URL_http = "http://203.0.113.10"; //公网访问外地服务器地址   http
    /**
     * Plain-http base with an explicit port; within this class, only HTTP_HOST_URL_BBSHOME is
     * built from it.
     */
    public static final String HTTP_BASE_URL_58 = "http://203.0.113.10:8084/"; //-外网访问内网服务器地址

    /**
     * Example: HTTP_HOST_URL followed by REQEST_AILEYUN_LOGIN gives the secure base then
     * "app/api/patient/login", because the prefix ends in "/" and the path has no leading one.
     */
    public static final String HTTP_HOST_URL = HTTP_BASE_URL + "app/"; //公网访问外地服务器地址
    /**
     * Example: appending "api/patient/findInfo" gives the patient base followed by
     * "patient-api/api/patient/findInfo"; the two "api" segments come from different constants and
     * both remain in the address.
     */
    public static final String HTTP_HOST_URL_APP = HTTP_BASE_URL_HOST_APP + "patient-api/";
    /**
     * Same base as HTTP_HOST_URL, under "h5/" instead of "app/", so the two differ only in this
     * segment.
     */
    public static final String HTTP_HOST_URLH5 = HTTP_BASE_URL + "h5/"; //公网访问外地服务器地址
    /**
     * Built on the plain-http base with a port, so requests under this prefix go unencrypted to
     * port 8084.
     */
    public static final String HTTP_HOST_URL_BBSHOME = HTTP_BASE_URL_58 + "app-bbs/";

    //-----------------------------------------+++++++++++++++++++++++--------------------------------------
    public static final String REQUEST_REQ_NOTIFICATION_URL = "/api/patient/index/noticeCom";
    /**
     * Legacy paths end in ".do" and, like the "api/..." paths, have no leading slash, so they join
     * cleanly with a slash-terminated host prefix.
     */
    public static final String REQUEST_REQ_NOTIFICATIONLIST = "patient/notification/getAllNotificationList.do";
    public static final String REQEST_REQ_BBS_URL = "api/patient/index/hrefH5";
    /**
     * Relative upload path; the caller decides which host prefix it is sent to.
     */
    public static final String USER_FILE_UPLOAD = "attach/upload.do";

    //验证码
    public static final String REQEST_AILEYUN_VALIDATECODE = "api/patient/validateCode";
    /**
     * The index routes share the "api/patient/index/" stem, so moving them to another server is
     * done on the host prefix, not here.
     */
    public static final String REQEST_REQ_NOTICE = "api/patient/index/notice";
    /**
     * Newer-style route for followed doctors; DOCTOR_ATTENTION_LIST_URL further down is a separate
     * ".do" route, and the two strings name different endpoints.
     */
    public static final String REQEST_REQ_ATTDOC = "api/patient/attentionDoctorList";
    /**
     * Message-group list; together with the detail, read, delete and read-by-type paths after it,
     * it forms the "api/patient/me/" message set.
     */
    public static final String REQEST_REQ_MSGGROUP = "api/patient/me/appMessageList";
    //通讯详情列表
    public static final String REQEST_REQ_MSGLIST = "api/patient/me/MessageDetailList";
    //读消息
    public static final String REQEST_REQ_READMSG = "api/patient/me/readMessage";
    //删除消息
    public static final String REQEST_REQ_DELMSG = "api/patient/me/delMessage";
    //按类型标记已读
    public static final String REQUEST_REQ_CHANGE_READ_URL = "api/patient/me/readMessageByType";
    /**
     * Starts the consultation set: list, add, edit and delete share "api/patient/consult/",
     * followed by doctor list, doctor reviews and review submission.
     */
    public static final String REQEST_REQ_CONLIST = "api/patient/consult/patientConsultList";
    public static final String REQEST_REQ_ADDCONSULT = "api/patient/consult/patientConsultAdd";
    public static final String REQEST_REQ_UPDATECONSULT = "api/patient/consult/patientConsultEdit";
    public static final String REQEST_REQ_DELCONSULT = "api/patient/consult/patientConsultDel";
    public static final String REQEST_REQ_DOCLIST = "api/patient/consult/doctorList";
    public static final String REQEST_REQ_DOCREVIEW = "api/patient/consult/doctorReviewList";
    public static final String REQEST_REQ_FEEDBACK = "api/patient/consult/patientReviewAdd";
    public static final String REQUEST_REQ_UNREAD_URL = "api/patient/me/getUnReadNum";
    //单张图片上传
    public static final String REQEST_REQ_UPLOAD = "common-file/api/fileUpload/singleImg";
    //首页最新帖子
    public static final String REQEST_REQ_HOME_BBS = "api/topics/findLastest";


    /**
     * Hospital binding route, separate from the card bind and unbind paths that follow, though all
     * three share "api/patient/hospital/".
     */
    public static final String REQUEST_REQ_HOSPITALBIND = "api/patient/hospital/hospitalBind";
    //绑定就诊卡
    public static final String REQUEST_REQ_BIND_HOSPITAL_URL = "api/patient/hospital/bindCard";
    //解绑就诊卡
    public static final String REQUEST_REQ_UNBIND_HOSPITAL_URL = "api/patient/hospital/unBindCard";
    /**
     * Differs from USER_MODIFY_INFO ("patient/updateinfo.do") in style and letter case; URL paths
     * are case-sensitive, so neither can replace the other.
     */
    public static final String REQUEST_REQ_UPDATEUSERINFO = "api/patient/updateInfo";
    //     绑定用户信息
    public static final String REQUEST_REQ_THIRD_PARTY = "api/patient/groupPatientOauth";

    ///知识库类型
    public static final String REQUEST_REQ_KNOWLEDGE = "api/patient/wechat/KnowledgeType";

    ///知识库数据
    public static final String REQUEST_REQ_KNOWLEDGEBYTYPE = "api/patient/wechat/findKnowledgeList";
    //注册
    public static final String REQEST_AILEYUN_REGISTER = "api/patient/register";
    //登录
    public static final String REQEST_AILEYUN_LOGIN = "api/patient/login";
    //三方登录
    public static final String REQEST_AILEYUN_OAUTHLOGIN = "api/patient/oauthLogin";
    /**
     * Unlike its neighbours, this is a complete address on WeChat's public OAuth token service, so
     * putting a host constant in front of it would produce an invalid address.
     */
    public static final String REQEST_AILEYUN_WECHATINTERFACE = "https://api.weixin.qq.com/sns/oauth2/access_token";
    //绑定
    public static final String REQEST_AILEYUN_OAUTHBIND = "api/patient/oauthBind";
    //登出
    public static final String REQEST_AILEYUN_LOGOUT = "api/patient/loginOut";
    //修改，忘记密码
    public static final String REQEST_AILEYUN_UPDATEPSW = "api/patient/findPwd";
    //公用身份信息 传入token
    public static final String REQEST_AILEYUN_USERINFO = "api/patient/findInfo";
    //医院排序列表
    public static final String REQEST_AILEYUN_HOSPITALLIST = "api/patient/hospital/sortList";
    //首页轮播图
    public static final String REQEST_AILEYUN_BANNERLIST = "api/patient/index/bannerList";
    //首页功能列表
    public static final String REQEST_AILEYUN_FUNCTIONLIST = "api/patient/index/functionList";



    //今日捷报
    public static final String REQUEST_REQ_GOOD_NEWS_URL = "api/patient/index/prosperity";
    //知识类型列表
    public static final String REQUEST_REQ_TODAY_TASK = "api/patient/wechat/KnowledgeTypeList";

    // 今日排卵
    public static final String REQUEST_REQ_OVULATION_URL = "patient/ovulation.do";

    //动态接口 即首页精选
    public static final String REQUEST_DYNAMIC_LIST_URL = "patient/index/dynamics.do";
    //轮播图接口
    public static final String INDEX_ROLL_PIC_LIST = "patient/index/rollPiclist.do";
    //获取门诊医院列表
    public static final String HOSPITAL_LIST_URL = "patient/hospitallist.do";
    //医生列表
    public static final String DOCTOR_LIST_URL = "patient/doctorlist.do";
    //按条件获取医生
    public static final String REQEST_DOC_BY_CODE_LIST_URL = "patient/findDocByCondition.do";
    public static final String REQUEST_GET_CODE_LIST_URL = "patient/getCodeMap.do";

    /**
     * Verification-code route in the legacy style; REQEST_AILEYUN_VALIDATECODE is the "api/"
     * counterpart, and each string names its own route.
     */
    public static final String USER_SEND_SMS_URL = "patient/validateCode.do";
    /**
     * Password change in the legacy set; REQEST_AILEYUN_UPDATEPSW covers changing or resetting the
     * password under the newer stem.
     */
    public static final String USER_MODIFY_PWD_NEW = "patient/updatepwdNew.do";
    //获取用户软件基本信息
    public static final String USER_INFO_URL = "patient/userInfo.do";
    //修改用户信息
    public static final String USER_MODIFY_INFO = "patient/updateinfo.do";
    //已关注的医生
    public static final String DOCTOR_ATTENTION_LIST_URL = "patient/attenDoctorList.do";
    //已关注的医院
    public static final String REQUEST_ATTEND_HOSPITAL_LIST_URL = "patient/attenHospitalList.do";
    //取消关注医生
    public static final String DOCTOR_CANCEL_ATTENTION_URL = "patient/cancelAttenDoctor.do";
    //收藏
    public static final String REQUEST_REQ_ADD_COLLECT_URL = "patient/collection.do";
    //取消收藏
    public static final String REQUEST_REQ_ADD_CANCEL_COLLECT_URL = "patient/cancelCollection.do";
    //收藏列表
    public static final String REQUEST_REQ_COLLECT_LIST_URL = "patient/collectionlist.do";
    //关注医生
    public static final String DOCTOR_ADD_ATTENTION_URL = "patient/attenDoctor.do";
    //获取积分任务列表
    public static final String REQUEST_DAY_TASK_LIST_URL = "patient/getDayTask.do";
    //获取日常任务
    public static final String REQUEST_DAILY_TASK_LIST_URL = "patient/getDailyTask.do";
    //处理任务
    public static final String REQUEST_DEAL_TASK_URL = "patient/dealTask.do";
    //请求获取就诊医院详情
    public static final String REQUEST_REQ_GET_HOSPITAL_URL = "patient/getHospital.do";
    //预约信息
    public static final String REQUEST_RESERVATION_INFO_URL = "patient/order.do";
    //获取预约排班时间详情
    public static final String REQUEST_RESERVATION_TIME_INFO_URL = "patient/orderDoctorArrange.do";
    //获取会诊医生详情
    public static final String REQUEST_RESERVATION_DOCTOR_INFO_URL = "patient/orderDoctor.do";
    //发起预约
    public static final String REQUEST_RESERVATION_ADD_URL = "patient/addOrder.do";
    //获取预约未就诊列表
    public static final String REQUEST_RESERVATION_UNTREATED_URL = "patient/orderList.do";
    //获取HIS数据
    public static final String REQUEST_OUT_HIS_URL = "patient/reqAllHis.do";
    //获取代诊医生信息
    public static final String REQUEST_OUT_RESERVATION_DOCTOR_INFO_URL = "patient/getHISDoctor.do";
    //获取代诊可预约时间
    public static final String REQUEST_OUT_RESERVATION_TIME_INFO_URL = "HospitalWebService/HISAPI/getHISRequest.do";
    //取消代诊预约订单
    public static final String REQUEST_OUT_RESERVATION_CANCEL_URL = "HospitalWebService/HISAPI/cancleHISGh.do";
    //生成代诊预约订单
    public static final String REQUEST_OUT_RESERVATION_ADD_URL = "HospitalWebService/HISAPI/orderHISReg.do";
    //订单支付
    public static final String REQUEST_OUT_RESERVATION_PAY_URL = "HospitalWebService/HISAPI/payHISReg.do";
    //代诊预约历史
    public static final String REQUEST_OUT_RESERVATION_HISTORY_URL = "patient/reqOutReservationHistory.do";
    //问诊医生
    public static final String REQUEST_CONSULT_DOCTOR_LIST_URL = "patient/consultDoctorList.do";
    //发起问诊
    public static final String REQUEST_SEND_CONSULT_NEW_URL = "patient/consult/consult.do";
    //推送设备token
    public static final String REQEST_UPDATE_DEVICETOKEN = "patient/updateDeviceToken.do";
    //获取最新apk
    public static final String REQEST_APK_VERSION = "common/validateVersionInfo.do";
    //历史就诊列表
    public static final String REQUEST_REQ_TREAT_HISTORY_LIST_URL = "patient/getTreatHis.do";
    //关注医院
    public static final String REQUEST_ATTEND_HOSPITAL_URL = "patient/attenHospital.do";
    //获取检查单
    public static final String REQUEST_CHECK_LIST_URL = "patient/getCheck.do";
    //获取检查单详情
    public static final String REQUEST_REQ_CHECK_DETAIL_URL = "patient/getCheckDetail.do";
    //获取病例信息
    public static final String REQUEST_REQ_CASES_URL = "patient/getCase.do";
    //添加病例
    public static final String REQUEST_REQ_ADD_CASES_URL = "patient/addCase.do";
    //个人信息
    public static final String REQUEST_REQ_ARCHIVES_URL = "patient/getArchive.do";
    //添加个人基本信息
    public static final String REQUEST_REQ_ADD_ARCHIVES_URL = "patient/addArchive.do";
    //发送档案记录
    public static final String REQUEST_REQ_SEND_ARCHIVE_URL = "patient/addArchiveLog.do";
    //获取档案记录
    public static final String REQUEST_REQ_GET_ARCHIVE_HISTORY_URL = "patient/getArchiveLog.do";
    //医院排序
    public static final String REQEST_SORT_HOSLIST = "patient/me/sortHospital.do";
    //查看我的问诊列表
    public static final String REQEST_NEW_CONLIST = "patient/consult/consultList.do";
    //查看我的问诊列表详情
    public static final String REQEST_NEW_DOCDETAIL = "patient/consult/getReview.do";
    //查看医生列表
    public static final String REQEST_NEW_DOCLIST = "patient/consult/getDoctorList.do";
    //评价提交
    public static final String REQEST_NEW_SUB_REVIEW = "patient/consult/evaluationDoctor.do";

    //获取医嘱
    public static final String REQUEST_REQ_ADVICE_URL = "patient/getDoctorAdvices.do";
    //获取医嘱 详情
    public static final String REQUEST_REQ_ADVICE_DETAIL_URL = "patient/getDoctorAdvice.do";
    //医院导航
    public static final String REQEST_REQ_HOSNAV = "api/patient/hospital/hospitalNavigation/";

    // 支付宝充值
    public static final String REQEST_GET_ALI_CHARGE = "aliPay/getAlyCharge.do";

    // 支付宝查询支付结果
    public static final String REQEST_GET_ALIPAY_RESULT = "aliPay/getPayResult.do";

    //获取微信支付预支付ID
    public static final String REQEST_GET_PREPAY_ID = "weixinPay/getPerPayId.do";

    //微信查询支付结果
    public static final String REQEST_GET_WECHAT_PAY_RESULT = "weixinPay/getPayResult.do";

    //Ping++ 查询支付结果
    public static final String REQEST_GET_PINGPP_PAY_RESULT = "pingPay/getPayResult.do";

    //ping++下订单
    public static final String REQEST_ORDER = "app/pingPay/getOrderInfo.do";

    //获取问诊回复列表
    public static final String REQEST_COUSULT_REPLY_LIST = "patient/consultedReplyList.do";

    //问诊回复
    public static final String REQEST_COUSULT_REPLY = "patient/consultedReply.do";

    //设置问诊回复状态
    public static final String REQEST_SET_REPLALY_STATUS = "patient/setRepalyStatus.do";

    //撤销提问
    public static final String REQEST_REVERT_QUES = "patient/cancelConsultation.do";

    //求助评价 提交
    public static final String REQEST_SEND_FEEDBACK = "patient/setReview.do";

    //删除问诊列表
    public static final String REQEST_DELETE_CONSULTATION = "patient/deleteConsultant.do";

}
