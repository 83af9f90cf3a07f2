/*
 * Declares an empty class with no fields, methods or annotations.
 */
package pl.dalvirix.caloricontrol.model.diary;

public class Tile
{
}
