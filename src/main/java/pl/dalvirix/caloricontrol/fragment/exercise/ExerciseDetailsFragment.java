/*
 * Shows one exercise as a numbered page within a sequence. newInstance packs the exercise id, its
 * zero-based index and the sequence size into the arguments. onCreate loads the Exercise from the
 * database by id before any view exists. onViewCreated then binds the picture, the name and
 * description with the page counter and optional repetitions, and three difficulty levels. Every
 * binder reads the exercise field set in onCreate. If the query throws SQLException, the error is
 * only logged and the field stays null.
 */
package pl.dalvirix.caloricontrol.fragment.exercise;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.sql.SQLException;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.db.repository.ExerciseDBRepository;
import pl.dalvirix.caloricontrol.model.exercise.Exercise;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;
import roboguice.util.Ln;

public class ExerciseDetailsFragment extends RoboFragment {

    /**
     * Argument keys for the exercise id, its position in the sequence and the sequence length.
     */
    private static final String KEY_EXERCISE_ID = "exercise_id";
    private static final String KEY_EXERCISE_INDEX = "exercise_index";
    private static final String KEY_EXERCISE_SIZE = "exercise_size";

    @InjectView(R.id.iv_picture)
    private ImageView pictureImageView;

    @InjectView(R.id.tv_name)
    private TextView nameTextView;

    @InjectView(R.id.tv_repetition)
    private TextView repetitionTextView;

    @InjectView(R.id.tv_description)
    private TextView descriptionTextView;

    @InjectView(R.id.tv_level)
    private TextView levelHeaderNameTextView;

    @InjectView(R.id.tv_no_of_sets)
    private TextView levelHeaderNoOfSetsTextView;

    @InjectView(R.id.tv_level_1_name)
    private TextView level1NameTextView;

    @InjectView(R.id.tv_level_2_name)
    private TextView level2NameTextView;

    @InjectView(R.id.tv_level_3_name)
    private TextView level3NameTextView;

    @InjectView(R.id.tv_level_1_no_of_sets)
    private TextView level1NoOfSetsTextView;

    @InjectView(R.id.tv_level_2_no_of_sets)
    private TextView level2NoOfSetsTextView;

    @InjectView(R.id.tv_level_3_no_of_sets)
    private TextView level3NoOfSetsTextView;

    @InjectView(R.id.page)
    private TextView page;

    private Exercise exercise;

    public static ExerciseDetailsFragment newInstance(int exerciseId, int index, int size) {
        ExerciseDetailsFragment fragment = new ExerciseDetailsFragment();
        Bundle bundle = new Bundle();
        // The int values are boxed into Integer by putSerializable, and getInt later reads them
        // back because the stored objects are Integers.
        bundle.putSerializable(KEY_EXERCISE_ID, exerciseId);
        bundle.putSerializable(KEY_EXERCISE_INDEX, index);
        bundle.putSerializable(KEY_EXERCISE_SIZE, size);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initModel();
    }

    /**
     * A fresh repository is built on the hosting activity for this single lookup by id.
     */
    private void initModel() {
        final int exerciseId = this.getArguments().getInt(KEY_EXERCISE_ID);
        try {
            ExerciseDBRepository repo = new ExerciseDBRepository(getActivity());
            this.exercise = repo.exerciseDAO.queryForId(exerciseId);
        } catch (SQLException e) {
            Ln.e(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exercise_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindImage();
        bindTextContent();
        bindExerciseLevels();
    }

    private void bindImage() {
        final ImageLoader imageLoader = ImageLoader.getInstance();
        // Images are decoded with integer subsampling, cached in memory and faded in over 250 ms.
        DisplayImageOptions imageLoaderOptions = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheInMemory(true)
                .displayer(new FadeInBitmapDisplayer(250))
                .build();
        imageLoader.displayImage("assets://" + exercise.getImagePath(), pictureImageView, imageLoaderOptions);
    }

    /**
     * The exercise must have at least three levels. Indexes 0, 1 and 2 fill fixed rows, so fewer
     * levels would throw IndexOutOfBoundsException.
     */
    private void bindExerciseLevels() {
        final String language = getString(R.string.language);
        level1NameTextView.setText(exercise.getLevels().get(0).getName(language));
        level2NameTextView.setText(exercise.getLevels().get(1).getName(language));
        level3NameTextView.setText(exercise.getLevels().get(2).getName(language));

        // Prefixing with "" turns the int into text, because TextView.setText(int) would treat the
        // number as a string resource id.
        level1NoOfSetsTextView.setText("" + exercise.getLevels().get(0).getNoOfSets());
        level2NoOfSetsTextView.setText("" + exercise.getLevels().get(1).getNoOfSets());
        level3NoOfSetsTextView.setText("" + exercise.getLevels().get(2).getNoOfSets());
    }

    private void bindTextContent() {
        final String language = getString(R.string.language);
        nameTextView.setText(exercise.getName(language));
        descriptionTextView.setText(exercise.getDescription(language));

        final int index = this.getArguments().getInt(KEY_EXERCISE_INDEX);
        final int size = this.getArguments().getInt(KEY_EXERCISE_SIZE);
        // The stored index is zero-based and is shown one-based, so index 0 of 5 reads "1/5".
        page.setText(String.format("%d/%d", index+1, size));

        // The repetition text is set only when the exercise has one. Otherwise the view keeps
        // whatever the layout gives it.
        if (exercise.hasRepetition()) {
            repetitionTextView.setText(String.format(getString(R.string.no_of_reps), exercise.getRepetition()));
        }
    }
}
