/*
 * A forum post as shown in a list: id, poster avatar and nickname, title, creation time, brief,
 * view, reply and like counts, and arrays of label names and image URLs. Every field is filled
 * through its setter and read back unchanged.
 */
package com.ralvovo.zhongyi.bean;

/**
 * <p>功能描述：论坛帖子 </p>
 */
public class SocialEntity {
    private String id;
    private String headPhoto;
    private String title;
    private String nickName;
    /**
     * The creation time is kept as a string; no parsing or formatting happens here.
     */
    private String createTime;
    private String brief;
    /**
     * The view and reply counts are strings while likeCount is an int, so only likeCount defaults
     * to 0; the other two stay null until set.
     */
    private String viewCount;
    private String replayCount;
    private int likeCount;
    /**
     * The array getters return the stored arrays themselves, so a caller that changes an element
     * changes this post.
     */
    private String[] labelNames;
    private String[] imgUrls;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public String getReplayCount() {
        return replayCount;
    }

    public void setReplayCount(String replayCount) {
        this.replayCount = replayCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public String[] getLabelNames() {
        return labelNames;
    }

    public void setLabelNames(String[] labelNames) {
        this.labelNames = labelNames;
    }

    public String[] getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(String[] imgUrls) {
        this.imgUrls = imgUrls;
    }
}
