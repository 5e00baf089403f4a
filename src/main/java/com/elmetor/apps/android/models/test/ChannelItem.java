/*
 * Empty type with no fields, methods or explicit constructor.
 */
package com.elmetor.apps.android.models.test;

public class ChannelItem {
}
