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
    private List<ChatBean> mData;
    private Context mContext;
    private ImageOptions imageOptions;

    public static String mliveUserName;
    public static String mliveUserAvatar;
    public static String mliveUserId;
    private String session;

    private SoftKeyVisibleInterface mlistener;
    public static LoginListener mLoginListener;

    private int liveId;

    // 顶部
    MySetTopInterface mySetTopInterface;

    public ChatAdapter() {
    }

    public ChatAdapter(List<ChatBean> data, LibLiveActivity context, String session, int liveId, String liveUserName,String liveUserAvatar,String liveUserId) {
        mContext = context;

        mliveUserName = liveUserName;
        mliveUserAvatar = liveUserAvatar;
        mliveUserId = liveUserId;

        this.session = session;
        this.liveId = liveId;

        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5))
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(R.mipmap.jx_ic_login_default)
                .setFailureDrawableId(R.mipmap.jx_ic_login_default)
                .build();

        setData(data);
    }

    /**
     * 类型
     */
    private class Type {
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
        return mData == null ? null : mData.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        int index = Type.TYPE_CHAT;
        ChatBean item = mData.get(position);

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
        ViewHolder1 viewHolder1;
        if (view == null) {
            viewHolder1 = new ViewHolder1();
            //显示文本对应的布局
            view = LayoutInflater.from(mContext).inflate(R.layout.jx_layout_item_chat, null);
            viewHolder1.mAvatar = view.findViewById(R.id.head_img);
            viewHolder1.mNickname = view.findViewById(R.id.tv_name_user);
            viewHolder1.mContent = view.findViewById(R.id.tv_chat_content);
            viewHolder1.time = view.findViewById(R.id.tv_time);
            viewHolder1.mTopset = view.findViewById(R.id.tv_top);

            view.setTag(viewHolder1);
        } else {
            viewHolder1 = (ViewHolder1) view.getTag();
        }

        x.image().bind(viewHolder1.mAvatar, mData.get(position).getUser_logo(), imageOptions);
        viewHolder1.mContent.setText(mData.get(position).getMsg_content());
        viewHolder1.mNickname.setText(mData.get(position).getUser_name());
        viewHolder1.time.setText(mData.get(position).getDate());

        if (mData.get(position).isTop()) {
            viewHolder1.mTopset.setVisibility(View.VISIBLE);
        } else {
            viewHolder1.mTopset.setVisibility(View.GONE);
        }

        //点击事件
        viewHolder1.mContent.setOnClickListener(new View.OnClickListener() {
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
     * 聊天回复
     *
     * @param position  数据位置
     * @param view      布局
     * @param viewGroup 父类
     */
    public View getReplyView(int position, View view, ViewGroup viewGroup) {
        ViewHolder2 viewHolder2;
        if (view == null) {
            viewHolder2 = new ViewHolder2();
            //显示文本对应的布局
            view = LayoutInflater.from(mContext).inflate(R.layout.jx_layout_item_second_chat, null);

            viewHolder2.mAvatar = view.findViewById(R.id.head_img);
            viewHolder2.mNickname = view.findViewById(R.id.tv_name_user);
            viewHolder2.mContent = view.findViewById(R.id.tv_chat_content);
            viewHolder2.time = view.findViewById(R.id.tv_time);
            viewHolder2.mReplyContent = view.findViewById(R.id.second_chat_msg);
            viewHolder2.mRlContent = view.findViewById(R.id.rl_chat_content);
            viewHolder2.mTopset = view.findViewById(R.id.tv_top);

            view.setTag(viewHolder2);
        } else {
            viewHolder2 = (ViewHolder2) view.getTag();
        }

        x.image().bind(viewHolder2.mAvatar, mData.get(position).getUser_logo(), imageOptions);
        viewHolder2.mContent.setText(mData.get(position).getMsg_content());
        viewHolder2.mNickname.setText(mData.get(position).getUser_name());
        viewHolder2.time.setText(mData.get(position).getDate());

        String content = "<font color='#1a9bd2'><small>" + mData.get(position).getReply_user_name()
                + ":  " + "</small></font>" + mData.get(position).getReply_msg();

        viewHolder2.mReplyContent.setTextSize(12);
        viewHolder2.mReplyContent.setText(Html.fromHtml(content));

        if (mData.get(position).isTop()) {
            viewHolder2.mTopset.setVisibility(View.VISIBLE);
        } else {
            viewHolder2.mTopset.setVisibility(View.GONE);
        }
        //点击事件
        viewHolder2.mRlContent.setOnClickListener(new View.OnClickListener() {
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
        ViewHolder3 viewHolder3;
        if (view == null) {
            viewHolder3 = new ViewHolder3();
            view = LayoutInflater.from(mContext).inflate(R.layout.jx_layout_item_reward, null);

            viewHolder3.mNickname = view.findViewById(R.id.tv_reward_user);
            viewHolder3.mContent = view.findViewById(R.id.tv_reward_num);
            viewHolder3.iv_reward = view.findViewById(R.id.iv_reward);

            view.setTag(viewHolder3);
        } else {
            viewHolder3 = (ViewHolder3) view.getTag();
        }
        if (mData.get(position).getType() == 1) {
            viewHolder3.mContent.setText("已打赏" + mData.get(position).getMsg_content() + "元");
            viewHolder3.iv_reward.setVisibility(View.VISIBLE);
        } else if (mData.get(position).getType() == 7) {
            viewHolder3.mContent.setText("已送出" + mData.get(position).getMsg_content());
            viewHolder3.iv_reward.setVisibility(View.GONE);
        } else {
            viewHolder3.mContent.setText("已打赏" + mData.get(position).getMsg_content() + "元");
            viewHolder3.iv_reward.setVisibility(View.VISIBLE);
        }
        viewHolder3.mNickname.setText(mData.get(position).getUser_name());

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
        ViewHolder4 viewHolder4;
        if (view == null) {
            viewHolder4 = new ViewHolder4();
            view = LayoutInflater.from(mContext).inflate(R.layout.jx_layout_item_luck, null);

            viewHolder4.mNickname = view.findViewById(R.id.tv_reward_user);
            viewHolder4.mContent = view.findViewById(R.id.tv_reward_num);

            view.setTag(viewHolder4);
        } else {
            viewHolder4 = (ViewHolder4) view.getTag();
        }

        String content = mData.get(position).getMsg_content();
        if (!TextUtils.isEmpty(content) && !content.equals("null")) {
            viewHolder4.mContent.setText("中得" + mData.get(position).getMsg_content() + "元");
            viewHolder4.mNickname.setText(mData.get(position).getUser_name());
        } else {
            viewHolder4.mContent.setText("中奖了");
            viewHolder4.mNickname.setText(mData.get(position).getUser_name());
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
        ViewHolder5 viewHolder5;
        if (view == null) {
            viewHolder5 = new ViewHolder5();
            //显示文本对应的布局
            view = LayoutInflater.from(mContext).inflate(R.layout.jx_layout_item_redbag, null);

            viewHolder5.mAvatar = view.findViewById(R.id.head_img);
            viewHolder5.mNickname = view.findViewById(R.id.tv_name_user);
            viewHolder5.mContent = view.findViewById(R.id.tv_chat_content);
            viewHolder5.time = view.findViewById(R.id.tv_time);
            viewHolder5.mTopset = view.findViewById(R.id.tv_top);
            viewHolder5.mRlContent = view.findViewById(R.id.rl_chat_content);
            viewHolder5.redcontent = view.findViewById(R.id.tv_redbag_type);
            view.setTag(viewHolder5);
        } else {
            viewHolder5 = (ViewHolder5) view.getTag();
        }

        x.image().bind(viewHolder5.mAvatar, mData.get(position).getUser_logo(), imageOptions);
        viewHolder5.mContent.setText(mData.get(position).getMsg_content());
        viewHolder5.mNickname.setText(mData.get(position).getUser_name());
        viewHolder5.time.setText(mData.get(position).getDate());
        viewHolder5.redcontent.setText(mData.get(position).getSponsor());

        if (mData.get(position).isTop()) {
            viewHolder5.mTopset.setVisibility(View.VISIBLE);
        } else {
            viewHolder5.mTopset.setVisibility(View.GONE);
        }

        //点击事件
        viewHolder5.mRlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (!TextUtils.isEmpty(mliveUserName) && !TextUtils.isEmpty(mliveUserId)) {
                    Intent intent = new Intent(mContext, RedBagWebActivity.class);

                    intent.putExtra("liveUserId", mliveUserId);
                    intent.putExtra("liveUserName", mliveUserName);
                    intent.putExtra("liveUserAvatar", mliveUserAvatar);

                    int red_pack_id = mData.get(position).getRed_pack_id();

                    intent.putExtra("url", mData.get(position).getPackUrl() + "?id=" + liveId + "&packetId=" + red_pack_id + "&type=1");

                    mContext.startActivity(intent);

                } else {
                    if (mLoginListener != null) {
                        mLoginListener.login();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        return view;
    }

    public static void setLoginListener(LoginListener loginListener) {
        mLoginListener = loginListener;
    }

    public static void setUser(String liveUserId, String liveUserAvatar, String liveUserName) {
        mliveUserId = liveUserId;
        mliveUserAvatar = liveUserAvatar;
        mliveUserName = liveUserName;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 红包消息
     */
    private class ViewHolder5 {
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
    private class ViewHolder4 {
        RoundImageView mAvatar;
        TextView mNickname;
        TextView mContent;
        TextView time;
        TextView mReplyContent;
        RelativeLayout mRlContent;
    }

    private class ViewHolder3 {
        TextView mNickname;
        TextView mContent;
        ImageView iv_reward;
    }

    /**
     * 聊天回复
     */
    private class ViewHolder2 {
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
    private class ViewHolder1 {
        RoundImageView mAvatar;
        TextView mNickname;
        TextView mContent;
        TextView time;
        TextView mTopset;
    }

    @Override
    public int getViewTypeCount() {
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

    public interface LoginListener {
        void login();
    }
}
