/*
 * A two-button message dialog in the BaseCommonDialog style. The constructor inflates the layout,
 * finds the message and both buttons, and gives each button a listener that dismisses the dialog.
 */
package com.evterio.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evterio.base.R;

/**
 * A question with two buttons. A button without a listener just closes the dialog.
 */
public class CommonDialog extends Dialog {

    private final TextView message;
    private final TextView leftButton;
    private final TextView rightButton;

    public CommonDialog(Context context) {
        super(context, R.style.BaseCommonDialog);
        setContentView(R.layout.base_common_dialog_layout);
        message = findViewById(R.id.base_dialog_message);
        leftButton = findViewById(R.id.base_dialog_left);
        rightButton = findViewById(R.id.base_dialog_right);
        // Shared default so either button closes the dialog until a caller sets its own listener.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        leftButton.setOnClickListener(close);
        rightButton.setOnClickListener(close);
    }

    public void setMessage(String text) {
        message.setText(text);
    }

    public void setLeftButtonText(String text) {
        leftButton.setText(text);
    }

    public void setRightButtonText(String text) {
        rightButton.setText(text);
    }

    /**
     * Replaces the closing listener; the dialog stays open unless the new listener calls
     * dismiss().
     */
    public void setLeftButtonClickListener(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    public void setRightButtonClickListener(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }
}
