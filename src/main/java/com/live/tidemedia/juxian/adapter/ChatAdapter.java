/*
 * Feeds a list view of live-stream chat messages, picking one of five row layouts for each
 * ChatBean and filling it from that bean. getView asks getItemViewType for a category built from
 * the item's reply flag, luck and reward flags and type code, then hands off to a matching
 * builder. Each builder inflates a new row or reuses a recycled one through a holder kept in the
 * view's tag. The viewer's name, avatar and id sit in static fields shared by every instance. A
 * tap on a red-bag row reads them to open a web page or to call the static LoginListener. Taps on
 * chat and reply rows go to the SoftKeyVisibleInterface, which must be set before any tap.
 */
package com.live.tidemedia.juxian.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.live.tidemedia.juxian.LibLiveActivity;
import com.live.tidemedia.juxian.R;
import com.live.tidemedia.juxian.bean.ChatBean;
import com.live.tidemedia.juxian.customInterface.SoftKeyVisibleInterface;
import com.live.tidemedia.juxian.ui.RedBagWebActivity;
import com.live.tidemedia.juxian.view.RoundImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ChatAdapter extends BaseAdapter {

    private String TAG = "DynamicManActivity-->";
    /**
     * The caller's list is kept by reference, so later edits to it show up here once the adapter
     * is told its data changed.
     */
    private List<ChatBean> mData;
    private Context mContext;
    private ImageOptions imageOptions;

    /**
     * These three fields are static, so each new adapter or a setUser call overwrites them for
     * every instance. The red-bag click treats an empty name or id as not logged in.
     */
    public static String mliveUserName;
    public static String mliveUserAvatar;
    public static String mliveUserId;
    private String session;

    /**
     * The click handlers on chat and reply rows call this without a null check, so
     * setSoftKeyVisibleInterface must run before such a row is tapped.
     */
    private SoftKeyVisibleInterface mlistener;
    public static LoginListener mLoginListener;

    /**
     * Sent as the id query parameter of the red-bag page URL.
     */
    private int liveId;

    // 顶部
    MySetTopInterface mySetTopInterface;

    public ChatAdapter() {
    }

    /**
     * The context is typed as LibLiveActivity, so it can inflate rows and start RedBagWebActivity.
     * Creating an adapter also replaces the static viewer fields.
     */
    public ChatAdapter(List<ChatBean> data, LibLiveActivity context, String session, int liveId, String liveUserName,String liveUserAvatar,String liveUserId) {
        mContext = context;

        mliveUserName = liveUserName;
        mliveUserAvatar = liveUserAvatar;
        mliveUserId = liveUserId;

        this.session = session;
        this.liveId = liveId;

        // Every avatar is decoded at 120dp square with 5dp rounded corners and stretched with
        // FIT_XY. The same default drawable shows while loading and on failure.
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5))
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(R.mipmap.jx_ic_login_default)
                .setFailureDrawableId(R.mipmap.jx_ic_login_default)
                .build();

        // A null list becomes an empty one, so getCount returns 0 and nothing needs a null check
        // later.
        setData(data);
    }

    /**
     * 类型
     */
    private class Type {
        /**
         * These are the view-type ids from getItemViewType. Values 1 to 5 all stay below the 6
         * that getViewTypeCount returns, which row recycling needs.
         */
        public static final int TYPE_CHAT = 1;
        public static final int TYPE_REPLY = 2;
        public static final int TYPE_REWARD = 3;
        public static final int TYPE_LUCK = 4;
        public static final int TYPE_RED_BAG = 5;
    }


    private void setData(List<ChatBean> data) {
        if (null != data) {
            mData = data;
        } else {
            mData = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * 顶置
     */
    public void setMySetTopInterface(MySetTopInterface mySetTopInterface) {
        this.mySetTopInterface = mySetTopInterface;
    }

    /**
     * 显示或隐藏对话框
     *
     * @param softKeyVisibleInterface
     */
    public void setSoftKeyVisibleInterface(SoftKeyVisibleInterface softKeyVisibleInterface) {
        mlistener = softKeyVisibleInterface;
    }


    @Override
    public Object getItem(int position) {
        // Only a null list is guarded here. A position out of range still throws from List.get.
        return mData == null ? null : mData.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Branches are checked in order, and type codes 3 and 5 always keep non-reply items out of
        // luck and reward. Example: is_reply false, is_luck 1, is_reward 1, type 2 gives
        // TYPE_LUCK, because luck is checked before reward.
        int index = Type.TYPE_CHAT;
        ChatBean item = mData.get(position);

        // A reply wins over the luck and reward flags whenever the type is neither 3 nor 5.
        if (item.is_reply() && item.getType() != 5 && item.getType() != 3) {
            index = Type.TYPE_REPLY;
        } else if (!item.is_reply() && item.getIs_luck() == 0 && item.getIs_reward() == 0 && item.getType() != 5 && item.getType() != 3) {
            index = Type.TYPE_CHAT;
        } else if (item.getIs_luck() == 1 && !item.is_reply() && item.getType() != 5 && item.getType() != 3) {
            index = Type.TYPE_LUCK;
        } else if (item.getIs_reward() == 1 && !item.is_reply() && item.getType() != 5 && item.getType() != 3) {
            index = Type.TYPE_REWARD;
        } else if (!item.is_reply() && (item.getType() == 5 || item.getType() == 3)) {
            index = Type.TYPE_RED_BAG;
        } else index = Type.TYPE_CHAT;

        return index;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup viewGroup) {
        // There is no default case, because getItemViewType only returns 1 to 5. A recycled
        // contentView always comes from the same type, so each builder's tag cast matches its
        // holder class.
        switch (getItemViewType(position)) {
            case Type.TYPE_CHAT:
                contentView = getChatView(position, contentView, viewGroup);
                break;
            case Type.TYPE_REPLY:
                contentView = getReplyView(position, contentView, viewGroup);
                break;
            case Type.TYPE_REWARD:
                contentView = getRewardView(position, contentView, viewGroup);
                break;
            case Type.TYPE_LUCK:
                contentView = getLuckView(position, contentView, viewGroup);
                break;
            case Type.TYPE_RED_BAG:
                contentView = getRedBagView(position, contentView, viewGroup);
                break;
        }
        return contentView;
    }

    /**
     * 普通聊天
     *
     * @param position  数据位置
     * @param view      布局
     * @param viewGroup 父类
     */
    public View getChatView(int position, View view, ViewGroup viewGroup) {
        ChatViewHolder chatHolder;
        if (view == null) {
            chatHolder = new ChatViewHolder();
            //显示文本对应的布局
            view = LayoutInflater.from(mContext).inflate(R.layout.jx_layout_item_chat, null);
            chatHolder.mAvatar = view.findViewById(R.id.head_img);
            chatHolder.mNickname = view.findViewById(R.id.tv_name_user);
            chatHolder.mContent = view.findViewById(R.id.tv_chat_content);
            chatHolder.time = view.findViewById(R.id.tv_time);
            chatHolder.mTopset = view.findViewById(R.id.tv_top);

            // Storing the holder lets a recycled row skip the findViewById lookups on its next
            // bind.
            view.setTag(chatHolder);
        } else {
            chatHolder = (ChatViewHolder) view.getTag();
        }

        // xUtils loads the avatar in the background into the reused image view, using the shared
        // options.
        x.image().bind(chatHolder.mAvatar, mData.get(position).getUser_logo(), imageOptions);
        chatHolder.mContent.setText(mData.get(position).getMsg_content());
        chatHolder.mNickname.setText(mData.get(position).getUser_name());
        chatHolder.time.setText(mData.get(position).getDate());

        // Both branches set visibility because a recycled row keeps the top badge state of its
        // previous item.
        if (mData.get(position).isTop()) {
            chatHolder.mTopset.setVisibility(View.VISIBLE);
        } else {
            chatHolder.mTopset.setVisibility(View.GONE);
        }

        //点击事件
        chatHolder.mContent.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Passes the message id, author name and text so the reply input can quote the
                // message being answered.
                mlistener.showMsgReply(mData.get(position).getId(), mData.get(position).getUser_name(), mData.get(position).getMsg_content());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        return view;
    }

    /**
     * 聊天回复
     *
     * @param position  数据位置
     * @param view      布局
     * @param viewGroup 父类
     */
    public View getReplyView(int position, View view, ViewGroup viewGroup) {
        ReplyViewHolder replyHolder;
        if (view == null) {
            replyHolder = new ReplyViewHolder();
            //显示文本对应的布局
            view = LayoutInflater.from(mContext).inflate(R.layout.jx_layout_item_second_chat, null);

            replyHolder.mAvatar = view.findViewById(R.id.head_img);
            replyHolder.mNickname = view.findViewById(R.id.tv_name_user);
            replyHolder.mContent = view.findViewById(R.id.tv_chat_content);
            replyHolder.time = view.findViewById(R.id.tv_time);
            replyHolder.mReplyContent = view.findViewById(R.id.second_chat_msg);
            replyHolder.mRlContent = view.findViewById(R.id.rl_chat_content);
            replyHolder.mTopset = view.findViewById(R.id.tv_top);

            view.setTag(replyHolder);
        } else {
            replyHolder = (ReplyViewHolder) view.getTag();
        }

        x.image().bind(replyHolder.mAvatar, mData.get(position).getUser_logo(), imageOptions);
        replyHolder.mContent.setText(mData.get(position).getMsg_content());
        replyHolder.mNickname.setText(mData.get(position).getUser_name());
        replyHolder.time.setText(mData.get(position).getDate());

        // Builds markup with the replied-to user's name small and blue, then the reply text.
        // Example: name "Li" and reply "ok" give "<font color='#1a9bd2'><small>Li:
        // </small></font>ok".
        String content = "<font color='#1a9bd2'><small>" + mData.get(position).getReply_user_name()
                + ":  " + "</small></font>" + mData.get(position).getReply_msg();

        // The size is in sp, the default unit, and is set on every bind.
        replyHolder.mReplyContent.setTextSize(12);
        replyHolder.mReplyContent.setText(Html.fromHtml(content));

        if (mData.get(position).isTop()) {
            replyHolder.mTopset.setVisibility(View.VISIBLE);
        } else {
            replyHolder.mTopset.setVisibility(View.GONE);
        }
        //点击事件
        replyHolder.mRlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                mlistener.showMsgReply(mData.get(position).getId(), mData.get(position).getUser_name(), mData.get(position).getMsg_content());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        return view;
    }

    /**
     * 打赏
     *
     * @param position  数据位置
     * @param view      布局
     * @param viewGroup 父类
     */
    public View getRewardView(int position, View view, ViewGroup viewGroup) {
        RewardViewHolder rewardHolder;
        if (view == null) {
            rewardHolder = new RewardViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.jx_layout_item_reward, null);

            rewardHolder.mNickname = view.findViewById(R.id.tv_reward_user);
            rewardHolder.mContent = view.findViewById(R.id.tv_reward_num);
            rewardHolder.iv_reward = view.findViewById(R.id.iv_reward);

            view.setTag(rewardHolder);
        } else {
            rewardHolder = (RewardViewHolder) view.getTag();
        }
        // Type 1 and any code other than 7 both show the amount with "元" and the reward icon. Code
        // 7 shows "已送出" plus the content and hides the icon, so the icon must be set in every
        // branch for recycled rows.
        if (mData.get(position).getType() == 1) {
            rewardHolder.mContent.setText("已打赏" + mData.get(position).getMsg_content() + "元");
            rewardHolder.iv_reward.setVisibility(View.VISIBLE);
        } else if (mData.get(position).getType() == 7) {
            rewardHolder.mContent.setText("已送出" + mData.get(position).getMsg_content());
            rewardHolder.iv_reward.setVisibility(View.GONE);
        } else {
            rewardHolder.mContent.setText("已打赏" + mData.get(position).getMsg_content() + "元");
            rewardHolder.iv_reward.setVisibility(View.VISIBLE);
        }
        rewardHolder.mNickname.setText(mData.get(position).getUser_name());

        return view;
    }

    /**
     * 抽奖
     *
     * @param position  数据位置
     * @param view      布局
     * @param viewGroup 父类
     */
    public View getLuckView(int position, View view, ViewGroup viewGroup) {
        LuckViewHolder luckHolder;
        if (view == null) {
            luckHolder = new LuckViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.jx_layout_item_luck, null);

            luckHolder.mNickname = view.findViewById(R.id.tv_reward_user);
            luckHolder.mContent = view.findViewById(R.id.tv_reward_num);

            view.setTag(luckHolder);
        } else {
            luckHolder = (LuckViewHolder) view.getTag();
        }

        // A blank string or the literal text "null" counts as no amount. Example: "8" shows
        // "中得8元", while "null" shows "中奖了".
        String content = mData.get(position).getMsg_content();
        if (!TextUtils.isEmpty(content) && !content.equals("null")) {
            luckHolder.mContent.setText("中得" + mData.get(position).getMsg_content() + "元");
            luckHolder.mNickname.setText(mData.get(position).getUser_name());
        } else {
            luckHolder.mContent.setText("中奖了");
            luckHolder.mNickname.setText(mData.get(position).getUser_name());
        }

        return view;
    }


    /**
     * 红包
     *
     * @param position  数据位置
     * @param view      布局
     * @param viewGroup 父类
     */
    public View getRedBagView(int position, View view, ViewGroup viewGroup) {
        RedBagViewHolder redBagHolder;
        if (view == null) {
            redBagHolder = new RedBagViewHolder();
            //显示文本对应的布局
            view = LayoutInflater.from(mContext).inflate(R.layout.jx_layout_item_redbag, null);

            redBagHolder.mAvatar = view.findViewById(R.id.head_img);
            redBagHolder.mNickname = view.findViewById(R.id.tv_name_user);
            redBagHolder.mContent = view.findViewById(R.id.tv_chat_content);
            redBagHolder.time = view.findViewById(R.id.tv_time);
            redBagHolder.mTopset = view.findViewById(R.id.tv_top);
            redBagHolder.mRlContent = view.findViewById(R.id.rl_chat_content);
            redBagHolder.redcontent = view.findViewById(R.id.tv_redbag_type);
            view.setTag(redBagHolder);
        } else {
            redBagHolder = (RedBagViewHolder) view.getTag();
        }

        // Same binding as a chat row, plus the sponsor text in the red-bag label.
        x.image().bind(redBagHolder.mAvatar, mData.get(position).getUser_logo(), imageOptions);
        redBagHolder.mContent.setText(mData.get(position).getMsg_content());
        redBagHolder.mNickname.setText(mData.get(position).getUser_name());
        redBagHolder.time.setText(mData.get(position).getDate());
        redBagHolder.redcontent.setText(mData.get(position).getSponsor());

        if (mData.get(position).isTop()) {
            redBagHolder.mTopset.setVisibility(View.VISIBLE);
        } else {
            redBagHolder.mTopset.setVisibility(View.GONE);
        }

        //点击事件
        redBagHolder.mRlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // A viewer counts as logged in only when both the static name and id are
                // non-empty. The avatar is passed along but not checked.
                if (!TextUtils.isEmpty(mliveUserName) && !TextUtils.isEmpty(mliveUserId)) {
                    Intent intent = new Intent(mContext, RedBagWebActivity.class);

                    intent.putExtra("liveUserId", mliveUserId);
                    intent.putExtra("liveUserName", mliveUserName);
                    intent.putExtra("liveUserAvatar", mliveUserAvatar);

                    int red_pack_id = mData.get(position).getRed_pack_id();

                    // The query is appended with "?". Example: packUrl "P", liveId 12 and
                    // red_pack_id 3 give "P?id=12&packetId=3&type=1".
                    intent.putExtra("url", mData.get(position).getPackUrl() + "?id=" + liveId + "&packetId=" + red_pack_id + "&type=1");

                    mContext.startActivity(intent);

                } else {
                    // When no login listener is registered, a tap by a logged-out viewer does
                    // nothing apart from being tracked.
                    if (mLoginListener != null) {
                        mLoginListener.login();
                    }
                }
                // The tap is reported to Sensors Data in both branches, after the activity start
                // or the login call.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        return view;
    }

    /**
     * Static, so one listener serves every adapter instance until it is replaced.
     */
    public static void setLoginListener(LoginListener loginListener) {
        mLoginListener = loginListener;
    }

    /**
     * Arguments run id, avatar, name, unlike the constructor's name, avatar, id. Calling this
     * after a login makes the next red-bag tap open the page.
     */
    public static void setUser(String liveUserId, String liveUserAvatar, String liveUserName) {
        mliveUserId = liveUserId;
        mliveUserAvatar = liveUserAvatar;
        mliveUserName = liveUserName;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable when items are inserted or
        // removed.
        return position;
    }

    /**
     * 红包消息
     */
    private class RedBagViewHolder {
        /**
         * mRlContent is a FrameLayout and must match the type of rl_chat_content in the red-bag
         * layout, unlike the RelativeLayout used in the reply holder.
         */
        RoundImageView mAvatar;
        TextView mNickname;
        TextView mContent;
        TextView time;
        TextView mTopset;
        FrameLayout mRlContent;
        TextView redcontent;
    }

    /**
     * 抽奖消息
     */
    private class LuckViewHolder {
        /**
         * getLuckView fills only mNickname and mContent. The other fields stay unassigned.
         */
        RoundImageView mAvatar;
        TextView mNickname;
        TextView mContent;
        TextView time;
        TextView mReplyContent;
        RelativeLayout mRlContent;
    }

    /**
     * Holder for reward rows, which have no avatar, time or top badge, only the nickname, amount
     * text and reward icon.
     */
    private class RewardViewHolder {
        TextView mNickname;
        TextView mContent;
        ImageView iv_reward;
    }

    /**
     * 聊天回复
     */
    private class ReplyViewHolder {
        RoundImageView mAvatar;
        TextView mNickname;
        TextView mContent;
        TextView time;
        TextView mReplyContent;
        RelativeLayout mRlContent;
        TextView mTopset;
    }

    /**
     * 普通消息
     */
    private class ChatViewHolder {
        RoundImageView mAvatar;
        TextView mNickname;
        TextView mContent;
        TextView time;
        TextView mTopset;
    }

    @Override
    public int getViewTypeCount() {
        // Must stay above the largest id in Type, which is 5. Id 0 is never returned.
        return 6;
    }

    class OnClick implements View.OnClickListener {
        TextView topView;
        TextView setTopView;
        int id;
        int action;
        int position;

        public void setPosition(int position) {
            this.position = position;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public void setView(TextView topView, TextView setTopView) {
            this.topView = topView;
            this.setTopView = setTopView;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            view.getId();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    /**
     * 设置顶部
     */
    public interface MySetTopInterface {
        public void onClickSetTop(View v, int position);    // 长按设置顶部
        public void onClickCancleTop(int id, int position); // 取消顶部
    }

    /**
     * Called when a red-bag row is tapped while the static viewer name or id is empty.
     */
    public interface LoginListener {
        void login();
    }
}
