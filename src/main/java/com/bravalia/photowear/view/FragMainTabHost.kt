/*
 * The main screen pairs a ViewPager2 with a TabLayout. Both take their count and order from the
 * tabs list, so tab 0 is Photos and tab 1 is Settings. A menu provider adds Help and About, which
 * open their screens through the navigation controller.
 */
package com.bravalia.photowear.view

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.bravalia.photowear.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * The main screen: one tab for each of the app's main pages, and Help and About in the action
 * bar's menu.
 */
class FragMainTabHost : Fragment(R.layout.frag_main_tab_host) {

    /** Tab titles and the pages they show, in tab order. */
    private val tabs: List<Pair<Int, () -> Fragment>> = listOf(
        R.string.tab_photos to { FragMainPhotoGrid.newInstance() },
        R.string.tab_settings to { FragMainSettings.newInstance() },
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pager = view.findViewById<ViewPager2>(R.id.main_tab_pager)
        // Pages follow this fragment's lifecycle. createFragment runs the stored factory each time
        // a page must be built, so a rebuilt page is a new fragment instance.
        pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = tabs.size
            override fun createFragment(position: Int) = tabs[position].second()
        }
        // attach makes one tab per adapter item and labels each from the same list entry that the
        // adapter uses.
        TabLayoutMediator(view.findViewById<TabLayout>(R.id.main_tabs), pager) { tab, position ->
            tab.setText(tabs[position].first)
        }.attach()
        // Tying the provider to viewLifecycleOwner removes it when the view is destroyed, so
        // recreating the view does not add the menu entries twice.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) =
                menuInflater.inflate(R.menu.main_tab_host, menu)

            // Returning false for other items lets the activity's other menu handlers take them.
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    R.id.menu_help -> findNavController().navigate(R.id.fragMenuSettingsHelp)
                    R.id.menu_about -> findNavController().navigate(R.id.fragMenuSettingsAbout)
                    else -> return false
                }
                return true
            }
        }, viewLifecycleOwner)
    }
}
