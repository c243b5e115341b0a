/*
 * Handed to an SDK's anti-addiction query; the agents here call nothing on it.
 */
package com.sdk.base.interfaces;

public interface NPCAntiAddictionQueryListerner {
}
