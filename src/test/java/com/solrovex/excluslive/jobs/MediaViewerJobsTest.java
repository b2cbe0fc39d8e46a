/*
 * Robolectric tests that drive MainActivity through the photo viewer and the screens it opens
 * (comments, gift picker, gifters, sharing, report and delete, upload editor, avatar change),
 * checking both the views and the stub server's state read under server().locked. Each test first
 * makes its data through the app's own services (signIn, signInAs, postPhotos, direct service
 * calls) and only then opens screens and taps views, so what a screen loads is already on the
 * server. The main field is set by startMain and read by find, shown and openPhoto, so startMain
 * (or openPhoto, which calls it when main is null) must run before any fragment lookup. Waits go
 * through settle, which moves the main looper's clock on each poll so posted work and animations
 * finish.
 */
package com.solrovex.excluslive.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.facebook.internal.NativeProtocol;
import com.solrovex.core.adapder.BaseListAdapter;
import com.solrovex.excluslive.AppTestCase;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.activity.main.MainActivity;
import com.solrovex.excluslive.event.MediaListType;
import com.solrovex.excluslive.event.MediaParams;
import com.solrovex.excluslive.fragment.gifters.GiftersFragment;
import com.solrovex.excluslive.fragment.mediaviewer.base.comment.MediaCommentFragment;
import com.solrovex.excluslive.fragment.mediaviewer.photo.PhotoFragment;
import com.solrovex.excluslive.fragment.profile.ProfileFragment;
import com.solrovex.excluslive.fragment.sharemedia.ShareMediaFragment;
import com.solrovex.excluslive.fragment.uploadeditor.UploadEditorFragment;
import com.solrovex.excluslive.fragment.uploadmedia.UploadMediaFragment;
import com.solrovex.excluslive.model.Auth;
import com.solrovex.excluslive.model.Comment;
import com.solrovex.excluslive.model.Media;
import com.solrovex.excluslive.model.TopUser;
import com.solrovex.excluslive.receiver.TwitterReceiver;
import com.solrovex.excluslive.service.ServiceFactory;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.tweetcomposer.ComposerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J37–J45: the photo viewer, comments, gifts, gifters, sharing, report/delete, upload and avatar. */
public class MediaViewerJobsTest extends AppTestCase {
    /**
     * The activity from the latest startMain call; null until then, and replaced when a test calls
     * startMain again.
     */
    private MainActivity main;

    private MainActivity startMain() {
        // setup() takes the activity through create, start and resume, so its fragment manager and
        // views exist when the test reads them.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return main;
    }

    private <T extends Fragment> T shown(Class<T> type) {
        // Waits for both the fragment and its view, since getView is null until the fragment has
        // made its view and callers read views from it at once.
        settle(() -> find(type) != null && find(type).getView() != null);
        return find(type);
    }

    /** Like waitFor, but lets the main looper's clock run, so posted animations end. */
    private static void settle(BooleanSupplier condition) {
        // The clock moves before each check, so settle(() -> true) simply runs 100 ms of
        // main-looper time once, which j39 uses to let the quantity pager's page change take
        // effect.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    private static Auth signInAs(String account) {
        // blockingFirst waits for the service's first emission; tests call this twice with one
        // account name to act as the same user again.
        return ServiceFactory.getInstance().getAuthService().authWithFacebook(account).blockingFirst().getData();
    }

    /** Opens the photo viewer on a media as a photo row does. */
    private PhotoFragment openPhoto(Media media) {
        if (main == null) startMain();
        // The media is fetched again from the media service instead of passing the caller's
        // object, so the viewer gets the server's current fields.
        main.showPhotoFragment(new MediaParams(ServiceFactory.getInstance().getMediaService().get(media.getId())
                .blockingFirst().getData(), MediaListType.PROFILE));
        return shown(PhotoFragment.class);
    }

