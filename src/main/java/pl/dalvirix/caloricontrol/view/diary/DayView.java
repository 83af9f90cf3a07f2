package pl.dalvirix.caloricontrol.view.diary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.joda.time.LocalDate;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.diary.BodyPartMeasurement;
import pl.dalvirix.caloricontrol.model.diary.Datable;
import pl.dalvirix.caloricontrol.model.diary.Day;
import pl.dalvirix.caloricontrol.model.diary.ExerciseActivity;
import pl.dalvirix.caloricontrol.model.diary.MealConsumption;
import pl.dalvirix.caloricontrol.model.diary.WaterConsumption;
import pl.dalvirix.caloricontrol.model.diary.badge.Badge;
import pl.dalvirix.caloricontrol.util.Utils;
import pl.dalvirix.caloricontrol.view.diary.activity.tile.BodyPartMeasurementView;
import pl.dalvirix.caloricontrol.view.diary.activity.tile.DailyActivityTileView;
import pl.dalvirix.caloricontrol.view.diary.activity.tile.ExerciseView;
import pl.dalvirix.caloricontrol.view.diary.activity.tile.MealConsumptionView;
import pl.dalvirix.caloricontrol.view.diary.activity.tile.WaterConsumptionTileView;

import roboguice.util.Ln;

public class DayView extends LinearLayout {
    /**
     * Orders Datable items by creation time, oldest first, and places every non-Datable item after
     * all Datable ones; two non-Datable items compare equal.
     */
    public static final Comparator<Object> OBJECT_COMPARATOR = new Comparator<Object>() {
        @Override
        public int compare(Object lhs, Object rhs) {
            int result = -1;

            if (lhs instanceof Datable && rhs instanceof Datable) {
                long firstTimestamp = ((Datable) lhs).getTimeOfCreation();
                long secondTimestamp = ((Datable) rhs).getTimeOfCreation();

                if (firstTimestamp == secondTimestamp) {
                    result = 0;
                } else if (firstTimestamp >= secondTimestamp) {
                    result = 1;
                }
            } else if (lhs instanceof Datable) {
                result = -1;
            } else if (rhs instanceof Datable) {
                result = 1;
            } else {
                result = 0;
            }

            return result;
        }
    };
    /**
     * Maksymalna liczba wierszy tiles w macierzy przechowującej zajęte miejsca.
     */
    private static final int MAX_ACTIVITY_TILE_ROWS = 200;
    /**
     * Minimalny rozmiar kafelka, który najlepiej pasowałby na ekranie
     */
    private static final int MIN_TILE_SIZE_DP = 65;
    /**
     * Liczba kolumn w macierzy tiles.
     */
    private int tileColumns;
    /**
     * Domyślny rozmiar jednego tile.
     */
    private int defaultTileSize;
    /**
     * Maierzec, która przechowuje informację o zajętości poszczegółnych pól
     * tiles. Reprezentuje tablicę wspolrzednych tiles. Wartości mogą zawierać
     * informację o tym czy są wolne czy zajęte (0 - wolne 1- zajęte).
     */
    private int[][] tileMatrix;

    private TextView dateTextView;
    private RelativeLayout tileViewContainer;
    private DailyActivityTileView.OnTileClickListener onActivityTileClickListener;
    private BadgeView.OnBadgeClickListener onBadgeClickListener;

    public DayView(Context context) {
        super(context);
        init();
    }

