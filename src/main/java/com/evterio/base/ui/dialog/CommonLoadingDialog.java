package com.evterio.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.evterio.base.R;

/**
 * A spinner with a short text, shown while work is under way.
 */
public class CommonLoadingDialog extends Dialog {

    private final TextView message;

    public CommonLoadingDialog(Context context) {
        super(context, R.style.BaseCommonDialog);
        setContentView(R.layout.base_loading_dialog_layout);
        message = findViewById(R.id.base_loading_message);
    }

    public void setMessage(String text) {
        message.setText(text);
    }
}
