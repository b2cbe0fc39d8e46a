/*
 * Runs the repository layer against the test server reached through server(): a single user is
 * answered from its local copy until invalidated, a banner list emits a local page then a network
 * page while getMoreList drops an empty local page, a failed reply surfaces as a SolrovexException
 * with the server's code and message, and a live socket posts its payload on the repository bus.
 * Only the socket test registers this object on that bus, so onEvent fills socketData there alone,
 * and that test polls it.
 */
package com.solrovex.excluslive.respository;

import com.solrovex.core.model.ListDto;
import com.solrovex.core.repository.RepositoryParams;
import com.solrovex.excluslive.AppTestCase;
import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.event.SocketDataEvent;
import com.solrovex.excluslive.model.Banner;
import com.solrovex.excluslive.model.SocketError;
import com.solrovex.excluslive.service.ServiceFactory;
import com.solrovex.excluslive.service.UserService;
import com.solrovex.excluslive.util.SolrovexException;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules of the repositories that every job reads through. */
public class DataLayerTest extends AppTestCase {
    private final List<Object> socketData = new ArrayList<>();

    @Subscribe
    public void onEvent(SocketDataEvent event) {
        socketData.add(event.getData());
    }

    @Test
    public void aSingleModelIsReadLocallyFirstUntilItIsInvalidated() {
        signIn();
        UserService users = ServiceFactory.getInstance().getUserService();
        long other = signInAnotherUserAndComeBack();

        // locked hands back the lambda's value, here the assigned name, so this checks that the
        // rename went through.
        assertEquals("Before", rename(other, "Before"));
        // Reads once so the user is stored locally before the server-side name changes.
        users.get(other).blockingFirst();
        rename(other, "After");

        // Still the old name, because the read is answered from the local copy rather than from
        // the renamed user on the server.
        assertEquals("Before", users.get(other).blockingFirst().getData().getFullName());
        users.invalidate(other);
        assertEquals("After", users.get(other).blockingFirst().getData().getFullName());
    }

    @Test
    public void listsComeLocalThenNetworkAndMoreListsDropEmptyOnes() {
        signIn();
        BannerRepository banners = RepositoryFactory.getInstance().getBannerRepository();

        // toList waits for the stream to complete and gathers each emission; the two expected are
        // the local page, then the network page.
        List<ListDto<Banner>> first = banners.getList(new RepositoryParams()).toList().blockingGet();
        assertEquals(2, first.size());
        assertTrue(first.get(0).getData().isEmpty());
        assertEquals(1, first.get(1).getData().size());

        // Network first, and the empty local list (banner storage lists nothing) is dropped.
        List<ListDto<Banner>> more = banners.getMoreList(new RepositoryParams()).toList().blockingGet();
        assertEquals(1, more.size());
        assertEquals(1, more.get(0).getData().size());
    }

    @Test
    public void aFailedReplyRaisesTheServersMessage() {
        signIn();
        try {
            ServiceFactory.getInstance().getUserService().get(987654321L).blockingFirst();
            // An AssertionError is not a SolrovexException, so the catch below cannot swallow this
            // when no error arrives.
            throw new AssertionError("no error");
        } catch (SolrovexException e) {
            assertEquals(404, e.getCode());
            assertEquals("user not found", e.getMessage());
        }
    }

    @Test
    public void aSocketPostsEachPayloadAsItsRegisteredClass() {
        signIn();
        EventBusFactory.getInstance().getRepositoryBus().register(this);
        // No live in this room: the server answers with a SocketError, which every socket registers.
        RepositoryFactory.getInstance().getLiveSocketRepository().connect(987654321L);

        // The payload comes asynchronously through the bus, so wait until onEvent has stored one.
        waitFor(() -> !socketData.isEmpty());
        // The cast fails unless the socket posted the payload as a SocketError.
        SocketError error = (SocketError) socketData.get(0);
        assertEquals("live_stream", error.getNamespace());
        assertEquals(404, error.getHttpStatus());
    }

    private long signInAnotherUserAndComeBack() {
        String myToken = ServiceFactory.getInstance().getAuthService().getCurrentToken();
        long me = server().userIdForToken(myToken);
        return server().locked(s -> {
            // Picks the first user in keySet order who is not the signed-in one; with only one
            // user it throws.
            for (Long id : s.users.keySet()) if (id != me) return id;
            throw new IllegalStateException();
        });
    }

    private String rename(long userId, String name) {
        // The assignment runs inside locked and its value, the new name, is the result.
        return server().locked(s -> s.user(userId).fullName = name);
    }
}
