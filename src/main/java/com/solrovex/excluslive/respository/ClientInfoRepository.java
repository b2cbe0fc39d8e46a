/*
 * Fetches the Android client info from a fixed path and parses it as a single ClientInfo.
 */
package com.solrovex.excluslive.respository;

import com.google.gson.reflect.TypeToken;
import com.solrovex.core.model.SingleDto;
import com.solrovex.core.repository.RepositoryParams;
import com.solrovex.excluslive.Config;
import com.solrovex.excluslive.model.ClientInfo;

import io.reactivex.Observable;

import java.lang.reflect.Type;

public class ClientInfoRepository extends AppRepository<ClientInfo> {
	@Override
	public Type getModelConvertType() {
		return new TypeToken<SingleDto<ClientInfo>>() {
		}.getType();
	}

	@Override
	public Observable<SingleDto<ClientInfo>> get(RepositoryParams params) {
		// The path ignores the params' options, but the params are still passed on to the base
		// get.
		return get(Config.getApiVersion() + "/client_info/android", params);
	}
}
