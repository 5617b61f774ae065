package velriro.com.clh_gateway.fragment;

import velriro.com.clh_gateway.tool.Constant;

/**
 * 分类 积分汇
 */
public class ClassifyFragmentIntegralSink extends BaseWebFragment {

    /**
     * Loaded on create and again on each pull refresh.
     */
    @Override
    protected String getStartUrl() {
        return Constant.INTEGRALSINK_CLASSIFY_URL;
    }
}
