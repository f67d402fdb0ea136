/*
 * Collects text and an optional picture, then sends them. Send refuses empty text and disables the
 * send button. It then posts at once, or first uploads the picture and posts with the URLs the
 * upload reports. The posted JSON combines the text, the image URLs, the current user's id and
 * nick name, and the intent extras that say where the post goes. The button stays disabled until
 * the post succeeds and the screen closes, or until a step fails and turns it back on.
 */
package com.evterio.usercenter.ugc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.upload.IUpload;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.network.Api;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布页：文字加一张可选图片，图片先经 IUpload 上传，再把内容发到服务端。
 * extras：WORD_TYPE（如"报料"）；圈子发布时 type 2、id 圈子 id、isCache。
 */
public class UgcCommonActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code handed to PictureSelector and matched again in onActivityResult.
     */
    private static final int REQUEST_PICTURE = 188;

    private EditText contentEdit;
    private ImageView picture;
    private TextView send;
    /**
     * Local path of the chosen picture. It is null until one is picked, and a later pick replaces
     * it, so at most one picture is sent.
     */
    private String picturePath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ugc_activity_common_layout);
        TextView title = findViewById(R.id.ugcTitle);
        String wordType = getIntent().getStringExtra("WORD_TYPE");
        // Without WORD_TYPE the title falls back to "发布动态".
        title.setText(TextUtils.isEmpty(wordType) ? "发布动态" : wordType);
        contentEdit = findViewById(R.id.ugcContent);
        picture = findViewById(R.id.ugcPicture);
        send = findViewById(R.id.ugcSend);
        findViewById(R.id.ugcBack).setOnClickListener(this);
        findViewById(R.id.ugcAddPicture).setOnClickListener(this);
        send.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ugcBack) {
            finish();
        } else if (id == R.id.ugcAddPicture) {
            // Opens a single-selection gallery of images. The choice comes back through
            // onActivityResult with REQUEST_PICTURE.
            PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                    .selectionMode(PictureConfig.SINGLE)
                    .forResult(REQUEST_PICTURE);
        } else if (id == R.id.ugcSend) {
            String content = contentEdit.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtils.show("请输入内容");
                return;
            }
            // Disabled before the upload or post starts, so a second tap cannot send twice while
            // either is running.
            send.setEnabled(false);
            if (TextUtils.isEmpty(picturePath)) {
                release(content, null);
            } else {
                uploadPicture(content);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes leave any earlier picture in place.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_PICTURE) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // Only the first selected item is used, and only when it has a path.
            if (selectList != null && selectList.size() > 0 && !TextUtils.isEmpty(selectList.get(0).getPath())) {
                picturePath = selectList.get(0).getPath();
                picture.setVisibility(View.VISIBLE);
                ImageBinder.bindLocalFile(picture, picturePath, R.drawable.ugc_picture_placeholder);
            }
        }
    }

    private void uploadPicture(final String content) {
        List<String> paths = new ArrayList<>();
        paths.add(picturePath);
        // The listener is registered before upload is called, so a result the service reports at
        // once still reaches it. onSuccess continues with release, passing the uploaded URLs.
        IService.getService(IUpload.class).addUploadStatusListener(new IUpload.UploadStatusListener() {
            @Override
            public void onSuccess(IUpload.SrcType srcType, List<String> urls) {
                release(content, urls);
            }

            @Override
            public void onError(IUpload.SrcType srcType, String error) {
                send.setEnabled(true);
                ToastUtils.show("图片上传失败");
            }
        });
        IService.getService(IUpload.class).upload(IUpload.SrcType.IMAGE, paths);
    }

    private void release(String content, List<String> images) {
        // A launch without extras gets an empty Bundle, so the lookups below return 0 or null
        // instead of failing.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        IUserData userData = IService.getService(IUserData.class);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("content", content);
        // Without the circle extras, type is sent as 0, and circleId and isCache are null.
        jsonObject.put("type", extras.getInt("type"));
        jsonObject.put("circleId", extras.getString("id"));
        jsonObject.put("wordType", extras.getString("WORD_TYPE"));
        jsonObject.put("isCache", extras.getString("isCache"));
        jsonObject.put("fansId", userData.getUserId());
        jsonObject.put("nickName", userData.getNickName());
        // With no picture an empty array is sent rather than null.
        jsonObject.put("images", images == null ? new ArrayList<String>() : images);
        DefaultHttpManager.getInstance().postJsonStringForData(DefaultHttpManager.POST, Api.releaseContent(), jsonObject.toString(),
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        JSONObject result = JSON.parseObject(response);
                        // Only code 0 counts as published. The screen then closes and the button
                        // stays disabled.
                        if (result != null && result.getIntValue("code") == 0) {
                            ToastUtils.show("发布成功");
                            finish();
                        } else {
                            send.setEnabled(true);
                            // For a parsed reply the server's message text is shown as it came.
                            ToastUtils.show(result == null ? "发布失败" : result.getString("message"));
                        }
                    }

                    @Override
                    public void onResponseError(Throwable throwable) {
                        send.setEnabled(true);
                        ToastUtils.show("发布失败");
                    }
                });
    }
}
