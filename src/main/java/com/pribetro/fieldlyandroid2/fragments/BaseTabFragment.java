/*
 * Fragment base holding a title and an icon string, both mutable through plain setters.
 */
package com.pribetro.fieldlyandroid2.fragments;

import androidx.fragment.app.Fragment;

public class BaseTabFragment extends Fragment {
    private String mTitle;

    private String mIcon;

    public BaseTabFragment() {
        super();
    }

    /**
     * Android recreates fragments through the no-argument constructor, so a title passed here is
     * not restored on recreation unless it is set again.
     */
    public BaseTabFragment(String title) {
        this.mTitle = title;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getTitle() {
        return this.mTitle;
    }

    public void setIcon(String icon) {
        this.mIcon = icon;
    }

    public String getIcon() {
        return this.mIcon;
    }
}
