/*
 * Feeds a view pager from a list of ready-made fragments. setList appends fragments and refreshes,
 * clear empties the list and refreshes, and getItem returns the stored fragment for each position.
 */
package com.zenralix.awuyoupin.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class HomePagerAdapter extends FragmentPagerAdapter
{

    public HomePagerAdapter(FragmentManager fm)
    {
        super(fm);
    }

    /**
     * Owned by the adapter. setList copies the entries in, so later changes to the caller's list
     * are not seen.
     */
    ArrayList<Fragment> localFrags = new ArrayList<Fragment>();

    @Override
    public int getCount()
    {
        return localFrags.size();
    }

    @Override
    public Fragment getItem(int position)
    {
        return localFrags.get(position);
    }

    public void setList(ArrayList<Fragment> localFrags)
    {
        this.localFrags.addAll(localFrags);
        notifyDataSetChanged();
    }

    public void clear()
    {
        localFrags.clear();
        notifyDataSetChanged();
    }

}
