/*
 * Loads one content item using the id and type from its intent, then shows it. queryContent picks
 * the live or the document endpoint by type. On success, showContent stores the JSON, sets the
 * title, shows the listen button only when there is an audio URL and replaces the content area
 * with a web page fragment; addCount then posts a read count. Comment, listen, activity results
 * and back presses all read the stored content or fragment, so before a response arrives they fall
 * back to defaults or do nothing.
 */
package com.evterio.news.page.newsdetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.add_comment.NoPicCommentDialog;
import com.evterio.base.RippleApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.musicplay.Music;
import com.evterio.base.musicplay.PlayService;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.R;
import com.evterio.news.network.Api;
import com.evterio.news.page.htmlcontent.BackPressedEvent;
import com.evterio.news.page.htmlcontent.WebViewFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 内容详情（图文、媒体号、短视频、直播）：按ID取内容，网页展示，可评论，有音频时可收听
 */
public class NewsDetailActivity extends BaseActivity {

    /** Router 放入的内容ID和详情类型 */
    public static final String EXTRA_ID = "id";
    /**
     * Type values are TYPE_NEWS or TYPE_LIVE; any other non-empty string takes the document path
     * in queryContent.
     */
    public static final String EXTRA_TYPE = "type";
    public static final String TYPE_NEWS = "news";
    public static final String TYPE_LIVE = "live";

    private String type;
    private String id;
    /**
     * Null until a successful response arrives; showComment and listen check it.
     */
    private JSONObject content;
    private TextView title;
    private TextView listen;
    private WebViewFragment webViewFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity_detail_layout);
        type = getIntent().getStringExtra(EXTRA_TYPE);
        // An empty type defaults to news, and that value is also the type sent to addCount and to
        // the comment dialog.
        if (TextUtils.isEmpty(type)) {
            type = TYPE_NEWS;
        }
        id = getIntent().getStringExtra(EXTRA_ID);
        title = findViewById(R.id.title);
        listen = findViewById(R.id.listen);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showComment();
            }
        });
        listen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listen();
            }
        });
        queryContent();
    }

    private void queryContent() {
        Map<String, String> params = new HashMap<>();
        String url;
        // Live items are queried by liveId on their own endpoint; every other type sends docId.
        if (TYPE_LIVE.equals(type)) {
            params.put("liveId", id);
            url = Api.getLiveById();
        } else {
            params.put("docId", id);
            url = Api.queryContentByDocId();
        }
        DefaultHttpManager.getInstance().callForJsonData(DefaultHttpManager.GET, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject result = JSON.parseObject(response);
                if (result == null || result.getIntValue("code") != 0 || result.getJSONObject("data") == null) {
                    // Shows the server's message when there is one, and otherwise a generic
                    // failure text; a null parse also shows the generic text.
                    ToastUtils.show(result == null || TextUtils.isEmpty(result.getString("message")) ? "内容加载失败" : result.getString("message"));
                    return;
                }
                showContent(result.getJSONObject("data"));
                // Counting runs only after the content is shown, and its response is ignored apart
                // from printing errors.
                addCount();
            }

            @Override
            public void onResponseError(Throwable error) {
                ToastUtils.show("内容加载失败");
            }
        });
    }

    private void showContent(JSONObject data) {
        content = data;
        title.setText(data.getString("title"));
        listen.setVisibility(TextUtils.isEmpty(data.getString("audioUrl")) ? View.GONE : View.VISIBLE);
        webViewFragment = WebViewFragment.newInstance(data.getString("link"));
        // State loss is allowed because the response can arrive after the activity has saved its
        // state, when a plain commit would throw.
        getSupportFragmentManager().beginTransaction().replace(R.id.detailContent, webViewFragment).commitAllowingStateLoss();
    }

    /**
     * 阅读数 +1
     */
    private void addCount() {
        Map<String, String> params = new HashMap<>();
        params.put("docId", id);
        // Sends the id as docId even for live items, paired with the type.
        params.put("type", type);
        DefaultHttpManager.getInstance().callForJsonData(DefaultHttpManager.POST, Api.addCount(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
            }

            @Override
            public void onResponseError(Throwable error) {
                error.printStackTrace();
            }
        });
    }

    private void showComment() {
        Bundle bundle = new Bundle();
        bundle.putString("sid", id);
        bundle.putString("stype", type);
        // Without loaded content, the dialog opens with only the id and the type.
        if (content != null) {
            bundle.putString("title", content.getString("title"));
            bundle.putString("commentLink", content.getString("link"));
        }
        NoPicCommentDialog.newInstance(bundle).show(getSupportFragmentManager(), "comment");
    }

    private void listen() {
        PlayService playService = RippleApi.getInstance().getPlayService();
        // Does nothing if no play service exists or the content has not loaded yet.
        if (playService == null || content == null) {
            return;
        }
        Music music = new Music();
        music.setId(id);
        music.setTitle(content.getString("title"));
        music.setPath(content.getString("audioUrl"));
        // The track is tagged as a news track and keyed by the content id.
        music.setType(Music.Type.NEWS);
        playService.play(music);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results, such as a file picked for a web page, to the fragment once it exists.
        if (webViewFragment != null) {
            webViewFragment.onResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // 网页能后退时先后退（WebViewFragment 收到事件后处理），否则关闭
        if (webViewFragment != null && EventBus.getDefault().hasSubscriberForEvent(BackPressedEvent.class)) {
            EventBus.getDefault().post(new BackPressedEvent());
        } else {
            super.onBackPressed();
        }
    }
}
