/*
 * Live room screen. onCreate copies room and user extras into fields and the shared
 * AliyunVodPlayerUtils, inflates getLayoutId and fires separate requests for room info, activity
 * info, ads, clips, a view record and statistics. It also starts polling the newest messages. Room
 * info drives most of the screen: title, cover, stream playback (through a signing request for
 * m3u8), tab pages and menu bar. Login goes out through the static OnSdkLoginListener and returns
 * through onLoginSuccess, which updates the fields, the shared utils, the chat adapter and the web
 * pages.
 */
package com.live.tidemedia.juxian;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;

import com.live.tidemedia.juxian.adapter.ChatAdapter;
import com.live.tidemedia.juxian.adapter.MessageListAdapter;
import com.live.tidemedia.juxian.adapter.NumAdapter;
import com.live.tidemedia.juxian.bannar.ChildViewPager;
import com.live.tidemedia.juxian.bean.ActInfoBean;
import com.live.tidemedia.juxian.bean.AdListBean;
import com.live.tidemedia.juxian.bean.ChatBean;
import com.live.tidemedia.juxian.bean.ChatUserBean;
import com.live.tidemedia.juxian.bean.InfoBean;
import com.live.tidemedia.juxian.bean.MediaInfoBean;
import com.live.tidemedia.juxian.bean.NetConstant;
import com.live.tidemedia.juxian.bean.VideoClipBean;
import com.live.tidemedia.juxian.customInterface.CommentPermissionListener;
import com.live.tidemedia.juxian.customInterface.SoftKeyVisibleInterface;
import com.live.tidemedia.juxian.fragment.ChatFragment;
import com.live.tidemedia.juxian.fragment.DynamicFragment;
import com.live.tidemedia.juxian.fragment.ExplainFragment;
import com.live.tidemedia.juxian.fragment.WebCoreFragment;
import com.live.tidemedia.juxian.fragment.WebExpandFragment;
import com.live.tidemedia.juxian.fragment.WebNewFragement;
import com.live.tidemedia.juxian.impl.CallBackUtils;
import com.live.tidemedia.juxian.impl.MediaNumberListener;
import com.live.tidemedia.juxian.impl.OnSdkLoginListener;
import com.live.tidemedia.juxian.impl.OnWebLoginListener;
import com.live.tidemedia.juxian.impl.ShareManager;
import com.live.tidemedia.juxian.impl.onLoginSuccessListener;
import com.live.tidemedia.juxian.ui.WebCommentActivity;
import com.live.tidemedia.juxian.util.AliyunVodPlayerUtils;
import com.live.tidemedia.juxian.util.LogUtils;
import com.live.tidemedia.juxian.util.MediaNumberUtils;
import com.live.tidemedia.juxian.util.NetState;
import com.live.tidemedia.juxian.util.Notifier;
import com.live.tidemedia.juxian.util.getLiveUrl;
import com.live.tidemedia.juxian.util.liveutil.LiveUtils;
import com.live.tidemedia.juxian.view.CommonPopNoBG;
import com.live.tidemedia.juxian.view.DisplayProgressBar;
import com.live.tidemedia.juxian.view.NeoCommentPuPopCommNoBG;
import com.live.tidemedia.juxian.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

/**
 * 直播间（横屏）：播放器、标题，聊天/介绍/动态与房间菜单网页的标签页，评论输入、商品、广告、
 * 视频片段、媒体号，以及广播直播的通知栏
 */
