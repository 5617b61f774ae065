package velriro.com.clh_gateway.fragment;

import velriro.com.clh_gateway.service.LocationService;
import velriro.com.clh_gateway.tool.Constant;
import velriro.com.clh_gateway.tool.MSharePrefsTools;

/**
 * 首页 积分汇：按所选城市和当前位置显示商家
 */
public class FragmentIntegralSink extends BaseWebFragment {

    @Override
    protected String getStartUrl() {
        String city = MSharePrefsTools.getStringPrefs("city", getActivity());
        // With no saved city, a fixed default city is used.
        if (city == null) {
            city = "哈尔滨";
        }
        // The arguments go in this order: city, longitude, latitude. The URL's placeholders must
        // follow it.
        return String.format(Constant.HOMEINTEGRALSINK_URL, city,
                LocationService.Longitude, LocationService.Latitude);
    }
}
