/*
 * Implements ButterKnife's Unbinder for ChatActivity: the constructor looks up four required views
 * in source by id and assigns them to the activity's fields, failing if one is missing or of the
 * wrong type, and unbind clears them again. The stored activity reference also marks the bound
 * state, so a second unbind throws.
 */
package com.zalvatra.anzenbokusu.widgets.chatbot.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import android.support.v7.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufakelite.R;

public class ChatActivity_ViewBinding implements Unbinder {

    private ChatActivity activity;

    public ChatActivity_ViewBinding(ChatActivity activity, View source) {

        this.activity = activity;

        activity.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'",
                Toolbar.class);
        activity.lvMessage = Utils.findRequiredViewAsType(source, R.id.lv_message, "field 'lvMessage'",
                ListView.class);
        activity.ivSendMsg = Utils.findRequiredViewAsType(source, R.id.iv_send_msg, "field 'ivSendMsg'",
                ImageView.class);
        activity.etMsg = Utils.findRequiredViewAsType(source, R.id.et_msg, "field 'etMsg'",
                EditText.class);
    }

    @Override
    public void unbind() {

        ChatActivity target = activity;
        // A null target means unbind already ran.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        activity = null;

        target.mToolbar = null;
        target.lvMessage = null;
        target.ivSendMsg = null;
        target.etMsg = null;
    }
}
