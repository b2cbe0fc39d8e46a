/*
 * Holds one shared set of service objects for the app behind a lazily created singleton. Fifteen
 * services are built together by init() and read through plain getters, while six others
 * (masterdata, misc, auth, user, conversation, chat) are each built on their first getter call.
 * Callers must run init() once before using the plain getters. The lazy getters work at any time,
 * which lets services built inside init() fetch the user service from this factory in their
 * constructors.
 */
package com.solrovex.excluslive.service;

public class ServiceFactory {

    /**
     * Public and mutable, so it can be read or replaced directly without going through
     * getInstance().
     */
    public static ServiceFactory instance;
    private BannerService bannerService;
    private MediaService mediaService;
    private LeaderboardService leaderboardService;
    private SubscriptionService subscriptionService;
    private TagService tagService;
    private BannedService bannedService;
    private UserSettingsService userSettingsService;
    private LiveDataService liveDataService;
    private GlobalDataService globalDataService;
    private FanService fanService;
    private CommentService commentService;
    private TransactionsService transactionsService;
    private SingleSubscribeService singleSubscribeService;
    private SocialService socialService;
    private IapItemService iapItemService;
    private MasterdataService masterdataService;
    private MiscService miscService;
    private AuthService authService;
    private UserService userService;
    private ConversationService conversationService;
    private ChatService chatService;

    /**
     * This getter and the other plain getters down to getIapItemService return null until init()
     * has run.
     */
    public BannerService getBannerService() {
        return bannerService;
    }

    public MediaService getMediaService() {
        return mediaService;
    }

    public LeaderboardService getLeaderboardService() {
        return leaderboardService;
    }

    public SubscriptionService getSubscriptionService() {
        return subscriptionService;
    }

    public TagService getTagService() {
        return tagService;
    }

    public BannedService getBannedService() {
        return bannedService;
    }

    public UserSettingsService getUserSettingsService() {
        return userSettingsService;
    }

    public LiveDataService getLiveDataService() {
        return liveDataService;
    }

    public GlobalDataService getGlobalDataService() {
        return globalDataService;
    }

    public FanService getFanService() {
        return fanService;
    }

    public CommentService getCommentService() {
        return commentService;
    }

    public TransactionsService getTransactionsService() {
        return transactionsService;
    }

    public SingleSubscribeService getSingleSubscribeService() {
        return singleSubscribeService;
    }

    public SocialService getSocialService() {
        return socialService;
    }

    public IapItemService getIapItemService() {
        return iapItemService;
    }

    /**
     * Private, so instances come only from getInstance().
     */
    private ServiceFactory() {}

    /**
     * Creates the instance on the first call and returns that same object on every later call; it
     * does not call init().
     */
    public static ServiceFactory getInstance() {
        if (instance == null) {
            instance = new ServiceFactory();
        }
        return instance;
    }

    /**
     * Each call builds new objects for all fifteen eager services, replacing any earlier ones,
     * while lazily created services are left as they are.
     */
    public void init() {
        bannerService = new BannerService();
        mediaService = new MediaService();
        leaderboardService = new LeaderboardService();
        subscriptionService = new SubscriptionService();
        tagService = new TagService();
        bannedService = new BannedService();
        userSettingsService = new UserSettingsService();
        liveDataService = new LiveDataService();
        globalDataService = new GlobalDataService();
        fanService = new FanService();
        commentService = new CommentService();
        transactionsService = new TransactionsService();
        // SingleSubscribeService's constructor calls getUserService() on this factory, which works
        // here because that getter creates the user service on demand.
        singleSubscribeService = new SingleSubscribeService();
        socialService = new SocialService();
        iapItemService = new IapItemService();
    }

    /**
     * Built on the first request, independently of init(); later calls return the same object.
     */
    public MasterdataService getMasterdataService() {
        if (masterdataService == null) {
            masterdataService = new MasterdataService();
        }
        return masterdataService;
    }

    public MiscService getMiscService() {
        if (miscService == null) {
            miscService = new MiscService();
        }
        return miscService;
    }

    public AuthService getAuthService() {
        if (authService == null) {
            authService = new AuthService();
        }
        return authService;
    }

    public UserService getUserService() {
        if (userService == null) {
            userService = new UserService();
        }
        return userService;
    }

    public ConversationService getConversationService() {
        if (conversationService == null) {
            conversationService = new ConversationService();
        }
        return conversationService;
    }

    public ChatService getChatService() {
        if (chatService == null) {
            chatService = new ChatService();
        }
        return chatService;
    }
}
