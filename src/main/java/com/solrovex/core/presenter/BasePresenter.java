/*
 * Ties a Mosby presenter's view lifetime to EventBus registration and RxJava subscriptions:
 * attaching registers the presenter on the bus, and detaching unregisters it and disposes every
 * tracked subscription. Events that arrive with no view attached can be queued by addPendingEvent
 * and replayed later through processPendingEvents, which finds an onEvent overload by reflection.
 */
package com.solrovex.core.presenter;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import io.reactivex.disposables.CompositeDisposable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.Queue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BasePresenter<V extends MvpView> extends MvpBasePresenter<V> {

    protected EventBus eventBus;
    /**
     * Replaced on every detach, because a disposed CompositeDisposable immediately disposes
     * anything added to it later.
     */
    protected CompositeDisposable subscriptions;

    /**
     * FIFO queue; detaching does not clear it, so queued events survive until processPendingEvents
     * drains them.
     */
    protected Queue<Object> pendingEvents = new LinkedList<>();

    public BasePresenter(EventBus eventBus) {
        this.eventBus = eventBus;
        subscriptions = new CompositeDisposable();
    }

    @Override
    public void attachView(V view) {
        // super runs first so that isViewAttached and getView already see the new view inside
        // onAttachView overrides.
        super.attachView(view);

        onAttachView(view);
    }

    protected void onAttachView(V view) {
        // EventBus throws if the same subscriber registers twice, so re-attaching without a detach
        // in between needs this guard.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);

        onDetachView();
    }

    protected void onDetachView() {
        eventBus.unregister(this);
        subscriptions.dispose();
        subscriptions = new CompositeDisposable();
    }

    @Subscribe
    public void onEvent(Object event) {

    }

    /**
     * Returns true when the event was queued because no view is attached, and false when the
     * caller should handle it now.
     */
    protected boolean addPendingEvent(Object event) {
        if (!isViewAttached()) {
            pendingEvents.add(event);
            return true;
        }

        return false;
    }

    public void processPendingEvents() {
        while (!pendingEvents.isEmpty()) {
            Object event = pendingEvents.poll();
            try {
                // Dispatch to the onEvent overload matching the event's runtime type
                Method method = getClass().getMethod("onEvent", event.getClass());
                // poll has already removed the event, so an event whose handler throws is printed
                // here and dropped, and the loop moves on to the next one.
                method.invoke(this, event);
            } catch (NoSuchMethodException e) {
                // getMethod needs a public onEvent whose parameter type is exactly the event's
                // class, so an event with no such overload lands here.
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
