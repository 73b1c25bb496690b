// Stand-in for eu.sergehelfrich.ersa.Dew (the ersa library): not served by any registry here.
// Only the members the app calls are provided; the dew point is computed for real.
package eu.sergehelfrich.ersa;

import eu.sergehelfrich.ersa.solver.SolverException;

/**
 * Dew point over water from relative humidity and air temperature, with the Magnus formula
 * (a = 6.1121 hPa, b = 17.62, c = 243.12 degrees C). 20 C at 60 % gives about 12.0 C.
 */
public class Dew {
    private static final double B = 17.62;
    private static final double C = 243.12;

    /**
     * @param relativeHumidity relative humidity in percent, above 0 and at most 100
     * @param kelvin air temperature in Kelvin
     * @return the dew point in Kelvin
     * @throws SolverException when the humidity is out of range or the temperature is not above
     *                         -C degrees Celsius
     */
    public double dewPoint(double relativeHumidity, double kelvin) throws SolverException {
        if (!(relativeHumidity > 0.0 && relativeHumidity <= 100.0)) {
            throw new SolverException("relative humidity out of range: " + relativeHumidity);
        }
        double celsius = kelvin - 273.15;
        if (!(celsius > -C)) {
            throw new SolverException("temperature out of range: " + kelvin + " K");
        }
        // The saturation pressure a * exp(b t / (c + t)) times rh/100 equals the saturation
        // pressure at the dew point; solved for the dew point.
        double gamma = Math.log(relativeHumidity / 100.0) + B * celsius / (C + celsius);
        return C * gamma / (B - gamma) + 273.15;
    }
}
