/*
 * Reads a single PendingStats summary for conversations from a fixed API path, decoded as a
 * SingleDto. getRetrofitEndpoint hands that path to inherited request methods that ask for it.
 */
package com.solrovex.excluslive.respository;

import com.google.gson.reflect.TypeToken;
import com.solrovex.core.model.SingleDto;
import com.solrovex.excluslive.Config;
import com.solrovex.excluslive.model.PendingStats;

import java.lang.reflect.Type;
import java.util.Map;

public class PendingStatsRepository extends AppRepository<PendingStats> {
    @Override
    public Type getModelConvertType() {
        return new TypeToken<SingleDto<PendingStats>>() {
        }.getType();
    }

    @Override
    protected String getRetrofitEndpoint(Map<String, Object> options) {
        return Config.getApiVersion() + "/conversations/pending_stats";
    }
}
