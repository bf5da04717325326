/*
 * Stand-in for the ad mediation SDK (com.bytedance.msdk), which is not on this machine.
 * Written from the project's calls only; see README.md.
 */
package com.bytedance.msdk.api.reward;

/** What a verified reward hands to onRewardVerify; the project reads nothing from it. */
public class RewardItem {
}
