package velriro.com.clh_gateway.fragment;

import velriro.com.clh_gateway.tool.Constant;

/**
 * 首页 开心汇
 */
public class FragmentHappySink extends BaseWebFragment {

    /**
     * Loaded on create and again on each pull refresh.
     */
    @Override
    protected String getStartUrl() {
        return Constant.HOMEHAPPYSINK_URL;
    }
}
