/*
 * Shows a bottom-anchored dialog where a logged-in user writes a comment or a reply, optionally
 * attaches one gallery image, and posts it as JSON. Arguments given to newInstance are copied into
 * fields when the view is created, and those fields shape the later request: secondComment
 * switches to reply fields and oldInterface picks the endpoint and cache flag. On send, a selected
 * picture is first uploaded and the returned URLs are passed to addComment; with no picture,
 * addComment runs directly. addComment builds the body and addCommentToNet posts it and handles
 * the reply. The pictures list is shared by the click, gallery-result and success paths and holds
 * at most one path.
 */
package com.evterio.add_comment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.upload.IUpload;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.CommonLoadingDialog;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.base.utils.KeyboardUtils;
import com.evterio.base.utils.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the comment target in fields, and after a successful post resets itself to a top-level
 * comment, so one instance can be reused for further sends.
 */
public class NoPicCommentDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Argument keys reused by handleParams; the other keys are written inline there.
     */
    private static final String TITLE = "title";
    private static final String SOURCETYPE = "sourceType";
    private ImageView mPicsSelect;
    private Button mCommentSend;
    private EditText mCommentContent;
    private FrameLayout mPicLayout;
    private ImageView mCommentPics;
    private ImageView mPicDelete;
    /**
     * Local file paths of the chosen image; a non-empty list makes a send upload first.
     */
    private ArrayList<String> pictures = new ArrayList<>();
    private CommentResultListener listener;

    /**
     * When true the post is a reply to commentId; cleared after a successful post, so later sends
     * from the same instance target sid instead.
     */
    private boolean secondComment;

    private String sid;
    private String stype;
    private String commentId;
    private String beCommentedId;
    private String beCommentedName;
    /**
     * Read only when oldInterface is set; it is sent in the request and also decides the success
     * message for that interface.
     */
    private String isCache;

    private String title;
    private String circleId;
    private String commentLink;

    private String src;

    /**
     * Selects CommonApi.addComment with the cache flag and src handling when true, and
     * CommonApi.createComment when false.
     */
    private boolean oldInterface;
    private String source;
    private String pageId;
    private String docType;
    private String docCompanyId;
    private String docUserId;
    private String userName;

    /**
     * Non-cancelable progress shown on send and dismissed by whichever path ends that send.
     */
    private CommonLoadingDialog commonLoadingDialog;

    private int sourceType;

    /**
     * The bundle keys are read in handleParams, which runs on each onCreateView, so fields are
     * refilled from these arguments whenever the view is rebuilt.
     */
    public static NoPicCommentDialog newInstance(Bundle bundle) {
        NoPicCommentDialog dialog = new NoPicCommentDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_comment_nopic_layout, container, false);
        // Fills beCommentedName and the other fields before onStart's delayed task reads them for
        // the reply hint.
        handleParams();
        initViews(view);
        return view;
    }

    /**
     * Missing keys leave strings null and flags false, and sourceType falls back to 0; reply
     * fields are read only for replies and isCache only for the old interface.
     */
    private void handleParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            sid = bundle.getString("sid");
            stype = bundle.getString("stype");
            secondComment = bundle.getBoolean("secondComment");
            oldInterface = bundle.getBoolean("oldInterface");
            sourceType = bundle.getInt(SOURCETYPE,0);

            if (secondComment) {
                commentId = bundle.getString("commentId");
                beCommentedId = bundle.getString("beCommentedId");
                beCommentedName = bundle.getString("beCommentedName");
            }

            if (oldInterface) {
                isCache = bundle.getString("isCache");
            }
            title = bundle.getString(TITLE);
            circleId = bundle.getString("circleId");
            commentLink = bundle.getString("commentLink");
            src = bundle.getString("src");
            docCompanyId = bundle.getString("docCompanyId");
            docUserId = bundle.getString("docUserId");

            source = bundle.getString("source");
            pageId = bundle.getString("pageId");
            docType = bundle.getString("docType");
            userName = bundle.getString("userName");
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless style; onStart then sizes and places the window.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CommentDialogTheme);
        commonLoadingDialog = new CommonLoadingDialog(getActivity());
        // Not cancelable, so the user cannot dismiss the progress while a post or upload is still
        // running.
        commonLoadingDialog.setCancelable(false);
        commonLoadingDialog.setMessage("发布中...");
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Full width, content height, pinned to the bottom with a transparent background; done
            // in onStart, where getDialog returns the created dialog.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Posted with a 100 ms delay instead of run inline, so the reply hint and soft keyboard
        // are applied after onStart returns.
        HandlerUtils.postDelay(new Runnable() {
            @Override
            public void run() {
                if (secondComment) {
                    mCommentContent.setHint("回复：" + beCommentedName);
                }
                KeyboardUtils.showSoftKeyboard(mCommentContent);
            }
        }, 100);

    }

    private void initViews(View view) {
        mCommentContent = view.findViewById(R.id.editview2);
        mPicLayout = view.findViewById(R.id.picLayout);
        mCommentPics = view.findViewById(R.id.commentPics);
        mPicDelete = view.findViewById(R.id.picDelete);
        mPicsSelect = view.findViewById(R.id.picsSelect);
        mCommentSend = view.findViewById(R.id.commentSend);

        // All three clickable views route to onClick, which tells them apart by id.
        mPicDelete.setOnClickListener(this);
        mCommentSend.setOnClickListener(this);
        mPicsSelect.setOnClickListener(this);

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The tracking call at the end runs for every click, whichever branch was taken.
        int id = view.getId();
        if (id == R.id.picDelete) {
            // Deleting clears the selection and binds an empty path, so the thumbnail falls back
            // to the placeholder.
            if (pictures != null) {
                pictures.clear();
            }
            mPicLayout.setVisibility(View.GONE);
            ImageBinder.bindLocalFile(mCommentPics, "", R.drawable.default_img);
        } else if (id == R.id.commentSend) {
            // A logged-out user is sent to login; no progress is shown and nothing is posted.
            if (IService.getService(IUserData.class).isLogined()) {
                commonLoadingDialog.show();
                // With a picture, uploadPic posts the comment from its success callback; otherwise
                // addComment gets null URLs.
                if (pictures != null && pictures.size() > 0) {
                    uploadPic(view);
                } else {
                    addComment(view, null);
                }
            } else {
                Router.launchLoginActivity(view.getContext());
            }
        } else if (id == R.id.picsSelect) {
            // Single-image gallery picker; request code 188 must match the check in
            // onActivityResult.
            PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                    .selectionMode(PictureConfig.SINGLE)
                    .forResult(188);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Registers the status listener before starting the upload, so the upload result reaches
     * addComment; an upload error ends the send with a toast and no post.
     */
    private void uploadPic(final View view) {
        IService.getService(IUpload.class).addUploadStatusListener(new IUpload.UploadStatusListener() {
            @Override
            public void onSuccess(IUpload.SrcType type, List<String> list) {
                addComment(view, list);
            }

            @Override
            public void onError(IUpload.SrcType type, String errorMsg) {
                commonLoadingDialog.dismiss();
                ToastUtils.show("评论失败");
            }
        });
        IService.getService(IUpload.class).upload(IUpload.SrcType.IMAGE, pictures);
    }

    private void addComment(final View view, List<String> imageUrls) {
        // Rejects only when trimmed text is empty and there is no image URL: "   " without a
        // picture shows a toast and hides the progress, while a picture-only comment passes with
        // empty content.
        String comment = mCommentContent.getText().toString().trim();
        if (TextUtils.isEmpty(comment) && (imageUrls == null || imageUrls.size() == 0)) {
            ToastUtils.show("未添加评论内容");
            commonLoadingDialog.dismiss();
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp", System.currentTimeMillis());
        jsonObject.put("sid", sid);
        jsonObject.put("stype", stype);
        String ptype;
        // Top-level comment: pid is sid and ptype is stype. Reply: pid and scid are commentId,
        // ptype is "comment", and the target's id and name are added.
        if (!secondComment) {
            jsonObject.put("pid", sid);
            ptype = stype;
        } else {
            jsonObject.put("pid", commentId);
            jsonObject.put("beCommentedId", beCommentedId);
            jsonObject.put("beCommentedName", beCommentedName);
            jsonObject.put("scid", commentId);
            ptype = "comment";
        }
        jsonObject.put("ptype", ptype);
        jsonObject.put("content", comment);
        jsonObject.put("sourceType",sourceType);

        // Commenter identity is read from the user data service at send time, not from the
        // arguments.
        jsonObject.put("doCommentId", IService.getService(IUserData.class).getUserId());
        jsonObject.put("doCommentName", IService.getService(IUserData.class).getNickName());
        jsonObject.put("doCommentPortrait", IService.getService(IUserData.class).getUserHead());


        // Nested object for display metadata; src is added to it only on the old interface and
        // only when it equals "ugc".
        JSONObject others = new JSONObject();
        others.put("title", title);
        others.put("commentLink", commentLink);


        // The images key is left out entirely when there are no URLs.
        if (imageUrls != null && imageUrls.size() > 0) {
            jsonObject.put("images", imageUrls);
        }


        String url;
        if (oldInterface) {
            jsonObject.put("isCache", isCache);
            if ("ugc".equals(src)) {
                others.put("src", src);
            }
            url = CommonApi.addComment();
        } else {
            url = CommonApi.createComment();
        }
        // Attached after the endpoint branch because that branch may still add src to others.
        jsonObject.put("others", others);

        addCommentToNet(view, url, jsonObject.toString());
    }


    private void addCommentToNet(final View view, String url, String json) {
        Log.d("http", "url: " + url);
        DefaultHttpManager.getInstance().postJsonStringForData(DefaultHttpManager.POST, url, json, new DefaultHttpCallback<String>() {

            @Override
            public void handleResponse(String response) {
                view.setEnabled(true);
                commonLoadingDialog.dismiss();
                Log.e("TAG", "add comment: " + response);
                // A response that parses to null gets the generic failure toast; a non-zero code
                // shows the server's message instead.
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null) {
                    int code = jsonObject.getInteger("code");
                    String message = jsonObject.getString("message");
                    if (code == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // Defaults to "no", so a new-interface reply without publishStatus gets
                        // the under-review toast.
                        String isCache = "no";

                        // old interface echoes the requested cache flag, the new one reports the publish status
                        if (oldInterface) {
                            isCache = NoPicCommentDialog.this.isCache;
                        } else {
                            if (data.containsKey("publishStatus")) {
                                isCache = data.getString("publishStatus");
                            }
                        }
                        // Only "yes" counts as published at once: for example, data
                        // {"publishStatus":"yes"} shows plain success, while "no" or any other
                        // value shows the under-review text.
                        if ("yes".equals(isCache)) {
                            Toast.makeText(getActivity(), "评论成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "评论成功,正在审核中...", Toast.LENGTH_SHORT).show();
                        }

                        commentUploadLog();

                        // Resets to a fresh top-level comment: reply flag off, keyboard hidden,
                        // text and hint restored, picture cleared and preview hidden, then the
                        // listener is told.
                        secondComment = false;
                        KeyboardUtils.hideSoftKeyboard(getActivity());
                        mCommentContent.setText("");
                        mCommentContent.setHint(R.string.comment_hint);
                        if (pictures != null) {
                            pictures.clear();
                        }
                        mPicLayout.setVisibility(View.GONE);
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    } else {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "评论失败, 请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                // Network failure hides the progress and shows a toast, but keeps the text and
                // picture so the user can send again.
                view.setEnabled(true);
                commonLoadingDialog.dismiss();
                Toast.makeText(getActivity(), "评论失败", Toast.LENGTH_SHORT).show();
                Log.e("TAG", String.valueOf(e.getMessage()));
                e.printStackTrace();
            }
        });
    }

    /**
     * Builds the action-log record from the arguments plus the current user id; docId comes from
     * sid and type from stype.
     */
    private StatisticsInfo getInfo() {
        StatisticsInfo info = new StatisticsInfo();
        info.docId = sid;
        info.source = source;
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docCompanyId = docCompanyId;
        info.docType = docType;
        info.type = stype;
        info.pageId = pageId;
        info.docUserId = docUserId;
        info.userName = userName;
        return info;
    }

    private void commentUploadLog() {
        IService.getService(ILog.class).addActionLogByComment(getInfo());
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 188 is handled; a cancelled pick leaves the earlier
        // selection untouched, since clearing happens inside this check.
        if (resultCode == Activity.RESULT_OK && requestCode == 188) {
            // Cleared first so a new pick replaces the old one and the list never holds more than
            // one path.
            if (pictures != null) {
                pictures.clear();
            }
            String path = "";
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // Only the first selected item is used; if it has no path, the preview is hidden and
            // pictures stays empty.
            if (selectList != null && selectList.get(0) != null && !TextUtils.isEmpty(selectList.get(0).getPath())) {
                path = selectList.get(0).getPath();
            }

            if (!TextUtils.isEmpty(path)) {
                // Reopens the keyboard 100 ms after returning from the gallery, as onStart does.
                HandlerUtils.postDelay(new Runnable() {
                    @Override
                    public void run() {
                        KeyboardUtils.showSoftKeyboard(mCommentContent);
                    }
                }, 100);
                mPicLayout.setVisibility(View.VISIBLE);
                if (pictures != null) {
                    pictures.add(path);
                }
                ImageBinder.bindLocalFile(mCommentPics, path, R.drawable.default_img);

            } else {
                mPicLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * A null or unset listener is skipped on success.
     */
    public void setListener(CommentResultListener listener) {
        this.listener = listener;
    }

    /**
     * This and the next three lifecycle overrides call super first and then pass the event to the
     * analytics helper.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Callback to the host; onSuccess fires only after the server returns code 0.
     */
    public interface CommentResultListener {
        void onSuccess();
    }
}
