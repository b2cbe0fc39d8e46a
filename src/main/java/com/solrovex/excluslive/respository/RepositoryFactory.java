/*
 * Holds one instance of each app repository behind a process-wide singleton. getInstance creates
 * the factory lazily. init must run before the plain getters, which otherwise return null, and
 * each call to init replaces every HTTP repository with a new one. The three socket repositories
 * are instead built on first request and dropped by cleanRepository, so the next getter call
 * builds a fresh instance. Only getGlobalDataRepository and cleanRepository are synchronized, both
 * on the factory object.
 */
package com.solrovex.excluslive.respository;

public class RepositoryFactory {
    /**
     * Backing field for getInstance; it stays null until the first getInstance call.
     */
    public static RepositoryFactory instance = null;

    /**
     * These fields stay null until init assigns them, and each getter below returns its field as
     * it is.
     */
    private MasterdataRepository masterdataRepository;
    private AuthRepository authRepository;
    private BannerRepository bannerRepository;
    private SingleMediaRepository singleMediaRepository;
    private MediaRepository mediaRepository;
    private SingleUserRepository singleUserRepository;
    private LeaderboardRepository leaderboardRepository;
    private SubscribeRepository subscribeRepository;
    private SingleSubscribeRepository singleSubscribeRepository;
    private ConversationRepository conversationRepository;
    private SingleConversationRepository singleConversationRepository;
    private PendingStatsRepository pendingStatsRepository;
    private ConversationLineRepository conversationLineRepository;
    private TagRepository tagRepository;
    private BannedCountRepository bannedCountRepository;
    private SingleBannedViewerRepository singleBannedViewerRepository;
    private UserSettingsRepository userSettingsRepository;
    private StreamConfigRepository streamConfigRepository;
    private UserRepository userRepository;
    private FanRepository fanRepository;
    private CommentRepository commentRepository;
    private SingleCommentRepository singleCommentRepository;
    private MiscRepository miscRepository;
    private BannedViewerRepository bannedViewerRepository;
    private TransactionsRepository transactionsRepository;
    private SingleIapItemRepository singleIapItemRepository;
    private SocialRepository socialRepository;
    private ClientInfoRepository clientInfoRepository;
    private IapItemRepository iapItemRepository;

    /**
     * Returns null if init hasn't run yet; the same holds for every getter down to
     * getIapItemRepository.
     */
    public MasterdataRepository getMasterdataRepository() { return masterdataRepository; }

    public AuthRepository getAuthRepository() {
        return authRepository;
    }

    public BannerRepository getBannerRepository() {
        return bannerRepository;
    }

    public MediaRepository getMediaRepository() {
        return mediaRepository;
    }

    public SingleMediaRepository getSingleMediaRepository() {
        return singleMediaRepository;
    }

    public SingleUserRepository getSingleUserRepository() {
        return singleUserRepository;
    }

    public LeaderboardRepository getLeaderboardRepository() {
        return leaderboardRepository;
    }

    public SubscribeRepository getSubscribeRepository() {
        return subscribeRepository;
    }

    public SingleSubscribeRepository getSingleSubscribeRepository() {
        return singleSubscribeRepository;
    }

    public ConversationRepository getConversationRepository() {
        return conversationRepository;
    }

    public SingleConversationRepository getSingleConversationRepository() {
        return singleConversationRepository;
    }

    public PendingStatsRepository getPendingStatsRepository() {
        return pendingStatsRepository;
    }

    public ConversationLineRepository getConversationLineRepository() {
        return conversationLineRepository;
    }

    public TagRepository getTagRepository() {
        return tagRepository;
    }

    public BannedCountRepository getBannedCountRepository() {
        return bannedCountRepository;
    }

    public SingleBannedViewerRepository getSingleBannedViewerRepository() {
        return singleBannedViewerRepository;
    }

    public UserSettingsRepository getUserSettingsRepository() {
        return userSettingsRepository;
    }

    public StreamConfigRepository getStreamConfigRepository() {
        return streamConfigRepository;
    }

    public UserRepository getUserRepository() {
        return userRepository;
    }

    public FanRepository getFanRepository() {
        return fanRepository;
    }

    public CommentRepository getCommentRepository() {
        return commentRepository;
    }

    public SingleCommentRepository getSingleCommentRepository() {
        return singleCommentRepository;
    }

