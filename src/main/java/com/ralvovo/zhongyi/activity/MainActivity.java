/*
 * Runs the app's main screen. It first checks that a user is stored and logged in, then builds
 * four tab fragments and swaps them through switchContent whenever the tab indicator reports a
 * selection. Startup also registers the push alias, makes marquee clicks open notice details in a
 * web view, and calls initDataSource. That method refreshes the unread badge, reloads the profile,
 * sends the device token and checks for a newer version. A newer APK is downloaded on a worker
 * thread under a progress dialog, checked against this app's signature, then handed to the system
 * installer.
 */
package com.ralvovo.zhongyi.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jiadao.corelibs.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.ralvovo.zhongyi.MyApplication;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.bean.BaseBean;
import com.ralvovo.zhongyi.bean.UpdateInfo;
import com.ralvovo.zhongyi.bean.UserBean;
import com.ralvovo.zhongyi.constants.GlobalConstants;
import com.ralvovo.zhongyi.fragment.BackHandlerInterface;
import com.ralvovo.zhongyi.fragment.BaseFragment;
import com.ralvovo.zhongyi.fragment.IndexFragment;
import com.ralvovo.zhongyi.fragment.MeFragment;
import com.ralvovo.zhongyi.fragment.group.SocialFragment;
import com.ralvovo.zhongyi.fragment.index.ConsultFragment;
import com.ralvovo.zhongyi.http.JDHttpClient;
import com.ralvovo.zhongyi.http.JDHttpResponseHandler;
import com.ralvovo.zhongyi.storage.JDStorage;
import com.ralvovo.zhongyi.utils.UmengPushUtil;
import com.ralvovo.zhongyi.view.MarqueeView;
import com.ralvovo.zhongyi.view.navibar.AlphaTabsIndicator;
import com.ralvovo.zhongyi.view.navibar.OnTabChangedListner;
import com.ralvovo.zhongyi.widget.dialog.FanrTipsDialog;
import com.umeng.analytics.MobclickAgent;

