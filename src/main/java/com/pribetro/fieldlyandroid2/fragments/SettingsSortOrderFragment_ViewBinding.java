/*
 * Assigns the sort-order fragment's list field from the inflated layout and nulls it on unbind,
 * with a guard against unbinding twice.
 */
package com.pribetro.fieldlyandroid2.fragments;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribetro.fieldlyandroid2.R;

public class SettingsSortOrderFragment_ViewBinding
	implements Unbinder
{
	private SettingsSortOrderFragment target;

	@UiThread
	public SettingsSortOrderFragment_ViewBinding(SettingsSortOrderFragment target, View source)
	{
		this.target = target;

		// Throws if the layout lacks sortOrderListView or if that view is not a ListView.
		target.mSortOrderListView = Utils.findRequiredViewAsType(source, R.id.sortOrderListView, "field 'mSortOrderListView'", ListView.class);
	}

	@CallSuper
	@Override
	public void unbind()
	{
		SettingsSortOrderFragment target = this.target;
		// A second unbind finds target already null and throws instead of clearing again.
		if(target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mSortOrderListView = null;
	}
}
