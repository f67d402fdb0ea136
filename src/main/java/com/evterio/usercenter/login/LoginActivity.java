/*
 * Reads phone and password, refuses empty ones, disables the login button and posts both to the
 * login endpoint. On success the reply's data object goes to UserInfoManager.saveLogin, and the
 * live module is then given the user id read back from the user-data service. The screen then
 * closes with RESULT_OK. A failure re-enables the button and shows the server's message or a
 * default text.
 */
package com.evterio.usercenter.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.network.Api;
import com.evterio.usercenter.utils.userinfo.UserInfoManager;
import com.live.tidemedia.juxian.impl.CallBackUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Phone and password login. A successful login stores the user's record in the user-data service,
 * tells the live module the new user id and closes with RESULT_OK.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText phone, password;
    private View login;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_activity_login);
        setImmersiveStatusBar(false, getColor(R.color.white));
        StatusBarUtil.darkMode(this);
        phone = findViewById(R.id.phone);
        password = findViewById(R.id.password);
        login = findViewById(R.id.login);
        login.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v == login) {
            // The phone number is trimmed, while the password is sent exactly as typed, spaces
            // included.
            login(phone.getText().toString().trim(), password.getText().toString());
        }
    }

    private void login(String phoneNum, String pwd) {
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtils.show("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.show("请输入密码");
            return;
        }
        // Disabled while the request runs so repeated taps do not send several logins. Both
        // callbacks turn it back on.
        login.setEnabled(false);
        Map<String, String> params = new HashMap<>();
        params.put("phone", phoneNum);
        params.put("password", pwd);
        DefaultHttpManager.getInstance().callForStringData(DefaultHttpManager.POST, Api.login(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String res) {
                login.setEnabled(true);
                JSONObject result = JSON.parseObject(res);
                // Success needs all three: a parseable reply, code 0 and a data object.
                if (result == null || result.getIntValue("code") != 0 || result.getJSONObject("data") == null) {
                    // Prefers the server's message text. It falls back to "登录失败" when the reply
                    // was not JSON or had no message.
                    ToastUtils.show(result == null || TextUtils.isEmpty(result.getString("message")) ? "登录失败" : result.getString("message"));
                    return;
                }
                // Must run before the live-module update below, because that call reads the user
                // id from the user-data service this fills.
                UserInfoManager.saveLogin(result.getJSONObject("data"));
                /*设置直播登录数据*/
                CallBackUtils.updateUser(IService.getService(IUserData.class).getUserId(), OnAirConsts.COMPANY_ID,
                        OnAirConsts.APP_CODE, 1, "com.evterio.ningwu");
                ToastUtils.show("登录成功");
                // Lets a caller that started this screen for a result see that login succeeded.
                // Back or failure leave the default result.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onResponseError(Throwable throwable) {
                login.setEnabled(true);
                ToastUtils.show("登录失败");
            }
        });
    }
}
