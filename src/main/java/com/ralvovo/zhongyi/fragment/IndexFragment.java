/*
 * Builds the home screen as one RecyclerView whose adapter draws eight typed slots in a fixed
 * order: banner, function grid, notices, topic, good-news ticker, knowledge, circle label and
 * circle posts. getContentView creates the holder objects and fills the slots through initAdapter.
 * Half a second later initDataSource fires independent HTTP requests, and each callback parses its
 * JSON, updates its holder and replaces its own slot by index, so the slot order set in
 * initAdapter binds every request method. Pull-to-refresh repeats the same requests, an EventBus
 * event reloads only the circle posts, and scrolling tints the host activity's search bar. Taps
 * inside slots turn server-side config keys into web pages, activities or tab switches.
 */
package com.ralvovo.zhongyi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jiadao.corelibs.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.activity.MainActivity;
import com.ralvovo.zhongyi.activity.MyNotificationActivity;
import com.ralvovo.zhongyi.activity.WebViewActivity;
import com.ralvovo.zhongyi.adapter.MultipleItemQuickAdapter;
import com.ralvovo.zhongyi.bean.BannerDao;
import com.ralvovo.zhongyi.bean.BannerEntity;
import com.ralvovo.zhongyi.bean.BaseBean;
import com.ralvovo.zhongyi.bean.FunctionListDao;
import com.ralvovo.zhongyi.bean.FunctionListEntity;
import com.ralvovo.zhongyi.bean.GoodNewsBean;
import com.ralvovo.zhongyi.bean.KnowLedgeEntity;
import com.ralvovo.zhongyi.bean.KnowledgeDao;
import com.ralvovo.zhongyi.bean.MultipleItem;
import com.ralvovo.zhongyi.bean.MyEvent;
import com.ralvovo.zhongyi.bean.NewGoodNewsBean;
import com.ralvovo.zhongyi.bean.NotificationDynamicBean;
import com.ralvovo.zhongyi.bean.NotificationInfo;
import com.ralvovo.zhongyi.bean.SocialDao;
import com.ralvovo.zhongyi.bean.SocialEntity;
import com.ralvovo.zhongyi.bean.TopicEntity;
import com.ralvovo.zhongyi.bean.UserBean;
import com.ralvovo.zhongyi.fragment.group.SocialFragment;
import com.ralvovo.zhongyi.http.JDHttpClient;
import com.ralvovo.zhongyi.http.JDHttpResponseHandler;
import com.ralvovo.zhongyi.listener.OnMainFuncClickListener;
import com.ralvovo.zhongyi.listener.SocialMoreTopicsListener;
import com.ralvovo.zhongyi.storage.JDStorage;
import com.ralvovo.zhongyi.widget.dialog.FanrDialog;
import com.ralvovo.zhongyi.widget.dialog.FanrWarnDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 首页
 */