    public DayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_day_in_diary, this);

        dateTextView = (TextView) findViewById(R.id.tv_date);
        tileViewContainer = (RelativeLayout) findViewById(R.id.rl_tiles);

        initTileMatrix();
    }

    /**
     * Inicjalizuje {@link #tileMatrix} na podstawie szerokosci ekranu i {@link #MIN_TILE_SIZE_DP}.
     * Wyznaczana jest liczba kolumn, jakie zmieszczą się na ekranie. Dodatkowo obliczany jest
     * domyślny rozmiar kafelka.
     */
    private void initTileMatrix() {
        int nMinTileSizePx = Utils.dpToPx(MIN_TILE_SIZE_DP, getContext());
        int screenWidthPx = Utils.getScreenSize(getContext())[0];

        // Number of whole minimum-size tiles that fit across the screen; integer division drops
        // the remainder.
        tileColumns = screenWidthPx / nMinTileSizePx;

        // Wyliczanie rozmiaru kafelka, tak aby kafelki wypelnialy
        // cala szerokosc ekranu
        defaultTileSize = calculateDefaultTileSize(nMinTileSizePx, screenWidthPx);

        // Rows are capped at MAX_ACTIVITY_TILE_ROWS, so a day needing more rows cannot be laid out
        // in full.
        tileMatrix = new int[MAX_ACTIVITY_TILE_ROWS][tileColumns];

        clearTileMatrix();
    }

    /**
     * Reset macierzy tiles do stanu wolna - czysta macierz.
     */
    private void clearTileMatrix() {
        for (int i = 0; i < MAX_ACTIVITY_TILE_ROWS; i++) {
            for (int j = 0; j < tileColumns; j++) {
                tileMatrix[i][j] = 0;
            }
        }
    }

    /**
     * Wywołuje główen metody update'ujące zawartość.
     */
    public void updateContent(Day day) {
        updateHeader(day);
        updateDetailsView(day);
    }

    /**
     * Renderuje kafelki w tiles container.
     */
    private void updateDetailsView(Day day) {
        // Both are reset so each call starts from an empty grid; reservations left from a previous
        // day would otherwise push the new tiles down.
        clearTileViewContainer();
        clearTileMatrix();

        // Aktywnosci i odznaki sa umieszczane w kolejnosci czasu utworzenia
        List<Object> dayDetails = new ArrayList<Object>();
        dayDetails.addAll(day.getAllActivities());
        dayDetails.addAll(day.getAllDailyBadges());
        dayDetails.addAll(day.getAllWeeklyBadges());
        dayDetails.addAll(day.getAllDailyActivityBadges());
        dayDetails.addAll(day.getAllOneTimeBadges());

        // Collections.sort is stable, so items with equal timestamps keep the order they were
        // added in: activities, then daily, weekly, daily activity and one-time badges.
        Collections.sort(dayDetails, OBJECT_COMPARATOR);

        try {
            int[] itemPositionToPlace;

            // Items are placed one by one in sorted order, each in the first free spot, so earlier
            // items end up higher and further left.
            for (Object object : dayDetails) {
                itemPositionToPlace = findPositionInTileMatrixFor(object);

                placeTile(object, itemPositionToPlace[0],
                        itemPositionToPlace[1]);
            }
        } catch (NoLeftPositionsInTileMatrixException e) {
            // Once an item finds no room, it and every later item are left out, and the error is
            // only logged.
            Ln.e(e);
        }
    }

    private void clearTileViewContainer() {
        tileViewContainer.removeAllViews();
    }

    /**
     * Umieszcza widok odpowiadajacy danym widgetowi na ekranie)
     *
     * @param widget      Item do umieszczenia.
     * @param rowIndex    indeks wiersza.
     * @param columnIndex Indeks kolumny.
     */
    private void placeTile(Object widget, int rowIndex, int columnIndex) {
        // The view is added before its cells are reserved; findPositionInTileMatrixFor has already
        // checked that those cells are free.
        View view = getViewForTile(widget);

        tileViewContainer.addView(view, calculateTileLayoutParams(widget, rowIndex, columnIndex));
        reserveTilePosition(widget, rowIndex, columnIndex);
    }

    /**
     * The first matching instanceof branch wins; an object of any other type yields null.
     */
    private View getViewForTile(Object object) {
        View tileView = null;
        if (object instanceof WaterConsumption) {
            tileView = new WaterConsumptionTileView(getContext(), defaultTileSize,
                    (WaterConsumption) object, onActivityTileClickListener);
        } else if (object instanceof MealConsumption) {
            tileView = new MealConsumptionView(getContext(), defaultTileSize,
                    (MealConsumption) object, onActivityTileClickListener);
        } else if (object instanceof ExerciseActivity) {
            tileView = new ExerciseView(getContext(), defaultTileSize,
                    (ExerciseActivity) object, onActivityTileClickListener);
        } else if (object instanceof BodyPartMeasurement) {
            tileView = new BodyPartMeasurementView(getContext(), defaultTileSize,
                    (BodyPartMeasurement) object, onActivityTileClickListener);
        } else if (object instanceof Badge) {
            tileView = new BadgeView(getContext(), defaultTileSize,
                    (Badge) object, onBadgeClickListener);
        }

        return tileView;
    }

    /**
     * Metoda wylicza poprawny rozmiar kafelka, tak aby wypelnil cala szerokosc ekranu.
     *
     * @param nMinTileSizePx Minimalny rozmiar kafelka.
     * @param screenWidthPx  Szerokosc ekranu.
     * @return Rozmiar kafelka w pikselach.
     */
    private int calculateDefaultTileSize(int nMinTileSizePx, int screenWidthPx) {
        // Spreads the leftover width evenly over the columns so the tiles span the screen.
        // Example: a 1080 px screen with a 195 px minimum gives 5 columns, a leftover of 1080 -
        // 975 = 105, and a tile of 105 / 5 + 195 = 216 px. Any remainder of that division stays as
        // a gap at the right edge.
        return (screenWidthPx - tileColumns * nMinTileSizePx) / tileColumns + nMinTileSizePx;
    }

    /**
     * Tworzy i zwraca parametry rozmieszczenia ({@link RelativeLayout.LayoutParams})
     * dołączanego widoku
     *
     * @param widget      Item dla którego przeliczana jest pozycja.
     * @param rowIndex    Wiersz zajmowany przez widget.
     * @param columnIndex Kolumna zajmowana przez widget.
     * @return Obiekt {@link RelativeLayout.LayoutParams} do dodania do widgetu
     */
    private RelativeLayout.LayoutParams calculateTileLayoutParams(Object widget, int rowIndex,
                                                                  int columnIndex) {
        RelativeLayout.LayoutParams activityTileLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Tiles are positioned from the container's top-left corner by margins alone, one grid
        // cell per defaultTileSize pixels in each direction.
        activityTileLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        activityTileLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

        activityTileLayoutParams.topMargin = rowIndex * defaultTileSize;
        activityTileLayoutParams.leftMargin = columnIndex * defaultTileSize;

        // A BIG tile is twice the cell size, so it covers exactly the 2x2 cells reserved for it.
        int tileSize = getTileSize(widget);
        activityTileLayoutParams.width = tileSize;
        activityTileLayoutParams.height = tileSize;

        return activityTileLayoutParams;
    }

    /**
     * Rezerwuje pola macierzy, aby dany kafelek zajmował całą przestrzeń.
     *
     * @param object      Item do umieszczenia.
     * @param rowIndex    Wiersz zajmowany przez widget.
     * @param columnIndex Kolumna zajmowana przez widget.
     */
    private void reserveTilePosition(Object object, int rowIndex, int columnIndex) {
        TileType tileType = getTileType(object);

        switch (tileType) {
            case DEFAULT:
                tileMatrix[rowIndex][columnIndex] = 1;
                break;
            case BIG:
                // Writing at row + 1 and column + 1 stays in bounds only because
                // findPositionInTileMatrixFor checks that a BIG tile fits before returning its
                // position.
                tileMatrix[rowIndex][columnIndex] = 1;
                tileMatrix[rowIndex + 1][columnIndex] = 1;
                tileMatrix[rowIndex][columnIndex + 1] = 1;
                tileMatrix[rowIndex + 1][columnIndex + 1] = 1;
                break;
        }
    }

    /**
     * Wyszukuje w macierzy kafelków, wolne miejsce.
     *
     * @param object Item do umieszczenia
     * @return [wiersz, kolumna] tablica współrzędnych wolnego miejsca w macierzy
     * @throws NoLeftPositionsInTileMatrixException In case there is no more room in tile matrix.
     */
    private int[] findPositionInTileMatrixFor(Object object)
            throws NoLeftPositionsInTileMatrixException {
        TileType tileType = getTileType(object);
        int[] positionFound;

        // Scans row by row, left to right, and returns the first free top-left cell. For a BIG
        // tile, the cells to the right, below and diagonally must also be free and inside the
        // grid; otherwise the scan moves on.
        for (int i = 0; i < MAX_ACTIVITY_TILE_ROWS; i++) {
            for (int j = 0; j < tileColumns; j++) {
                if (isTileMatrixPositionFree(i, j)) {
                    switch (tileType) {
                        case DEFAULT:
                            positionFound = new int[]{i, j};
                            break;
                        case BIG:
                            /*
                            Duzy kafelek zajmuje 2x2 pola, wiec musi sie
                            zmiescic w macierzy i wszystkie pola musza byc wolne
                             */
                            if (j + 1 < tileColumns && i + 1 < MAX_ACTIVITY_TILE_ROWS &&
                                    /* Pole po prawej */
                                    isTileMatrixPositionFree(i, j + 1) &&
                                    /* Pole ponizej */
                                    isTileMatrixPositionFree(i + 1, j) &&
                                    /* Pole po prawej ponizej */
                                    isTileMatrixPositionFree(i + 1, j + 1)) {
                                positionFound = new int[]{i, j};
                            } else {
                                continue;
                            }
                            break;
                        default:
                            continue;
                    }

                    return positionFound;
                }
            }
        }

        // Reached only when every cell is taken, or when no free 2x2 block is left for a BIG tile.
        throw new NoLeftPositionsInTileMatrixException("");
    }

    /**
     * Sprawdza, czy podane miejsce w macierzy kafelków jest wolne.
     *
     * @param nRow    Wiersz
     * @param nColumn Kolumna
     * @return Prawda jeśli podane miejsce nie jest zajęte
     */
    private boolean isTileMatrixPositionFree(int nRow, int nColumn) {
        // Cells hold 0 for free and 1 for taken; any other value counts as taken.
        return tileMatrix[nRow][nColumn] == 0;
    }

    /**
     * Zwraca rozmiar kafelka zależnie od typu wyświetlacza
     *
     * @see #getTileType(Object)
     */
    private int getTileSize(Object object) {
        int size;
        TileType tileType = getTileType(object);

        switch (tileType) {
            case BIG:
                size = defaultTileSize * 2;
                break;
            default:
                size = defaultTileSize;
                break;
        }

        return size;
    }

    /**
     * Umieszczane elementy ze specjalnymi regułami wyświetlania (TileHighlightRules)
     * mogą być duże. Zwracamy typ tiles'a na podstawie tych reguł (czyli zwiększamy
     * rozmiar wyświetlacza i zajmowaną przez taki tiles przestrzeń).
     *
     * @param object Item do umieszczenia
     * @return Tile type reprezentujący kafelek
     */
    private TileType getTileType(Object object) {
        // The type depends only on TileHighlightRules, so the same object gets the same type
        // during search, reservation and layout.
        return TileHighlightRules.canBeHighlighted(object) ? TileType.BIG :
                TileType.DEFAULT;
    }

    private void updateHeader(Day day) {
        LocalDate localDate = new LocalDate(day.getDate());

        // Day and month are zero-padded to two digits and the year is printed as is, separated by
        // dots.
        dateTextView.setText(String.format("%02d.%02d.%d", localDate.getDayOfMonth(), localDate
                .getMonthOfYear(), localDate.getYear()));
    }

    public void setOnActivityTileClickListener(
            DailyActivityTileView.OnTileClickListener onActivityTileClickListener) {
        this.onActivityTileClickListener = onActivityTileClickListener;
    }

    public void setOnBadgeClickListener(BadgeView.OnBadgeClickListener onBadgeClickListener) {
        this.onBadgeClickListener = onBadgeClickListener;
    }

    public static enum TileType {
        DEFAULT,
        BIG
    }
}
