/*
 * Gives the base repository the stream config path and the reply type. The path ignores its
 * options map, so every call reads the same single configuration.
 */
package com.solrovex.excluslive.respository;

import com.google.gson.reflect.TypeToken;
import com.solrovex.core.model.SingleDto;
import com.solrovex.excluslive.Config;
import com.solrovex.excluslive.model.StreamConfig;

import java.lang.reflect.Type;
import java.util.Map;

public class StreamConfigRepository extends AppRepository<StreamConfig> {
    @Override
    public Type getModelConvertType() {
        return new TypeToken<SingleDto<StreamConfig>>() {}.getType();
    }

    @Override
    protected String getRetrofitEndpoint(Map<String, Object> options) {
        return Config.getApiVersion() + "/stream_config";
    }
}
