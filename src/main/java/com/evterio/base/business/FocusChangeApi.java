package com.evterio.base.business;

/**
 * Tells the focus (关注) list that it must reload, e.g. after the user signed out.
 */
public class FocusChangeApi {

    private static final FocusChangeApi INSTANCE = new FocusChangeApi();
    private boolean refreshItem;

    public static FocusChangeApi getInstance() {
        return INSTANCE;
    }

    public void setRefreshItem(boolean refreshItem) {
        this.refreshItem = refreshItem;
    }
}
