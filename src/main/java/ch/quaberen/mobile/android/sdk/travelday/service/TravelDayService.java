/*
 * Fetches travel days from the server through Retrofit and RxJava, filters their journeys, stores
 * them in TravelDayRepository and maps them to the public TravelDay model through ModelMapper.
 * Each network path first checks isUserRegistered, then passes the response through
 * applyHTTPErrorHandling and applySchedulers from BaseService. The windowed updates ask the server
 * for its current day, step back from it by a number of days and request that range;
 * filterAndSaveTravelDays is the shared step that sorts, filters, saves and maps the result. The
 * cached readers return what the repository last stored without any request.
 */
package ch.quaberen.mobile.android.sdk.travelday.service;

import ch.quaberen.mobile.android.sdk.api.BaseService;
import ch.quaberen.mobile.android.sdk.api.wrapper.ServiceWrapper;
import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.TravelDayRepository;
import ch.quaberen.mobile.android.sdk.track.model.Message;
import ch.quaberen.mobile.android.sdk.travelday.model.CurrentDayResponse;
import ch.quaberen.mobile.android.sdk.travelday.model.JourneyInternal;
import ch.quaberen.mobile.android.sdk.travelday.model.TravelDay;
import ch.quaberen.mobile.android.sdk.travelday.model.TravelDayInternal;
import ch.quaberen.mobile.android.sdk.utils.enumeration.InvoiceState;
import ch.quaberen.mobile.android.sdk.utils.helper.ModelMapper;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Singleton;

import retrofit2.Retrofit;

@Singleton
@SuppressWarnings({"unused", "WeakerAccess"})
public class TravelDayService extends BaseService {

    private final TravelDayServiceDefinition travelDayServiceDefinition;

    private final TravelDayRepository travelDayRepository;

