/*
 * Marker event with no fields for cleared offline data.
 */
package com.cmcm.newssdk.onews.event;

public class ClearOfflineEvent extends Event {
}
