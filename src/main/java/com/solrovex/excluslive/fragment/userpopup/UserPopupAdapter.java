/*
 * Supplies the pages of a user popup pager: a live page followed by a profile page while the user
 * is streaming, otherwise the profile page alone. The page count comes from the user's living flag
 * and an optional stream-ended flag, which setUser, setMedia and setStreamEnded change. When the
 * set of pages changes, the item ids are shifted and the pager is notified, so it rebuilds its
 * fragments instead of reusing old ones.
 */
package com.solrovex.excluslive.fragment.userpopup;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solrovex.excluslive.fragment.userpopup.live.UserLiveFragment;
import com.solrovex.excluslive.fragment.userpopup.profile.UserInfoFragment;
import com.solrovex.excluslive.model.Media;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.util.Utils;

public class UserPopupAdapter extends FragmentPagerAdapter {

    private User user;
    private Media media;
    /**
     * Created once in the constructor and handed out for every request of position 0, so setUser
     * and setMedia can update it directly.
     */
    private UserLiveFragment userLiveFragment;
    private UserInfoFragment userInfoFragment;
    private Context context;
    private long baseId = 0;
    private Bundle arguments;
    /**
     * Null until setMedia or setStreamEnded runs; while null, only the user's living flag decides
     * the page count.
     */
    private Boolean streamEnded;

    public UserPopupAdapter(Context context, FragmentManager fragmentManager, User user, Bundle arguments) {
        super(fragmentManager);
        this.context = context;
        this.user = user;
        this.arguments = arguments;
        initFragments();
    }

    private void initFragments() {
        userLiveFragment = new UserLiveFragment();
        userLiveFragment.setArguments(arguments);
    }

    @Override
    public Fragment getItem(int position) {
        if(getCount() > 1) {
            if(position == 0) {
                userLiveFragment.setUser(user);
                userLiveFragment.setMedia(media);
                return userLiveFragment;
            }
        }
        // Reached for position 1 with two pages or position 0 with one; each call builds a new
        // profile fragment and replaces the one kept for setUser.
        userInfoFragment = new UserInfoFragment();
        userInfoFragment.setArguments(arguments);
        userInfoFragment.setUser(user);
        return userInfoFragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every attached page as stale, so notifyDataSetChanged drops and re-requests all
        // pages.
        return POSITION_NONE;
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags its fragments by this id, so raising baseId makes each
        // position look new.
        return baseId + position;
    }

    @Override
    public int getCount() {
        if(streamEnded == null) {
            return user.getIsLiving() > 0 ? 2: 1;
        }
        // Once set, an ended stream forces a single page even while the user still reports living,
        // e.g. isLiving 1 with streamEnded true gives 1.
        return streamEnded || user.getIsLiving() <= 0 ? 1: 2;
    }

    public void setUser(User user) {
        int previousCount = getCount();

        this.user = user;
        if(userLiveFragment != null) {
            userLiveFragment.setUser(user);
        }
        if(userInfoFragment != null) {
            userInfoFragment.setUser(user);
        }

        if(previousCount != getCount()) {
            // shift the item ids, as setStreamEnded does, so position 0 is not the old profile page
            baseId += baseId + 3;
            notifyDataSetChanged();
        }
    }

    public void setMedia(Media media) {
        this.media = media;
        // Arriving media means the stream is on, so an earlier end is cleared and the count again
        // follows the living flag.
        streamEnded = false;
        if(getCount() > 1) {
            // With two pages, getItem(0) returns the kept live fragment and has already set the
            // user and media on it.
            UserLiveFragment fragment = (UserLiveFragment) getItem(0);
            fragment.setMedia(media);
        }
    }

    public void setStreamEnded(boolean streamEnded) {
        this.streamEnded = streamEnded;
        // shift the item ids so the pager creates its pages anew
        baseId += baseId + 3;
        notifyDataSetChanged();
    }

    public void onUpdateSubscribeStatus(boolean isSubscribed) {
        // Does nothing until setMedia has run. Re-applying the media pushes the changed
        // relationship into the live page.
        if(media == null) {
            return;
        }
        // The relationship changed is that of the media's user, not this adapter's user field.
        User user = media.getUser();
        if(user.getMyRelationship() != null) {
            user.getMyRelationship().setIsSubscribed(Utils.longValue(isSubscribed));
            setMedia(media);
        }
    }
}
