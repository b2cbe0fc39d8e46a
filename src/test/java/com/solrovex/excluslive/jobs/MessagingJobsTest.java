package com.solrovex.excluslive.jobs;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solrovex.excluslive.AppTestCase;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.activity.main.MainActivity;
import com.solrovex.excluslive.fragment.chat.ChatFragment;
import com.solrovex.excluslive.fragment.messagerequests.MessageRequestsFragment;
import com.solrovex.excluslive.fragment.notifications.messages.MessagesAdapter;
import com.solrovex.excluslive.fragment.notifications.messages.MessagesFragment;
import com.solrovex.excluslive.model.Auth;
import com.solrovex.excluslive.model.Conversation;
import com.solrovex.stubserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J21–J24: the inbox, message requests, the chat and gifts in the chat, against stubs/server. */
public class MessagingJobsTest extends AppTestCase {

    /** Stores a line from one user to another on the server, as their own device would. */
    private static long say(long from, long to, String text) {
        return server().locked(s -> {
            Store.Conversation c = s.conversation(from, to);
            s.addLine(c, from, 1, text, null);
            return c.id;
        });
    }

    private static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.image_message_notification) != null);
        return main;
    }

    /** The shown fragment of that class, searched through the child fragments too. */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        java.util.ArrayDeque<Fragment> todo = new java.util.ArrayDeque<>(activity.getSupportFragmentManager().getFragments());
        while (!todo.isEmpty()) {
            Fragment f = todo.poll();
            if (type.isInstance(f) && f.isResumed()) return (T) f;
            if (f.isAdded()) todo.addAll(f.getChildFragmentManager().getFragments());
        }
        return null;
    }

    private static RecyclerView list(Fragment f) {
        return f.getView().findViewById(R.id.recyclerView);
    }

    /** A finger tap on the view (a row or a view in a row) of a recycler view. */
    private static void tap(RecyclerView list, View target) {
        int[] at = new int[2], origin = new int[2];
        target.getLocationOnScreen(at);
        list.getLocationOnScreen(origin);
        float x = at[0] + target.getWidth() / 2f, y = at[1] + target.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
            e.offsetLocation(-origin[0], -origin[1]);
            list.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    private static View row(RecyclerView list, int position) {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void j21InboxShowsPendingStatsConversationsSearchAndPagesAndARowOpensTheChatMarkedRead() {
        Auth stranger = signIn();
        long[] friends = new long[21];
        for (int i = 0; i < friends.length; i++) friends[i] = signIn().getId();
        Auth me = signIn();
        server().locked(s -> s.user(friends[0]).fullName = "Quentin Searchable");
        for (long f : friends) say(me.getId(), f, "hi " + f);
        long unread = say(friends[20], me.getId(), "are you there?");
        say(stranger.getId(), me.getId(), "hello stranger");

        MainActivity main = main();
        main.findViewById(R.id.image_message_notification).performClick();
        waitFor(() -> shown(main, MessagesFragment.class) != null
                && list(shown(main, MessagesFragment.class)).getAdapter().getItemCount() == 21);
        RecyclerView inbox = list(shown(main, MessagesFragment.class));
        assertEquals("1", ((TextView) row(inbox, 0).findViewById(R.id.text_pending_count)).getText().toString());
        assertEquals("are you there?", ((TextView) row(inbox, 1).findViewById(R.id.text_info)).getText().toString());

        inbox.scrollToPosition(20);
        waitFor(() -> inbox.getAdapter().getItemCount() == 22);

        ((EditText) main.findViewById(R.id.edit_text_search)).setText("Searchable");
        waitFor(() -> inbox.getAdapter().getItemCount() == 2);
        assertEquals("hi " + friends[0], ((TextView) row(inbox, 1).findViewById(R.id.text_info)).getText().toString());

        ((EditText) main.findViewById(R.id.edit_text_search)).setText("");
        waitFor(() -> inbox.getAdapter().getItemCount() == 21);
        Conversation opened = ((MessagesAdapter) inbox.getAdapter()).getItem(1);
        assertEquals(unread, opened.getId());
        assertEquals(0, opened.getIsRead());
        tap(inbox, row(inbox, 1));
        waitFor(() -> shown(main, ChatFragment.class) != null && list(shown(main, ChatFragment.class)).getAdapter().getItemCount() == 2);
        assertTrue(server().locked(s -> s.conversations.get(unread).readBy.contains(me.getId())));

        main.onBackPressed();
        waitFor(() -> shown(main, MessagesFragment.class) != null && list(shown(main, MessagesFragment.class)).getAdapter().getItemCount() == 21
                && ((MessagesAdapter) list(shown(main, MessagesFragment.class)).getAdapter()).getItem(1).getIsRead() == 1);
    }

    @Test
    public void j22MessageRequestsListThePendingOnesDenyIgnoresOneAndARowOpensTheChat() {
        Auth first = signIn(), second = signIn();
        Auth me = signIn();
        long denied = say(first.getId(), me.getId(), "buy my stuff");
        say(second.getId(), me.getId(), "hello there");

        MainActivity main = main();
        main.findViewById(R.id.image_message_notification).performClick();
        waitFor(() -> shown(main, MessagesFragment.class) != null
                && list(shown(main, MessagesFragment.class)).getAdapter().getItemCount() == 1);
        RecyclerView inbox = list(shown(main, MessagesFragment.class));
        tap(inbox, row(inbox, 0));
        waitFor(() -> shown(main, MessageRequestsFragment.class) != null
                && list(shown(main, MessageRequestsFragment.class)).getAdapter().getItemCount() == 2);
        RecyclerView requests = list(shown(main, MessageRequestsFragment.class));
        assertEquals("hello there", ((TextView) row(requests, 0).findViewById(R.id.text_message)).getText().toString());

        tap(requests, row(requests, 1).findViewById(R.id.btn_deny));
        waitFor(() -> requests.getAdapter().getItemCount() == 1);
        assertTrue(server().locked(s -> s.conversations.get(denied).ignoredBy.contains(me.getId())));

        tap(requests, row(requests, 0));
        waitFor(() -> shown(main, ChatFragment.class) != null && list(shown(main, ChatFragment.class)).getAdapter().getItemCount() == 1);
    }
}
