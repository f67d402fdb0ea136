/*
 * Exposes the current live user's name, avatar and id to page script in a WebView through
 * @JavascriptInterface methods. isLogin reports whether name and id are both non-empty. When they
 * are not, it asks whichever comment-permission listener was supplied to start a login on the
 * hosting activity. getUser returns the three fields as JSON, and GoneWebView passes a close
 * request to a registered GoneWebViewListener. setUser replaces the fields, so later script calls
 * see the new user.
 */
package com.live.tidemedia.juxian.util.liveutil;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.JsonObject;
import com.live.tidemedia.juxian.LibLiveActivity;
import com.live.tidemedia.juxian.VerticalLiveActivity;
import com.live.tidemedia.juxian.customInterface.CommentPermissionListener;
import com.live.tidemedia.juxian.customInterface.CommentPermissionVListener;

import java.io.Serializable;

public class LiveData implements Serializable {
    private String liveUserId;
    private String liveUserName;
    private String liveUserAvatar;
    Activity mContext;

    /**
     * For the horizontal screen: isLogin later casts this context to LibLiveActivity, so it must
     * be one.
     */
    public LiveData(Activity context, String user, String avatar, String userid, CommentPermissionListener mCommentListener) {
        mContext = context;
        liveUserId = userid;
        liveUserName = user;
        liveUserAvatar = avatar;
        this.mCommentListener = mCommentListener;
    }

    /**
     * For the vertical screen: isLogin casts this context to VerticalLiveActivity, so it must be
     * one.
     */
    public LiveData(Activity context, String user, String avatar, String userid, CommentPermissionVListener mCommentVListener) {
        mContext = context;
        liveUserId = userid;
        liveUserName = user;
        liveUserAvatar = avatar;
        this.mCommentVListener = mCommentVListener;
    }

    /**
     * With no listener, isLogin only returns false and starts no login.
     */
    public LiveData(Activity mContext, String liveUserName, String liveUserAvatar, String liveUserId) {
        this.mContext = mContext;
        this.liveUserId = liveUserId;
        this.liveUserName = liveUserName;
        this.liveUserAvatar = liveUserAvatar;
    }

    public void setUser(String user, String avatar, String userid) {
        liveUserId = userid;
        liveUserName = user;
        liveUserAvatar = avatar;
    }

    @JavascriptInterface
    public boolean isLogin() {
        // Name and id must be non-null because isEmpty is called on them directly; an empty string
        // in either counts as logged out.
        if (liveUserName.isEmpty() || liveUserId.isEmpty()) {
            if (mCommentListener != null) {
                mCommentListener.userLogin((LibLiveActivity) mContext);
            }
            if (mCommentVListener != null) {
                mCommentVListener.userLogin((VerticalLiveActivity) mContext);
            }
            return false;
        } else {
            return true;
        }
    }


    @JavascriptInterface
    public String getUser() {
        // The page reads the keys liveUserName, liveUserAvatar and liveUserId; a null field
        // becomes JSON null.
        JsonObject s = new JsonObject();
        s.addProperty("liveUserName", liveUserName);
        s.addProperty("liveUserAvatar", liveUserAvatar);
        s.addProperty("liveUserId", liveUserId);
        Log.e("sdk", s.toString());
        return s.toString();
    }

    public void setLogin(boolean login) {
    }

    class UserBean implements Serializable {
        String liveUserName;

        public String getLiveUserName() {
            return liveUserName;
        }

        public void setLiveUserName(String liveUserName) {
            this.liveUserName = liveUserName;
        }

        public String getLiveUserAvatar() {
            return liveUserAvatar;
        }

        public void setLiveUserAvatar(String liveUserAvatar) {
            this.liveUserAvatar = liveUserAvatar;
        }
        String liveUserAvatar;

        public String getLiveUserId() {
            return liveUserId;
        }

        public void setLiveUserId(String liveUserId) {
            this.liveUserId = liveUserId;
        }

        String liveUserId;
    }

    /**
     * Each constructor sets at most one of these; both stay null with the four-argument
     * constructor.
     */
    private CommentPermissionListener mCommentListener;
    private CommentPermissionVListener mCommentVListener;

    private GoneWebViewListener goneWebViewListener;

    public void setGoneWebViewListener(GoneWebViewListener goneWebViewListener) {
        this.goneWebViewListener = goneWebViewListener;
    }

    /**
     * 关闭WebView
     */
    @JavascriptInterface
    public void GoneWebView() {
        // A close request with no listener registered is ignored.
        if (goneWebViewListener != null) {
            goneWebViewListener.colose();
        }
    }
}
