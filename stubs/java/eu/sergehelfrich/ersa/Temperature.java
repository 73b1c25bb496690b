// Stand-in for eu.sergehelfrich.ersa.Temperature (the ersa library): not served by any registry
// here. Only the members the app calls are provided.
package eu.sergehelfrich.ersa;

/**
 * A temperature in a fixed scale, also readable and settable in Kelvin.
 */
public class Temperature {
    private final Scale scale;
    private double temperature;

    /** A temperature of 0 degrees in the given scale. */
    public Temperature(Scale scale) {
        this(0.0, scale);
    }

    public Temperature(double temperature, Scale scale) {
        this.temperature = temperature;
        this.scale = scale;
    }

    /** The value in this temperature's own scale. */
    public double getTemperature() {
        return temperature;
    }

    public double getKelvin() {
        if (scale == Scale.FAHRENHEIT) {
            return (temperature - 32.0) * 5.0 / 9.0 + 273.15;
        }
        return temperature + 273.15;
    }

    /** Sets the value from Kelvin; getTemperature() then returns it in this temperature's scale. */
    public void setKelvin(double kelvin) {
        if (scale == Scale.FAHRENHEIT) {
            temperature = (kelvin - 273.15) * 9.0 / 5.0 + 32.0;
        } else {
            temperature = kelvin - 273.15;
        }
    }
}
