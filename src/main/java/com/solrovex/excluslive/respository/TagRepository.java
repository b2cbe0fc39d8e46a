/*
 * Lists tags by giving the base repository a fixed tags path, which ignores its options, and a
 * reply type of ListDto of Tag.
 */
package com.solrovex.excluslive.respository;

import com.google.gson.reflect.TypeToken;
import com.solrovex.core.model.ListDto;
import com.solrovex.excluslive.Config;
import com.solrovex.excluslive.model.Tag;

import java.lang.reflect.Type;
import java.util.Map;

public class TagRepository extends AppRepository<Tag> {
    @Override
    public Type getModelConvertType() {
        return new TypeToken<ListDto<Tag>>() {}.getType();
    }

    @Override
    protected String getRetrofitEndpoint(Map<String, Object> options) {
        return Config.getApiVersion() + "/tags";
    }
}
