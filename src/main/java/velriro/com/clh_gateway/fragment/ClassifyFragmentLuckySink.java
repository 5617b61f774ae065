package velriro.com.clh_gateway.fragment;

import velriro.com.clh_gateway.tool.Constant;

/**
 * 分类 幸运汇
 */
public class ClassifyFragmentLuckySink extends BaseWebFragment {

    /**
     * Loaded on create and again on each pull refresh.
     */
    @Override
    protected String getStartUrl() {
        return Constant.LUCKYSINK_CLASSIFY_URL;
    }
}
