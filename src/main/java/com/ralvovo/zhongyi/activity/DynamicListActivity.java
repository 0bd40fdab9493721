/*
 * Fetches a list of dynamic posts from the server and shows them inside a LinearLayout, one
 * inflated row per post, with an empty-state image when there are none. onCreate looks up the
 * container and the empty image, then requests the first page. The callback rebuilds every row.
 * Tapping a row hands the whole result list to DynamicDetailActivity through that activity's
 * static field, together with the tapped index. Page start and end are reported to the analytics
 * agent in onResume and onPause.
 */
package com.ralvovo.zhongyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiadao.corelibs.utils.ListUtils;

import com.alibaba.fastjson.TypeReference;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.bean.BaseBean;
import com.ralvovo.zhongyi.bean.DynamicBean;
import com.ralvovo.zhongyi.bean.ListBaseBean;
import com.ralvovo.zhongyi.http.JDHttpClient;
import com.ralvovo.zhongyi.http.JDHttpResponseHandler;
import com.ralvovo.zhongyi.listener.OnContinuousClickListener;
import com.ralvovo.zhongyi.utils.JDUtils;
import com.ralvovo.zhongyi.utils.imageloader.ImageLoaderUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class DynamicListActivity extends BaseActivity {

  private LinearLayout dynamicListView;

  private ImageView empImgv;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_dynamic_list);
    dynamicListView = findViewById(R.id.dynamic_list);
    empImgv = findViewById(R.id.emp_imgv);
    setMyTitle("动态列表");
    initDynamic();
  }

  private void initDynamic() {
    // Always requests page 1. The TypeReference lets the handler parse the JSON body into the
    // nested generic bean type.
    JDHttpClient.getInstance().reqDynamicList(this,1, new JDHttpResponseHandler<ListBaseBean<List<DynamicBean>>>(new TypeReference<BaseBean<ListBaseBean<List<DynamicBean>>>>(){}) {
      @Override
      public void onRequestCallback(final BaseBean<ListBaseBean<List<DynamicBean>>> response) {
        super.onRequestCallback(response);
        if (response.isSuccess()) {
          // The callback arrives after the request completes, so the container is checked before
          // it is used.
          if (null == dynamicListView) {
            return;
          }
          // Removes rows left by an earlier response, so a repeated callback does not duplicate
          // items.
          dynamicListView.removeAllViews();
          // An empty result shows the empty-state image and adds no rows.
          if (ListUtils.isEmpty(response.getData().getResult()) || response.getData().getResult().size() == 0) {
            empImgv.setVisibility(View.VISIBLE);
            return;
          }
          for (int i = 0; i < response.getData().getResult().size(); i++) {
            // Inflated with no parent, so the row's root layout params from XML are not applied;
            // addView attaches it at the end of the loop.
            LinearLayout item = (LinearLayout) LayoutInflater.from(DynamicListActivity.this).inflate(R.layout.item_dynamic_index, null);
            // 头像
            ImageView ivHead = item.findViewById(R.id.iv_head);
            // 姓名
            TextView tvName = item.findViewById(R.id.tv_name);
            // 日期
            TextView tvDate = item.findViewById(R.id.consult_price_tv);
            // 内容
            TextView tvContent = item.findViewById(R.id.tv_content);
            final DynamicBean dynamicBean = response.getData().getResult().get(i);
            ImageLoaderUtils.displayImageForDefaultHead(ivHead, JDUtils.getRemoteImagePath(dynamicBean.getIcon()));
            tvName.setText(dynamicBean.getName());
            tvDate.setText(JDUtils.formatDate(dynamicBean.getCreateTime(),"yyyy-MM-dd HH:mm"));
            tvContent.setText(dynamicBean.getContent());
            // Copied into a final local so the click listener captures this row's own position;
            // for example, the third row opens index 2.
            final int curIndex = i;
            item.setOnClickListener(new OnContinuousClickListener() {
              @Override
              public void onContinuousClick(View view) {
                Intent it = new Intent(DynamicListActivity.this,DynamicDetailActivity.class);
                //传递动态列表结果
                DynamicDetailActivity.dynamicBeanList = response.getData().getResult();
                it.putExtra("KEY_DYNAMIC_INDEX", curIndex);
                it.putExtra("KEY_DYNAMIC_PAGE_INDEX", 1);
                startActivity(it);
              }
            });
            // A 1-pixel divider is appended inside each row except the last, so three posts give
            // two dividers.
            boolean isLastLine = (i == response.getData().getResult().size() - 1);
            if (!isLastLine) {
              // 分割线
              View line = new View(DynamicListActivity.this);
              line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
              line.setBackgroundColor(getResources().getColor(R.color.divider_color));
              item.addView(line);
            }
            dynamicListView.addView(item);
          }
        }
      }
    });
  }


  @Override
  public void onResume() {
    super.onResume();
    MobclickAgent.onPageStart("动态列表");
    MobclickAgent.onResume(this);

  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("动态列表");
    MobclickAgent.onPause(this);
  }
}
