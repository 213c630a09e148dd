/*
 * Shows the device call log as a list, once the call log and contacts permissions are granted.
 * Tapping a row opens MainActivity with that number. CallLogAdapter reads up to 1000 call log
 * rows, merges back-to-back calls from the same number and name, and re-reads when the call log
 * changes. Each row starts a single-thread executor that resolves the contact name in the
 * background, using a cache shared by all rows that is cleared when contacts change. The main
 * thread then updates the row only if that executor has not been shut down.
 */
package ch.search.android.search.tel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ch.search.android.search.ContactAccessor;
import ch.search.android.search.MainActivity;
import ch.search.android.search.R;
import ch.search.android.search.permissions.BasePermission;
import ch.search.android.search.permissions.CallLogPermission;
import ch.search.android.search.util.LangUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TelCallHistoryActivity extends Activity {

    public Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created on the main thread during onCreate, so both content observers deliver their
        // onChange calls on the main thread, where touching the adapter is allowed.
        mHandler = new Handler();

        setTitle(R.string.tel_call_history);
        setContentView(R.layout.tel_call_history);

        // The list is built only after permission is granted; denial closes the screen. The result
        // comes back through onRequestPermissionsResult below.
        new CallLogPermission(this).runAfter(this, new BasePermission.OnPermissionCallback() {
            @Override
            public void onPermissionsAccepted() {
                prepareListView();
            }

            @Override
            public void onPermissionsDenied() {
                TelCallHistoryActivity.this.finish();
            }
        });
    }

    private void prepareListView() {
        ListView listView = findViewById(R.id.tel_call_history);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final CallLogAdapter callLogAdapter = new CallLogAdapter(this, inflater);
        listView.setAdapter(callLogAdapter);
        listView.setEmptyView(findViewById(R.id.empty));
        // The number passed is the formatted one from readCallLog, which may contain spaces.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            String num = callLogAdapter.getItem(position).number;
            Intent searchIntent = new Intent(getApplicationContext(), MainActivity.class);
            searchIntent.setData(Uri.parse("//tel/call_notification"));
            searchIntent.putExtra("num", num);
            startActivity(searchIntent);
        });
    }

    /**
     * Stops observing and ends the lookups of the rows, so that nothing keeps the finished screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ListView listView = findViewById(R.id.tel_call_history);
        CallLogAdapter callLogAdapter = (CallLogAdapter) listView.getAdapter();
        // The adapter is absent when permission was denied or never granted, because
        // prepareListView never ran. In that case, there are no observers or executors to release.
        if (callLogAdapter == null) return;
        getContentResolver().unregisterContentObserver(callLogAdapter.contactsObserver);
        getContentResolver().unregisterContentObserver(callLogAdapter.callLogObserver);
        List<View> rows = new ArrayList<>();
        // reclaimViews gathers the list's active and recycled rows. Each one is a row view whose
        // tag is the holder set in getView.
        listView.reclaimViews(rows);
        for (View row : rows) {
            ((CallLogEntryHolder) row.getTag()).executor.shutdown();
        }
    }



    /**
     * One displayed row. count is the number of consecutive call log entries merged into it, and
     * date is already formatted for display.
     */
    public static class CallLogEntry {
        public String number;
        public String name;
        public String date;
        public int type;
        public int count;
    }

    public static class CallLogEntryHolder {
        public TextView title;
        public TextView description;
        public TextView datetime;
        public ImageView typeImage;
        public TextView count;

        /**
         * The executor belongs to the row's current binding and is replaced each time the row is
         * rebound in getView.
         */
        public ExecutorService executor;
        public CallLogEntryHolder() {
        }
    }


    public static class CallLogAdapter extends BaseAdapter {

        TelCallHistoryActivity mActivity;

        private LayoutInflater mInflater;

        public ArrayList<CallLogEntry> items;

        /**
         * Maps a formatted number to its contact display name, with an empty string for no match.
         * Caching empty results avoids repeating lookups for unknown numbers.
         */
        public Map<String,String> number2nameCache;

        ContentObserver contactsObserver;
        ContentObserver callLogObserver;

        public CallLogAdapter(final TelCallHistoryActivity activity, LayoutInflater inflater) {
            super();

            mActivity = activity;
            mInflater = inflater;
            items = new ArrayList<CallLogEntry>();
            // the rows' lookup threads share it
            number2nameCache = new ConcurrentHashMap<>();
            // The initial read happens in the constructor, so items are filled before the adapter
            // is attached to the list.
            readCallLog();

            contactsObserver = new ContentObserver(activity.mHandler) {

                // Self notifications are delivered too, so a change to contacts or the call log
                // made by this app also triggers a refresh.
                @Override
                public boolean deliverSelfNotifications() {
                    return true;
                }

                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    // Cached names may be outdated after any contact change. Clearing the cache
                    // makes the rows that are redrawn by notifyDataSetChanged look their names up
                    // again.
                    number2nameCache.clear();
                    notifyDataSetChanged();
                }
            };

            activity.getContentResolver().registerContentObserver(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, true, contactsObserver);

            callLogObserver = new ContentObserver(activity.mHandler) {

                @Override
                public boolean deliverSelfNotifications() {
                    return true;
                }

                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);

                    // The whole list is rebuilt from the provider rather than patched.
                    readCallLog();

                    notifyDataSetChanged();
                }
            };

            activity.getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_FILTER_URI, true, callLogObserver);

        }

        public void readCallLog() {
            String[] projection = new String[] {
                    CallLog.Calls._ID,
                    CallLog.Calls.CACHED_NAME,
                    CallLog.Calls.DATE,
                    CallLog.Calls.NUMBER,
                    CallLog.Calls.TYPE,
            };

            // managedQuery ties the cursor to the Activity's lifecycle. The newest calls come
            // first, so the 1000-row cap keeps the most recent ones.
            Cursor calls = mActivity.managedQuery(CallLog.Calls.CONTENT_URI, projection, null, null, CallLog.Calls.DATE + " DESC");
            if (calls == null) {

                return;
            }
            calls.moveToFirst();
            items.clear();
            CallLogEntry lastEntry = null;
            // The cap counts cursor rows, including those skipped for an empty number. So 1000
            // rows with some blank numbers yield fewer than 1000 calls.
            int count = 1000; // max 1000 call log items
            while (!calls.isAfterLast() && count-- > 0) {
                CallLogEntry callLogEntry = new CallLogEntry();
                String number = calls.getString(calls.getColumnIndex(CallLog.Calls.NUMBER));
                if (!LangUtil.isEmpty(number)) {
                    callLogEntry.number = formatPhoneNumber(number);
                    callLogEntry.name = LangUtil.valOrEmpty(calls.getString(calls.getColumnIndex(CallLog.Calls.CACHED_NAME)));
                    callLogEntry.type = calls.getInt(calls.getColumnIndex(CallLog.Calls.TYPE));
                    long dateValue = calls.getLong(calls.getColumnIndex(CallLog.Calls.DATE));
                    // Both formats use the device's default locale and time zone. The date and
                    // time are joined, giving text such as the weekday, day and month followed by
                    // "14:05".
                    SimpleDateFormat sdf = new SimpleDateFormat("E dd. MMM");
                    String dateStr = sdf.format(dateValue);
                    sdf = new SimpleDateFormat("HH:mm");
                    dateStr += " " + sdf.format(dateValue);
                    callLogEntry.date = dateStr;
                    callLogEntry.count = 1;

                    // suppress duplicates
                    if (lastEntry == null || !callLogEntry.number.equals(lastEntry.number) || !callLogEntry.name.equals(lastEntry.name))
                        items.add(callLogEntry);
                    else {
                        // Only back-to-back duplicates merge. Calls from A, A, B, A give three
                        // rows: A x2, B x1 and A x1.
                        lastEntry.count++;
                    }
                    // After either branch, lastEntry is the list's last row, so the next call is
                    // compared against the row it would merge into.
                    lastEntry = items.get(items.size() - 1);
                }
                calls.moveToNext();
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public CallLogEntry getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {

            final CallLogEntry item = getItem(position);

            CallLogEntryHolder holder;
            if (convertView != null) {
                holder = (CallLogEntryHolder) convertView.getTag();
                // Shutting down the old executor makes its pending UI post see isShutdown and drop
                // its update. Without this, a slow lookup for an earlier position could overwrite
                // this reused row.
                holder.executor.shutdown(); // kill the background tasks from the reused object
            } else {
                convertView = mInflater.inflate(R.layout.tel_call_history_item, viewGroup, false);

                holder = new CallLogEntryHolder();
                holder.title = convertView.findViewById(R.id.title);
                holder.description = convertView.findViewById(R.id.description);
                holder.datetime = convertView.findViewById(R.id.datetime);
                holder.typeImage = convertView.findViewById(R.id.typeImage);
                holder.count = convertView.findViewById(R.id.count);
                convertView.setTag(holder);
            }

            // The cached call log name is shown right away, and the background lookup below may
            // replace it.
            if (LangUtil.isEmpty(item.name)) {
                holder.title.setText(item.number);
                holder.description.setVisibility(View.GONE);
            } else {
                holder.title.setText(item.name);
                holder.description.setVisibility(View.VISIBLE);
                holder.description.setText(item.number);
            }

            holder.datetime.setText(item.date);

            // Any type other than incoming or outgoing, such as missed, rejected or blocked, gets
            // the missed-call icon.
            holder.typeImage.setImageDrawable(
                    mActivity.getResources().getDrawable(
                        item.type == CallLog.Calls.INCOMING_TYPE ? android.R.drawable.sym_call_incoming : ( item.type == CallLog.Calls.OUTGOING_TYPE ? android.R.drawable.sym_call_outgoing : android.R.drawable.sym_call_missed)));

            holder.count.setText("x " + item.count);

            // A new single-thread executor is created for every bind, and only one task is ever
            // submitted to it.
            final ExecutorService executor = Executors.newSingleThreadExecutor();
            holder.executor = executor;
            Handler uiHandler = new Handler(Looper.getMainLooper());

            CallLogEntryHolder finalHolder = holder;
            holder.executor.execute(() -> {

                // and fetch the contact in the background

                String displayName;
                // Two rows with the same uncached number may both query contacts. Either write
                // stores the same name, so the duplicate lookup is harmless.
                if (number2nameCache.containsKey(item.number)) {
                    displayName = number2nameCache.get(item.number);
                } else {
                    displayName = LangUtil.valOrEmpty(ContactAccessor.getDisplayName(mActivity, item.number));
                    number2nameCache.put(item.number, displayName);
                }

                String finalDisplayName = displayName;
                // Views may only be changed on the main thread, so the result is posted to the
                // main looper.
                uiHandler.post(() -> {
                    // if the task is already killed by the manager (using pooling), do not update the instance anymore
                    if (executor.isShutdown())
                        return;

                    if (LangUtil.isEmpty(finalDisplayName)) {
                        finalHolder.title.setText(item.number);
                        finalHolder.description.setVisibility(View.GONE);
                    } else {
                        finalHolder.title.setText(finalDisplayName);
                        finalHolder.description.setVisibility(View.VISIBLE);
                        finalHolder.description.setText(item.number);
                    }
                });
            });

            return convertView;
        }
    }


    /**
     * PINT accepts only "+" followed by exactly 11 digits. For example, "+41791234567" becomes
     * "+41 79 123 45 67 ". Each group is followed by a space, including the last one.
     */
    static Pattern PINT = Pattern.compile("(\\+\\d\\d)(\\d\\d)(\\d\\d\\d)(\\d\\d)(\\d\\d)");
    /**
     * PSWISS accepts exactly 10 digits. For example, "0791234567" becomes "079 123 45 67 ", also
     * with a trailing space.
     */
    static Pattern PSWISS = Pattern.compile("(\\d\\d\\d)(\\d\\d\\d)(\\d\\d)(\\d\\d)");
    static public String formatPhoneNumber(String phoneNumber) {

        if (phoneNumber == null)
            return "";

        int l = phoneNumber.length();
        StringBuilder formattedNumber = new StringBuilder();

        // The length test runs before spaces are removed, so a number of 5 characters or fewer is
        // returned unchanged. A number that matches neither pattern is returned with only its
        // spaces removed.
        if(l > 5)
        {
            phoneNumber = phoneNumber.replace(" ", ""); // remove spaces

            if (phoneNumber.startsWith("+")) {
                Matcher m = PINT.matcher(phoneNumber);
                if (m.matches()) {

                    int n = m.groupCount();
                    for (int i = 1; i <= n; ++i) {
                        formattedNumber.append(m.group(i)).append(' ');
                    }
                    phoneNumber = formattedNumber.toString();
                }
            } else
            {
                Matcher m = PSWISS.matcher(phoneNumber);
                if (m.matches()) {

                    int n = m.groupCount();
                    for (int i = 1; i <= n; ++i) {
                        formattedNumber.append(m.group(i)).append(' ');
                    }
                    phoneNumber = formattedNumber.toString();
                }
            }
        }

        return phoneNumber;
    }


    /**
     * BasePermission looks up the request code it registered in runAfter and calls the stored
     * callback. Codes it does not recognise fall through to the default handling.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (!BasePermission.handleRequestPermissionsResult(this, requestCode, permissions, grantResults))
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
