/*
 * Answers the getCityInfo call by reading the current city from the city controller singleton,
 * copying its fields into a CityInfoResponse and passing that to onSuccess on the given context. A
 * missing controller or city ends the call with onError and a short message instead.
 */
package com.meituan.msi.api.cityinfo;

import com.meituan.android.paladin.Paladin;
import com.meituan.android.singleton.CitySingleton;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.city.CityController;
import com.sankuai.meituan.model.dao.City;

public class GetCityInfo implements IMsiApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        Paladin.register("312203c36087649e2f015ed13bf6af1f");
    }

    /**
     * Exposed under the name getCityInfo; the declared response class is the one filled in below.
     */
    @MsiApiMethod(name = "getCityInfo", response = CityInfoResponse.class)
    public void getCityInfo(MsiContext callback) {
        Object[] params = {callback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // hot-patch hook: hand the call to a patch if one is installed
        if (PatchProxy.isSupport(params, this, redirect, false, "297d96c2c06397189af1edb50658cbe0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "297d96c2c06397189af1edb50658cbe0");
            return;
        }
        CityController cityManager = CitySingleton.getInstance();
        if (cityManager != null) {
            // Resolves the controller's current city id to a City; a null lookup ends in onError
            // before any response is built.
            City city = cityManager.getCity(cityManager.getCityId());
            if (city == null) {
                callback.onError("city is null");
                return;
            }
            CityInfoResponse response = new CityInfoResponse();
            response.id = city.getId();
            response.name = city.getName();
            response.pinyin = city.getPinyin();
            response.latitude = city.getLat();
            response.longitude = city.getLng();
            response.isOversea = city.getIsForeign();
            response.isDomestic = city.getIsDomestic();
            // rawOffset is a primitive int in the response, unlike the two string offsets copied
            // below.
            response.rawOffset = city.getRawOffset();
            response.destinationOffset = city.getDstOffset();
            response.standardOffset = city.getStdOffset();

            callback.onSuccess(response);
        } else {
            // Reached when the singleton returns no controller, so no city lookup happens.
            callback.onError("cityManager is null");
        }
    }
}
