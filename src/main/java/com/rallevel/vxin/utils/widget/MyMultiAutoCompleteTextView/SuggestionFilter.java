/*
 * Narrows the adapter's sourceItems to entries that start with the typed text. performFiltering
 * builds a new list off the UI thread, and publishResults copies it into filteredItems and
 * refreshes the list.
 */
package com.rallevel.vxin.utils.widget.MyMultiAutoCompleteTextView;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

import com.rallevel.vxin.systemsms.bean.SmsContent;

//Filter so that only the ones starting with the search characters are shown
class SuggestionFilter extends Filter {
	
	final SuggestionAdapter adapter;

	SuggestionFilter(SuggestionAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	public CharSequence convertResultToString(Object value) {
		return ((SmsContent)value).getAddress();
	}
	
	protected FilterResults performFiltering(CharSequence constraint) {

		FilterResults result = new FilterResults();
		String body ="";
		if(constraint!=null) {
			// A new list is filled here and copied into the displayed list on the UI thread in
			// publishResults.
			List<SmsContent> matches = new ArrayList<SmsContent>();
			
			for (int i =0;i<adapter.sourceItems.size(); ++i) {
				try {
					body = ((SmsContent)adapter.sourceItems.get(i)).getBody().trim();
					
					// An entry matches when its trimmed address starts with the constraint with
					// spaces removed, or its trimmed body starts with the constraint with "+86"
					// and spaces removed; " +86 138" becomes "138" and matches a body of "1380".
					if (((SmsContent)adapter.sourceItems.get(i)).getAddress().trim().startsWith(constraint.toString().trim().replace(" ", ""))||
                  body.startsWith(constraint.toString().trim().replace("+86", "").replace(" ", ""))) {
                  	matches.add(((SmsContent)adapter.sourceItems.get(i)));
              }
					
					if(adapter.maxResults > 0) {
						// With maxResults 5, the loop stops right after the fifth match.
						if(matches.size() > adapter.maxResults-1) {
							break;
						}
					}
				} catch (Exception e) {
					// skip a malformed entry
				}
			}
	
			
			result.values = matches;
			result.count = matches.size();
		}

		return result;
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		// A null constraint leaves values unset, so the previous list is kept and the adapter is
		// only invalidated.
		if(results!=null && results.values!=null) {
			adapter.filteredItems.clear();
			adapter.filteredItems.addAll((List) results.values);
		}
		if(results!=null && results.count>0) {
			adapter.notifyDataSetChanged();
        } else {
        	adapter.notifyDataSetInvalidated();
        }
	}

}
