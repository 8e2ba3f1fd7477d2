/*
 * Checks that the manifest declares exactly one wallpaper service, Qhtbsdrfs, bound through
 * BIND_WALLPAPER and carrying its wallpaper metadata, and that the service, once created, returns
 * an engine.
 */
package us.quabenex.camera.ghost.detector.radar.paranormal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.service.wallpaper.WallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QhtbsdrfsTest {

    @Test
    public void manifestRegistersTheWallpaperAndItGivesAnEngine() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Without GET_META_DATA the returned metaData would be null.
        List<ResolveInfo> found = pm.queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA);
        assertEquals(1, found.size());
        assertEquals(Qhtbsdrfs.class.getName(), found.get(0).serviceInfo.name);
        assertEquals(Manifest.permission.BIND_WALLPAPER, found.get(0).serviceInfo.permission);
        // getInt gives 0 for a missing key, so any non-zero value means a resource is named.
        assertTrue(found.get(0).serviceInfo.metaData.getInt(WallpaperService.SERVICE_META_DATA) != 0);

        assertNotNull(Robolectric.setupService(Qhtbsdrfs.class).onCreateEngine());
    }
}
