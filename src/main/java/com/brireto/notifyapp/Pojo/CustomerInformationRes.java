package com.brireto.notifyapp.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Envelope of the customer and reminder-settings calls. Element 0 carries StatusCode,
 * DisplayMessage and, for lists, TotalCount; the records follow from element 1.
 */
public class CustomerInformationRes {
    @SerializedName("CustomerInformation")
    @Expose
    private List<CustomerInformation> customerInformation;

    public List<CustomerInformation> getCustomerInformation() {
        return customerInformation;
    }
}
