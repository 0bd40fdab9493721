/*
 * Holds one album's name, id, image count and its list of images.
 */
package com.ralvovo.zhongyi.bean;

import java.util.ArrayList;
import java.util.List;

public class AlbumInfo {
    public String albumName;
    public String id;
    public int count=0;
    /**
     * Starts empty; count is kept separately and is not derived from this list.
     */
    public List<LocalImageInfo> imageList=new ArrayList<>();
}
