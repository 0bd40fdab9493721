/*
 * Screen where a question for a doctor is written, pictures are attached, and then either a new
 * consultation is created or an existing one is edited. onCreate reads the doctor details, the
 * prefilled text and a comma-separated picture list from the Intent, and then initAdapter builds
 * the picture grid. ImageUrlList (server paths) and imgList (grid cells ending in an add tile) are
 * kept index-aligned: uploads insert into both lists and deletes remove from both. The submit
 * button calls reqAddNewConsult or reqUpdateConsult with the paths joined by commas. A paid new
 * question then moves on to the payment screen.
 */
package com.ralvovo.zhongyi.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jiadao.corelibs.utils.StringUtils;
import cn.jiadao.corelibs.utils.ToastUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvovo.zhongyi.MyApplication;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.adapter.ImageSelAdapter;
import com.ralvovo.zhongyi.bean.BaseBean;
import com.ralvovo.zhongyi.bean.ConsultBean;
import com.ralvovo.zhongyi.bean.FileUploadBean;
import com.ralvovo.zhongyi.bean.ImageEntity;
import com.ralvovo.zhongyi.bean.UserBean;
import com.ralvovo.zhongyi.http.JDHttpClient;
import com.ralvovo.zhongyi.http.JDHttpResponseHandler;
import com.ralvovo.zhongyi.listener.OnContinuousClickListener;
import com.ralvovo.zhongyi.widget.dialog.FanrAlertDialog;
import com.umeng.analytics.MobclickAgent;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 提问
 */
