/*
 * Builds the home screen as a single RecyclerView whose rows are different kinds of MultipleItem,
 * each with its own layout. These include a banner, a function grid, a notice marquee, a good-news
 * marquee, a tabbed knowledge list and social rows. Several rows hold a nested RecyclerView with
 * its own adapter, created again on each bind, and those adapters send their item clicks back to
 * onItemClick. That method picks a target screen from the adapter's class name. Plain view clicks
 * come to onClick, which passes them to the two listeners set through the setters, so those must
 * be set before such clicks.
 */
package com.ralvovo.zhongyi.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvovo.zhongyi.MyApplication;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.activity.BindHospitalActivity;
import com.ralvovo.zhongyi.activity.HealthCardActivity;
import com.ralvovo.zhongyi.activity.WebDetailViewActivity;
import com.ralvovo.zhongyi.activity.WebViewActivity;
import com.ralvovo.zhongyi.bean.FunctionListEntity;
import com.ralvovo.zhongyi.bean.KnowLedgeDetail;
import com.ralvovo.zhongyi.bean.KnowLedgeEntity;
import com.ralvovo.zhongyi.bean.MultipleItem;
import com.ralvovo.zhongyi.bean.SocialEntity;
import com.ralvovo.zhongyi.bean.TopicEntity;
import com.ralvovo.zhongyi.http.HttpConstants;
import com.ralvovo.zhongyi.listener.OnMainFuncClickListener;
import com.ralvovo.zhongyi.listener.SetTitleListener;
import com.ralvovo.zhongyi.listener.SocialMoreTopicsListener;
import com.ralvovo.zhongyi.loader.GlideImageLoader;
import com.ralvovo.zhongyi.storage.JDStorage;
import com.ralvovo.zhongyi.view.MarqueeView;
import com.ralvovo.zhongyi.view.banner.Banner;
import com.ralvovo.zhongyi.view.banner.listener.OnBannerListener;
import com.ralvovo.zhongyi.widget.NavigationTabStrip;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 首页列表
 */
