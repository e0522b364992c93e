/*
 * Stand-in for MobTech's MobSDK (sign-in service, not served). The privacy-policy answer gates the
 * real SDK's data collection; this stand-in collects nothing, so it has nothing to gate.
 */
package com.mob;

public final class MobSDK {

    private MobSDK() {
    }

    public static void submitPolicyGrantResult(boolean granted) {
    }
}
