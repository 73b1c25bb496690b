/*
 * Nine string fields that Gson writes under the keys in the SerializedName annotations. The class
 * has setters only, so callers fill it but cannot read the returned record through this class's
 * own methods.
 */
package com.solrator.app.fosrocinternational;

import com.google.gson.annotations.SerializedName;
import com.solrator.app.fosrocinternational.utils.Constant;

/**
 * JSON body of a quote request, posted by both quote forms through ApiInterface.submitQuoteData.
 * The server answers with the saved record, which Gson reads back into this class.
 */
public class RequestModel {

    /**
     * Name and LastName are separate literal keys. Country, Message and Organization use the same
     * Constant keys as AskModel.
     */
    @SerializedName("Name")
    private String name;
    @SerializedName("LastName")
    private String lastName;
    @SerializedName("Email")
    private String email;
    @SerializedName("Phone")
    private String phone;
    @SerializedName("PostalCode")
    private String postalCode;
    @SerializedName(Constant.KEY_COUNTRY)
    private String country;
    @SerializedName(Constant.KEY_MESSAGE)
    private String message;
    @SerializedName(Constant.KEY_ORGANIZATION)
    private String organization;
    /**
     * This field links the quote to a product. Its key, like the three shared ones, changes with
     * Constant.
     */
    @SerializedName(Constant.KEY_PRODUCT_ID)
    private String productId;

    public void setName(String name) {
        this.name = name;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
