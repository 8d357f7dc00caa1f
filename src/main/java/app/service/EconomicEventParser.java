/*
 * Parses a JSON text holding three optional arrays, data, event and holiday, into one sorted list
 * of EconomicEvent objects. parseEvents drives the flow: it rejects empty or stale input, decides
 * from a type filter which arrays to read, maps each element through its own parser and sorts with
 * EventTimeComparator. Each parser marks the item's kind by filling a different id field, and the
 * sort finds holidays by holidayId. Any failure during parsing makes the whole call return null
 * instead of a partial list.
 */
package app.service;

import android.text.TextUtils;

import app.util.DateFormatUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EconomicEventParser {
    /**
     * The kind of an instance shows in which of eventId, influenceId or holidayId is non-empty.
     * Data items fill influence, previous, forecast, actual and event, while events and holidays
     * fill title and description.
     */
    public class EconomicEvent {
        public String actual;
        public String country;
        public String currency;
        public String description;
        public String event;
        public String forecast;
        public String holidayId;
        public String influence;
        public String influenceId;
        public int importance;
        public String previous;
        public String time;
        public String title;
        public String eventId;

        /**
         * These static helpers set the field on the given instance and return the value they
         * stored.
         */
        public static String setEventId(EconomicEvent economicEvent, String eventId) {
            economicEvent.eventId = eventId;
            return eventId;
        }

        public static String getHolidayId(EconomicEvent economicEvent) {
            return economicEvent.holidayId;
        }

        public static String setInfluenceId(EconomicEvent economicEvent, String influenceId) {
            economicEvent.influenceId = influenceId;
            return influenceId;
        }

        public static String setHolidayId(EconomicEvent economicEvent, String holidayId) {
            economicEvent.holidayId = holidayId;
            return holidayId;
        }

        /**
         * TextUtils.isEmpty counts both null and the empty string as absent.
         */
        public boolean hasEventId() {
            return !TextUtils.isEmpty(this.eventId);
        }

        public boolean hasInfluenceId() {
            return !TextUtils.isEmpty(this.influenceId);
        }

        public boolean hasHolidayId() {
            return !TextUtils.isEmpty(this.holidayId);
        }
    }

    // 节假日排在最前，其余按时间排序
    private class EventTimeComparator implements Comparator<EconomicEvent> {
        public EventTimeComparator() {
        }

        public EventTimeComparator(EmptyMarker emptyMarker) {
            this();
        }

        @Override // java.util.Comparator
        public int compare(EconomicEvent first, EconomicEvent second) {
            // A null on either side compares as equal, and since Collections.sort is stable, it
            // keeps its place relative to the other item.
            if (first == null || second == null) {
                return 0;
            }
            // Holidays sort before everything else and tie with each other, so they keep their
            // input order.
            if (!TextUtils.isEmpty(EconomicEvent.getHolidayId(first))) {
                return !TextUtils.isEmpty(EconomicEvent.getHolidayId(second)) ? 0 : -1;
            } else if (!TextUtils.isEmpty(EconomicEvent.getHolidayId(second))) {
                return 1;
            } else {
                // Among non-holidays, a blank time sorts before any set time, and two blank times
                // tie.
                if (TextUtils.isEmpty(first.time)) {
                    return !TextUtils.isEmpty(second.time) ? -1 : 0;
                } else if (TextUtils.isEmpty(second.time)) {
                    return 1;
                } else {
                    // Times compare as plain strings, which follows the clock only when all share
                    // one fixed-width format: "09:30" comes before "10:00", but "9:30" would sort
                    // after it.
                    return first.time.compareTo(second.time);
                }
            }
        }
    }

    private boolean isExpired(JSONObject json) {
        // A missing local_expir key means the data never expires. Otherwise the data counts as
        // fresh only on the day whose DateFormatUtils text equals the stored string, so any other
        // day, earlier or later, counts as expired.
        String expireDate = json.optString("local_expir");
        if (!TextUtils.isEmpty(expireDate)) {
            return !expireDate.equals(DateFormatUtils.getInstance().format(Calendar.getInstance().getTime()));
        }
        return false;
    }

    /**
     * optString gives an empty string and optInt gives 0 for a missing key, so an absent field
     * leaves a blank value instead of failing the parse.
     */
    private EconomicEvent parseInfluence(JSONObject json) {
        if (json != null) {
            EconomicEvent economicEvent = new EconomicEvent();
            EconomicEvent.setInfluenceId(economicEvent, json.optString("id"));
            economicEvent.influence = json.optString("influence");
            economicEvent.time = json.optString("time");
            economicEvent.previous = json.optString("previous");
            economicEvent.forecast = json.optString("forecast");
            economicEvent.actual = json.optString("actual");
            economicEvent.importance = json.optInt("importance");
            economicEvent.country = json.optString("country");
            economicEvent.currency = json.optString("currency");
            economicEvent.event = json.optString("event");
            return economicEvent;
        }
        return null;
    }

    /**
     * Title and description both come from the event key; time, importance, country and currency
     * are copied the same way as for data items.
     */
    private EconomicEvent parseEvent(JSONObject json) {
        if (json != null) {
            EconomicEvent economicEvent = new EconomicEvent();
            EconomicEvent.setEventId(economicEvent, json.optString("id"));
            economicEvent.time = json.optString("time");
            economicEvent.importance = json.optInt("importance");
            economicEvent.country = json.optString("country");
            economicEvent.title = json.optString("event");
            economicEvent.currency = json.optString("currency");
            economicEvent.description = json.optString("event");
            return economicEvent;
        }
        return null;
    }

    /**
     * Works like parseEvent but reads the holiday key and sets holidayId, which is what puts the
     * item first when the list is sorted.
     */
    private EconomicEvent parseHoliday(JSONObject json) {
        if (json != null) {
            EconomicEvent economicEvent = new EconomicEvent();
            EconomicEvent.setHolidayId(economicEvent, json.optString("id"));
            economicEvent.time = json.optString("time");
            economicEvent.importance = json.optInt("importance");
            economicEvent.country = json.optString("country");
            economicEvent.title = json.optString("holiday");
            economicEvent.currency = json.optString("currency");
            economicEvent.description = json.optString("holiday");
            return economicEvent;
        }
        return null;
    }

    public List<EconomicEvent> parseEvents(String jsonText, List<String> types) {
        // Empty or null text returns null rather than an empty list, and so does stale data, so
        // callers must check for null.
        if (TextUtils.isEmpty(jsonText)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(jsonText);
            if (isExpired(json)) {
                return null;
            }
            List<EconomicEvent> events = new ArrayList<>();
            JSONArray dataArray = json.optJSONArray("data");
            JSONArray eventArray = json.optJSONArray("event");
            JSONArray holidayArray = json.optJSONArray("holiday");
            boolean showData = true;
            boolean showEvents = true;
            boolean showHolidays = true;
            // A null or empty filter shows all three kinds. Otherwise "1" selects data, "2" events
            // and "3" holidays, and other codes are ignored, so a filter holding only unknown
            // codes gives an empty list.
            if (types != null && !types.isEmpty()) {
                showData = types.contains("1");
                showEvents = types.contains("2");
                showHolidays = types.contains("3");
            }
            int i = 0;
            if (showHolidays && holidayArray != null && holidayArray.length() > 0) {
                for (int holidayIndex = 0; holidayIndex < holidayArray.length(); holidayIndex++) {
                    // optJSONObject returns null for an element that isn't an object, each parser
                    // then returns null, and the element is skipped.
                    EconomicEvent holiday = parseHoliday(holidayArray.optJSONObject(holidayIndex));
                    if (holiday != null) {
                        events.add(holiday);
                    }
                }
            }
            if (showData && dataArray != null && dataArray.length() > 0) {
                for (int dataIndex = 0; dataIndex < dataArray.length(); dataIndex++) {
                    EconomicEvent influence = parseInfluence(dataArray.optJSONObject(dataIndex));
                    if (influence != null) {
                        events.add(influence);
                    }
                }
            }
            if (showEvents && eventArray != null && eventArray.length() > 0) {
                while (i < eventArray.length()) {
                    EconomicEvent event = parseEvent(eventArray.optJSONObject(i));
                    if (event != null) {
                        events.add(event);
                    }
                    i++;
                }
            }
            // Sorting runs after all three kinds are added, so the order in which they were added
            // matters only among items that tie.
            Collections.sort(events, new EventTimeComparator(null));
            return events;
        } catch (Exception e) {
            return null;
        }
    }
}
