/*
 * Stand-in for the Tapjoy SDK's event type (an ad and offer service that is not rebuilt here).
 * Only its type is used.
 */
package com.tapjoy;

public class TJEvent {
}
