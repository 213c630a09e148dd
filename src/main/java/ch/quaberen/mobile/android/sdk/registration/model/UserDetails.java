package ch.quaberen.mobile.android.sdk.registration.model;

import java.util.Date;

/**
 * Contains all user specific information in relation to the customer will be saved on the server.
 */
public class UserDetails {
    /**
     * The full constructor does not set paymentType, so it stays null unless setPaymentType is
     * called.
     */
    private PaymentType paymentType;

    public PaymentType getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(PaymentType paymentType) {
        this.paymentType = paymentType;
    }

    /**
     * token is also left out of the full constructor.
     */
    private String token;
    /**
     * Primitive ints read 0 when no expiry was set, not null as in CustomerRequest.
     */
    private int expM;
    private int expY;
    private String forename;
    private String surname;
    private String email;
    private String nameOnCard;
    private String phone;
    private Date birthdate;
    private boolean gtcAcceptedCheck;
    private boolean priceFull;
    private String paymentProvidername;
    private String maskedCC;
    private String ckm;
    private boolean debitNoteMailActive;

    public UserDetails() {
    }

    /**
     * Many parameters share a type (eight Strings, three booleans). Swapping two of them still
     * compiles and silently stores values in the wrong fields.
     */
    public UserDetails(int expM, int expY, String forename, String surname, String email, String nameOnCard, String phone, Date birthdate, boolean gtcAcceptedCheck, boolean priceFull, String paymentProvidername, String maskedCC, String ckm, boolean debitNoteMailActive) {
        this.expM = expM;
        this.expY = expY;
        this.forename = forename;
        this.surname = surname;
        this.email = email;
        this.nameOnCard = nameOnCard;
        this.phone = phone;
        this.birthdate = birthdate;
        this.gtcAcceptedCheck = gtcAcceptedCheck;
        this.priceFull = priceFull;
        this.paymentProvidername = paymentProvidername;
        this.maskedCC = maskedCC;
        this.ckm = ckm;
        this.debitNoteMailActive = debitNoteMailActive;
    }

    /**
     * @return Get the expiring month of the credit card
     */
    public int getExpM() {
        return expM;
    }

    /**
     * Set the expiring month of the credit card
     *
     * @param expM the expiring month
     */
    public void setExpM(int expM) {
        this.expM = expM;
    }

    public int getExpY() {
        return expY;
    }

    public void setExpY(int expY) {
        this.expY = expY;
    }

    public String getForename() {
        // Only forename and surname turn null into "". The other String getters can still return
        // null.
        if (forename == null) {
            return "";
        }
        return forename;
    }

    public void setForename(String forename) {
        this.forename = forename;
    }

    public String getSurname() {
        if (surname == null) {
            return "";
        }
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

    public String getNameOnCard() {
        return nameOnCard;
    }

    public void setNameOnCard(String nameOnCard) {
        this.nameOnCard = nameOnCard;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getToken() {
        return token;
    }

    /**
     * Set the token.
     *
     * @param token the token
     */
    public void setToken(String token) {
        this.token = token;
    }

    public void setBirthdate(Date birthdate) {
        this.birthdate = birthdate;
    }

    /**
     * Reads the same field as isGtcAcceptedCheck, so both always agree.
     */
    public boolean getCheckBoxChecked() {
        return gtcAcceptedCheck;
    }

    /**
     * @return True, if the customer accepted the terms and conditions.
     */
    public boolean isGtcAcceptedCheck() {
        return gtcAcceptedCheck;
    }

    /**
     * Sets true, when the user accepted the terms and conditions.
     *
     * @param gtcAcceptedCheck check, if the GTC were accepted
     */
    public void setGtcAcceptedCheck(boolean gtcAcceptedCheck) {
        this.gtcAcceptedCheck = gtcAcceptedCheck;
    }

    /**
     * Returns the stored Date object itself, so changing it through this reference changes this
     * instance too.
     */
    public Date getBirthdate() {
        return birthdate;
    }


    public boolean isPriceFull() {
        return priceFull;
    }

    public void setPriceFull(boolean priceFull) {
        this.priceFull = priceFull;
    }

    public void setPaymentProvidername(String paymentProvidername) {
        this.paymentProvidername = paymentProvidername;
    }

    public String getPaymentProvidername() {
        return paymentProvidername;
    }

    public void setMaskedCC(String maskedCC) {
        this.maskedCC = maskedCC;
    }

    public String getMaskedCC() {
        return maskedCC;
    }

    /**
     * @return Get the CKM swiss pass card number (in case a swiss card is linked).
     */
    public String getCkm() {
        return ckm;
    }

    /**
     * Sets the CKM swiss pass card number. This value is only available if a swiss card is linked.
     *
     * @param ckm set The CKM swiss pass card number
     */
    public void setCkm(String ckm) {
        this.ckm = ckm;
    }

    public boolean isDebitNoteMailActive() {
        return debitNoteMailActive;
    }

    public void setDebitNoteMailActive(boolean debitNoteMailActive) {
        this.debitNoteMailActive = debitNoteMailActive;
    }
}
