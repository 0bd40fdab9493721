/*
 * Describes one local image: its path, id, modified date and a selection flag. Two instances are
 * equal when their imagePath matches, and hashCode follows the same rule. Sorting puts newer
 * dateModified values first.
 */
package com.ralvovo.zhongyi.bean;

import java.io.Serializable;

public class LocalImageInfo  implements Serializable,Comparable<LocalImageInfo> {
    public String imagePath;
    public boolean isSelected=false;
    public String imageId;
    public String dateModified;

    @Override
    public boolean equals(Object obj) {
        // Only the path counts: two infos for the same path are equal even if their selection or
        // date differ.
        if(obj instanceof LocalImageInfo)
        return imagePath.equals(((LocalImageInfo)obj).imagePath);
        else
            return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Equal infos share their imagePath, so they share this hash.
        return imagePath == null ? 0 : imagePath.hashCode();
    }

    @Override
    public int compareTo(LocalImageInfo o) {
        // later modification dates sort first
        long y=0;
        // A null date counts as 0, so it sorts after any image with a positive date. A non-numeric
        // string throws NumberFormatException.
        long x=dateModified==null?0:Long.valueOf(dateModified);
        if(o.dateModified!=null)
            y=Long.valueOf(o.dateModified);
        if (x == y) {
            return 0;
        }
        // A descending order: with dates "200" and "100", x=200 and y=100, so the result is -1 and
        // this image comes first.
        return y > x ? 1 : -1;
    }
}
