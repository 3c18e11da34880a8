/*
 * Holds per-post praise and comment counts, an optional DynamicTag and a free-form key/value map.
 * The tag has a setter but no getter here. extras is created eagerly and getExtras returns the
 * live map, so callers change it in place.
 */
package com.rallevel.vxin.dynamic.model;

import java.util.HashMap;
import java.util.Map;

public class DynamicExtras {
    private int praiseCount;
    private int commentCount;
    private DynamicTag tag;
    private Map extras = new HashMap();

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public void setTag(DynamicTag tag) {
        this.tag = tag;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public Map getExtras() {
        return extras;
    }

}
