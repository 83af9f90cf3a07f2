package pl.dalvirix.caloricontrol.model;

/**
 * Contract for types that expose a name as a String.
 */
public interface Item {

    public String getName();
}