import io.github.xudaojie.qrcodelib.CaptureActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class MainActivity extends BaseActivity implements OnTabChangedListner, BackHandlerInterface {

    /**
     * Kept apart from the inherited application field; read here for push settings and the device
     * token.
     */
    private MyApplication myApplication = MyApplication.getInstance();
    /**
     * Request codes told apart in onActivityResult: this one means the scanner returned, the next
     * means the notification screen returned.
     */
    public static final int REQUEST_QR_CODE = 2020;
    public static final int REQUEST_NOTICE_CODE = 2021;
    protected static final String clazName = MainActivity.class.getSimpleName();

    public static final int[] TAB_ID_ARR = new int[]{
            R.id.tab_index_page,
            R.id.tab_group,
            R.id.tab_consult,
            R.id.tab_settings
    };
    /**
     * Index into fragments of the tab on screen. Every onResume reselects it, and onDestroy sets
     * it back to 0.
     */
    public int currentPos;
    public int color;

    /**
     * Null until the first onTabSelected, which sends switchContent down the branch that adds
     * without hiding anything.
     */
    private BaseFragment mCurFragment;

    private AlphaTabsIndicator alphaTabsIndicator;

    private UserBean mUserBean = new UserBean();

    /**
     * Filled in onCreate in tab order, so tab positions 0 to 3 map to the index, consult, social
     * and me fragments.
     */
    private List<BaseFragment> fragments = new ArrayList<>();

    @BindView(R.id.search_pannel)
    RelativeLayout searchPannel;
    @BindView(R.id.mqv)
    MarqueeView mqv;
    @BindView(R.id.ll_maqview)
    LinearLayout maqview;

    @BindView(R.id.close_btn)
    RelativeLayout rlClose;


    @BindView(R.id.tv_unreply_count)
    TextView unRead;

    /**
     * Only indexes 0, 1, 3 and 4 are handed to fragments, so fragment position 2 receives the
     * title at index 3.
     */
    private String[] tabTitles = {"首页", "问医生", "院内导航", "圈子", "我"};


    /**
     * Marquee texts; switchContent shows the marquee bar on the index tab only while this list has
     * items.
     */
    List<String> info = new ArrayList<>();
    /**
     * Read by marquee click position, so entries must stay aligned with the marquee items.
     */
    List<Long> noticeIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no stored user, go to login and stop before inflating the layout, since the code
        // below reads the user bean.
        if (application.userManager.getUserBean() == null) {
            startActivity(new Intent(MainActivity.this, LoginActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        hideToolbar();

        checkNetworkStatus();
        // A stored user who is not logged in is also sent to login before any tab is built.
        if (!application.userManager.isLogin()) {
            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        alphaTabsIndicator = findViewById(R.id.alphaIndicator);
        fragments.add(IndexFragment.newInstance(tabTitles[0]));
        fragments.add(ConsultFragment.newInstance(tabTitles[1]));
        fragments.add(SocialFragment.newInstance(tabTitles[3]));
        fragments.add(MeFragment.newInstance(tabTitles[4]));
        // currentPos is 0 on first creation, so the first tab is shown; the listener is attached
        // only afterwards.
        onTabSelected(currentPos);
        alphaTabsIndicator.setOnTabChangedListner(this);

        application.isNetworkAvailable(MainActivity.this);

        myApplication.getmPushAgent().setPushCheck(true);
        myApplication.getmPushAgent().setDisplayNotificationNumber(3);  // 通知个数
        if (myApplication.deviceToken != null) {
        Log.i("DEVICE_TAG", myApplication.deviceToken.toString());//device_tokens的值

        }
        String phone = application.userManager.getUserBean().getPhone();
        umengPushUtil = new UmengPushUtil(this);
        // The hospital id becomes the alias type, or "0" when the user has none.
        if (application.userManager.getUserBean().getHospitalId() != null) {
            String hospital = String.valueOf(application.userManager.getUserBean().getHospitalId());
            umengPushUtil.setAliasandtype(phone, hospital);
        } else {
            umengPushUtil.setAliasandtype(phone, "0");
        }
        mqv.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(final int position, TextView textView) {
                // The server answers with JSON whose "value" is the notice base URL. The clicked
                // notice id is appended, so base "B" and id 12 give "B?noticeId=12". Parse errors
                // and a position past the end of noticeIds are caught and only printed.
                JDHttpClient.getInstance().requestBBSURL(MainActivity.this, "NOTICE_DETAIL_URL", new JDHttpResponseHandler<String>(new TypeReference<BaseBean<String>>() {
                }) {
                    @Override
                    public void onRequestCallback(BaseBean<String> jsonData) {
                        super.onRequestCallback(jsonData);
                        if (jsonData.isSuccess()) {
                            try {
                                JSONObject jsonObject = JSON.parseObject(jsonData.getData());
                                Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
                                intent.putExtra("urlstr", jsonObject.getString("value") + "?noticeId=" + noticeIds.get(position));
                                intent.putExtra("name", "公告详情");
                                startActivity(intent);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
        // Hiding the bar lasts only until switchContent runs again on the index tab with items in
        // info, for example on the next onResume.
        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mqv.stopFlipping();
                maqview.setVisibility(View.GONE);
            }
        });
        initDataSource();
    }

    public AlphaTabsIndicator getNavTab() {
        return alphaTabsIndicator;
    }

    @Override
    public void onTabSelected(final int position) {
        // Recorded before switching so that onResume can reselect the same tab later.
        currentPos = position;
        switchContent(mCurFragment, fragments.get(position));
    }

    public BaseFragment getCurFragment() {
        return mCurFragment;
    }

    /**
     * When the target differs, the old fragment is hidden, and the target is added if it was never
     * added or shown if it was. The toolbar is then hidden for the index and me fragments and
     * shown otherwise. When the target is already current, it is detached and reattached, which
     * rebuilds its view.
     */
    public void switchContent(BaseFragment fromFragment, BaseFragment toFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurFragment != toFragment) {
            mCurFragment = toFragment;
            if (fromFragment != null) {
                if (!toFragment.isAdded()) { //先判断是否被add过
                    // The tag is the class's toString, such as "class …IndexFragment".
                    transaction.hide(fromFragment).add(R.id.tab_container, toFragment, toFragment.getClass().toString()).commit(); //隐藏当前的fragment，add下一个到Activity中
                } else {
                    transaction.hide(fromFragment).show(toFragment).commit(); //隐藏当前的fragment，显示下一个
                }
            } else {
                if (!toFragment.isAdded()) { //先判断是否被add过
                    // The first fragment shown is added without a tag.
                    transaction.add(R.id.tab_container, toFragment).show(toFragment).commit(); //add下一个到Activity中
                } else {
                    transaction.show(toFragment).commit(); //显示下一个
                }
            }
            // Compared by simple class name, so any other fragment class brings the toolbar back.
            if(!toFragment.getClass().getSimpleName().equals("IndexFragment")&&!toFragment.getClass().getSimpleName().equals("MeFragment")){
                showToolbar();
            }else{
                hideToolbar();
            }
        } else {
            // Reached on every onResume for the tab already on screen, so its view is rebuilt each
            // time the activity returns.
            mCurFragment = toFragment;
            transaction.detach(toFragment).attach(mCurFragment).commit();
        }
        // Runs in both branches, so the search panel and marquee bar always follow the current
        // tab.
        if (mCurFragment instanceof IndexFragment) {
            searchPannel.setVisibility(View.VISIBLE);
            hideToolbar();
            if (info.size() > 0) {
                maqview.setVisibility(View.VISIBLE);
            }
        } else {
            searchPannel.setVisibility(View.GONE);
            maqview.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUserChanged(UserBean loginUser) {
        super.onUserChanged(loginUser);
        if (loginUser != null) {
            loginUser.getHospital();
        }
    }

    @Override
    protected void initDataSource() {
        // Three requests go out. The token upload is nested in the profile callback, so it runs
        // only after the new profile has been stored.
        updateRead();

        JDHttpClient.getInstance().requestUserInfo(this, new JDHttpResponseHandler<String>(new TypeReference<BaseBean<String>>() {
        }) {
            @Override
            public void onRequestCallback(BaseBean<String> jSonData) {
                super.onRequestCallback(jSonData);
                if (jSonData.isSuccess()) {
                    if (jSonData.getData() != null) {
                        // The profile response replaces the whole bean, so the stored id is read
                        // first and copied onto the new bean.
                        String id = application.userManager.getUserBean().getId();
                        mUserBean = JSONObject.parseObject(jSonData.getData(), UserBean.class);
                        mUserBean.setId(id);
                        application.userManager.resetUser(mUserBean);
                        JDHttpClient.getInstance().reqUpdateToken(MainActivity.this, myApplication.deviceToken, getPackageName(), "", new JDHttpResponseHandler<String>(new TypeReference<BaseBean<String>>() {
                        }) {
                            @Override
                            public void onRequestCallback(BaseBean<String> jSonData) {
                                // On success the same bean gains the device token and is stored a
                                // second time.
                                if (jSonData.isSuccess()) {
                                    mUserBean.setUmengDeviceToken(myApplication.deviceToken);
                                    application.userManager.resetUser(mUserBean);
                                }
                            }
                        });
                    } else {
                        // A successful reply with no profile data closes the screen.
                        finish();
                    }
                }
            }
        });
        JDHttpClient.getInstance().updateInfo(this, GlobalConstants.ANDROID_ZHONGYI_PATIENT_VERSION, new JDHttpResponseHandler<UpdateInfo>(new TypeReference<BaseBean<UpdateInfo>>() {
        }) {
            @Override
            public void onRequestCallback(BaseBean<UpdateInfo> jSonData) {
                // Acts only when the server's version code is higher than the installed one and no
                // flag "IGNORE_VERSION" + version name, such as "IGNORE_VERSION2.1.0", is set in
                // storage.
                if (jSonData.isSuccess() && jSonData.getData() != null) {
                    versionInfo = jSonData.getData();
                    if (isNeedUpdate(versionInfo.getVersionCode())) {
                        if (!JDStorage.getInstance().getBooleanValue("IGNORE_VERSION" + versionInfo.getVersionName(), false)) {
                            showUpdateDialog(versionInfo);
                        }
                    }
                }
            }
        });

    }

    /**
     * Latest version data from the server, set in the update callback.
     */
    private UpdateInfo versionInfo;

    @Override
    protected void onStart() {
        super.onStart();
        // The marquee flips only between onStart and onStop.
        mqv.startFlipping();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reselecting the current tab takes the detach/attach branch of switchContent.
        onTabSelected(currentPos);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mqv.stopFlipping();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        currentPos = 0;
    }

    /**
     * With external storage mounted the APK download starts at once; otherwise a toast is shown
     * and the shared tips dialog is dismissed.
     */
    private void showUpdateDialog(final UpdateInfo updateInfo) {
        FanrTipsDialog fanrTipsDialog = FanrTipsDialog.getInstance();
        boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            downFile(updateInfo.getApkUrl());
        } else {
            Toast.makeText(MainActivity.this, "SD卡不可用，请插入SD卡", Toast.LENGTH_SHORT).show();
            fanrTipsDialog.dismiss();
        }

    }

    /* 下载函数 */
    private ProgressDialog pBar;

    /**
     * Shows a horizontal progress dialog that cannot be cancelled, then streams the response body
     * into zhongyi.apk at the external storage root on a new thread. Success passes control to
     * down(); a protocol or I/O error cancels the dialog and nothing is installed.
     */
    void downFile(final String url) {
        pBar = new ProgressDialog(MainActivity.this);    //进度条，在下载的时候实时更新进度，提高用户友好度
        pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pBar.setMessage("正在升级中，请稍候...");
        pBar.setProgress(0);
        pBar.show();
        pBar.setCancelable(false);
        new Thread() {
            @Override
            public void run() {
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet(url);
                HttpResponse response;
                try {
                    response = client.execute(get);
                    HttpEntity entity = response.getEntity();
                    // Apache's entity reports a negative length when the server sends none; the
                    // value is cast to int and used as the progress maximum.
                    int length = (int) entity.getContentLength();   //获取文件大小
                    pBar.setMax(length);                            //设置进度条的总长度
                    InputStream is = entity.getContent();
                    FileOutputStream fileOutputStream = null;
                    if (is != null) {
                        File file = new File(
                                Environment.getExternalStorageDirectory(),
                                "zhongyi.apk");
                        fileOutputStream = new FileOutputStream(file);
                        // Progress grows by the bytes each read returns. A 2,500-byte file read in
                        // 1,000-byte chunks moves the bar to 1000, 2000, then 2500.
                        byte[] buf = new byte[1000];
                        int ch = -1;
                        int count = 0;
                        while ((ch = is.read(buf)) != -1) {
                            fileOutputStream.write(buf, 0, ch);
                            count += ch;
                            pBar.setProgress(count);     //实时获取进度进行更新UI界面
                        }
                    }
                    // The stream exists only when the entity had content, and it is closed before
                    // the install step reads the file.
                    if (fileOutputStream != null) {
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    }
                    down();
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    pBar.cancel();
                } catch (IOException e) {
                    e.printStackTrace();
                    pBar.cancel();
                }
            }
        }.start();
    }

    /**
     * uiHandler was created with the activity, so the posted code closes the dialog and starts the
     * install on the main thread, not the download thread.
     */
    void down() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                pBar.cancel();
                update();
            }
        });
    }

    /**
     * The installer opens only if the downloaded archive carries this app's package name and
     * signatures; otherwise a toast reports the check failure.
     */
    void update() {
        File apkFile = new File(Environment.getExternalStorageDirectory(), "zhongyi.apk");
        if (!isSignedAsThisApp(apkFile)) {
            Toast.makeText(MainActivity.this, "安装包校验失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A file URI with the APK MIME type lets the system package installer handle the intent.
        intent.setDataAndType(Uri.fromFile(apkFile),
                "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * Returns false when the archive can't be parsed, has no signatures or names another package.
     * Otherwise the installed and archive signature arrays must match element by element, in the
     * same order.
     */
    private boolean isSignedAsThisApp(File apkFile) {
        PackageManager pm = getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Handles no messages; it is used only to post work to the thread that created the activity.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * Overridden with an empty body, so this call has no effect here.
     */
    @Override
    public void setCurrentFragment(BaseFragment index) {
    }

    /**
     * Time of the last back press that showed the exit toast; 0 makes the first press always show
     * it.
     */
    private long exitTime = 0;

    @Override
    public void onBackPressed() {
        // When the current fragment reports it consumed back, the fragment back stack is popped
        // instead of leaving.
        if (mCurFragment != null && mCurFragment.onBackPress()) {
            getSupportFragmentManager().popBackStack();

        } else {
            // Two presses within 2000 ms exit. A first press at 10000 stores that time; a second
            // at 11500 differs by 1500 and finishes; one at 12500 differs by 2500 and shows the
            // toast again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                showToast(R.string.exit_app);
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
        }
    }

    /**
     * True only when the installed code is strictly lower: installed 12 against server 13 updates,
     * 13 against 13 does not. An unreadable installed version shows a toast and skips the update.
     */
    private boolean isNeedUpdate(int versionCode) {
        if (getVersion() == -1) {
            ToastUtils.show(MainActivity.this, "未知版本错误");
            return false;
        }
        int currentVersion = Integer.valueOf(getVersion());      //读取当前版本信息
        if (currentVersion < versionCode) {
            Log.i("UPDATELOG", "currentVersion < versionInfo.getVersionCode()");
            return true;
        } else {
            Log.i("UPDATELOG", "currentVersion >= versionInfo.getVersionCode()");
            return false;
        }

    }

    /**
     * Installed versionCode, or -1 if this package can't be looked up.
     */
    private Integer getVersion() {
        PackageInfo info;
        try {
            info = getPackageManager().getPackageInfo(getPackageName(), 0);

            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -1;
        }
    }


    @OnClick(R.id.scan_btn)
    public void scanBtnClick() {
        startActivityForResult(new Intent(MainActivity.this, CaptureActivity.class), REQUEST_QR_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scanner's "result" text is opened as a URL in the web view; the notification screen
        // returning OK refreshes the badge.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_QR_CODE && data != null) {
            String result = data.getStringExtra("result");
            Intent intent = new Intent();
            intent.setClass(MainActivity.this, WebViewActivity.class);
            intent.putExtra("urlstr", result);
            Log.i("tag", result);
            startActivity(intent);
        } else if(resultCode == Activity.RESULT_OK && requestCode == REQUEST_NOTICE_CODE) {
            updateRead();
        }
    }


    @OnClick(R.id.rl_action)
    public void notificationClick() {
        startActivityForResult(new Intent(MainActivity.this, MyNotificationActivity.class), REQUEST_NOTICE_CODE);
    }


    /**
     * Reads "unread" from the JSON data. Above 0 the badge shows the count capped at 99, so 150
     * shows "99" and 5 shows "5"; otherwise the badge is hidden. A value that fails the Integer
     * cast is caught and logged.
     */
    private void updateRead() {
        JDHttpClient.getInstance().reqUnRead(this, new JDHttpResponseHandler<String>(new TypeReference<BaseBean<String>>() {
        }) {
            @Override
            public void onRequestCallback(BaseBean<String> jSonData) {
                super.onRequestCallback(jSonData);
                if (jSonData.isSuccess()) {
                    JSONObject jsonObject = JSON.parseObject(jSonData.getData());
                    try{
                        Integer unread = (Integer)(jsonObject.get("unread"));
                        if(unread > 0){
                            unRead.setVisibility(View.VISIBLE);
                            unRead.setText("" + (unread > 99 ? 99 : unread));
                        } else {
                            unRead.setVisibility(View.GONE);
                        }
                    }catch(Exception e){
                        Log.i("unread",e.getMessage());
                    }

                }
            }
        });
    }
}
