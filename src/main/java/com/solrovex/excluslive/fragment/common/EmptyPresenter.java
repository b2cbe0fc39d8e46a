/*
 * A presenter with no behaviour beyond passing the event bus upward.
 */
package com.solrovex.excluslive.fragment.common;

import org.greenrobot.eventbus.EventBus;

public class EmptyPresenter extends AppPresenter<EmptyView> {
    public EmptyPresenter(EventBus eventBus) {
        super(eventBus);
    }
}
