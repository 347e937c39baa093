/*
 * Adds no fields or methods to Event, so it carries only what Event itself holds.
 */
package com.cmcm.newssdk.onews.event;

public class TranslateEvent extends Event {
}