public class LibLiveActivity extends FragmentActivity implements SoftKeyVisibleInterface, CommentPermissionListener,
        MediaNumberListener, onLoginSuccessListener, OnWebLoginListener, View.OnClickListener {

    /** 发送消息后刷新聊天列表 */
    public interface ChatMsgUpdateListener {
        /**
         * Called only after a send from this activity succeeds, so a registered chat page can
         * reload its list.
         */
        void chatmsgUpdate();
    }

    /** 返回键先交给网页：返回 true 表示网页不能再后退 */
    public interface OnBackOnClickListener {
        /**
         * Consulted only when the registered listener is the fragment of the current tab, as
         * checked in onBackPressed.
         */
        boolean onBackPressed();
    }

    /**
     * Delay in ms between message reloads. 10000 means the list over the player refreshes every 10
     * s while the room is open.
     */
    private static final int MESSAGE_POLL_MS = 10000;
    /**
     * Static, so it is shared by every LibLiveActivity. While it is null, requestLogin does
     * nothing.
     */
    private static OnSdkLoginListener onSdkLoginListener;

    /**
     * Room id sent with every request in this class. It and the fields below are filled by
     * readExtras, and the user fields are replaced again by onLoginSuccess.
     */
    protected int id;
    protected String session;
    protected String token;
    protected String liveUserName;
    protected String liveUserAvatar;
    protected String liveUserId;
    /**
     * Defaults to true when the extra is missing, so a launch without user data counts as
     * anonymous.
     */
    protected boolean anony;
    protected String company;
    protected boolean needSeekPlay;
    protected boolean isYouZan;
    /**
     * 0 means no media account: the media bar is hidden and MediaNumberUtils is not set up.
     */
    protected int mediaId;
    protected int site;
    protected String focusMedia;
    protected String mediaInfo;
    protected String shareTitle;
    protected String shareUrl;
    protected String shareSummary;
    protected String shareLogo;

    protected InfoBean infoBean;
    protected JZVideoPlayerStandard player;
    protected TextView tvTitle;
    protected LinearLayout llMenu;
    private TextView tvOnline;
    private TextView tvGood;
    private TextView tvShop;
    private ImageView ivCover;
    private ViewPager vpLive;
    private PagerSlidingTabStrip tabLive;
    private ChildViewPager vpAd;
    private GridView gvClips;
    private View llMedia;
    private ImageView ivMediaLogo;
    private TextView tvMediaName;
    private TextView tvMediaFollow;
    private DisplayProgressBar dpbVolume;
    private ListView lvMessage;
    private MessageListAdapter messageListAdapter;

    /**
     * fragments and titles are parallel lists, matched index for index and rebuilt together by
     * initTabs. openMenu finds a tab by looking its name up in titles.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    /**
     * Filled when loadClips succeeds. The grid's click handler marks clips in it and plays from
     * it.
     */
    private List<VideoClipBean.ClipBean> clips;
    private NumAdapter numAdapter;
    private ChatMsgUpdateListener chatMsgUpdateListener;
    private OnBackOnClickListener onBackListener;
    private NeoCommentPuPopCommNoBG commentPop;
    /**
     * Text of a comment closed without sending. It is handed to the next comment window and
     * cleared after a send.
     */
    private String draft = "";
    /**
     * Id of the message the next comment replies to, where 0 means a plain message. It is reset
     * after each send and by the comment button.
     */
    private int replyId;
    /**
     * Created on the main thread with onCreate, so the runnables it posts may touch views.
     */
    private final Handler handler = new Handler();
    /**
     * Reposts itself after each load, so polling runs until onDestroy clears the handler.
     */
    private final Runnable messagePoll = new Runnable() {
        @Override
        public void run() {
            loadMessages();
            handler.postDelayed(this, MESSAGE_POLL_MS);
        }
    };
    /**
     * Posted 1500 ms after a volume key. Each key press removes the pending one first, so the bar
     * stays while keys keep coming.
     */
    private final Runnable hideVolume = new Runnable() {
        @Override
        public void run() {
            dpbVolume.setVisibility(View.GONE);
        }
    };

    /**
     * Because the field is static, the listener also serves rooms that are already open.
     */
    public static void setOnSdkLoginListener(OnSdkLoginListener listener) {
        onSdkLoginListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras come before the layout because initView reads mediaId to decide whether the media
        // bar shows.
        readExtras(getIntent());
        setContentView(getLayoutId());
        initView();

        // Login prompts from the live module's callbacks, the web pages and the chat adapter all
        // lead to requestLogin.
        CallBackUtils.setLoginSuccessListener(this);
        CallBackUtils.setOnWebLoginListener(this);
        ChatAdapter.setLoginListener(new ChatAdapter.LoginListener() {
            @Override
            public void login() {
                requestLogin();
            }
        });

        // Only a warning; loading and playback still start on mobile data.
        if (NetState.getNetWorkState(this) == NetState.NETWORK_MOBILE) {
            Toast.makeText(this, "当前为移动网络，请注意流量消耗", Toast.LENGTH_LONG).show();
        }
        // These requests do not depend on each other and may answer in any order. Each one updates
        // only its own views.
        loadInfo();
        loadActInfo();
        loadAds();
        loadClips();
        recordView();
        sendTongji();
        // The media account is set up only when an id was passed. Its data comes back through
        // getDataSuccess.
        if (mediaId != 0) {
            MediaNumberUtils.Builder().setParameter(mediaId, site, session)
                    .setMediaInfoPath(mediaInfo).setFocusPath(focusMedia)
                    .setMediaNumberListener(this);
            MediaNumberUtils.Builder().getCompany();
        }
        // The first message load runs at once, then every MESSAGE_POLL_MS.
        handler.post(messagePoll);
    }

    /**
     * A layout returned here must still contain every view that initView looks up without a null
     * check.
     */
    protected int getLayoutId() {
        return R.layout.jx_activity_lib_live;
    }

    /**
     * Besides the fields, the same values are written into the shared AliyunVodPlayerUtils, so
     * other parts of the live module can read the current room and user from it.
     */
    private void readExtras(Intent intent) {
        id = intent.getIntExtra("id", 0);
        session = intent.getStringExtra("session");
        token = intent.getStringExtra("token");
        liveUserName = intent.getStringExtra("username");
        liveUserAvatar = intent.getStringExtra("useravatar");
        liveUserId = intent.getStringExtra("userid");
        anony = intent.getBooleanExtra("anony", true);
        company = intent.getStringExtra("company");
        needSeekPlay = intent.getBooleanExtra("need_seek_play", false);
        isYouZan = intent.getBooleanExtra("isYouZan", false);
        mediaId = intent.getIntExtra("mediaId", 0);
        focusMedia = intent.getStringExtra("focusMedia");
        mediaInfo = intent.getStringExtra("mediaInfo");
        site = intent.getIntExtra("site", 0);
        shareTitle = intent.getStringExtra("shareTitle");
        shareUrl = intent.getStringExtra("shareUrl");
        shareSummary = intent.getStringExtra("shareSummary");
        shareLogo = intent.getStringExtra("shareLogo");

        AliyunVodPlayerUtils utils = AliyunVodPlayerUtils.get();
        // Marks a room as open. onDestroy sets it back to true.
        utils.isLibLiveDestory = false;
        utils.acttivityId = id;
        utils.userSession = session;
        utils.userToken = token;
        utils.liveUserName = liveUserName;
        utils.liveUserAvatar = liveUserAvatar;
        utils.liveUserId = liveUserId;
        utils.userAnonymous = anony;
        utils.id = company;
        utils.MmediaId = mediaId;
        utils.MfocusMedia = focusMedia;
        utils.MmediaInfo = mediaInfo;
    }

    protected void initView() {
        player = findViewById(R.id.jz_video);
        tvTitle = findViewById(R.id.tv_title);
        tvOnline = findViewById(R.id.tv_online);
        tvGood = findViewById(R.id.tv_good);
        tvShop = findViewById(R.id.tv_shop);
        ivCover = findViewById(R.id.iv_cover);
        llMenu = findViewById(R.id.ll_menu);
        vpLive = findViewById(R.id.vp_live);
        tabLive = findViewById(R.id.tab_live);
        vpAd = findViewById(R.id.vp_ad);
        gvClips = findViewById(R.id.gv_clips);
        llMedia = findViewById(R.id.ll_media);
        ivMediaLogo = findViewById(R.id.iv_media_logo);
        tvMediaName = findViewById(R.id.tv_media_name);
        tvMediaFollow = findViewById(R.id.tv_media_follow);
        dpbVolume = findViewById(R.id.dpb_volume);
        lvMessage = findViewById(R.id.lv_message);
        // The message list is optional in the layout. Without it, messages are still fetched but
        // not shown.
        if (lvMessage != null) {
            messageListAdapter = new MessageListAdapter(this);
            messageListAdapter.setSoftKeyVisibleInterface(this);
            lvMessage.setAdapter(messageListAdapter);
        }

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_comment).setOnClickListener(this);
        findViewById(R.id.tv_share).setOnClickListener(this);
        tvGood.setOnClickListener(this);
        tvShop.setOnClickListener(this);
        tvMediaFollow.setOnClickListener(this);
        // Shop, ads, clips and the volume bar start hidden. Each appears only when its data
        // arrives or a volume key is pressed.
        llMedia.setVisibility(mediaId != 0 ? View.VISIBLE : View.GONE);
        tvShop.setVisibility(View.GONE);
        vpAd.setVisibility(View.GONE);
        gvClips.setVisibility(View.GONE);
        dpbVolume.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.iv_back) {
            // The back icon takes the same path as the back key, including the player and web-page
            // checks.
            onBackPressed();
        } else if (vid == R.id.tv_comment) {
            // The comment button starts a new message, not a reply.
            replyId = 0;
            showComment();
        } else if (vid == R.id.tv_shop) {
            // The room id is passed to the goods popup as a string.
            new CommonPopNoBG(this, "商品", id + "").showWindow();
        } else if (vid == R.id.tv_good) {
            sendGood();
        } else if (vid == R.id.tv_share) {
            ShareManager.share(this, shareTitle, shareSummary, shareLogo, shareUrl);
        } else if (vid == R.id.tv_media_follow) {
            // Following needs a logged-in user, and isFastClick drops quick repeated taps.
            if (needLogin()) {
                requestLogin();
            } else if (!MediaNumberUtils.isFastClick()) {
                MediaNumberUtils.Builder().CompanyWatch();
            }
        }
    }

    /** 匿名或未登录的用户不能发言 */
    protected boolean needLogin() {
        // A missing user id or name counts as logged out even when anony is false. For example,
        // anony false, liveUserId "12" and liveUserName null returns true.
        return anony || TextUtils.isEmpty(liveUserId) || TextUtils.isEmpty(liveUserName);
    }

    /** 交给接入方登录（LibLiveActivity.setOnSdkLoginListener） */
    public void requestLogin() {
        if (onSdkLoginListener != null) {
            // Passes the current user fields, a type of 0 and the session to the host's login.
            onSdkLoginListener.sdkLogin(this, liveUserName, liveUserAvatar, liveUserId, 0, session);
        }
    }

    protected void showComment() {
        if (needLogin()) {
            requestLogin();
            return;
        }
        // A new window is built each time, opened with the saved draft.
        commentPop = new NeoCommentPuPopCommNoBG(this, draft);
        commentPop.setOnItemClickListener(new NeoCommentPuPopCommNoBG.ItemClickListener() {
            @Override
            public void OnItemClick(int action, String text) {
                // Action 0 sends the text and clears the draft. Any other action keeps the text as
                // the draft for the next window.
                if (action == 0) {
                    draft = "";
                    sendMessage(text);
                } else {
                    draft = text;
                }
            }
        });
        commentPop.showWindow();
    }

    @Override
    public void showMsgReply(int id, String userName, String content) {
        // Only the id is kept, in replyId, for the next send. userName and content are not used
        // here.
        replyId = id;
        showComment();
    }

    protected void sendMessage(String content) {
        RequestParams params = new RequestParams(NetConstant.SEND_MESSGAE);
        params.addBodyParameter("id", id + "");
        params.addBodyParameter("token", "" + token);
        params.addBodyParameter("session", "" + session);
        params.addBodyParameter("user_id", "" + liveUserId);
        params.addBodyParameter("user_name", "" + liveUserName);
        params.addBodyParameter("user_logo", "" + liveUserAvatar);
        params.addBodyParameter("content", content);
        params.addBodyParameter("reply_id", replyId + "");
        // Cleared before the reply arrives, so a reply target applies to one message only, whether
        // or not the send succeeds.
        replyId = 0;
        x.http().post(params, new SimpleCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // The server message is shown whatever the status.
                    Toast.makeText(LibLiveActivity.this, object.optString("message"), Toast.LENGTH_SHORT).show();
                    // On status 200 both the chat page and the list over the player reload. Other
                    // statuses only show the message, and a reply that is not JSON is logged.
                    if (object.getInt("status") == 200) {
                        if (chatMsgUpdateListener != null) {
                            chatMsgUpdateListener.chatmsgUpdate();
                        }
                        loadMessages();
                    }
                } catch (Exception e) {
                    LogUtils.e("发送消息 " + e.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(LibLiveActivity.this, "发送失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * One listener is kept, so a second registration replaces the first.
     */
    public void registerListener(ChatMsgUpdateListener listener) {
        chatMsgUpdateListener = listener;
    }

    public void setOnBackListener(OnBackOnClickListener listener) {
        onBackListener = listener;
    }

    // ---- 房间信息 ----

    private void loadInfo() {
        // Only status 200 with a result object reaches showInfo. Other statuses show the server
        // message, and a reply that cannot be parsed is only logged.
        RequestParams params = new RequestParams(NetConstant.ACT_MSG);
        params.addBodyParameter("id", id + "");
        x.http().get(params, new SimpleCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("status") != 200) {
                        Toast.makeText(LibLiveActivity.this, object.optString("message"), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Kept in infoBean, which isRadio, play and the notification read later.
                    infoBean = InfoBean.objectFromData(object.getJSONObject("result").toString());
                    showInfo(infoBean);
                } catch (Exception e) {
                    LogUtils.e("房间信息 " + e.getMessage());
                }
            }
        });
    }

    protected void showInfo(InfoBean info) {
        tvTitle.setText(info.getTitle());
        if (ivCover != null) {
            // Radio rooms show a cover image instead of video.
            if (isRadio()) {
                ivCover.setVisibility(View.VISIBLE);
                x.image().bind(ivCover, info.getCoverpicture());
            } else {
                ivCover.setVisibility(View.GONE);
            }
        }
        x.image().bind(player.thumbImageView, info.getCoverpicture());
        // A new control object for each room info load replaces the shared one, so the
        // notification drives this room's player.
        AliyunVodPlayerUtils.get().player = new RoomPlayerControl();
        playStream(info.getStream());
        // Tabs are built only when the layout has vp_live. The menu bar is built either way.
        if (vpLive != null) {
            initTabs(info);
        }
        initMenus(info.getMenu());
    }

    /** 广播直播（type 2）只有声音，显示封面和通知栏 */
    protected boolean isRadio() {
        // Until room info arrives, infoBean is null and the room counts as video.
        return infoBean != null && "2".equals(infoBean.getType());
    }

    /**
     * Rebuilds both lists from scratch. Three fixed tabs come first, titled by the server or by
     * defaults, then one tab per menu entry. For example, a room whose info has no tab names and
     * two menus gets five tabs: "聊天", "介绍", "动态" and the two menu names.
     */
    private void initTabs(InfoBean info) {
        InfoBean.ListBean names = info.getList();
        fragments.clear();
        titles.clear();

        Bundle chatBundle = new Bundle();
        chatBundle.putInt("id", id);
        chatBundle.putString("token", token);
        chatBundle.putString("session", session);
        chatBundle.putString("liveUserName", liveUserName);
        chatBundle.putString("liveUserAvatar", liveUserAvatar);
        chatBundle.putString("liveUserId", liveUserId);
        // Only the chat tab receives the user fields.
        addTab(new ChatFragment(), chatBundle, names == null ? null : names.getTitle_chat(), "聊天");

        Bundle roomBundle = new Bundle();
        roomBundle.putInt("id", id);
        roomBundle.putString("token", token);
        roomBundle.putString("session", session);
        addTab(new ExplainFragment(), roomBundle, names == null ? null : names.getTitle_introduce(), "介绍");
        // The dynamic tab gets a copy so the two fragments do not share one arguments Bundle.
        addTab(new DynamicFragment(), new Bundle(roomBundle), names == null ? null : names.getTitle_dynamic(), "动态");

        if (info.getMenu() != null) {
            for (InfoBean.Menu menu : info.getMenu()) {
                fragments.add(menuFragment(menu));
                titles.add(menu.getName());
            }
        }
        // Keeps every page alive, so chat and web pages are not recreated when swiping between
        // tabs.
        vpLive.setOffscreenPageLimit(fragments.size());
        vpLive.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        tabLive.setViewPager(vpLive);
    }

    /**
     * A null or empty server title falls back to the default text.
     */
    private void addTab(Fragment fragment, Bundle bundle, String title, String fallback) {
        fragment.setArguments(bundle);
        fragments.add(fragment);
        titles.add(TextUtils.isEmpty(title) ? fallback : title);
    }

    /**
     * 房间菜单的网页：content_type 1 为本房间的互动页（带 juxian 登录对象，返回键在页内后退），
     * 2 为需要当前用户的网页，其余为普通网页
     */
    protected Fragment menuFragment(InfoBean.Menu menu) {
        if (menu.getContent_type() == 1) {
            WebExpandFragment fragment = WebExpandFragment.newInstance(menu.getUrl(), id + "", session);
            fragment.getArguments().putString("liveUserName", nonNull(liveUserName));
            fragment.getArguments().putString("liveUserAvatar", nonNull(liveUserAvatar));
            fragment.getArguments().putString("liveUserId", nonNull(liveUserId));
            return fragment;
        } else if (menu.getContent_type() == 2) {
            return WebNewFragement.newInstance(menu.getUrl(), id + "", session,
                    nonNull(liveUserName), nonNull(liveUserAvatar), nonNull(liveUserId));
        }
        // Any other content type gets a plain web page with the numeric room id.
        return WebCoreFragment.newInstance(menu.getUrl(), id);
    }

    /** 网页读取用户时未登录的字段为空串 */
    protected static String nonNull(String value) {
        return value == null ? "" : value;
    }

    /** 菜单栏：每个菜单一个带图标的入口 */
    private void initMenus(final List<InfoBean.Menu> menus) {
        // Cleared first so a repeated room info load does not double the entries.
        llMenu.removeAllViews();
        if (menus == null) {
            return;
        }
        for (final InfoBean.Menu menu : menus) {
            TextView item = new TextView(this);
            // Padding values are in pixels, not dp.
            item.setPadding(20, 10, 20, 10);
            LiveUtils.setTitleDrawable(this, menu.getType(), menu.getName(), item);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMenu(menus, menu);
                }
            });
            llMenu.addView(item);
        }
    }

    /** 横屏直播间：菜单入口切换到它的标签页 */
    protected void openMenu(List<InfoBean.Menu> menus, InfoBean.Menu menu) {
        // Matched by name, so a menu named like a fixed tab or like an earlier menu opens the
        // first tab with that title. A name matching no tab does nothing.
        int index = titles.indexOf(menu.getName());
        if (index >= 0) {
            vpLive.setCurrentItem(index);
        }
    }

    // ---- 播放 ----

    private void playStream(final String stream) {
        // A room without a stream plays nothing.
        if (TextUtils.isEmpty(stream)) {
            return;
        }
        // Any address without ".m3u8" in it is played directly.
        if (!stream.contains(".m3u8")) {
            play(stream);
            return;
        }
        // m3u8 流要先换成签名的播放地址
        RequestParams params = new RequestParams(NetConstant.getHomeURL() + NetConstant.M3U8);
        params.addBodyParameter("id", id + "");
        params.addBodyParameter("url", stream);
        try {
            // A logged-out user signs as "0". If signing throws, the request is still sent,
            // without a token.
            params.addBodyParameter("token", getLiveUrl.getLiveToken(TextUtils.isEmpty(liveUserId) ? "0" : liveUserId, NetConstant.M3U8_KEY));
        } catch (Exception e) {
            LogUtils.e("签名 " + e.getMessage());
        }
        x.http().get(params, new SimpleCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // The signed address in result.url is played only on status 200.
                    if (object.getInt("status") == 200) {
                        play(object.getJSONObject("result").getString("url"));
                    } else {
                        Toast.makeText(LibLiveActivity.this, object.optString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    LogUtils.e("m3u8 " + e.getMessage());
                }
            }
        });
    }

    /**
     * Shared by the room stream and the clip grid, so picking a clip replaces the live stream in
     * the same player.
     */
    protected void play(String url) {
        player.setUp(url, JZVideoPlayer.SCREEN_WINDOW_NORMAL, infoBean == null ? "" : infoBean.getTitle());
        player.startVideo();
        if (isRadio()) {
            // Radio rooms show the playing notification as soon as playback starts.
            Notifier.get().showPlay(this, infoBean, true);
        }
    }

    /** 通知栏和 AliyunVodPlayerUtils 控制的当前播放器 */
    private class RoomPlayerControl implements MediaController.MediaPlayerControl {
        @Override
        public void start() {
            // A paused player resumes in place. From any other non-playing state the video starts
            // again, and the notification is updated either way.
            if (player.currentState == JZVideoPlayer.CURRENT_STATE_PAUSE) {
                JZMediaManager.start();
                player.onStatePlaying();
            } else if (!isPlaying()) {
                player.startVideo();
            }
            updateNotification(true);
        }

        @Override
        public void pause() {
            // A playing player is paused. One still preparing is released, since it has nothing to
            // pause yet.
            if (player.currentState == JZVideoPlayer.CURRENT_STATE_PLAYING) {
                JZMediaManager.pause();
                player.onStatePause();
            } else if (isPlaying()) {
                JZVideoPlayer.releaseAllVideos();
            }
            updateNotification(false);
        }

        @Override
        public boolean isPlaying() {
            // Preparing states count as playing, so start does not restart a stream that is still
            // loading.
            return player.currentState == JZVideoPlayer.CURRENT_STATE_PLAYING
                    || player.currentState == JZVideoPlayer.CURRENT_STATE_PREPARING
                    || player.currentState == JZVideoPlayer.CURRENT_STATE_PREPARING_CHANGING_URL;
        }

        private void updateNotification(boolean playing) {
            // Only radio rooms whose notification is showing refresh it.
            if (isRadio() && AliyunVodPlayerUtils.get().isNotifilerShow) {
                Notifier.get().showPlay(LibLiveActivity.this, infoBean, playing);
            }
        }

        @Override
        public int getDuration() {
            // The player's long values are cast to int for the MediaPlayerControl interface.
            return (int) player.getDuration();
        }

        @Override
        public int getCurrentPosition() {
            return (int) player.getCurrentPositionWhenPlaying();
        }

        @Override
        public void seekTo(int pos) {
            JZMediaManager.seekTo(pos);
        }

        @Override
        public int getBufferPercentage() {
            // Fixed answers: no buffer figure, pausing allowed, and the controller is told seeking
            // is not available.
            return 0;
        }

        @Override
        public boolean canPause() {
            return true;
        }

        @Override
        public boolean canSeekBackward() {
            return false;
        }

        @Override
        public boolean canSeekForward() {
            return false;
        }

        @Override
        public int getAudioSessionId() {
            return 0;
        }
    }

    // ---- 活动信息、广告、片段、统计 ----

    private void loadActInfo() {
        // Only status 200 updates the views. The online count is shown, and the shop entry appears
        // when the goods list is not empty.
        RequestParams params = new RequestParams(NetConstant.LIVE_ACT_INFO);
        params.addBodyParameter("id", id + "");
        params.addBodyParameter("token", "" + token);
        x.http().get(params, new SimpleCallback() {
            @Override
            public void onSuccess(String result) {
                ActInfoBean act = ActInfoBean.objectFromData(result);
                if (act.getStatus() != 200) {
                    return;
                }
                tvOnline.setText("在线 " + act.getOnline());
                tvShop.setVisibility(act.getGoods() != null && !act.getGoods().isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void loadAds() {
        RequestParams params = new RequestParams(NetConstant.ACT_AD);
        params.addBodyParameter("id", id + "");
        x.http().get(params, new SimpleCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("status") == 200) {
                        showAds(AdListBean.objectFromData(object.getJSONObject("result").toString()));
                    }
                } catch (Exception e) {
                    LogUtils.e("广告 " + e.getMessage());
                }
            }
        });
    }

    private void showAds(AdListBean bean) {
        // Only ads whose is_show is "1" are kept. With none left, the pager stays hidden.
        final List<AdListBean.ListBean> ads = new ArrayList<>();
        if (bean.getList() != null) {
            for (AdListBean.ListBean ad : bean.getList()) {
                if ("1".equals(ad.getIs_show())) {
                    ads.add(ad);
                }
            }
        }
        if (ads.isEmpty()) {
            return;
        }
        vpAd.setVisibility(View.VISIBLE);
        vpAd.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return ads.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The pages are the ImageViews themselves, as instantiateItem returns them.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                x.image().bind(image, ads.get(position).getPhoto());
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is captured for each page, so each image opens its own ad's
                        // URL.
                        openUrl(ads.get(position).getUrl());
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Auto paging starts only once there is at least one ad to show.
        vpAd.startAutoShow();
    }

    private void openUrl(String url) {
        // Tapping an ad without a URL does nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(this, WebCommentActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    private void loadClips() {
        RequestParams params = new RequestParams(NetConstant.ACT_VIDEO_URL);
        params.addBodyParameter("id", id + "");
        x.http().get(params, new SimpleCallback() {
            @Override
            public void onSuccess(String result) {
                VideoClipBean bean = VideoClipBean.objectFromData(result);
                // A failed status or an empty result leaves the clip grid hidden.
                if (bean.getStatus() != 200 || bean.getResult() == null || bean.getResult().isEmpty()) {
                    return;
                }
                clips = bean.getResult();
                numAdapter = new NumAdapter(LibLiveActivity.this, clips);
                gvClips.setAdapter(numAdapter);
                gvClips.setVisibility(View.VISIBLE);
                gvClips.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
                        // Checks only the tapped clip; for example, tapping position 2 of 4 leaves
                        // indexes 0, 1 and 3 unchecked.
                        for (int i = 0; i < clips.size(); i++) {
                            clips.get(i).setCheck(i == position);
                        }
                        numAdapter.notifyDataSetChanged();
                        play(clips.get(position).getUrl());
                    }
                });
            }
        });
    }

    private void recordView() {
        RequestParams params = new RequestParams(NetConstant.WHATCH_RECORD);
        params.addBodyParameter("id", id + "");
        params.addBodyParameter("token", "" + token);
        params.addBodyParameter("userid", "" + liveUserId);
        // Nothing is done with the reply; the bare SimpleCallback only logs errors.
        x.http().post(params, new SimpleCallback());
    }

    private void sendTongji() {
        RequestParams params = new RequestParams(NetConstant.ACT_TONGJI);
        params.addBodyParameter("id", id + "");
        params.addBodyParameter("type", "android");
        // Statistics call tagged with the platform name and the company extra.
        params.addBodyParameter("company", "" + company);
        x.http().get(params, new SimpleCallback());
    }

    private void sendGood() {
        RequestParams params = new RequestParams(NetConstant.GOOD);
        params.addBodyParameter("id", id + "");
        params.addBodyParameter("token", "" + token);
        x.http().post(params, new SimpleCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("status") == 200) {
                        // Shows the new like count the server returns after "赞 ".
                        tvGood.setText("赞 " + object.getJSONObject("result").getInt("good"));
                    } else {
                        Toast.makeText(LibLiveActivity.this, object.optString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    LogUtils.e("点赞 " + e.getMessage());
                }
            }
        });
    }

    /** 最新的一页消息，显示在播放器上 */
    protected void loadMessages() {
        RequestParams params = new RequestParams(NetConstant.CHAT_LIST);
        params.addBodyParameter("id", id + "");
        // Every poll sends the same parameters, and the reply replaces the adapter's data rather
        // than adding to it.
        params.addBodyParameter("list_type", "0");
        params.addBodyParameter("min_id", "0");
        x.http().get(params, new SimpleCallback() {
            @Override
            public void onSuccess(String result) {
                ChatUserBean bean = ChatUserBean.objectFromData(result);
                if (bean.getStatus() == 200 && bean.getList() != null && bean.getList().getResult() != null) {
                    showMessages(bean.getList().getResult());
                }
            }
        });
    }

    protected void showMessages(List<ChatBean> messages) {
        if (messageListAdapter != null) {
            messageListAdapter.setNewData(messages);
        }
    }

    // ---- 媒体号 ----

    @Override
    public void getDataSuccess(MediaInfoBean bean) {
        if (bean == null || bean.getResult() == null) {
            return;
        }
        tvMediaName.setText(bean.getResult().getName());
        x.image().bind(ivMediaLogo, bean.getResult().getPhoto());
        // isWatch 1 shows "已关注". Any other value shows the follow label.
        tvMediaFollow.setText(bean.getResult().getIsWatch() == 1 ? "已关注" : "+ 关注");
    }

    @Override
    public void companySuccess(MediaInfoBean bean) {
        if (bean == null) {
            return;
        }
        // For any non-null result the server message is shown, and the label changes only when a
        // result object is present.
        Toast.makeText(this, bean.getMessage(), Toast.LENGTH_SHORT).show();
        if (bean.getResult() != null) {
            tvMediaFollow.setText(bean.getResult().getIsWatch() == 1 ? "已关注" : "+ 关注");
        }
    }

    // ---- 登录 ----

    @Override
    public void userLogin(LibLiveActivity activity) {
        // Both login hooks lead to the host's login through requestLogin.
        requestLogin();
    }

    @Override
    public void onWebLogin() {
        requestLogin();
    }

    @Override
    public void sdkLogin(String liveUserName, String liveUserAvatar, String liveUserId, int type, String session) {
        // The session from the host replaces the current one before the user fields are updated.
        this.session = session;
        onLoginSuccess(liveUserName, liveUserAvatar, liveUserId);
    }

    @Override
    public void onLoginSuccess(String liveUserName, String liveUserAvatar, String liveUserId) {
        // Updates the fields, the shared utils, the chat adapter and the web pages through
        // CallBackUtils. It also clears anony, so needLogin passes when id and name are set.
        this.liveUserName = liveUserName;
        this.liveUserAvatar = liveUserAvatar;
        this.liveUserId = liveUserId;
        anony = false;
        AliyunVodPlayerUtils utils = AliyunVodPlayerUtils.get();
        utils.liveUserName = liveUserName;
        utils.liveUserAvatar = liveUserAvatar;
        utils.liveUserId = liveUserId;
        utils.userAnonymous = false;
        ChatAdapter.setUser(liveUserId, liveUserAvatar, liveUserName);
        CallBackUtils.doWebLoginSuccess(liveUserName, liveUserAvatar, liveUserId);
    }

    // ---- 按键与生命周期 ----

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, keyCode == KeyEvent.KEYCODE_VOLUME_UP
                    ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, 0);
            // Clamped to at least 1 so the division below cannot be by zero. For example, with a
            // maximum of 15 and a current volume of 7 the bar shows 7 * 16 / 15 = 7 of 16.
            int max = Math.max(1, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            dpbVolume.setMax(16);
            dpbVolume.setProgress(audio.getStreamVolume(AudioManager.STREAM_MUSIC) * 16 / max);
            dpbVolume.setVisibility(View.VISIBLE);
            handler.removeCallbacks(hideVolume);
            handler.postDelayed(hideVolume, 1500);
            // Returning true consumes the key, so only this bar shows the change.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The player handles back first, such as leaving full screen.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        // The key is also consumed when the current tab is the registered web listener and it
        // returns false.
        if (onBackListener != null && vpLive != null && !fragments.isEmpty()
                && fragments.get(vpLive.getCurrentItem()) == onBackListener && !onBackListener.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 只暂停已在播放的视频（还在准备的流没有可暂停的播放器）
        if (!isRadio() && player.currentState == JZVideoPlayer.CURRENT_STATE_PLAYING) {
            JZVideoPlayer.goOnPlayOnPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a paused player resumes, mirroring onPause. Radio rooms are skipped in both, so
        // their sound carries on while the screen is in the background.
        if (!isRadio() && player.currentState == JZVideoPlayer.CURRENT_STATE_PAUSE) {
            JZVideoPlayer.goOnPlayOnResume();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops message polling and any pending volume hide before the views go away.
        handler.removeCallbacksAndMessages(null);
        vpAd.destory();
        if (commentPop != null) {
            commentPop.dismiss();
        }
        // Tells the rest of the live module through the shared utils that this room has closed.
        AliyunVodPlayerUtils.get().isLibLiveDestory = true;
        // 广播直播在通知栏还显示时继续播放，取消通知时再停止（StatusBarReceiver）
        if (!(isRadio() && AliyunVodPlayerUtils.get().isNotifilerShow)) {
            JZVideoPlayer.releaseAllVideos();
            // Clearing the shared control leaves the notification nothing to drive once the player
            // is released.
            AliyunVodPlayerUtils.get().player = null;
        }
        super.onDestroy();
    }

    /** 只关心成功结果的请求回调 */
    static class SimpleCallback implements Callback.CommonCallback<String> {
        /**
         * Empty here; callers override onSuccess when they need the reply. Errors are only logged,
         * and cancel and finish are ignored.
         */
        @Override
        public void onSuccess(String result) {
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            LogUtils.e("" + ex.getMessage());
        }

        @Override
        public void onCancelled(CancelledException cex) {
        }

        @Override
        public void onFinished() {
        }
    }
}
