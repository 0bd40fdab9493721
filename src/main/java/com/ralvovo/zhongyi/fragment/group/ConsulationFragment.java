/*
 * Builds the form for sending a consultation question to a doctor. getContentView reads the
 * doctor, price, prior content and consult id from the host activity's intent and pre-fills the
 * form; the user attaches images through a grid and can record a voice clip by holding a button.
 * submit compresses the attached images on the work handler, then sends the question from the main
 * handler; a free consultation opens the consult list and a paid one opens payment. Payment
 * results come back over EventBus, registered in onCreate and unregistered in onDestroy, and reset
 * the form on success. localImageList is the shared state: the grid adapter reads it, and album
 * picks, camera shots, picker results and delete taps change it.
 */
package com.ralvovo.zhongyi.fragment.group;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jiadao.corelibs.utils.ToastUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.ralvovo.zhongyi.MyApplication;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.activity.ConsultListActivity;
import com.ralvovo.zhongyi.activity.MainActivity;
import com.ralvovo.zhongyi.activity.PaymentSelectionActivity;
import com.ralvovo.zhongyi.bean.BaseBean;
import com.ralvovo.zhongyi.bean.ConsultBean;
import com.ralvovo.zhongyi.bean.DoctorBean;
import com.ralvovo.zhongyi.bean.FileUploadBean;
import com.ralvovo.zhongyi.bean.LocalImageInfo;
import com.ralvovo.zhongyi.bean.UserBean;
import com.ralvovo.zhongyi.fragment.BaseFragment;
import com.ralvovo.zhongyi.fragment.index.ConsultFragment;
import com.ralvovo.zhongyi.http.JDHttpClient;
import com.ralvovo.zhongyi.http.JDHttpResponseHandler;
import com.ralvovo.zhongyi.listener.CaptureImageFinishedListener;
import com.ralvovo.zhongyi.listener.CaptureImageLisenter;
import com.ralvovo.zhongyi.listener.OnContinuousClickListener;
import com.ralvovo.zhongyi.manager.AlbumManager;
import com.ralvovo.zhongyi.notification.PayResultEvent;
import com.ralvovo.zhongyi.utils.AudioRecoderUtils;
import com.ralvovo.zhongyi.utils.BitmapUtils;
import com.ralvovo.zhongyi.utils.CaptureMedia;
import com.ralvovo.zhongyi.utils.JDUtils;
import com.ralvovo.zhongyi.utils.UIUtils;
import com.ralvovo.zhongyi.utils.imageloader.ImageLoaderUtils;
import com.ralvovo.zhongyi.widget.JDLoadingView;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发起问诊界面
 */
public class ConsulationFragment extends BaseFragment implements CaptureImageFinishedListener {
    @BindView(R.id.tv_docTitle)
    TextView tvDocTitle;//医生信息，姓名，科室
    @BindView(R.id.et_patname)
    EditText etPatname;
    @BindView(R.id.et_content)
    EditText etContent;//发起问诊的内容

    @BindView(R.id.ask_age)
    EditText askAge;
    @BindView(R.id.checkBox)
    TextView checkBox;
    @BindView(R.id.tv_consult)
    TextView tvConsult;
    @BindView(R.id.gridView)
    GridView gridView;
    @BindView(R.id.voice)
    Button voice_bt;


    private ConsultBean consultBean;

    private final static int REQUEST_CODE_SELECT_DOCTOR = 4096;
    private Dialog loadingDialog;
    private String docName;
    private String position;
    private String docID;
    private long recoderTime;
    private Map<String, String> doc = new HashMap<>();
    private File files;

    /**
     * Taken from the intent's objectId extra and passed unchanged to reqSendConsult.
     */
    private String consultId;//问诊id

    private DoctorBean doctorBean;// 医生的姓名与科室

    private View selectPhotoContentView;
    private AlertDialog selectPhotoDialog;

    /**
     * Caps the number of grid tiles, counting the add tile, and is the limit given to the album's
     * multi-select.
     */
    private static final int UPLOAD_IMAGE_TOTAL_COUNT = 8;

