package pl.dalvirix.caloricontrol.util;

/**
 * Calculate Body Mass Index.
 */
public class BMICalculator {

    /**
     * Calculates Body Mass Index
     *
     * @param weightInKg weight of a user in kilograms
     * @param heightInCm height of a user in centimeters
     * @return Body Mass Index for a given weight and height of a user.
     */
    public static float calculate(float weightInKg, float heightInCm) {
        // Height is converted to metres before squaring, e.g. 70 kg at 175 cm gives 70 / 1.75² ≈
        // 22.9.
        return (float) (weightInKg / Math.pow((heightInCm / 100), 2));
    }
}
