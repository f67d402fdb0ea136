/*
 * Shows a live channel's programme guide as two lists, days on the left and that day's programmes
 * on the right, and starts playback of a past programme when it is tapped. getLiveList fetches the
 * guide with an xUtils GET and Gson parses it into mJmds. initLeftRecyclerView then fills both
 * adapters, selecting the last day and scrolling near the programme on air now. The index fields
 * track the day shown, the day whose programme is playing and the playing row. A programme tap
 * builds a URL carrying its start and end and hands it to a JxCanSwitchActivity host.
 */
package com.live.tidemedia.juxian.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.live.tidemedia.juxian.JxCanSwitchActivity;
import com.live.tidemedia.juxian.R;
import com.live.tidemedia.juxian.adapter.ProgramDetailAdapter;
import com.live.tidemedia.juxian.adapter.ProgramWeekAdapter;
import com.live.tidemedia.juxian.bean.Jmd;
import com.live.tidemedia.juxian.fragment.base.BaseFragment;
import com.live.tidemedia.juxian.util.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 节目单
 */

public class ProgramFragment extends BaseFragment {
    private RecyclerView rv_week;
    private RecyclerView rv_program;
    private ProgramWeekAdapter programWeekAdapter;
    private ProgramDetailAdapter programDetailAdapter;
    private String TAG = "ProgramFragment";
    /**
     * Index into mJmds of the day shown in the programme list; each successful fetch sets it to
     * the last day.
     */
    private int mCurrentDayPosition = 0;
    /**
     * Days of the guide, each with its programme list from getEpg; a successful fetch replaces the
     * list object rather than refilling it.
     */
    private ArrayList<Jmd.JmdBean> mJmds = new ArrayList<>();
    private ArrayList<Jmd.Epg> mCurrentEpgs = new ArrayList<>();
    /**
     * Value 1 allows playback from the list, while 0 and 2 make programme taps return early; it is
     * also passed to the ProgramDetailAdapter created in initRightRecyclerView.
     */
    private int mMediaType = 1;
    /**
     * Row of the playing programme in the list that was shown when it was tapped; the next tap
     * uses it to clear that row's playing flag.
     */
    private int mPlayingPosition = 0;
    private String mVideoUrl;
    private String globalid;
    /**
     * Token inside mVideoUrl that a tap swaps for the programme's start and end; a tap stops
     * before playback when CommonUtils.isNull reports it.
     */
    private String mTss = "";
    private String td_liveid;
    private String baseUrl;
    private String mCurrentPath;

