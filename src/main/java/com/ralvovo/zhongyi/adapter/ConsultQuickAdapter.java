/*
 * Binds each consultation to a row that rebuilds its conversation thread inside one container. The
 * question text comes first, then either one voice clip or one image row per attached file, then
 * each reply as text, voice or images. The status code then sets the status label and which of the
 * delete, change, pay and comment buttons show. Taps on those buttons go to the adapter's
 * item-child listener. Voice rows get a MediaPlayer from getVoiceDuration, kept as the row's tag
 * so the clearing loop at the start of the next bind releases it.
 */
package com.ralvovo.zhongyi.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiadao.corelibs.utils.FileUtils;
import cn.jiadao.corelibs.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.activity.ConsultListActivity;
import com.ralvovo.zhongyi.activity.ImagePreviewActivity;
import com.ralvovo.zhongyi.bean.CourseEntity;
import com.ralvovo.zhongyi.bean.CourseReplyEntity;
import com.ralvovo.zhongyi.http.HttpConstants;
import com.ralvovo.zhongyi.loader.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ConsultQuickAdapter extends BaseQuickAdapter<CourseEntity, BaseViewHolder> {
    /**
     * Context given by the caller; it inflates every thread row, loads the images and starts the
     * preview activity.
     */
    private Context context;

    public ConsultQuickAdapter(Context context, List<CourseEntity> datas) {
        super(R.layout.item_consult_comment, datas);

        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseEntity item) {
        helper.setText(R.id.consult_comment_name, item.getDoctorName());
        //格式化创建时间
        String createTime = DateFormat.format("yyyy-MM-dd HH:mm:ss", item.getCreateTime() == null ? 0L : Long.parseLong(item.getCreateTime())).toString();
        // createTime is parsed as epoch milliseconds, so the stored string must hold a whole
        // number, and a null time formats as time 0. The same formatted text labels the question
        // and its attachment rows.
        helper.setText(R.id.consult_comment_time, createTime);

        helper.setText(R.id.consult_comment_fee, "问诊费用 : ¥ " + item.getDocPrice());
        // The pay button shows only for status "-1"; the switch at the end sets it again together
        // with the other buttons.
        helper.setVisible(R.id.consult_comment_pay, "-1".equals(item.getCurrentStatus()));//未付费

        // Registering these ids makes taps on the four buttons reach the item-child click listener
        // that the caller sets on the adapter.
        helper.addOnClickListener(R.id.consult_comment_delete);
        helper.addOnClickListener(R.id.consult_comment_change);
        helper.addOnClickListener(R.id.consult_comment_pay);
        helper.addOnClickListener(R.id.consult_comment_comment);

        // consult_comment_two holds the whole thread, and every row below is appended to it in
        // order.
        LinearLayout ll = helper.getView(R.id.consult_comment_two);
        // Holders are recycled, so the thread must be cleared first. Without this, a reused row
        // would keep the previous item's views and append the new ones after them. The voice rows
        // being cleared release their players.
        for (int i = 0; i < ll.getChildCount(); i++) {
            // Voice-ask rows carry ll_ask and voice-answer rows carry ll_answer. For text and
            // image rows both lookups return null, so they are skipped.
            View voice = ll.getChildAt(i).findViewById(ll.getChildAt(i).findViewById(R.id.ll_ask) != null ? R.id.ll_ask : R.id.ll_answer);
            if (voice != null && voice.getTag() instanceof MediaPlayer) ((MediaPlayer) voice.getTag()).release();
        }
        ll.removeAllViews();
        //问题
        View view = View.inflate(context, R.layout.item_consult_question, null);
        ImageView head = view.findViewById(R.id.consult_question_head);
        TextView question = view.findViewById(R.id.consult_question_question);
        TextView time = view.findViewById(R.id.consult_question_time);

        question.setText(item.getContent());//问题内容
        time.setText(createTime);

        // Every question-side row uses the same static head image from
        // ConsultListActivity.headImg, not a value taken from the item.
        GlideImageLoader.glideLoader(context, ConsultListActivity.headImg, R.mipmap.head_error, R.mipmap.default_img, head, GlideImageLoader.TYPE_PLAIN);

        ll.addView(view);

        // The list is split on commas, and each entry is appended to the base URL when loaded.
        String imageList = item.getImageList();//图片数据
        if (StringUtils.isEmpty(imageList)) {
            imageList = "";
        }
        String[] questionImages = imageList.split(",");//图片数据
        // An empty string splits to a single "" entry, so the length check is what keeps an empty
        // list from producing one blank image row.
        if (imageList.length() > 0 && questionImages.length > 0) {
            // Only the first entry decides the kind. If its extension is amr, the question gets
            // one voice row built from that entry, and any further entries are not shown.
            // Otherwise every entry becomes its own image row, e.g. "a.jpg,b.jpg" gives two.
            if ("amr".equals(FileUtils.getFileExtension(questionImages[0]))) {
                View viewV = View.inflate(context, R.layout.item_consult_voice_ask, null);
                LinearLayout llAsk = viewV.findViewById(R.id.ll_ask);
                ImageView headV = viewV.findViewById(R.id.consult_question_head);
                TextView questionV = viewV.findViewById(R.id.consult_question_question);
                TextView timeV = viewV.findViewById(R.id.consult_question_time);

                // The duration label and the tap-to-play listener are filled in later, once the
                // player has prepared.
                getVoiceDuration(questionImages[0], questionV, llAsk);

                timeV.setText(createTime);//时间

                GlideImageLoader.glideLoader(context, ConsultListActivity.headImg, R.mipmap.head_error, R.mipmap.default_img, headV, GlideImageLoader.TYPE_PLAIN);
                ll.addView(viewV);
            } else {
                for (int i = 0; i < questionImages.length; i++) {
                    //问题
                    View viewQ = View.inflate(context, R.layout.item_consult_question_img, null);
                    ImageView headQ = viewQ.findViewById(R.id.consult_question_head);
                    ImageView imgV = viewQ.findViewById(R.id.consult_question_question_img);
                    TextView timeQ = viewQ.findViewById(R.id.consult_question_time);

                    // Thumbnails are decoded at 100 by 100 and cached on disk in both source and
                    // resized form.
                    Glide.with(context).load(com.ralvovo.zhongyi.MyApplication.host(HttpConstants.HTTP_BASE_URL_http + questionImages[i]))
                            .error(R.mipmap.netwrok_error_tips)
                            .placeholder(R.mipmap.zhaopian500)
                            .override(100, 100)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(imgV);

                    // The relative path is stored on the view, so the click code rebuilds the full
                    // URL of the tapped image. The preview receives a one-item list holding that
                    // URL and the same URL as the current one.
                    imgV.setTag(questionImages[i]);
                    imgV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, ImagePreviewActivity.class);
                            ArrayList<String> urlList = new ArrayList<>();
                            urlList.add(com.ralvovo.zhongyi.MyApplication.host(HttpConstants.HTTP_BASE_URL_http + view.getTag()));
                            intent.putStringArrayListExtra("KEY_IMAGE_URLLIST", urlList);
                            intent.putExtra("KEY_IMAGE_CURRENT_URL", com.ralvovo.zhongyi.MyApplication.host(HttpConstants.HTTP_BASE_URL_http + view.getTag()));
                            context.startActivity(intent);
                        }
                    });

                    timeQ.setText(createTime);//时间

                    GlideImageLoader.glideLoader(context, ConsultListActivity.headImg, R.mipmap.head_error, R.mipmap.default_img, headQ, GlideImageLoader.TYPE_PLAIN);
                    ll.addView(viewQ);
                }
            }
        }
        //回复
        //图片，文字等
        List<CourseReplyEntity> replys = item.getReplyList();
        // A null reply list adds nothing after the question rows.
        if (replys != null) {
            for (int i = 0; i < replys.size(); i++) {
                CourseReplyEntity reply = replys.get(i);
                String images = reply.getImageList();
                // Replies with no file list are shown as plain text. Replies with files follow the
                // same rule as the question: the first entry's extension chooses one voice row or
                // one image row per entry.
                if (TextUtils.isEmpty(images) || "".equals(images)) {
                    View viewA = View.inflate(context, R.layout.item_consult_answser, null);
                    TextView answer = viewA.findViewById(R.id.consult_answer_answer);
                    TextView timeA = viewA.findViewById(R.id.consult_answer_time);

                    answer.setText(reply.getContent());//回复内容
                    // Reply times are shown as received, without the date formatting applied to
                    // the question.
                    timeA.setText(reply.getCreateTime());//时间

                    ll.addView(viewA);
                } else {
                    String[] replyImages = images.split(",");

                    if ("amr".equals(FileUtils.getFileExtension(replyImages[0]))) {
                        View viewV1 = View.inflate(context, R.layout.item_consult_voice_answer, null);
                        LinearLayout llA = viewV1.findViewById(R.id.ll_answer);
                        TextView voiceV = viewV1.findViewById(R.id.consult_answer_answer);
                        TextView timeV1 = viewV1.findViewById(R.id.consult_answer_time);

                        //设置回复语音播放
                        getVoiceDuration(replyImages[0], voiceV, llA);
                        timeV1.setText(reply.getCreateTime());

                        ll.addView(viewV1);
                    } else {
                        for (int j = 0; j < replyImages.length; j++) {
                            // Each reply image gets its own row carrying its own copy of the reply
                            // time.
                            View viewA2 = View.inflate(context, R.layout.item_consult_answser_img, null);
                            ImageView answer2 = viewA2.findViewById(R.id.consult_answer_answer_img);
                            TextView timeA2 = viewA2.findViewById(R.id.consult_answer_time);

                            String urlImage = com.ralvovo.zhongyi.MyApplication.host(HttpConstants.HTTP_BASE_URL_http + replyImages[j]);

                            Glide.with(context).load(urlImage)
                                    .error(R.mipmap.netwrok_error_tips)
                                    .placeholder(R.mipmap.zhaopian500)
                                    .override(100, 100)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(answer2);
                            // As with question images, the tag keeps the relative path from which
                            // the click rebuilds the preview URL.
                            answer2.setTag(replyImages[j]);
                            answer2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(context, ImagePreviewActivity.class);
                                    ArrayList<String> urlList = new ArrayList<>();
                                    urlList.add(com.ralvovo.zhongyi.MyApplication.host(HttpConstants.HTTP_BASE_URL_http + view.getTag()));
                                    intent.putStringArrayListExtra("KEY_IMAGE_URLLIST", urlList);
                                    intent.putExtra("KEY_IMAGE_CURRENT_URL", com.ralvovo.zhongyi.MyApplication.host(HttpConstants.HTTP_BASE_URL_http + view.getTag()));
                                    context.startActivity(intent);
                                }
                            });
                            timeA2.setText(reply.getCreateTime());

                            ll.addView(viewA2);
                        }
                    }
                }
            }
        }
        //设置各个状态
        switch (Integer.parseInt(item.getCurrentStatus())) {
            // currentStatus must parse as an integer. -1 hides only the comment button; 0 and 1
            // hide every button; 2 hides all but comment, which stays only while reviewStatus is
            // not 1; 3 and 4 hide every button and share one label. A value outside -1 to 4
            // matches no case, so those buttons and the label keep what the recycled holder last
            // showed, apart from pay, which is set above.
            case -1://未支付
                helper.setVisible(R.id.consult_comment_comment, false);
                helper.setText(R.id.consult_comment_alreadyreply, "未付费");
                helper.setVisible(R.id.consult_comment_delete, true);
                helper.setVisible(R.id.consult_comment_change, true);
                helper.setVisible(R.id.consult_comment_pay, true);

                break;
            case 0:
                helper.setVisible(R.id.consult_comment_delete, false);
                helper.setVisible(R.id.consult_comment_change, false);
                helper.setVisible(R.id.consult_comment_pay, false);
                helper.setVisible(R.id.consult_comment_comment, false);
                helper.setText(R.id.consult_comment_alreadyreply, "待回复");

                break;
            case 1:
                helper.setVisible(R.id.consult_comment_delete, false);
                helper.setVisible(R.id.consult_comment_change, false);
                helper.setVisible(R.id.consult_comment_pay, false);
                helper.setVisible(R.id.consult_comment_comment, false);
                helper.setText(R.id.consult_comment_alreadyreply, "已回复");

                break;
            case 2:
                helper.setVisible(R.id.consult_comment_delete, false);
                helper.setVisible(R.id.consult_comment_change, false);
                helper.setVisible(R.id.consult_comment_pay, false);
                if (item.getReviewStatus() == 1) {//1已评论,0没有评论
                    helper.setVisible(R.id.consult_comment_comment, false);
                } else {
                    helper.setVisible(R.id.consult_comment_comment, true);
                }
                helper.setText(R.id.consult_comment_alreadyreply, "已回复");

                break;
            case 3://退款:不可进行操作
                helper.setVisible(R.id.consult_comment_delete, false);
                helper.setVisible(R.id.consult_comment_change, false);
                helper.setVisible(R.id.consult_comment_pay, false);
                helper.setVisible(R.id.consult_comment_comment, false);
                helper.setText(R.id.consult_comment_alreadyreply, "已退回");

                break;
            case 4:
                helper.setVisible(R.id.consult_comment_delete, false);
                helper.setVisible(R.id.consult_comment_change, false);
                helper.setVisible(R.id.consult_comment_pay, false);
                helper.setVisible(R.id.consult_comment_comment, false);
                helper.setText(R.id.consult_comment_alreadyreply, "已退回");

                break;
        }
    }

    /**
     * Prepares the remote file asynchronously. The label shows whole seconds, e.g. 4500 ms shows
     * as 4''. Playback on tap is possible only after preparation, because the click listener is
     * attached in onPrepared. The player is kept as the voice row's tag, so the row's next bind
     * releases it; a failed setup releases it at once.
     */
    private void getVoiceDuration(String path, final TextView textView, final LinearLayout voiceRow) {
        final MediaPlayer mp = new MediaPlayer();
        voiceRow.setTag(mp);
        // The URL is built the same way as the image URLs, from the base URL plus the relative
        // path, passed through MyApplication.host.
        String url = com.ralvovo.zhongyi.MyApplication.host(HttpConstants.HTTP_BASE_URL_http + path);
        try {
            mp.setDataSource(url);
            mp.prepareAsync();
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Integer division truncates, so any clip shorter than one second shows as
                    // 0''.
                    int duration = mp.getDuration() / 1000;
                    textView.setText(duration + "''");
                    voiceRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each tap calls start on the player this listener was registered on;
                            // both names mp refer to that same object.
                            mp.start();
                        }
                    });
                }
            });
        } catch (Exception e) {
            // If setup throws, the error is logged and the player released, and the label and
            // click listener are never set.
            e.printStackTrace();
            mp.release();
        }
    }
}
