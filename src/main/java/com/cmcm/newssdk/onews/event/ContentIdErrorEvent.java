/*
 * Marker event with no fields for a content-id error.
 */
package com.cmcm.newssdk.onews.event;

public class ContentIdErrorEvent extends Event {
}
