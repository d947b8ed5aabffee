/*
 * Looks up the status-filter list in the inflated layout, stores it in the fragment field, and
 * clears that field on unbind.
 */
package com.pribetro.fieldlyandroid2.fragments;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribetro.fieldlyandroid2.R;

public class SettingsStatusFiltersFragment_ViewBinding
	implements Unbinder
{
	private SettingsStatusFiltersFragment target;

	@UiThread
	public SettingsStatusFiltersFragment_ViewBinding(SettingsStatusFiltersFragment target, View source)
	{
		this.target = target;

		// Throws if no view has projectsStatusFiltersListView as its id, or if the view found is
		// not a ListView.
		target.mStatusFiltersListView = Utils.findRequiredViewAsType(source, R.id.projectsStatusFiltersListView, "field 'mStatusFiltersListView'", ListView.class);
	}

	@CallSuper
	@Override
	public void unbind()
	{
		SettingsStatusFiltersFragment target = this.target;
		// target is nulled on the first unbind, so any later call throws IllegalStateException.
		if(target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mStatusFiltersListView = null;
	}
}
