/*
 * Fills the fragment's travel-report list field from the inflated layout and clears it again on
 * unbind.
 */
package com.pribetro.fieldlyandroid2.fragments;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribetro.fieldlyandroid2.R;

public class SettingsReportTravelFragment_ViewBinding
	implements Unbinder
{
	private SettingsReportTravelFragment target;

	@UiThread
	public SettingsReportTravelFragment_ViewBinding(SettingsReportTravelFragment target, View source)
	{
		this.target = target;

		// Throws if the layout has no view with this id or if that view is not a ListView.
		target.mReportTimeListView = Utils.findRequiredViewAsType(source, R.id.settingsReportTravelListView, "field 'mReportTimeListView'", ListView.class);
	}

	@CallSuper
	@Override
	public void unbind()
	{
		SettingsReportTravelFragment target = this.target;
		// Unbinding is allowed once; a second call finds target null and throws.
		if(target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mReportTimeListView = null;
	}
}
