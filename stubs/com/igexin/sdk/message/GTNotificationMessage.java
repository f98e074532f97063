/*
 * Stand-in for the Getui push SDK (com.igexin.sdk), which no registry serves: no push server; it
 * gives the app a new client id through the registered intent service.
 */
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