public class AskActivity extends BaseActivity {
    protected static final String clazName = AskActivity.class.getSimpleName();
    /**
     * Trade number handed to PingPayEntryActivity when a request-code-1 result comes back with
     * RESULT_OK.
     */
    public String tradeNo;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.et_patname)
    EditText etPatname;
    @BindView(R.id.ask_age)
    EditText etAge;
    @BindView(R.id.gridView)
    RecyclerView recyclerView;
    private String docName;
    private String doctorId;
    /**
     * Raw comma-separated picture list from the Intent, split into ImageUrlList in onCreate.
     */
    private String imageList;
    private String position;
    private String price;
    private String content;
    /**
     * Uploaded picture paths in grid order. Index i here matches index i in imgList, and the
     * delete handler relies on that.
     */
    private List<String> ImageUrlList = new ArrayList<>();
    /**
     * Grid model: one entry per picture followed by a final add tile whose isAdd flag is true.
     */
    private List<ImageEntity> imgList = new ArrayList<>();
    @BindView(R.id.tv_docTitle)
    TextView tvDocTitle;
    @BindView(R.id.tv_consult)
    TextView tv_consult;
    private static final int UPLOAD_IMAGE_TOTAL_COUNT = 8;
    private ImageSelAdapter adapter;
    /**
     * Set from the Intent extra "change". When true, the submit button edits consultId instead of
     * creating a new question.
     */
    private boolean isFormChangeConsult;
    private String consultId;
    private ConsultBean ConsultBean;
    /**
     * Appends msg.obj as a picture path to ImageUrlList for messages whose what is 0. Any other
     * message is ignored.
     */
    Handler handler = new Handler() {


        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            if (msg.what == 0) {
                ImageUrlList.add((String) msg.obj);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_consulation);
        showToolbar();
        ButterKnife.bind(this);
        showCustomView("TOPTITLE", "问医生", true, false);
        docName = getIntent().getStringExtra("doctorName");
        position = getIntent().getStringExtra("position");
        doctorId = getIntent().getStringExtra("doctorId");
        price = getIntent().getStringExtra("price");
        content = getIntent().getStringExtra("content");
        imageList = getIntent().getStringExtra("imageList");
        // A list is only split when it has more than one character. A trailing comma, as the
        // submit methods produce, adds no empty entry, because String.split drops trailing empty
        // strings; "a,b," gives two paths.
        if (!StringUtils.isEmpty(imageList) && imageList.length() > 1) {
            String urls[] = imageList.split(",");
            for (int j = 0; j < urls.length; j++) {
                ImageUrlList.add(urls[j]);
            }
        }
        isFormChangeConsult = getIntent().getBooleanExtra("change", false);
        consultId = getIntent().getStringExtra("objectId");
        tvDocTitle.setText(docName + "  " + position);
        etContent.setText(content);
        MyApplication app = (MyApplication) getApplication();
        UserBean bean = app.userManager.getUserBean();
        // The patient name defaults to the real name in the application's user manager and stays
        // editable.
        etPatname.setText(bean.getRealName());
        // Must run after ImageUrlList is filled, so that prefilled pictures appear as grid cells.
        initAdapter();
        tv_consult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFormChangeConsult) {
                    updateconsult();
                } else {

                    addNewConsult();
                }
            }
        });
    }

    private void updateconsult() {
        // Each path is followed by a comma. For example, [a, b] is sent as "a,b," and an empty
        // list is sent as "".
        StringBuilder sb = new StringBuilder();
        for (int s = 0; s < ImageUrlList.size(); s++) {
            sb.append(ImageUrlList.get(s) + ",");
        }
        sb.substring(0, sb.length());
        String content = etContent.getText().toString().trim();
        String name = etPatname.getText().toString().trim();
        String age = etAge.getText().toString().trim();
        // The checks run in order, and the first empty field shows its toast and stops the
        // request.
        if (StringUtils.isEmpty(content)) {
            showToast("请填写内容");
            return;
        }
        if (StringUtils.isEmpty(name)) {
            showToast("请填写姓名");
            return;
        }
        if (StringUtils.isEmpty(age)) {
            showToast("请填写年龄");
            return;
        }
        // Only ages from 0 to 70 inclusive pass; for example, 71 shows the toast and returns.
        if (Long.valueOf(age) < 0 || Long.valueOf(age) > 70) {
            showToast("请填写正确的年龄");
            return;
        }
        JDHttpClient.getInstance().reqUpdateConsult(this, consultId, etContent.getText().toString(), sb.toString(), new JDHttpResponseHandler<String>(new TypeReference<BaseBean<String>>() {
        }) {

            @Override
            public void onRequestCallback(BaseBean<String> bean) {
                super.onRequestCallback(bean);
                if (bean.isSuccess()) {
                    showToast("修改成功");
                    // Result code 200 tells the calling screen that the consultation was changed.
                    // No extras are attached.
                    setResult(200);
                    finish();
                }

            }
        });
    }

    private void addNewConsult() {
        StringBuilder sb = new StringBuilder();
        for (int s = 0; s < ImageUrlList.size(); s++) {
            sb.append(ImageUrlList.get(s) + ",");
        }
        sb.substring(0, sb.length());
        String content = etContent.getText().toString().trim();
        String name = etPatname.getText().toString().trim();
        String age = etAge.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            showToast("请填写内容");
            return;
        }
        if (StringUtils.isEmpty(name)) {
            showToast("请填写姓名");
            return;
        }
        if (StringUtils.isEmpty(age)) {
            showToast("请填写年龄");
            return;
        }
        // Creates the question with the trimmed content, doctorId, the patient name, the age and
        // the joined picture paths.
        JDHttpClient.getInstance().reqAddNewConsult(this, content, doctorId, name, age, sb.toString(), new JDHttpResponseHandler<String>(new TypeReference<BaseBean<String>>() {
        }) {

            @Override
            public void onRequestCallback(BaseBean<String> bean) {
                super.onRequestCallback(bean);
                if (bean.isSuccess()) {
                    Intent intent = null;
                    // Any price other than the literal "免费", including a null price, takes the
                    // paid branch. There the response data is parsed as a JSON object, and its id
                    // becomes the objectId extra for the payment screen.
                    if (!"免费".equals(price)) {
                        String objectId = JSONObject.parseObject(bean.getData()).getString("id");
                        intent = new Intent(AskActivity.this, PaymentSelectionActivity.class);
                        intent.putExtra("doctorId", doctorId);
                        intent.putExtra("doctorName", docName);
                        intent.putExtra("price", price);
                        intent.putExtra("objectId", objectId);
                    } else {
                        intent = new Intent(AskActivity.this, ConsultListActivity.class);
                    }
                    startActivity(intent);
                    finish();
                } else {
                    // On failure the server message is shown and the activity stays open.
                    ToastUtils.show(AskActivity.this, bean.getMessage());
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back alone never closes the screen. It finishes only when the
        // dialog's confirm click handler runs.
        FanrAlertDialog.getInstance().showAlertContent(getSupportFragmentManager(), "确定取消提问么？", new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View view) {
                ToastUtils.show(AskActivity.this, "问题已取消");
                AskActivity.this.finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("consult", "askActivity onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // 1005 is the request code used by single(). Because the picker is limited to one picture,
        // only the first returned path is uploaded.
        if (resultCode == RESULT_OK && requestCode == 1005) {
            // 获取返回的图片列表
            List<String> pathList = data.getStringArrayListExtra("result");
            upLoadImg(pathList.get(0));
        }
        // Request code 1 carries a payment result. On RESULT_OK the stored tradeNo is forwarded to
        // PingPayEntryActivity.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    String result = data.getExtras().getString("pay_result");
                    Intent intent = new Intent(AskActivity.this, PingPayEntryActivity.class);
                    intent.putExtra("tradeNo", tradeNo);
                    startActivity(intent);
                }
                break;

        }
    }

    public void single() {
        // The size of imgList includes the add tile, so size 3 means two pictures. Sizes 1 to 3
        // open the picker, which allows a third picture; at size 4 only the toast is shown.
        if (imgList.size() <= 3) {
            ImgSelConfig config = new ImgSelConfig.Builder(this, loader)
                    .multiSelect(false)
                    .btnText("Confirm")
                    .btnTextColor(Color.WHITE)
                    .statusBarColor(getResources().getColor(R.color.color_theme))
                    .backResId(R.mipmap.zjt_b)
                    .title("图像选择")
                    .titleColor(Color.WHITE)
                    .titleBgColor(getResources().getColor(R.color.color_theme))
                    .allImagesText("All Images")
                    .needCrop(false)
                    .needCamera(true)
                    .maxNum(1)
                    .build();

            // The chosen path comes back through onActivityResult under request code 1005.
            ImgSelActivity.startActivity(this, config, 1005);
        } else {
            ToastUtils.show(this, "已经传了很多图片了");
        }
    }

    private void upLoadImg(final String ImgFilePath) {
        // Uploads the chosen file. The server answers with a list, and only the path of its first
        // element is used.
        JDHttpClient.getInstance().reqUploadPhoto(this, new File(ImgFilePath), new JDHttpResponseHandler<List<FileUploadBean>>(new TypeReference<BaseBean<List<FileUploadBean>>>() {
        }) {
            @Override
            public void onRequestCallback(BaseBean<List<FileUploadBean>> bean) {
                super.onRequestCallback(bean);
                if (bean.isSuccess()) {
                    String path = bean.getData().get(0).getPath();
                    ImageEntity entity = new ImageEntity();
                    entity.setPath(path);
                    // Inserting at size - 1 keeps the add tile last; for example, [a, tile]
                    // becomes [a, b, tile]. Appending the same path to ImageUrlList keeps the two
                    // lists index-aligned.
                    imgList.add(imgList.size() - 1, entity);
                    ImageUrlList.add(path);
                    adapter.setNewData(imgList);
                } else {
                    showToast(bean.getMessage());
                }
            }
        });

    }

    private void initAdapter() {
        //图片模型
        ImageEntity entity = new ImageEntity();
        // The add tile is created first. The loop below pushes it to the end.
        entity.setAdd(true);
        imgList.add(entity);
        if (ImageUrlList != null && ImageUrlList.size() > 0) {
            for (int i = 0; i < ImageUrlList.size(); i++) {
                ImageEntity imageEntity = new ImageEntity();
                imageEntity.setPath(ImageUrlList.get(i));
                imageEntity.setAdd(false);
                // Inserting at i moves the add tile one place back each time. For example, paths
                // [a, b] give [a, tile] and then [a, b, tile].
                imgList.add(i, imageEntity);
            }
        }

        adapter = new ImageSelAdapter(this, imgList);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the last cell, the add tile, opens the picker. Taps on picture cells do
                // nothing here.
                if (position == imgList.size() - 1) {
                    single();
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A child click removes the entry at that position from both lists, which is
                // correct only while they stay index-aligned.
                imgList.remove(position);
                ImageUrlList.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(adapter);

    }

    /**
     * Picker thumbnails are loaded from the given path with Glide.
     */
    private ImageLoader loader = new ImageLoader() {
        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one ended in onPause so that the analytics pair the start
        // and the end of the visit.
        MobclickAgent.onPageStart("提交咨询");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("提交咨询");
        MobclickAgent.onPause(this);
    }

}
