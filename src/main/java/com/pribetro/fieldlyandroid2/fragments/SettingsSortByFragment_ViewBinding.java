/*
 * Fills the sort-by fragment's list field from the inflated layout and clears it on unbind, which
 * may happen only once.
 */
package com.pribetro.fieldlyandroid2.fragments;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribetro.fieldlyandroid2.R;

public class SettingsSortByFragment_ViewBinding
	implements Unbinder
{
	private SettingsSortByFragment target;

	@UiThread
	public SettingsSortByFragment_ViewBinding(SettingsSortByFragment target, View source)
	{
		this.target = target;

		// Fails fast with an exception naming the field if the id is missing or the view is not a
		// ListView.
		target.mSortByListView = Utils.findRequiredViewAsType(source, R.id.projectsSortByListView, "field 'mSortByListView'", ListView.class);
	}

	@CallSuper
	@Override
	public void unbind()
	{
		SettingsSortByFragment target = this.target;
		// Guards against a second unbind, which would otherwise pass silently.
		if(target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mSortByListView = null;
	}
}
