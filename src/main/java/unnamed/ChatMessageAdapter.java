/*
 * Feeds a ListView chat rows from the caller's list of messages, reading that list on every call.
 * Each row is a FrameLayout holding one TextView, which is kept in the row's tag so a recycled row
 * needs no lookup.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalvatra.anzenbokusu.widgets.chatbot.entity.MessageEntity;

import java.util.List;

/**
 * Rows of the help chat: the robot's messages (type 0) on the left, the user's (type 1) on the
 * right. The rows are built in code, one text bubble each.
 */
public class ChatMessageAdapter extends BaseAdapter {
    private final Context context;
    private final List<MessageEntity> messages;

    public ChatMessageAdapter(Context context, List<MessageEntity> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public MessageEntity getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than 1 counts as the robot's, so the two view types match
        // getViewTypeCount.
        return messages.get(position).getType() == 1 ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null) {
            FrameLayout row = new FrameLayout(context);
            int pad = dp(8);
            row.setPadding(pad, pad / 2, pad, pad / 2);
            textView = new TextView(context);
            // pad is already in pixels. Example: at density 2, dp(8) is 16, so the bubble gets 24
            // px sides and 16 px top and bottom, and the row gets 8 px top and bottom.
            textView.setPadding(pad * 3 / 2, pad, pad * 3 / 2, pad);
            // Gravity is set only when the row is created. Recycling rows by view type keeps a
            // left-aligned row from being reused for a right-aligned message.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    getItemViewType(position) == 1 ? Gravity.END : Gravity.START);
            row.addView(textView, lp);
            row.setTag(textView);
            convertView = row;
        } else {
            textView = (TextView) convertView.getTag();
        }
        textView.setText(messages.get(position).getText());
        return convertView;
    }

    private int dp(int value) {
        // The cast truncates. Example: dp(8) at density 1.33 gives 10.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
