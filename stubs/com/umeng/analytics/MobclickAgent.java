// Stand-in for the analytics SDK (com.umeng.analytics). It sends nothing: it keeps the events it is
// given, logs each, and lets a caller read them back.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    private static final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());

    public static class Event {
        public final String id;
        public final Map<String, String> fields;

        Event(String id, Map<String, String> fields) {
            this.id = id;
            this.fields = fields;
        }
    }

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, new LinkedHashMap<String, String>());
    }

    /**
     * Unlike Umeng, which reports the event for upload, this only stores a copy of the fields and
     * logs them.
     */
    public static void onEvent(Context context, String eventId, Map<String, String> fields) {
        events.add(new Event(eventId, new LinkedHashMap<>(fields)));
        Log.i("MobclickAgent", eventId + " " + fields);
    }

    public static List<Event> getEvents() {
        return new ArrayList<>(events);
    }
}
