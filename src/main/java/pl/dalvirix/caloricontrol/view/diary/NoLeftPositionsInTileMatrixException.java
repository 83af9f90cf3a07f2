package pl.dalvirix.caloricontrol.view.diary;

/**
 * Thrown when the tile grid has no free place for the next item.
 */
public class NoLeftPositionsInTileMatrixException extends Exception {
    /**
     * Constructs a new {@code Exception} with the given detail message.
     */
    public NoLeftPositionsInTileMatrixException(String detailMessage) {
        super(detailMessage);
    }
}
