/*
 * Turns a geocoder result list into a single place name for an Rx map step, reading only the first
 * Address.
 */
package com.brinedor.weather.rxkit.func;

import android.location.Address;
import android.text.TextUtils;

import java.util.List;

import rx.functions.Func1;

public class AddressToNameFunc implements Func1 {
    @Override
    public Object call(Object o) {
        return pickPlaceName((List<Address>) o);
    }

    /**
     * Picks the most specific non-empty field in the order sub-locality, locality, feature name.
     * Example: an empty sub-locality with locality "X" gives "X". A null or empty list, or all
     * three fields empty, gives null.
     */
    public String pickPlaceName(List<Address> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        final Address address = list.get(0);
        final String featureName = address.getFeatureName();
        final String locality = address.getLocality();
        final String subLocality = address.getSubLocality();
        if (!TextUtils.isEmpty(subLocality)) {
            return subLocality;
        } else if (!TextUtils.isEmpty(locality)) {
            return locality;
        } else if (!TextUtils.isEmpty(featureName)) {
            return featureName;
        }
        return null;
    }
}
