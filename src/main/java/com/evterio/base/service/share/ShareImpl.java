package com.evterio.base.service.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the share to the system share sheet: start when the sheet is asked for, success once it
 * has the text, error when no app can take it, cancel when there is nothing to share or no screen
 * to show the sheet on.
 */
public class ShareImpl implements IShare {

    private final List<IShareListener> listeners = new ArrayList<>();

    @Override
    public synchronized void addShareListener(IShareListener listener) {
        listeners.add(listener);
    }

    @Override
    public void share(Activity activity, ShareInfo info) {
        List<IShareListener> targets;
        synchronized (this) {
            targets = new ArrayList<>(listeners);
            listeners.clear();
        }
        if (activity == null || activity.isFinishing() || info == null
                || (TextUtils.isEmpty(info.pathUrl) && TextUtils.isEmpty(info.title))) {
            for (IShareListener listener : targets) {
                listener.onCancel();
            }
            return;
        }
        for (IShareListener listener : targets) {
            listener.start(Platform.SYSTEM);
        }
        StringBuilder text = new StringBuilder();
        append(text, info.title);
        append(text, info.description);
        append(text, info.pathUrl);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, info.title);
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        try {
            activity.startActivity(Intent.createChooser(send, "分享到"));
        } catch (ActivityNotFoundException e) {
            for (IShareListener listener : targets) {
                listener.onError();
            }
            return;
        }
        for (IShareListener listener : targets) {
            listener.onSuccess(Platform.SYSTEM, info);
        }
    }

    private static void append(StringBuilder text, String part) {
        if (!TextUtils.isEmpty(part)) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(part);
        }
    }
}
