/*
 * Shows a full-screen popup anchored to the bottom of an Activity. When its title is "商品", it
 * fetches a paged goods list for an activity id and shows it in a ListView. The constructor
 * inflates the layout, then initShareWindow starts the loading view and wires the close paths: the
 * close icon, the back key and a tap on the padding area. For the goods title it also attaches a
 * scroll listener that requests the next page at the bottom. getShopList keeps the page counter
 * and the accumulated list as shared state, and each good response rebuilds the adapter over that
 * list. The context must be an Activity, since showWindow and setAlpha cast it.
 */
package com.live.tidemedia.juxian.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.live.tidemedia.juxian.R;
import com.live.tidemedia.juxian.adapter.ShopAdapter;
import com.live.tidemedia.juxian.bean.ActInfoBean;
import com.live.tidemedia.juxian.bean.NetConstant;
import com.live.tidemedia.juxian.util.LogUtils;
import com.live.tidemedia.juxian.util.Utils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CommonPopNoBG implements View.OnClickListener {

    private boolean isPopFirstShow = true;
    private View mCommentView, view_padding;
    private PopupWindow mCommentWindow;

    private Context mContext;
    private ItemClickListener mListener;
    private static final String TAG = "CommentPuPopCommNoBG";
    /**
     * Window alpha saved by setAlpha when dimming so the hide call can restore it; it starts at 0
     * until a show call stores a real value.
     */
    private float mAlpha;

    //相机
    public static final int CAMARE_CLICK = 0;
    //相册
    public static final int ALBUM_CLICK = 1;
    private ListView lv_shop;
    private ShopAdapter shopAdapter;
    /**
     * Goods accumulated across pages; a new list is created only when page 1 returns items.
     */
    private List<ActInfoBean.GoodBean> shop_list;
    private TextView title_tv;
    private ImageView iv_dismiss;
    private int maxsize = -1;
    private LoadingView loading;
    /**
     * Current page of the goods list: a fresh load resets it to 1 and each load-more request adds
     * one before the request is sent.
     */
    private int page = 1;
    private String actId;

    public CommonPopNoBG(Context context, String title, String actId) {
        mContext = context;
        this.actId = actId;
        mCommentView = View.inflate(mContext, R.layout.common_dialog, null);

        initShareWindow(title);
    }

    /**
     * 初始化PopupWindow
     */
    private void initShareWindow(String title) {
        view_padding = mCommentView.findViewById(R.id.view_padding);
        mCommentWindow = new PopupWindow(mCommentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        title_tv = mCommentView.findViewById(R.id.title_tv);
        iv_dismiss = mCommentView.findViewById(R.id.iv_dismiss);
        lv_shop = mCommentView.findViewById(R.id.lv_shop);
        loading = mCommentView.findViewById(R.id.loading);
        loading.setVisibility(View.VISIBLE);
        loading.loading();
        // Retry from the failed state always restarts at page 1, replacing any pages already
        // loaded once it succeeds.
        loading.setOnFailedClickListener(new LoadingView.Faillistener() {
            @Override
            public void onFailClick() {
                loading.loading();
                getShopList(false);
            }
        });

        title_tv.setText(Utils.checkStringIsNull(title) ? title : "");

        iv_dismiss.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          @SensorsDataInstrumented
                                          public void onClick(View view) {
                                              dismiss();
                                              SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                          }
                                      }
        );
        //设置SelectPicPopupWindow弹出窗体动画效果
        mCommentWindow.setAnimationStyle(R.style.bottom_up_down_style);
        // Together with the next line, lets the popup take keyboard input and resize its content
        // when the soft keyboard appears.
        mCommentWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mCommentWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        ColorDrawable dw = new ColorDrawable(0);
        // 设置SelectPicPopupWindow弹出窗体的背景
        mCommentWindow.setBackgroundDrawable(dw);
        // 设置SelectPicPopupWindow弹出窗体可点击
        mCommentWindow.setFocusable(true);
        // With clipping off, the popup may extend past the screen bounds instead of being squeezed
        // inside them.
        mCommentWindow.setClippingEnabled(false);
        mCommentWindow.setOutsideTouchable(true);
        mCommentWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setAlpha(false, 0f);
            }
        });
        // The root view must be focusable in touch mode for the key listener below to receive the
        // back key.
        mCommentView.setFocusable(true);
        mCommentView.setFocusableInTouchMode(true);
        // Replaces the transparent ColorDrawable set above as the window background.
        mCommentWindow.setBackgroundDrawable(new BitmapDrawable());
        mCommentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.e(TAG, "收到返回键事件了。。。" + keyCode);
                // onKey fires for both key down and key up; the second dismiss finds the window
                // hidden and does nothing, and every back event is consumed.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                } else
                    return false;
            }
        });
        view_padding.setOnClickListener(this);
        // A PopupWindow holds a single dismiss listener, so this replaces the alpha-restoring one
        // above and only this flag update runs on dismiss.
        mCommentWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                isPopFirstShow = false;
            }
        });

        // Only the goods title starts the first load and the paging listener; title must not be
        // null here.
        if (title.equals("商品")) {
            lv_shop.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // 滑动到底部时加载下一页
                    if (visibleItemCount + firstVisibleItem == totalItemCount) {
                        View lastView = lv_shop.getChildAt(totalItemCount - firstVisibleItem - 1);
                        if (lastView != null) {
                            // The last row's bottom matching the list height means the list is
                            // scrolled fully to its end, not merely showing part of that row.
                            if (lastView.getBottom() == view.getHeight()) {

                                getShopList(true);

                            }
                        }
                    }

                }
            });
            getShopList(false);
            lv_shop.setVisibility(View.VISIBLE);
        }

    }

    public void showWindow() {
        // Anchors to the Activity's decor view at the bottom with no offset; the cast throws if
        // mContext is not an Activity.
        mCommentWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        Utils.toggleSoftInput(mContext);
    }

    /**
     * 当界面弹出或消失时改变界面的透明度
     */
    private void setAlpha(boolean isShowPop, float alpha) {
        // Showing stores the window's current alpha before applying the new one; hiding writes the
        // stored value back and ignores the alpha argument. A show call must therefore come before
        // its matching hide call.
        Window window = ((Activity) mContext).getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (isShowPop) {
            mAlpha = lp.alpha;
            lp.alpha = alpha;
        } else {
            lp.alpha = mAlpha;
        }
        window.setAttributes(lp);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {

        // Only view_padding is registered with this listener, so any other id just falls through
        // to the tracking call.
        switch (view.getId()) {
            case R.id.view_padding:
                dismiss();

                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * PopupWindow是否正在显示
     */
    public boolean isShowing() {
        if (mCommentWindow == null)
            return false;
        return mCommentWindow.isShowing();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        mListener = listener;
    }

    /**
     * 隐藏PopupWindow
     */
    public void dismiss() {
        // Does nothing when the window is absent or already hidden, so callers may invoke it
        // repeatedly.
        if (mCommentWindow != null && mCommentWindow.isShowing()) {
            mCommentWindow.dismiss();
        }
    }

    /**
     * 回调接口
     */
    public interface ItemClickListener {
        void OnItemClick(int position, String text);
    }


    /**
     * 根据字节长度截取相应长度的String
     *
     * @param text   需要截取的文本
     * @param length 需要截取的字节长度
     * @return 截取后的文本
     */
    private String handleText(String text, int length) {
        // Null or empty text is returned as is.
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        // Walks the whole string, counting one unit per ASCII character and two per other
        // character. It remembers the last index at which the running count reaches the limit.
        int currentCount = 0;
        int subStringIndex = 0;
        //遍历字符串，判断字节长度是否符合要求
        for (int i = 0; i < text.length(); i++) {
            char temp = text.charAt(i);
            int tempCount = currentCount;
            if (temp < 0x80) {
                tempCount += 1;//所有ASCII占一个字节
            } else {
                tempCount += 2;//所有非ASCII占两个字节
            }
            //符合要求时记录截取位置
            if (length == tempCount) {
                subStringIndex = i;
            } else if (temp >= 0x80 && length + 1 == tempCount) {//处理str包含非ASCII在边界截取问题
                subStringIndex = i;
            }

            currentCount = tempCount;
        }
        // Text whose full count fits is returned whole; otherwise it is cut just after the
        // recorded index.
        if (currentCount <= length) {
            return text;
        }
        return text.substring(0, subStringIndex + 1);
    }

    /**
     * Caps input at MAX_EN units, counting each character once plus one extra for each ideograph
     * in U+4E00 to U+9FA5.
     */
    class NameLengthFilter implements InputFilter {
        int MAX_EN; //最大英文/数字字符个数(一个汉字两个字符)
        String regEx = "[\\u4e00-\\u9fa5]";//unicode编码，判断是否为汉字

        public NameLengthFilter(int mAX_EN) {
            MAX_EN = mAX_EN;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            // Both counts weigh the whole strings, not only the start..end slice or the replaced
            // dstart..dend range.
            int destCount = dest.toString().length() + getChineseCount(dest.toString());
            int sourceCount = source.toString().length() + getChineseCount(source.toString());

            if (destCount + sourceCount > MAX_EN) {
                // Example: MAX_EN 6, dest "ab中" counts 3 + 1 = 4 and source "cde" counts 3. The
                // total of 7 exceeds 6, so keep is 2 and the filter returns "cd".
                int keep = MAX_EN - destCount;

                String reslult = "";
                int resultCount = 0;
                // Source characters are taken from index 0 while keep stays positive. Because
                // sourceCount exceeds keep, the loop stops before passing the end of source.
                while (true) {

                    if (keep <= 0) {
                        break;
                    } else {
                        char temp = source.charAt(resultCount);
                        boolean b = isChinest(temp + "");// 判断是否汉字
                        if (b) {
                            if (sourceCount >= 2) {
                                reslult += temp;
                            }
                            keep -= 2;

                        } else {
                            reslult = reslult + temp;
                            keep = keep - 1;

                        }
                        resultCount++;
                    }
                }
                return reslult;
            } else {
                // Returning source unchanged accepts the input as typed.
                return source;

            }
        }

        private int getChineseCount(String str) {
            int count = 0;
            // The pattern has no capture groups, so groupCount() is 0 and the inner loop adds one
            // per match; the result is the number of ideographs. The pattern is recompiled on each
            // call.
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(str);
            while (m.find()) {
                for (int i = 0; i <= m.groupCount(); i++) {
                    count++;
                }
            }
            return count;

        }

        private boolean isChinest(String str) {

            // Pattern.matches requires the whole string to match, so a one-character string is
            // true only for a single ideograph in the range.
            return Pattern.matches(regEx, str);
        }

    }

    private void getShopList(final boolean isMore) {

        // Load-more advances the page before the request is sent; a fresh load goes back to page
        // 1.
        if (isMore) {
            page = page + 1;
        } else {
            page = 1;
        }

        RequestParams params = new RequestParams(NetConstant.SHOP_LIST);
        params.addBodyParameter("id", actId);
        params.addBodyParameter("page", "" + page);

        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {

                    // The loading view is hidden as soon as any response arrives, before parsing;
                    // a parse exception then switches it to its failed state.
                    loading.loadSuccess();
                    loading.setVisibility(View.GONE);
                    JSONObject object = new JSONObject(result);
                    LogUtils.e("getShopList详细的活动信息     " + result.toString());

                    int code = object.getInt("status");
                    String msg = object.getString("message");
                    if (code == 200) {

                        JSONArray jsonArray = object.getJSONArray("result");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            // Page 1 starts a new list; later pages append to the list built by an
                            // earlier page.
                            if (page == 1) {
                                shop_list = new ArrayList<>();
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ActInfoBean.GoodBean goodBean = ActInfoBean.GoodBean.objectFromData(jsonArray.get(i).toString());
                                shop_list.add(goodBean);
                            }

                            // Each successful page sets a new adapter over the whole accumulated
                            // list rather than updating the existing one.
                            shopAdapter = new ShopAdapter(mContext, shop_list, actId);
                            lv_shop.setAdapter(shopAdapter);
                            shopAdapter.notifyDataSetChanged();
                        }

                    } else {
                        // Any status other than 200 shows the server message as a long toast and
                        // leaves the list as it was.
                        Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    loading.loadFailed();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                // Network errors switch the loading view to its failed state, whose retry reloads
                // page 1.
                loading.loadFailed();
                LogUtils.e("getShopList返回数据有误     " + ex.toString());

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }
}