    public MiscRepository getMiscRepository() {
        return miscRepository;
    }

    public BannedViewerRepository getBannedViewerRepository() {
        return bannedViewerRepository;
    }

    public TransactionsRepository getTransactionsRepository() {
        return transactionsRepository;
    }

    public SingleIapItemRepository getSingleIapItemRepository() {
        return singleIapItemRepository;
    }

    public SocialRepository getSocialRepository() {
        return socialRepository;
    }

    public ClientInfoRepository getClientInfoRepository() {
        return clientInfoRepository;
    }

    public IapItemRepository getIapItemRepository() {
        return iapItemRepository;
    }

    /**
     * Private, so getInstance is the only way to obtain the factory.
     */
    private RepositoryFactory() {
    }


    /**
     * The first call builds the factory and stores it in instance; later calls return that same
     * object.
     */
    public static RepositoryFactory getInstance() {
        if (instance == null) {
            instance = new RepositoryFactory();
        }

        return instance;
    }

    /**
     * Builds new instances of all HTTP repositories, replacing any from an earlier call; code that
     * kept references from before keeps using the old objects. MasterdataRepository is built
     * first, and its fields take their storages from StorageFactory at that moment.
     */
    public void init() {
        masterdataRepository = new MasterdataRepository();
        authRepository = new AuthRepository();
        bannerRepository = new BannerRepository();
        mediaRepository = new MediaRepository();
        singleMediaRepository = new SingleMediaRepository();
        singleUserRepository = new SingleUserRepository();
        leaderboardRepository = new LeaderboardRepository();
        subscribeRepository = new SubscribeRepository();
        singleSubscribeRepository = new SingleSubscribeRepository();
        conversationRepository = new ConversationRepository();
        singleConversationRepository = new SingleConversationRepository();
        pendingStatsRepository = new PendingStatsRepository();
        conversationLineRepository = new ConversationLineRepository();
        singleMediaRepository = new SingleMediaRepository();
        tagRepository = new TagRepository();
        bannedCountRepository = new BannedCountRepository();
        singleBannedViewerRepository = new SingleBannedViewerRepository();
        userSettingsRepository = new UserSettingsRepository();
        streamConfigRepository = new StreamConfigRepository();
        userRepository = new UserRepository();
        fanRepository = new FanRepository();
        commentRepository = new CommentRepository();
        singleCommentRepository = new SingleCommentRepository();
        miscRepository = new MiscRepository();
        bannedViewerRepository = new BannedViewerRepository();
        transactionsRepository = new TransactionsRepository();
        singleIapItemRepository = new SingleIapItemRepository();
        socialRepository = new SocialRepository();
        clientInfoRepository = new ClientInfoRepository();
        iapItemRepository = new IapItemRepository();
    }

    /**
     * Built lazily by getChatSocketRepository and set back to null by cleanRepository.
     */
    private ChatSocketRepository chatSocketRepository;

    public ChatSocketRepository getChatSocketRepository() {
        // Creates the repository on first use, and again after cleanRepository has cleared it.
        if (chatSocketRepository == null) {
            chatSocketRepository = new ChatSocketRepository();
        }

        return chatSocketRepository;
    }

    private LiveSocketRepository liveSocketRepository;

    /**
     * Same lazy pattern as the chat getter: built on first use or after cleanRepository.
     */
    public LiveSocketRepository getLiveSocketRepository() {
        if (liveSocketRepository == null) {
            liveSocketRepository = new LiveSocketRepository();
        }

        return liveSocketRepository;
    }

    private GlobalDataRepository globalDataRepository;

    /**
     * Synchronized on the factory, as is cleanRepository, so a concurrent clean and get each see
     * the other's write to this field.
     */
    public synchronized GlobalDataRepository getGlobalDataRepository() {
        if (globalDataRepository == null) {
            globalDataRepository = new GlobalDataRepository();
        }

        return globalDataRepository;
    }

    /**
     * Clears only the three socket repositories; the HTTP repositories from init stay in place.
     * The next call to each socket getter builds a new instance, while anything still holding an
     * old one keeps it.
     */
    public synchronized void cleanRepository() {
        globalDataRepository = null;
        chatSocketRepository = null;
        liveSocketRepository = null;
    }
}
