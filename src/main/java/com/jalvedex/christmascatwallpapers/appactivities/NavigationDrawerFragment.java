/*
 * Builds the drawer's three RecyclerView lists, two fixed and one filled from SuggestedAppManager,
 * and reports a row tap to the registered listener with that list's DrawerItemType and the tapped
 * item, after closing the drawer. The host must call setDrawerListener and setUp before any tap,
 * since the click handler uses drawerListener, mDrawerLayout and containerView. While started, the
 * fragment listens on NotificationCenter for the suggestions-updated name and refills
 * suggestedApps in place. The adapter and the click handler both hold that same list, so both see
 * the new entries.
 */
package com.jalvedex.christmascatwallpapers.appactivities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.christmascatwallpapers.AppConstants;
import com.jalvedex.christmascatwallpapers.R;
import com.jalvedex.christmascatwallpapers.appadapters.NavDrawerAdapter.DrawerIconAdapter;
import com.jalvedex.christmascatwallpapers.appadapters.NavDrawerAdapter.SuggestedAppAdapter;
import com.jalvedex.christmascatwallpapers.appmodels.NavDrawerItem.DrawerIconItem;
import com.jalvedex.christmascatwallpapers.appmodels.NavDrawerItem.DrawerItem;
import com.jalvedex.christmascatwallpapers.appmodels.NavDrawerItem.SuggestedAppItem;
import com.jalvedex.christmascatwallpapers.appmodels.NavDrawerItem.SuggestedAppManager;
import com.jalvedex.christmascatwallpapers.apputils.NotificationCenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawer: main views, support rows and suggested apps. A tap on a row is handed to the
 * listener with its type and item, and closes the drawer.
 */
public class NavigationDrawerFragment extends Fragment {

    public interface NavigationDrawerFragmentListener {
        void onDrawerItemSelected(DrawerItemType type, DrawerItem item);
    }

    public enum DrawerItemType {
        Main, Support, SuggestedApp
    }

    /**
     * Assigned in setUp and null until then, so a row tap before setUp would fail at closeDrawer.
     */
    public DrawerLayout mDrawerLayout;
    /**
     * The drawer's own view, found by the id passed to setUp; closeDrawer uses it to pick which
     * drawer to shut.
     */
    private View containerView;
    private NavigationDrawerFragmentListener drawerListener;
    /**
     * One list shared by suggestedAppAdapter and the row click handler; it is only cleared and
     * refilled, never replaced, so adapter positions keep indexing the right item.
     */
    private List<SuggestedAppItem> suggestedApps = new ArrayList<SuggestedAppItem>();
    private SuggestedAppAdapter suggestedAppAdapter;

    public void setDrawerListener(NavigationDrawerFragmentListener listener) {
        this.drawerListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_drawer, container, false);

        List<DrawerIconItem> mainItems = new ArrayList<DrawerIconItem>();
        // The order of these adds fixes the positions reported on tap: 0, 1 and 2 in the main
        // list, and 0 and 1 in the support list below.
        mainItems.add(new DrawerIconItem(getString(R.string.zmh_ufqy_tayq), android.R.drawable.ic_menu_gallery));
        mainItems.add(new DrawerIconItem(getString(R.string.zmh_ufqy_rmhadufqe), android.R.drawable.btn_star_big_on));
        mainItems.add(new DrawerIconItem(getString(R.string.zmh_ufqy_eqffuzse), android.R.drawable.ic_menu_preferences));
        setUpList(layout.findViewById(R.id.mainList), new DrawerIconAdapter(getActivity(), mainItems),
                DrawerItemType.Main, mainItems);

        List<DrawerIconItem> supportItems = new ArrayList<DrawerIconItem>();
        supportItems.add(new DrawerIconItem(getString(R.string.zmh_ufqy_egbbadf_efmde), android.R.drawable.btn_star));
        supportItems.add(new DrawerIconItem(getString(R.string.zmh_ufqy_egbbadf_uzhufq), android.R.drawable.ic_dialog_email));
        setUpList(layout.findViewById(R.id.supportList), new DrawerIconAdapter(getActivity(), supportItems),
                DrawerItemType.Support, supportItems);

        // Built on the still empty suggestedApps; onStart, which runs after this method, fills it.
        suggestedAppAdapter = new SuggestedAppAdapter(getActivity(), suggestedApps);
        setUpList(layout.findViewById(R.id.suggestedList), suggestedAppAdapter,
                DrawerItemType.SuggestedApp, suggestedApps);
        return layout;
    }

    /**
     * The suggested apps usually arrive after the drawer is built, so the list is reloaded each
     * time the server's answer is stored.
     */
    private Runnable suggestionsUpdatedRunnable = new Runnable() {
        @Override
        public void run() {
            loadSuggestedApps();
        }
    };

    private void loadSuggestedApps() {
        suggestedApps.clear();
        // Each call reads the stored entries afresh after clearing, so repeated notifications do
        // not duplicate rows.
        suggestedApps.addAll(SuggestedAppManager.defaultManager().getSuggestedApps());
        // notifyDataSetChanged redraws every row, since the whole list was replaced at once.
        suggestedAppAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and removing in onStop keeps a stopped fragment from being
        // called; both calls must pass this same Runnable instance, since removal looks it up in
        // the list.
        NotificationCenter.defaultCenter().addFunctionForNotification(
                AppConstants.Notification_SuggestionEntriesUpdatedInPreferences, suggestionsUpdatedRunnable);
        loadSuggestedApps();
    }

    @Override
    public void onStop() {
        NotificationCenter.defaultCenter().removeFunctionForNotification(
                AppConstants.Notification_SuggestionEntriesUpdatedInPreferences, suggestionsUpdatedRunnable);
        super.onStop();
    }

    private void setUpList(final RecyclerView list, RecyclerView.Adapter adapter, final DrawerItemType type,
                           final List<? extends DrawerItem> items) {
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
        // The adapters set no click listener: each row gets one when it is attached.
        list.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // A recycled row gets a new listener each time it is attached, which replaces the
                // old one, so a row never carries two.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getChildAdapterPosition gives NO_POSITION for a row that is being
                        // removed or is not yet bound after a data change; such taps are dropped
                        // instead of indexing items.
                        int position = list.getChildAdapterPosition(v);
                        if (position == RecyclerView.NO_POSITION)
                            return;
                        mDrawerLayout.closeDrawer(containerView);
                        // items is the list the adapter was built on, so the adapter position
                        // indexes the same entry; for suggested apps this is the live
                        // suggestedApps.
                        drawerListener.onDrawerItemSelected(type, items.get(position));
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    /**
     * Joins the drawer to the toolbar's menu button.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        // The view is looked up in the activity, so this must run after the activity's layout
        // holds fragmentId.
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar,
                R.string.ftq_mbb_zmyq, R.string.ftq_mbb_zmyq);
        mDrawerLayout.addDrawerListener(drawerToggle);
        // syncState sets the toolbar icon to match whether the drawer is open right now; without
        // it the icon can show the wrong state until the first slide.
        drawerToggle.syncState();
    }
}
