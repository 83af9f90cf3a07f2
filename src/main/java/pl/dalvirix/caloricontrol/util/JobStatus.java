/*
 * Declares JobStatus, a class with no fields and no methods.
 */
package pl.dalvirix.caloricontrol.util;

public class JobStatus {

}
