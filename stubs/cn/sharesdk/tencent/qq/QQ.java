/*
 * Stand-in for ShareSDK's QQ platform name (sign-in service, not served).
 */
package cn.sharesdk.tencent.qq;

public final class QQ {
    public static final String NAME = "QQ";

    private QQ() {
    }
}
