/*
 * Maps each backend call to a Retrofit method. POST calls carry their values as form fields and
 * GET calls as query parameters, while the IsMobile flag goes in the query string in both cases.
 * Account calls answer with LoginInformationRes, and customer and reminder-settings calls answer
 * with CustomerInformationRes, so screens read status and records the same way within each family.
 * Apart from that flag every parameter is a String, so ids, page sizes, amounts and dates travel
 * as text.
 */
package com.brireto.notifyapp.Retrofit;

import com.brireto.notifyapp.Pojo.CustomerInformationRes;
import com.brireto.notifyapp.Pojo.LoginInformationRes;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The REST backend's calls, relative to the base_url setting. Every call ends with the IsMobile
 * flag that the screens pass as true.
 */
public interface APIInterface {

    /**
     * Credentials go in the form body, not the URL.
     */
    @FormUrlEncoded
    @POST("Login")
    Call<LoginInformationRes> Login(@Field("UserName") String userName, @Field("Password") String password,
                                    @Query("IsMobile") boolean isMobile);

    /**
     * The server checks OldPassword itself; the tests show a wrong one refused with the message
     * "Old password is incorrect".
     */
    @FormUrlEncoded
    @POST("ChangePassword")
    Call<LoginInformationRes> ChangePassword(@Field("UserName") String userName, @Field("OldPassword") String oldPassword,
                                             @Field("NewPassword") String newPassword, @Field("ConfirmPassword") String confirmPassword,
                                             @Query("IsMobile") boolean isMobile);

    /**
     * Needs only the user name, not the old password.
     */
    @FormUrlEncoded
    @POST("ResetPassword")
    Call<LoginInformationRes> ResetPassword(@Field("UserName") String userName, @Field("NewPassword") String newPassword,
                                            @Field("ConfirmPassword") String confirmPassword, @Query("IsMobile") boolean isMobile);

    /**
     * Takes the id as text, the form in which LoginActivity stores USERID.
     */
    @FormUrlEncoded
    @POST("Logout")
    Call<LoginInformationRes> Logout(@Field("UserId") String userId, @Query("IsMobile") boolean isMobile);

    /**
     * Sends the user name in the query, unlike sign-in, which posts it.
     */
    @GET("IsUserLoginValidate")
    Call<LoginInformationRes> IsUserLoginValidate(@Query("UserName") String userName, @Query("IsMobile") boolean isMobile);

    @GET("GetAllCustomermaster")
    Call<CustomerInformationRes> GetAllCustomermaster(@Query("PageSize") String pageSize, @Query("SearchText") String searchText,
                                                      @Query("Offset") String offset, @Query("IsMobile") boolean isMobile);

    /**
     * The record comes back at element 1, after the status element.
     */
    @GET("GetCustomerMasterById")
    Call<CustomerInformationRes> GetCustomerMasterById(@Query("CustomerId") String customerId, @Query("IsMobile") boolean isMobile);

    /**
     * A CustomerId of "0" adds a customer, as the test helper does; dates go as M/d/yyyy text, or
     * "" when unset.
     */
    @FormUrlEncoded
    @POST("InsertUpdateCustomer")
    Call<CustomerInformationRes> InsertUpdateCustomer(@Field("CustomerId") String customerId, @Field("CustomerName") String customerName,
                                                      @Field("Website") String website, @Field("DomainRenewalDate") String domainRenewalDate,
                                                      @Field("HostRenewalDate") String hostRenewalDate, @Field("ServerRenewalDate") String serverRenewalDate,
                                                      @Field("CertificateRenewalDate") String certificateRenewalDate, @Field("Amount") String amount,
                                                      @Field("Currency") String currency, @Query("IsMobile") boolean isMobile);

    @FormUrlEncoded
    @POST("DeleteCustomerData")
    Call<CustomerInformationRes> DeleteCustomerData(@Field("CustomerId") String customerId, @Query("IsMobile") boolean isMobile);

    /**
     * The reminder message is read from element 1 of the answer.
     */
    @GET("GetNotificationSettingData")
    Call<CustomerInformationRes> GetNotificationSettingData(@Query("IsMobile") boolean isMobile);

    @FormUrlEncoded
    @POST("InsertUpdateNotificationSettings")
    Call<CustomerInformationRes> InsertUpdateNotificationSettings(@Field("NotifyDays") String notifyDays, @Field("MobileNumber") String mobileNumber,
                                                                  @Field("Email") String email, @Field("NotifyTime") String notifyTime,
                                                                  @Query("IsMobile") boolean isMobile);
}
