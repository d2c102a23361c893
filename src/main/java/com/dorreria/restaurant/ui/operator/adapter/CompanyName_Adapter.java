/*
 * Feeds a list of CompanyDTO records to a list view, with one row per record that shows only the
 * company name. Each inflated row keeps a ViewHolder as its view tag, so recycled rows skip the
 * text view lookup.
 */
package com.dorreria.restaurant.ui.operator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorreria.restaurant.R;
import com.dorreria.restaurant.dto.CompanyDTO;
import com.dorreria.restaurant.utils.CustomTextView;

import java.util.ArrayList;

public class CompanyName_Adapter extends BaseAdapter {

	Context mContext;
	private ArrayList<CompanyDTO> companyDTOList = new ArrayList<>();

	public CompanyName_Adapter(Context con, ArrayList<CompanyDTO> companyDTOList) {
		this.mContext = con;
		// Keeps the caller's list itself, so the row count and row contents follow whatever that
		// list holds when the view asks.
		this.companyDTOList = companyDTOList;
	}

	@Override
	public int getCount() {
		return companyDTOList.size();
	}

	@Override
	public Object getItem(int position) {

		return companyDTOList.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Every row reports id 0, so rows are told apart by position only.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		final ViewHolder holder;
		if (convertView == null) {

			holder = new ViewHolder();

			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.category_item_list, null);
			holder.tvName = view.findViewById(R.id.cate_name);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		CompanyDTO companyDTO = companyDTOList.get(position);

		holder.tvName.setText(companyDTO.getCom_name());

		return view;
	}

	private class ViewHolder {
		public CustomTextView tvName;

	}
}
