/*
 * Holds five public int arrays of attribute ids, one per styled element group; the same id,
 * 16842960, appears in both attrsSwitch and attrsPreference.
 */
package app.attrs;

public abstract class StyleableIds {
    /**
     * The fields are final but the arrays are not, so any code holding a reference can change an
     * element.
     */
    public static final int[] attrsSwitch = {
        16842960,
        2130903425,
        2130903479,
        2130903490,
        2130903688,
        2130903968,
        2130903969,
        2130903970,
        2130903971,
        2130903972,
        2130904007
    };

    public static final int[] attrsTheme = {
        16842755,
        16843245,
        2130903101,
        2130903924
    };

    public static final int[] attrsToolbar = {
        16844014,
        2130903042,
        2130903854,
        2130904308
    };

    public static final int[] attrsFooter = {
        2130904085
    };

    public static final int[] attrsPreference = {
        16842753,
        16842960,
        2130904013
    };
}
