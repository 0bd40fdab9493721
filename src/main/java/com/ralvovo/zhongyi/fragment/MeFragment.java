/*
 * Shows the signed-in user's profile page (phone, nickname, sex label, avatar and app version)
 * with entries that open other screens. getContentView binds the views with ButterKnife and
 * registers the fragment for user changes. It also caches the hospital id and sets one shared
 * MyOnClickListener on the clickable views, whose doClick switches on the view id. onUserChanged
 * refreshes both the cached id and the profile views, and onDestroy undoes the registration.
 * Logout asks for confirmation and then calls the server. On success it signs off analytics,
 * clears web caches and storage, resets the user and opens the login screen.
 */
package com.ralvovo.zhongyi.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jiadao.corelibs.utils.ToastUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.ralvovo.zhongyi.MyApplication;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.activity.AttentDoctorListActivity;
import com.ralvovo.zhongyi.activity.BindHospitalActivity;
import com.ralvovo.zhongyi.activity.ConsultListActivity;
import com.ralvovo.zhongyi.activity.LoginActivity;
import com.ralvovo.zhongyi.activity.MyNotificationActivity;
import com.ralvovo.zhongyi.activity.MySocialActivity;
import com.ralvovo.zhongyi.activity.SettingActivity;
import com.ralvovo.zhongyi.activity.ShareActivity;
import com.ralvovo.zhongyi.activity.UserInforActivity;
import com.ralvovo.zhongyi.activity.VisitDoctorActivity;
import com.ralvovo.zhongyi.activity.WebViewActivity;
import com.ralvovo.zhongyi.bean.BaseBean;
import com.ralvovo.zhongyi.bean.UserBean;
import com.ralvovo.zhongyi.constants.WebURLConstants;
import com.ralvovo.zhongyi.http.JDHttpClient;
import com.ralvovo.zhongyi.http.JDHttpResponseHandler;
import com.ralvovo.zhongyi.listener.CheckIsLoginClickListener;
import com.ralvovo.zhongyi.listener.OnContinuousClickListener;
import com.ralvovo.zhongyi.loader.GlideImageLoader;
import com.ralvovo.zhongyi.storage.JDStorage;
import com.ralvovo.zhongyi.widget.PreferenceRightDetailView;
import com.ralvovo.zhongyi.widget.dialog.FanrAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * fanrApp, showLoadingView, dismissLoadingView and the initDataSource and onBackPress hooks are
 * inherited, not declared here.
 */
public class MeFragment extends BaseFragment {

    /**
     * Built in getContentView once the host activity is known; the same instance serves every view
     * wired there.
     */
    private MyOnClickListener myOnClickListener;

    @BindView(R.id.panel_user_info)
    RelativeLayout panelUserInfo;

    @BindView(R.id.tv_current_hospital)
    PreferenceRightDetailView currentHos;

    @BindView(R.id.tv_current_status)
    PreferenceRightDetailView currentPhase;

    @BindView(R.id.tv_my_notification)
    PreferenceRightDetailView notification;

    @BindView(R.id.item_my_settings)
    PreferenceRightDetailView settings;

    @BindView(R.id.item_my_share)
    PreferenceRightDetailView share;

    @BindView(R.id.tv_my_luntan)
    PreferenceRightDetailView luntan;

    @BindView(R.id.my_zljl)
    LinearLayout llZljl;
    @BindView(R.id.my_yuyue)
    LinearLayout llyuyue;
    @BindView(R.id.my_consult)
    LinearLayout llconsult;

    @BindView(R.id.my_collection)
    LinearLayout llCollection;