public class MultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<MultipleItem, BaseViewHolder> implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    private Context context;
    private MainFuncListAdapter mainFuncListAdapter;
    private KnowledgeAdapter knowledgeAdapter;
    /**
     * Static, so every instance shares it; the notice marquee callback writes the current marquee
     * position here.
     */
    public static int pos = 0;
    /**
     * The nested adapter fields hold the adapter built by the most recent bind of their row type.
     */
    private VipAdapter vipAdapter;
    private SocialAdapter socialAdapter;
    private OnMainFuncClickListener onMainFuncClickListener;
    private SocialMoreTopicsListener socialMoreTopicsListener;


    /**
     * Each addItemType call maps an item type to its layout, and the base adapter then inflates
     * that layout for every item reporting that type.
     */
    public MultipleItemQuickAdapter(Context context, List data) {
        super(data);
        this.context = context;
        addItemType(MultipleItem.TOPBANNER, R.layout.head_view_bannber);//banner
        addItemType(MultipleItem.FUNCTIONLIST, R.layout.head_view_main_func);//主要功能列表
        addItemType(MultipleItem.NOTICE, R.layout.head_view_notice);//新闻消息
        addItemType(MultipleItem.TOPIC, R.layout.head_view_two_func);
        addItemType(MultipleItem.GOODNEWS, R.layout.head_view_good_news);
        addItemType(MultipleItem.KNOWLEDGE, R.layout.head_view_task);
        addItemType(MultipleItem.SOICAL_LABEL, R.layout.head_view_social_label);
        addItemType(MultipleItem.SOICAL, R.layout.head_view_social);


    }

    @Override
    protected void convert(BaseViewHolder helper, MultipleItem item) {
        Log.i("item", "" + item);
        // Chooses the binding by the row's view type, which comes from the item's type registered
        // in the constructor.
        switch (helper.getItemViewType()) {
            case MultipleItem.TOPBANNER:
                Banner banner = helper.itemView.findViewById(R.id.banner);
                List list = new ArrayList<>();
                // Each banner image URL is the base URL plus the entity's path, passed through
                // MyApplication.host; the list keeps the same order as the entities, so a click
                // position indexes the same entity.
                for (int i = 0; i < item.getmBannerDao().getBannerEntities().size(); i++) {
                    list.add(MyApplication.host(HttpConstants.HTTP_BASE_URL_http + item.getmBannerDao().getBannerEntities().get(i).getPath()));
                }
                banner.setImages(list)
                        .setImageLoader(new GlideImageLoader())
                        .setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {
                                // A banner without a link URL does nothing on click; otherwise its
                                // title and URL open WebViewActivity.
                                if (TextUtils.isEmpty(item.getmBannerDao().getBannerEntities().get(position).getUrl()))
                                    return;
                                Intent intent = new Intent(helper.itemView.getContext(), WebViewActivity.class);
                                intent.putExtra("name", item.getmBannerDao().getBannerEntities().get(position).getTitle());
                                intent.putExtra("urlstr", item.getmBannerDao().getBannerEntities().get(position).getUrl());
                                helper.itemView.getContext().startActivity(intent);
                            }
                        })
                        .start();

                break;
            case MultipleItem.FUNCTIONLIST:
                helper.setNestView(R.id.root_fun_list);
                RecyclerView funcList = helper.getView(R.id.rv_main_func);
                List<FunctionListEntity> entities = item.getmFunctionListDao().getFunctionListEntities();
                // The entities are copied into a new list, so the grid adapter owns its own list
                // rather than the item's. When the entity list is null the grid is left without a
                // new adapter.
                List<FunctionListEntity> gridEntities = new ArrayList<>();
                if (entities != null) {
                    for (int i = 0; i < entities.size(); i++) {
                        gridEntities.add(entities.get(i));
                    }
                    funcList.setLayoutManager(new GridLayoutManager(helper.itemView.getContext(), 4));
                    funcList.setHasFixedSize(false);
                    mainFuncListAdapter = new MainFuncListAdapter(context, gridEntities);
                    // Taps on the grid reach onItemClick, where the MainFuncListAdapter class name
                    // selects the function-launch branch.
                    mainFuncListAdapter.setOnItemClickListener(this);
                    mainFuncListAdapter.setOnItemChildClickListener(this);
                    funcList.setAdapter(mainFuncListAdapter);
                }
                break;

            case MultipleItem.NOTICE:
                try {
                    List<String> noticeList = new ArrayList<>();
                    // The notice row is shown only when the item has a notification list with at
                    // least one entry; otherwise setGone hides the row and binding stops.
                    if (item != null && item.getNotificationInfo() != null && item.getNotificationInfo().getList().size() > 0) {
                        helper.setGone(R.id.rl_notice, true);
                        for (int i = 0; i < item.getNotificationInfo().getList().size(); i++) {
                            // A null content becomes a fixed placeholder text, and longer content
                            // is cut to its first 40 characters; for example, a 55-character
                            // notice shows characters 0 to 39.
                            noticeList.add(item.getNotificationInfo().getList().get(i).getContent() == null ? "公告内容" : item.getNotificationInfo().getList().get(i).getContent().length() > 40 ?
                                    item.getNotificationInfo().getList().get(i).getContent().substring(0, 40) : item.getNotificationInfo().getList().get(i).getContent());
                        }
                    } else {
                        helper.setGone(R.id.rl_notice, false);
                        break;
                    }
                    if (noticeList.size() > 0) {
                        MarqueeView noticeTv = helper.getView(R.id.fast_label);
                        final TextView tv = helper.getView(R.id.notice_title);

                        try {
                            // The first notice's title is shown at once, with null replaced by a
                            // placeholder and anything over 10 characters cut to 10.
                            tv.setText(item.getNotificationInfo().getList().get(0).getTitle() == null ? "公告标题" : item.getNotificationInfo().getList().get(0).getTitle().length() > 10 ?
                                    item.getNotificationInfo().getList().get(0).getTitle().substring(0, 10) : item.getNotificationInfo().getList().get(0).getTitle());
                            noticeTv.setSetTitleListener(new SetTitleListener() {
                                @Override
                                public void setTitle(int position) {
                                    pos = position;
                                    // The marquee reports its current position, which is wrapped
                                    // by the list size to find the matching title; with 3 notices,
                                    // position 4 shows the title of notice 1.
                                    tv.setText(item.getNotificationInfo().getList().get(pos % noticeList.size()).getTitle() == null ? "公告标题" : item.getNotificationInfo().getList().get(pos % noticeList.size()).getTitle().length() > 10 ?
                                            item.getNotificationInfo().getList().get(pos % noticeList.size()).getTitle().substring(0, 10) : item.getNotificationInfo().getList().get(pos % noticeList.size()).getTitle());
                                }
                            });
                            noticeTv.startWithList(noticeList);
                            helper.getView(R.id.rl_notice).setOnClickListener(this);
                        } catch (Exception e) {
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
                break;

            case MultipleItem.TOPIC:
                helper.getView(R.id.zjzd).setOnClickListener(this);
                helper.getView(R.id.zxkt).setOnClickListener(this);
                break;

            case MultipleItem.GOODNEWS:
                try {
                    // The content string is split on commas into marquee lines, so "a,b,c" scrolls
                    // three entries; a null content throws and is caught below.
                    List<String> goodNews = Arrays.asList(item.getContent().split(","));
                    MarqueeView newTv = helper.getView(R.id.fast_label);
                    newTv.startWithList(goodNews);
                    helper.getView(R.id.rl_good_news).setOnClickListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
                break;
            case MultipleItem.KNOWLEDGE:
                final List<KnowLedgeEntity> knowLedgeEntities = item.getmKnowledgeDao().getKnowLedgeEntityList();
                if (knowLedgeEntities != null) {
                    helper.setNestView(R.id.task_nest);
                    RecyclerView knowRcv = helper.getView(R.id.rv_know);

                    NavigationTabStrip mNavTab = helper.getView(R.id.group_tab);
                    // The tab titles are the knowledge entities' names, in list order, so tab
                    // index i matches entity i.
                    String[] titles = new String[knowLedgeEntities.size()];
                    for (int i = 0; i < knowLedgeEntities.size(); i++) {
                        titles[i] = knowLedgeEntities.get(i).getName();
                    }
                    mNavTab.setTitles(titles);
                    mNavTab.setTabIndex(0, true);
                    mNavTab.setOnTabStripSelectedIndexListener(new NavigationTabStrip.OnTabStripSelectedIndexListener() {
                        @Override
                        public void onStartTabSelected(String title, int index) {
                        }

                        @Override
                        public void onEndTabSelected(String title, int index) {
                            // Reads the knowledgeAdapter field when the tab changes, so it updates
                            // whichever adapter was built most recently and loads that entity's
                            // detail list.
                            knowledgeAdapter.setNewData(knowLedgeEntities.get(index).getDetailList());
                        }

                    });
                    // The first entity's details fill the list before any tab is picked; with no
                    // entity the list stays empty.
                    knowledgeAdapter = new KnowledgeAdapter(context, knowLedgeEntities.isEmpty() ? null : knowLedgeEntities.get(0).getDetailList());
                    knowledgeAdapter.setOnItemChildClickListener(this);
                    knowledgeAdapter.setOnItemClickListener(this);
                    LinearLayoutManager manager = new LinearLayoutManager(helper.itemView.getContext(), OrientationHelper.VERTICAL, false);
                    knowRcv.setLayoutManager(manager);
                    knowRcv.setHasFixedSize(true);
                    knowRcv.setAdapter(knowledgeAdapter);
                }
                break;

            case MultipleItem.VIPSERVICE:
                RecyclerView vipRcv = helper.getView(R.id.vip_rcv);
                // The horizontal VIP list is filled with five identical items that share one new
                // TopicEntity.
                List<MultipleItem> vipList = new ArrayList<>();
                TopicEntity topicEntity = new TopicEntity();
                vipList.add(new MultipleItem(MultipleItem.VIPSERVICE, 1, topicEntity));
                vipList.add(new MultipleItem(MultipleItem.VIPSERVICE, 1, topicEntity));
                vipList.add(new MultipleItem(MultipleItem.VIPSERVICE, 1, topicEntity));
                vipList.add(new MultipleItem(MultipleItem.VIPSERVICE, 1, topicEntity));
                vipList.add(new MultipleItem(MultipleItem.VIPSERVICE, 1, topicEntity));
                vipAdapter = new VipAdapter(context, vipList);
                LinearLayoutManager imageLayoutManager = new LinearLayoutManager(context);
                imageLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                vipRcv.setLayoutManager(imageLayoutManager);
                vipRcv.setAdapter(vipAdapter);
                helper.getView(R.id.more_service).setOnClickListener(this);
                break;
            case MultipleItem.SOICAL_LABEL:
                helper.getView(R.id.cicle_ll).setOnClickListener(this);
                break;
            case MultipleItem.SOICAL:
                List<SocialEntity> socialEntityList = item.getmSocialDao().getSocialEntityList();
                if (socialEntityList != null) {
                    helper.setNestView(R.id.nest_social_recyclerview);
                    RecyclerView socialRcv = helper.getView(R.id.social_rv);
                    // Social rows are listed vertically; their clicks reach onItemClick, where the
                    // SocialAdapter class name selects the post-detail branch.
                    socialAdapter = new SocialAdapter(context, socialEntityList);
                    socialAdapter.setOnItemClickListener(this);
                    LinearLayoutManager socialLayoutManager = new LinearLayoutManager(helper.itemView.getContext(), OrientationHelper.VERTICAL, false);
                    socialRcv.setLayoutManager(socialLayoutManager);
                    socialRcv.setHasFixedSize(true);
                    socialRcv.setAdapter(socialAdapter);
                }
                break;
        }
    }

    public void setOnMainFuncClickListener(OnMainFuncClickListener onMainFuncClickListener) {
        this.onMainFuncClickListener = onMainFuncClickListener;
    }


    @Override
    public void onClick(View view) {
        // More-service shows a toast, the social label asks socialMoreTopicsListener for more
        // topics, and the notice, good-news and two topic views all pass the clicked view to
        // onMainFuncClickListener.
        switch (view.getId()) {
            case R.id.more_service:
                Toast.makeText(context, "more_service", Toast.LENGTH_SHORT).show();
                break;
            case R.id.cicle_ll:
                socialMoreTopicsListener.getMore();
                break;
            case R.id.rl_good_news:
                onMainFuncClickListener.onItemFuncClick(view);
                break;
            case R.id.rl_notice:
                onMainFuncClickListener.onItemFuncClick(view);
                break;
            case R.id.zjzd:
                onMainFuncClickListener.onItemFuncClick(view);
                break;
            case R.id.zxkt:
                onMainFuncClickListener.onItemFuncClick(view);
                break;
        }
    }

    public void setSocialMoreTopicsListener(SocialMoreTopicsListener socialMoreTopicsListener) {
        this.socialMoreTopicsListener = socialMoreTopicsListener;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        Toast.makeText(context, "childView click", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
        // Reads the user's hospital id on every click, before the branch is known, so a user bean
        // must exist even for knowledge or social clicks.
        Long hospitalId= MyApplication.getInstance().userManager.getUserBean().getHospitalId();
        Intent intent = new Intent();
        String name = adapter.getClass().getSimpleName();
        int path = -1;
        // Maps the clicking adapter's simple class name to a branch number; any other class leaves
        // -1 and the click does nothing.
        switch (name) {
            case "MainFuncListAdapter":
                path = 0;
                break;
            case "KnowledgeAdapter":
                path = 1;
                break;
            case "SocialAdapter":
                path = 2;
                break;
            case "MainFuncListAdapter2":
                path = 3;
                break;
            default:
                break;
        }
        switch (path) {
            case 0:
                String code=((FunctionListEntity) adapter.getData().get(position)).getCode();
                String partName=((FunctionListEntity) adapter.getData().get(position)).getName();
                String partUrl=((FunctionListEntity) adapter.getData().get(position)).getUrl();
                int isbind=((FunctionListEntity) adapter.getData().get(position)).getIsBind();
                // A function is allowed when it needs no binding (isbind 0), or when it needs
                // binding and the user has a non-null, non-zero hospital id. An allowed
                // "BOUND_HORPITAL" function opens HealthCardActivity and other allowed functions
                // open their URL in WebViewActivity. For example, isbind 1 with a null hospital id
                // opens BindHospitalActivity instead.
                if ("BOUND_HORPITAL".equals(code)){
                    if ((isbind==1&&hospitalId!=null&&hospitalId!=0)||isbind==0){
                        intent.setClass(context, HealthCardActivity.class);
                    }else {
                        intent.setClass(context, BindHospitalActivity.class);
                    }
                }else{
                    if ((isbind==1&&hospitalId!=null&&hospitalId!=0)||isbind==0){
                        intent.putExtra("urlstr",  partUrl);
                        intent.setClass(context, WebViewActivity.class);
                    }else {
                        intent.setClass(context, BindHospitalActivity.class);
                    }
                }
                // Every launch from this branch carries the function name as the screen title.
                intent.putExtra("name", partName);
                context.startActivity(intent);
                break;
            case 1:
                intent.putExtra("urlstr", ((KnowLedgeDetail) adapter.getData().get(position)).getPAGE_URL());
                intent.putExtra("name", "今日知识");
                intent.setClass(context, WebViewActivity.class);
                context.startActivity(intent);
                break;
            case 2:
                // The forum base address comes from stored setting "bbsFgiUrl", falling back to a
                // default passed through MyApplication.host. The detail page path and the post id
                // are then appended to it.
                String url = JDStorage.getInstance().getStringValue("bbsFgiUrl", MyApplication.host("http://203.0.113.10:8086/app-forum")) + "/view/postTopicDetails.html?id=";
                intent.putExtra("urlstr", url + ((SocialEntity) adapter.getData().get(position)).getId());
                intent.putExtra("name", "帖子详情");
                intent.setClass(context, WebDetailViewActivity.class);
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }
}
