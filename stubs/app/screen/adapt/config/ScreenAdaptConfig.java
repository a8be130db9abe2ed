// Stand-in for the screen-adaptation library's app.screen.adapt.config.ScreenAdaptConfig (not served here).
package app.screen.adapt.config;

public class ScreenAdaptConfig {
    /** Height, in dp, of the design the layouts are drawn for. */
    public static int designHeight;
}