    // SimpleDateFormat is not thread-safe, and the requests format on several threads.
    private final ThreadLocal<SimpleDateFormat> df = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN);
        }
    };

    // createServiceDefinition runs inside the constructor, before travelDayRepository is assigned,
    // so an override can rely only on the Retrofit it is given.
    public TravelDayService(ServiceWrapper serviceWrapper, TravelDayRepository travelDayRepository) {
        super(serviceWrapper);
        this.travelDayServiceDefinition = createServiceDefinition(serviceWrapper.getRetrofit());
        this.travelDayRepository = travelDayRepository;
    }

    // Being protected, it can be overridden to supply another TravelDayServiceDefinition in place
    // of the one Retrofit generates.
    protected TravelDayServiceDefinition createServiceDefinition(Retrofit retrofit) {
        return retrofit.create(TravelDayServiceDefinition.class);
    }

    // Reads only the repository and makes no request; each stored TravelDayInternal becomes one
    // TravelDay in the stored order, reflecting whatever the repository last saved.
    public List<TravelDay> getTravelDays() {
        List<TravelDay> models = new ArrayList<>();
        List<TravelDayInternal> days = travelDayRepository.getTravelDays();
        for (TravelDayInternal day : days) {
            TravelDay model = ModelMapper.createTravelDayFromInternal(day);
            models.add(model);
        }
        return models;
    }

    public Single<List<TravelDay>> updateTravelDays(int count) {
        // An unregistered user gets an error Single rather than a thrown exception, so the caller
        // sees it in its onError path.
        if (!isUserRegistered()) return Single.error(createUnauthorizedException());

        // Caps the window at 365 days: a request for 400 days becomes 365, while 30 stays 30.
        count = Math.min(count, 365);

        // A lambda can capture only an effectively final local, and count was reassigned above,
        // hence the copy.
        final int localCount = count;
        return Single.fromObservable(

                travelDayServiceDefinition.getCurrentDay()
                        .flatMap(this::applyHTTPErrorHandling)
                        .compose(this::applySchedulers)
                        .flatMap(currentDayResponse -> {

                            // The window is anchored to the server's current day, not the device
                            // clock: with localCount 30 the range runs from 30 days before that
                            // day up to it, and both ends go to the ranged overload.
                            Date until = currentDayResponse.getDay();
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(until);
                            cal.add(Calendar.DATE, -localCount);
                            Date from = cal.getTime();

                            return updateTravelDays(from, until).toObservable();
                        })
        );
    }

    // Both dates are sent as day-only strings from the thread-local formatter, so their time of
    // day is dropped before the request.
    public Single<List<TravelDay>> updateTravelDays(Date from, Date until) {
        if (!isUserRegistered()) return Single.error(createUnauthorizedException());

        return Single.fromObservable(

                travelDayServiceDefinition.getTravelDays(

                        df.get().format(from),
                        df.get().format(until)
                )
                .flatMap(this::applyHTTPErrorHandling)
                .compose(this::applySchedulers)
                .map(this::filterAndSaveTravelDays)

        );

    }


    @Deprecated
    /*
     * Use updateTravelDays(int)
     * or updateTravelDays(Date, Date)
     */
    public Observable<List<TravelDay>> getTravelDays(boolean update) {
        // With update false no request is made and the stored days are wrapped in an Observable;
        // with update true the window is fixed at 90 days by readTravelDays.
        if (update) {
            if (isUserRegistered()) {
                        return travelDayServiceDefinition.getCurrentDay()
                        .flatMap(this::applyHTTPErrorHandling)
                        .flatMap(this::readTravelDays)
                        .compose(this::applySchedulers);
            } else {
                return Observable.error(createUnauthorizedException());
            }
        } else {

            List<TravelDayInternal> travelDayInternalList = travelDayRepository.getTravelDays();
            List<TravelDay> travelDayList = new ArrayList<TravelDay>();

            for (TravelDayInternal travelDay : travelDayInternalList) {
                travelDayList.add(ModelMapper.createTravelDayFromInternal(travelDay));
            }

            return Observable.just(travelDayList);
        }
    }

    // Same steps as updateTravelDays(int) with a count of 90, but without the 365 cap or its own
    // scheduler step, since the caller composes schedulers after this flatMap.
    private Observable<List<TravelDay>> readTravelDays(CurrentDayResponse dayResponse) {
        Date currentDay = dayResponse.getDay();
        Calendar cal = Calendar.getInstance();
        cal.setTime(currentDay);
        cal.add(Calendar.DATE, -90);
        Date pastDay = cal.getTime();

        return travelDayServiceDefinition.getTravelDays(df.get().format(pastDay) , df.get().format(currentDay))
                .flatMap(this::applyHTTPErrorHandling)
                .map(this::filterAndSaveTravelDays);
    }

    // Mutates its input: the list is sorted in place, and each kept day has its invoice state and
    // journeys replaced before it is saved.
    private List<TravelDay> filterAndSaveTravelDays(List<TravelDayInternal> dayInternalList) {

        // newest day first
        Collections.sort(dayInternalList,
                (o1, o2) -> o2.getDay().compareTo(o1.getDay()));

        List<TravelDay> dayList = new ArrayList<>();
        List<TravelDayInternal> localTravelDays = new ArrayList<>();

        for (TravelDayInternal travelDayInternal : dayInternalList) {

            // Days arriving without an invoice state are stored and returned as OPEN.
            if (travelDayInternal.getInvoiceState() == null) {
                travelDayInternal.setInvoiceState(InvoiceState.OPEN);
            }

            List<JourneyInternal> filteredJourneys = new ArrayList<>();

            for (JourneyInternal journey : travelDayInternal.getJourneys()) {

                // A journey with no checkout time is dropped before its messages are looked at.
                if (journey.getCheckoutTime() == null) continue;

                boolean keepJourney = true;

                // A 506 or 508 marks the journey for removal, but a 507 forces it to be kept and
                // stops the scan; so [506, 507] and [507, 506] are both kept, [508] alone is
                // dropped, and a journey with no messages is kept.
                for (Message message : journey.getMessages()) {
                    if (message.getMessageCode() == 506 || message.getMessageCode() == 508) {
                        keepJourney = false;
                    }

                    if (message.getMessageCode() == 507) {
                        // 507 is the all OK code
                        keepJourney = true;
                        break;
                    }
                }

                if (keepJourney) filteredJourneys.add(journey);
            }

            // Days left with no journeys are neither saved nor returned, so the saved list and the
            // returned list always match one to one.
            if (!filteredJourneys.isEmpty()) {

                travelDayInternal.setJourneys(filteredJourneys);
                localTravelDays.add(travelDayInternal);
                dayList.add(ModelMapper.createTravelDayFromInternal(travelDayInternal));
            }
        }

        // Called even when every day was filtered out, in which case an empty list is handed to
        // the repository.
        travelDayRepository.saveTravelDays(localTravelDays);

        return dayList;
    }


    @Deprecated
    public Observable<TravelDay> getCurrentTravelDay(boolean update) {
        // With update false the repository's current day is mapped directly, without a request.
        if (update) {

            if (isUserRegistered()) {
                        return travelDayServiceDefinition.getCurrentDay()
                        .flatMap(this::applyHTTPErrorHandling)
                        .flatMap(this::readTravelDay)
                        .compose(this::applySchedulers);
            } else {
                return Observable.error(createUnauthorizedException());
            }
        } else {
            return Observable.just(ModelMapper.createTravelDayFromInternal(travelDayRepository.getCurrentTravelDay()));
        }
    }

    private Observable<TravelDay> readTravelDay(CurrentDayResponse currentDayResponse) {
        Date currentDay = currentDayResponse.getDay();
        String currentDayString = df.get().format(currentDay);
        // Passing the same day as from and until limits the request to that single day.
        return travelDayServiceDefinition.getTravelDays(currentDayString, currentDayString)
                .flatMap(this::applyHTTPErrorHandling)
                .map(travelDayInternals -> {
                    TravelDay returnDay = new TravelDay();
                    TravelDayInternal travelDayInternal = new TravelDayInternal();
                    //check data structure
                    if (travelDayInternals == null || travelDayInternals.isEmpty()) {
                        // A null or empty response yields zero prices on both objects, and the
                        // otherwise blank TravelDayInternal is still stored below as the current
                        // day.
                        travelDayInternal.setBestPrice(BigDecimal.ZERO);
                        travelDayInternal.setSumPrice(BigDecimal.ZERO);
                        returnDay.setBestPrice(BigDecimal.ZERO);
                        returnDay.setSumPrice(BigDecimal.ZERO);

                    } else {
                        // Only the first element is used; any further days in the response are
                        // ignored.
                        travelDayInternal = travelDayInternals.iterator().next();
                        returnDay = ModelMapper.createTravelDayFromInternal(travelDayInternal);
                    }
                    // Runs on both branches, so each successful call overwrites the stored current
                    // day.
                    travelDayRepository.setCurrentTravelDay(travelDayInternal);
                    return returnDay;
                });
    }

}
