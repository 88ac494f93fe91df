/*
 * Gson type token that captures List<AppValue>; ConfigStore.loadAppValues hands its getType() to
 * readJson to get a typed list.
 */
package com.daldevan.base.utils;

import com.google.gson.reflect.TypeToken;
import com.daldevan.base.model.AppValue;

import java.util.List;

class AppValueListTypeToken extends TypeToken<List<AppValue>> {
    final ConfigStore store;

    public AppValueListTypeToken(ConfigStore store) {
        this.store = store;
    }
}
