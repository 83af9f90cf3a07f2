/*
 * Shows one badge's icon, name and description in a fixed-size dialog without a title bar that
 * closes on any tap. newInstance stores the badge in the arguments and onCreate reads it back.
 * onCreateDialog then builds the window around the view from getContentView.
 */
package pl.dalvirix.caloricontrol.fragment.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.diary.badge.Badge;
import pl.dalvirix.caloricontrol.util.Utils;
import pl.dalvirix.caloricontrol.view.diary.BadgeView;

public class BadgeDetailsDialog extends DialogFragment {

    public static final String TAG = BadgeDetailsDialog.class.getName();

    private final static int WIDTH_DP = 300;
    private final static int HEIGHT_DP = 400;

    private static final String ARG_BADGE = "ARG_BADGE";

    private Badge badge;

    public static  BadgeDetailsDialog newInstance(Badge badge) {
        BadgeDetailsDialog bdd = new BadgeDetailsDialog();

        Bundle args = new Bundle();
        args.putSerializable(ARG_BADGE, badge);
        bdd.setArguments(args);
        return bdd;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        badge = (Badge)getArguments().getSerializable(ARG_BADGE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity()) {
            // Called for touches that no view inside the dialog consumes; dismissing and returning
            // true makes such a tap close the dialog, while setCanceledOnTouchOutside below covers
            // taps outside it.
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                this.dismiss();
                return true;
            }
        };
        // requestFeature must run before setContentView, otherwise Android throws because content
        // already exists.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(getContentView());
        // setLayout takes pixels, so the 300 by 400 dp size goes through Utils.dpToPx first.
        dialog.getWindow().setLayout(Utils.dpToPx(WIDTH_DP, getActivity()), Utils.dpToPx(HEIGHT_DP, getActivity()));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x638D00));
        return dialog;
    }

    private int getBackgroundDrawableResource() {
        return R.drawable.bg_dialog_orange_1;
    }

    /**
     * Inflated with no parent, so the root's own layout size is not applied and the window size
     * set in onCreateDialog decides it. The icon is chosen from the badge's class, the texts from
     * its resource ids.
     */
    private View getContentView() {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_badge_details, null);

        ((ImageView)rootView.findViewById(R.id.iv_icon)).setImageResource(BadgeView.getIconResourceForBadge(badge.getClass()));
        ((TextView)rootView.findViewById(R.id.tv_title)).setText(getString(badge.getNameResId()));
        ((TextView)rootView.findViewById(R.id.tv_description)).setText(getString(badge.getDescriptionResId()));

        return rootView;
    }

}
