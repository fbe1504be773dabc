/*
 * Callback receiving the code and message from a login check.
 */
package unnamed;

/**
 * 检测淘宝登录接口
 */
public interface TaobaoLoginListener {
    void onTaoBaologinResult(int code, String msg);
}
