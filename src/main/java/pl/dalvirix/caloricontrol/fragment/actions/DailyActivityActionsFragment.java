/*
 * Shows a row of action buttons for a daily activity and forwards their clicks to the parent
 * fragment. newInstance stores the wanted button types in the arguments, onCreate reads them back,
 * and onViewCreated makes only those buttons visible and wires every button's click. The parent
 * fragment must implement DailyActivityActionsFragmentListener. Removal first asks for
 * confirmation in a yes/no dialog and tells the parent only after that.
 */
package pl.dalvirix.caloricontrol.fragment.actions;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.util.DialogFactory;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class DailyActivityActionsFragment extends RoboFragment {

    public static final String TAG = DailyActivityActionsFragment.class.getName();

    /**
     * Button types to show, read from the arguments in onCreate; a type listed twice just sets the
     * same button visible again.
     */
    private List<ActionButtonType> types;

    @InjectView(R.id.btn_remove)
    private ImageView deleteButton;

    @InjectView(R.id.btn_done)
    private ImageButton doneButton;

    @InjectView(R.id.btn_photo_view)
    private ImageButton photoViewButton;

    @InjectView(R.id.btn_edit)
    private ImageView editButton;

    /**
     * Implemented by the parent fragment; each click casts getParentFragment to this type, so a
     * parent that does not implement it causes a ClassCastException on the first click.
     */
    public interface DailyActivityActionsFragmentListener {

        public void onRemoveActionClick();

        public void onDoneActionClick();

        public void onEditActionClick();

        public void onPhotoActionClick();

    }

    /**
     * Takes an ArrayList, not a List, because Bundle.putSerializable needs a Serializable value.
     * The framework keeps the arguments, so the types survive the fragment being recreated.
     */
    public static DailyActivityActionsFragment newInstance(ArrayList<ActionButtonType> types) {
        DailyActivityActionsFragment fragment = new DailyActivityActionsFragment();

        Bundle args = new Bundle();
        args.putSerializable("types", types);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        types = (List<ActionButtonType>) getArguments().getSerializable("types");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_delete_done_actions, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The super call must come first: RoboFragment injects the @InjectView fields there, and
        // the buttons are null before it.
        super.onViewCreated(view, savedInstanceState);

        // Display buttons
        for (ActionButtonType type : types) {
            // Types not in the list keep the visibility set by the layout.
            switch (type) {
                case DELETE:
                    deleteButton.setVisibility(View.VISIBLE);
                    break;
                case EDIT:
                    editButton.setVisibility(View.VISIBLE);
                    break;
                case ACKNOWLEDGE:
                    doneButton.setVisibility(View.VISIBLE);
                    break;
                case PHOTO_VIEW:
                    photoViewButton.setVisibility(View.VISIBLE);
                    break;
            }
        }

        // Initialize listeners
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((DailyActivityActionsFragmentListener)getParentFragment()).onEditActionClick();
            }
        });
        // Listeners go on all four buttons whatever the list holds; a button that is not visible
        // receives no touches, so its listener does not fire.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((DailyActivityActionsFragmentListener)getParentFragment()).onDoneActionClick();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRemoveButtonClick();
            }
        });
        photoViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((DailyActivityActionsFragmentListener)getParentFragment()).onPhotoActionClick();
            }
        });
   }

    /**
     * The parent is told to remove only after the user confirms; the negative listener is null, so
     * declining calls nothing in this fragment.
     */
    private void onRemoveButtonClick() {
            showRemoveActionDialog(
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            ((DailyActivityActionsFragmentListener)getParentFragment()).onRemoveActionClick();
                        }
                    }, null);
    }

    /**
     * Builds the dialog through DialogFactory with a title from resources and a null message, then
     * shows it at once.
     */
    private void showRemoveActionDialog(DialogInterface.OnClickListener positiveClickListener,
                                        DialogInterface.OnClickListener negativeClickListener) {
        String title = getResources().getString(R.string.dialog_title_daily_activity_remove);
        DialogFactory.buildYesNoDialog(getActivity(),
                title, null, positiveClickListener, negativeClickListener).show();
    }
}
