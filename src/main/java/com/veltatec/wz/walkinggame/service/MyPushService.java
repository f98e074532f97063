/*
 * Extends the push SDK's PushService without overriding anything, so all behavior is inherited.
 */
package com.veltatec.wz.walkinggame.service;

import com.igexin.sdk.PushService;

public class MyPushService extends PushService {
}
