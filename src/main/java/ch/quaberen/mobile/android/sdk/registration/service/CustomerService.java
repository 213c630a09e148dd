package ch.quaberen.mobile.android.sdk.registration.service;

import android.os.Build;

import ch.quaberen.mobile.android.sdk.BuildConfig;
import ch.quaberen.mobile.android.sdk.api.BaseService;
import ch.quaberen.mobile.android.sdk.api.wrapper.ServiceWrapper;
import ch.quaberen.mobile.android.sdk.registration.model.Customer;
import ch.quaberen.mobile.android.sdk.registration.model.CustomerRegistrationResponse;
import ch.quaberen.mobile.android.sdk.registration.model.CustomerRequest;
import ch.quaberen.mobile.android.sdk.registration.model.PhoneValidationRequest;
import ch.quaberen.mobile.android.sdk.registration.model.SupportAddRequest;
import ch.quaberen.mobile.android.sdk.registration.model.UserDetails;
import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.ChannelRepository;
import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.UserCredentialsRepository;
import ch.quaberen.mobile.android.sdk.utils.dagger.component.LibraryComponent;
import ch.quaberen.mobile.android.sdk.utils.helper.ModelMapper;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.Date;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit2.Retrofit;

/**
 * This class defines a customer service. It contains a customer service definition which is created by a retrofit
 * instance. This service definition will enable all api calls a customer can make to the server.
 */
@Singleton
public class CustomerService extends BaseService {
    /**
     * Built once in the constructor from the wrapper's Retrofit instance and shared by every call.
     */
    private final CustomerServiceDefinition customerServiceDefinition;
    /**
     * These fields stay null until inject() runs at the end of the constructor. They are
     * package-visible so the injector can assign them directly.
     */
    @Inject
    UserCredentialsRepository userCredentialsRepository;

    @Inject
    ChannelRepository channelRepository;

    public CustomerService(ServiceWrapper serviceWrapper) {
        super(serviceWrapper);
        customerServiceDefinition = createServiceDefinition(serviceWrapper.getRetrofit());

        // Runs last in the constructor. An overriding inject() in a subclass runs before that
        // subclass's own field initializers.
        inject();
    }

    protected void inject() {
        LibraryComponent.Holder.getLibraryComponent().inject(this);

    }

    /**
     * Helper method to create a customer service definition.
     *
     * @param retrofit the retrofit instance
     *
     * @return Returns the service definition of the customer class.
     */
    private CustomerServiceDefinition createServiceDefinition(Retrofit retrofit) {
        return retrofit.create(CustomerServiceDefinition.class);
    }

    /**
     * This method registers a new customer on the QuabeRen backend. If successful, the customer will be registered
     * and the returned credentials are saved.
     *
     * @param customer {@link Customer}
     *
     * @return an RXJava Observable, where every response is mapped to a new instance of {@link Object}
     */
    public Observable<Object> registerCustomer(Customer customer) {
        // Registration passes true here, where updateCustomer passes false.
        final CustomerRequest customerRequest = ModelMapper.createCustomerRequestFromCustomer(customer, true,
                channelRepository);

        // saveCredentials sits in map after applyHTTPErrorHandling, so it runs only for responses
        // that passed the error handling. A failed registration never stores credentials.
        return customerServiceDefinition.register(customerRequest)
                .flatMap(this::applyHTTPErrorHandling)
                .compose(this::applySchedulers)
                .map(customerRegistrationResponse -> {
                    saveCredentials(customerRegistrationResponse);
                    // A fresh Object per response. Subscribers learn only that registration
                    // succeeded.
                    return new Object();
                });
    }

    /**
     * This method registers a new customer on the QuabeRen backend with an external identifier. If successful, the
     * customer will be registered and the returned credentials are saved.
     *
     * @param customer   {@link Customer}
     * @param externalId the external customer identifier
     *
     * @return an RXJava Observable, where every response is mapped to a new instance of {@link Boolean} telling if the
     * customer was transferred from the given external id to this quaberen id.
     */
    public Observable<Boolean> registerCustomerWithExternalId(Customer customer, String externalId) {
        final CustomerRequest customerRequest = ModelMapper.createCustomerRequestFromCustomer(customer, true,
                channelRepository);
        // Set after mapping, so the external id goes out on the same register call.
        customerRequest.setExternalId(externalId);

        return customerServiceDefinition.register(customerRequest)
                .flatMap(this::applyHTTPErrorHandling)
                .compose(this::applySchedulers)
                .map(customerRegistrationResponse -> {
                    saveCredentials(customerRegistrationResponse);
                    // Credentials are already saved when this flag is emitted, so a subscriber can
                    // make registered calls at once.
                    return customerRegistrationResponse.isTransferredFromExternalId();
                });
    }

    public Observable<Object> updateCustomer(Customer customer) {
        return updateCustomer(ModelMapper.createCustomerRequestFromCustomer(customer, false, channelRepository));
    }

    /**
     * Sends an update in which only externalId is set and every other field is null.
     */
    public Observable<Object> setExternalId(String externalId) {
        final CustomerRequest customerRequest = new CustomerRequest();
        customerRequest.setExternalId(externalId);
        return updateCustomer(customerRequest);
    }

