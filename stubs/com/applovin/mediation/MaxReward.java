package com.applovin.mediation;

/**
 * Stand-in for the AppLovin MAX SDK: the reward handed to onUserRewarded (its callers read
 * nothing from it).
 */
public class MaxReward {
}
