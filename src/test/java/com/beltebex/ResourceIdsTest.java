/*
 * Walks every nested class of R by reflection and, for each public field, asks the runtime
 * Resources for the resource of the same name and type in the com.lorriro package. Defined
 * resources must match both ways: the id looked up by name and the entry name looked up by id.
 * More than 450 must be checked, so a lookup that finds nothing cannot pass the test by skipping
 * everything.
 */
package com.beltebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import com.lorriro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Every resource the app defines sits under the id the committed R.java gives it. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void everyDefinedResourceHasItsRJavaId() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int checked = 0;
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getFields()) {
                String name = field.getName();
                // Style fields carry underscores where the resource name has dots, so a field a_b
                // is looked up as a.b.
                String resName = type.getSimpleName().equals("style") ? name.replace('_', '.') : name;
                int defined = res.getIdentifier(resName, type.getSimpleName(), "com.lorriro");
                // getIdentifier answers 0 when nothing is defined under that name; such fields are
                // neither compared nor counted.
                if (defined == 0) {
                    continue;
                }
                // The fields are static, hence the null receiver.
                int id = field.getInt(null);
                assertEquals(type.getSimpleName() + "." + name, id, defined);
                assertEquals(resName, res.getResourceEntryName(id));
                checked++;
            }
        }
        // Layouts, drawables, strings, colours, styles, anims and ids are all defined.
        assertTrue("only " + checked + " resources checked", checked > 450);
    }
}
