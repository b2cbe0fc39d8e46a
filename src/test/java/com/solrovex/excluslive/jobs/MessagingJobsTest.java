/*
 * Robolectric tests for the inbox, message requests, the chat and gifts in the chat, run against
 * the stub server. Data is put straight into the server's store under server().locked (say,
 * balance changes), screens are opened on MainActivity, and rows are tapped with real touch events
 * so the adapters' own listeners run. Because the fragments are nested, shown searches the whole
 * fragment tree for a resumed instance, and waitFor polls until lists or server state reach the
 * expected values. otherDevice opens a separate socket.io connection as the other user, so lines
 * can be checked on both sides of the conversation's room.
 */
package com.solrovex.excluslive.jobs;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solrovex.excluslive.AppTestCase;
import com.solrovex.excluslive.Config;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.activity.main.MainActivity;
import com.solrovex.excluslive.fragment.chat.ChatFragment;
import com.solrovex.excluslive.fragment.itemselector.ItemSelectorFragment;
import com.solrovex.excluslive.fragment.messagerequests.MessageRequestsFragment;
import com.solrovex.excluslive.fragment.notifications.messages.MessagesAdapter;
import com.solrovex.excluslive.fragment.notifications.messages.MessagesFragment;
import com.solrovex.excluslive.model.Auth;
import com.solrovex.excluslive.model.Conversation;
import com.solrovex.excluslive.model.Item;
import com.solrovex.excluslive.respository.RepositoryFactory;
import com.solrovex.excluslive.service.ServiceFactory;
import com.solrovex.stubserver.Store;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.socket.client.IO;
import io.socket.client.Socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J21–J24: the inbox, message requests, the chat and gifts in the chat, against stubs/server. */
public class MessagingJobsTest extends AppTestCase {

    /** A chat left open by an earlier test (its activity never paused) would still hold the app's socket on its room. */
    @Before
    public void closeEarlierChats() {
        RepositoryFactory.getInstance().getChatSocketRepository().disconnect();
    }

    /** Stores a line from one user to another on the server, as their own device would. */
    private static long say(long from, long to, String text) {
        return server().locked(s -> {
            // The line is stored in the conversation the store returns for the two users, and that
            // conversation's id is handed back for later checks.
            Store.Conversation c = s.conversation(from, to);
            s.addLine(c, from, 1, text, null);
            return c.id;
        });
    }

