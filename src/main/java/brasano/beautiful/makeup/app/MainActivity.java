/*
 * Lists the gallery titles and starts the gallery at the tapped row.
 */
package brasano.beautiful.makeup.app;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** The launcher screen: lists the galleries by their titles and opens the one chosen. */
public class MainActivity extends ListActivity {
    /**
     * GALLERIES and TITLES are parallel: row i shows TITLES[i] and opens GALLERIES[i], so both
     * must keep the same order and length.
     */
    private static final Class<?>[] GALLERIES = {Gallery80643.class, Gallery80644.class,
            Gallery80645.class, Gallery80646.class, Gallery80647.class, Gallery80648.class};
    private static final int[] TITLES = {R.string.Gallery80643_activity_title,
            R.string.Gallery80644_activity_title, R.string.Gallery80645_activity_title,
            R.string.Gallery80646_activity_title, R.string.Gallery80647_activity_title,
            R.string.Gallery80648_activity_title};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Titles are resolved into plain strings once, giving rows 0 to 5 for the six entries.
        String[] titles = new String[TITLES.length];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = getString(TITLES[i]);
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
    }

    @Override
    protected void onListItemClick(ListView list, View item, int position, long id) {
        // position indexes GALLERIES directly, which holds only because the adapter was built from
        // TITLES in the same order.
        ActivityLauncher.launch(this, new Intent(this, GALLERIES[position]));
    }
}
