/*
 * Shows a fixed help screen: it inflates its layout, gives the title a decorative typeface, and
 * fills the details view with a string resource parsed as HTML, so markup inside that resource is
 * rendered as styled text.
 */
package pl.dalvirix.caloricontrol.fragment.diary;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.view.SimpleTextView;

public class AboutBadgesFragment extends Fragment {

    public static final String TAG = AboutBadgesFragment.class.getName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_about_badges, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        SimpleTextView title = (SimpleTextView)view.findViewById(R.id.tv_title);
        title.setTypeface(SimpleTextView.Typeface.SEGOEPR);

        SimpleTextView details = (SimpleTextView)view.findViewById(R.id.tv_details);
        // Html.fromHtml turns tags in the resource into spans, so the text can carry bold, breaks
        // and similar formatting.
        details.setText(Html.fromHtml(getResources().getString(R.string.about_badges)));
        details.setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_COND);
    }
}
