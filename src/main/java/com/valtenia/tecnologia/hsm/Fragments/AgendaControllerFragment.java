/*
 * Fetches the agenda categories for the menu key and turns each one into a tab whose page is an
 * AgendaFragment for that category's id. onCreateView finds the tab strip and pager and then calls
 * RefreshList. RefreshList clears the tabs and asks for the categories in the background. If the
 * reply is successful and the fragment is still visible, it stores the categories, adds one tab
 * each, and calls CreateAdapterTab. CreateAdapterTab builds the pager adapter, which reads
 * mMenuAgenda by position, so mMenuAgenda must be set before the adapter exists.
 */
package com.valtenia.tecnologia.hsm.Fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valtenia.tecnologia.hsm.API.Agenda_API;
import com.valtenia.tecnologia.hsm.Classes.Agenda;
import com.valtenia.tecnologia.hsm.Classes.Usuario;
import com.valtenia.tecnologia.hsm.POJO.Authentication;
import com.valtenia.tecnologia.hsm.POJO.CategoriaAgenda;
import com.valtenia.tecnologia.hsm.POJO.MenuAgenda;
import com.valtenia.tecnologia.hsm.R;
import com.valtenia.tecnologia.hsm.Utils.ServiceGenerator;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class AgendaControllerFragment extends MainFragment {

    /**
     * Sent to GetCategories to choose which categories come back; empty unless newInstance sets
     * it.
     */
    public String menu = "";
    public String title = "Agenda";
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private View vw;
    private Usuario mUsuario;
    private MenuAgenda mMenuAgenda;
    private PagerAdapter mAdapter;
    /**
     * Every tab's AgendaFragment starts with this query; nothing in this class changes it from
     * empty.
     */
    private String search = "";

    /**
     * Both fields are assigned straight on the new instance; onStart reads title and RefreshList
     * reads menu.
     */
    public static AgendaControllerFragment newInstance(String menu, String title) {
        AgendaControllerFragment fragment = new AgendaControllerFragment();
        fragment.menu = menu;
        fragment.title = title;
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        setCustomBackground();
        // Runs in onStart rather than onCreateView, so the toolbar gets this title each time the
        // fragment starts.
        setCustomToolbar(title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        vw = inflater.inflate(R.layout.fragment_tab_layout, container, false);
        mUsuario = Authentication.getAuthenticated(getActivity());
        tabLayout = (TabLayout) vw.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) vw.findViewById(R.id.tab_pager);

        // Must come after both views are found, because RefreshList clears tabLayout and its
        // callback attaches the adapter to viewPager.
        RefreshList();
        return vw;
    }

    private void RefreshList() {
        ShowProgressBar();
        // Tabs from an earlier load are cleared before the new request, so two loads do not stack
        // their tabs.
        tabLayout.removeAllTabs();
        Retrofit retrofit = ServiceGenerator.retrofit(Agenda.class);
        Agenda_API api = retrofit.create(Agenda_API.class);
        Call<MenuAgenda> call = api.GetCategories(ServiceGenerator.getHeaders(getActivity()), menu);
        call.enqueue(new retrofit2.Callback<MenuAgenda>() {
            @Override
            public void onResponse(Call<MenuAgenda> call, Response<MenuAgenda> response) {
                // Hidden before the success check, so an error reply also removes the progress
                // bar.
                HiddenProgressBar();
                tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                // A reply that fails or arrives once the fragment is no longer visible is dropped,
                // and mMenuAgenda is left as it was.
                if (response.isSuccessful() && validarIsVisivel()) {

                    mMenuAgenda = response.body();
                    // Tabs follow the server's category order, so tab i is category i;
                    // PagerAdapter.getItem depends on this.
                    for (CategoriaAgenda category : mMenuAgenda.categories) {
                        tabLayout.addTab(tabLayout.newTab().setText(category.title));
                    }

                    // Called after the tabs are added because the page count comes from
                    // getTabCount(); for example, 3 categories give 3 tabs and 3 pages.
                    CreateAdapterTab();

                    viewPager = (ViewPager) vw.findViewById(R.id.tab_pager);
                    // setBackground exists from API 16 (JELLY_BEAN); older devices use
                    // setBackgroundDrawable for the same gray background.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        viewPager.setBackground(getResources().getDrawable(R.drawable.bg_infos_gray));
                    else
                        viewPager.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_infos_gray));
                }
            }

            @Override
            public void onFailure(Call<MenuAgenda> call, Throwable t) {
                // Only the progress bar is hidden; the tabs were already cleared, so a failed load
                // leaves the strip empty.
                HiddenProgressBar();
            }
        });
    }

    private void CreateAdapterTab() {
        // The child fragment manager is used because the pages are nested inside this fragment.
        mAdapter = new PagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(mAdapter);
        // Swipes move the tab selection, and the tab listener below moves the pager, so the two
        // stay in step in both directions.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }

    class PagerAdapter extends FragmentStatePagerAdapter {
        int mNumOfTabs;
        private Map<Integer, LinkedHashMap<String, List<Agenda>>> mList;

        public PagerAdapter(FragmentManager fm, int NumOfTabs) {
            super(fm);
            this.mNumOfTabs = NumOfTabs;

            mList = new HashMap<Integer, LinkedHashMap<String, List<Agenda>>>();

        }

        @Override
        public Fragment getItem(int position) {
            // Position indexes the category list directly; it stays in range because the page
            // count equals the number of tabs built from this same list.
            CategoriaAgenda category = mMenuAgenda.categories.get(position);
            return AgendaFragment.newInstance(category.id, search);
        }

        @Override
        public int getCount() {
            return mNumOfTabs;
        }
    }
}
