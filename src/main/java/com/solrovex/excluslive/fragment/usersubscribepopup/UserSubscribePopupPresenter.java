/*
 * Holds the user shown by the subscribe popup and can replace it with data from the user service.
 * setUser stores the value passed in by the fragment. getUser(long) fetches a user by id, stores
 * the returned data and asks the view to redraw through updateUserInfo.
 */
package com.solrovex.excluslive.fragment.usersubscribepopup;

import com.solrovex.core.model.SingleDto;
import com.solrovex.excluslive.fragment.common.AppPresenter;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.service.ServiceFactory;
import com.solrovex.excluslive.service.UserService;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

public class UserSubscribePopupPresenter extends AppPresenter<UserSubscribePopupView> {

    private UserService userService = ServiceFactory.getInstance().getUserService();
    private User user;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public UserSubscribePopupPresenter(EventBus presenterBus) {
        super(presenterBus);
    }

    public void getUser(long id) {
        userService.get(id).subscribe(new Consumer<SingleDto<User>>() {
            @Override
            public void accept(@NonNull SingleDto<User> userSingleDto) throws Exception {
                // The fetched data replaces the field before the redraw, because updateUserInfo
                // reads the user back through getUser().
                user = userSingleDto.getData();
                getView().updateUserInfo();
            }
        });
    }
}