    @BindView(R.id.tv_my_focus)
    PreferenceRightDetailView tvFocus;

    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_focus_count)
    TextView tvFocusCount;
    @BindView(R.id.tv_fans_count)
    TextView tvFansCount;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.tv_gender)
    TextView tvGender;

    @BindView(R.id.iv_user_head)
    ImageView ivUserHead;

    @BindView(R.id.logout)
    TextView logout;

    @BindView(R.id.version)
    TextView version;

    @BindView(R.id.service_protocol)
    TextView serviceProtocol;

    @BindView(R.id.private_protocol)
    TextView privateProtocol;


    public static MeFragment newInstance(String param1) {
        return new MeFragment();
    }

    @Override
    public View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the container adds the view itself; the bind call must come
        // before any bound field is touched below.
        View rootView = inflater.inflate(R.layout.fragment_me, container, false);
        ButterKnife.bind(this, rootView);
        // From here until onDestroy the user manager calls onUserChanged on this fragment.
        fanrApp.userManager.registerOnUserChanged(this);
        // The cast requires the host to be an AppCompatActivity; any other host throws
        // ClassCastException here.
        myOnClickListener = new MyOnClickListener((AppCompatActivity) getActivity());
        // Read when the view is built and again on each user change (a hospital bound or unbound).
        // The booking click checks this cached value.
        hospitalId = MyApplication.getInstance().userManager.getUserBean().getHospitalId();
        tvFocus.setOnClickListener(myOnClickListener);
        currentHos.setOnClickListener(myOnClickListener);
        currentPhase.setOnClickListener(myOnClickListener);
        notification.setOnClickListener(myOnClickListener);
        luntan.setOnClickListener(myOnClickListener);

        settings.setOnClickListener(myOnClickListener);
        share.setOnClickListener(myOnClickListener);

        panelUserInfo.setOnClickListener(myOnClickListener);

        llyuyue.setOnClickListener(myOnClickListener);
        llconsult.setOnClickListener(myOnClickListener);
        llZljl.setOnClickListener(myOnClickListener);
        llCollection.setOnClickListener(myOnClickListener);

        logout.setOnClickListener(myOnClickListener);

        serviceProtocol.setOnClickListener(myOnClickListener);
        privateProtocol.setOnClickListener(myOnClickListener);

        // initViews fills the profile from the current user; initDataSource is empty, so it adds
        // nothing.
        initViews();
        initDataSource();

        return rootView;
    }

    /**
     * Fills views only when logged in, so a logged-out user keeps whatever the layout or an
     * earlier call set. Phone, nickname and sex are set only when the phone is non-null.
     */
    private void initViews() {

        // Set on every call, whether or not anyone is logged in.
        version.setText(MyApplication.getVersionName());

        if (fanrApp.userManager.isLogin()) {
            if (fanrApp.userManager.getUserBean().getPhone() != null) {
                tvPhone.setText(fanrApp.userManager.getUserBean().getPhone().trim());
                tvNickName.setText(fanrApp.userManager.getUserBean().getNickName().trim());
                // Sex 0 shows 女 and 1 shows 男. Any other value hides the view until a known sex
                // is shown.
                tvGender.setVisibility(View.VISIBLE);
                if (fanrApp.userManager.getUserBean().getSex() == 0) {
                    tvGender.setText("女");
                } else if (fanrApp.userManager.getUserBean().getSex() == 1) {
                    tvGender.setText("男");
                } else {
                    tvGender.setVisibility(View.GONE);
                }
            }

            // The avatar loads whenever logged in, even without a phone, with default_img given
            // for both fallback images.
            GlideImageLoader.glideLoader(getActivity(), fanrApp.userManager.getUserBean().getImgUrl(), R.mipmap.default_img, R.mipmap.default_img, ivUserHead, GlideImageLoader.TYPE_PLAIN);
        }
    }

    /**
     * Empty, so the refresh calls from onHiddenChanged and onResume load nothing at present.
     */
    @Override
    protected void initDataSource() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refresh only when the fragment turns visible, not when it is hidden.
        if (!hidden) {
            initDataSource();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment still resumes with its host, so this check keeps it from refreshing
        // while another fragment is shown.
        if (!isHidden()) {
            initDataSource();
        }
        // Paired with onPageEnd in onPause so each visible period of this page is timed under the
        // same name.
        MobclickAgent.onPageStart("个人首页"); // 统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("个人首页"); // 统计页面
    }

    @Override
    public boolean onBackPress() {
        // Returns false, leaving back handling to the caller.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in getContentView so the user manager stops calling this
        // fragment.
        fanrApp.userManager.unRegisterOnUserChanged(this);
    }

    @Override
    public void onUserChanged(UserBean curJdUser) {
        // A null user keeps the old hospitalId; initViews runs either way and reads the user from
        // the manager, not from curJdUser.
        if (curJdUser != null) {
            hospitalId = curJdUser.getHospitalId();
        }
        initViews();
    }

    /**
     * doClick runs the action for the clicked view id; any exception thrown inside it is caught
     * and shown as a 系统异常 toast.
     */
    private class MyOnClickListener extends CheckIsLoginClickListener {

        public MyOnClickListener(AppCompatActivity activity) {
            super(activity);
        }

        @Override
        public void doClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.my_zljl:
                        Intent visitDoctorIntent = new Intent(getActivity(), VisitDoctorActivity.class);
                        startActivity(visitDoctorIntent);
                        break;
                    case R.id.my_yuyue:
                        // 有没有绑定医院，如果没有不进入预约，要进行绑定
                        // 有，绑定了，直接进入预约
                        Intent hosIntent = new Intent();

                        // Null and 0 both mean no hospital is bound. For example, hospitalId 0
                        // opens BindHospitalActivity, while 12 requests the booking page address
                        // from the server.
                        if (hospitalId == null || hospitalId == 0) {

                            hosIntent.setClass(getActivity(), BindHospitalActivity.class);
                            startActivity(hosIntent);
                        } else {
                            // The callback dismisses the loading view before checking success, so
                            // a failed response also hides it.
                            showLoadingView();
                            JDHttpClient.getInstance().requestBBSURL(getActivity(), "ME_SUBSCRIBE_LIST_2017", new JDHttpResponseHandler<String>(new TypeReference<BaseBean<String>>() {
                            }) {
                                @Override
                                public void onRequestCallback(BaseBean<String> response) {
                                    super.onRequestCallback(response);
                                    dismissLoadingView();
                                    if (response.isSuccess()) {
                                        try {
                                            // The data is a JSON string: value becomes the page
                                            // URL and comment the title. A missing field turns
                                            // into the text null through String.valueOf. A parse
                                            // failure is only printed, so no page opens.
                                            JSONObject jsonObject = JSONObject.parseObject(response.getData());
                                            hosIntent.putExtra("urlstr", String.valueOf(jsonObject.get("value")));
                                            hosIntent.putExtra("name", String.valueOf(jsonObject.get("comment")));
                                            // hosIntent is the one created above, captured by this
                                            // callback and only given its target class now.
                                            hosIntent.setClass(getActivity(), WebViewActivity.class);
                                            startActivity(hosIntent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                        }
                        break;
                    case R.id.my_consult:
                        Intent consultIntent = new Intent(getActivity(), ConsultListActivity.class);
                        startActivity(consultIntent);
                        break;
                    case R.id.my_collection:
                        Intent colIntent = new Intent();
                        colIntent.putExtra("name", "收藏");
                        // The BBS token is appended straight onto COLLECT_URL to form the page
                        // address.
                        colIntent.putExtra("urlstr", WebURLConstants.COLLECT_URL + fanrApp.userManager.getUserBean().getBbsToken());
                        colIntent.setClass(getActivity(), WebViewActivity.class);
                        startActivity(colIntent);
                        break;
                    case R.id.logout:
                        FanrAlertDialog dialog = FanrAlertDialog.getInstance();
                        // The confirm button only starts logout and does not close the dialog
                        // itself; the cancel button only dismisses it.
                        dialog.showAlertContent(getActivity().getSupportFragmentManager(), "确定", "取消", "确定退出么？", true, new OnContinuousClickListener() {
                            @Override
                            public void onContinuousClick(View view) {
                                logout();
                            }
                        }, new OnContinuousClickListener() {
                            @Override
                            public void onContinuousClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        break;
                    case R.id.tv_current_hospital:
                        Intent currentHospIntent;
                        if (fanrApp.userManager.getUserBean().getHospitalId() != null && fanrApp.userManager.getUserBean().getHospitalId() != 0) {
                            currentHospIntent = new Intent(getActivity(), BindHospitalActivity.class);
                        } else {
                            currentHospIntent = new Intent(getActivity(), BindHospitalActivity.class);
                        }
                        startActivity(currentHospIntent);
                        break;
                    case R.id.tv_my_focus:
                        Intent attentDocIntent = new Intent(getActivity(), AttentDoctorListActivity.class);
                        startActivity(attentDocIntent);
                        break;
                    case R.id.tv_my_notification:
                        Intent myNotIntent = new Intent(getActivity(), MyNotificationActivity.class);
                        startActivity(myNotIntent);
                        break;
                    case R.id.tv_my_luntan:
                        Intent myLuntan = new Intent(getActivity(), MySocialActivity.class);
                        myLuntan.putExtra("urlstr", WebURLConstants.MY_TOPIC_URL);
                        startActivity(myLuntan);
                        break;
                    case R.id.item_my_settings:
                        Intent settingsIntent = new Intent(getActivity(), SettingActivity.class);
                        startActivity(settingsIntent);
                        break;
                    case R.id.item_my_share:
                        Intent shareIntent = new Intent(getActivity(), ShareActivity.class);
                        startActivity(shareIntent);
                        break;
                    case R.id.panel_user_info:
                        Intent userInfo = new Intent(getActivity(), UserInforActivity.class);
                        // Request code 2001 is matched in onActivityResult to show the sex text
                        // returned by that screen.
                        startActivityForResult(userInfo, 2001);
                        break;
                    case R.id.service_protocol:
                        // gotoWeb opens the address from MyApplication.host in WebViewActivity
                        // under the given Chinese title.
                        gotoWeb(MyApplication.host("http://www.hospital-portal.example/static/html/service-info.html"), "服务协议");
                        break;
                    case R.id.private_protocol:
                        gotoWeb(MyApplication.host("http://www.hospital-portal.example/static/html/patient-privacy.html"), "隐私协议");
                        break;
                    default:
                        break;
                }
            } catch (Exception ex) {
                ToastUtils.show(getActivity(), "系统异常");
            }
        }
    }

    /**
     * Uses the same urlstr and name extras that the booking and collection entries put on their
     * WebViewActivity intents.
     */
    private void gotoWeb(String url, String name) {
        Intent httpIntent = new Intent(getActivity(), WebViewActivity.class);
        httpIntent.putExtra("urlstr", url);
        httpIntent.putExtra("name", name);
        startActivity(httpIntent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned sex is shown as text as it comes, not mapped from 0 or 1 the way initViews
        // does.
        if (requestCode == 2001 & resultCode == Activity.RESULT_OK) {
            tvGender.setVisibility(View.VISIBLE);
            tvGender.setText(data.getStringExtra("sex"));
        }
    }

    /**
     * hospitalId is cached for the booking click; userId is set only by logout from the user's id
     * string.
     */
    private Long hospitalId, userId;

    private void logout() {

        // An empty id ends logout with a toast. Otherwise the id must parse as a long, or
        // Long.valueOf throws NumberFormatException outside the click handler's catch.
        if (TextUtils.isEmpty(fanrApp.userManager.getUserBean().getId())) {
            ToastUtils.show(getActivity(), "无法获取患者id");
            return;
        } else {
            userId = Long.valueOf(fanrApp.userManager.getUserBean().getId());
        }

        JDHttpClient.getInstance().logOut(getActivity(), userId, new JDHttpResponseHandler<String>(new TypeReference<BaseBean<String>>() {
        }) {
            @Override
            public void onRequestCallback(BaseBean<String> response) {
                super.onRequestCallback(response);
                // On failure the server message is shown and the user stays signed in with nothing
                // cleared.
                if (response.isSuccess()) {
                    try {
                        // If any step here throws, the later cleanup steps are skipped, but the
                        // user is still reset and the login screen still opens.
                        MobclickAgent.onProfileSignOff();
                        clearWebViewCache();
                        JDStorage.getInstance().clearAll();
                    } catch (Exception ex) {
                    }
                    fanrApp.userManager.resetUser(null);
                    Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(loginIntent);
                    getActivity().finish();
                } else {
                    ToastUtils.show(getActivity(), response.getMessage());
                }
            }
        });
    }

    /**
     * Both names begin with a slash because they are appended to the absolute path of getFilesDir.
     */
    private static final String WEBVIEW_CACAHE_DIRNAME = "/webviewCache";
    private static final String APP_CACAHE_DIRNAME = "/webcache";

    public void clearWebViewCache() {

        try {
            // Each database is deleted separately; a failure is only printed and the directory
            // cleanup below still runs.
            getActivity().deleteDatabase("webview.db");
            getActivity().deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }

        //清除cache目录下的文件
        String webviewCacheDir = getActivity().getFilesDir().getAbsolutePath() + WEBVIEW_CACAHE_DIRNAME;
        // Both directories live under the app's files directory, for example <files>/webviewCache
        // and <files>/webcache.
        String appCacheDir = getActivity().getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;


        //缓存目录
        File appCache = new File(appCacheDir);

        //WebView 缓存文件
        File webviewCache = new File(webviewCacheDir);


        //删除 WebView 缓存目录
        if (webviewCache.exists()) {
            deleteFile(webviewCache);
        }
        //删除缓存目录下的文件
        if (appCache.exists()) {
            deleteFile(appCache);
        }

    }

    /**
     *递归删除 文件/文件夹
     *
     * @param file
     */
    public void deleteFile(File file) {

        // Works depth first, deleting a directory's children before the directory, because
        // File.delete fails on a directory that is not empty.
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    this.deleteFile(files[i]);
                }
            }
            // Runs for both files and directories; a directory is empty by now if all its children
            // were removed.
            file.delete();
        } else {
            // A missing path is only logged under the tag CLEAN, and nothing is thrown.
            Log.e("CLEAN", "delete file no exists " + file.getAbsolutePath());
        }
    }

}
