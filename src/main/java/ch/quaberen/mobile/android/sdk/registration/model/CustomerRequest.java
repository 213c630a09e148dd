/*
 * Holds the request body for customer calls made by CustomerService. Registration fills it from a
 * Customer through ModelMapper, while updates may fill only a few fields, such as externalId
 * alone, or ckm together with swissPassValidationPlz to link a swiss pass card. All fields are
 * reference types, so any field whose setter is never called stays null. Each getter returns the
 * stored value unchanged, except isDebitNoteMailActive.
 */
package ch.quaberen.mobile.android.sdk.registration.model;

/**
 * Defines additional information which is sent to the server when a new customer should be created.
 */
public class CustomerRequest {
    private String birthdate;
    private String channelId;
    private String forename;
    private String surname;
    private String email;
    private String phone;
    private String paymentMethod;
    private String phoneAlias;
    private String alias;

    /**
     * These are boxed, so a request that sets no card data leaves them null rather than 0, unlike
     * the int fields of UserDetails.
     */
    private Integer expM;
    private Integer expY;
    private String nameOnCard;
    private String ckm;

    /**
     * Null unless the setter is called, so a partial update leaves the stored preference alone.
     * The getter reads an unset value as true.
     */
    private Boolean debitNoteMailActive;

    /**
     * registerCustomerWithExternalId sets this on a full registration request, while setExternalId
     * in CustomerService sends it as the only field of an update request.
     */
    private String externalId;
    /**
     * linkSwissPassCard autoboxes its int ZIP code into this field and sends it with ckm on the
     * update call; no other field of that request is set.
     */
    private Integer swissPassValidationPlz;

    public CustomerRequest() {
    }

    public boolean isDebitNoteMailActive() {
        return debitNoteMailActive == null || debitNoteMailActive;
    }

    /**
     * The setter takes a primitive, so once it is called the field can never return to null and
     * the getter's default of true no longer applies to this object.
     */
    public void setDebitNoteMailActive(boolean debitNoteMailActive) {
        this.debitNoteMailActive = debitNoteMailActive;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getForename() {
        return forename;
    }

    public void setForename(String forename) {
        this.forename = forename;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getPhoneAlias() {
        return phoneAlias;
    }

    public void setPhoneAlias(String phoneAlias) {
        this.phoneAlias = phoneAlias;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public Integer getExpM() {
        return expM;
    }

    public void setExpM(Integer expM) {
        this.expM = expM;
    }

    public Integer getExpY() {
        return expY;
    }

    public void setExpY(Integer expY) {
        this.expY = expY;
    }

    public String getNameOnCard() {
        return nameOnCard;
    }

    public void setNameOnCard(String nameOnCard) {
        this.nameOnCard = nameOnCard;
    }

    public String getCkm() {
        return ckm;
    }

    public void setCkm(String ckm) {
        this.ckm = ckm;
    }

    /**
     * @return the external identifier
     */
    public String getExternalId() {
        return externalId;
    }

    /**
     * @param externalId the external customer identifier
     */
    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public Integer getSwissPassValidationPlz() {
        return swissPassValidationPlz;
    }

    public void setSwissPassValidationPlz(Integer swissPassValidationPlz) {
        this.swissPassValidationPlz = swissPassValidationPlz;
    }
}
