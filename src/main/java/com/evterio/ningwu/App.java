package com.evterio.ningwu;

import android.app.Application;

public class App extends Application {
}
