/*
 * A charge request handed to SdkInterface.charge; the agents here read nothing of it.
 */
package com.sdk.base.model;

public class NPCChargeInfo {
}
