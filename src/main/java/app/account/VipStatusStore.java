/*
 * Holds five MutableLiveData fields, of which membershipData receives Membership values through
 * postMembership. storeLazy passes ServiceFactory.storeFactory to c7.e_2.q, and that factory's
 * invoke with kind 1 creates a new VipStatusStore.
 */
package app.account;

import com.daldevan.master.models.data.Membership;

import androidx.lifecycle.MutableLiveData;

public final class VipStatusStore {
    public static final G5.i_2 storeLazy = c7.e_2.q(ServiceFactory.storeFactory);
    public final MutableLiveData dataOne;
    public final MutableLiveData dataTwo;
    public final MutableLiveData membershipData;
    public final MutableLiveData dataFour;
    public final MutableLiveData dataFive;

    /**
     * Each field gets its own new MutableLiveData, so no two stores share an object.
     */
    public VipStatusStore() {
        MutableLiveData mutableLiveData = new MutableLiveData();
        this.dataOne = mutableLiveData;
        MutableLiveData mutableLiveData2 = new MutableLiveData();
        this.dataTwo = mutableLiveData2;
        MutableLiveData mutableLiveData3 = new MutableLiveData();
        this.membershipData = mutableLiveData3;
        MutableLiveData mutableLiveData4 = new MutableLiveData();
        this.dataFour = mutableLiveData4;
        MutableLiveData mutableLiveData5 = new MutableLiveData();
        this.dataFive = mutableLiveData5;
    }


    /**
     * Hands the value to membershipData.i; the other four LiveData fields are left untouched.
     */
    public final void postMembership(Membership value) {
        this.membershipData.i(value);
    }

}
