/*
 * Answers a city query synchronously with status 0, message "ok" and a City read from an
 * OnGetCityListener. That listener is the hosting activity when it implements the interface, or
 * otherwise the bridge's registered listener. b_3 is set to 10 before the response is built.
 */
package com.meituan.android.mtnb.geo;

import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.paladin.b;

public class GetCityCommand extends JsAbstractWebviewCodeCommand {

    static {
        b.a("48a79d2a79d03f1ed9144cd01c2f51eb");
    }

    @Override
    public Object onExecute(g message) {
        message.b_3 = 10;

        CityResponse response = new CityResponse();
        response.status = 0;
        response.message = "ok";
        response.data = getCity();

        return response;
    }

    /**
     * With no listener available, the City keeps Java defaults (ids 0, names null), and the
     * response still reports success.
     */
    private City getCity() {
        City city = new City();
        // A null bridge and a non-listener activity both take the else branch, which checks the
        // bridge for null again before asking it for a listener.
        if (getJsBridge() != null && getJsBridge().getActivity() instanceof OnGetCityListener) {
            OnGetCityListener listener = (OnGetCityListener) getJsBridge().getActivity();
            city.cityId = listener.getCurCityId();
            city.locCityId = listener.getLocCityId();
            city.cityName = listener.getCurCityName();
            city.locCityName = listener.getLocCityName();
        } else {
            JsBridge bridge = getJsBridge();
            if (bridge != null) {
                OnGetCityListener listener = bridge.getCityListener();
                if (listener != null) {
                    city.cityId = listener.getCurCityId();
                    city.locCityId = listener.getLocCityId();
                    city.cityName = listener.getCurCityName();
                    city.locCityName = listener.getLocCityName();
                }
            }
        }

        return city;
    }

    class CityResponse {
        public int status;
        public String message;
        public City data;

        public CityResponse() {
        }
    }

    class City {
        public int cityId;
        public int locCityId;
        public String cityName;
        public String locCityName;

        public City() {
        }
    }
}
