// IGoInterface.aidl
package velriro.com.clh_gateway.service;

interface IGoInterface {
    void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat,
            double aDouble, String aString);

    /** 按指定 action 启动 MainService */
    void goService(String action);
}
