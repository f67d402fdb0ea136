/*
 * Portrait live room that shows the latest comments in a list over the player and opens room menus
 * in an in-page web layer instead of a new screen. initView builds the comment list and the web
 * layer, then creates a LiveData and exposes it to the page's JavaScript as "juxian". The page
 * uses that object to call back here, either to hide the layer through colose or to ask for login
 * through userLogin. After login the new user is pushed into the same LiveData. Back presses and
 * destruction both deal with the web layer first.
 */
package com.live.tidemedia.juxian;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.live.tidemedia.juxian.adapter.VerticalLiveCommentAdapter;
import com.live.tidemedia.juxian.bean.ChatBean;
import com.live.tidemedia.juxian.bean.InfoBean;
import com.live.tidemedia.juxian.customInterface.CommentPermissionVListener;
import com.live.tidemedia.juxian.util.Utils;
import com.live.tidemedia.juxian.util.liveutil.GoneWebViewListener;
import com.live.tidemedia.juxian.util.liveutil.LiveData;
import com.live.tidemedia.juxian.util.liveutil.LiveUtils;
import com.live.tidemedia.juxian.util.liveutil.SpaceItemDecoration;

import java.util.List;

/**
 * 竖屏直播间：播放器上显示最新评论（VerticalLiveCommentAdapter），房间菜单在页内网页层打开
 */
public class VerticalLiveActivity extends LibLiveActivity implements CommentPermissionVListener, GoneWebViewListener {

    private VerticalLiveCommentAdapter commentAdapter;
    private LinearLayout llWeb;
    private WebView webMenu;
    private LiveData liveData;

    @Override
    protected int getLayoutId() {
        return R.layout.jx_activity_vertical_live;
    }

    @Override
    protected void initView() {
        super.initView();
        // Items stack vertically, and a 4dp value converted to pixels is passed to the spacing
        // decoration. The adapter is kept in a field so showMessages can swap its data later.
        RecyclerView rvComment = findViewById(R.id.rv_comment);
        rvComment.setLayoutManager(new LinearLayoutManager(this));
        rvComment.addItemDecoration(new SpaceItemDecoration(0, Utils.dp2px(this, 4)));
        commentAdapter = new VerticalLiveCommentAdapter();
        rvComment.setAdapter(commentAdapter);

        llWeb = findViewById(R.id.ll_web);
        webMenu = findViewById(R.id.web_menu);
        LiveUtils.initWebView(this, llWeb, webMenu);
        liveData = new LiveData(this, nonNull(liveUserName), nonNull(liveUserAvatar), nonNull(liveUserId), (CommentPermissionVListener) this);
        liveData.setGoneWebViewListener(this);
        // The page reaches liveData under the name "juxian". It is added here, before openMenu
        // loads any menu page, so the object is present on those pages.
        webMenu.addJavascriptInterface(liveData, "juxian");
        findViewById(R.id.tv_web_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colose();
            }
        });
    }

    @Override
    protected void showMessages(List<ChatBean> messages) {
        // Replaces the whole list with the given messages rather than appending to it.
        commentAdapter.setNewData(messages);
    }

    /** 菜单在网页层中打开 */
    @Override
    protected void openMenu(List<InfoBean.Menu> menus, InfoBean.Menu menu) {
        // Hands the chosen menu's name, the full menu list and the inherited id to LiveUtils,
        // which loads the menu into webMenu inside llWeb.
        LiveUtils.startMenu(menu.getName(), menus, id, webMenu, llWeb);
    }

    @Override
    public void colose() {
        llWeb.setVisibility(View.GONE);
    }

    @Override
    public void userLogin(VerticalLiveActivity activity) {
        // The activity argument is not used; login goes through the inherited requestLogin flow.
        requestLogin();
    }

    @Override
    public void onLoginSuccess(String liveUserName, String liveUserAvatar, String liveUserId) {
        super.onLoginSuccess(liveUserName, liveUserAvatar, liveUserId);
        // Keeps the user the page sees in step with the newly logged-in account.
        liveData.setUser(liveUserName, liveUserAvatar, liveUserId);
    }

    @Override
    public void onBackPressed() {
        // While the web layer is showing, back only hides it; the activity is left on a later
        // press.
        if (llWeb.getVisibility() == View.VISIBLE) {
            colose();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The menu WebView is torn down before the superclass finishes its own destruction.
        LiveUtils.destroyWebView(webMenu);
        super.onDestroy();
    }
}