    private static void clickPopupItem(int id) {
        // The popup is the one opened by the last click, so this must follow the tap that shows
        // the menu.
        ListView list = findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each popup row is a MenuItem; the first row whose id matches is clicked, and no
            // match ends the test with an AssertionError.
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == id) {
                list.performItemClick(list, i, id);
                return;
            }
        }
        throw new AssertionError("no such item");
    }

    /**
     * Depth-first search through the view tree; the first ListView found wins, and null comes back
     * when there is none.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    private static RecyclerView list(Fragment f, int id) {
        return (RecyclerView) f.getView().findViewById(id);
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> items(RecyclerView list) {
        // Assumes the list's adapter is a BaseListAdapter; any other adapter makes this cast fail
        // with a ClassCastException.
        return ((BaseListAdapter<T>) list.getAdapter()).getItems();
    }

    private <T extends Fragment> T find(Class<T> type) {
        T found = null;
        // Only top-level fragments are scanned, not child fragments, and the last match in the
        // list is kept, so a later instance of the same class wins; null when none is added.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) found = type.cast(f);
        }
        return found;
    }

    private static void tap(RecyclerView list, int position) {
        // findViewByPosition gives null for a row that is not laid out, so callers first settle
        // until the list has enough children.
        MessagingJobsTest.tap(list, list.getLayoutManager().findViewByPosition(position));
    }


    /**
     * Android makes a receiver that the manifest names when a broadcast comes, after the application has started;
     * Robolectric makes it before Application.onCreate (robolectric#4308). This puts one made now in its place.
     */
    private static void manifestReceiverMadeWhenCalled(Class<? extends BroadcastReceiver> type) {
        Application app = RuntimeEnvironment.getApplication();
        // Each registration whose receiver is of the given type is swapped for a fresh instance
        // made by its no-argument constructor, kept under the same intent filter.
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (type.isInstance(w.broadcastReceiver)) {
                app.unregisterReceiver(w.broadcastReceiver);
                app.registerReceiver(ReflectionHelpers.callConstructor(type), w.intentFilter);
            }
        }
    }

    private long shares(long from) {
        // Counts the stub server's events of type "share" sent by that user, so each successful
        // share adds exactly one.
        return server().locked(s -> s.events.stream().filter(e -> "share".equals(e.type) && e.from == from).count());
    }

    /** A PNG file standing in for what the gallery or the camera hands over. */
    private static String imageFile() throws IOException {
        File f = File.createTempFile("pick", ".png");
        // try-with-resources closes the stream before the path is returned, so the file is fully
        // written when the app reads it.
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(android.util.Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==", 0));
        }
        return f.getPath();
    }

    /** Signs the owner in and posts photos through the app's MediaService, oldest first. */
    static Media[] postPhotos(int... premium) throws IOException {
        // One photo per argument, in argument order, each with its own temp file and caption
        // "photo i"; the premium values go through as given, and the Media objects the server
        // returns are kept.
        Media[] out = new Media[premium.length];
        for (int i = 0; i < premium.length; i++) {
            Media m = new Media();
            m.setType(1);
            m.setIsPremium(premium[i]);
            m.setCaption("photo " + i);
            m.setFileUrl(imageFile());
            // Callers sign the owner in before this, as every test here does, so the photos belong
            // to whoever is signed in.
            out[i] = ServiceFactory.getInstance().getMediaService().createMultipart(m).blockingFirst().getData();
        }
        return out;
    }


    @Test
    public void j37APhotoRowOpensTheViewerOverTheOwnersPhotosAndMasksPremium() throws IOException {
        // The owner posts three photos with only the middle one premium; the next signIn switches
        // to a viewer who does not own them.
        long owner = signIn().getId();
        Media[] photos = postPhotos(0, 1, 0);
        signIn();
        startMain().showProfile(owner);
        RecyclerView profile = list(shown(ProfileFragment.class), R.id.recyclerView);
        // Four children means the header row plus the three photos have been laid out, so position
        // 2 can be tapped.
        settle(() -> profile.getChildCount() >= 4);
        // the header, then the newest first: the premium photo is in the middle
        tap(profile, 2);
        PhotoFragment photo = shown(PhotoFragment.class);
        // The ViewPager is the first child of the image_view_viewer group.
        ViewPager pager = (ViewPager) ((ViewGroup) photo.getView().findViewById(R.id.image_view_viewer)).getChildAt(0);
        settle(() -> pager.getAdapter().getCount() == 3);
        // The pager keeps the list's newest-first order, so the premium photo that was row 2 of
        // the list (row 1 after the header) is page 1 of 3.
        assertEquals(1, pager.getCurrentItem());
        View blur = photo.getView().findViewById(R.id.view_blur);
        // A premium photo seen by a non-owner is masked by the blur view and brings up the
        // subscribe dialog, which is dismissed so later taps reach the viewer.
        assertEquals(View.VISIBLE, blur.getVisibility());
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("userSubscribeDialog"));
        ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("userSubscribeDialog")).dismiss();

        // Page 2 is the oldest photo, which is not premium, so the blur goes to INVISIBLE.
        pager.setCurrentItem(2);
        settle(() -> blur.getVisibility() == View.INVISIBLE);
        // one back press closes the viewer
        main.onBackPressed();
        // Either outcome counts as closed: the fragment may be gone from the manager or still
        // listed but no longer added.
        settle(() -> find(PhotoFragment.class) == null || !find(PhotoFragment.class).isAdded());
    }

    @Test
    public void j38CommentsPageAndAreSentAndDeletedByTheirAuthorOrTheMediasOwner() throws IOException {
        // nanoTime makes the account name new for each run, and the same name signs the owner back
        // in later.
        String ownerAccount = "owner-" + System.nanoTime();
        signInAs(ownerAccount);
        Media photo = postPhotos(0)[0];
        signIn();
        // A second user writes six comments on the owner's photo through the comment service.
        for (int i = 0; i < 6; i++) {
            Comment c = new Comment();
            c.setContent("fan " + i);
            ServiceFactory.getInstance().getCommentService().create(photo.getId(), c).blockingFirst();
        }
        signInAs(ownerAccount);
        PhotoFragment viewer = openPhoto(photo);
        MediaCommentFragment comments = (MediaCommentFragment) viewer.getChildFragmentManager().findFragmentById(R.id.fragment_media_comment);
        RecyclerView list = list(comments, R.id.recycler_view_media_comment);
        // The first page holds five of the six comments.
        settle(() -> items(list).size() == 5);
        // five a page: the next page comes when the list is scrolled to its end
        list.scrollToPosition(4);
        settle(() -> items(list).size() == 6);

        // The chat button is tapped before the comment input is filled.
        viewer.getView().findViewById(R.id.btn_chat).performClick();
        ((EditText) comments.getView().findViewById(R.id.edit_text_message)).setText("mine");
        comments.getView().findViewById(R.id.btn_send).performClick();
        // Six fan comments plus the new one make seven, and the newest is at index 0.
        settle(() -> items(list).size() == 7);
        assertEquals("mine", ((Comment) items(list).get(0)).getContent());

        // my comment, then a fan's comment on my media
        for (int left = 6; left >= 5; left--) {
            // Pass one deletes my own comment at row 0 (6 left), pass two the newest fan comment
            // on my media (5 left), so both the author's and the owner's deletes are covered.
            list.scrollToPosition(0);
            settle(() -> list.getLayoutManager().findViewByPosition(0) != null);
            TextView text = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.text_content);
            ClickableSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
            // The second clickable span in the comment text opens the menu that holds the delete
            // item.
            spans[1].onClick(text);
            clickPopupItem(R.id.menu_delete);
            int expected = left;
            settle(() -> items(list).size() == expected);
        }
        // The server agrees with the list: 6 fan comments + 1 mine - 2 deleted = 5.
        assertEquals(5, (int) server().locked(s -> (int) s.comments.values().stream().filter(c -> c.mediaId == photo.getId()).count()));

        // a comment on a media that is gone is refused, and the refusal is shown
        server().locked(s -> s.medias.remove(photo.getId()));
        ((EditText) comments.getView().findViewById(R.id.edit_text_message)).setText("too late");
        comments.getView().findViewById(R.id.btn_send).performClick();
        settle(() -> "media not found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void j39AGiftFromTheItemPickerRaisesTheShownTotalAndTheOwnersRubies() throws IOException {
        // The owner posts one photo, then a second user signs in to send the gift.
        long owner = signIn().getId();
        Media photo = postPhotos(0)[0];
        long me = signIn().getId();
        PhotoFragment viewer = openPhoto(photo);
        TextView total = viewer.getView().findViewById(R.id.text_token_count);
        // The total starts at "0" because nobody has given to this photo yet.
        assertEquals("0", total.getText().toString());

        viewer.getView().findViewById(R.id.btn_gift).performClick();
        View selector = viewer.getView().findViewById(R.id.photo_viewer_item_selector_container);
        settle(() -> selector.getVisibility() == View.VISIBLE);
        TextView balance = selector.findViewById(R.id.text_user_balance);
        settle(() -> balance.getText().length() > 0);
        // the first item, a Rose at 1 token, 9 of them on the quantity pager's next page
        selector.findViewById(R.id.btn_next_quantity).performClick();
        // The condition is true at once; this only lets 100 ms of looper time run so the quantity
        // of 9 is set before Send.
        settle(() -> true);
        selector.findViewById(R.id.btn_send).performClick();
        settle(() -> "9".contentEquals(total.getText()));
        // Nine roses at 1 token each: the owner's balance2 rises by 9 and mine falls from 100 to
        // 91.
        assertEquals(9L, (long) server().locked(s -> s.user(owner).balance2));
        assertEquals(91, server().balance(me));
        // back closes the picker first, then the viewer
        main.onBackPressed();
        settle(() -> selector.getVisibility() != View.VISIBLE);
        assertTrue(viewer.isAdded());
    }

    @Test
    public void j40TheTokenCountOpensTheGiftersRankedByWhatTheyGave() throws IOException {
        signIn();
        // The owner's only photo is premium, so the viewer shows the blur from the start.
        Media photo = postPhotos(1)[0];
        long small = signIn().getId();
        // Two users give to the photo with different arguments to sendGift; the one who gives
        // later must be ranked first.
        ServiceFactory.getInstance().getMediaService().sendGift(1, 2, photo.getId()).blockingFirst();
        long big = signIn().getId();
        ServiceFactory.getInstance().getMediaService().sendGift(3, 1, photo.getId()).blockingFirst();
        PhotoFragment viewer = openPhoto(photo);
        // the owner's only photo, premium: masked from the start
        assertEquals(View.VISIBLE, viewer.getView().findViewById(R.id.view_blur).getVisibility());
        viewer.getView().findViewById(R.id.view_token_count).performClick();
        RecyclerView gifters = list(shown(GiftersFragment.class), R.id.recyclerView);
        settle(() -> items(gifters).size() == 2);
        assertEquals(big, ((TopUser) items(gifters).get(0)).getId());
        assertEquals(small, ((TopUser) items(gifters).get(1)).getId());
        // another gifter's follow button: their row shows them followed
        MessagingJobsTest.tap(gifters, gifters.getLayoutManager().findViewByPosition(1).findViewById(R.id.btn_follow));
        settle(() -> ((TopUser) items(gifters).get(1)).getMyRelationship().getIsFollowed() == 1);
    }

    @Test
    public void j43ReportThenDeleteMyPhotoAndAFailedDeleteShowsItsError() throws IOException {
        String ownerAccount = "owner-" + System.nanoTime();
        // The owner account is kept so the test can sign back in as the owner after another user
        // reports.
        long owner = signInAs(ownerAccount).getId();
        Media[] photos = postPhotos(0, 0);
        signIn();
        PhotoFragment viewer = openPhoto(photos[1]);
        viewer.getView().findViewById(R.id.btn_more).performClick();
        clickPopupItem(R.id.menu_report);
        // The first reason in the report dialog is chosen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The trailing comma after the id keeps, say, id 12 from matching a report for media 123.
        settle(() -> server().locked(s -> ((List<?>) s.reports).stream().anyMatch(r -> r.toString().contains("\"mediaId\":" + photos[1].getId() + ","))));

        // Signing back in as the owner and starting a new activity replaces main, so later lookups
        // see the owner's screens.
        signInAs(ownerAccount);
        startMain().showProfile(owner);
        ProfileFragment profile = shown(ProfileFragment.class);
        settle(() -> items(list(profile, R.id.recyclerView)).contains(photos[1]));
        viewer = openPhoto(photos[1]);
        ViewPager pager = (ViewPager) ((ViewGroup) viewer.getView().findViewById(R.id.image_view_viewer)).getChildAt(0);
        // Two pages: the owner's two photos.
        settle(() -> pager.getAdapter().getCount() == 2);
        viewer.getView().findViewById(R.id.btn_more).performClick();
        clickPopupItem(R.id.menu_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the delete drops the pager from 2 pages to 1, and the server marks the media
        // deleted rather than removing it.
        settle(() -> pager.getAdapter().getCount() == 1);
        assertTrue(server().locked(s -> s.medias.get(photos[1].getId()).deleted));
        // back on my profile, the list has dropped it
        main.onBackPressed();
        // The profile fragment is read again after back, since its view may have been remade while
        // the viewer was on top.
        settle(() -> profile.getView() != null && items(list(profile, R.id.recyclerView)).contains(photos[0]));
        assertFalse(items(list(profile, R.id.recyclerView)).contains(photos[1]));
        viewer = openPhoto(photos[0]);

        // gone from the server meanwhile: the delete fails, the error is shown and the viewer keeps it
        server().locked(s -> s.medias.get(photos[0].getId()).deleted = true);
        viewer.getView().findViewById(R.id.btn_more).performClick();
        clickPopupItem(R.id.menu_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(() -> main.getString(R.string.error_delete_media).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, viewer.getPresenter().getItems().size());
    }

    @Test
    public void j41SharingOnFacebookTwitterAndGoogleRecordsEachSuccess() throws IOException {
        signIn();
        Media photo = postPhotos(0)[0];
        long me = signIn().getId();
        // Android grants the manifest's INTERNET at install; the Facebook SDK checks it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        PhotoFragment viewer = openPhoto(photo);
        View menu = viewer.getView().findViewById(R.id.layout_menu_sharing);

        viewer.getView().findViewById(R.id.btn_share).performClick();
        settle(() -> menu.getVisibility() == View.VISIBLE);
        menu.findViewById(R.id.image_view_facebook_sharing).performClick();
        ShadowActivity.IntentForResult facebook = shadowOf(main).getNextStartedActivityForResult();
        // The share link may be URL-encoded in the intent's URI or plain in its extras, so either
        // form is accepted.
        assertTrue(facebook.intent.toUri(0).contains("play%3FmediaId%3D" + photo.getId() + "%26sns%3Dfacebook")
                || String.valueOf(facebook.intent.getExtras()).contains("play?mediaId=" + photo.getId() + "&sns=facebook"));
        // A result intent made by the Facebook SDK's NativeProtocol plays the part of a completed
        // share coming back to the activity.
        shadowOf(main).receiveResult(facebook.intent, Activity.RESULT_OK,
                NativeProtocol.createProtocolResultIntent(facebook.intent, new Bundle(), null));
        settle(() -> shares(me) == 1);

        // The property is cleared in finally so later tests start without it even if an assertion
        // here fails.
        System.setProperty(TwitterAuthClient.ACCOUNT_PROPERTY, "tw-token:tw-secret");
        try {
            viewer.getView().findViewById(R.id.btn_share).performClick();
            settle(() -> menu.getVisibility() == View.VISIBLE);
            menu.findViewById(R.id.image_view_twitter_sharing).performClick();
            settle(() -> shadowOf(main).peekNextStartedActivity() != null);
            Intent composer = shadowOf(main).getNextStartedActivity();
            // The swap is done before ComposerActivity runs, so the broadcast it sends reaches a
            // TwitterReceiver made after the app started.
            manifestReceiverMadeWhenCalled(TwitterReceiver.class);
            assertTrue(composer.getStringExtra("EXTRA_TEXT").contains("sns=twitter"));
            // Running the composer activity is what sends the result the app records as the second
            // share.
            Robolectric.buildActivity(ComposerActivity.class, composer).setup();
            settle(() -> shares(me) == 2);
        } finally {
            System.clearProperty(TwitterAuthClient.ACCOUNT_PROPERTY);
        }

        viewer.getView().findViewById(R.id.btn_share).performClick();
        settle(() -> menu.getVisibility() == View.VISIBLE);
        menu.findViewById(R.id.image_view_google_sharing).performClick();
        ShadowActivity.IntentForResult google = shadowOf(main).getNextStartedActivityForResult();
        // The Google share is started for a result with request code 999, which the app's result
        // handling must match.
        assertEquals(999, google.requestCode);
        // a cancelled share is not recorded
        shadowOf(main).receiveResult(google.intent, Activity.RESULT_CANCELED, null);
        // One second of looper time gives a cancelled result every chance to be recorded before
        // checking that it was not.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, shares(me));
        shadowOf(main).receiveResult(google.intent, Activity.RESULT_OK, null);
        settle(() -> shares(me) == 3);
    }

    @Test
    public void j42SharingToFriendsGivesEachAConversationLineAboutTheMedia() throws IOException {
        // Three other users and me; only first and second are followed, so other must not get a
        // line.
        long first = signIn().getId(), second = signIn().getId(), other = signIn().getId();
        long me = signIn().getId();
        Media photo = postPhotos(0)[0];
        for (long friend : new long[]{first, second}) {
            ServiceFactory.getInstance().getSubscriptionService().follow(friend);
        }
        // The follow calls are not waited on, so the test waits until the server holds both
        // follows.
        settle(() -> server().locked(s -> s.follows.stream().filter(f -> f.fanId == me).count() == 2));
        PhotoFragment viewer = openPhoto(photo);
        viewer.getView().findViewById(R.id.btn_share).performClick();
        View menu = viewer.getView().findViewById(R.id.layout_menu_sharing);
        settle(() -> menu.getVisibility() == View.VISIBLE);
        menu.findViewById(R.id.image_view_friends_sharing).performClick();

        ShareMediaFragment share = shown(ShareMediaFragment.class);
        ((EditText) share.getView().findViewById(R.id.edit_text_search)).setText("user");
        RecyclerView friends = list(share, R.id.recyclerView);
        // Both friends must be in the data and laid out before they can be tapped by position.
        settle(() -> items(friends).size() == 2 && friends.getChildCount() >= 2);
        // Submit stays disabled until at least one friend is picked.
        assertFalse(main.findViewById(R.id.btn_submit).isEnabled());
        tap(friends, 0);
        tap(friends, 1);
        main.findViewById(R.id.btn_submit).performClick();
        settle(() -> !share.isAdded());
        for (long friend : new long[]{first, second}) {
            // Each picked friend's conversation with me must hold a line of type 2 whose metadata
            // names the photo by dataId.
            assertTrue(server().locked(s -> s.lines.stream().anyMatch(l -> l.conversationId == s.conversation(me, friend).id
                    && l.type == 2 && l.metadata.contains("\"dataId\":" + photo.getId()))));
        }
        // The unfollowed user gets no line from me.
        assertFalse(server().locked(s -> s.lines.stream().anyMatch(l -> l.userId == me && l.conversationId == s.conversation(me, other).id)));
    }

    @Test
    public void j44UploadAPhotoFromTheGalleryAndPremiumNeedsLevel5() throws IOException {
        long me = signIn().getId();
        startMain().showProfile(me);
        ProfileFragment profile = shown(ProfileFragment.class);
        profile.getView().findViewById(R.id.btn_upload).performClick();
        // The upload button opens UploadMediaFragment, whose gallery button starts a GET_CONTENT
        // pick.
        View gallery = shown(UploadMediaFragment.class).getView().findViewById(R.id.btn_pick_image);
        gallery.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The pick result carries a file URI for a new PNG, as a gallery would hand back.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(imageFile()))));

        UploadEditorFragment editor = shown(UploadEditorFragment.class);
        ((EditText) editor.getView().findViewById(R.id.edit_text_caption)).setText("my caption");
        Switch premium = editor.getView().findViewById(R.id.switch_premium);
        // Each poll turns the premium switch on and checks whether the app has turned it back off,
        // which happens for a user below the level it needs.
        settle(() -> { premium.setChecked(true); return !premium.isChecked(); });
        assertEquals(main.getString(R.string.premium_require_level), ShadowToast.getTextOfLatestToast());
        // btn_right on the activity submits the upload.
        main.findViewById(R.id.btn_right).performClick();

        RecyclerView list = list(profile, R.id.recyclerView);
        settle(() -> items(list).stream().anyMatch(m -> m != null && "my caption".equals(((Media) m).getCaption())));
        // The stored media must be a non-premium photo of mine with the caption, and the last
        // segment of its fileUrl must name a file the server kept.
        assertTrue(server().locked(s -> s.medias.values().stream().anyMatch(m -> m.userId == me && m.type == 1
                && m.isPremium == 0 && "my caption".equals(m.caption) && s.files.containsKey(m.fileUrl.substring(m.fileUrl.lastIndexOf('/') + 1)))));
    }

    @Test
    public void j45ChangingMyAvatarUploadsThePickedImage() throws IOException {
        long me = signIn().getId();
        startMain().showProfile(me);
        ProfileFragment profile = shown(ProfileFragment.class);
        RecyclerView list = list(profile, R.id.recyclerView);
        // Waits for the header row's avatar to have a drawable, so the header is bound before the
        // avatar is tapped.
        settle(() -> list.getLayoutManager().findViewByPosition(0) != null
                && ((ImageView) list.getLayoutManager().findViewByPosition(0).findViewById(R.id.image_avatar)).getDrawable() != null);
        // The old avatar URL is kept so the wait below can tell when the server's value changes.
        String before = server().locked(s -> s.user(me).avatarUrl);
        MessagingJobsTest.tap(list, list.getLayoutManager().findViewByPosition(0).findViewById(R.id.image_avatar));
        shown(UploadMediaFragment.class).getView().findViewById(R.id.btn_pick_image).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(imageFile()))));

        // Waits on the server rather than the view, since the upload finishes on its own.
        settle(() -> !before.equals(server().locked(s -> s.user(me).avatarUrl)));
        assertTrue(server().locked(s -> s.user(me).avatarUrl).contains("avatar-" + me));
        // After the avatar upload the pick screen closes by itself.
        settle(() -> find(UploadMediaFragment.class) == null || !find(UploadMediaFragment.class).isAdded());
    }
}
