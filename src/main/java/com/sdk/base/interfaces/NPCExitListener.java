/*
 * Handed to an SDK's exit; the agents here call nothing on it.
 */
package com.sdk.base.interfaces;

public interface NPCExitListener {
}