public class IndexFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Argument key under which newInstance stores the title string in the fragment's bundle.
     */
    public static final String BUNDLE_TITLE = "title";
    /**
     * Filled by ButterKnife.bind in getContentView; null before that call.
     */
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Root view inflated in getContentView and returned to the framework.
     */
    private View view;

    //搜索框定义
    private RelativeLayout searchPanel;
    /**
     * These views are looked up in the host activity's layout, not in this fragment's view, so the
     * search bar they change belongs to the activity and outlives the fragment's view.
     */
    private FrameLayout flMsg;
    private ImageView imgXx;
    private EditText etSearch;

    //公告栏定义
    private NotificationInfo mNotificationInfo;

    //轮播图片定义
    public List<String> urlList = new ArrayList<>();
    /**
     * 功能列表实体定义
     */
    private FunctionListDao mFunctionListDao;
    /**
     * 知识海洋实体类
     */
    private KnowledgeDao mKnowledgeDao;

    /**
     * 圈子部分
     */
    private SocialDao mSocialDao;

    /**
     * Latest-topics URL read back from storage inside requestBBSList and overwritten on each
     * successful token reply.
     */
    private String url; // BBS  需要的URL

    /**
     * Running vertical scroll offset in pixels, never below zero, compared with 400 to choose the
     * search bar's background colour.
     */
    private int distance = 0;

    /**
     * The eight slot items handed to the adapter. Request callbacks replace entries by fixed index
     * (0 banner through 7 circle posts), so its size and order must match what initAdapter builds.
     */
    List<MultipleItem> data = new ArrayList<>();

    /**
     * Created in initAdapter; every request callback dereferences it, so initAdapter must run
     * before any response arrives.
     */
    MultipleItemQuickAdapter multipleItemAdapter;

    /**
     * banner实体类
     */
    private BannerDao mBannerDao;
    /**
     * Last good-news entries from the server, set in requestGoodnewsInfo; the ticker tap opens the
     * detail page only while this list is non-null and non-empty.
     */
    List<GoodNewsBean> goodNewsList = new ArrayList<>();

    /**
     * Puts the title into the arguments bundle under BUNDLE_TITLE; using setArguments keeps it
     * when the framework recreates the fragment.
     */
    public static IndexFragment newInstance(String title) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_TITLE, title);
        IndexFragment fragment = new IndexFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Read once per view creation from the current user; passed to the knowledge and task
     * requests, and a null or zero value blocks the good-news tap.
     */
    private Long hospitalId;

    /**
     * Order matters here: bind views, find the activity's search views, register for events,
     * attach the scroll listener, create the holder objects, build the slots in initAdapter, then
     * schedule the first load. The holders must exist before initAdapter, because each slot item
     * takes a holder as its payload.
     */
    @Override
    public View getContentView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_index, container, false);
        ButterKnife.bind(this, view);

        // Precondition: the host activity's layout must contain search_pannel with xx_action and
        // et_search inside it; otherwise searchPanel is null and the next lookup throws a
        // NullPointerException.
        searchPanel = getActivity().findViewById(R.id.search_pannel);
        flMsg = getActivity().findViewById(R.id.rl_action);
        imgXx = searchPanel.findViewById(R.id.xx_action);
        etSearch = searchPanel.findViewById(R.id.et_search);
        hospitalId = fanrApp.userManager.getUserBean().getHospitalId();

        // Paired with the unregister in onDestroy; the view is rebuilt on each MainActivity resume.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

        // Both callbacks log on every call; onScrolled runs many times per fling.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                Log.i("state", "" + newState);
            }

            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                // 系统会不断调用这个方法，尤其是滑动的时候更频繁，我们可以累加dy
                Log.i("position", dx + " >>>> " + dy);
                // Example: distance 390 and dy 20 give 410, above 400, so the bar turns opaque
                // theme colour; then dy -500 gives -90, which is clamped to 0 and restores the
                // translucent colour.
                distance = distance + dy < 0 ? 0 : distance + dy;
                // Only the background colour differs between the two branches; the icon and hint
                // colour are set to the same values in both.
                if (distance > 400) {
                    searchPanel.setBackgroundColor(getResources().getColor(R.color.color_theme));
                    imgXx.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.xx));
                    etSearch.setHintTextColor(getResources().getColor(R.color.white));
                } else {
                    searchPanel.setBackgroundColor(getResources().getColor(R.color.color_theme_trans));
                    imgXx.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.xx));
                    etSearch.setHintTextColor(getResources().getColor(R.color.white));
                }
            }
        });
        // Placeholder banner list shown in slot 0 until requestRollPics replaces it.
        List<BannerEntity> list = new ArrayList<>();


        mBannerDao = new BannerDao();
        // With the bound of 1 the loop runs once (i = 0), so the list holds a single entry with an
        // empty url and a fixed image path.
        for (int i = 0; i < 1; i++) {
            BannerEntity entity = new BannerEntity();
            if (i == 0) {
                entity.setUrl("");
                entity.setPath("/attached/20160912/20160912190751_81-compress.jpg");
            } else if (i == 1) {
                entity.setUrl(com.ralvovo.zhongyi.MyApplication.host("http://203.0.113.10/MpWechat/medias/html/pregnantClass1488521684648.html?token="));
                entity.setPath("/attach/20170419/8395791167845635-compress.jpg");
            }
            list.add(entity);
        }
        mBannerDao.setBannerEntities(list);

        mFunctionListDao = new FunctionListDao();

        mKnowledgeDao = new KnowledgeDao();

        mSocialDao = new SocialDao();

        // Starts with an empty list so the notice slot has a non-null list before the first notice
        // response.
        mNotificationInfo = new NotificationInfo();
        mNotificationInfo.setList(new ArrayList<>());


        // Must come before initDataSource: callbacks call data.set with indexes 0 to 7, which
        // throw IndexOutOfBoundsException on a list shorter than eight.
        initAdapter();

        // The Handler binds to the calling thread's looper, the main thread here, so
        // initDataSource runs on the UI thread 500 ms after the view is built.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initDataSource();
            }
        }, 500);

        // Pull-to-refresh calls back into onRefresh below.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        return view;
    }


    /**
     * Umeng page tracking: onPageStart here and onPageEnd in onPause use the same page name so the
     * two calls bracket one visit.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("首页"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("首页");
    }

    /**
     * isLoad decides in requestBBSList whether the circle item replaces slot 7 or is inserted at
     * 7; onRefresh clears it and onLoadMoreRequested sets it.
     */
    private boolean isRefresh = false;
    private boolean isLoad = false;

    /**
     * Turns off load-more while refreshing, then after one second reissues every request, hides
     * the spinner and turns load-more back on. The spinner is hidden as soon as the requests are
     * sent, not when their responses arrive.
     */
    @Override
    public void onRefresh() {
        isRefresh = true;
        isLoad = false;
        multipleItemAdapter.setEnableLoadMore(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initDataSource();
                mSwipeRefreshLayout.setRefreshing(false);
                multipleItemAdapter.setEnableLoadMore(true);
            }
        }, 1000);
    }

    /**
     * Only flips the flags; no request starts here. Until the next refresh clears isLoad, any
     * requestBBSList completion, such as one from an EventBus event, inserts a new circle item
     * instead of replacing the old one.
     */
    @Override
    public void onLoadMoreRequested() {
        isRefresh = false;
        isLoad = true;
    }


    @Override
    public boolean onBackPress() {
        return false;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /*
    * 处理eventoBus传来的消息
    * */
    public void onEventMainThread(MyEvent event) {
        // With greenrobot EventBus, a method named onEventMainThread receives MyEvent on the main
        // thread; events whose flag is false are ignored.
        if (event.isFlag()) {
            requestBBSList();
        }
    }

    /**
     * Six independent requests whose completion order is not fixed; each callback touches only its
     * own slot. requestTodayTask is the one that fills the knowledge slot at index 5.
     */
    @Override
    protected void initDataSource() {
        requestRollPics();
        requestFuncList();//初始化功能列表
        requestTodayTask(); //今日任务
        requestBBSList();//圈子部分
        requestGoodnewsInfo();//捷报
        requestNotice();//公告部分
    }

    /**
     * Loads notices into slot 2 and, for the first notice marked popFlag 1, may show a warning
     * dialog at most once per interval, with a click action for "dynamic" notices.
     */
    private void requestNotice() {
        JDHttpClient.getInstance().reqNotificationIndex(getActivity(), 0, 10, new JDHttpResponseHandler<String>(new
                TypeReference<BaseBean<String>>() {
                }) {

            @Override
            public void onRequestCallback(BaseBean<String> response) {
                // This callback hides the loading view directly instead of calling the base
                // onRequestCallback.
                dismissLoadingView();//加载动画
                if (response.isSuccess()) {
                    try {
                        JSONObject json = JSON.parseObject(response.getData());
                        // The response data is a JSON object whose "list" field holds the notice
                        // array; a parse failure goes to the catch below and leaves slot 2
                        // unchanged.
                        List<NotificationDynamicBean> list = JSONArray.parseArray(json.get("list").toString(), NotificationDynamicBean.class);
                        mNotificationInfo.setList(list);
                        // Replaces slot 2 in place and notifies only that position, so the other
                        // slots are not rebound.
                        data.set(2, new MultipleItem(MultipleItem.NOTICE, 1, mNotificationInfo));
                        multipleItemAdapter.notifyItemChanged(2);
                        // Checks each notice for popFlag 1; a null popFlag counts as not marked.
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getPopFlag() != null && list.get(i).getPopFlag() == 1) {
                                //获取当前时间与上次弹窗的时间差（单位：天）
                                // utilcode 1.16.2+ gives a signed span (past - now): take its size.
                                long lastDuration = Math.abs(TimeUtils.getTimeSpanByNow(JDStorage.getInstance().getLongValue
                                        ("current_date", 0L), TimeConstants.DAY));
                                // The span is counted in whole days, so more than 1 needs at least
                                // two full days: a time stored 30 hours ago gives 1 and shows
                                // nothing. With nothing stored, the default 0 is the epoch, so the
                                // first marked notice always pops up.
                                if (lastDuration > 1) { //超过1天需要提醒
                                    final String title = list.get(i).getTitle();
                                    final String content = list.get(i).getContent();
                                    final String url = list.get(i).getUrl();
                                    final String type = list.get(i).getTypeCom();
                                    final String id = list.get(i).getId();
                                    // The time is stored before the dialog opens, so dismissing it
                                    // does not make it reappear until the interval has passed
                                    // again.
                                    JDStorage.getInstance().storeLongValue("current_date", TimeUtils
                                            .getNowMills()); //记录本次弹窗时间
                                    // The dismiss listener is empty; only the click listener acts
                                    // on the notice.
                                    FanrWarnDialog.getInstance()
                                            .showTipsContent(getFragmentManager(), title, content, new FanrDialog
                                                            .OnFanrDismissListener() {
                                                        @Override
                                                        public void onDismiss(DialogFragment dialog) {
                                                        }
                                                    }
                                                    , new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            // Only notices of type "dynamic" navigate on click;
                                                            // other types do nothing in this handler.
                                                            if ("dynamic".equals(type)) {
                                                                // Fetches the config entry for NOTICE_DETAIL_URL;
                                                                // its "value" field is the base URL of the notice
                                                                // detail page.
                                                                JDHttpClient.getInstance().requestBBSURL(getActivity()
                                                                        , "NOTICE_DETAIL_URL", new
                                                                                JDHttpResponseHandler<String>(new
                                                                                TypeReference<BaseBean<String>>() {
                                                                                }) {

                                                                            @Override
                                                                            public void onRequestCallback(BaseBean<String>
                                                                                                                  response) {
                                                                                super.onRequestCallback(response);
                                                                                if (response.isSuccess()) {
                                                                                    try {
                                                                                        JSONObject json =
                                                                                                com
                                                                                                        .alibaba
                                                                                                        .fastjson
                                                                                                        .JSON
                                                                                                        .parseObject
                                                                                                                (response.getData());
                                                                                        Intent intent = new Intent
                                                                                                (getActivity(),
                                                                                                        WebViewActivity.class);
                                                                                        // The notice's own URL wins when it contains "http".
                                                                                        // Otherwise the page is built from the config value
                                                                                        // plus the id: value V and id 42 give
                                                                                        // "V?noticeId=42".
                                                                                        if (url != null && !TextUtils
                                                                                                .isEmpty(url) && url
                                                                                                .contains("http")) {
                                                                                            intent.putExtra("urlstr",
                                                                                                    url);
                                                                                        } else {
                                                                                            intent.putExtra
                                                                                                    ("urlstr", json
                                                                                                            .getString
                                                                                                                    ("value")
                                                                                                            + "?noticeId="
                                                                                                            + id);
                                                                                        }
                                                                                        intent.putExtra("name",
                                                                                                "公告详情");
                                                                                        startActivity(intent);

                                                                                    } catch (Exception e) {
                                                                                        e.printStackTrace();
                                                                                    }

                                                                                }
                                                                            }
                                                                        });
                                                            }
                                                        }
                                                    });
                                    // Ends the scan after the first dialog, so one response shows
                                    // at most one dialog.
                                    break;
                                }
                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A failed response shows the server message and leaves the notice slot as it
                    // was.
                    ToastUtils.show(getActivity(), response.getMessage());
                }

            }
        });
    }


    /**
     * 获取捷报信息
     */
    private void requestGoodnewsInfo() {
        // Builds the good-news ticker text for slot 4 from the hospital name and each entry's
        // name, date and type, falling back to fixed text when there is nothing to show.
        JDHttpClient.getInstance().reqGoodNews(getActivity(), new JDHttpResponseHandler<NewGoodNewsBean>(new
                TypeReference<BaseBean<NewGoodNewsBean>>() {
                }) {

            @Override
            public void onRequestCallback(BaseBean<NewGoodNewsBean> response) {
                super.onRequestCallback(response);
                StringBuilder builder = new StringBuilder();
                // A new formatter is created per callback; it formats today's date for the
                // fallback entries.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                if (response.isSuccess()) {
                    final String name = response.getData().getHospitalName();
                    goodNewsList = response.getData().getProsperityList();
                    // Example: two entries, the first of type "pregnat" and the second of any
                    // other type, give a pregnancy sentence, a comma, then a delivery sentence; no
                    // comma follows the last entry.
                    if (goodNewsList != null && goodNewsList.size() > 0) {
                        for (int i = 0; i < goodNewsList.size(); i++) {
                            String type = goodNewsList.get(i).getType();
                            if ("pregnat".equals(type)) {
                                builder.append("热烈祝贺" + name + "患者" + goodNewsList.get(i).getName() + "于" + goodNewsList.get(i)
                                        .getDeliver() + "号成功怀孕");
                            } else {
                                builder.append("热烈祝贺" + name + "患者" + goodNewsList.get(i).getName() + "于" + goodNewsList.get(i)
                                        .getDeliver() + "号成功分娩");
                            }
                            if (i < goodNewsList.size() - 1) {
                                builder.append(",");
                            }

                        }
                    } else {
                        // An empty or null list falls back to three fixed masked entries dated
                        // today in yyyy-MM-dd. The goodNewsList field stays empty, so tapping the ticker
                        // opens nothing.
                        builder.append("热烈祝贺患者**0035于" + simpleDateFormat.format(new Date()) + "号成功怀孕");
                        builder.append(",热烈祝贺患者**9965于" + simpleDateFormat.format(new Date()) + "号成功怀孕");
                        builder.append(",热烈祝贺患者**1131于" + simpleDateFormat.format(new Date()) + "号成功分娩");
                    }

                    // Slot 4 holds the finished string rather than a holder object, and only that
                    // position is notified.
                    data.set(4, new MultipleItem(MultipleItem.GOODNEWS, 1, builder.toString()));
                    multipleItemAdapter.notifyItemChanged(4);
                } else {
                    // A failed response uses the same fallback text as an empty list and leaves
                    // goodNewsList as it was before the call.
                    builder.append("热烈祝贺患者**0035于" + simpleDateFormat.format(new Date()) + "号成功怀孕");
                    builder.append(",热烈祝贺患者**9965于" + simpleDateFormat.format(new Date()) + "号成功怀孕");
                    builder.append(",热烈祝贺患者**1131于" + simpleDateFormat.format(new Date()) + "号成功分娩");

                    data.set(4, new MultipleItem(MultipleItem.GOODNEWS, 1, builder.toString()));
                    multipleItemAdapter.notifyItemChanged(4);
                }
            }
        });
    }


    /**
     * 轮播图片
     */
    private void requestRollPics() {
        // Loads the banner list into slot 0, replacing the placeholder set up in getContentView.
        JDHttpClient.getInstance().requestBannerList(getActivity(), new JDHttpResponseHandler<String>(new
                TypeReference<BaseBean<String>>() {
                }) {
            @Override
            public void onRequestCallback(BaseBean<String> response) {
                super.onRequestCallback(response);
                if (response.isSuccess()) {
                    try {
                        // The response data is a JSON array string; a parse failure toasts the
                        // exception message and slot 0 keeps its previous content.
                        List<BannerEntity> list = JSON.parseArray(response.getData(), BannerEntity.class);
                        mBannerDao.setBannerEntities(list);
                        data.set(0, new MultipleItem(MultipleItem.TOPBANNER, 1, mBannerDao));
                        multipleItemAdapter.notifyItemChanged(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show(getActivity(), e.getMessage());
                    }
                } else {
                    ToastUtils.show(getActivity(), response.getMessage());
                    Log.i("BANNERLIST", "BANNERLIST获取错误");
                }

            }
        });
    }


    /**
     * 请求功能列表
     */
    private void requestFuncList() {
        // Loads the function grid into slot 1 by the same parse, store and notify steps used for
        // the banner.
        JDHttpClient.getInstance().requestFuncList(getActivity(), new JDHttpResponseHandler<String>(new TypeReference
                        <BaseBean<String>>() {

                }) {
                    @Override
                    public void onRequestCallback(BaseBean<String> response) {
                        super.onRequestCallback(response);
                        if (response.isSuccess()) {
                            try {
                                List<FunctionListEntity> list = JSON.parseArray(response.getData(), FunctionListEntity
                                        .class);
                                mFunctionListDao.setFunctionListEntities(list);
                                data.set(1, new MultipleItem(MultipleItem.FUNCTIONLIST, 1, mFunctionListDao));
                                multipleItemAdapter.notifyItemChanged(1);
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.show(getActivity(), e.getMessage());
                            }
                        } else {
                            ToastUtils.show(getActivity(), response.getMessage());
                            Log.i("FUNCTIONLIST", "FUNCTIONLIST获取错误");
                        }
                    }
                }

        );
    }


    /**
     * 知识海洋的分类
     */
    public void requestKnowLedgeTitle() {
        JDHttpClient.getInstance().requestKnowLedgeTypes(getActivity(), hospitalId, new JDHttpResponseHandler<String>
                (new TypeReference<BaseBean<String>>() {
                }) {

            @Override
            public void onRequestCallback(BaseBean<String> response) {
                super.onRequestCallback(response);

            }
        });
    }

    /**
     * Fills the knowledge holder and slot 5 from a JSON array of KnowLedgeEntity. There is no try
     * block here, so a parse exception is not caught by this callback.
     */
    public void requestTodayTask() {
        JDHttpClient.getInstance().requestTodayTask(getActivity(), hospitalId, new JDHttpResponseHandler<String>(new
                TypeReference<BaseBean<String>>() {
                }) {

            @Override
            public void onRequestCallback(BaseBean<String> response) {
                super.onRequestCallback(response);
                if (response.isSuccess()) {
                    List<KnowLedgeEntity> list = JSON.parseArray(response.getData(), KnowLedgeEntity.class);
                    mKnowledgeDao.setKnowLedgeEntityList(list);

                    data.set(5, new MultipleItem(MultipleItem.KNOWLEDGE, 1, mKnowledgeDao));
                    multipleItemAdapter.notifyItemChanged(5);
                } else {
                    ToastUtils.show(getActivity(), response.getMessage());
                    Log.i("error", response.getMessage());
                }
            }
        });
    }

    /**
     * The response data here is an object whose "list" field holds the array; after storing it,
     * setNewData rebinds the whole slot list instead of notifying one position.
     */
    public void requestKnowLedgeByType() {
        JDHttpClient.getInstance().requestKnowLedgesByType(getActivity(), hospitalId, new JDHttpResponseHandler<String
                >(new TypeReference<BaseBean<String>>() {
        }) {

            @Override
            public void onRequestCallback(BaseBean<String> response) {
                super.onRequestCallback(response);
                if (response.isSuccess()) {
                    List<KnowLedgeEntity> list = JSON.parseArray(JSONObject.parseObject(response.getData()).get
                            ("list").toString(), KnowLedgeEntity.class);
                    mKnowledgeDao.setKnowLedgeEntityList(list);
                    data.set(2, new MultipleItem(MultipleItem.KNOWLEDGE, 1, mKnowledgeDao));
                    multipleItemAdapter.setNewData(data);
                } else {
                    Log.i("error", response.getMessage());
                }

            }
        });

    }

    /*
    * 圈子部分相关
    * */


    public void requestBBSList() {
        // Runs three chained requests: fetch the forum config, fetch a forum token with the URL
        // from that config, then fetch the latest topics and place them in slot 7. Each step
        // starts only from the previous step's callback.
        JDHttpClient.getInstance().requestBBSURL(getActivity(), "BBS_REQUEST_URL_2017", new
                JDHttpResponseHandler<String>(new TypeReference<BaseBean<String>>() {
                }) {

            @Override
            public void onRequestCallback(BaseBean<String> response) {
                super.onRequestCallback(response);
                if (response.isSuccess()) {
                    try {
                        JSONObject json = JSONObject.parseObject(response.getData());
                        // The config's "value" field is itself a JSON string and is parsed a
                        // second time; its three URLs are saved to storage for later reads.
                        JSONObject bbsConfig = JSONObject.parseObject(json.getString("value"));//配置获得的url
                        JDStorage.getInstance().storeStringValue("bbsFgiUrl", bbsConfig.getString("bbsFgiUrl"));
                        JDStorage.getInstance().storeStringValue("getBbsTokenUrl", bbsConfig.getString
                                ("getBbsTokenUrl"));
                        JDStorage.getInstance().storeStringValue("findLastestTopics", bbsConfig.getString
                                ("findLastestTopics"));
                        // The token URL is read back from storage and is empty if the config did
                        // not contain it.
                        String bbsUrl = JDStorage.getInstance().getStringValue("getBbsTokenUrl", "");
                        //获得token的方法
                        JDHttpClient.getInstance().requestBBSToken(getActivity(), bbsUrl, new
                                JDHttpResponseHandler<String>(new TypeReference<BaseBean<String>>() {
                                }) {

                                    @Override
                                    public void onRequestCallback(BaseBean<String> response) {
                                        super.onRequestCallback(response);
                                        // Success of the token request is judged only by this
                                        // exact message text, not by isSuccess; any other message
                                        // ends the chain with no toast.
                                        if ("新增成功！".equals(response.getMessage())) {
                                            UserBean userBean = fanrApp.userManager.getUserBean();
                                            // The new token goes into both the user bean and
                                            // storage; resetUser then stores the changed bean in
                                            // the user manager.
                                            userBean.setBbsToken(response.getData());
                                            JDStorage.getInstance().storeStringValue("bbsToken", response
                                                    .getData());
                                            fanrApp.userManager.resetUser(userBean);

                                            url = JDStorage.getInstance().getStringValue("findLastestTopics"
                                                    , "");
                                            JDHttpClient.getInstance().requestBBSList(getActivity(), url, 17L,
                                                    new
                                                            JDHttpResponseHandler<String>(new TypeReference<BaseBean<String>>() {
                                                            }) {

                                                                @Override
                                                                public void onRequestCallback(BaseBean<String> response) {
                                                                    super.onRequestCallback(response);
                                                                    if (response.isSuccess()) {
                                                                        List<SocialEntity> list = JSON.parseArray
                                                                                (response.getData(), SocialEntity.class);
                                                                        mSocialDao.setSocialEntityList(list);
                                                                        // With isLoad false the item at 7 is replaced,
                                                                        // keeping eight slots. With isLoad true a new item
                                                                        // is inserted at 7, the earlier one moves to 8 and
                                                                        // the list grows. Either way setNewData rebinds the
                                                                        // whole list.
                                                                        if (!isLoad) {
                                                                            data.set(7,
                                                                                    new MultipleItem(MultipleItem.SOICAL, 1, mSocialDao));
                                                                            multipleItemAdapter.setNewData(data);
                                                                        } else {
                                                                            data.add(7,
                                                                                    new MultipleItem(MultipleItem.SOICAL, 1, mSocialDao));
                                                                            multipleItemAdapter.setNewData(data);
                                                                        }
                                                                    } else {
                                                                        Log.i("error", response.getMessage());
                                                                        ToastUtils.show(getActivity(), response.getMessage());
                                                                    }
                                                                }
                                                            }
                                            );

                                        }
                                    }
                                }
                        );
                    } catch (Exception e) {
                        // A missing or malformed config, for example no "value" field, throws
                        // while parsing and ends here as a toast.
                        ToastUtils.show(getActivity(), e.getMessage());
                    }

                } else {
                    ToastUtils.show(getActivity(), response.getMessage());
                }
            }
        });
    }


    /**
     * 初始化适配器
     */
    @Override
    public void initAdapter() {
        // Clears and rebuilds the slots in the index order the request methods rely on: 0 banner,
        // 1 functions, 2 notices, 3 topic, 4 good news, 5 knowledge, 6 circle label, 7 circle
        // posts. One empty TopicEntity serves both the topic and label slots, and this file never
        // replaces either.
        TopicEntity entity = new TopicEntity();
        data.clear();
        data.add(new MultipleItem(MultipleItem.TOPBANNER, 1, mBannerDao));
        data.add(new MultipleItem(MultipleItem.FUNCTIONLIST, 3, mFunctionListDao));
        data.add(new MultipleItem(MultipleItem.NOTICE, 3, mNotificationInfo));
        data.add(new MultipleItem(MultipleItem.TOPIC, 3, entity));
        data.add(new MultipleItem(MultipleItem.GOODNEWS, 3, ""));
        data.add(new MultipleItem(MultipleItem.KNOWLEDGE, 3, mKnowledgeDao));
        data.add(new MultipleItem(MultipleItem.SOICAL_LABEL, 3, entity));
        data.add(new MultipleItem(MultipleItem.SOICAL, 3, mSocialDao));

        // A new adapter is built on each call and set on the RecyclerView at the end, so later
        // callbacks act on this instance.
        multipleItemAdapter = new MultipleItemQuickAdapter(getActivity(), data);
        multipleItemAdapter.setSocialMoreTopicsListener(new SocialMoreTopicsListener() {
            @Override
            public void getMore() {
                // The static flag is set before the bottom tab switches to position 2.
                SocialFragment.navipage = true;
                ((MainActivity) getActivity()).getNavTab().setTabCurrenItem(2);
            }
        });
        multipleItemAdapter.setOnMainFuncClickListener(new OnMainFuncClickListener() {
            @Override
            public void onItemFuncClick(final View view) {
                Intent intent = new Intent();
                switch (view.getId()) {
                    case R.id.rl_good_news:
                        // The ticker opens the good-news page only when a hospital id is set and
                        // non-zero and the last response gave at least one entry; the fallback
                        // text opens nothing.
                        if (hospitalId != null && hospitalId != 0) {
                            if (goodNewsList != null && goodNewsList.size() > 0) {
                                getKeyValue(intent, "GOOD_NEWS_2017");
                            }
                        }
                        break;
                    case R.id.zjzd: //专家指导
                        getKeyValue(intent, "EXPERT_GUIDANCE_2017");
                        break;
                    case R.id.zxkt: //在线课堂
                        getKeyValue(intent, "CLASS_ONLINE_2017");
                        break;
                    case R.id.rl_notice: //公告
                        try {
                            // The notice index comes from the adapter's static pos field. An index
                            // out of range or a null type throws, and the empty catch below
                            // swallows it, so the tap does nothing.
                            int position = MultipleItemQuickAdapter.pos;  //带过来的数据
                            final NotificationDynamicBean dynamicBean = mNotificationInfo.getList().get(position);
                            // "notify" notices open the notification list through the activity, so
                            // the result for this request code goes to the activity, not to this
                            // fragment.
                            if (dynamicBean != null && dynamicBean.getTypeCom().equals("notify")) {
                                Intent notificationIntent = new Intent(getActivity(), MyNotificationActivity.class);
                                // Started through the activity, so the result for request code
                                // REQUEST_NOTICE_CODE goes to the activity rather than to this fragment's
                                // onActivityResult.
                                getActivity().startActivityForResult(notificationIntent, MainActivity.REQUEST_NOTICE_CODE);

                            } else if (dynamicBean != null && dynamicBean.getTypeCom().equals("dynamic")) { //公告详情
                                // "dynamic" notices open a detail page built from the
                                // NOTICE_DETAIL_URL config value and the notice id; unlike the
                                // dialog path, the notice's own URL is not used here.
                                JDHttpClient.getInstance().requestBBSURL(getActivity(), "NOTICE_DETAIL_URL", new
                                        JDHttpResponseHandler<String>(new
                                        TypeReference<BaseBean<String>>() {
                                        }) {
                                    @Override
                                    public void onRequestCallback(BaseBean<String> response) {
                                        super.onRequestCallback(response);
                                        if (response.isSuccess()) {
                                            try {
                                                JSONObject json = JSONObject.parseObject(response.getData());
                                                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                                intent.putExtra("urlstr", json.getString("value") + "?noticeId=" +
                                                        dynamicBean.getId());
                                                intent.putExtra("name", "公告详情");
                                                startActivity(intent);

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }

                                    }
                                });
                            }
                        } catch (Exception e) {
                        }
                        break;
                }

            }
        });

        // A vertical, non-reversed list lays the slots out top to bottom.
        LinearLayoutManager manage = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manage);
        mRecyclerView.setAdapter(multipleItemAdapter);
    }

    /**
     * 根据key获取value
     */

    public void getKeyValue(final Intent intent, String key) {
        // Looks up a config entry by key. Its "comment" field becomes the page title and its
        // "value" field the URL. The caller's intent is reused and pointed at WebViewActivity with
        // setClass, and an unsuccessful response opens nothing.
        JDHttpClient.getInstance().requestBBSURL(getActivity(), key, new JDHttpResponseHandler<String>(new
                TypeReference<BaseBean<String>>() {
                }) {
            @Override
            public void onRequestCallback(BaseBean<String> response) {
                super.onRequestCallback(response);
                if (response.isSuccess()) {
                    try {
                        JSONObject json = JSON.parseObject(response.getData
                                ());
                        // A missing field makes toString throw; the empty catch swallows it and
                        // nothing opens.
                        String comment = json.get("comment").toString();
                        String value = json.get("value").toString();
                        // The check is on the returned value, not the key: when the config value
                        // equals "EXPERT_GUIDANCE_2017" the bottom tab switches to position 1
                        // instead of opening a web page.
                        if ("EXPERT_GUIDANCE_2017".equals(value)) {
                            ((MainActivity) getActivity()).getNavTab().setTabCurrenItem(1);
                        } else {
                            intent.putExtra("urlstr", value);
                            intent.putExtra("name", comment);
                            intent.setClass(getActivity(), WebViewActivity.class);
                            startActivity(intent);
                        }


                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * Only defers to the base class; the notice screen's result is not handled here because that
     * screen is started through the activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


}
