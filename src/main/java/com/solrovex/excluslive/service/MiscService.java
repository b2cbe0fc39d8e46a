/*
 * Wraps a few app-level calls: fetching pending stats, stream config and client info, and sending
 * a push device token. Each method builds a RepositoryParams and returns the repository's
 * Observable as it is, without subscribing, so callers choose threads and handle errors. The four
 * repositories are taken from RepositoryFactory once, in the constructor.
 */
package com.solrovex.excluslive.service;

import com.solrovex.core.model.SingleDto;
import com.solrovex.core.repository.RepositoryParams;
import com.solrovex.excluslive.model.ClientInfo;
import com.solrovex.excluslive.model.Empty;
import com.solrovex.excluslive.model.PendingStats;
import com.solrovex.excluslive.model.StreamConfig;
import com.solrovex.excluslive.respository.ClientInfoRepository;
import com.solrovex.excluslive.respository.MiscRepository;
import com.solrovex.excluslive.respository.PendingStatsRepository;
import com.solrovex.excluslive.respository.RepositoryFactory;
import com.solrovex.excluslive.respository.StreamConfigRepository;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class MiscService {
    //region // fields
    private PendingStatsRepository pendingStatsRepository;
    private StreamConfigRepository streamConfigRepository;
    private ClientInfoRepository clientInfoRepository;
    private MiscRepository miscRepository;
    //endregion

    //region //constructors
    public MiscService() {
        // These references are fixed when the service is built and reused by every call.
        pendingStatsRepository = RepositoryFactory.getInstance().getPendingStatsRepository();
        streamConfigRepository = RepositoryFactory.getInstance().getStreamConfigRepository();
        clientInfoRepository = RepositoryFactory.getInstance().getClientInfoRepository();
        miscRepository = RepositoryFactory.getInstance().getMiscRepository();
    }
    //endregion

    /**
     * Get the Pending Stats
     */
    public Observable<SingleDto<PendingStats>> getPendingStats() {
        // Each of the three getters passes an empty RepositoryParams, with no queries or options.
        RepositoryParams params = new RepositoryParams();
        return pendingStatsRepository.get(params);
    }

    /**
     * Get a Stream Config
     */
    public Observable<SingleDto<StreamConfig>> getStreamConfig() {
        RepositoryParams params = new RepositoryParams();
        return streamConfigRepository.get(params);
    }

    /**
     * Get a Client Info
     */
    public Observable<SingleDto<ClientInfo>> getClientInfo() {
        RepositoryParams params = new RepositoryParams();
        return clientInfoRepository.get(params);
    }

    /**
     * Send a firebase token to server
     */
    public Observable<SingleDto<Empty>> sendFirebaseToken(final String token) {
        // The token is sent as string form fields with empty options. The same token value fills
        // both device keys, and the OS field is always "android".
        HashMap<String, Object> options = new HashMap<>();

        //create parts
        Map<String, String> fields = new HashMap<>();
        fields.put(RequestOption.DEVICE_TOKEN.getOptionKey(),
                token);
        fields.put(RequestOption.DEVICE_ID.getOptionKey(),
                token);
        fields.put(RequestOption.OS.getOptionKey(),
                "android");

        return miscRepository.sendFirebaseToken(new RepositoryParams(fields, options));
    }
}
