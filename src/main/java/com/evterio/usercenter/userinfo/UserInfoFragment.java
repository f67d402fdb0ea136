/*
 * Shows the signed-in user's profile fields and starts edits. Each resume reloads every field and
 * the avatar from the IUserData service, so values changed in ModifyUserInfoActivity appear when
 * the user returns. Tapping a row opens that editor with the current value. Tapping the avatar
 * opens a single-image gallery picker whose result comes back through the host activity into
 * onResult, which uploads the image, sends the first uploaded path to the server as the thumbnail
 * field and redraws the page. Sign-off logs the user out and closes the page.
 */
package com.evterio.usercenter.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.FocusChangeApi;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.upload.IUpload;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.RoundImageView;
import com.evterio.base.umeng.analytics.UMengAnalyticsApi;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.modify.ModifyApi;
import com.evterio.usercenter.modify.ModifyType;
import com.evterio.usercenter.modify.ModifyUserInfoActivity;
import com.evterio.usercenter.utils.userinfo.UserInfoManager;
import com.live.tidemedia.juxian.impl.CallBackUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class UserInfoFragment extends Fragment implements View.OnClickListener {

    private RoundImageView head;

    private TextView nickName, birthday, sex, phone, email, desc;

    private LinearLayout nickLayout, sexLayout, phoneLayout, emailLayout, bindLayout, birthdayLayout, desc_layout;

    private Button loginOff;

    private ImageView back;

    private String TAG = "UserInfoFragment";

    /**
     * Passed to the picker's glideOverride as both width and height for gallery previews.
     */
    private int photoWidth = 200;

    /**
     * Attaches an empty arguments bundle; the fragment reads no arguments.
     */
    public static UserInfoFragment newInstance() {
        Bundle args = new Bundle();
        UserInfoFragment fragment = new UserInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching, because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.uc_fragment_userinfo, container, false);
        loginOff = rootView.findViewById(R.id.loginoff);
        // Tints the sign-off button's background with the app's main color; SRC_IN keeps the
        // drawable's shape and replaces its color.
        loginOff.getBackground().setColorFilter(MainColorUtils.getMainColor(getActivity()), PorterDuff.Mode.SRC_IN);
        back = rootView.findViewById(R.id.back);
        head = rootView.findViewById(R.id.head);
        nickName = rootView.findViewById(R.id.nickname);
        birthday = rootView.findViewById(R.id.birthday);
        sex = rootView.findViewById(R.id.sex);
        phone = rootView.findViewById(R.id.phone);
        email = rootView.findViewById(R.id.email);
        desc = rootView.findViewById(R.id.desc);

        nickLayout = rootView.findViewById(R.id.nickname_layout);
        sexLayout = rootView.findViewById(R.id.sex_layout);
        phoneLayout = rootView.findViewById(R.id.phone_layout);
        emailLayout = rootView.findViewById(R.id.email_layout);
        bindLayout = rootView.findViewById(R.id.bind_layout);
        birthdayLayout = rootView.findViewById(R.id.birthday_layout);
        desc_layout = rootView.findViewById(R.id.desc_layout);
        // The clickable rows, the back arrow, the avatar and the sign-off button all share this
        // fragment as their listener, and onClick tells them apart by view id.
        nickLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        bindLayout.setOnClickListener(this);
        back.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        desc_layout.setOnClickListener(this);
        head.setOnClickListener(this);
        loginOff.setOnClickListener(this);
        return rootView;
    }


    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        // Refreshing on every resume, not only when the view is created, means the page also
        // updates when the user comes back from an editor screen or from the picker.
        refreshUI();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    /**
     * 刷新页面
     */
    private void refreshUI() {
        // Fetches the IUserData service anew for each field, and each refresh also pushes the
        // current user id to the live-streaming library.
        nickName.setText(IService.getService(IUserData.class).getNickName());
        birthday.setText(IService.getService(IUserData.class).getBirthday());
        sex.setText(IService.getService(IUserData.class).getSexy());
        email.setText(IService.getService(IUserData.class).getEmail());
        phone.setText(IService.getService(IUserData.class).getPhoneNum());
        desc.setText(IService.getService(IUserData.class).getDesc());
        /*设置直播登录数据*/
        CallBackUtils.updateUser(IService.getService(IUserData.class).getUserId(), OnAirConsts.COMPANY_ID,
                OnAirConsts.APP_CODE, 1, "com.evterio.ningwu");

        ImageBinder.bind(head, IService.getService(IUserData.class).getUserHead(), R.drawable.user_head);

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            getActivity().finish();

        } else if (view.getId() == R.id.loginoff) {
            // Sign-off runs in this order: flag the focus list for refresh, record the analytics
            // event, log out of the user-data service, clear the live-streaming user with an empty
            // id, then close the page.
            FocusChangeApi.getInstance().setRefreshItem(true);
            UMengAnalyticsApi.onProfileSignOff();
            IService.getService(IUserData.class).loginOut();
            /*设置直播登录数据*/
            CallBackUtils.updateUser("", OnAirConsts.COMPANY_ID,
                    OnAirConsts.APP_CODE, 1, "com.evterio.ningwu");
            getActivity().finish();
        } else if (view.getId() == R.id.birthday_layout) {
            ModifyUserInfoActivity.launch(getActivity(), ModifyType.MODIFYBIRTHDAY, IService.getService(IUserData.class).getBirthday());

        } else if (view.getId() == R.id.nickname_layout) {
            ModifyUserInfoActivity.launch(getActivity(), ModifyType.MODIFYNICKNAME, IService.getService(IUserData.class).getNickName());

        } else if (view.getId() == R.id.sex_layout) {
            ModifyUserInfoActivity.launch(getActivity(), ModifyType.MODIFYSEX, IService.getService(IUserData.class).getSexy());

        } else if (view.getId() == R.id.phone_layout) {
            // Unlike the other rows, the phone editor gets the text currently shown on screen
            // instead of a fresh read from IUserData.
            ModifyUserInfoActivity.launch(getActivity(), ModifyType.MODIFYPHONE, phone.getText().toString());

        } else if (view.getId() == R.id.bind_layout) {
            // The login-name binding editor always starts with an empty value.
            ModifyUserInfoActivity.launch(getActivity(), ModifyType.MODIFYLOGINNAME, "");

        } else if (view.getId() == R.id.email_layout) {
            ModifyUserInfoActivity.launch(getActivity(), ModifyType.MODIFYEMAIL, IService.getService(IUserData.class).getEmail());

        } else if (view.getId() == R.id.desc_layout) {
            ModifyUserInfoActivity.launch(getActivity(), ModifyType.USER_DESC, IService.getService(IUserData.class).getDesc());

        } else if (view.getId() == R.id.head) {

            // 单选一张图片，请求码 188
            PictureSelector.create(getActivity())
                    .openGallery(PictureMimeType.ofImage())
                    .selectionMode(PictureConfig.SINGLE)
                    .glideOverride(photoWidth, photoWidth)
                    .forResult(188);
        }
        // Reached after every branch, including back and sign-off, because finish only schedules
        // the close and returns here.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Called by UserInfoActivity.onActivityResult, because the picker was created with the
     * activity and so reports there; canceled picks and other request codes are ignored.
     */
    public void onResult(int requestCode, int resultCode, Intent data) {
        // 图片选择结果回调
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 188:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // The picker uses the single selection mode, which allows one image, so only the first
                    // entry is used.
                    uploadImage(selectList.get(0).getPath());
                    break;
            }
        }
    }

    /**
     * 上传图片
     */
    private void uploadImage(String path) {
        // The upload service takes a list of local paths, so the one picked image is wrapped in a
        // single-element list.
        List<String> urls = new ArrayList<String>();
        urls.add(path);
        // The listener is registered before upload is called, so a result reported during or right
        // after that call is not missed.
        IService.getService(IUpload.class).addUploadStatusListener(new IUpload.UploadStatusListener() {
            @Override
            public void onSuccess(IUpload.SrcType srcType, List<String> paths) {
                // A null or empty path list is dropped with no toast and no server change.
                if (paths != null && paths.size() > 0) {
                    // Only the first uploaded path is used, sent to the server as the thumbnail
                    // field.
                    modifyHead("thumbnail", paths.get(0));
                }
            }

            @Override
            public void onError(IUpload.SrcType srcType, String error) {
                // Upload failures are logged and shown to the user.
                Log.e(TAG, "upload head pic error, msg:  " + error);
                ToastUtils.show("图片上传失败");
            }
        });
        IService.getService(IUpload.class).upload(IUpload.SrcType.IMAGE, urls);
    }

    /**
     * 修改头像
     */

    private void modifyHead(final String type, final String info) {
        // Sends one field change to the server: type names the field and info holds its new value.
        ModifyApi.modifyUserInfo(type, info, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String res) {
                // Any response delivered here is treated as success; its body is only logged.
                Log.e(TAG, "修改结果" + res);
                // The thumbnail check keeps other field types from overwriting the saved head
                // picture.
                if (type.equals("thumbnail")) {
                    //如果是头像，保存头像地址
                    UserInfoManager.saveHeadpic(info);
                }

                // Reloads the whole page from IUserData after a 500 ms delay.
                HandlerUtils.postDelay(new Runnable() {
                    @Override
                    public void run() {
                        refreshUI();
                    }
                }, 500);

            }

            @Override
            public void onResponseError(Throwable throwable) {
                // A failed request leaves the saved avatar and the page unchanged and only shows a
                // toast.
                ToastUtils.show("修改失败");
            }
        });
    }

    /**
     * This override and the two that follow only call the superclass and then report the lifecycle
     * event to the Sensors Data tracker.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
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

}
