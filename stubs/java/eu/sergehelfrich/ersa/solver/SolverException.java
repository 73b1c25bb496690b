// Stand-in for eu.sergehelfrich.ersa.solver.SolverException (the ersa library): not served by any
// registry here. Only the members the app calls are provided.
package eu.sergehelfrich.ersa.solver;

/**
 * Thrown when a dew point cannot be computed for the given input.
 */
public class SolverException extends Exception {

    public SolverException(String message) {
        super(message);
    }
}
