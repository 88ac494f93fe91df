package com.daldevan.base.utils;

import com.google.gson.Gson;

/**
 * The shared Gson for the mapping model: it knows the polymorphic MappingData and MacroCommand
 * types, so scenes and configs can be copied through a JSON round trip.
 */
public final class JsonUtils {
    public static final JsonUtils instance = new JsonUtils();

    /** Same converter as instance.converter, for callers that read it statically. */
    public static final Gson codec = KeyLabels.INSTANCE.serializer;

    public final Gson converter = KeyLabels.INSTANCE.serializer;

    private JsonUtils() {
    }
}
