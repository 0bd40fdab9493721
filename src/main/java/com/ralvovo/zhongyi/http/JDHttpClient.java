/*
 * Builds and sends the app's HTTP requests through one shared asynchronous client, with one method
 * per server endpoint. A lazily created singleton owns the AsyncHttpClient, so connect timeout and
 * SSL setup are applied once and shared by every call. Each endpoint method packs its arguments
 * into a Map and hands it to a sender method. The sender picks the base host, turns the map into
 * RequestParams (plain fields or file parts), usually appends the global token and device fields,
 * and passes the final URL through MyApplication.host before the GET or POST. Results come back
 * asynchronously to the caller's JDHttpResponseHandler, never as a return value.
 */
package com.ralvovo.zhongyi.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvovo.zhongyi.MyApplication;
import com.ralvovo.zhongyi.bean.AdviceBean;
import com.ralvovo.zhongyi.bean.ArchiveHistoryBean;
import com.ralvovo.zhongyi.bean.CheckResultBean;
import com.ralvovo.zhongyi.bean.ConsultDoctorList;
import com.ralvovo.zhongyi.bean.ConsultListBean;
import com.ralvovo.zhongyi.bean.DailyTaskBean;
import com.ralvovo.zhongyi.bean.DoctorBean;
import com.ralvovo.zhongyi.bean.DynamicBean;
import com.ralvovo.zhongyi.bean.FileUploadBean;
import com.ralvovo.zhongyi.bean.FileUploadBeanNew;
import com.ralvovo.zhongyi.bean.HospitalBean;
import com.ralvovo.zhongyi.bean.ListBaseBean;
import com.ralvovo.zhongyi.bean.MyArchivesBean;
import com.ralvovo.zhongyi.bean.NewGoodNewsBean;
import com.ralvovo.zhongyi.bean.OplanInforBean;
import com.ralvovo.zhongyi.bean.OrderBean;
import com.ralvovo.zhongyi.bean.OutDoctorArrangeBean;
import com.ralvovo.zhongyi.bean.OutDoctorBean;
import com.ralvovo.zhongyi.bean.OutReservationHistoryBean;
import com.ralvovo.zhongyi.bean.PrepayBean;
import com.ralvovo.zhongyi.bean.RequestCaseBean;
import com.ralvovo.zhongyi.bean.ReservationDoctorListBean;
import com.ralvovo.zhongyi.bean.ReservationHistoryBean;
import com.ralvovo.zhongyi.bean.ReservationInfo;
import com.ralvovo.zhongyi.bean.ReservationTimeListBean;
import com.ralvovo.zhongyi.bean.UpdateInfo;
import com.ralvovo.zhongyi.bean.UserBean;
import com.ralvovo.zhongyi.utils.pay.PayUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Holds the endpoint catalogue plus the senders behind it. The three URL fields are public, static
 * and not final, and senders read them on every call with concat, so reassigning one changes the
 * target of all later requests that use it.
 */
public class JDHttpClient {
    /**
     * Read only by reqOrder, which builds an absolute URL from it and sends it through
     * sendOutHttpPostRequest.
     */
    public static String baseUrl = HttpConstants.HTTP_BASE_URL;
    /**
     * Prefix for sendHttpGetRequest and both sendHttpPostRequest overloads, which covers the
     * legacy ".do" endpoints and, through the Map overload, most endpoint methods here.
     */
    public static String hostUrl = HttpConstants.HTTP_HOST_URL;
    /**
     * Prefix read only by sendHttpGetRequesth5, whose only caller in this class is
     * requestNotificationList.
     */
    public static String hostUrlh5 = HttpConstants.HTTP_HOST_URLH5;
    /**
     * Created once in the private constructor and reused for every request, so settings changed
     * through getHttpClient affect all later calls.
     */
    private AsyncHttpClient httpClient;

