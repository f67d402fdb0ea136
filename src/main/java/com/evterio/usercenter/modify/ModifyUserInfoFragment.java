/*
 * newInstance stores the field type and its current value as arguments. onCreateView reads both
 * back, titles the screen from the type and pre-fills the input. Save trims the text and sends it
 * through ModifyApi. Only a reply with code 0 stores the value locally with
 * UserInfoManager.saveUserInfo and finishes the host activity. Other replies and errors leave the
 * screen open with a toast.
 */
package com.evterio.usercenter.modify;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.utils.userinfo.UserInfoManager;

/**
 * Edits one profile field (type, see ModifyType) starting from its current value, saves it on the
 * server and in the local user data, then closes the screen. An empty value is refused.
 */
public class ModifyUserInfoFragment extends Fragment implements View.OnClickListener {

    /**
     * Read from the arguments in onCreateView and used later by save, so it is set whenever the
     * view exists.
     */
    private String type;
    private EditText input;

    /**
     * The argument keys are ModifyUserInfoActivity's constants. Arguments are kept across fragment
     * recreation, which plain fields are not.
     */
    public static ModifyUserInfoFragment newInstance(String type, String preValue) {
        Bundle args = new Bundle();
        args.putString(ModifyUserInfoActivity.TYPE, type);
        args.putString(ModifyUserInfoActivity.PREVALUE, preValue);
        ModifyUserInfoFragment fragment = new ModifyUserInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.uc_fragment_modify, container, false);
        type = getArguments().getString(ModifyUserInfoActivity.TYPE);
        ((TextView) rootView.findViewById(R.id.title)).setText(titleOf(type));
        input = rootView.findViewById(R.id.input);
        input.setText(getArguments().getString(ModifyUserInfoActivity.PREVALUE));
        rootView.findViewById(R.id.back).setOnClickListener(this);
        rootView.findViewById(R.id.save).setOnClickListener(this);
        return rootView;
    }

    /**
     * A type matching none of the listed constants, including null, falls through to the
     * description title.
     */
    private static String titleOf(String type) {
        if (ModifyType.MODIFYNICKNAME.equals(type)) {
            return "修改昵称";
        } else if (ModifyType.MODIFYSEX.equals(type)) {
            return "修改性别";
        } else if (ModifyType.MODIFYBIRTHDAY.equals(type)) {
            return "修改生日";
        } else if (ModifyType.MODIFYPHONE.equals(type)) {
            return "修改手机号";
        } else if (ModifyType.MODIFYEMAIL.equals(type)) {
            return "修改邮箱";
        } else if (ModifyType.MODIFYLOGINNAME.equals(type)) {
            return "绑定登录名";
        }
        return "修改简介";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            // Back finishes the whole host activity, not only this fragment.
            getActivity().finish();
        } else if (v.getId() == R.id.save) {
            // Trimmed first, so input of only spaces counts as empty and is refused in save.
            save(input.getText().toString().trim());
        }
    }

    private void save(final String value) {
        if (TextUtils.isEmpty(value)) {
            ToastUtils.show("内容不能为空");
            return;
        }
        ModifyApi.modifyUserInfo(type, value, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String res) {
                JSONObject result = JSON.parseObject(res);
                if (result == null || result.getIntValue("code") != 0) {
                    ToastUtils.show(result == null || TextUtils.isEmpty(result.getString("message")) ? "修改失败" : result.getString("message"));
                    return;
                }
                // Local data changes only after the server accepted the value. For loginName,
                // saveUserInfo stores nothing.
                UserInfoManager.saveUserInfo(type, value);
                ToastUtils.show("修改成功");
                // The reply can arrive after the fragment has left its activity. Then getActivity
                // is null and there is nothing to close.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                ToastUtils.show("修改失败");
            }
        });
    }
}
