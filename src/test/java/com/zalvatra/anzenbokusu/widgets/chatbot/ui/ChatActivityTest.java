/*
 * Checks ChatActivity's help chat under Robolectric: sent text adds the user's message and a local
 * reply to the list, blank input adds nothing, and the contact menu item starts a mail intent.
 * send types into the message box, clicks send and returns the text of the list's last entry,
 * which is the reply when one was added.
 */
package com.zalvatra.anzenbokusu.widgets.chatbot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.zalvatra.anzenbokusu.MainProcess;
import com.zalvatra.anzenbokusu.widgets.chatbot.entity.MessageEntity;
import com.zalvatra.anzenbokusufakelite.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatActivityTest {

    private ChatActivity chat;

    @Before
    public void setUp() throws Exception {
        MainProcess.attach();
        chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
    }

    private String send(String text) {
        ((EditText) chat.findViewById(R.id.et_msg)).setText(text);
        chat.findViewById(R.id.iv_send_msg).performClick();
        ListView list = chat.findViewById(R.id.lv_message);
        // Reads the adapter's last item without waiting, so the reply has to be added within the
        // click itself.
        return ((MessageEntity) list.getAdapter().getItem(list.getAdapter().getCount() - 1)).getText();
    }

    @Test
    public void questionGetsTheMatchingLocalAnswer() {
        ListView list = chat.findViewById(R.id.lv_message);
        assertEquals(1, list.getAdapter().getCount()); // the greeting

        // The mixed-case text still matches, so case does not matter. The count goes from 1 to 3,
        // adding the user's message and the reply, and the input box is emptied.
        String reply = send("I FORGOT my Password");
        assertTrue(reply, reply.contains("Forgot Password"));
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("", ((EditText) chat.findViewById(R.id.et_msg)).getText().toString());

        assertTrue(send("How do I change my PIN?").contains("Lock Type"));
        // The answer about moving to a new phone mentions .privacy_safe.
        assertTrue(send("I lost my phone, how do I get my files to the new one?").contains(".privacy_safe"));
        // Text that matches no topic gets the fallback reply.
        assertTrue(send("zzz").startsWith("I didn't get your meaning"));
    }

    @Test
    public void blankMessageIsDroppedWithoutReply() {
        // Spaces only: not even the user's message is added, so the greeting stays the sole entry.
        send("   ");
        assertEquals(1, ((ListView) chat.findViewById(R.id.lv_message)).getAdapter().getCount());
    }

    @Test
    public void contactUsOpensAFeedbackMail() {
        chat.onOptionsItemSelected(new RoboMenuItem(R.id.contact_us));
        Intent mail = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // mailto: carries no address; the subject begins with the fixed feedback text.
        assertEquals("mailto:", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Feedback for Calculator"));
    }
}
