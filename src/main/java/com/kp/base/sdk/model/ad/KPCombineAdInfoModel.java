package com.kp.base.sdk.model.ad;

/**
 * What the game asks of an ad; the default adapter shows none and reads nothing from it.
 */
public class KPCombineAdInfoModel {
}