    /**
     * Update returns Response<Void>. Like the other bodiless calls, it goes through
     * applyResponseHandling rather than applyHTTPErrorHandling.
     */
    private Observable<Object> updateCustomer(CustomerRequest customerRequest) {
        return customerServiceDefinition.update(customerRequest)
                .flatMap(this::applyResponseHandling)
                .compose(this::applySchedulers);
    }

    /**
     * This method requests a new validation token for a phone number
     *
     * @param phone Phone number to which a verification code should be send
     *
     * @return an RXJava Observable, where every response is mapped to a new instance of {@link Object}
     */
    public Observable<Object> requestValidationToken(String phone) {
        final PhoneValidationRequest phoneValidationRequest = new PhoneValidationRequest();
        phoneValidationRequest.setPhone(phone);
        return customerServiceDefinition.requestValidationToken(phoneValidationRequest)
                .flatMap(this::applyResponseHandling)
                .compose(this::applySchedulers);
    }

    /**
     * This method confirms a new validation token for a phone number
     *
     * @param phone             Phone number to which the verification code was send
     * @param confirmationToken Verification code
     *
     * @return an RXJava Observable, where every response is mapped to a new instance of {@link Object}
     */
    public Observable<Object> confirmValidationToken(String phone, String confirmationToken) {
        final PhoneValidationRequest phoneValidationRequest = new PhoneValidationRequest();
        phoneValidationRequest.setPhone(phone);
        phoneValidationRequest.setToken(confirmationToken);
        return customerServiceDefinition.confirmValidationToken(phoneValidationRequest)
                .flatMap(this::applyResponseHandling)
                .compose(this::applySchedulers);
    }

    /**
     * This method receives user data of an already registered customer
     *
     * @return an RXJava Observable, where every response is mapped to next instance of {@link UserDetails}
     */
    public Observable<UserDetails> getCustomer() {
        // Without a registered user no request is sent. The Observable fails immediately with
        // createUnauthorizedException.
        if (isUserRegistered()) {
            return customerServiceDefinition.getCustomer()
                    .flatMap(this::applyHTTPErrorHandling)
                    .compose(this::applySchedulers);
        }

        return Observable.error(createUnauthorizedException());
    }

    /**
     * Create a support message with the given information.
     *
     * @param message A message for the app provider.
     *
     * @return an RXJava Observable which emits if the request was successful
     */
    public Observable<Object> sendSupportMessage(String message) {
        SupportAddRequest supportRequest = createSupportRequest(message);

        return customerServiceDefinition.addSupportInformation(supportRequest)
                .flatMap(this::applyResponseHandling)
                .compose(this::applySchedulers);
    }

    protected SupportAddRequest createSupportRequest(String message) {
        // The combined string reads "2.52.0 (500)". Both parts are the SDK's own and do not come
        // from the installed package.
        String appVersionName = BuildConfig.VERSION_NAME;
        // trim removes surrounding whitespace from the reported OS release.
        String osVersion = Build.VERSION.RELEASE.trim();
        String appNameAndVersion = appVersionName + " (" + BuildConfig.VERSION_CODE + ")";

        // new Date() stamps the time sendSupportMessage is called, not when the Observable is
        // subscribed.
        SupportAddRequest supportRequest = new SupportAddRequest(
                "Android",
                osVersion,
                appNameAndVersion,
                new Date(),
                message);
        return supportRequest;
    }

    /**
     * Save the user credentials from the registration process, so we can use them in every following backend call.
     *
     * @param customerRegistrationResponse the server response for the registration step.
     */
    private void saveCredentials(CustomerRegistrationResponse customerRegistrationResponse) {
        userCredentialsRepository.saveCredentials(
                customerRegistrationResponse.getCustomerId(), customerRegistrationResponse.getCustomerSecret());
    }

    /**
     * Link the given swiss pass card to the current (already registered) customer.
     * @param ckm the swiss pass card number
     * @param validationZIP the zip code of the owner
     * @return a completable which completes if the linking was successful
     */
    public Completable linkSwissPassCard(String ckm, int validationZIP) {
        final CustomerRequest request = new CustomerRequest();
        request.setCkm(ckm);
        // The int argument is autoboxed, so this field is never null on a link request.
        request.setSwissPassValidationPlz(validationZIP);

        // Completable.fromObservable drops emitted items. It completes when the update stream
        // completes and passes its error on.
        return Completable.fromObservable(customerServiceDefinition.update(request)
                .flatMap(this::applyResponseHandling)
                .compose(this::applySchedulers));
    }

    /**
     * Unlink the swiss pass card from the currently registered customer.
     * @return a completable which completes on success
     */
    public Completable unlinkSwissPassCard() {
        // Same wrapping as linkSwissPassCard: items are ignored and only completion or error
        // reaches the caller.
        return Completable.fromObservable(customerServiceDefinition.unlinkSwissPassCard()
                .flatMap(this::applyResponseHandling)
                .compose(this::applySchedulers));
    }
}
