/*
 * Declares an empty public class with no fields or methods.
 */
package com.brinedor.weather.notification;

public class NotificationPlaceholder {
}
