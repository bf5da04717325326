/*
 * Stand-in for the ad mediation SDK (com.bytedance.msdk), which is not on this machine.
 * Written from the project's calls only; see README.md.
 */
package com.bytedance.msdk.adapter.pangle;

/** The fallback network's ids for a splash; the stand-in has no fallback network. */
public class PangleNetworkRequestInfo {

    public PangleNetworkRequestInfo(String appId, String codeId) {
    }
}
