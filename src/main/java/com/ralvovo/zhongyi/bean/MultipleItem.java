/*
 * One row of a multi-type list. getItemType tells BaseMultiItemQuickAdapter which layout
 * registered with addItemType to use. spanSize holds the row's span width. The constructor
 * overload that is chosen fills exactly one payload field, such as a banner, knowledge, social,
 * user detail, function list, notification or topic object, or a text string. Every other payload
 * field stays null, so the reading code must use the accessor that matches the item type.
 */
package com.ralvovo.zhongyi.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class MultipleItem implements MultiItemEntity {
    /**
     * The type constants are compared with the values passed to addItemType in the adapters, for
     * example KNOWLEDGE is 5 and VIPSERVICE is 6.
     */
    public static final int TOPBANNER = 0;
    public static final int FUNCTIONLIST = 1;
    public static final int NOTICE = 2;
    public static final int SOICAL = 8;
    public static final int USER_TOPIC = 9;
    public static final int USER_COURSE = 10;
    /**
     * These have the same values as USER_TOPIC (9) and USER_COURSE (10). An adapter keyed on the
     * item type maps both names to whatever layout it registered for that number.
     */
    public static final int SERVICE_HEAD_VIEW = 9;
    public static final int SERVICE_RECYCLER = 10;

    public static final int KNOWLEDGE = 5;

    public static final int VIPSERVICE=6;

    /**
     * 病患资讯栏目
     */
    public static final int SOICAL_LABEL = 7;

    /**
     * Payload holders: only the one matching the constructor used is non-null, unless a setter
     * fills another one later.
     */
    private BannerDao mBannerDao;
    private SocialDao mSocialDao;
    private KnowledgeDao mKnowledgeDao;
    private UserDetailDao mUserDetailDao;

    private FunctionListDao mFunctionListDao;

    private TopicEntity topicEntity;

    public static final int TOPIC = 3;

    public static final int GOODNEWS = 4;

    /**
     * Span-size constants that callers pass as the spanSize argument of the constructors.
     */
    public static final int IMG_SPAN_SIZE = 1;
    public static final int IMG_TEXT_SPAN_SIZE = 4;
    public static final int IMG_TEXT_SPAN_SIZE_MIN = 2;
    public static final int TEXT_SPAN_SIZE = 3;

    /**
     * Set through the constructor and changeable later with setSpanSize, unlike itemType.
     */
    private int spanSize;
    private String content;
    private NotificationInfo notificationInfo;

    public FunctionListDao getmFunctionListDao() {
        return mFunctionListDao;
    }

    public void setmFunctionListDao(FunctionListDao mFunctionListDao) {
        this.mFunctionListDao = mFunctionListDao;
    }
    /**
     * Every overload takes itemType and spanSize first. Passing a bare null as the third argument
     * does not compile, because several overloads take a reference type there; cast the null to
     * choose one.
     */
    public MultipleItem(int itemType, int spanSize, String content) {
        this.itemType = itemType;
        this.spanSize = spanSize;
        this.content = content;
    }
    public MultipleItem(int itemType, int spanSize, BannerDao bannerDao) {
        this.itemType = itemType;
        this.spanSize = spanSize;
        this.mBannerDao=bannerDao;
    }
    public MultipleItem(int itemType, int spanSize, KnowledgeDao knowledgeDao) {
        this.itemType = itemType;
        this.spanSize = spanSize;
        this.mKnowledgeDao=knowledgeDao;
    }
    public MultipleItem(int itemType, int spanSize, UserDetailDao userDetailDao) {
        this.itemType = itemType;
        this.spanSize = spanSize;
        this.mUserDetailDao=userDetailDao;
    }
    public MultipleItem(int itemType, int spanSize, FunctionListDao functionListDao) {
        this.itemType = itemType;
        this.spanSize = spanSize;
        this.mFunctionListDao=functionListDao;
    }
    public MultipleItem(int itemType, int spanSize, NotificationInfo notificationInfo) {
        this.itemType = itemType;
        this.spanSize = spanSize;
        this.notificationInfo=notificationInfo;
    }
    public NotificationInfo getNotificationInfo() {
        return notificationInfo;
    }

    public void setNotificationInfo(NotificationInfo notificationInfo) {
        this.notificationInfo = notificationInfo;
    }

    public MultipleItem(int itemType, int spanSize, TopicEntity topicEntity) {
        this.itemType = itemType;
        this.spanSize = spanSize;
        this.topicEntity=topicEntity;
    }
    public MultipleItem(int itemType, int spanSize,SocialDao socialDao) {
        this.itemType = itemType;
        this.spanSize = spanSize;
        this.mSocialDao=socialDao;
    }

    public MultipleItem(int itemType, int spanSize,KnowLedgeEntity knowLedgeEntity) {
        this.itemType = itemType;
        this.spanSize = spanSize;
        this.knowLedgeEntity=knowLedgeEntity;
    }

    /**
     * Filled only by the KnowLedgeEntity constructor.
     */
    private KnowLedgeEntity knowLedgeEntity;
    private SocialEntity socialEntity;
    private List<VisitEntity> visitEntities;

    /**
     * Creates an item with no payload at all, for rows that need only a type and a span.
     */
    public MultipleItem(int itemType, int spanSize) {
        this.itemType = itemType;
        this.spanSize = spanSize;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public BannerDao getmBannerDao() {
        return mBannerDao;
    }

    public void setmBannerDao(BannerDao mBannerDao) {
        this.mBannerDao = mBannerDao;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Has no setter, so an item's type, and with it the layout chosen for it, is fixed once the
     * object is built.
     */
    private int itemType;

    /**
     * The adapter calls this to find the layout for the row.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public KnowledgeDao getmKnowledgeDao() {
        return mKnowledgeDao;
    }

    public void setmKnowledgeDao(KnowledgeDao mKnowledgeDao) {
        this.mKnowledgeDao = mKnowledgeDao;
    }

    public SocialDao getmSocialDao() {
        return mSocialDao;
    }

    public void setmSocialDao(SocialDao mSocialDao) {
        this.mSocialDao = mSocialDao;
    }
}
