// Stand-in for eu.sergehelfrich.ersa.Scale (the ersa library): not served by any registry here.
// Only the members the app calls are provided.
package eu.sergehelfrich.ersa;

/**
 * The temperature scales a Temperature can be read and written in.
 */
public enum Scale {
    CELSIUS,
    FAHRENHEIT
}
