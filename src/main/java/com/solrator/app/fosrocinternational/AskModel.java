/*
 * Holds the seven ask-form values that Gson writes under the keys in the SerializedName
 * annotations. The class has setters only, so the reply's values cannot be read back through this
 * class's own methods.
 */
package com.solrator.app.fosrocinternational;

import com.google.gson.annotations.SerializedName;
import com.solrator.app.fosrocinternational.utils.Constant;

/**
 * JSON body of an ask form, posted through ApiInterface.submitAskSolratorData. The server answers
 * with the saved record, which Gson reads back into this class.
 */
public class AskModel {

    /**
     * Name, Email and Phone are literal keys. The other four keys come from Constant, so changing
     * a constant there changes the JSON the server receives.
     */
    @SerializedName("Name")
    private String name;
    @SerializedName("Email")
    private String email;
    @SerializedName("Phone")
    private String phone;
    @SerializedName(Constant.KEY_COUNTRY)
    private String country;
    @SerializedName(Constant.KEY_ORGANIZATION)
    private String organization;
    @SerializedName(Constant.KEY_MESSAGE)
    private String message;
    /**
     * This is not typed by the user. The ask form sets it to Constant.KEY_ASK_SOLRATOR.
     */
    @SerializedName(Constant.KEY_CASE_TYPE)
    private String caseType;

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCaseType(String caseType) {
        this.caseType = caseType;
    }
}
