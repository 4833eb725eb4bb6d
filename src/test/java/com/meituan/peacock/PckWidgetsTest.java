/*
 * Builds Peacock widgets directly from attribute sets and checks what their constructors make of
 * pClass, pText and pBadgeMax. For badges it checks number capping, the dot form and background
 * colours. For buttons it checks enabled state, alpha, text colour, minimum width and background.
 * For check boxes it checks text, icon glyph, toggling and the disabled case. attrs is the one
 * helper that turns nullable strings into an AttributeSet.
 */
package com.meituan.peacock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import com.meituan.peacock.utils.PckUtils;
import com.meituan.peacock.widget.badge.PckBadge;
import com.meituan.peacock.widget.button.PckButton;
import com.meituan.peacock.widget.checkbox.PckCheckBox;
import com.sankuai.meituan.enterprise.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PckWidgetsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A null argument leaves that attribute out entirely, so the widget uses its default instead
     * of seeing an empty string.
     */
    private static AttributeSet attrs(String pClass, String pText, String pBadgeMax) {
        org.robolectric.android.AttributeSetBuilder builder = Robolectric.buildAttributeSet();
        if (pClass != null) {
            builder.addAttribute(R.attr.pClass, pClass);
        }
        if (pText != null) {
            builder.addAttribute(R.attr.pText, pText);
        }
        if (pBadgeMax != null) {
            builder.addAttribute(R.attr.pBadgeMax, pBadgeMax);
        }
        return builder.build();
    }

    @Test
    public void badgeShowsItsNumberUpToItsMaxOrADotWithoutText() {
        // 120 is above the maximum of 99, so the badge shows the maximum followed by "+".
        assertEquals("99+", new PckBadge(app, attrs(null, "120", "99")).getText().toString());
        // Without pBadgeMax the full number stays as given.
        PckBadge plain = new PckBadge(app, attrs(null, "120", null));
        assertEquals("120", plain.getText().toString());
        assertEquals(Color.parseColor("#FF4A26"), ((GradientDrawable) plain.getBackground()).getColor().getDefaultColor());

        // A weak badge with no text becomes a dot: empty text, an 8dp minimum width and a grey
        // background.
        PckBadge dot = new PckBadge(app, attrs("weak", null, null));
        assertEquals("", dot.getText().toString());
        // The dp value is truncated to int before the comparison, because getMinWidth returns
        // whole pixels.
        assertEquals((int) PckUtils.dpToPx(app, 8), dot.getMinWidth());
        assertEquals(Color.parseColor("#999999"), ((GradientDrawable) dot.getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void buttonTakesItsClassStyleAndTheThemeAlphaOfItsState() {
        // One pClass value can hold several class words separated by spaces.
        PckButton primary = new PckButton(app, attrs("primary small", "OK", null));
        assertTrue(primary.isEnabled());
        assertEquals(1f, primary.getAlpha(), 0);
        assertEquals(Color.parseColor("#222222"), primary.getCurrentTextColor());
        assertEquals((int) PckUtils.dpToPx(app, 64), primary.getMinWidth());
        StateListDrawable background = (StateListDrawable) primary.getBackground();
        // The colour checked is that of the first state entry in the state list background.
        assertEquals(Color.parseColor("#FFD100"), ((GradientDrawable) background.getStateDrawable(0)).getColor().getDefaultColor());

        PckButton disabled = new PckButton(app, attrs("primary disabled", "OK", null));
        assertFalse(disabled.isEnabled());
        // A disabled button is drawn at 0.4 alpha, and enabling it restores 1, so the alpha
        // follows later state changes and is not fixed at construction.
        assertEquals(0.4f, disabled.getAlpha(), 1e-6);
        disabled.setEnabled(true);
        assertEquals(1f, disabled.getAlpha(), 0);
    }

    @Test
    public void checkBoxShowsItsTextAndTogglesOnClickOnlyWhileEnabled() {
        PckCheckBox box = new PckCheckBox(app, attrs(null, "记住我", null));
        List<Boolean> changes = new ArrayList<>();
        // Records every checked value reported, so the number of callbacks can be counted.
        box.setOnCheckedChangeListener((checkBox, checked) -> changes.add(checked));
        assertEquals("记住我", box.textView.getText().toString());
        assertEquals(app.getString(R.string.pck_icon_checkbox_default), box.iconView.getText().toString());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) box.getBackground()).getColor());

        // One click checks the box, swaps the icon to the success glyph in the checked colour, and
        // fires exactly one callback.
        box.performClick();
        assertTrue(box.isChecked());
        assertEquals(app.getString(R.string.pck_icon_success), box.iconView.getText().toString());
        assertEquals(Color.parseColor("#FFB000"), box.iconView.getCurrentTextColor());
        assertEquals(1, changes.size());

        PckCheckBox disabled = new PckCheckBox(app, attrs("disabled", "记住我", null));
        assertEquals(0.4f, disabled.getAlpha(), 1e-6);
        // A click on a disabled box leaves it unchecked.
        disabled.performClick();
        assertFalse(disabled.isChecked());
    }
}
