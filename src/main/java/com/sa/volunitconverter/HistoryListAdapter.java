/*
 * Binds a list of HistoryListItem to a ListView with one history_row per entry. The adapter keeps
 * the list reference it is given and reads from it on every call, so it always shows that list's
 * current contents.
 */
package com.sa.volunitconverter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** Shows each HistoryListItem as a history_row: its number in historyID, its text in historyTarget. */
public class HistoryListAdapter extends BaseAdapter
{
	private Context context;
	private List<HistoryListItem> items;

	public HistoryListAdapter(Context context, List<HistoryListItem> items)
	{
		this.context = context;
		this.items = items;
	}

	public int getCount()
	{
		return items.size();
	}

	public Object getItem(int position)
	{
		return items.get(position);
	}

	public long getItemId(int position)
	{
		// The id is only the row's position, so it changes when an earlier row is removed and does
		// not identify an entry.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A recycled row already holds both TextViews, so only their texts are reset. Inflating
		// with attachToRoot false takes layout params from the parent without adding the row to
		// it.
		View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.history_row, parent, false);
		HistoryListItem item = items.get(position);
		// History reads the number back with (String) getText(), so it is set as a String.
		((TextView) row.findViewById(R.id.historyID)).setText(String.valueOf(item.getType()));
		((TextView) row.findViewById(R.id.historyTarget)).setText(item.getContent());
		return row;
	}
}
