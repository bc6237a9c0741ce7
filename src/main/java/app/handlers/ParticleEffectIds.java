/*
 * Holds fixed integer ids, one per named particle effect, as compile-time constants that can also
 * serve as switch case labels. The fifteen values run consecutively with no repeats, so each
 * effect name maps to exactly one id.
 */
package app.handlers;

public final class ParticleEffectIds {
    public static final int bokeh = 2131820545;
    public static final int confetti = 2131820546;
    public static final int rainbow = 2131820552;
    public static final int bluewave = 2131820544;
    public static final int disco = 2131820547;
    public static final int glassbreak = 2131820548;
    public static final int hearts = 2131820549;
    public static final int pulse = 2131820551;
    public static final int rummy = 2131820554;
    public static final int smoke = 2131820555;
    public static final int space = 2131820557;
    public static final int spiral = 2131820558;
    public static final int snow = 2131820556;
    public static final int matrix = 2131820550;
    public static final int ripple = 2131820553;
}
