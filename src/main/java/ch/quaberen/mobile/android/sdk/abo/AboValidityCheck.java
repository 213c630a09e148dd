package ch.quaberen.mobile.android.sdk.abo;

import ch.quaberen.mobile.android.sdk.abo.model.AboExpirations;
import ch.quaberen.mobile.android.sdk.abo.model.AboResponse;
import ch.quaberen.mobile.android.sdk.abo.model.AboResponseWrapper;
import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.AbonnementRepository;
import ch.quaberen.mobile.android.sdk.utils.helper.Objects;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * This class provides functionality to validate stored Abos locally:
 * - Abos whose display end date lies before the current date are expired.
 * - Abos with a validity period of up to a week are expiring soon within 2 days of their end,
 *   longer Abos within 7 days.
 * - Abos without an id, silenced Abos and Abos with a directly following replacement Abo are skipped.
 */
public class AboValidityCheck {

    private static final int REMIND_DAYS_ABO_LONG = 7;
    private static final int REMIND_DAYS_ABO_SHORT = 2;

    /**
     * Captured once when the class loads and replaced only by setDateNow, so every later
     * validateAbos call compares against that same instant until it is set again.
     */
    private static Date dateNow = new Date();

    public static AboExpirations validateAbos(AbonnementRepository abonnementRepository) {
        List<AboResponse> expiredAbos = new ArrayList<>();
        List<AboResponse> expiringAbos = new ArrayList<>();
        AboResponseWrapper aboResponseWrapper = abonnementRepository.getAbonnementModel();
        for (AboResponse abonnement : aboResponseWrapper.getAboResponseList()) {
            // Abos with id 0 and abos the user silenced are never reported as expired or expiring.
            if (abonnement.getAboId() != 0
                    && !aboResponseWrapper.getSilentAboSet().contains(abonnement.getAboId())) {

                // An abo followed directly by a matching one (same verbund, same zones) is left
                // out of both lists, because the next abo continues it.
                if (!replacementAboExists(abonnement, aboResponseWrapper.getAboResponseList())) {
                    try {
                        if (isAboExpired(abonnement, dateNow)) {
                            expiredAbos.add(abonnement);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // This check has its own try block, so a date that fails to parse in the
                    // expiry check does not skip it. The two results cannot both be true: expired
                    // needs today after the end, expiring needs today on or before it.
                    try {
                        if (aboExpiresSoon(abonnement, dateNow)) {
                            expiringAbos.add(abonnement);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return new AboExpirations(expiringAbos, expiredAbos);
    }

    private static boolean replacementAboExists(AboResponse aboResponse, List<AboResponse> aboResponseList) {
        for (AboResponse aboResponseComparison : aboResponseList) {
            if (isAboReplacement(aboResponse, aboResponseComparison)) return true;
        }
        return false;
    }

    /**
     * Check if abo is expiring soon depending on the length of its validity period
     *
     * @param abo         Abo to check validity from
     * @param currentDate current date (may be customized via {@link AboValidityCheck#setDateNow(Date)}
     * @return whether the abo is still valid and ends within the reminder period
     * @throws ParseException if conversion of a date fails
     */
    private static boolean aboExpiresSoon(AboResponse abo, Date currentDate) throws ParseException {
        Date cleanedDate = cleanUpDate(currentDate);

        Date usableFrom = cleanUpDate(abo.getUsableFrom());
        Date usableUntil = abo.getUsableToDisplayValue();

        boolean expiresSoon = false;

        // The display end day is inclusive, so on the last usable day an abo can still be expiring
        // soon but not expired.
        if (cleanedDate.before(usableUntil) || cleanedDate.equals(usableUntil)) {
            // Length of the validity period. For example, usableFrom day 1 and backend usableTo
            // day 8 give display end day 7, so 6 days. That is 7 or fewer, so the 2 day reminder
            // applies. A period longer than 7 days gets the 7 day reminder.
            int diffInDays = daysBetween(usableFrom, usableUntil);
            int remindInDays;
            if (diffInDays <= REMIND_DAYS_ABO_LONG) {
                remindInDays = REMIND_DAYS_ABO_SHORT;
            } else {
                remindInDays = REMIND_DAYS_ABO_LONG;
            }
            // Days left until the display end: 0 on the last day, 2 when it ends the day after
            // tomorrow.
            diffInDays = daysBetween(cleanedDate, usableUntil);
            if (diffInDays <= remindInDays) {
                expiresSoon = true;
            }
        }
        return expiresSoon;
    }

    /**
     * Counts the whole days between two dates after stripping their time values.
     *
     * @param d1 start date
     * @param d2 end date
     * @return number of days from d1 to d2
     * @throws ParseException if conversion of a date fails
     */
    private static int daysBetween(Date d1, Date d2) throws ParseException {
        d2 = cleanUpDate(d2);
        d1 = cleanUpDate(d1);
        // Both ends sit at midnight, so the division gives whole days. Day 1 to day 8 gives 7, and
        // it is negative when d2 lies before d1.
        return (int) ((d2.getTime() - d1.getTime()) / (1000 * 60 * 60 * 24));
    }

    private static boolean isAboExpired(AboResponse abo, Date currentDate) throws ParseException {
        Date cleanedDate = cleanUpDate(currentDate);
        Date usableUntil = abo.getUsableToDisplayValue();

        return cleanedDate.after(usableUntil);
    }

    /**
     * Checks whether the current and the compared abo could
     * be considered connected based of certain criterias
     *
     * @param aboResponseCurrent    current validated Abo
     * @param aboResponseComparison Abo to be compared
     * @return whether aboResponseComparison could be a replacement for aboResponseCurrent
     */
    private static boolean isAboReplacement(AboResponse aboResponseCurrent, AboResponse aboResponseComparison) {
        // verbundId muss identisch sein
        if (!Objects.equals(aboResponseCurrent.getVerbundId(), aboResponseComparison.getVerbundId())) {
            return false;
        }

        // zonenID muss identisch sein
        if (!Objects.equals(aboResponseCurrent.getValidZonesSorted(), aboResponseComparison.getValidZonesSorted())) {
            return false;
        }

        // abgelaufenes Abo ende muss direkt auf neues Abo Anfang folgen
        try {
            // Uses the raw backend usableTo, not the display value. Since usableTo is one day
            // after the last display day, the replacement must start on the day after the current
            // abo's last usable day.
            if (!isDateFollowing(aboResponseCurrent.getUsableTo(), aboResponseComparison.getUsableFrom())) {
                return false;
            }
        } catch (ParseException e) {
            // A date that cannot be parsed counts as no replacement, so the abo is still checked.
            return false;
        }

        return true;
    }

    /**
     * Check whether both dates fall on the same day.
     *
     * @param first  first date
     * @param second second date
     * @return whether the dates are equal after stripping their time values
     * @throws ParseException if conversion of a date fails
     */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    private static boolean isDateFollowing(Date first, Date second) throws ParseException {
        first = cleanUpDate(first);
        second = cleanUpDate(second);

        return first.equals(second);
    }

    private static Date cleanUpDate(Date date) throws ParseException {
        // Formatting and parsing back in the default time zone removes the time of day, giving
        // local midnight. The formatter is created per call because SimpleDateFormat is not
        // thread-safe.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        date = formatter.parse(formatter.format(date));
        return date;
    }

    /**
     * The value is stored already stripped to midnight and is static, so it affects all later
     * checks.
     */
    public static void setDateNow(Date now) throws ParseException {
        dateNow = cleanUpDate(now);
    }

}
