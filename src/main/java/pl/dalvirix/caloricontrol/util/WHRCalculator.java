package pl.dalvirix.caloricontrol.util;

/**
 * Calculate Waist to Hip Ratio.
 */
public class WHRCalculator {

    /**
     * Calculates Waist to Hip Ratio for a given waist and hips of a user.
     *
     * @param waistInCm waist of a user in centimeters
     * @param hipsInCm hips of a user in centimeters
     * @return Waist to Hip Ratio for a given waist and hips of a user.
     */
    public static float calculate(float waistInCm, float hipsInCm) {
        // 80 cm waist and 100 cm hips give 0.8. Zero hips yields Infinity, or NaN if the waist is
        // also zero.
        return waistInCm / hipsInCm;
    }
}
