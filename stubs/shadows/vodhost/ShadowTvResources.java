/*
 * Stands in for a TV device's framework overlay: TV devices set config_defaultInTouchMode to false,
 * so a view asked for focus before its window is attached (requestFocus in onCreate) takes it. The
 * android-all framework resources say true (a phone), which drops those requests.
 * Use with @Config(shadows = ShadowTvResources.class) and Instrumentation.setInTouchMode(false).
 */
package vodhost;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(Resources.class)
public class ShadowTvResources extends ShadowResources {
    @RealObject
    private Resources real;

    @Implementation
    protected boolean getBoolean(int id) {
        // Only this id is forced to false, whatever the resources hold; every other id reads
        // through the real getBoolean.
        if (id == com.android.internal.R.bool.config_defaultInTouchMode) {
            return false;
        }
        return reflector(ResourcesReflector.class, real).getBoolean(id);
    }

    @ForType(Resources.class)
    interface ResourcesReflector {
        @Direct
        boolean getBoolean(int id);
    }
}
