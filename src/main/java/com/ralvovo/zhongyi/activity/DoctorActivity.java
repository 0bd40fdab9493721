/*
 * Shows a doctor's profile as the first row of a list, followed by patient reviews fetched page by
 * page, and offers a button that starts a consultation with that doctor. The doctor arrives as a
 * serializable intent extra, and addHeadView turns it into one map row. Each successful review
 * request turns its entries into further map rows, appended to the same dataSource list that the
 * adapter displays. initDataSource runs once on create and again each time the list asks to load
 * more; mPage advances only after a successful response. onResume and onPause report the page to
 * Umeng analytics.
 */
package com.ralvovo.zhongyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.adapter.SocialStreamAdapter;
import com.ralvovo.zhongyi.bean.BaseBean;
import com.ralvovo.zhongyi.bean.DoctorEntity;
import com.ralvovo.zhongyi.bean.ReviewDao;
import com.ralvovo.zhongyi.bean.ReviewEntity;
import com.ralvovo.zhongyi.http.JDHttpClient;
import com.ralvovo.zhongyi.http.JDHttpResponseHandler;
import com.ralvovo.zhongyi.utils.JDUtils;
import com.ralvovo.zhongyi.utils.imageloader.ImageLoaderUtils;
import com.ralvovo.zhongyi.widget.FanrRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoctorActivity extends BaseActivity {


    @BindView(R.id.review_lv)
    public FanrRefreshListView reviewLv;
    @BindView(R.id.tv_consult)
    public TextView tvConsult;


    /**
     * Layout list for the adapter: index 0 is a review row and index 1 is the doctor header. The
     * itemType stored in each row map equals the index of its layout.
     */
    private static final int[] RESOUCE = new int[]{R.layout.item_review, R.layout.item_header_doc};
    /**
     * Each FROM array gives the map keys of a row, and the matching TO array gives the view ids
     * they fill, position by position, so both must keep the same length and order.
     */
    private static final String[] ITEM_CONTENT_FROM = {"name", "discribe", "other"};
    private static final int[] ITEM_CONTENT_TO = new int[]{R.id.phone_name, R.id.describe_tv, R.id.other_rating};
    private static final String[] ITEM_HEADER_FROM = {"picture", "doctorName", "position", "hospitalName",
            "replyCounts","price", "goodSkill", "judgeCount", "judgeStarCount","doctorProduce"};
    private static final int[] ITEM_HEADER_TO = new int[]{R.id.headimg, R.id.tv_docname, R.id.doctitle_tv, R.id.hos_lable,
            R.id.reply_count,R.id.reply_fee, R.id.good_skills, R.id.userre_view, R.id.rating_view,R.id.brife_tv};

    /**
     * Created in the constructor so addHeadView can fill it before the layout is set. The header
     * sits at position 0 and reviews are appended after it.
     */
    List<Map<String, Object>> dataSource;
    private SocialStreamAdapter mAdapter;
    private ReviewDao mReviewDao;
    /**
     * Next page to request, starting at 1, with 20 reviews per page.
     */
    private int mPage = 1;
    private int mPageSzie =20;
    private List<ReviewEntity> list;

    /*当前的docotor*/
    private DoctorEntity doctor;

    public DoctorActivity() {
        super();
        dataSource = new ArrayList<Map<String, Object>>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doctor = (DoctorEntity) getIntent().getSerializableExtra("KEY_CURRENT_DOCTOR");
        // Runs before setContentView because it only fills dataSource and touches no view.
        addHeadView(doctor);
        setContentView(R.layout.activity_doctor);
        ButterKnife.bind(this);
        showCustomView("TOPTITLE", getResources().getString(R.string.title_activity_doctor_infor), true, false);
        // Both maps are keyed by layout id, pairing each row layout with its key array and its
        // view-id array.
        HashMap<Integer, String[]> fromMap = new HashMap<Integer, String[]>();
        fromMap.put(RESOUCE[0], ITEM_CONTENT_FROM);
        fromMap.put(RESOUCE[1], ITEM_HEADER_FROM);
        HashMap<Integer, int[]> toMap = new HashMap<Integer, int[]>();
        toMap.put(RESOUCE[0], ITEM_CONTENT_TO);
        toMap.put(RESOUCE[1], ITEM_HEADER_TO);
        mAdapter = new SocialStreamAdapter(this, dataSource, RESOUCE, fromMap, toMap, 0, 0, ImageLoaderUtils.headDisplayOpts);

        reviewLv.setAdapter(mAdapter);
        reviewLv.setCanLoadMore(true);
        if (doctor != null) {
            initDataSource();
        }
        reviewLv.setOnLoadMoreListener(new FanrRefreshListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {

                initDataSource();
            }
        });
        tvConsult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DoctorActivity.this,AskActivity.class);
                intent.putExtra("doctorName",doctor.getRealName());
                intent.putExtra("doctorId",doctor.getDoctorId());
                intent.putExtra("position",doctor.getDoctorRole());
                intent.putExtra("price",doctor.getDocPrice());
                startActivity(intent);
                // Closing this screen after starting AskActivity means pressing back there does
                // not return to the profile.
                finish();
            }
        });
    }

    @Override
    protected void initDataSource() {
        JDHttpClient.getInstance().requestDocReview(this, doctor.getDoctorId(), mPage, mPageSzie, new JDHttpResponseHandler<String>(new TypeReference<BaseBean<String>>() {
        }) {
            @Override
            public void onRequestCallback(BaseBean<String> bean) {
                super.onRequestCallback(bean);

                if (bean.isSuccess()) {
                    mReviewDao = JSON.parseObject(bean.getData(),ReviewDao.class);
                    if (mReviewDao.getList() != null){
                        list = mReviewDao.getList();
                       initView();
                    }

                    // Example with 3 pages: the responses for pages 1 and 2 leave loading enabled,
                    // while for page 3 the test 3 < 3 fails and the footer switches to no more.
                    if (mPage < mReviewDao.getPages() && mReviewDao.isHasNextPage()) {
                        reviewLv.onLoadComplete();
                    } else {
                        reviewLv.onLoadCompleteNoMore(FanrRefreshListView.NoMoreHandler.NO_MORE_LOAD_NOT_SHOW_FOOTER_VIEW);
                    }
                    // Reached only on success, so after a failed response the same page is
                    // requested again on the next load.
                    mPage++;

                }
            }
        });
    }


    public void initView() {

        // list holds only the latest page, so earlier pages already in dataSource stay and the new
        // reviews are appended below them.
        for (int i = 0; i < list.size(); i++) {
            ReviewEntity reviewEntity = list.get(i);
            addreviewToList(reviewEntity);

        }
        mAdapter.notifyDataSetChanged();

    }

    private void addHeadView(DoctorEntity entity) {
        Map<String, Object> item = new HashMap<String, Object>();
            item.put(ITEM_HEADER_FROM[0], JDUtils.getRemoteImagePath(entity.getImgUrl()));
            item.put(ITEM_HEADER_FROM[1], entity.getRealName());
            item.put(ITEM_HEADER_FROM[2], entity.getDoctorRole());
            item.put(ITEM_HEADER_FROM[3], entity.getHospitalName());
            // The reply count gets a unit suffix; for example, 12 becomes "12次".
            item.put(ITEM_HEADER_FROM[4], entity.getReplyCount()+"次");
            item.put(ITEM_HEADER_FROM[5], entity.getDocPrice());
            // A missing or empty value falls back to a default label. Otherwise the last character
            // is dropped, so "A,B," becomes "A,B".
            item.put(ITEM_HEADER_FROM[6], TextUtils.isEmpty(entity.getGoodProject())?"不孕不育":entity.getGoodProject().substring(0,entity.getGoodProject().length()-1));
            // Wraps the review count in the label; for example, 5 becomes "用户评价：(5)".
            item.put(ITEM_HEADER_FROM[7], "用户评价：("+entity.getReviewNum()+")");
            item.put(ITEM_HEADER_FROM[8], entity.getReviewStar());
            item.put(ITEM_HEADER_FROM[9], entity.getBrif());
            item.put("itemType", 1);
            dataSource.add(item);

    }


    private void addreviewToList(ReviewEntity reviewEntity) {
        Map<String, Object> item = new HashMap<String, Object>();

        item.put(ITEM_CONTENT_FROM[0], reviewEntity.getPatientAccount());
        item.put(ITEM_CONTENT_FROM[1],reviewEntity.getReviewContent());
        // The review's count fills the other_rating view.
        item.put(ITEM_CONTENT_FROM[2],reviewEntity.getReviewCount());
        item.put("itemType", 0);
        dataSource.add(item);
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("医生详情"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("医生详情");
        MobclickAgent.onPause(this);
    }

}
