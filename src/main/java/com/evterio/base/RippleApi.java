package com.evterio.base;

import com.evterio.base.musicplay.PlayService;

/**
 * App-wide reading settings and the running audio PlayService.
 */
public class RippleApi {

    private static final RippleApi INSTANCE = new RippleApi();

    /** The title font size the user chose (15, 17, 19 or 21). */
    private int currentFontSize = 17;
    /** "yes" when comments are on, "no" when off. */
    private String commentType = "yes";
    private PlayService playService;

    public static RippleApi getInstance() {
        return INSTANCE;
    }

    public int getCurrentFontSize() {
        return currentFontSize;
    }

    public void setCurrentFontSize(int currentFontSize) {
        this.currentFontSize = currentFontSize;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    /** The PlayService once it runs (it registers itself when created), else null. */
    public PlayService getPlayService() {
        return playService;
    }

    public void setPlayService(PlayService playService) {
        this.playService = playService;
    }
}