    /**
     * Runs exactly once, the first time JDHttpClientHandler is initialised, so the timeout and
     * socket factory set here hold for the life of the process.
     */
    private JDHttpClient() {
        httpClient = new AsyncHttpClient();
        // Makes the library encode the request URL before sending, so path segments built from
        // caller strings (such as the id appended in requestHosNav) are still sent as a valid URL.
        httpClient.setURLEncodingEnabled(true);
        // 60 * 1000 = 60000 milliseconds, a 60 second limit on opening the connection only; the
        // response read timeout keeps the library's default.
        httpClient.setConnectTimeout(60 * 1000);
        // If getSocketFactory throws, the stack trace is printed and the client keeps whatever
        // socket factory the library set up by default, so construction never fails here.
        try {
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory(); //校验证书与主机名的默认SSL类
            httpClient.setSSLSocketFactory(sf);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the instance held by the nested holder; the JVM initialises that class on first
     * access under its class-init lock, so concurrent first calls still get one shared object.
     */
    public static JDHttpClient getInstance() {
        return JDHttpClient.JDHttpClientHandler.INSTANCE;
    }

    /**
     * Not loaded until getInstance touches INSTANCE, which defers creating the client until the
     * first request is made.
     */
    private static class JDHttpClientHandler {
        public static final JDHttpClient INSTANCE = new JDHttpClient();
    }

    /**
     * Gives callers the raw client, for example to cancel requests started with a given Context;
     * any setting changed on it applies to every later request.
     */
    public AsyncHttpClient getHttpClient() {
        return this.httpClient;
    }

    /**
     * Sends a GET to the caller's URL exactly as given, with no base prefix, for absolute external
     * addresses. The global fields from addGlobalParams are appended to the query as well, as in
     * the other GET senders.
     */
    public <T> void sendRealHttpGetRequest(Context context, String url, Map<String, Object> params, JDHttpResponseHandler<T> responseHandler) {
        RequestParams requestParams = new RequestParams();
        // A null or empty map is skipped, so the request then carries only the global fields.
        // Values are stored as Objects and end up in the query as their text form.
        if (params != null && params.keySet().size() > 0) {
            for (String key : params.keySet()) {
                requestParams.put(key, params.get(key));
            }
        }
        // Called after the caller's values are copied in, so every GET from this sender carries
        // deviceType and, when logged in, token.
        addGlobalParams(requestParams);
        // The Context is passed so the library can group this request with others from the same
        // screen; the response reaches responseHandler later on the library's callback path.
        httpClient.get(context, MyApplication.host(url), requestParams, responseHandler);
    }

    public <T> void sendHttpGetRequest(Context context, String url, Map<String, Object> params, JDHttpResponseHandler<T> responseHandler) {
        RequestParams requestParams = new RequestParams();
        if (params != null && params.keySet().size() > 0) {
            for (String key : params.keySet()) {
                requestParams.put(key, params.get(key));
            }
        }
        addGlobalParams(requestParams);
        // The relative path is joined to hostUrl with plain concat and no separator inserted, so
        // it must continue directly from however hostUrl ends.
        httpClient.get(context, MyApplication.host(hostUrl.concat(url)), requestParams, responseHandler);
    }

    public <T> void sendHttpGetRequestapp(Context context, String url, Map<String, Object> params, JDHttpResponseHandler<T> responseHandler) {
        RequestParams requestParams = new RequestParams();
        if (params != null && params.keySet().size() > 0) {
            for (String key : params.keySet()) {
                requestParams.put(key, params.get(key));
            }
        }
        addGlobalParams(requestParams);
        // The host here is a fixed literal, not one of the static URL fields, so reassigning
        // hostUrl or baseUrl never moves these requests. The "api/patient/..." endpoints below all
        // go through this sender.
        httpClient.get(context, MyApplication.host("https://app.clinic-service.example/patient-api/".concat(url)), requestParams, responseHandler);
    }

    public <T> void sendHttpGetRequesth5(Context context, String url, Map<String, Object> params, JDHttpResponseHandler<T> responseHandler) {
        RequestParams requestParams = new RequestParams();
        if (params != null && params.keySet().size() > 0) {
            for (String key : params.keySet()) {
                requestParams.put(key, params.get(key));
            }
        }
        addGlobalParams(requestParams);
        // Same query building as the other GET senders; only the base differs, taken from
        // hostUrlh5 at call time.
        httpClient.get(context, MyApplication.host(hostUrlh5.concat(url)), requestParams, responseHandler);
    }

    public <T> void sendHttpGetRequestBBS(Context context, String url, Map<String, Object> params, JDHttpResponseHandler<T> responseHandler) {
        RequestParams requestParams = new RequestParams();
        if (params != null && params.keySet().size() > 0) {
            for (String key : params.keySet()) {
                requestParams.put(key, params.get(key));
            }
        }
        addGlobalParams(requestParams);
        // Base comes from HttpConstants.HTTP_HOST_URL_BBSHOME, read at call time rather than
        // cached in a field.
        httpClient.get(context, MyApplication.host(HttpConstants.HTTP_HOST_URL_BBSHOME.concat(url)), requestParams, responseHandler);
    }

    /**
     * Adds the fields the server expects on every request except sendOutHttpPostRequest, the only
     * sender that does not call this. Example: system version "9", model "M1", brand "B" and app
     * version "1.0" give deviceInfo "9,M1,B,1.0", plus deviceType "android" and the user's token
     * if logged in.
     */
    private void addGlobalParams(RequestParams requestParams) {
        // getUserBean is only read after isLogin returns true, so anonymous requests such as login
        // or registration go out without a token field.
        if (MyApplication.getInstance().userManager.isLogin())
            requestParams.put("token", MyApplication.getInstance().userManager.getUserBean().getToken());
        try {
            // The four parts are joined before put, so if any getter throws, deviceInfo is left
            // out entirely rather than sent partly filled.
            requestParams.put("deviceInfo", MyApplication.getSystemVersion() + "," + MyApplication.getSystemModel() + "," + MyApplication.getDeviceBrand() + "," + MyApplication.getVersionName());
        } catch (Exception e) {
            // device info is optional; send the request without it
        }
        // Sent unconditionally, even when the token and deviceInfo were skipped.
        requestParams.put("deviceType", "android");
    }

    /**
     * Posts a body that holds only the global fields; use the Map overload when the endpoint needs
     * its own values.
     */
    public <T> void sendHttpPostRequest(Context context, String url, JDHttpResponseHandler<T> responseHandler) {
        RequestParams requestParams = new RequestParams();
        addGlobalParams(requestParams);
        httpClient.post(context, MyApplication.host(hostUrl.concat(url)), requestParams, responseHandler);
    }

    /**
     * Converts each map entry by its runtime type: a List becomes an array of file parts under one
     * key, a single File becomes one file part named after the file, and anything else becomes a
     * plain form field. With any file present the library sends multipart; otherwise a URL-encoded
     * form.
     */
    public <T> void sendHttpPostRequest(Context context, String url, Map<String, Object> params, JDHttpResponseHandler<T> responseHandler) {
        RequestParams requestParams = new RequestParams();
        if (params != null && params.keySet().size() > 0) {
            for (String key : params.keySet()) {
                // The List check comes first, so a List value is never sent as a plain field; the
                // cast to List<File> is unchecked, and each element is tested with instanceof
                // before use.
                if (params.get(key) instanceof List) {
                    List<File> files = (List<File>) params.get(key);
                    // Sized to the whole list, so element j of the list lands at slot j of the
                    // array; for example reqUploadPhotos with two files puts both under the single
                    // key "file".
                    File[] fileArray = new File[files.size()];
                    for (int j = 0; j < files.size(); j++) {
                        Object out = files.get(j);
                        if (out instanceof File) {
                            fileArray[j] = (File) out;
                        }
                    }
                    // A failure while adding the array (such as a file that does not exist) is
                    // only printed; the loop goes on and the request is still sent.
                    try {
                        requestParams.put(key, fileArray);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (params.get(key) instanceof File) {
                        File file = (File) params.get(key);
                        try {
                            // The third argument is the file name reported for the part, taken
                            // from the file's own name rather than its full path.
                            requestParams.put(key, file, file.getName());
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Strings, numbers and other values go in as ordinary fields; numbers such
                        // as boxed int or long end up as their decimal text.
                        requestParams.put(key, params.get(key));
                    }
                }
            }
        }
        // Global fields go in after the caller's entries, once per request.
        addGlobalParams(requestParams);
        // Posts to hostUrl plus the relative path, wrapped by MyApplication.host like every other
        // sender.
        httpClient.post(context, MyApplication.host(hostUrl.concat(url)), requestParams, responseHandler);
    }

    /**
     * Posts to an absolute URL without calling addGlobalParams, so no token, deviceInfo or
     * deviceType is sent. A List of files is spread over numbered keys: key "img" with three
     * distinct files gives "img0", "img1" and "img2", each a separate file part.
     */
    public <T> void sendOutHttpPostRequest(Context context, String url, Map<String, Object> params, JDHttpResponseHandler<T> responseHandler) {
        RequestParams requestParams = new RequestParams();
        if (params != null && params.keySet().size() > 0) {
            for (String key : params.keySet()) {
                if (params.get(key) instanceof List) {
                    List<File> files = (List<File>) params.get(key);
                    for (Object out : files) {
                        if (out instanceof File) {
                            File file = (File) out;
                            try {
                                // The suffix comes from files.indexOf(out), the list position of
                                // that file, joined to the key as text.
                                requestParams.put(key + files.indexOf(out), file, file.getName());
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    if (params.get(key) instanceof File) {
                        File file = (File) params.get(key);
                        try {
                            requestParams.put(key, file, file.getName());
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        requestParams.put(key, params.get(key));
                    }
                }
            }
        }
        // The URL is used as given apart from MyApplication.host; reqOrder is the caller in this
        // class, passing baseUrl plus its path.
        httpClient.post(context, MyApplication.host(url), requestParams, responseHandler);
    }

    /**
     * Builds the body the same way as the Map overload of sendHttpPostRequest (File[] for lists, a
     * named part for single files, text otherwise) but posts to a fixed file-service host instead
     * of hostUrl.
     */
    public <T> void sendHttpPostRequest_file_upload(Context context, String url, Map<String, Object> params, JDHttpResponseHandler<T> responseHandler) {
        RequestParams requestParams = new RequestParams();
        if (params != null && params.keySet().size() > 0) {
            for (String key : params.keySet()) {
                if (params.get(key) instanceof List) {
                    List<File> files = (List<File>) params.get(key);
                    File[] fileArray = new File[files.size()];
                    for (int j = 0; j < files.size(); j++) {
                        Object out = files.get(j);
                        if (out instanceof File) {
                            fileArray[j] = (File) out;
                        }
                    }
                    try {
                        // As in sendHttpPostRequest, an error while adding the array is printed
                        // and the upload still goes out with the remaining fields.
                        requestParams.put(key, fileArray);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (params.get(key) instanceof File) {
                        File file = (File) params.get(key);
                        try {
                            requestParams.put(key, file, file.getName());
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        requestParams.put(key, params.get(key));
                    }
                }
            }
        }
        // Global fields are added here too, so the file host receives the same token and device
        // fields as the main API.
        addGlobalParams(requestParams);
        // The host is a fixed literal joined to the relative path; requestUpload is the caller in
        // this class.
        httpClient.post(context, MyApplication.host("https://file.clinic-service.example/".concat(url)), requestParams, responseHandler);
    }

    /**
     * 获取验证码
     *
     * @param context
     * @param phone
     * @param responseHandler
     */
    public void reqSendSms(Context context, String phone, JDHttpResponseHandler<String> responseHandler) {
        // Sends the phone to the legacy POST endpoint on hostUrl; requestVerifyCode further down
        // does the same job as a GET on the app host.
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        sendHttpPostRequest(context, "patient/validateCode.do", params, responseHandler);
    }

    /**
     * 上传图片
     *
     * @param context
     * @param filePath
     * @param responseHandler
     */
    public void reqUploadPhoto(Context context, File filePath, JDHttpResponseHandler<List<FileUploadBean>> responseHandler) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "3");
        // A single File value takes the one-file branch of sendHttpPostRequest, becoming one part
        // named after the file.
        params.put("file", filePath);
        sendHttpPostRequest(context, "attach/upload.do", params, responseHandler);
    }

    /**
     * 多文件一次上传接口
     *
     * @param context
     * @param filePaths
     * @param responseHandler
     */
    public void reqUploadPhotos(Context context, List<File> filePaths, JDHttpResponseHandler<List<FileUploadBean>> responseHandler) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "3");
        // Passing the List under the same "file" key as reqUploadPhoto takes the array branch, so
        // all files go in one request under that key.
        params.put("file", filePaths);
        sendHttpPostRequest(context, "attach/upload.do", params, responseHandler);
    }

    /**
     * 获取用户信息
     *
     * @param context
     * @param responseHandler
     */
    public void reqUserInfo(Context context, JDHttpResponseHandler<UserBean> responseHandler) {
        Map<String, Object> params = new HashMap<>();
        // The empty map adds nothing; the server identifies the user only through the token added
        // by addGlobalParams.
        sendHttpPostRequest(context, "patient/userInfo.do", params, responseHandler);
    }

    /**
     * 修改密码
     *
     * @param phone
     * @param responseHandler
     */
    public void reqModifyPwd(Context context, String mobileCode, String phone, String pwd, JDHttpResponseHandler<UserBean> responseHandler) {
        Map<String, Object> params = new HashMap<>();
        params.put("pwd", pwd);
        params.put("phone", phone);
        params.put("code", mobileCode);
        sendHttpPostRequest(context, "patient/updatepwdNew.do", params, responseHandler);
    }

    /**
     * 滚动图片列表
     *
     * @param context
     * @param responseHandler
     */
    public void reqRollingPicList(Context context, JDHttpResponseHandler<List<String>> responseHandler) {
        // Passing null is allowed because the sender checks for null before iterating.
        sendHttpPostRequest(context, "patient/index/rollPiclist.do", null, responseHandler);
    }

    /**
     * 医院列表
     *
     * @param context
     * @param responseHandler
     */
    public void reqHospitalList(Context context, String name, JDHttpResponseHandler<ListBaseBean<List<HospitalBean>>> responseHandler) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        sendHttpPostRequest(context, "patient/hospitallist.do", params, responseHandler);
    }

    /**
     * 用户更新信息
     *
     * @param context
     * @param avater
     * @param nickname
     * @param name
     * @param sex
     * @param responseHandler
     */
    public void reqModifyInfo(Context context, String avater, String nickname, String name, int sex, String idno, JDHttpResponseHandler<String> responseHandler) {
        Map<String, Object> params = new HashMap<>();
        params.put("nickname", nickname);
        params.put("imgUrl", avater);
        params.put("realname", name);
        // sex is turned into its decimal text here, for example 1 becomes "1", before it reaches
        // the form.
        params.put("sex", String.valueOf(sex));
        params.put("idNo", idno);
        sendHttpPostRequest(context, "patient/updateinfo.do", params, responseHandler);
    }


    /**
     * 更新极光或者友盟的键值到服务器
     *
     * @param context
     * @param deviceToken
     * @param pkgName
     * @param jpushId
     * @param responseHandler
     */
    public void reqUpdateToken(Context context, String deviceToken, String pkgName, String jpushId, JDHttpResponseHandler<String> responseHandler) {
        Map<String, Object> params = new HashMap<>();
        params.put("umengDeviceToken", deviceToken);
        params.put("packageName", pkgName);
        params.put("jpushToken", jpushId);
        // All three push identifiers go to the server in one call; any of them may be whatever
        // string the caller holds.
        sendHttpPostRequest(context, "patient/updateDeviceToken.do", params, responseHandler);
    }

    /**
     * 医生列表
     *
     * @param context
     * @param hospitalId
     */
    public void reqDoctorList(Context context, String name, String hospitalId, int pageNo, JDHttpResponseHandler<ListBaseBean<List<DoctorBean>>> responseHandler) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("hospitalId", hospitalId);
        // pageNo is boxed as an Integer and sent as its decimal text; other list methods convert
        // it with String.valueOf first, which gives the same text.
        params.put("pageNo", pageNo);
        sendHttpPostRequest(context, "patient/doctorlist.do", params, responseHandler);
    }

    /**
     * 已关注医生列表
     *
     * @param context
     * @param responseHandler
     */
    public void reqAttentDoctorList(Context context, JDHttpResponseHandler<List<DoctorBean>> responseHandler) {
        Map<String, Object> params = new HashMap<>();
        sendHttpPostRequest(context, "patient/attenDoctorList.do", params, responseHandler);
    }

    /**
     * 添加关注医生
     *
     * @param context
     * @param doctorId
     * @param responseHandler
     */
    public void reqAddAttentDoctor(Context context, long doctorId, JDHttpResponseHandler<String> responseHandler) {
        Map<String, Object> params = new HashMap<>();
        // The long id is converted to text before sending, for example 42L becomes "42".
        params.put("doctorId", String.valueOf(doctorId));
        sendHttpPostRequest(context, "patient/attenDoctor.do", params, responseHandler);
    }

    /**
     * 取消关注医生
     *
     * @param context
     * @param doctorId
     * @param responseHandler
     */
    public void reqCancelAttentDoctor(Context context, long doctorId, JDHttpResponseHandler<String> responseHandler) {
        Map<String, Object> params = new HashMap<>();
        params.put("doctorId", String.valueOf(doctorId));
        sendHttpPostRequest(context, "patient/cancelAttenDoctor.do", params, responseHandler);
    }

    /**
     * 发送咨询
     *
     * @param context
     * @param doctorId
     * @param content
     * @param name
     * @param consultId
     * @param fileList
     */
    public void reqSendConsult(Context context, String doctorId, String content, String name, String consultId, List<File> fileList, JDHttpResponseHandler<String> responseHandler) {
        Map<String, Object> params = new HashMap<>();
        params.put("doctorId", doctorId);
        params.put("content", content);
        params.put("realName", name);
        params.put("consultId", consultId);
        // A List under "files" makes sendHttpPostRequest send every File in it as a part under
        // that one key alongside the text fields.
        params.put("files", fileList);
        sendHttpPostRequest(context, "patient/consult/consult.do", params, responseHandler);
    }

    /**
     * 咨询医生列表
     *
     * @param context
     * @param responseHandler
     */
    public void reqConsultDoctorList(Context context, JDHttpResponseHandler<ConsultDoctorList> responseHandler) {
        Map<String, Object> params = new HashMap<>();
        sendHttpPostRequest(context, "patient/consultDoctorList.do", params, responseHandler);
    }

    /**
     * 预约挂号信息
     *
     * @param context
     * @param hospitalId
     * @param responseHandler
     */
    public void reqReservationInfo(Context context, String hospitalId, JDHttpResponseHandler<ReservationInfo> responseHandler) {
        Map<String, Object> params = new HashMap<>();
        params.put("hospitalId", hospitalId);
        sendHttpPostRequest(context, "patient/order.do", params, responseHandler);
    }

    /**
     * 挂号医生列表
     *
     * @param context
     * @param time
     * @param itemId
     * @param typeId
     * @param responseHandler
     */
    public void reqReservationDoctorInfo(Context context, String time, String itemId, String typeId, JDHttpResponseHandler<ReservationDoctorListBean> responseHandler) {
        Map<String, Object> params = new HashMap<>();
        params.put("itemId", itemId);
        params.put("typeId", typeId);
        params.put("time", time);
        sendHttpPostRequest(context, "patient/orderDoctor.do", params, responseHandler);
    }

    /**
     * 院外专家列表
     *
     * @param context
     * @param start_time
     * @param end_time
     * @param unit_type
     * @param clinic_flag
     * @param responseHandler
     */
    public void reqOutReservationDoctorInfo(Context context, String start_time, String end_time, String unit_type, String clinic_flag, JDHttpResponseHandler<List<OutDoctorBean>> responseHandler) {
        // These four values are not sent as form fields; they are packed into one JSON object
        // below.
        Map<String, Object> params = new HashMap<>();
        params.put("clinic_flag", clinic_flag);
        params.put("unit_type", unit_type);
        params.put("req_begin_date", start_time);
        params.put("req_end_date", end_time);

        // Wraps the inner map: the outer form has a single field "params" whose value is the JSON
        // text of the inner map, so the server must parse that string to read clinic_flag,
        // unit_type and the date range.
        Map<String, Object> param = new HashMap<>();
        // fastjson serialises the map, for example {"clinic_flag":"1","unit_type":"2",...}; key
        // order follows the HashMap's iteration, not the put order.
        param.put("params", new JSONObject(params).toJSONString());
        sendHttpPostRequest(context, "patient/getHISDoctor.do", param, responseHandler);
    }

    /**
     * 挂号时间列表
     *
     * @param context
     * @param time
     * @param docId
     * @param responseHandler
     */
    public void reqReservationTimeInfo(Context context, String time, String docId, JDHttpResponseHandler<ReservationTimeListBean> responseHandler) {
        Map<String, Object> params = new HashMap<>();
        params.put("time", time);
        params.put("doctorId", docId);
        sendHttpPostRequest(context, "patient/orderDoctorArrange.do", params, responseHandler);
    }

    /**
     * 院外挂号时间列表
     *
     * @param context
     * @param date
     * @param unit_type
     * @param clinic_flag
     * @param doctor_sn
     * @param responseHandler
     */
    public void reqOutReservationTimeInfo(Context context, String date, String unit_type, String clinic_flag, String doctor_sn, JDHttpResponseHandler<List<OutDoctorArrangeBean>> responseHandler) {
        Map<String, Object> params = new HashMap<>();
        params.put("clinic_flag", clinic_flag);
        params.put("unit_type", unit_type);
        params.put("req_begin_date", date);
        // Begin and end are both set to the one date, which limits the schedule query to a single
        // day.
        params.put("req_end_date", date);
        params.put("doctor_sn", doctor_sn);

        // The outer form carries two fields for reqAllHis.do: "url" names the HIS path to call and
        // "params" holds the JSON text of the inner map, the same shape reqHisRest builds from any
        // map.
        Map<String, Object> param = new HashMap<>();
        param.put("url", "HospitalWebService/HISAPI/getHISRequest.do");
        param.put("params", new JSONObject(params).toJSONString());
        sendHttpPostRequest(context, "patient/reqAllHis.do", param, responseHandler);
    }

    /**
     * 院外取消预约
     *
     * @param context
     * @param req_patient_id
     * @param req_gh_sequence
     * @param req_request_date
     * @param req_record_sn
     * @param userCardNo
     * @param order_id
     * @param his_order_id
     * @param responseHandler
     */
    public void reqOutCancelReservation(Context context, String req_patient_id, String req_gh_sequence, String req_request_date, String req_record_sn,
                                        String userCardNo, String order_id, String his_order_id, JDHttpResponseHandler<OutReservationHistoryBean> responseHandler) {
        Map<String, Object> params = new HashMap<>();
        // The argument names carry a req_ prefix but the keys sent drop it, so the JSON holds
        // patient_id, gh_sequence, request_date and record_sn.
        params.put("patient_id", req_patient_id);
        params.put("gh_sequence", req_gh_sequence);
        params.put("request_date", req_request_date);
        params.put("record_sn", req_record_sn);
        params.put("card_no", userCardNo);
        params.put("order_id", order_id);
        params.put("his_order_id", his_order_id);

        Map<String, Object> param = new HashMap<>();
        param.put("url", "HospitalWebService/HISAPI/cancleHISGh.do");
        // The seven cancel fields travel as one JSON string inside the form, not as separate form
        // fields.
        param.put("params", new JSONObject(params).toJSONString());
        sendHttpPostRequest(context, "patient/reqAllHis.do", param, responseHandler);
    }

    /**
     * 生成挂号订单
     *
     * @param context
     * @param docId
     * @param itemId
     * @param time
     * @param md5Sign
     * @param arrangeId
     * @param typeId
     * @param responseHandler
     */
    public void reqAddReservation(Context context, String docId, String itemId, String time, String md5Sign, String arrangeId, String typeId, JDHttpResponseHandler<ReservationTimeListBean> responseHandler) {
        // Five values go into the form as plain fields, posted to addOrder.do on hostUrl.
        Map<String, Object> params = new HashMap<>();
        params.put("itemId", itemId);
        params.put("doctorId", docId);
        params.put("date", time);
        params.put("arrangeId", arrangeId);
        params.put("typeId", typeId);
        sendHttpPostRequest(context, "patient/addOrder.do", params, responseHandler);
    }

    /**
     * 通用接口
     *
     * @param context
     * @param url
     * @param params
     * @param responseHandler
     * @param <T>
     */
    public <T> void reqHisRest(Context context, String url, Map<String, Object> params, JDHttpResponseHandler<T> responseHandler) {
        // Generic form of the HIS relay: whatever map the caller gives is turned into JSON text
        // under "params" and posted with the HIS path under "url".
        Map<String, Object> param = new HashMap<>();
        param.put("url", url);
        // Nested values in params are serialised by fastjson as well, so beans or lists inside the
        // map arrive as nested JSON rather than text from toString.
        param.put("params", new JSONObject(params).toJSONString());
        sendHttpPostRequest(context, "patient/reqAllHis.do", param, responseHandler);
    }

    /**
     * 院外历史预约记录
     *
     * @param context
     */
    public void reqOutReservationHistory(Context context, String query, String userCardNo, JDHttpResponseHandler<List<OutReservationHistoryBean>> responseHandler) {
        Map<String, Object> params = new HashMap<>();
        params.put("card_no", userCardNo);
        // query is passed through unchanged; the server decides how it filters the history.
        params.put("query", query);
        sendHttpPostRequest(context, "patient/reqOutReservationHistory.do", params, responseHandler);
    }

    /**
     * Reservation未就诊记录
     *
     * @param context
     * @param pageNo
     * @param responseHandler
     */
    public void reqUnTreatedReservation(Context context, int pageNo, JDHttpResponseHandler<ListBaseBean<List<ReservationHistoryBean>>> responseHandler) {
        Map<String, Object> params = new HashMap<>();
        // The page number is sent as text, for example page 2 becomes "2".
        params.put("pageNo", String.valueOf(pageNo));
        sendHttpPostRequest(context, "patient/orderList.do", params, responseHandler);
    }

    /**
     * 关注/取消关注某一家医院
     *
     * @param context
     * @param hospitalId
     * @param type
     * @param responseHandler
     */
    public void reqAttendHospital(Context context, long hospitalId, int type, JDHttpResponseHandler<String> responseHandler) {
        Map<String, Object> params = new HashMap<>();
        params.put("hospitalId", String.valueOf(hospitalId));
        // Both ids go as text, and the meaning of each type value is left to the server.
        params.put("type", String.valueOf(type));
        sendHttpPostRequest(context, "patient/attenHospital.do", params, responseHandler);
    }

    /**
     * 已关注医院列表
     *
     * @param context
     * @param responseHandler
     */
    public void reqAttendHospitalList(Context context, JDHttpResponseHandler<List<HospitalBean>> responseHandler) {
        Map<String, Object> params = new HashMap<>();
        sendHttpPostRequest(context, "patient/attenHospitalList.do", params, responseHandler);
    }

    /**
     * 动态消息列表
     *
     * @param context
     * @param pageNo
     * @param responseHandler
     */
    public void reqDynamicList(Context context, int pageNo, JDHttpResponseHandler<ListBaseBean<List<DynamicBean>>> responseHandler) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", String.valueOf(pageNo));
        sendHttpPostRequest(context, "patient/index/dynamics.do", params, responseHandler);
    }

    /**
     * 任务列表
     *
     * @param context
     * @param responseHandler
     */
    public void reqTaskList(Context context, JDHttpResponseHandler<List<DailyTaskBean>> responseHandler) {
        Map<String, Object> params = new HashMap<>();
        sendHttpPostRequest(context, "patient/getDailyTask.do", params, responseHandler);
    }

    /**
     * 今日提醒
     *
     * @param context
     * @param responseHandler
     */
    public void reqTodayTaskList(Context context, JDHttpResponseHandler<List<DailyTaskBean>> responseHandler) {
        // Same empty-body pattern as reqTaskList but a different path; the server picks the user
        // from the token.
        Map<String, Object> params = new HashMap<>();
        sendHttpPostRequest(context, "patient/getDayTask.do", params, responseHandler);
    }

    /**
     * 化验结果
     *
     * @param context
     * @param type
     * @param responseHandler
     */
    public void reqCheckResultList(Context context, String type, JDHttpResponseHandler<List<CheckResultBean>> responseHandler) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        sendHttpPostRequest(context, "patient/getCheck.do", params, responseHandler);
    }

    /**
     * 查询我的档案
     *
     * @param context
     * @param responseHandler
     */
    public void reqArchives(Context context, JDHttpResponseHandler<MyArchivesBean> responseHandler) {
        Map<String, Object> params = new HashMap<>();
        sendHttpPostRequest(context, "patient/getArchive.do", params, responseHandler);
    }

    /**
     * 添加我的档案
     *
     * @param context
     * @param responseHandler
     */
    public void reqAddArchives(Context context, MyArchivesBean archivesBean, JDHttpResponseHandler<String> responseHandler) {
        Map<String, Object> params = new HashMap<>();
        // The whole bean is serialised by fastjson into one JSON string under "params", so every
        // property fastjson picks up from the bean is sent, not a chosen subset.
        params.put("params", JSON.toJSONString(archivesBean));
        sendHttpPostRequest(context, "patient/addArchive.do", params, responseHandler);
    }

    /**
     * 领取病例
     *
     * @param context
     * @param responseHandler
     */
    public void reqCases(Context context, JDHttpResponseHandler<RequestCaseBean> responseHandler) {
        Map<String, Object> params = new HashMap<>();
        sendHttpPostRequest(context, "patient/getCase.do", params, responseHandler);
    }

    /**
     * 添加已领病例
     *
     * @param context
     * @param caseBean
     * @param responseHandler
     */
    public void reqAddCases(Context context, RequestCaseBean caseBean, JDHttpResponseHandler<String> responseHandler) {
        Map<String, Object> param = new HashMap<>();
        // Same single-field JSON pattern as reqAddArchives, applied to the case bean.
        param.put("params", JSON.toJSONString(caseBean));
        sendHttpPostRequest(context, "patient/addCase.do", param, responseHandler);
    }

    /**
     * 医院绑卡
     *
     * @param context
     * @param hospitalId
     * @param userId
     * @param idNum
     * @param realName
     * @param responseHandler
     */
    public void reqBindHospital(Context context, long hospitalId, String userId, String idNum, String realName, JDHttpResponseHandler<String> responseHandler) {
        Map<String, Object> params = new HashMap<>();
        params.put("hospitalId", String.valueOf(hospitalId));
        // medCard is always the literal "NONE" here; the card is bound with the hospital id,
        // identity number and name, sent as GET query parameters to the app host.
        params.put("medCard", "NONE");
        params.put("idNo", idNum);
        params.put("userName", realName);
        // userId is accepted but not placed in the map; the user is identified by the token that
        // addGlobalParams adds.
        sendHttpGetRequestapp(context, "api/patient/hospital/bindCard", params, responseHandler);
    }

    /**
     * 医生建议列表
     *
     * @param context
     * @param responseHandler
     */
    public void reqAdviceList(Context context, JDHttpResponseHandler<List<AdviceBean>> responseHandler) {
        Map<String, Object> params = new HashMap<>();
        sendHttpPostRequest(context, "patient/getDoctorAdvices.do", params, responseHandler);
    }

    /**
     * 医生建议详情
     *
     * @param context
     * @param num
     * @param id
     * @param responseHandler
     */
    public void reqAdviceDetail(Context context, String num, long id, JDHttpResponseHandler<List<AdviceBean>> responseHandler) {
        Map<String, Object> params = new HashMap<>();
        params.put("num", num);
        // id is boxed as a Long and sent as its decimal text, while num is sent unchanged.
        params.put("id", id);
        sendHttpPostRequest(context, "patient/getDoctorAdvice.do", params, responseHandler);
    }

    /**
     * 化验结果详情
     *
     * @param context
     * @param checkId
     * @param responseHandler
     */
    public void reqCheckDetail(Context context, String checkId, JDHttpResponseHandler<List<CheckResultBean>> responseHandler) {
        Map<String, Object> params = new HashMap<>();
        params.put("checkId", checkId);
        sendHttpPostRequest(context, "patient/getCheckDetail.do", params, responseHandler);
    }

    /**
     * 记录排卵日
     *
     * @param context
     * @param responseHandler
     */
    public void reqOvulation(Context context, JDHttpResponseHandler<List<CheckResultBean>> responseHandler) {
        Map<String, Object> params = new HashMap<>();
        sendHttpPostRequest(context, "patient/ovulation.do", params, responseHandler);
    }

    /**
     * 添加收藏
     *
     * @param context
     * @param id
     * @param responseHandler
     */
    public void reqAddCollect(Context context, long id, JDHttpResponseHandler<String> responseHandler) {
        Map<String, Object> params = new HashMap<>();
        // The long id is boxed and sent as decimal text under the key dynamicId.
        params.put("dynamicId", id);
        sendHttpPostRequest(context, "patient/collection.do", params, responseHandler);
    }

    /**
     * 删除收藏
     *
     * @param context
     * @param id
     */
    public void reqDelCollect(Context context, long id, JDHttpResponseHandler<String> responseHandler) {
        Map<String, Object> params = new HashMap<>();
        params.put("dynamicId", id);
        sendHttpPostRequest(context, "patient/cancelCollection.do", params, responseHandler);
    }

    /**
     * 收藏列表
     *
     * @param context
     * @param pageNo
     * @param responseHandler
     */
    public void reqCollectList(Context context, int pageNo, JDHttpResponseHandler<ListBaseBean<List<DynamicBean>>> responseHandler) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", String.valueOf(pageNo));
        // Paging here uses pageNo as text, the same as reqDynamicList.
        sendHttpPostRequest(context, "patient/collectionlist.do", params, responseHandler);
    }

    /**
     * 治疗历史
     *
     * @param context
     * @param responseHandler
     */
    public void reqTreatHistory(Context context, JDHttpResponseHandler<List<OplanInforBean>> responseHandler) {
        Map<String, Object> params = new HashMap<>();
        sendHttpPostRequest(context, "patient/getTreatHis.do", params, responseHandler);
    }

    /**
     * 解绑医院
     *
     * @param context
     * @param hospitalId
     * @param idNo
     * @param medCard
     */
    public void unBindHospital(Context context, Long hospitalId, String idNo, String medCard, JDHttpResponseHandler<String> handler) {
        Map<String, Object> params = new HashMap<>();
        // Unlike reqBindHospital, the caller supplies medCard, and hospitalId goes in as the boxed
        // Long.
        params.put("hospitalId", hospitalId);
        params.put("idNo", idNo);
        params.put("medCard", medCard);
        sendHttpGetRequestapp(context, "api/patient/hospital/unBindCard", params, handler);
    }

    /**
     * 处理任务
     *
     * @param context
     * @param id
     * @param type
     * @param responseHandler
     */
    public void reqDealTask(Context context, Long id, int type, JDHttpResponseHandler<String> responseHandler) {
        Map<String, Object> params = new HashMap<>();
        // type is boxed as an Integer and id as the caller's Long; both are sent as their text.
        params.put("type", type);
        params.put("id", id);
        sendHttpPostRequest(context, "patient/dealTask.do", params, responseHandler);
    }

    public void sendArchive(Context context, Long hospitalId, JDHttpResponseHandler<String> handler) {
        Map<String, Object> params = new HashMap<>();
        // String.valueOf on a null Long gives the text "null", so a null id is sent as that word
        // rather than being left out.
        params.put("hospitalId", String.valueOf(hospitalId));
        sendHttpPostRequest(context, "patient/addArchiveLog.do", params, handler);
    }

    /**
     * 档案发送历史记录
     *
     * @param context
     * @param handler
     */
    public void getArchiveHistory(Context context, JDHttpResponseHandler<List<ArchiveHistoryBean>> handler) {
        Map<String, Object> params = new HashMap<>();
        sendHttpPostRequest(context, "patient/getArchiveLog.do", params, handler);
    }

    public void getHospitalDetail(Context context, Long hospitalId, JDHttpResponseHandler<HospitalBean> handler) {
        Map<String, Object> params = new HashMap<>();
        // The hospital id goes under the key "id" here, not "hospitalId"; String.valueOf turns a
        // null Long into the text "null".
        params.put("id", String.valueOf(hospitalId));
        sendHttpPostRequest(context, "patient/getHospital.do", params, handler);
    }

    /**
     * 获取code码
     *
     * @param context
     * @param codeType
     * @param handler
     */
    public void reqGetCodeList(Context context, String codeType, JDHttpResponseHandler<String> handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("codeType", codeType);
        sendHttpPostRequest(context, "patient/getCodeMap.do", params, handler);
    }

    /**
     * 病种匹配医生
     *
     * @param context
     * @param condition
     * @param inputText
     * @param diseaseId
     */
    public void reqDocByCode(Context context, String condition, String inputText, String diseaseId, JDHttpResponseHandler<List<DoctorBean>> handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("condition", condition);
        params.put("value", inputText);
        // The argument diseaseId is sent under the key "type" and inputText under "value".
        params.put("type", diseaseId);
        sendHttpPostRequest(context, "patient/findDocByCondition.do", params, handler);
    }

    /**
     * 线上问诊回复列表
     *
     * @param context
     * @param consultationId
     * @param handler
     */
    public void reqReplyList(Context context, long consultationId, JDHttpResponseHandler<List<ConsultListBean>> handler) {
        Map<String, Object> params = new HashMap<>();
        // The key is sent exactly as spelled here, with the id converted to text.
        params.put("consulationId", String.valueOf(consultationId));
        sendHttpPostRequest(context, "patient/consultedReplyList.do", params, handler);
    }

    /**
     * 线上问诊患者回复
     *
     * @param context
     * @param conId
     * @param content
     * @param handler
     */
    public void consultReply(Context context, long conId, String content, String url, String type, JDHttpResponseHandler<String> handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("consultationId", String.valueOf(conId));
        params.put("content", content);
        // url is a single string placed under "urlList"; any joining of several addresses is the
        // caller's job.
        params.put("urlList", url);
        params.put("type", type);
        sendHttpPostRequest(context, "patient/consultedReply.do", params, handler);
    }

    /**
     * 医生回复记录状态
     *
     * @param context
     * @param replyId
     * @param status
     * @param handler
     */
    public void setReplyStatus(Context context, long replyId, String status, JDHttpResponseHandler<ConsultListBean> handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("replyId", String.valueOf(replyId));
        // replyId is converted to text; status is passed unchanged.
        params.put("status", status);
        sendHttpPostRequest(context, "patient/setRepalyStatus.do", params, handler);
    }

    /**
     * 获取支付prepayId
     *
     * @param context
     * @param account
     * @param objectId
     * @param handler
     */
    public void getPerPayId(Context context, String account, String objectId, JDHttpResponseHandler<PrepayBean> handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("account", account);
        params.put("objectId", objectId);
        // Posts to the weixinPay path on hostUrl; the prepay id used by getPayResult comes from
        // this response.
        sendHttpPostRequest(context, "weixinPay/getPerPayId.do", params, handler);
    }


    /**
     * 获取支付结果
     *
     * @param context
     * @param payId
     * @param handler
     */
    public void getPayResult(Context context, String payId, PayUtils.EPayType payType, JDHttpResponseHandler<String> handler) {
        Map<String, Object> params = new HashMap<>();
        String httpUrl = "";
        // Each pay type picks both the key and the path: PINGPP and ALYPAY send the id as
        // "tradeNo" to their own getPayResult.do, while WECHAT sends it as "prepayId". For example
        // WECHAT with id "p1" posts prepayId=p1 to weixinPay/getPayResult.do.
        switch (payType) {
            case PINGPP:
                params.put("tradeNo", payId);
                httpUrl = "pingPay/getPayResult.do";
                break;
            case WECHAT:
                params.put("prepayId", payId);
                httpUrl = "weixinPay/getPayResult.do";
                break;
            case ALYPAY:
                params.put("tradeNo", payId);
                httpUrl = "aliPay/getPayResult.do";
                break;
        }
        // A single call serves all three branches, so any key added inside the switch reaches the
        // server with the global fields.
        sendHttpPostRequest(context, httpUrl, params, handler);
    }

    /**
     * 获取支付宝支付charge
     *
     * @param context
     * @param pushNum
     * @param tradeNo
     * @param handler
     */
    public void reqGetAlippCharge(Context context, String pushNum, String tradeNo, JDHttpResponseHandler<String> handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("objectId", pushNum);
        // pushNum goes under the key "objectId", the same key getPerPayId uses for its objectId
        // argument.
        params.put("tradeNo", tradeNo);
        sendHttpPostRequest(context, "aliPay/getAlyCharge.do", params, handler);
    }

    /**
     * 患者取消咨询
     *
     * @param context
     * @param consultId
     * @param handler
     */
    public void reqCancelConsulation(Context context, String consultId, JDHttpResponseHandler<String> handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("consultId", consultId);
        sendHttpPostRequest(context, "patient/cancelConsultation.do", params, handler);
    }

    /**
     * 患者评价回复
     *
     * @param context
     * @param id
     * @param content
     * @param number
     * @param handler
     */
    public void reqSendFeedBack(Context context, long id, String content, Integer number, JDHttpResponseHandler<String> handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("consultationId", id);
        params.put("content", content);
        // number is a boxed Integer sent as its text under "count".
        params.put("count", number);
        sendHttpPostRequest(context, "patient/setReview.do", params, handler);
    }

    /**
     * 删除已结束的咨询
     *
     * @param context
     * @param id
     * @param handler
     */
    public void reqDeleteConsultation(Context context, Long id, JDHttpResponseHandler<String> handler) {
        Map<String, Object> params = new HashMap<>();
        // The Long is sent as its decimal text under consultationId.
        params.put("consultationId", id);
        sendHttpPostRequest(context, "patient/deleteConsultant.do", params, handler);
    }

    /**
     * update app
     *
     * @param context
     * @param handler
     */
    public void updateInfo(Context context, Integer type, JDHttpResponseHandler<UpdateInfo> handler) {
        Map<String, Object> params = new HashMap<>();
        // type is sent as its text; the UpdateInfo result arrives through the handler.
        params.put("type", type);
        sendHttpPostRequest(context, "common/validateVersionInfo.do", params, handler);
    }

    /**
     * 查订单信息
     *
     * @param context
     * @param orderId
     * @param handler
     */
    public void reqOrder(Context context, String orderId, JDHttpResponseHandler<OrderBean> handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        // The only endpoint here that uses baseUrl and sendOutHttpPostRequest, so this request
        // goes out without the token and device fields.
        sendOutHttpPostRequest(context, baseUrl.concat("app/pingPay/getOrderInfo.do"), params, handler);
    }

    public void reqHosList(Context context, Double lng, Double lat, JDHttpResponseHandler<Object> handler) {
        Map<String, Object> params = new HashMap<>();
        // Double coordinates are sent as Java's text for a double, for example 116.4 stays
        // "116.4".
        params.put("lng", lng);
        params.put("lat", lat);
        sendHttpPostRequest(context, "patient/me/sortHospital.do", params, handler);
    }

    /**
     * Paging on the app host uses pageNum and pageSize, while the legacy POST endpoints use
     * pageNo.
     */
    public void requestDocList(Context context, String hospital, String name, int page, int pageSize, String doctorId, JDHttpResponseHandler<String> handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("hospitalId", hospital);
        params.put("docName", name);
        params.put("pageNum", page);
        params.put("pageSize", pageSize);
        params.put("doctorId", doctorId);
        sendHttpGetRequestapp(context, "api/patient/consult/doctorList", params, handler);

    }

    public void requestDocDetail(Context context, Long docId, int pageNum, int pageSize, JDHttpResponseHandler<String> handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("doctorId", docId);
        params.put("pageNo", pageNum);
        params.put("pageSize", pageSize);
        // Goes to the legacy POST endpoint on hostUrl even though the nearby consult methods use
        // the app host.
        sendHttpPostRequest(context, "patient/consult/getReview.do", params, handler);

    }

    public void reqNewConList(Context context, int pageNumber, int page_size, String status, JDHttpResponseHandler<String> handler) {
        Map<String, Object> params = new HashMap<>();
        // The patient id is read from the current user bean rather than passed in, so this method
        // expects a logged-in user.
        params.put("patientId", MyApplication.getInstance().userManager.getUserBean().getId());
        params.put("pageNum", pageNumber);
        params.put("pageSize", page_size);
        params.put("status", status);
        sendHttpGetRequestapp(context, "api/patient/consult/patientConsultList", params, handler);

    }

    //delete
    public void reqDelConsult(Context context, String id, JDHttpResponseHandler<String> handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("consultId", id);
        // Deletion is sent as a GET on the app host with the id as a query parameter.
        sendHttpGetRequestapp(context, "api/patient/consult/patientConsultDel", params, handler);

    }

    //update
    public void reqUpdateConsult(Context context, String consultId, String content, String imageList, JDHttpResponseHandler<String> handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("consultId", consultId);
        params.put("content", content);
        // imageList is one string; any joining of several images happens in the caller.
        params.put("imageList", imageList);
        sendHttpGetRequestapp(context, "api/patient/consult/patientConsultEdit", params, handler);

    }

    public void reqAddNewConsult(Context context, String content, String doctorId, String name, String age, String imageList, JDHttpResponseHandler<String> handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("content", content);
        params.put("doctorId", doctorId);
        params.put("realName", name);
        params.put("age", age);
        params.put("imageList", imageList);
        // name goes under "realName"; all five values travel in the query string of a GET.
        sendHttpGetRequestapp(context, "api/patient/consult/patientConsultAdd", params, handler);

    }

    public void reqSubReview(Context context, String conId, String docId, String content, int count, JDHttpResponseHandler<String> handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("consultId", conId);
        params.put("doctorId", docId);
        params.put("content", content);
        // count is an int, boxed and sent as its decimal text.
        params.put("count", count);
        sendHttpGetRequestapp(context, "api/patient/consult/patientReviewAdd", params, handler);

    }

    public void requestLogin(Context context, String name, String pwd, String packageName, JDHttpResponseHandler<String> handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("uname", name);
        params.put("pwd", pwd);
        params.put("packageName", packageName);
        // Before login isLogin is false, so this request carries only these three fields plus
        // deviceInfo and deviceType.
        sendHttpGetRequestapp(context, "api/patient/login", params, handler);
    }

    public void requestVerifyCode(Context context, String phone, JDHttpResponseHandler<String> handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        sendHttpGetRequestapp(context, "api/patient/validateCode", params, handler);
    }

    //注册
    public void requestRegister(Context context, String phone, String verifyCode, String psw, String pswConfirm, JDHttpResponseHandler<String> handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("uname", phone);
        params.put("code", verifyCode);
        params.put("pwd", psw);
        params.put("pwd2", pswConfirm);
        // Both passwords are sent; checking that they match is left to the caller or the server.
        sendHttpGetRequestapp(context, "api/patient/register", params, handler);
    }

    //注销
    public void logOut(Context context, Long personId, JDHttpResponseHandler<String> handler) {
        Map<String, Object> params = new HashMap<>();
        // The id is passed in explicitly, and while the session is still logged in the token is
        // added as well.
        params.put("patientId", personId);
        sendHttpGetRequestapp(context, "api/patient/loginOut", params, handler);
    }

    //个人信息
    public void requestUserInfo(Context context, JDHttpResponseHandler<String> handler) {
        Map<String, Object> params = new HashMap<>();
        // Same user data as reqUserInfo but fetched by GET from the app host.
        sendHttpGetRequestapp(context, "api/patient/findInfo", params, handler);
    }

    //轮播图
    public void requestBannerList(Context context, JDHttpResponseHandler<String> handler) {
        Map<String, Object> params = new HashMap<>();
        sendHttpGetRequestapp(context, "api/patient/index/bannerList", params, handler);
    }

    //功能列表
    public void requestFuncList(Context context, JDHttpResponseHandler<String> handler) {
        Map<String, Object> params = new HashMap<>();
        sendHttpGetRequestapp(context, "api/patient/index/functionList", params, handler);
    }

    //找回密码
    public void requestPswReset(Context context, String phone, String psw, String code, JDHttpResponseHandler<String> handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("pwd", psw);
        params.put("code", code);
        // Uses the code obtained from requestVerifyCode together with the new password.
        sendHttpGetRequestapp(context, "api/patient/findPwd", params, handler);
    }

    //按照距离排序医院列表
    public void requestHospitals(Context context, Double lng, Double lat, JDHttpResponseHandler<String> handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("lng", lng);
        params.put("lat", lat);
        // Same coordinates as reqHosList but sent by GET to the app host.
        sendHttpGetRequestapp(context, "api/patient/hospital/sortList", params, handler);
    }

    //第三方登陆
    public void requestOauthLogin(Context context, String access_token, String openId, String loginType, JDHttpResponseHandler<String> handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("accessToken", access_token);
        params.put("openId", openId);
        params.put("loginType", loginType);
        // The access token and open id come from the third-party login; loginType tells the server
        // which provider issued them.
        sendHttpGetRequestapp(context, "api/patient/oauthLogin", params, handler);
    }

    //微信返回的token和openid
    public void requestWechat(Context context, String appid, String secret, String code, JDHttpResponseHandler<String> handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("appid", appid);
        params.put("secret", secret);
        params.put("code", code);
        params.put("grant_type", "authorization_code");
        // Exchanges the authorization code at the external OAuth 2.0 token endpoint, with
        // grant_type fixed to "authorization_code" as that flow requires. Because
        // sendRealHttpGetRequest is used, the global fields are appended to this query too.
        sendRealHttpGetRequest(context, "https://api.weixin.qq.com/sns/oauth2/access_token", params, handler);
    }

    //第三方绑定
    public void requestOauthBind(Context context, String access_token, String openId, String code, String phone, String loginType, String appid, JDHttpResponseHandler<String> handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("accessToken", access_token);
        params.put("openId", openId);
        params.put("code", code);
        params.put("phone", phone);
        params.put("appid", appid);
        params.put("loginType", loginType);
        // Links the third-party identity to a phone account, using the code from the verify-code
        // request.
        sendHttpGetRequestapp(context, "api/patient/oauthBind", params, handler);
    }

    //医院第三方登陆
    public void requesthospitalBind(Context context, String patientId, JDHttpResponseHandler<String> handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("patientId", patientId);
        sendHttpGetRequestapp(context, "api/patient/hospital/hospitalBind", params, handler);
    }

    //我的消息列表
    public void requestNotificationList(Context context, Integer pageSize, Integer currentPage, JDHttpResponseHandler<String> handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageSize", pageSize);
        params.put("currentPage", currentPage);
        // The only endpoint here on the hostUrlh5 base; it pages with currentPage rather than
        // pageNum.
        sendHttpGetRequesth5(context, "patient/notification/getAllNotificationList.do", params, handler);
    }

    //个人信息修改
    public void requestUpdateUserInfo(Context context, Long id, String nickName, int sex, String imgUrl, String descx, String birthday, JDHttpResponseHandler<String> handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("patientId", id);
        params.put("nickName", nickName);
        params.put("sex", sex);
        params.put("imgUrl", imgUrl);
        params.put("userSign", descx);
        params.put("birthDay", birthday);
        // descx is sent under "userSign" and birthday under "birthDay"; sex is an int sent as
        // text.
        sendHttpGetRequestapp(context, "api/patient/updateInfo", params, handler);
    }

    //去三方
    public void requestThirdParty(Context context, Long patientId, JDHttpResponseHandler<String> handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("patientId", patientId);
        // Only the patient id is sent; the response body is handed back as a String.
        sendHttpGetRequestapp(context, "api/patient/groupPatientOauth", params, handler);
    }

    //wechat/KnowledgeTypeList?hospitalId=18
    public void requestTodayTask(Context context, Long hospitalId, JDHttpResponseHandler<String> handler) {
        Map<String, Object> params = new HashMap<>();
        // Same single hospitalId query as requestKnowLedgeTypes and requestKnowLedgesByType; only
        // the path differs.
        params.put("hospitalId", hospitalId);
        sendHttpGetRequestapp(context, "api/patient/wechat/KnowledgeTypeList", params, handler);
    }

    //wechat/KnowledgeType?hospitalId=18
    public void requestKnowLedgeTypes(Context context, Long hospitalId, JDHttpResponseHandler<String> handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("hospitalId", hospitalId);
        sendHttpGetRequestapp(context, "api/patient/wechat/KnowledgeType", params, handler);
    }

    //wechat/findKnowledgeList
    public void requestKnowLedgesByType(Context context, Long hospitalId, JDHttpResponseHandler<String> handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("hospitalId", hospitalId);
        sendHttpGetRequestapp(context, "api/patient/wechat/findKnowledgeList", params, handler);
    }

    //hospitalNavigation/34
    public void requestHosNav(Context context, Long hospitalId, JDHttpResponseHandler<String> handler) {
        Map<String, Object> params = new HashMap<>();
        // The hospital id is part of the path rather than a query field, joined by string
        // concatenation, so hospital 34 gives "api/patient/hospital/hospitalNavigation/34" and a
        // null id gives the text "null".
        sendHttpGetRequestapp(context, "api/patient/hospital/hospitalNavigation/" + hospitalId, params, handler);
    }

    //appMessageList?to=
    public void requestMsgGroup(Context context, String type, JDHttpResponseHandler<String> handler) {
        Map<String, Object> params = new HashMap<>();
        // The type argument is sent under the key "to".
        params.put("to", type);
        sendHttpGetRequestapp(context, "api/patient/me/appMessageList", params, handler);
    }

    //api/patient/me/MessageDetailList?to
    public void requestMsgList(Context context, String to, int type, int page, int page_size, Integer readStatus, JDHttpResponseHandler<String> handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("to", to);
        params.put("type", type);
        params.put("pageNum", page);
        params.put("pageSize", page_size);
        // readStatus is a boxed Integer and may be whatever the caller passes; the other two
        // numbers are ints sent as text.
        params.put("readStatus", readStatus);
        sendHttpGetRequestapp(context, "api/patient/me/MessageDetailList", params, handler);
    }

//     notifiIds   readMessage?notifiIds=2,3

    public void requestReadMsg(Context context, String notificationIds, JDHttpResponseHandler<String> handler) {
        Map<String, Object> params = new HashMap<>();
        // The string is sent unchanged, so the caller must build the comma-separated id list
        // itself.
        params.put("notifiIds", notificationIds);
        sendHttpGetRequestapp(context, "api/patient/me/readMessage", params, handler);
    }

    //delMessage?notifiIds=
    public void requestDelMsg(Context context, String notificationIds, JDHttpResponseHandler<String> handler) {
        Map<String, Object> params = new HashMap<>();
        // Same id-list format as requestReadMsg, sent to the delete path.
        params.put("notifiIds", notificationIds);
        sendHttpGetRequestapp(context, "api/patient/me/delMessage", params, handler);
    }

    //attentionDoctorList?patientId=
    public void requestAttDoc(Context context, String patientId, int pageNumber, int pageSize, JDHttpResponseHandler<String> handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("patientId", patientId);
        params.put("pageNum", pageNumber);
        params.put("pageSize", pageSize);
        // patientId comes from the caller here, unlike reqNewConList, which reads it from the
        // current user.
        sendHttpGetRequestapp(context, "api/patient/attentionDoctorList", params, handler);
    }

    //consult/doctorReviewList?doctorId=286&pageNum=1&pageSize=10

    public void requestDocReview(Context context, String docId, int pageNumber, int pageSize, JDHttpResponseHandler<String> handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("doctorId", docId);
        params.put("pageNum", pageNumber);
        params.put("pageSize", pageSize);
        // Review pages use pageNum and pageSize on the app host.
        sendHttpGetRequestapp(context, "api/patient/consult/doctorReviewList", params, handler);
    }

    public void requestUpload(Context context, File file, JDHttpResponseHandler<FileUploadBeanNew> handler) {
        Map<String, Object> params = new HashMap<>();
        // A single File under "file" becomes one named part, sent to the file host with the global
        // fields.
        params.put("file", file);
        sendHttpPostRequest_file_upload(context, "common-file/api/fileUpload/singleImg", params, handler);
    }

    public void requestBBSToken(Context context, String url, JDHttpResponseHandler<String> handler) {
        Map<String, Object> params = new HashMap<>();
        // The caller supplies a full URL; only the global fields are added to its query.
        sendRealHttpGetRequest(context, url, params, handler);
    }

    public void requestBBSURL(Context context, String keyCode, JDHttpResponseHandler<String> handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("keyCode", keyCode);
        // Asks the app host for a link by keyCode; the result is returned as a String for the
        // caller to open.
        sendHttpGetRequestapp(context, "api/patient/index/hrefH5", params, handler);
    }

    public void requestBBSList(Context context, String url, Long hospitalId, JDHttpResponseHandler<String> handler) {
        Map<String, Object> params = new HashMap<>();
        // hospitalId is added to the caller's absolute URL together with the global fields.
        params.put("hospitalId", hospitalId);
        sendRealHttpGetRequest(context, url, params, handler);
    }

    public void requestNotice(Context context, JDHttpResponseHandler<String> handler) {
        Map<String, Object> params = new HashMap<>();
        // Always asks for the first page of five notices; no paging arguments are exposed.
        params.put("pageNum", 1);
        params.put("pageSize", 5);
        sendHttpGetRequestapp(context, "api/patient/index/notice", params, handler);
    }

    public void reqGoodNews(Context context, JDHttpResponseHandler<NewGoodNewsBean> handler) {
        Map<String, Object> params = new HashMap<>();
        // No parameters of its own; the response is parsed into NewGoodNewsBean by the handler.
        sendHttpGetRequestapp(context, "api/patient/index/prosperity", params, handler);
    }

    public void reqUnRead(Context context, JDHttpResponseHandler<String> handler) {
        Map<String, Object> params = new HashMap<>();
        // Relies on the token alone to pick whose unread count is returned.
        sendHttpGetRequestapp(context, "api/patient/me/getUnReadNum", params, handler);
    }

    public void reqRead(Context context, int type, JDHttpResponseHandler<String> handler) {
        Map<String, Object> params = new HashMap<>();
        // Marks messages read by their type number rather than by ids as requestReadMsg does.
        params.put("type", type);
        sendHttpGetRequestapp(context, "api/patient/me/readMessageByType", params, handler);
    }

    public void reqNotificationIndex(Context context, int page, int pagesize, JDHttpResponseHandler<String> handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", page);
        params.put("pageSize", pagesize);
        // The path is appended to the app host as given, with page and pagesize sent under pageNum
        // and pageSize.
        sendHttpGetRequestapp(context, "/api/patient/index/noticeCom", params, handler);
    }

}
