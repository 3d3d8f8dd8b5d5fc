/*
 * Robolectric tests, run at API 35, that check the app's packaged manifest and resources. One test
 * compares the label, icon, banner and network security config with the generated R ids. The other
 * walks every nested R class by reflection and checks that each id resolves to a resource with a
 * matching type, name and content.
 */
package com.weltetec.copyio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.BitmapFactory;
import java.io.InputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AppTest {
    @Test
    public void hostStartsAppFromItsManifest() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ApplicationInfo app = pm.getApplicationInfo("com.weltetec.copyio", 0);
        assertEquals("copyio", app.loadLabel(pm).toString());
        assertEquals(R.mipmap.ic_launcher, app.icon);
        assertEquals(R.drawable.banner, app.banner);
        assertEquals(R.xml.network_security_config, app.networkSecurityConfigRes);
    }

    @Test
    public void everyIdResolvesToItsResource() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getFields()) {
                // R fields are static ints, so no instance is passed.
                int id = field.getInt(null);
                String kind = type.getSimpleName();
                // getResourceName returns "package:type/name", so keeping the part after the colon
                // must give the R class and field name.
                assertEquals(kind + "/" + field.getName(), res.getResourceName(id).split(":")[1]);
                if (kind.equals("string")) {
                    // Every string resource is expected to hold the app name.
                    assertEquals("copyio", res.getString(id));
                } else if (kind.equals("raw")) {
                    try (InputStream in = res.openRawResource(id)) {
                        assertTrue(in.read() >= 0);
                    }
                } else if (kind.equals("xml")) {
                    XmlResourceParser xml = res.getXml(id);
                    // Skips events until the first element, whose tag identifies the file.
                    while (xml.next() != XmlResourceParser.START_TAG) {}
                    assertEquals(id == R.xml.file_paths ? "paths" : "network-security-config", xml.getName());
                } else {
                    // Any other kind is decoded as a bitmap, which must be one pixel wide; a null
                    // decode throws.
                    assertEquals(1, BitmapFactory.decodeResource(res, id).getWidth());
                }
            }
        }
    }
}
