/*
 * The host's part for tab frames (not program code). Robolectric stands its own TabHost,
 * TabSpec and TabActivity in for Android's, which keep the tabs in a list and start no tab
 * activity; its ActivityThread has no system context, on which LocalActivityManager's activity
 * start fails; and its Activity answers getParent() with null for an embedded one. A test or the
 * start command that runs a TabActivity or an embedded activity names these shadows in its
 * @Config (so Android's own TabHost and LocalActivityManager code runs) and calls allow() first.
 */
package stub;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.widget.TabHost;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import java.lang.reflect.Field;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

public class RealTabs {
	/** Lets ActivityThread start an embedded activity without a system context. */
	public static void allow() throws ReflectiveOperationException {
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		Field field = Flags.class.getDeclaredField("FEATURE_FLAGS");
		field.setAccessible(true);
		field.set(null, flags);
	}

	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	/** An embedded activity's parent is the one whose LocalActivityManager started it. */
	@Implements(android.app.Activity.class)
	public static class Embedded extends ShadowActivity {
		@RealObject
		private android.app.Activity real;

		@Implementation
		protected android.app.Activity getParent() {
			return ReflectionHelpers.getField(real, "mParent");
		}
	}

	@Implements(ActivityGroup.class)
	public static class Group extends Embedded {
	}

	@Implements(TabActivity.class)
	public static class Activity extends Group {
	}
}
