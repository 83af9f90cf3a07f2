/*
 * Test screen whose single button opens a WeightMeasurementDialog through the support fragment
 * manager. Its listener is empty, so the selected weight and time are discarded. A new dialog is
 * built on every click and shown under the fragment tag "tag". No other work is done on this
 * screen.
 */
package pl.dalvirix.caloricontrol.activity.diary.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.util.Date;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.fragment.diary.dialog.WeightMeasurementDialog;
import pl.dalvirix.caloricontrol.view.diary.activity.HorizontalRulerView;

public class RulerActivityTest extends FragmentActivity {

    private HorizontalRulerView horizontalRuler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ruler_test);
        findViewById(R.id.btn_weight).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WeightMeasurementDialog dialog = new WeightMeasurementDialog();
                dialog.setDialogListener(new WeightMeasurementDialog.WeightMeasurementDialogListener() {
                    @Override
                    public void onWeightSelected(int weight, Date time) {
                    }
                });
                dialog.show(getSupportFragmentManager(), "tag");
            }
        });
    }
}
