package com.solrator.app.fosrocinternational.retrofit;

import com.solrator.app.fosrocinternational.AskModel;
import com.solrator.app.fosrocinternational.RequestModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiInterface {
    /**
     * These paths have no leading slash, so Retrofit appends them to the base URL's path. They
     * repeat the paths in Constant.URL_ASK_SOLRATOR and URL_PRODUCT_QUOTE, so change both places
     * together.
     */
    @POST("api/Cases/AskSolratorNEW")
    Call<AskModel> submitAskSolratorData(@Body AskModel req);
    @POST("api/Product/ProductQuote")
    Call<RequestModel> submitQuoteData(@Body RequestModel req);
}
