// Stand-in for the TikTok Business SDK's event: a name, an optional event id and properties.
package com.tiktok.appevents.base;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The Builder collects properties in insertion order, build copies them, and toString prints the
 * name, the event id and that map.
 */
public class TTBaseEvent {
    private final String name;
    private final String eventId;
    private final Map<String, Object> properties;

    private TTBaseEvent(Builder builder) {
        name = builder.name;
        eventId = builder.eventId;
        properties = new LinkedHashMap<>(builder.properties);
    }

    public static Builder newBuilder(String name) {
        return newBuilder(name, null);
    }

    public static Builder newBuilder(String name, String eventId) {
        return new Builder(name, eventId);
    }

    @Override
    public String toString() {
        return "name=" + name + " eventId=" + eventId + " properties=" + properties;
    }

    public static class Builder {
        private final String name;
        private final String eventId;
        private final Map<String, Object> properties = new LinkedHashMap<>();

        Builder(String name, String eventId) {
            this.name = name;
            this.eventId = eventId;
        }

        public Builder addProperty(String key, Object value) {
            properties.put(key, value);
            return this;
        }

        public TTBaseEvent build() {
            return new TTBaseEvent(this);
        }
    }
}
