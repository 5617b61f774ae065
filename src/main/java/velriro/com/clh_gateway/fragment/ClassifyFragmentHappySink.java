package velriro.com.clh_gateway.fragment;

import velriro.com.clh_gateway.tool.Constant;

/**
 * 分类 开心汇
 */
public class ClassifyFragmentHappySink extends BaseWebFragment {

    /**
     * Loaded on create and again on each pull refresh.
     */
    @Override
    protected String getStartUrl() {
        return Constant.HAPPYSINK_CLASSIFY_URL;
    }
}
