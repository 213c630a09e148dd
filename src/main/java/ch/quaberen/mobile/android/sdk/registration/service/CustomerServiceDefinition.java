package ch.quaberen.mobile.android.sdk.registration.service;

import ch.quaberen.mobile.android.sdk.registration.model.CustomerRegistrationResponse;
import ch.quaberen.mobile.android.sdk.registration.model.CustomerRequest;
import ch.quaberen.mobile.android.sdk.registration.model.PhoneValidationRequest;
import ch.quaberen.mobile.android.sdk.registration.model.SupportAddRequest;
import ch.quaberen.mobile.android.sdk.registration.model.UserDetails;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;

/**
 * Retrofit base service definition for a customer. All necessary methods which deals with customer management are
 * defined below.
 */
public interface CustomerServiceDefinition {

    /**
     * Defines a call used to register a new customer.
     *
     * @param customerInfo Customer object which is serialized to the web service.
     *
     * @return an RXJava Observable, where every response can be mapped to a new instance of {@link
     * CustomerRegistrationResponse}
     */
    @POST("customer/register")
    Observable<Response<CustomerRegistrationResponse>> register(@Body CustomerRequest customerInfo);

    /**
     * Defines a call used to update customer data.
     *
     * @param customerInfo Customer object which is serialized to the web service.
     *
     * @return an RXJava Observable, where every response can be mapped to a new instance of {@link
     * Response<Void>}
     */
    @PUT("customer/update")
    Observable<Response<Void>> update(@Body CustomerRequest customerInfo);

    /**
     * Defines a call used to request a new validation token
     *
     * @param phoneValidationRequest Contains information about phone number.
     *
     * @return Returns an RXJava Observable which can be mapped to an instance of {@link Response<Void>}
     */
    @POST("customer/validationToken")
    Observable<Response<Void>> requestValidationToken(@Body PhoneValidationRequest phoneValidationRequest);

    /**
     * Defines a call used to confirm a new validation token
     *
     * @param phoneValidationRequest Contains phone number and confirmation token
     *
     * @return Returns an RXJava Observable which can be mapped to an instance of {@link Response<Void>}
     */
    @POST("customer/validateToken")
    Observable<Response<Void>> confirmValidationToken(@Body PhoneValidationRequest phoneValidationRequest);

    /**
     * Defines a call used to get a customer registration information
     *
     * @return Returns an RXJava Observable which can be mapped to an instance of {@link UserDetails}
     */
    @GET("customer")
    Observable<Response<UserDetails>> getCustomer();

    /**
     * Defines a call used to send support information
     *
     * @param supportRequest the support information
     *
     * @return Returns an RXJava Observable which can be mapped next instances of {@link Void}
     */
    @POST("support/form")
    Observable<Response<Void>> addSupportInformation(@Body SupportAddRequest supportRequest);

    /**
     * Linking a card goes through PUT customer/update with ckm and swissPassValidationPlz set.
     * Unlinking is a separate DELETE with no body. All methods here return Retrofit Response
     * wrappers, so a non-2xx status arrives as a normal item, not as an error. That is why every
     * caller chains applyHTTPErrorHandling or applyResponseHandling before using the result.
     */
    @DELETE("customer/swisspass")
    Observable<Response<Void>> unlinkSwissPassCard();

}
