package com.live.tidemedia.juxian;

import android.app.Activity;

public class LibLiveActivity extends Activity {
}
