package com.belnevia.scc.api.internal.application;

import java.io.Serializable;

/**
 * Usage figures of an application: the rating average (tenfold scale, 37 is 3.7 stars), whether
 * the signed-in user has rated it (null for a guest) and how often it was opened.
 */
public class TAppStat implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Tenfold scale. Divide by 10.0, not 10, to keep the decimal: 37 / 10 is 3.
     */
    private int ratingAvg;
    /**
     * Boxed so a guest's null stays distinct from false. Unboxing isRated() directly throws for a
     * guest.
     */
    private Boolean rated;
    private long hitCount;

    public int getRatingAvg() {
        return ratingAvg;
    }

    public void setRatingAvg(int ratingAvg) {
        this.ratingAvg = ratingAvg;
    }

    public Boolean isRated() {
        return rated;
    }

    public void setRated(Boolean rated) {
        this.rated = rated;
    }

    public long getHitCount() {
        return hitCount;
    }

    public void setHitCount(long hitCount) {
        this.hitCount = hitCount;
    }
}
