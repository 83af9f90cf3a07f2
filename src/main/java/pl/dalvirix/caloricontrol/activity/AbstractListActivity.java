package pl.dalvirix.caloricontrol.activity;

import android.os.Bundle;
import android.widget.ListView;

import pl.dalvirix.caloricontrol.R;

/**
 * A screen made of the navigation bar and one list. Subclasses fill {@link #listView} in
 * {@link #initList()}, which they call themselves once their data is ready.
 */
public abstract class AbstractListActivity extends NavigationActivity {

    protected ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abstract_list);
        listView = (ListView) findViewById(R.id.lv_list);
        // Binds the navigation bar; the list stays empty until the subclass calls initList.
        initViews();
    }

    /**
     * Sets the adapter and the listeners of {@link #listView}.
     */
    protected abstract void initList();
}
