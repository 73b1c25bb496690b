package com.solrator.app.fosrocinternational.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.solrator.app.fosrocinternational.utils.Constant;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit service for the JSON POSTs, once per process, on Constant.BASE_URL.
 */
public class ApiClient {

    private static ApiInterface apiInterface;

    public static ApiInterface getClient() {
        if (apiInterface == null) {
            // Retrofit only picks the main thread for callbacks on its own when it detects
            // Android, so the executor is given explicitly: every onResponse/onFailure is posted to
            // the main looper, where the callers touch views and fragments.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Constant.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            new Handler(Looper.getMainLooper()).post(command);
                        }
                    })
                    .build();
            apiInterface = retrofit.create(ApiInterface.class);
        }
        return apiInterface;
    }
}
