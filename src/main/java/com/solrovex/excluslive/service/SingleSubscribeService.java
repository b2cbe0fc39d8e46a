/*
 * Wraps the subscription and in-app purchase calls. Each public method packs its arguments into a
 * request options map (string values) and a repository options map, wraps them in RepositoryParams
 * and returns the matching repository's Observable. Calls that change a user's subscription state
 * (subscribe and both unsubscribe variants) also call userService.invalidate for the affected user
 * on every emitted result. The repositories and the user service are fetched once in the
 * constructor, and post() forwards events to the presenter event bus.
 */
package com.solrovex.excluslive.service;

import static com.solrovex.excluslive.service.RepositoryOption.USER_ID;
import static com.solrovex.excluslive.service.RequestOption.DATA;
import static com.solrovex.excluslive.service.RequestOption.IAP_ID;
import static com.solrovex.excluslive.service.RequestOption.PACKAGE_NAME;
import static com.solrovex.excluslive.service.RequestOption.PLATFORM;
import static com.solrovex.excluslive.service.RequestOption.SUBSCRIPTION_ID;
import static com.solrovex.excluslive.service.RequestOption.TOKEN;

import com.solrovex.core.model.SingleDto;
import com.solrovex.core.repository.RepositoryParams;
import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.model.IapItem;
import com.solrovex.excluslive.model.Purchase;
import com.solrovex.excluslive.model.Subscription;
import com.solrovex.excluslive.model.SubscriptionSupplement;
import com.solrovex.excluslive.respository.RepositoryFactory;
import com.solrovex.excluslive.respository.SingleIapItemRepository;
import com.solrovex.excluslive.respository.SingleSubscribeRepository;
import com.solrovex.excluslive.respository.SubscribeRepository;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SingleSubscribeService {

    private EventBus eventBus;
    private UserService userService;

    private SingleIapItemRepository singleIapItemRepository;
    private SingleSubscribeRepository singleSubscribeRepository;
    private SubscribeRepository subscribeRepository;

    /**
     * Runs when ServiceFactory.init() builds this service. It reads the user service through the
     * factory's lazy getter, so that instance is created at this point if it does not exist yet.
     */
    public SingleSubscribeService() {
        eventBus = EventBusFactory.getInstance().getPresenterBus();
        userService = ServiceFactory.getInstance().getUserService();
        singleIapItemRepository = RepositoryFactory.getInstance().getSingleIapItemRepository();
        singleSubscribeRepository = RepositoryFactory.getInstance().getSingleSubscribeRepository();
        subscribeRepository = RepositoryFactory.getInstance().getSubscribeRepository();
    }

    public Observable<SingleDto<IapItem>> getNextSubscribe(long userId) {
        Map<String, String> requestOptions = new HashMap<>();
        // The platform is always sent as "android", while the user id goes in repository options
        // as a long, not as a request string.
        requestOptions.put(PLATFORM.getOptionKey(), "android");

        Map<String, Object> repositoryOptions = new HashMap<>();
        repositoryOptions.put(USER_ID.getOptionKey(), userId);

        RepositoryParams params = new RepositoryParams(requestOptions, repositoryOptions);

        return singleIapItemRepository.getNextSubscribe(params);
    }

    public Observable<SingleDto<Subscription>> subscribe(Purchase purchase) {
        Map<String, Object> repositoryOptions = new HashMap<>();
        repositoryOptions.put(USER_ID.getOptionKey(), purchase.getLinkedUserId());

        Map<String, String> requestOptions = new HashMap<>();
        requestOptions.put(DATA.getOptionKey(), purchase.getOriginalJson());

        RepositoryParams params = new RepositoryParams(requestOptions, repositoryOptions);

        // The invalidation happens inside map, so it runs only for emitted results; if the
        // repository call fails, the error passes through and the user is not invalidated.
        return singleSubscribeRepository
                .createSubscribe(params)
                .map(data -> {
                    userService.invalidate(purchase.getLinkedUserId());
                    return data;
                });
    }

    public Observable<SingleDto<Subscription>> unsubscribe(long userId) {
        Map<String, Object> repositoryOptions = new HashMap<>();
        repositoryOptions.put(USER_ID.getOptionKey(), userId);

        // Left empty, because the user id in repository options is the only input for this
        // variant.
        Map<String, String> requestOptions = new HashMap<>();

        RepositoryParams params = new RepositoryParams(requestOptions, repositoryOptions);

        return subscribeRepository
                .unsubscribe(params)
                .map(data -> {
                    userService.invalidate(userId);
                    return data;
                });
    }

    /**
     * Here only the IAP id is known, so the user to invalidate is read from the returned
     * subscription's idol id instead of from an argument.
     */
    public Observable<SingleDto<Subscription>> unsubscribe(String iapId) {
        Map<String, Object> repositoryOptions = new HashMap<>();

        Map<String, String> requestOptions = new HashMap<>();
        requestOptions.put(IAP_ID.getOptionKey(), iapId);

        RepositoryParams params = new RepositoryParams(requestOptions, repositoryOptions);

        return subscribeRepository
                .unsubscribe(params)
                .map(data -> {
                    // If getData() returns null, the exception thrown inside map ends the
                    // Observable with an error.
                    userService.invalidate(data.getData().getIdolId());

                    return data;
                });
    }

    /**
     * Sends the store's original purchase JSON as "data" with no user id; unlike subscribe, no
     * user is invalidated afterwards.
     */
    public Observable<SingleDto<IapItem>> purchase(Purchase purchase) {
        Map<String, Object> repositoryOptions = new HashMap<>();

        Map<String, String> requestOptions = new HashMap<>();
        requestOptions.put(DATA.getOptionKey(), purchase.getOriginalJson());

        RepositoryParams params = new RepositoryParams(requestOptions, repositoryOptions);

        return singleIapItemRepository.purchase(params);
    }

    /**
     * Sends the purchase JSON plus its SKU under the IAP id key, and returns the result as is,
     * with no invalidation.
     */
    public Observable<SingleDto<Subscription>> renew(Purchase purchase) {
        Map<String, Object> repositoryOptions = new HashMap<>();

        Map<String, String> requestOptions = new HashMap<>();
        requestOptions.put(DATA.getOptionKey(), purchase.getOriginalJson());
        requestOptions.put(IAP_ID.getOptionKey(), purchase.getSku());

        RepositoryParams params = new RepositoryParams(requestOptions, repositoryOptions);

        return singleSubscribeRepository.renewByPurchase(params);
    }

    /**
     * Both option maps are empty, so the request carries no parameters from this side.
     */
    public Observable<SingleDto<Subscription>> autoRenew() {
        Map<String, Object> repositoryOptions = new HashMap<>();

        Map<String, String> requestOptions = new HashMap<>();

        RepositoryParams params = new RepositoryParams(requestOptions, repositoryOptions);

        return singleSubscribeRepository.autoRenew(params);
    }

    /**
     * Publishes on the presenter bus taken from EventBusFactory in the constructor.
     */
    public void post(Object event) {
        eventBus.post(event);
    }

    /**
     * The SKU doubles as the subscription id, and the package name is fixed to
     * "com.solrovex.excluslive".
     */
    public Observable<SingleDto<SubscriptionSupplement>> getSubscriptionSupplement(Purchase purchase) {
        Map<String, Object> repositoryOptions = new HashMap<>();

        // All three values travel as request options, and the repository options map stays empty.
        Map<String, String> requestOptions = new HashMap<>();
        requestOptions.put(TOKEN.getOptionKey(), purchase.getToken());
        requestOptions.put(SUBSCRIPTION_ID.getOptionKey(), purchase.getSku());
        requestOptions.put(PACKAGE_NAME.getOptionKey(), "com.solrovex.excluslive");

        RepositoryParams params = new RepositoryParams(requestOptions, repositoryOptions);

        return singleSubscribeRepository.getSupplement(params);
    }
}
