package com.live.tidemedia.juxian;

import android.app.Activity;

public class VerticalLiveActivity extends Activity {
}
