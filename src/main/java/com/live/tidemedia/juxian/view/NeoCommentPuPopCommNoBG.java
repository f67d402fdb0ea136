/*
 * Builds a bottom comment-input popup over an Activity and sends the entered text to a listener.
 * The constructor inflates the layout, fills the input with the reply text and sets up a
 * full-screen PopupWindow that resizes for the soft keyboard. A global-layout listener sizes a
 * padding view to the keyboard gap so the input sits just above the keyboard. The send and look
 * taps pass codes 0 and 1 with the text to the listener, then clear the input, hide the keyboard
 * and dismiss. The context is cast to Activity throughout, so callers construct the popup, set a
 * listener and then call showWindow.
 */
package com.live.tidemedia.juxian.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.live.tidemedia.juxian.R;
import com.live.tidemedia.juxian.util.Utils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NeoCommentPuPopCommNoBG implements View.OnClickListener {
    private static final String TAG = "CommentPuPopCommNoBG";
	private Context mContext;
	private PopupWindow mCommentWindow;
	private View mCommentView, view_title;
	private View view_padd;
	/**
	 * Starts true and turns false once a positive keyboard gap is measured or the popup is
	 * dismissed.
	 */
	private boolean isPopFirstShow=true;
	private TextView mSendTv;
	private TextView mLookTv;
	private EditText et_content;
	
	/**
	 * Holds the window alpha saved by setAlpha(true, …), which setAlpha(false, …) restores.
	 */
	private float mAlpha;
	
	private ItemClickListener mListener;

	public static final int CAMARE_CLICK = 0;
	public static final int ALBUM_CLICK = 1;

	@Override
	@SensorsDataInstrumented
	public void onClick(View view) {
		int vid = view.getId();
		if (vid == R.id.send_tv) {
			// Trimming rejects whitespace-only input, but the listener still gets the untrimmed
			// text.
			if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
				Toast.makeText(mContext, "输入的评论内容不能为空", Toast.LENGTH_SHORT).show();
			} else {
					if (mListener != null) {
						mListener.OnItemClick(0,et_content.getText().toString());
					}
					// The input is cleared before dismissing, so a reopened popup starts empty.
					et_content.setText("");
				    et_content.clearFocus();
					Utils.hideSoftInput(mContext,et_content);
					dismiss();
			}
		} else if (vid == R.id.look_tv) {

			if (mListener != null) {
				// Unlike send, this branch passes the text even when it is empty.
				mListener.OnItemClick(1,et_content.getText().toString());
			}
			et_content.setText("");
		    et_content.clearFocus();
			Utils.hideSoftInput(mContext,et_content);
			dismiss();

		} else if (vid == R.id.view_title) {
			dismiss();
		}
		// Tracking runs after the branch, so every click on any of the three views is recorded.
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}

	public boolean isShowing() {
        return mCommentWindow != null && mCommentWindow.isShowing();
    }

	/**
	 * Does nothing when the popup is not showing, so repeated calls are harmless.
	 */
	public void dismiss() {
        if (mCommentWindow != null && mCommentWindow.isShowing()) {
        	Utils.hideSoftInput(mContext,et_content);
			et_content.clearFocus();
            mCommentWindow.dismiss();
        }
	}

	private String rePlay = "";

	/**
	 * The context must be an Activity because the window and decor view are read by casting it; a
	 * non-empty replay is prefilled into the input.
	 */
	public NeoCommentPuPopCommNoBG(Context context,String replay) {
		this.rePlay = replay;
		mContext = context;
		this.mCommentView = View.inflate(mContext, R.layout.comment_neo_dialog_community, null);
		initShareWindow();
	}

	private String hint;

	private int maxsize = -1;

	private void initShareWindow() {
		mSendTv = mCommentView.findViewById(R.id.send_tv);
		view_title = mCommentView.findViewById(R.id.view_title);
		et_content = mCommentView.findViewById(R.id.et_content);
		// The length filter is added only when maxsize is neither -1 nor 0, and its limit is a
		// fixed 60 units.
		if (maxsize != -1 && maxsize != 0) {
			et_content.setFilters(new InputFilter[] { new NameLengthFilter(60)});
		}
		view_padd = mCommentView.findViewById(R.id.view_padd);
		if (!TextUtils.isEmpty(rePlay)) {
			et_content.setText(rePlay);
			// Moves the cursor to the end of the prefilled text.
			et_content.setSelection(et_content.getText().length());
		}
		et_content.requestFocus();
		if (hint != null) {
			if (!hint.isEmpty()) {
				et_content.setHint(hint);
			}
		}
		mSendTv.setOnClickListener(this);
		mLookTv = mCommentView.findViewById(R.id.look_tv);
		mLookTv.setOnClickListener(this);

		// MATCH_PARENT in both directions makes the popup cover the screen, and a tap on
		// view_title dismisses it.
		mCommentWindow = new PopupWindow(mCommentView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		mCommentWindow.setAnimationStyle(R.style.bottom_up_down_style);
		mCommentWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		mCommentWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		mCommentWindow.setBackgroundDrawable(dw);
		mCommentWindow.setFocusable(true);
		mCommentWindow.setClippingEnabled(false);
		mCommentWindow.setOutsideTouchable(true);
		mCommentWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setAlpha(false, 0.0f);
			}
		});
		mCommentView.setFocusable(true);
		mCommentView.setFocusableInTouchMode(true);

		mCommentWindow.setBackgroundDrawable(new BitmapDrawable());
		mCommentView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode,KeyEvent event) { // 捕捉返回鍵
				Log.e(TAG,"收到返回键事件了。。。"+keyCode);
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dismiss();
					return true;
				}
				return false;
			}
		});

		view_title.setOnClickListener(this);
        mCommentWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            	isPopFirstShow = false;
            }
        });

		//判断 popw是否显示时机
     	et_content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
     	    @Override
     	   public void onGlobalLayout() {
			   Rect r = new Rect();
			   ((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
			   int screenHeight = ((Activity) mContext).getWindow().getDecorView().getRootView().getHeight();
			   // Root height minus the visible frame bottom minus the navigation bar gives the
			   // keyboard height; with 2340, 1440 and 0 the padding becomes 900.
			   int heightDifference = screenHeight - (r.bottom) - Utils.getVirtualBarHeight(mContext);
			   LinearLayout.LayoutParams params_view_padd = (LinearLayout.LayoutParams) view_padd.getLayoutParams();
			   int oldHeight = params_view_padd.height;
			   params_view_padd.height = heightDifference;
			   // Below Android N the padding is half the gap minus the bar height, so a gap of 900
			   // with a bar of 120 gives 330.
			   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				   // Layout params are set only when the height changes, because setting them
				   // starts another layout pass that calls this listener again.
				   if (oldHeight != params_view_padd.height) view_padd.setLayoutParams(params_view_padd);
			   } else {
				   params_view_padd.height = heightDifference/2 - Utils.getVirtualBarHeight(mContext) ;
				   if (oldHeight != params_view_padd.height) view_padd.setLayoutParams(params_view_padd);
			   }
			   if (heightDifference > 0) {
				   isPopFirstShow = false;
			   }
			   if(!isPopFirstShow) {

			   }
     	   }
     	});
	}


	public void showWindow() {
		// The popup is anchored to the bottom of the decor view, then focus is requested and the
		// keyboard is toggled open.
		mCommentWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		et_content.requestFocus();
		Utils.toggleSoftInput(mContext);
	}


	/**
	 * 设置背景透明
	 */
	private void setAlpha(boolean isShowPop, float alpha) {
		Window window = ((Activity) mContext).getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		if (isShowPop) {
			mAlpha = params.alpha;
			params.alpha = alpha;
		} else {
			params.alpha = mAlpha;
		}
		window.setAttributes(params);
	}

	public void setOnItemClickListener(ItemClickListener listener) {
        mListener = listener;
    }

	
	public interface ItemClickListener {
		public void OnItemClick(int i, String s);
	}

	/**
	 * Counts each character matched by regEx, the CJK ideograph range, as two units and any other
	 * character as one, and trims pasted or typed text so the total stays near MAX_EN.
	 */
	class NameLengthFilter implements InputFilter {
		int MAX_EN;
		String regEx = "[\\u4e00-\\u9fa5]";

		public NameLengthFilter(int mAX_EN) {
			super();
			MAX_EN = mAX_EN;
		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			// For example, dest "ab你" has length 3 plus 1 matched ideograph, giving 4 units.
			int destlenth = dest.toString().length()+ getChineseCount(dest.toString());
			int sourcelenth = source.toString().length()+getChineseCount(source.toString());
			if (destlenth+sourcelenth > MAX_EN) {
				// leng is the number of units left; with MAX_EN 60, dest at 58 and source "你好" (4
				// units), leng is 2, so only "你" is kept.
				int leng = MAX_EN - destlenth;
				String str = "";
				int i = 0;
				while (leng > 0) {
					char temp = source.charAt(i);
					String mm = "" + temp;
					if (isChinest(mm)) {
						if(sourcelenth>=2) {
							str = str + temp;
						}
						leng = leng - 2;
					} else {
						str = str + temp;
						leng = leng - 1;
					}
					i++;
				}
				return str;
			}
			return source;
		}
		private int getChineseCount(String string) {
			int count = 0;
			Pattern pat = Pattern.compile(regEx);
			Matcher matcher = pat.matcher(string);
			while (matcher.find()) {
				// groupCount() is 0 for this pattern, so the loop adds exactly one per match.
				for (int j = 0; j <= matcher.groupCount(); j++) {
					count = count + 1;
				}
			}
			return count;
		}
		private boolean isChinest(String str) {
			return Pattern.matches(regEx, str);
		}
	}

	/**
	 * Counts chars below 128 as one unit and others as two, and j tracks the last index where the
	 * count reaches the limit. For example, "ab中文" with maxcount 4 gives counts 1, 2, 4, 6, so j
	 * is 2 and the result is "ab中".
	 */
	private String handleText(String config, int maxcount) {
		if (TextUtils.isEmpty(config)) {
	      return config;
	    }
	    int count = 0;
	    int j = 0;
	    for (int i = 0; i < config.length(); i++) {
	      char c = config.charAt(i);
	      if (c < 128) {
	        count++;
	      } else {
	        count += 2;
	      }
	      if (maxcount == count || (c >= 128 && (maxcount + 1 == count))) {
	        j = i;
	      }
	    }
	    if (count <= maxcount) {
	      return config;
	    }
	    return config.substring(0, j + 1);
	}

}
