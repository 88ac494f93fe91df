/*
 * Holds four MutableLiveData objects in one instance created by the static initializer, so every
 * reader and writer that goes through instance shares the same objects.
 */
package app.account;

import androidx.lifecycle.MutableLiveData;

public final class LiveDataHolder {
    public static final LiveDataHolder instance;
    public final MutableLiveData dataOne;
    public final MutableLiveData dataTwo;
    public final MutableLiveData dataThree;
    public final MutableLiveData dataFour;

    public volatile boolean initialized;

    static {
        instance = new LiveDataHolder();
    }

    public LiveDataHolder() {
        this.dataOne  = new MutableLiveData();
        this.dataTwo  = new MutableLiveData();
        this.dataThree  = new MutableLiveData();
        this.dataFour = new MutableLiveData();
    }
}