    /**
     * Backs the grid: index i is shown at position i, and the add tile sits at index size(). It
     * may be replaced by a new list, not only changed in place, so always read it through the
     * field.
     */
    private List<LocalImageInfo> localImageList = new ArrayList<>();
    private List<String> remoteImageList = new ArrayList<>();
    GridAdapter gridAdapter;
    /**
     * Both come from the intent; a price equal to "免费" sends submit down the free path instead of
     * the payment path.
     */
    private String doctorId, price;
    private int status = 1;
    private String content;
    /**
     * Static, so each value is the last one written by any instance and outlives the fragment's
     * views.
     */
    public static String imageList;
    public static String recoderPath;
    /**
     * Set from the "change" extra; when true, submit stops after validation and sends nothing.
     */
    private boolean isFormChangeConsult;
    private AudioRecoderUtils mAudioRecoderUtils;

    @Override
    public View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_consulation, container, false);
        // The shared layout holds AskActivity's RecyclerView; this form puts a GridView in its place.
        View shared = view.findViewById(R.id.gridView);
        ViewGroup parent = (ViewGroup) shared.getParent();
        GridView grid = new GridView(getActivity());
        grid.setId(R.id.gridView);
        grid.setNumColumns(4);
        // Inserted at the old view's index with its layout params so it takes the same place; the
        // old view is removed only afterwards because its index is read first.
        parent.addView(grid, parent.indexOfChild(shared), shared.getLayoutParams());
        parent.removeView(shared);
        // Binding runs after the swap so the gridView field points at the new GridView and not the
        // removed view.
        ButterKnife.bind(this, view);
        docName = getActivity().getIntent().getStringExtra("doctorName");
        position = getActivity().getIntent().getStringExtra("position");
        doctorId = getActivity().getIntent().getStringExtra("doctorId");
        price = getActivity().getIntent().getStringExtra("price");
        content = getActivity().getIntent().getStringExtra("content");
        imageList = getActivity().getIntent().getStringExtra("imageList");
        isFormChangeConsult = getActivity().getIntent().getBooleanExtra("change", false);
        tvDocTitle.setText(docName + "  " + position);//设置医生的名字
        etContent.setText(content);
        // Reads the logged-in user from the application's user manager to pre-fill the patient
        // name.
        UserBean userBean = ((MyApplication) getActivity().getApplication()).userManager.getUserBean();
        etPatname.setText(userBean.getRealName());//设置用户的名称
        // This must run before submit, which sends consultId with the question.
        consultId = getActivity().getIntent().getStringExtra("objectId");
        gridAdapter = new GridAdapter();
        gridView.setAdapter(gridAdapter);
        setVoiceTouch();
        return view;
    }

    /**
     * 设置语音
     */
    private void setVoiceTouch() {
        mAudioRecoderUtils = new AudioRecoderUtils();
        // The recorder reports progress through onUpdate and the finished file through onStop,
        // which starts the upload.
        mAudioRecoderUtils.setOnAudioStatusUpdateListener(new AudioRecoderUtils.OnAudioStatusUpdateListener() {

            @Override
            public void onUpdate(double db, long time) {
                recoderTime = time;
            }

            @Override
            public void onStop(String filePath) {
                showToast("录音保存在：" + filePath);
                // Kept in the static field as well as uploaded, so the path survives after this
                // callback.
                ConsulationFragment.recoderPath = filePath;
                upLoadVoice(filePath);
            }
        });
        voice_bt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only press, and release or a cancelled gesture, are handled. Any other action is
                // consumed with no effect.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        voice_bt.setText("松开保存");
                        mAudioRecoderUtils.startRecord();
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mAudioRecoderUtils.stopRecord();
                        voice_bt.setText("按住说话");
                        break;
                }
                // Returning true for ACTION_DOWN keeps the button receiving the rest of the
                // gesture, so ACTION_UP or ACTION_CANCEL arrives and recording stops.
                return true;
            }
        });
    }

    /**
     * 开始上传语音
     */
    private void upLoadVoice(String recoderPath) {
        File file = new File(recoderPath);
        // The voice file goes through the same photo upload request; the returned FileUploadBean
        // list is not kept, and only a toast reports the outcome.
        JDHttpClient.getInstance().reqUploadPhoto(getActivity(), file, new JDHttpResponseHandler<List<FileUploadBean>>(new TypeReference<BaseBean<List<FileUploadBean>>>() {
        }) {
            @Override
            public void onRequestCallback(BaseBean<List<FileUploadBean>> bean) {
                super.onRequestCallback(bean);
                if (bean.isSuccess()) {
                    showToast("success");
                } else {
                    showToast(bean.getMessage());

                }
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册事件
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @OnClick(R.id.tv_consult)
    void submit(View view) {
        JDUtils.hideIME(getActivity());//隐藏输入键盘
        if (TextUtils.isEmpty(etPatname.getText().toString())) {
            showToast("请选择您的姓名");
            return;
        }
        if (TextUtils.isEmpty(etContent.getText().toString())) {
            showToast("请输入您要咨询的内容");
            return;
        }

        if (!isFormChangeConsult) {
            setLoadingState(JDLoadingView.STATE_LOADING);
            // Compression runs on the work handler so decoding and writing bitmaps does not block
            // the UI thread.
            fanrApp.getWorkHandler().post(new Runnable() {
                @Override
                public void run() {
                    for (LocalImageInfo localImageInfo : localImageList) {
                        try {
                            // On success the entry's path is replaced by the compressed copy; on
                            // an exception or a missing file the original path stays, so each
                            // image is still sent.
                            File compressFile = BitmapUtils.compressFile(localImageInfo.imagePath, -1);
                            if (compressFile != null && compressFile.exists())
                                localImageInfo.imagePath = compressFile.getAbsolutePath();
                        } catch (Exception e) {
                        }
                    }
                    // The request is built back on the main handler because it reads the EditTexts
                    // and later starts activities.
                    fanrApp.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            List<File> fileList = new ArrayList<>();
                            for (LocalImageInfo localImageInfo : localImageList) {
                                File f = new File(localImageInfo.imagePath);
                                fileList.add(f);
                            }
                            // Sends doctorId, content, patient name, consultId and one File per
                            // attached image, in list order.
                            JDHttpClient.getInstance().reqSendConsult(getActivity(), doctorId, etContent.getText().toString(), etPatname.getText().toString(), consultId, fileList, new JDHttpResponseHandler<String>(new TypeReference<BaseBean<String>>() {
                            }) {
                                @Override
                                public void onRequestCallback(BaseBean<String> bean) {
                                    super.onRequestCallback(bean);
                                    if (bean.isSuccess()) {
                                        // For a free consultation nothing more is owed, so the
                                        // consult list opens and this activity finishes.
                                        if (price.equals("免费")) {
                                            Intent intent = new Intent(getActivity(), ConsultListActivity.class);
                                            intent.putExtra("doctorId", doctorId);
                                            intent.putExtra("doctorName", docName);
                                            startActivity(intent);
                                            getActivity().finish();
                                        } else {
                                            Intent intent = new Intent(getActivity(), PaymentSelectionActivity.class);
                                            intent.putExtra("doctorId", doctorId);
                                            intent.putExtra("doctorName", docName);
                                            intent.putExtra("price", price);
                                            // The response data is a JSON string, and its
                                            // consultId field becomes the objectId the payment
                                            // screen works on.
                                            intent.putExtra("objectId", JSONObject.parseObject(bean.getData()).get("consultId").toString());
                                            startActivity(intent);
                                        }

                                    }
                                }

                            });
                        }
                    });
                }
            });
        }

    }

    /**
     * Handles the two buttons of the photo-source dialog built in showSelectPhotoDialog; each
     * branch dismisses the dialog once its choice has started or finished.
     */
    private View.OnClickListener onDialogBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_album_selected:
                    // 从相册中选取
                    MyApplication.getInstance().albumManager.selectMultiPic(getActivity(), UPLOAD_IMAGE_TOTAL_COUNT, true, new AlbumManager.OnSelectMultiPicListener() {
                        @Override
                        public void onFinished(boolean isCancel, ArrayList<LocalImageInfo> selectedList) {
                            // The album result replaces the whole list rather than adding to it,
                            // so the grid then shows exactly the album selection.
                            localImageList = selectedList;
                            gridAdapter.notifyDataSetChanged();
                            selectPhotoDialog.dismiss();
                        }
                    });
                    break;
                case R.id.iv_camera_selected:
                    // 打开相机
                    CaptureMedia.captureImage("camera", JDUtils.getRootActivity(getActivity()), new ActivityCaptureImageListenter(getActivity(), ConsulationFragment.this));
                    selectPhotoDialog.dismiss();
                    break;

            }
        }
    };

    /**
     * Renders one tile per attached image plus an add tile, read live from localImageList each
     * time the grid asks.
     */
    private class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Count is min(size + 1, 8): with 3 images it is 4 and position 3 is the add tile;
            // with 8 images it is 8 and no add tile is shown.
            return localImageList.size() + 1 <= UPLOAD_IMAGE_TOTAL_COUNT ? localImageList.size() + 1 : UPLOAD_IMAGE_TOTAL_COUNT;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A recycled view is reused as is, so every branch below resets the visibility and
            // click listener it depends on.
            if (null == view) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_consult_image, null);
            }

            ImageView iv_pic = view.findViewById(R.id.iv_pic);
            ImageView iv_del = view.findViewById(R.id.iv_del);

            // The position equal to the list size is the add tile, which opens the single-image
            // picker and hides the delete mark.
            if (position == localImageList.size()) {
                iv_pic.setImageResource(R.drawable.zone_add_pic_nor);
                iv_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Single();
                    }
                });
                iv_del.setVisibility(View.GONE);
            } else {
                //要显示的是图片
                iv_del.setVisibility(View.VISIBLE);
                LocalImageInfo localImageInfo = localImageList.get(position);
                ImageLoaderUtils.displayImageForIv(iv_pic, ImageDownloader.Scheme.FILE.wrap(localImageInfo.imagePath));

                // The listener captures this tile's position; removing that index shifts later
                // images down by one, and the refresh rebinds each tile to its new index.
                iv_del.setOnClickListener(new OnContinuousClickListener() {
                    @Override
                    public void onContinuousClick(View v) {
                        localImageList.remove(position);
                        gridAdapter.notifyDataSetChanged();
                    }
                });
            }

            return view;
        }
    }

    /**
     * The dialog and its content view are built once and reused on later calls.
     */
    private void showSelectPhotoDialog() {
        if (selectPhotoDialog == null) {
            selectPhotoContentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select_photo, null);
            selectPhotoDialog = new AlertDialog.Builder(getActivity()).create();
            selectPhotoContentView.findViewById(R.id.iv_album_selected).setOnClickListener(onDialogBtnClick);
            selectPhotoContentView.findViewById(R.id.iv_camera_selected).setOnClickListener(onDialogBtnClick);
            selectPhotoDialog.setCanceledOnTouchOutside(true);
        }
        selectPhotoDialog.show();
        // Content is set after show because AlertDialog installs its own layout when first shown,
        // which would replace content set before.
        selectPhotoDialog.setContentView(selectPhotoContentView);
        // Width is the screen width minus 60 pixels, for example 1020 on a 1080-pixel screen, and
        // the height is 180 dp converted to pixels.
        selectPhotoDialog.getWindow().setLayout(UIUtils.getScreenSize(getActivity()).x - 60, UIUtils.convertDpToPixel(180, getActivity()));
    }

    @Override
    public void onCaptureImageFinishedListener(final String path) {
        setLoadingState(JDLoadingView.STATE_LOADING);

        fanrApp.getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                // An empty path means no photo was taken, so loading ends without touching the
                // list.
                if (TextUtils.isEmpty(path)) {
                    dismissLoadingView();
                    return;
                }
                String filePath = null;
                try {
                    File compressFile = BitmapUtils.compressFile(path, -1);
                    if (compressFile != null && compressFile.exists()) filePath = compressFile.getAbsolutePath();
                } catch (Exception e) {
                }
                // Falls back to the original path when compression failed or gave no file.
                if (filePath == null || TextUtils.isEmpty(filePath)) {
                    filePath = path;
                }
                final String newPath = filePath;
                File f = new File(newPath);
                if (f.exists()) {
                    LocalImageInfo localImageInfo = new LocalImageInfo();
                    localImageInfo.imagePath = newPath;
                    localImageInfo.isSelected = true;
                    localImageInfo.dateModified = String.valueOf(f.lastModified());
                    // The shot is added to the album manager's selection, and localImageList
                    // becomes that selection, so camera shots and album picks end up in one list.
                    fanrApp.albumManager.addPicFromCamera(localImageInfo);
                    localImageList = fanrApp.albumManager.getSelectList();
                }
                dismissLoadingView();

                fanrApp.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Skipped once the fragment has left its activity, to avoid refreshing a
                        // grid no longer shown.
                        if (gridAdapter == null || !isAdded()) return;
                        gridAdapter.notifyDataSetChanged();
                        int height = gridView.getLayoutParams().height;
                        ToastUtils.show(getActivity(), height + "");
                    }
                });
            }
        });

    }

    @Override
    @Subscribe
    public void onEventMainThread(PayResultEvent event) {
        String str = "onEventMainThread收到了消息：" + event.paySuccess;
        // On success the attachments, content, doctor and status are reset so the form starts
        // empty.
        if ("success".equals(event.paySuccess)) {

            localImageList.clear();
            remoteImageList.clear();
            gridAdapter.notifyDataSetChanged();
            etContent.setText("");
            doctorBean = null;
            status = 1;
            ConsultFragment consultFragment = new ConsultFragment();
            // The host is chosen by its class's simple name: in AskActivity the consult list opens
            // and the host finishes, otherwise the host is cast to MainActivity and its current
            // fragment is swapped for a new ConsultFragment.
            if (getActivity().getClass().getSimpleName().equals("AskActivity")) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), ConsultListActivity.class);
                startActivity(intent);
                getActivity().finish();
            } else {
                ((MainActivity) getActivity()).switchContent(((MainActivity) getActivity()).getCurFragment(), consultFragment);
            }
            showToast("支付成功,请关注咨询状态");
        } else if ("CANCEL".equals(event.paySuccess)) {
            // A cancelled payment only ends the loading state, with no toast.
            dismissLoadingView();
        } else {
            showToast("支付失败,请稍后再试");

        }
        // Runs for every outcome, so loading is ended even after success or failure.
        dismissLoadingView();
        Log.i("WXPayEntryActivity", str);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onBackPress() {
        return false;
    }

    /**
     * 使用默认配置单选图片（可拍照、剪裁）
     */
    public void Single() {
        // Loads picker thumbnails with Glide from the path the picker supplies.
        ImageLoader loader = new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                Glide.with(context)
                        .load(path)
                        .into(imageView);
            }
        };

        // Single selection with a square 1:1 crop at 200 by 200 and a camera option; maxNum(1)
        // matches multiSelect(false).
        ImgSelConfig config = new ImgSelConfig.Builder(getContext(), loader)
                .multiSelect(false)// 多选
                .btnText("Confirm")// 确定按钮文字
                .btnTextColor(Color.WHITE)// 确定按钮文字颜色
                .statusBarColor(getResources().getColor(R.color.color_theme))// 状态栏颜色
                .backResId(R.mipmap.zjt_b)
                .title("图像选择")// 标题
                .titleColor(Color.WHITE)// 标题文字颜色
                .titleBgColor(getResources().getColor(R.color.color_theme))// 标题栏背景色
                .allImagesText("All Images")// 全部图片的显示文字
                .needCrop(true)// 开启剪裁功能
                .cropSize(1, 1, 200, 200)
                .needCamera(true)
                .maxNum(1)
                .build();
        // Started from this fragment with request code 1005, so onActivityResult gets the path.
        ImgSelActivity.startActivity(this, config, 1005);
    }

    /**
     * Handles only request code 1005 with RESULT_OK and data; other results are left to the
     * superclass call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked image joins the ones uploaded with the question.
        if (requestCode == 1005 && resultCode == Activity.RESULT_OK && data != null) {
            // Each returned path is appended, so picks add to the existing images instead of
            // replacing them.
            for (String path : data.getStringArrayListExtra(ImgSelActivity.INTENT_RESULT)) {
                LocalImageInfo localImageInfo = new LocalImageInfo();
                localImageInfo.imagePath = path;
                localImageList.add(localImageInfo);
            }
            gridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取图片的网络地址，目前总是返回空串
     */
    private String uploadPicture(String path) {
        return "";
    }

    /**
     * Carries the file Uri and picture width that the capture flow sets and reads back; the
     * setters return this so calls can be chained.
     */
    public final class ActivityCaptureImageListenter extends CaptureImageLisenter {
        private Context context;
        private CaptureImageFinishedListener listener;
        private Uri fileUri;
        private int picWidth;

        public ActivityCaptureImageListenter(Context context, CaptureImageFinishedListener listener) {
            this.context = context;
            this.listener = listener;
        }

        @Override
        public int getPicWidth() {
            return picWidth;
        }

        @Override
        public CaptureImageLisenter setPicWidth(int picWidth) {
            this.picWidth = picWidth;
            return this;
        }

        @Override
        public Uri getFileUri() {
            return fileUri;
        }

        @Override
        public CaptureImageLisenter setFileUri(Uri fileUri) {
            this.fileUri = fileUri;
            return this;
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            return false;
        }
    }
}
