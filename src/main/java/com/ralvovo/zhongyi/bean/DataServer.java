/*
 * Static helpers that build sample lists for the list adapters. The private constructor keeps the
 * class from being instantiated.
 */
package com.ralvovo.zhongyi.bean;

import java.util.ArrayList;
import java.util.List;

public class DataServer {
    private static final String CYM_CHAD = "SampleUser";
    private static final String HTTPS_AVATARS1_GITHUBUSERCONTENT_COM_LINK = "https://avatars.example/u/1000?v=3&s=460";

    private DataServer() {
    }

    /**
     * 获取文本类的数据
     *
     * @param size 数据数目
     */
    public static List<KnowLedgeEntity> getSampleData(int size) {

        // Returns size fresh, empty KnowLedgeEntity objects; a size of zero or less gives an empty
        // list.
        List<KnowLedgeEntity> list = new ArrayList<>();

        for (int i = 0; i < size; i++) {
            list.add(new KnowLedgeEntity());
        }
        return list;
    }

    public static List<MultipleItem> getMultipleItemData(List<String> imgUrls ) {
        List<MultipleItem> res = new ArrayList<>();

        BannerEntity bannerEntity=new BannerEntity();
        bannerEntity.setImgUrls(imgUrls);
        for (int i = 0; i <= 4; i++) {
        }
        return res;
    }

    public static List<MultipleItem> getData() {
        ArrayList<MultipleItem> data = new ArrayList<>();

        // One entity object is shared by all five items, so changing it through one item changes
        // what every item shows.
        KnowLedgeEntity knowLedgeEntity = new KnowLedgeEntity();
        for (int i = 0; i < 5; i++) {
            // Each sample row is a KNOWLEDGE item with a span size of 1.
            data.add(new MultipleItem(MultipleItem.KNOWLEDGE, 1, knowLedgeEntity));
        }
        return data;
    }

}
