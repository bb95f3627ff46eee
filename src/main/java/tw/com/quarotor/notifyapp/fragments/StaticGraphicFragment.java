/*
 * Hosts a two-tab bottom navigation bar and swaps a child fragment into the activity's
 * vg_viewpager container to match the selected tab. It also applies the keep-screen-on window flag
 * from the stored preference each time the fragment starts. After the activity is created,
 * findViews runs first: it shows QueryPosFragment in the container and looks up the bottom
 * navigation view. initUI then builds the tabs and a listener that replaces the container content
 * with QueryPosFragment or QueryCounterFragment. Both views are looked up on the activity, not on
 * this fragment's own layout.
 */
package tw.com.quarotor.notifyapp.fragments;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;

import java.util.ArrayList;

import tw.com.quarotor.notifyapp.R;
import tw.com.quarotor.notifyapp.utils.ConfigSharedPreferencesUtil;

public class StaticGraphicFragment extends Fragment {

    /**
     * Tag for the tab listener's debug logs, taken from the runtime class name.
     */
    private final String TAG = getClass().getSimpleName();

    private AHBottomNavigation bottomNavigation;
    /**
     * Reused across initUI calls and cleared at the start of each one, so it holds only the two
     * items built there.
     */
    private ArrayList<AHBottomNavigationItem> bottomNavigationItemsList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this flag, onCreateOptionsMenu below is never called and the menu would not be
        // cleared.
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The flag is set or cleared on every start, so a changed preference takes effect the next
        // time this fragment becomes visible.
        boolean isDisableScreenOff = ConfigSharedPreferencesUtil.isDisableScreenOff(getActivity(), prefs);
        if(isDisableScreenOff)
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.static_graphic_fragment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: initUI dereferences bottomNavigation, which is only assigned in
        // findViews.
        findViews();
        initUI();
    }

    private void findViews() {
        FrameLayout vg_viewpager = (FrameLayout) getActivity().findViewById(R.id.vg_viewpager);
        QueryPosFragment queryPosFragment = new QueryPosFragment();
        // Uses the activity's support fragment manager, while the tab listener uses
        // getFragmentManager; both replace whatever is in vg_viewpager.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.vg_viewpager, queryPosFragment);
        ft.commit();

        bottomNavigation = (AHBottomNavigation) getActivity().findViewById(R.id.bottom_navigation);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Removes every item already in the menu, so this screen shows no options.
        menu.clear();

    }

    private void initUI() {
        bottomNavigationItemsList.clear();
        // Create items
        AHBottomNavigationItem item1 = new AHBottomNavigationItem(getString(R.string.eventlist_pos), ContextCompat.getDrawable(getActivity(), R.drawable.tab_pos_normal), ContextCompat.getColor(getActivity(), R.color.tree_list_level_1_bg_color));
        // The order items are added in sets the tab positions: item1 (POS) is position 0 and item2
        // (counter) is position 1, which the listener's branches rely on.
        AHBottomNavigationItem item2 = new AHBottomNavigationItem(getString(R.string.eventlist_counter), ContextCompat.getDrawable(getActivity(), R.drawable.tab_counter_normal), ContextCompat.getColor(getActivity(), R.color.tree_list_level_1_bg_color));

        bottomNavigationItemsList.add(item1);
        bottomNavigationItemsList.add(item2);

        bottomNavigation.addItems(bottomNavigationItemsList);

        // Change colors
        bottomNavigation.setAccentColor(Color.parseColor("#FFFFFF"));
        // Accent and inactive colors are both white, so icon and label color does not show which
        // tab is selected.
        bottomNavigation.setInactiveColor(Color.parseColor("#FFFFFF"));

        // Use colored navigation
        bottomNavigation.setColored(true);

        // Set listeners
        bottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, boolean wasSelected) {
                // Position 1 is the counter tab and position 0 is the POS tab, following the order
                // items were added in initUI.
                if (position == 1) {
                    // Set number of notifications
                    bottomNavigation.setNotification(0, 1);

                    Log.d(TAG, "COUNTER Was Selected");
                    // wasSelected is true when the already active tab is tapped again; skipping
                    // the replace keeps the current child fragment instead of recreating it.
                    if(wasSelected == false) {
                        QueryCounterFragment queryCounterFragment = new QueryCounterFragment();
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        ft.replace(R.id.vg_viewpager, queryCounterFragment);
                        ft.commit();
                    }

                } else if (position == 0) {
                    Log.d(TAG, "POS Was Selected!");
                    if(wasSelected == false) {
                        QueryPosFragment queryPosFragment = new QueryPosFragment();
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        ft.replace(R.id.vg_viewpager, queryPosFragment);
                        ft.commit();
                    }

                }
            }
        });

    }

}
