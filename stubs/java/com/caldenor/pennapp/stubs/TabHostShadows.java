package com.caldenor.pennapp.stubs;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Stand-in glue for the Android host (Robolectric), listed in robolectric.properties.
 * Robolectric's own shadows of the tab classes only record the tabs; these shadows declare no
 * implementation of their own, so Android's real TabActivity and TabHost run and start each tab's
 * activity. The one real override is for the SDK sandbox check, which needs a system context that
 * Robolectric does not have: no intent here is an SDK sandbox intent.
 */
public class TabHostShadows {

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivity {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends RealActivityGroup {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// The context and the intent are both ignored here, while the real check looks at the
			// intent.
			return false;
		}
	}
}
