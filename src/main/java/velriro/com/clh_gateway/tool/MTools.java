package velriro.com.clh_gateway.tool;

public class MTools {

    /**
     * null 或空字符串
     */
    public static boolean isEmptyOrNull(String str) {
        return str == null || str.length() == 0;
    }
}