    /**
     * Packs the five strings into the arguments bundle so they survive fragment recreation; init
     * reads them back under the same keys.
     */
    public static ProgramFragment getInstance(String videoUrl, String globalid, String tss,String td_liveid, String baseUrl) {
        ProgramFragment fragment = new ProgramFragment();
        Bundle bundle = new Bundle();
        bundle.putString("videourl", videoUrl);
        bundle.putString("globalid", globalid);
        bundle.putString("mTss", tss);
        bundle.putString("td_liveid", td_liveid);
        bundle.putString("baseUrl", baseUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int setLayoutId() {
        return R.layout.jx_fragment_program;
    }

    @Override
    public void init() {
        // Without arguments the URL, id and base fields stay null and mTss keeps its empty
        // default.
        if (getArguments() == null) {
            return;
        }
        mVideoUrl = getArguments().getString("videourl");
        globalid = getArguments().getString("globalid");
        mTss = getArguments().getString("mTss");
        td_liveid = getArguments().getString("td_liveid");
        baseUrl = getArguments().getString("baseUrl");
    }

    @Override
    public void initView() {
        rv_week = (RecyclerView) findView(R.id.rv_week);
        rv_week.setLayoutManager(new LinearLayoutManager(mContext));

        rv_program = (RecyclerView) findView(R.id.rv_program);
        rv_program.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    public void initData() {
        // Loads the guide on first display; onHiddenChanged reloads it each time the fragment is
        // shown again.
        getLiveList(globalid);
    }

    @Override
    public void initListener() {
    }

    /**
     * Must run only after both adapters exist, since both are dereferenced here;
     * initLeftRecyclerView guarantees that and installs fresh listeners on each call.
     */
    private void setListener() {
        programWeekAdapter.setOnItemClickListener(new ProgramWeekAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A day tap changes only the displayed list and the selected day; the playing day
                // stays as it was until a programme is played.
                if (mJmds == null || position >= mJmds.size()) {
                    return;
                }
                mCurrentDayPosition = position;
                mSelectedDayPosition=position;
                programWeekAdapter.setSelect(position);

                // A day without programmes leaves the previous day's list on screen.
                if (mJmds.get(position).getEpg() != null) {
                    programDetailAdapter.setNewData(mJmds.get(position).getEpg());
                }

            }
        });
        programDetailAdapter.setOnItemClickListener(new ProgramDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Jmd.Epg epg = programDetailAdapter.getItem(position);
                if (epg == null) {
                    return;
                }
                if (mMediaType == 0 || mMediaType == 2) {
                    return;
                }
                String mCurrent = CommonUtils.getCurrentDate2();
                String starttime = epg.getStarttime();
                String endtime = epg.getEndtime();

                // The strings are compared as text, which follows time order only because both use
                // a fixed-width, year-first layout. A programme starting now or later is refused:
                // a 20:00:00 start on the same day as a current 19:30:00 compares greater, so the
                // toast shows.
                if (starttime.compareTo(mCurrent) >= 0) {
                    Toast.makeText(getContext(), "还未开始，不能播放", Toast.LENGTH_LONG).show();
                    return;
                }
                // Clears the flags on the day that is playing, which may differ from the day now
                // displayed, so only one programme in the guide shows as playing.
                ArrayList<Jmd.Epg> epgs =  mJmds.get(mPlayingDayPosition).getEpg();
                for (Jmd.Epg epg2 : epgs) {
                    epg2.setPlaying(false);
                }
                epg.setPlaying(true);
                // Also clears the previous row in the displayed list; the bounds check guards
                // against a row index left over from a longer day.
                if (position != mPlayingPosition && mPlayingPosition < programDetailAdapter.getItemCount()){
                    programDetailAdapter.getItem(mPlayingPosition).setPlaying(false);
                }
                mPlayingPosition = position;

                try {
                    long st = CommonUtils.stringToLong(starttime, "yyyy-MM-dd HH:mm:ss");
                    long en = CommonUtils.stringToLong(endtime, "yyyy-MM-dd HH:mm:ss");

                    String videoUrl = mVideoUrl;
                    if (CommonUtils.isNull(videoUrl)||CommonUtils.isNull(mTss)  ){
                        return;
                    }

                    // Replaces every occurrence of the mTss token with "start,end", then every
                    // td_liveid with mTss. With mTss "T", td_liveid "L", st 100 and en 200,
                    // "a/L/T" becomes "a/L/100,200" and then "a/T/100,200".
                    mCurrentPath = videoUrl.replace(mTss, st + "," + en).replace(td_liveid,mTss);
                    if (getActivity()!=null&&getActivity() instanceof JxCanSwitchActivity){
                        ((JxCanSwitchActivity)getActivity()).playVideo(mCurrentPath);
                    }

                    // The day displayed at tap time becomes the playing day, so the next tap
                    // clears flags there; notifyDataSetChanged redraws the flags.
                    mPlayingDayPosition=mSelectedDayPosition;
                    programDetailAdapter.notifyDataSetChanged();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * mSelectedDayPosition follows day taps, and mPlayingDayPosition names the day whose
     * programmes hold the playing flag. Both start at 0, and a fetch sets only the playing one to
     * the last day.
     */
    private int mSelectedDayPosition, mPlayingDayPosition;

    private void initLeftRecyclerView() {
        if (programWeekAdapter != null) {
            programWeekAdapter.setNewData(mJmds);
            programWeekAdapter.setSelect(mCurrentDayPosition);
        } else {
            programWeekAdapter = new ProgramWeekAdapter(mJmds, true,mCurrentDayPosition);
            rv_week.setAdapter(programWeekAdapter);
        }

        // After a fetch mCurrentDayPosition is size - 1, so with three days 2 <= 2 holds and day 2
        // is shown. An empty guide or a day without programmes clears the right list instead.
        if (mJmds != null && mJmds.size() != 0 && mJmds.size() - 1 <= mCurrentDayPosition
                && mJmds.get(mCurrentDayPosition).getEpg() != null) {
            initRightRecyclerView(mJmds.get(mCurrentDayPosition).getEpg());
        } else {
            if (programDetailAdapter != null) {
                programDetailAdapter.setNewData(null);
            } else {
                // Created empty so that setListener always has an adapter to attach to.
                programDetailAdapter = new ProgramDetailAdapter(rv_program, null, mContext, 1);
                rv_program.setAdapter(programDetailAdapter);
            }
        }
        setListener();
    }

    /**
     * Shows the given programmes and scrolls so that the programme on air now sits a few rows
     * below the top.
     */
    private void initRightRecyclerView(ArrayList<Jmd.Epg> mCurrentEpgs) {
        Log.e("TAG","加载右边的数据");
        if (programDetailAdapter != null) {

            Log.e("TAG","加载右边的数据1");
            programDetailAdapter.setNewData(mCurrentEpgs);
        } else {
            Log.e("TAG","加载右边的数据2");
            programDetailAdapter = new ProgramDetailAdapter(rv_program, mCurrentEpgs, mContext, mMediaType);
            rv_program.setAdapter(programDetailAdapter);
        }
        if (mJmds != null && mJmds.size() > 0) {
            // The parameter shadows the field; this stores it for the scan below.
            this.mCurrentEpgs = mCurrentEpgs;

            int mLiveCurrentPlayIndex = 0;
            if (mCurrentEpgs != null && mCurrentEpgs.size() > 0) {
                // A programme is on air when start <= now <= end in text order. The last match
                // wins, and an exception from any entry, such as a null end time, is ignored.
                for (int i = 0; i < this.mCurrentEpgs.size(); i++) {
                    try {
                        String mCurrentDate = getCurrentDate2();
                        String mStartTime = this.mCurrentEpgs.get(i).getStarttime();
                        String mEndTime = this.mCurrentEpgs.get(i).getEndtime();
                        if (mStartTime != null) {
                            if (mStartTime.compareTo(mCurrentDate) <= 0 &&
                                    mEndTime.compareTo(mCurrentDate) >= 0) {
                                mLiveCurrentPlayIndex = i;
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }
            // Scrolls three rows above the live programme. A live programme at index 5 scrolls to
            // 2, while one at index 0 to 2 gives a negative value and no scroll.
            mLiveCurrentPlayIndex = mLiveCurrentPlayIndex - 3;
            if (mLiveCurrentPlayIndex >= 0) {
                rv_program.scrollToPosition(mLiveCurrentPlayIndex);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            System.out.println("不可见");
        } else {
            System.out.println("当前可见");
            getLiveList(globalid);
        }
    }

    /**
     * 给传过来的globalid 获取 V3.7 节目单列表
     */
    private void getLiveList(String globalid) {
        RequestParams requestParams = new RequestParams(baseUrl + "apiv3.7/epg_list.php");
        requestParams.addBodyParameter("globalid", globalid);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "获取直播列表:" + result);
                // Cleared before parsing, so a failed parse leaves no stale days. A reply with an
                // empty list returns without touching the adapters.
                mJmds.clear();
                try {
                    Gson gson = new Gson();
                    Jmd jmds = gson.fromJson(result, Jmd.class);
                    if (jmds.getList() != null && jmds.getList().size() > 0) {
                        // The last day becomes both the displayed day and the playing day, and
                        // initLeftRecyclerView hands the new list object to the adapters.
                        mJmds = jmds.getList();
                        mCurrentDayPosition = mJmds.size() - 1;
                        mPlayingDayPosition=mCurrentDayPosition;
                        initLeftRecyclerView();
                    }
                } catch (Exception ex) {
                    Log.e(TAG, "解析错误");
                    // Rebuilds the lists from what mJmds holds after the failure, which is empty
                    // when parsing itself failed.
                    initLeftRecyclerView();
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are only logged, and the lists keep their previous content.
                Log.e(TAG, "访问错误:" + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 获取当前时间
     *
     * @return
     */
    public String getCurrentDate2() {
        // Uses the same pattern that programme times are parsed with, so the result compares with
        // them as text.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return formatter.format(curDate);
    }
}
