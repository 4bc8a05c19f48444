/*
 * Checks that AppCompatColorResources returns the same color state list as the framework for an
 * appcompat color, and that it can load an appcompat drawable. Comparing both the default color
 * and the disabled-state color covers the fallback entry and one state-specific entry.
 */
package appcompat.resources;

import android.content.Context;
import android.content.res.ColorStateList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class AppCompatColorResourcesTest {

    @Test
    public void loadsColorListsAndDrawables() {
        Context context = RuntimeEnvironment.getApplication();
        int id = android.support.v7.appcompat.R.color.abc_primary_text_material_dark;
        ColorStateList list = AppCompatColorResources.getColorStateList(context, id);
        ColorStateList framework = context.getColorStateList(id);
        assertEquals(framework.getDefaultColor(), list.getDefaultColor());
        // The negated attribute id selects the not-enabled state; the 0 is returned only when no
        // entry matches.
        assertEquals(framework.getColorForState(new int[]{-android.R.attr.state_enabled}, 0),
                list.getColorForState(new int[]{-android.R.attr.state_enabled}, 0));
        assertNotNull(AppCompatColorResources.getDrawable(context, android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material));
    }
}
