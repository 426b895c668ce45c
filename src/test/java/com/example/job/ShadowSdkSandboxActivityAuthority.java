/*
 * A Robolectric shadow that makes isSdkSandboxActivityIntent answer false for every context and
 * intent, so each activity start counts as an ordinary one; like any custom shadow, it applies
 * only where Robolectric is configured to load it.
 */
package com.example.job;

import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host gap: LocalActivityManager.startActivity (ActivityGroup) throws inside Robolectric on SDK 35
 * without this; on a phone no intent of this app is an SDK sandbox intent.
 */
@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
