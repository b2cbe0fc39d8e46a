/*
 * Base for the app's REST repositories: it connects BaseRepository to the Retrofit service from
 * RetrofitFactory, with or without local storage, and hooks two steps of the base request
 * pipeline. After each single or list response, processMetaData runs the global-data connection
 * check. When the server reports a newer masterdata version than the local one, it chains a
 * masterdata update before emitting the original response. processServerResponseCode opens the
 * maintenance screen for 503 and 426, logs out and opens the auth screen for 401, and throws
 * SolrovexException for other failing codes.
 */
package com.solrovex.excluslive.respository;

import com.google.gson.reflect.TypeToken;
import com.solrovex.core.model.BaseModel;
import com.solrovex.core.model.ListDto;
import com.solrovex.core.model.SingleDto;
import com.solrovex.core.repository.BaseRepository;
import com.solrovex.core.repository.local.BaseStorage;
import com.solrovex.core.repository.retrofit.RetrofitRequest;
import com.solrovex.excluslive.ExclusivApplication;
import com.solrovex.excluslive.model.Masterdata;
import com.solrovex.excluslive.model.converter.ConverterUtil;
import com.solrovex.excluslive.respository.retrofit.RetrofitFactory;
import com.solrovex.excluslive.service.ServiceFactory;
import com.solrovex.excluslive.util.SolrovexException;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;

import java.io.IOException;

import retrofit2.Response;

public abstract class AppRepository<T extends BaseModel> extends BaseRepository<T>{

    public AppRepository() {
        super(RetrofitFactory.getInstance().getRetrofitService());
    }

    /**
     * Lets a subclass supply its own RetrofitRequest instead of the shared one.
     */
    public AppRepository(RetrofitRequest retrofitRequest) {
        super(retrofitRequest);
    }

    /**
     * For repositories that also keep local storage; the Retrofit service is still the shared one.
     */
    public AppRepository(BaseStorage<T> storage) {
        super(RetrofitFactory.getInstance().getRetrofitService(), storage);
    }

    @Override
    protected Observable<SingleDto<T>> processMetaData(SingleDto<T> singleDto) {
        // Check if global data is obsolete, update if need.
        GlobalDataRepository globalDataRepository = RepositoryFactory.getInstance().getGlobalDataRepository();
        // Called on every response before the version check, whatever the masterdata outcome
        // below.
        globalDataRepository.connectIfNeed();

        MasterdataRepository masterdataRepository = RepositoryFactory.getInstance().getMasterdataRepository();

        // Check if masterdata is obsolete, update if need.
        long localMasterdataVersion = masterdataRepository.getMasterDataVersion();
        // Held as a Long and null-checked, so a response without a masterdata version skips the
        // update; only a strictly newer version triggers it.
        Long serverMasterdataVersion = singleDto.getMeta().getMasterdataVersion();
        if (serverMasterdataVersion != null && serverMasterdataVersion > localMasterdataVersion) {
            // When the response already carries Masterdata, no update is chained, so a masterdata
            // fetch does not start another one.
            if (singleDto.getData() == null || !(singleDto.getData() instanceof Masterdata)) {
                Observable<SingleDto<Masterdata>> updateMasterdataRequest = masterdataRepository.update();
                // zip waits for both the update and the original response, then emits only the
                // original. Example: local version 3 and server version 5 run the update, and the
                // caller's data arrives only after the update emits. An error in the update fails
                // the whole request.
                return Observable.zip(Observable.just(singleDto), updateMasterdataRequest, new BiFunction<SingleDto<T>, SingleDto<Masterdata>, SingleDto<T>>() {
                    @Override
                    public SingleDto<T> apply(@NonNull SingleDto<T> tSingleDto, @NonNull SingleDto<Masterdata> masterdataSingleDto) throws Exception {
                        return tSingleDto;
                    }
                });
            }
        }

        return Observable.just(singleDto);
    }

    @Override
    protected Observable<ListDto<T>> processMetaData(ListDto<T> listDto) {
        // Check if global data is obsolete, update if need.
        GlobalDataRepository globalDataRepository = RepositoryFactory.getInstance().getGlobalDataRepository();
        globalDataRepository.connectIfNeed();

        MasterdataRepository masterdataRepository = RepositoryFactory.getInstance().getMasterdataRepository();

        // Check if masterdata is obsolete, update if need.
        long localMasterdataVersion = masterdataRepository.getMasterDataVersion();
        // Same rule as the single-response path: the update runs only for a strictly newer server
        // version, and an equal version does not trigger it.
        if (listDto.getMeta().getMasterdataVersion() > localMasterdataVersion) {
            if (listDto.getData() == null || !(listDto.getData() instanceof Masterdata)) {
                Observable<SingleDto<Masterdata>> updateMasterdataRequest = masterdataRepository.update();
                return Observable.zip(Observable.just(listDto), updateMasterdataRequest, new BiFunction<ListDto<T>, SingleDto<Masterdata>, ListDto<T>>() {
                    @Override
                    public ListDto<T> apply(@NonNull ListDto<T> tSingleDto, @NonNull SingleDto<Masterdata> masterdataSingleDto) throws Exception {
                        return tSingleDto;
                    }
                });
            }
        }

        return Observable.just(listDto);
    }

    /**
     * @throws SolrovexException
     */
    @Override
    protected String processServerResponseCode(Response<String> response) {
        // 503 and 426 share one branch, and 401 has its own. Any other code goes to default, where
        // only non-success codes throw.
        switch (response.code()){
            case 503:
            case 426:
                try {
                    // The error body is parsed as a SingleDto with untyped data only to read
                    // meta.msg, which the maintenance screen receives together with the status
                    // code.
                    ExclusivApplication.startMaintenanceActivity(((SingleDto) ConverterUtil.fromJson(response.errorBody().string(), new TypeToken<SingleDto<Object>>() {
                    }.getType())).getMeta().getMsg(), response.code());
                } catch (IOException e) {
                    // A failure to read the error body becomes a SolrovexException with the same
                    // status code.
                    throw new SolrovexException(response.code(), e.getMessage(), e);
                }
                // No exception here, so after the maintenance screen starts, control goes on to
                // the base handling.
                break;
            case 401:
                // Logout is called before the auth screen opens; as in the maintenance case,
                // nothing is thrown and the base handling still runs.
                ServiceFactory.getInstance().getAuthService().logout();
                ExclusivApplication.startAuthActivity();
                break;
            default: {
                // Success codes pass straight to the base handling; failing codes never reach it,
                // because both paths below throw.
                if (!response.isSuccessful()) {
                    try {
                        String messageError = ((SingleDto) ConverterUtil.fromJson(response.errorBody().string(), new TypeToken<SingleDto<Object>>() {
                        }.getType())).getMeta().getMsg();
                        // Example: a 404 throws SolrovexException with code 404, the body's
                        // meta.msg as its message, and no cause.
                        throw new SolrovexException(response.code(), messageError, null);
                    } catch (IOException e) {
                        throw new SolrovexException(response.code(), e.getMessage(), e);
                    }
                }
            }
        }
        // Reached for success codes and after the 503, 426 and 401 handling; its result is what
        // this method returns.
        return super.processServerResponseCode(response);
    }
}
