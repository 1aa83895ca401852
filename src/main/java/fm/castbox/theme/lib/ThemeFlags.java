/*
 * Holds one global switch, the boxed Boolean constant enabled, set to true.
 */
package fm.castbox.theme.lib;

public final class ThemeFlags {
    public static final Boolean enabled = true;
}
