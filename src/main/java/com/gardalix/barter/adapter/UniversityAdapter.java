/*
 * Lists universities by name, one TextView per row, recycling rows through a holder kept in the
 * view tag. getItem returns the University at a position, which callers can use to read the
 * selected entry; ids are plain positions.
 */
package com.gardalix.barter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardalix.barter.R;
import com.gardalix.barter.bean.University;

import java.util.ArrayList;

public final class UniversityAdapter extends BaseAdapter
{
	private Context context;
	private ArrayList<University> universities;

	public UniversityAdapter(Context context, ArrayList<University> universities)
	{
		this.context = context;
		this.universities = universities;
	}

	@Override
	public int getCount()
	{
		return universities.size();
	}

	@Override
	public Object getItem(int position)
	{
		return universities.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		UniversityViewHolder holder;
		View view = convertView;

		if (view == null)
		{
			// Inflated without a parent, so the layout parameters on the XML root are not applied
			// to the row.
			view = LayoutInflater.from(context).inflate(R.layout.item_list_university, null);

			holder = new UniversityViewHolder();
			holder.nameView = (TextView) view.findViewById(R.id.nameView);
			view.setTag(holder);
		}
		else
		{
			holder = (UniversityViewHolder) view.getTag();
		}

		// The name is set on every bind, new or recycled, so a reused row shows the university now
		// at its position.
		holder.nameView.setText(universities.get(position).getName());

		return view;
	}

	final class UniversityViewHolder
	{
		TextView nameView;
	}
}