    private static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the message icon, since tests click it right after this returns.
        waitFor(() -> main.findViewById(R.id.image_message_notification) != null);
        return main;
    }

    /** The shown fragment of that class, searched through the child fragments too. */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        // Breadth-first over the fragment tree: top-level fragments first, then the children of
        // each added one; only a resumed match is returned, so a fragment paused behind another is
        // skipped, and null comes back when none matches.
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
    static void tap(RecyclerView list, View target) {
        // The target's centre is taken in screen coordinates, then shifted by the list's own
        // screen position so the event is relative to the list; a target at (100, 300) of size 40
        // by 20 in a list at (0, 200) gives (120, 310), then (120, 110).
        int[] at = new int[2], origin = new int[2];
        target.getLocationOnScreen(at);
        list.getLocationOnScreen(origin);
        float x = at[0] + target.getWidth() / 2f, y = at[1] + target.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // DOWN then UP at the same point and time is a tap with no movement, which the list hands
        // to the row's click handling.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
            e.offsetLocation(-origin[0], -origin[1]);
            list.dispatchTouchEvent(e);
            // Events come from MotionEvent's pool, so each is recycled after dispatch.
            e.recycle();
        }
    }

    /**
     * A click on a button bound by ButterKnife, whose click listener then ignores all clicks until
     * the main looper runs the re-enable it posted; so the looper runs now.
     */
    private static void click(View button) {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(RecyclerView list, int position) {
        // A holder exists only once the row is laid out, so this waits for it.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The conversation of the two users on the server, 0 when there is none. */
    private static long conversationOf(long a, long b) {
        // A conversation matches in either direction, creator to target or target to creator; the
        // first match's id is returned.
        return server().locked(s -> s.conversations.values().stream()
                .filter(c -> c.creatorId == a && c.targetId == b || c.creatorId == b && c.targetId == a)
                .mapToLong(c -> c.id).findFirst().orElse(0));
    }

    /** The other user's device: a socket on the conversation's room that keeps the lines it receives. */
    private static Socket otherDevice(Auth other, long conversationId, List<String> received) throws Exception {
        IO.Options options = new IO.Options();
        // forceNew gives this device its own connection instead of sharing a manager with another
        // socket to the same server.
        options.forceNew = true;
        // The token signs the device in as the other user and room picks the conversation whose
        // lines it receives.
        options.query = "auth_token=" + other.getToken() + "&room=" + conversationId;
        Socket socket = IO.socket(Config.getStreamServer() + "conversation", options);
        // Callbacks run on the socket's thread, which is why callers pass a synchronized list.
        socket.on("ConversationLine", args -> received.add(args[0].toString()));
        // the server sends a room's lines to a new connection once it has sent an event: an empty line, refused with a SocketError
        java.util.concurrent.atomic.AtomicBoolean ready = new java.util.concurrent.atomic.AtomicBoolean();
        socket.on("SocketError", args -> ready.set(true));
        socket.on(Socket.EVENT_CONNECT, args -> socket.emit("ConversationLine", new JSONObject()));
        socket.connect();
        // Returning only after SocketError means the device is connected and in the room before
        // the test sends anything.
        waitFor(ready::get);
        return socket;
    }

    private static String lineText(RecyclerView chat, int position) {
        return ((TextView) row(chat, position).findViewById(R.id.text_message)).getText().toString();
    }

    @Test
    public void j21InboxShowsPendingStatsConversationsSearchAndPagesAndARowOpensTheChatMarkedRead() {
        Auth stranger = signIn();
        long[] friends = new long[21];
        for (int i = 0; i < friends.length; i++) friends[i] = signIn().getId();
        Auth me = signIn();
        server().locked(s -> s.user(friends[0]).fullName = "Quentin Searchable");
        for (long f : friends) say(me.getId(), f, "hi " + f);
        // The last friend's reply is the newest line, so its conversation comes first and is
        // unread.
        long unread = say(friends[20], me.getId(), "are you there?");
        say(stranger.getId(), me.getId(), "hello stranger");

        MainActivity main = main();
        main.findViewById(R.id.image_message_notification).performClick();
        waitFor(() -> shown(main, MessagesFragment.class) != null
                && list(shown(main, MessagesFragment.class)).getAdapter().getItemCount() == 21);
        RecyclerView inbox = list(shown(main, MessagesFragment.class));
        // The requests row counts the stranger's one conversation.
        assertEquals("1", ((TextView) row(inbox, 0).findViewById(R.id.text_pending_count)).getText().toString());
        assertEquals("are you there?", ((TextView) row(inbox, 1).findViewById(R.id.text_info)).getText().toString());

        ((EditText) main.findViewById(R.id.edit_text_search)).setText("Searchable");
        // The search leaves the requests row and the one conversation with the searched name.
        waitFor(() -> inbox.getAdapter().getItemCount() == 2);
        assertEquals("hi " + friends[0], ((TextView) row(inbox, 1).findViewById(R.id.text_info)).getText().toString());

        ((EditText) main.findViewById(R.id.edit_text_search)).setText("");
        waitFor(() -> inbox.getAdapter().getItemCount() == 21);
        inbox.scrollToPosition(20);
        // Scrolling to the end loads the last of the 21 conversations: 1 + 21 = 22 rows.
        waitFor(() -> inbox.getAdapter().getItemCount() == 22);
        inbox.scrollToPosition(0);
        Conversation opened = ((MessagesAdapter) inbox.getAdapter()).getItem(1);
        assertEquals(unread, opened.getId());
        assertEquals(0, opened.getIsRead());
        tap(inbox, row(inbox, 1));
        waitFor(() -> shown(main, ChatFragment.class) != null && list(shown(main, ChatFragment.class)).getAdapter().getItemCount() == 2);
        // Opening the chat makes the server mark the conversation read for me.
        assertTrue(server().locked(s -> s.conversations.get(unread).readBy.contains(me.getId())));

        main.onBackPressed();
        // After back the inbox reloads its first page and row 1 now shows as read.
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
        // Both lines are requests, so the inbox has only the requests row.
        waitFor(() -> shown(main, MessagesFragment.class) != null
                && list(shown(main, MessagesFragment.class)).getAdapter().getItemCount() == 1);
        RecyclerView inbox = list(shown(main, MessagesFragment.class));
        tap(inbox, row(inbox, 0));
        waitFor(() -> shown(main, MessageRequestsFragment.class) != null
                && list(shown(main, MessageRequestsFragment.class)).getAdapter().getItemCount() == 2);
        RecyclerView requests = list(shown(main, MessageRequestsFragment.class));
        // The two requests may come in either order, so the test finds which row holds the spam
        // line.
        int spam = "buy my stuff".equals(((TextView) row(requests, 0).findViewById(R.id.text_message)).getText().toString()) ? 0 : 1;
        assertEquals("hello there", ((TextView) row(requests, 1 - spam).findViewById(R.id.text_message)).getText().toString());

        tap(requests, row(requests, spam).findViewById(R.id.btn_deny));
        waitFor(() -> requests.getAdapter().getItemCount() == 1);
        // Denying hides the conversation from me on the server instead of deleting it.
        assertTrue(server().locked(s -> s.conversations.get(denied).ignoredBy.contains(me.getId())));

        tap(requests, row(requests, 0));
        // The remaining request opens its chat with the one line that was sent.
        waitFor(() -> shown(main, ChatFragment.class) != null && list(shown(main, ChatFragment.class)).getAdapter().getItemCount() == 1);
    }

    @Test
    public void j23ChatFromAUserMakesTheConversationAndLinesGoBothWaysOverTheSocket() throws Exception {
        Auth other = signIn();
        Auth me = signIn();
        MainActivity main = main();
        // No conversation exists before the chat is opened; showChat must make it.
        assertEquals(0, conversationOf(me.getId(), other.getId()));

        main.showChat(other.getId());
        waitFor(() -> historyShown(main, other.getId()));
        ChatFragment chat = shown(main, ChatFragment.class);
        List<String> received = Collections.synchronizedList(new ArrayList<>());
        Socket device = otherDevice(other, conversationOf(me.getId(), other.getId()), received);
        try {
            EditText input = chat.getView().findViewById(R.id.edit_text_message);
            input.setText("  hello from me ");
            // Send is tapped until the input empties, since taps while the socket is still
            // connecting are refused and leave the text.
            waitFor(() -> {
                click(chat.getView().findViewById(R.id.btn_send));
                return input.getText().length() == 0;
            });
            // The line must appear in my list and reach the other device.
            waitFor(() -> list(chat).getAdapter().getItemCount() == 1 && received.size() == 1);
            // Leading and trailing spaces are trimmed before the line goes out.
            assertEquals("hello from me", lineText(list(chat), 0));
            assertTrue(received.get(0).contains("hello from me"));

            JSONObject line = new JSONObject();
            line.put("conversationId", conversationOf(me.getId(), other.getId()));
            line.put("content", "hello from the other side");
            device.emit("ConversationLine", line);
            waitFor(() -> list(chat).getAdapter().getItemCount() == 2);
            assertEquals("hello from the other side", lineText(list(chat), 0));
            long id = conversationOf(me.getId(), other.getId());
            // One line each way, both stored on the server.
            assertEquals(2L, (long) server().locked(s -> s.lines.stream().filter(l -> l.conversationId == id).count()));
        } finally {
            device.disconnect();
        }
    }

    @Test
    public void j23ChatHistoryPagesAndALineWhileTheSocketIsDownShowsConnecting() {
        Auth other = signIn();
        Auth me = signIn();
        // 21 lines from the other user plus my answer make 22, so the history needs two pages.
        for (int i = 0; i < 21; i++) say(other.getId(), me.getId(), "line " + i);
        say(me.getId(), other.getId(), "my answer");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.showChat(other.getId());
        // The first page holds 20 lines, newest first, so my answer is at 0.
        waitFor(() -> shown(main, ChatFragment.class) != null && list(shown(main, ChatFragment.class)).getAdapter().getItemCount() == 20);
        RecyclerView history = list(shown(main, ChatFragment.class));
        assertEquals("my answer", lineText(history, 0));
        history.scrollToPosition(19);
        // Scrolling to the last row loads the remaining two, and the oldest line ends at position
        // 21.
        waitFor(() -> history.getAdapter().getItemCount() == 22);
        assertEquals("line 0", lineText(history, 21));

        server().setMaintenance("Back soon");
        // Pausing and resuming makes the chat reconnect while the server is in maintenance, so the
        // socket stays down.
        controller.pause().resume();
        EditText input = main.findViewById(R.id.edit_text_message);
        // Sends are retried until the "connecting" toast shows, and the typed text must survive
        // the refusal.
        waitFor(() -> {
            input.setText("anyone?");
            click(main.findViewById(R.id.btn_send));
            return main.getString(R.string.socket_connecting).equals(ShadowToast.getTextOfLatestToast());
        });
        assertEquals("anyone?", input.getText().toString());
    }

    /**
     * The chat with that user has shown the first page of its lines (asked for once the conversation is known, which the
     * server marks read for me): a line sent before that page comes could be shown twice, from the page and the socket.
     */
    private static boolean historyShown(MainActivity main, long otherId) {
        // The conversation must exist (id above 0), be read by me on the server, and the loading
        // view must be gone.
        long me = ServiceFactory.getInstance().getAuthService().getCurrentUserId(), id = conversationOf(me, otherId);
        ChatFragment chat = shown(main, ChatFragment.class);
        return chat != null && id > 0 && server().locked(s -> s.conversations.get(id).readBy.contains(me))
                && chat.getView().findViewById(R.id.loadingView).getVisibility() == View.GONE;
    }

    private static ChatFragment openChat(MainActivity main, long otherId) {
        main.showChat(otherId);
        // Also waits for the gift picker's balance view, which the gift tests use.
        waitFor(() -> historyShown(main, otherId) && shown(main, ItemSelectorFragment.class) != null
                && shown(main, ItemSelectorFragment.class).getView().findViewById(R.id.text_user_balance) != null);
        return shown(main, ChatFragment.class);
    }

    /** Types a line and taps send until it goes out (the toast says "connecting" while the socket is not up yet). */
    private static void sendText(ChatFragment chat, String text) {
        EditText input = chat.getView().findViewById(R.id.edit_text_message);
        input.setText(text);
        waitFor(() -> {
            click(chat.getView().findViewById(R.id.btn_send));
            return input.getText().length() == 0;
        });
    }

    @Test
    public void j24AGiftFromThePickerGoesOnTheSocketMovesTheTokensAndBothSidesShowIt() throws Exception {
        Auth other = signIn();
        Auth me = signIn();
        MainActivity main = main();
        ChatFragment chat = openChat(main, other.getId());
        List<String> received = Collections.synchronizedList(new ArrayList<>());
        Socket device = otherDevice(other, conversationOf(me.getId(), other.getId()), received);
        try {
            sendText(chat, "a gift for you");
            waitFor(() -> received.size() == 1 && list(chat).getAdapter().getItemCount() == 1);
            click(chat.getView().findViewById(R.id.btn_gift));
            ItemSelectorFragment picker = shown(main, ItemSelectorFragment.class);
            TextView balance = picker.getView().findViewById(R.id.text_user_balance);
            // Checking that the balance reads 100 confirms the picker has loaded it before a gift
            // is chosen.
            waitFor(() -> "100".contentEquals(balance.getText()));
            assertEquals(View.VISIBLE, chat.getView().findViewById(R.id.view_item_selector_container).getVisibility());
            Item item = ServiceFactory.getInstance().getMasterdataService().getItems().get(0);

            // the quantity pager's next page sends 9
            click(picker.getView().findViewById(R.id.btn_next_quantity));
            click(picker.getView().findViewById(R.id.btn_send));
            // Waits until the server has taken the tokens, then checks the exact amounts: 9 times
            // the first item's price.
            waitFor(() -> server().balance(me.getId()) < 100);
            assertEquals(100 - 9 * item.getPrice(), server().balance(me.getId()));
            assertEquals(9 * item.getPrice(), (long) server().locked(s -> s.user(other.getId()).balance2));
            waitFor(() -> received.size() == 2 && list(chat).getAdapter().getItemCount() == 2);
            // The gift reaches the other device as the second line, of type 3.
            assertTrue(received.get(1).contains("\"type\":3"));
            // Row 0 is the newest line, which must show as a gift.
            assertEquals(View.VISIBLE, row(list(chat), 0).findViewById(R.id.view_gift_content).getVisibility());
        } finally {
            device.disconnect();
        }
    }

    @Test
    public void j24AGiftAboveMyBalanceOpensTheTopUpAndOneTheServerRefusesShowsItsMessage() {
        Auth other = signIn();
        Auth me = signIn();
        MainActivity main = main();
        ChatFragment chat = openChat(main, other.getId());
        sendText(chat, "hi");
        waitFor(() -> list(chat).getAdapter().getItemCount() == 1);
        click(chat.getView().findViewById(R.id.btn_gift));
        ItemSelectorFragment picker = shown(main, ItemSelectorFragment.class);
        waitFor(() -> "100".contentEquals(((TextView) picker.getView().findViewById(R.id.text_user_balance)).getText()));
        List<Item> items = ServiceFactory.getInstance().getMasterdataService().getItems();
        // Any item priced above the 100-token balance will do.
        Item dear = items.stream().filter(i -> i.getPrice() > 100).findFirst().get();

        picker.onItemSelected(dear);
        // The gift is not sent; the top-up dialog opens and the balance stays 100.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("tokensDialog") != null);
        assertEquals(100, server().balance(me.getId()));

        // spent elsewhere: the picker still shows 100 when the gift goes out
        server().locked(s -> s.user(me.getId()).balance = 0);
        // The cheapest item passes the picker's check against its stale 100, so the request
        // reaches the server, which refuses it.
        picker.onItemSelected(items.get(0));
        waitFor(() -> "not enough tokens".equals(ShadowToast.getTextOfLatestToast()));
        long id = conversationOf(me.getId(), other.getId());
        // Only the earlier "hi" is stored; the refused gift adds no line.
        assertEquals(1L, (long) server().locked(s -> s.lines.stream().filter(l -> l.conversationId == id).count()));
    }
}
