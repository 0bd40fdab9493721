/*
 * Lets the signed-in user edit their avatar, nickname, gender, birthday and signature, then saves
 * all of them to the server in one request. initView fills each row from the user manager's bean.
 * Tapping a row opens an image picker, a text input screen, a gender dialog or a date picker, and
 * each result is written back into that row's content. The avatar is uploaded as soon as it is
 * picked, and only the returned server path is kept in remote_path. The title bar's save action
 * reads every row, sends the update, and on success writes the same values into the cached user
 * bean and finishes with RESULT_OK.
 */
package com.ralvovo.zhongyi.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jiadao.corelibs.utils.ToastUtils;
import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.bean.BaseBean;
import com.ralvovo.zhongyi.bean.FileUploadBeanNew;
import com.ralvovo.zhongyi.bean.UserBean;
import com.ralvovo.zhongyi.http.JDHttpClient;
import com.ralvovo.zhongyi.http.JDHttpResponseHandler;
import com.ralvovo.zhongyi.listener.OnContinuousClickListener;
import com.ralvovo.zhongyi.utils.JDUtils;
import com.ralvovo.zhongyi.utils.UIUtils;
import com.ralvovo.zhongyi.widget.PreferenceRightDetailView;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;

import java.io.File;
import java.util.List;

public class UserInforActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_user_img)
    PreferenceRightDetailView tvUserImg;
    @BindView(R.id.tv_nick_name)
    PreferenceRightDetailView tvNickName;
    @BindView(R.id.tv_gender)
    PreferenceRightDetailView tvGender;
    @BindView(R.id.tv_birthday)
    PreferenceRightDetailView tvBirthday;
    @BindView(R.id.tv_sign)
    PreferenceRightDetailView tvSign;
    /**
     * The image selector calls this to draw thumbnails; it passes the path straight to Glide,
     * which loads it into the given view.
     */
    private ImageLoader loader = new ImageLoader() {
        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            //Use fresco or glide or other to show picture
            Glide.with(context).load(path).into(imageView);
        }
    };

    private String headPath;
    private Dialog setSexDialog;
    private View dialogContentView;
    /**
     * Gender code currently chosen; it starts from the stored user and is replaced by the tag of
     * the radio button picked in the dialog. It only decides which button the dialog preselects,
     * because the save request derives the code from the gender row's text.
     */
    private int mSex;
    /**
     * sexGroup and setSexDialog are built on first use and kept for later openings, so the layout
     * is inflated and the listener attached only once.
     */
    private RadioGroup sexGroup;
    private UserBean userBean;

    /**
     * Server path of the avatar sent on save. It starts as the stored image URL, so an unchanged
     * avatar is sent again as it is, and it is replaced only after an upload reports success.
     */
    private String remote_path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_infor);
        // Binding must happen before the listeners below are set, since the row fields are null
        // until then.
        ButterKnife.bind(this);
        tvUserImg.setOnClickListener(this);
        tvNickName.setOnClickListener(this);
        tvGender.setOnClickListener(this);
        tvBirthday.setOnClickListener(this);
        tvSign.setOnClickListener(this);
        initView();
        showCustomView("TOPTITLE", "个人资料", true, true);
        // showLoadingView is paired with dismissLoadingView in the update callback, which runs on
        // both success and failure.
        setRightTvFunc("保存", R.color.white, new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View view) {
                showLoadingView();
                updateUserInfor();

            }
        });

    }

    /**
     * Sends all five rows in one request. The gender code comes from the row text: "男" gives 1,
     * "女" gives 0, and anything else, including an empty row, gives 2.
     */
    public void updateUserInfor() {
        JDHttpClient.getInstance().requestUpdateUserInfo(this, Long.valueOf(userBean.getId()), tvNickName.getContent().toString(),
                "男".equals(tvGender.getContent()) ? 1 : "女".equals(tvGender.getContent()) ? 0 : 2, remote_path,
                tvSign.getContent().toString(), tvBirthday.getContent().toString(), new JDHttpResponseHandler<String>(new TypeReference<BaseBean<String>>() {
                }) {
                    @Override
                    public void onRequestCallback(BaseBean<String> bean) {
                        super.onRequestCallback(bean);
                        dismissLoadingView();
                        // On failure the screen stays open with the edits kept, and only the
                        // server message is shown.
                        if (bean.isSuccess()) {
                            // Copies the values just sent into the cached bean so other screens
                            // see them without fetching again; the sex code uses the same text
                            // mapping as the request.
                            userBean.setImgUrl(remote_path);
                            userBean.setNickName(tvNickName.getContent().toString());
                            userBean.setSex("男".equals(tvGender.getContent()) ? 1 : "女".equals(tvGender.getContent()) ? 0 : 2);
                            userBean.setUserSign(tvSign.getContent().toString());
                            userBean.setBirthDay(tvBirthday.getContent().toString());
                            application.userManager.resetUser(userBean);
                            Intent intent = new Intent();
                            // The caller receives the gender as display text, not as the numeric
                            // code.
                            intent.putExtra("sex", tvGender.getContent());
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            ToastUtils.show(UserInforActivity.this, bean.getMessage());
                        }
                    }
                });
    }

    public void initView() {
        userBean = application.userManager.getUserBean();
        mSex = userBean.getSex();
        tvUserImg.setContentImg(application.userManager.getUserBean().getImgUrl());
        tvNickName.setContent(application.userManager.getUserBean().getNickName());
        tvGender.setContent(JDUtils.getSexInfo(UserInforActivity.this, userBean.getSex()));
        remote_path = application.userManager.getUserBean().getImgUrl();
        tvBirthday.setContent(application.userManager.getUserBean().getBirthDay());
        tvSign.setContent(application.userManager.getUserBean().getUserSign());
    }

    /**
     * Shows the gender dialog with the radio button whose tag equals the given code checked; a
     * code of 0 checks nothing and leaves the group as it was. Each button's tag must be the
     * string form of its code, for example code 2 looks up tag "2".
     */
    private void showSelectSexDialog(int sex) {

        if (sexGroup == null) {
            dialogContentView = LayoutInflater.from(this).inflate(R.layout.dialog_set_sex, null);
            sexGroup = dialogContentView.findViewById(R.id.rg_sex);
        }
        if (sex != 0) {
            RadioButton radioButton = sexGroup.findViewWithTag(String.valueOf(sex));
            radioButton.setChecked(true);
        }

        if (setSexDialog == null) {
            setSexDialog = new Dialog(this, R.style.tipsDialog);
            setSexDialog.setContentView(dialogContentView);
            // Parses the checked button's tag back into a code (tag "1" sets mSex to 1), shows its
            // label in the gender row and closes the dialog at once, so one tap completes the
            // choice.
            sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    mSex = Integer.valueOf(group.findViewById(checkedId).getTag().toString());
                    tvGender.setContent(JDUtils.getSexInfo(UserInforActivity.this, mSex));
                    setSexDialog.dismiss();
                }
            });
        }
        setSexDialog.show();
        Window dialogWindow = setSexDialog.getWindow();
        // Width is the screen width minus 60 pixels, and height is 180 dp converted to pixels; the
        // size is applied to the window after show.
        dialogWindow.setLayout(UIUtils.getScreenSize(this).x - 60, UIUtils.convertDpToPixel(180, this));
    }

    /**
     * Opens the image selector for exactly one picture, with camera capture offered and cropping
     * off. The chosen path comes back to onActivityResult under request code 1005.
     */
    public void Single() {
        ImgSelConfig config = new ImgSelConfig.Builder(this/* Context */, loader/* Image Load */)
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
                .cropSize(1, 1, 200, 200)
                .needCamera(true)
                .maxNum(1)
                .build();

        ImgSelActivity.startActivity(this, config, 1005);
    }


    @Override
    public void onClick(View v) {
        // The intent is used only by the nickname and signature rows, which open the same input
        // screen with a different title and request code.
        Intent intent = new Intent(UserInforActivity.this, InforInputActivity.class);
        switch (v.getId()) {
            case R.id.tv_user_img:
                Single();
                break;
            case R.id.tv_nick_name:
                intent.putExtra("title", "昵称");
                startActivityForResult(intent, 1006);
                break;
            case R.id.tv_gender:
                showSelectSexDialog(mSex);
                break;
            case R.id.tv_birthday:
                // The picker is limited to a fixed range with a fixed default selection, and the
                // picked date is written as year-month-day from the strings the picker supplies.
                DatePicker picker = new DatePicker(this);
                picker.setCanceledOnTouchOutside(true);
                picker.setUseWeight(true);
                picker.setTopPadding(ConvertUtils.toPx(this, 10));
                picker.setRangeEnd(2111, 1, 11);
                picker.setRangeStart(1950, 1, 1);
                picker.setSelectedItem(1970, 10, 14);
                picker.setResetWhileWheel(false);
                picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        tvBirthday.setContent(year + "-" + month + "-" + day);
                    }
                });
                // While the wheels turn, the title shows the date under the wheels: the value of
                // the wheel that moved plus the current selections of the other two.
                picker.setOnWheelListener(new DatePicker.OnWheelListener() {
                    @Override
                    public void onYearWheeled(int index, String year) {
                        picker.setTitleText(year + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay());
                    }

                    @Override
                    public void onMonthWheeled(int index, String month) {
                        picker.setTitleText(picker.getSelectedYear() + "-" + month + "-" + picker.getSelectedDay());
                    }

                    @Override
                    public void onDayWheeled(int index, String day) {
                        picker.setTitleText(picker.getSelectedYear() + "-" + picker.getSelectedMonth() + "-" + day);
                    }
                });

                picker.show();
                break;
            case R.id.tv_sign:
                intent.putExtra("title", "签名");
                startActivityForResult(intent, 1009);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return here, so data is read only for RESULT_OK.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1005:
                showLoadingView();
                // The selector returns a list under "result"; with single selection only the first
                // entry is used.
                final List<String> pathList = data.getStringArrayListExtra("result");
                JDHttpClient.getInstance().requestUpload(this, new File(pathList.get(0)), new JDHttpResponseHandler<FileUploadBeanNew>(new TypeReference<BaseBean<FileUploadBeanNew>>() {
                }) {
                    @Override
                    public void onRequestCallback(BaseBean<FileUploadBeanNew> bean) {
                        dismissLoadingView();
                        // Upload success is judged by this exact message text, not by isSuccess.
                        if ("uploadSuccess!".equals(bean.getMessage())) {
                            remote_path = bean.getData().getFilePath();
                            // The preview shows the local file, while remote_path holds the server
                            // path that the save request sends.
                            tvUserImg.setContentImg(pathList.get(0));
                        } else {
                            ToastUtils.show(UserInforActivity.this, bean.getMessage());
                        }
                    }
                });
                break;
            case 1006:
                // The input screen returns the typed text under "content".
                tvNickName.setContent(data.getStringExtra("content"));
                break;
            case 1007:
                tvGender.setContent(data.getStringExtra("content"));
                break;
            case 1008:
                tvBirthday.setContent(data.getStringExtra("content"));
                break;
            case 1009:
                tvSign.setContent(data.getStringExtra("content"));
                break;
            default:
                break;
        }
    }
}
